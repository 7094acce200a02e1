package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxXMLException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Creates and handles Px tools
 */
public class PxToolsFactoryImpl {

  private static final String secondPathSegment;

  static {
    // Decodes the path segments chunk by chunk; each chunk's length precedes it
    String[] segments = new String[4];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0003';
    int pos = -1;
    outer:
    while (true) {
      int mask = 111;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String decoded = decodeString(mask, decodeChars(chunk));
        switch (stage) {
          case 0:
            segments[count++] = decoded;
            if ((pos += chunkLength) < encodedLength) {
              chunkLength = encoded.charAt(pos);
              break;
            }
            pathSegments = segments;
            secondPathSegment = PxToolsFactoryImpl.pathSegments[1];
            break outer;
          default:
            segments[count++] = decoded;
            if ((pos += chunkLength) < encodedLength) {
              chunkLength = encoded.charAt(pos);
              continue outer;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\t';
            pos = -1;
            break;
        }
        mask = 101;
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  private static Map toolsByProject = new WeakHashMap();

  private static Map<PxDesign, PxTool[]> toolsByDesign = new WeakHashMap<PxDesign, PxTool[]>();

  /**
   * Returns tools supported by Px for the project.
   */
  public static PxTool[] getTools(PxProject project) {
    PxTool[] tools = (PxTool[]) toolsByProject.get(project);
    if (tools == null) {
      tools = loadProjectTools(project);
      toolsByProject.put(project, tools);
    }
    return tools;
  }

  public static PxTool getTool(PxProject project, String name) {
    return findTool(getTools(project), name);
  }

  public static PxTool getTool(PxDesign design, String name) {
    return findTool(getDesignTools(design), name);
  }

  private static PxTool[] getDesignTools(PxDesign design) {
    PxTool[] tools = toolsByDesign.get(design);
    if (tools == null) {
      PxTool[] projectTools = getTools(design.getProject());
      tools = new PxTool[projectTools.length];
      try {
        for (int ix = 0; ix < projectTools.length; ix++) {
          tools[ix] = PxToolXml.copy((PxToolXml) projectTools[ix]);
        }
        toolsByDesign.put(design, tools);
      }
      catch (PxXMLException ex) {
        throw unwrapException(ex);
      }
    }
    return tools;
  }

  private static PxTool[] loadProjectTools(PxProject project) {
    List projectToolsList = new ArrayList();
    String paths[] = project.getPxDirectories().getPxPaths();
    for (int i = 0; i < paths.length; ++i) {
      String aPath = paths[i];
      try {
        String toolsPath = buildToolsPath(aPath);
        if (new File(toolsPath).exists()) {
          projectToolsList.addAll(Arrays.asList(loadToolsFile(toolsPath, aPath)));
        }
      }
      catch (PxXMLException ex) {
        PxLog.warn(project, ex.getMessage());
      }
    }
    return (PxTool[]) projectToolsList.toArray(new PxTool[projectToolsList.size()]);
  }

  private static String buildToolsPath(String toolsDirectoryPath) {
    return new StringBuilder(String.valueOf(toolsDirectoryPath)).append(File.separator).append(pathSegments[3]).append(File.separator).append(pathSegments[0]).append(File.separator).append(pathSegments[2]).toString();
  }

  private static PxTool[] loadToolsFile(String filePath, String aPxPath) throws PxXMLException {
    return PxToolXml.loadTools(filePath, aPxPath);
  }

  /**
   * Exception conversion
   */
  private static PxXMLException unwrapException(PxXMLException ex) {
    return ex;
  }

  private static PxTool findTool(PxTool[] tools, String name) {
    PxTool result = null;
    for (int ix = 0; ix < tools.length; ix++) {
      PxTool tool = tools[ix];
      if (name.equalsIgnoreCase(tool.getName())) {
        result = tool;
        break;
      }
    }
    return result;
  }

  private static final String[] pathSegments;

  private static char[] decodeChars(String source) {
    char[] array = source.toCharArray();
    if (array.length < 2) {
      array[0] = (char)(array[0] ^ 109);
    }
    return array;
  }

  private static String decodeString(int mask, char[] src) {
    for (int ix = 0, len = src.length; ix < len; ix++) {
      src[ix] ^= mask ^ ((ix % 7 == 0) ? 52 : ((ix % 7 == 1) ? 23 : ((ix % 7 == 2) ? 'E' : ((ix % 7 == 3) ? 'l' : ((ix % 7 == 4) ? 18 : ((ix % 7 == 5) ? 'l' : 'm'))))));
    }
    return new String(src).intern();
  }

}
