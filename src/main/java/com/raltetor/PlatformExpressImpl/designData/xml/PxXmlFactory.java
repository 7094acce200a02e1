/*
 * Caches parsed component XML per project and per VLNVT. A first request finds the component's
 * file through the project's directories, parses it into a PxElementImplFast, wraps it in a
 * PxComponentXml and stores it, and later requests return that object without reading the file
 * again. Each project's cache map is created on first use together with an update listener on the
 * project's directories. That listener drops the whole map when the directories report a change,
 * so the next request builds a new map and parses the file again.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.project.PxProjectException;
import com.raltetor.PlatformExpressImpl.project.PxDirectoriesImpl;
import com.raltetor.PlatformExpressImpl.project.PxUpdateListener;
import com.raltetor.PlatformExpressImpl.xml.PxElementImplFast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PxXmlFactory
{
   private static Map<PxProject, HashMap<VLNVT, PxComponentXml>> componentsByProject;
   private static Map<PxProject, HashMap<VLNVT, PxComponentXml>> cachedComponents;
   /**
    * Message prefix to which the requested VLNVT is appended when no path is found.
    */
   private static final String missingComponentMessage = decode(11, toChars(""));
   
   public static PxComponentXml getComponentXmlObject(PxProject project, VLNVT vlnvt)
   throws PxProjectException
   {
      // The outer map is created lazily on the first lookup from any project.
      if (null == componentsByProject) {
         componentsByProject = new LinkedHashMap<PxProject, HashMap<VLNVT, PxComponentXml>>();
      }
      
      Map<VLNVT, PxComponentXml> components = getProjectComponents(componentsByProject, project);
         
      // A cache hit returns here without touching the file system.
      PxComponentXml xml = components.get(vlnvt);
      if (null == xml) {
         String path = getComponentPath(project, vlnvt);
         
         // A null path means the directories do not know the VLNVT, reported as a
         // PxProjectException.
         if (path == null) {
            throw PxProjectException.newException(new StringBuilder(missingComponentMessage).append(vlnvt).toString());
         }
         
         PxElementImplFast xmlFile = null;
         // Any parse failure is rethrown as a PxProjectException carrying only the original
         // message, and nothing is cached, so a later call tries again.
         try {
            xmlFile = new PxElementImplFast(path); 
         } catch (Exception e) {
            throw PxProjectException.newException(e.getMessage());
         }
         
         xml = new PxComponentXml(xmlFile, null); 
         if (null != xml) {
            components.put(vlnvt, xml);
         }
      } 
      return xml;
   }
   
   /**
    * Returns the component's path by asking the project's directory
    * structure for it.
    */
   private static String getComponentPath(PxProject project, VLNVT vlnvt) 
   {
      return project.getPxDirectories().getObjectPath(vlnvt);
   }
   
   private static Map<VLNVT, PxComponentXml> getProjectComponents(Map<PxProject, HashMap<VLNVT, PxComponentXml>> mapToUse, PxProject project)
   {
      // Lookup uses the project object as map key, so equal projects share one component map.
      HashMap<VLNVT, PxComponentXml> components = mapToUse.get(project);

      if (components == null) {
         // The inner map is a LinkedHashMap, so components keep the order in which they were first
         // loaded.
         components = new LinkedHashMap<VLNVT, PxComponentXml>();
         mapToUse.put(project, components);
         final Map<PxProject, HashMap<VLNVT, PxComponentXml>> projectMap = mapToUse;
         
         PxUpdateListener updateListener = new PxUpdateListener() {
            @Override
            public void updated(Object object) 
            {
               // Removes this project's entire component map from the map it was registered on,
               // rather than a single entry.
               projectMap.remove(project);
            }
         };
     
         // The cast requires the project's directories to be a PxDirectoriesImpl, which provides
         // addUpdateListener.
         PxDirectoriesImpl directories = (PxDirectoriesImpl)project.getPxDirectories();
         directories.addUpdateListener(updateListener);
      }
      return components;
   }

   private static char[] toChars(String text)
   {
      // Input of fewer than two characters has its first character XORed with a fixed value before
      // decoding.
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x36;
      }
      return chars;
   }

   // restores a scrambled string
   private static String decode(int key, char[] chars)
   {
      // Same cycling scheme with this class's seven masks; with key 11 at position 2, 2 % 7 = 2
      // picks mask 107 and the character is XORed with 11 ^ 107 = 96.
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 34;
               break;
            case 1:
               mask = 35;
               break;
            case 2:
               mask = 107;
               break;
            case 3:
               mask = 53;
               break;
            case 4:
               mask = 64;
               break;
            case 5:
               mask = 91;
               break;
            default:
               mask = 54;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
