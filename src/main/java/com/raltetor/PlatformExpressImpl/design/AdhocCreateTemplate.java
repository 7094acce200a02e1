package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.adhoc.AdhocPort;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.px.common.PlatformDependent;
import com.raltetor.px.common.PxDef;
import com.raltetor.px.common.utility.StringUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class AdhocCreateTemplate {

   public static final int LANGUAGE_VHDL     = 0;
   public static final int LANGUAGE_VERILOG  = 1;
   public static final int LANGUAGE_SYSTEMC  = 2;
   public static final int LANGUAGE_C        = 5;
   public static final int LANGUAGE_MAKEFILE = 6;
   public static final int LANGUAGE_TCL      = 7;
   public static final int LANGUAGE_ASM      = 8;
   public static final int LANGUAGE_SHELL    = 9;
  
   public static File createTemplate(AdhocComponentImpl component,
                                      String filename,
                                      String language,
                                      boolean overwrite)
                                                                          throws IOException {

      File f;

      boolean isVhdl = language.equalsIgnoreCase(strings[25]);
      PxLog.debug(component, language);
      if (isVhdl)
         f = outVHDLDeclaration(component, filename, overwrite, false); 
      else
         f = outVerilogDeclaration(component, filename, overwrite, false);

      return f;
  }

   /**
   * Builds the VHDL port declaration of the component and writes the template file.
   * @return the written file, or null if the file exists and is not overwritten
   * @throws IOException
   */
   public static File outVHDLDeclaration(AdhocComponentImpl component,
                                          String filename,
                                          boolean overwrite,
                                          boolean update) throws IOException{
      StringBuffer declbuf = new StringBuffer();
      AdhocPortImpl port;

      PxLog.debug(component, strings[74]);
      AdhocPort[] ports = component.getPorts();

      if(ports==null)
         throw new IOException(strings[46]);

      if(ports.length>0)
         declbuf.append(strings[59]);

      // Add user ports declaration
      for (int i=0; i<ports.length; i++){
        port = (AdhocPortImpl)ports[i];

        if(i!=0)
          declbuf.append(strings[8]);

        String name = port.getName();
        String    pname=strings[50] + name;
        RTLDirection direction = port.getDirection();
        declbuf.append(pname+ StringUtility.pad(pname,35)+strings[13] + direction.toString().toLowerCase());

        //Add Bit/Vector range here
        int width  = port.getWidth();
        int offset = port.getOffset();

        String range = (width==0) ? strings[56]:strings[3]+(width+offset -1)+strings[9]+offset+"";
        declbuf.append(" " + range );

      }

      if(ports.length>0)
         declbuf.append(strings[54]);

      PxLog.debug(component, strings[20]);
      return outVhdlFile(component,filename,declbuf.toString(), overwrite, update);
   }


   /**
   * Writes the VHDL template file with the given port declaration.
   * @return the written file, or null if the file exists and is not overwritten
   * @throws IOException
   */
   public static File outVhdlFile(AdhocComponentImpl component,
                                   String fileFullName,
                                   String declaration,
                                   boolean overwrite,
                                   boolean update) throws IOException{
      String body = component.getBody();
      String impName = component.getModuleName();
      String archName = component.getArchitectureName();
      FileWriter writer = null;

      File originalFile = null;
      File targetFile = new File(fileFullName);

      PxLog.debug(component, strings[35]);
      PxLog.debug(component, strings[81] + targetFile);

      // if same file exists then don't modify it
      if (!overwrite && targetFile.exists()) {
        PxLog.debug(component, strings[14] + fileFullName + strings[52]);
        return null;
      }
      // Move the existing file aside before writing the new one
      if(update || targetFile.exists()) {
         originalFile = new File(fileFullName + strings[49]);
         try {
            originalFile.delete();
            if (!targetFile.renameTo(originalFile)) {
               throw new IOException (strings[15] +
                                 targetFile + strings[36] + originalFile);
            }
         } catch (IOException e) {
            throw e; // the file cannot be renamed
         }
      }

      try {
         writer = new FileWriter(targetFile);
         StringBuffer buffer = new StringBuffer();
         // Build file header
         String price = buildFileHeader(LANGUAGE_VHDL, strings[31]);
         // Write comment block
         buffer.append(price);
         buffer.append(strings[53]);
         buffer.append(strings[63]);

         buffer.append(strings[32] + impName + strings[67]);
         buffer.append(strings[6] + impName + strings[4]);

         // Add port declaration
         buffer.append(declaration);

         buffer.append(strings[43] + impName + strings[37]);
         buffer.append(strings[39] + archName + strings[34] + impName + strings[64]);
         buffer.append(strings[79]);

         // Add modified lines, if needed
         if (update) {
            String modprice = readFileContents(originalFile);
            buffer.append(modprice);
         } else {
            buffer.append(component.getVHDLDescription());

            buffer.append(strings[82]);
            // Add the user body
            buffer.append(strings[78] + body + strings[65]);
            buffer.append(strings[70] + archName + strings[44]);
         }

         writer.write(buffer.toString());
         writer.close();
         PxLog.debug(component, strings[58]);
         return targetFile;
      } catch (IOException e) {
         if (writer != null) {
            try {
               writer.close();
            } catch (IOException io) {
               throw io;
            }
         }
         throw e;
      }

   }

   /**
   * Builds the Verilog port declaration of the component and writes the template file.
   * @return the written file, or null if the file exists and is not overwritten
   * @throws IOException
   */
   public static File outVerilogDeclaration(AdhocComponentImpl component,
                                            String filename,
                                            boolean overwrite,
                                            boolean update) throws IOException{
      StringBuffer declbuf = new StringBuffer();
      StringBuffer portbuf = new StringBuffer();
      AdhocPortImpl port;

      RTLDirection direction;

      // Build input/output definition
      AdhocPort[] ports = component.getPorts();
      if (ports == null)
         throw new IOException(strings[57]);

      for (int i=0; i<ports.length; i++){
         port = (AdhocPortImpl)ports[i];

         if(i!=0){
            declbuf.append(strings[18]);
            portbuf.append(strings[8]);
         }
         String name = port.getName();
         String pname=strings[62]+name;
         direction = port.getDirection();
         declbuf.append(pname);
         int width  = port.getWidth();
         int offset = port.getOffset();

         String dir = direction.equals(RTLDirection.IN) ? strings[24] :strings[0];
         String range = (width<1) ? strings[45] + name : strings[17]+(width+offset -1)+"" + offset + strings[16] + name;
         portbuf.append(dir + range);
      } // for

      declbuf.append(strings[10]);
      portbuf.append(strings[41]);
      declbuf.append(portbuf.toString());

      return outVerilogFile(component, filename, declbuf.toString(), overwrite, update);
   }

   /**
   * Writes the Verilog template file with the given port declaration.
   * @return the written file, or null if the file exists and is not overwritten
   * @throws IOException
   */
   public static File outVerilogFile(AdhocComponentImpl component,
                                     String filename,
                                     String declaration,
                                     boolean overwrite,
                                     boolean update) throws IOException{
      String impName = component.getModuleName();
      String body = component.getBody();
      File originalFile = null;
      File targetFile = new File(filename);
      FileWriter writer = null;

      PxLog.debug(component, strings[7]);
      PxLog.debug(component, strings[21] + targetFile);

      if (!overwrite && targetFile.exists()) {
         PxLog.debug(component, strings[75] + filename + strings[69]);
         return null;
      }
      // Move the existing file aside before writing the new one
      if(update || targetFile.exists()) {
         originalFile = new File(filename + strings[29]);
         try {
            originalFile.delete();
            if (!targetFile.renameTo(originalFile)) {
               throw new IOException (strings[11] +
                                 targetFile + strings[76] + originalFile);
            }
         } catch (IOException e) {
            throw e; // the file cannot be renamed
         }
      }

      try {
         writer = new FileWriter(targetFile);
         StringBuffer buffer = new StringBuffer();
         // Build file header
         String price = buildFileHeader(LANGUAGE_VERILOG, strings[48]);
          // Write comment prologue
         buffer.append(price);
         buffer.append(strings[47]);
         buffer.append(strings[1] + impName + strings[22]);
         // Write declaration
         buffer.append(declaration);
         buffer.append(strings[77]);
         if (update) {
            String modprice = readFileContents(originalFile);
            buffer.append(modprice);
         } else {
            // Add the user body
            buffer.append(strings[19] + body + "\n");

            buffer.append(strings[40]);
         }
         writer.write(buffer.toString());
         writer.close();
         return targetFile;
      } catch (IOException e) {
         if (writer != null) {
            try {
               writer.close();
            } catch (IOException io) {
               throw io;
            }
         }
         throw e;
      }
   }

   public static File updateTemplate(AdhocComponentImpl component,
                                      String filename,
                                      String language,
                                      boolean overwrite)
                                                               throws IOException {


     File updatedFile;

     boolean isVhdl = language.equalsIgnoreCase(strings[73]);
     PxLog.debug(component, language);
     if (isVhdl)
        updatedFile = outVHDLDeclaration(component, filename, overwrite, true);
     else
        updatedFile = outVerilogDeclaration(component, filename, overwrite, true);

    return updatedFile;

  }

   /**
   * Returns the lines of the given file that follow the first marker line,
   * each terminated by a newline.
   *@param originalFile the file to read
   *@return the lines after the marker line, or an empty string if there is none
   *@exception IOException
   */
   private static String readFileContents(File originalFile) throws IOException {
      BufferedReader br = new BufferedReader(new FileReader(originalFile));
      StringBuffer buf = new StringBuffer("");
      boolean markerFound = false;
      try {
         for(String line=br.readLine(); line!=null; line=br.readLine()){
            if(markerFound){
               buf.append(line+'\n');
            }else if((line.indexOf(strings[71]) > 0) &&
                     (line.indexOf(strings[5]) > 0) && (line.indexOf(strings[72]) > 0)){
               markerFound = true;
            }
         }
         return buf.toString();
      }
      finally{
         br.close();
      }
   }

   /**
   * Returns the AdhocComp. description to set up the comment header in a file
   * The comments for all the supported languages like C, ASM and Verilog are
   * developed by this method.
   * @param type the programming language type of the template to generate
   * @param description the last line of the header
   * @return the formatted description string as a list of comments
   */
   private final static String buildFileHeader(int type, String description) {
      DateFormat formatter =
                    DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
      String prefix1 = null, suffix1 = null;
      String commChar = "";
      String value;
      int maxLineLen = 72;

      if (type == LANGUAGE_C  || type == LANGUAGE_VERILOG) {
         prefix1 = strings[55];
         suffix1 = strings[51];
         commChar = "";
      }
      else if (type == LANGUAGE_VHDL) {
         prefix1 = strings[61];
         suffix1 = strings[12];
         commChar = "";
      }
      else if (type == LANGUAGE_MAKEFILE || type == LANGUAGE_TCL) {
         prefix1 = strings[2];
         suffix1 = strings[28];
         commChar = "";
      } else if (type == LANGUAGE_ASM) {
         prefix1 = strings[33];
         suffix1 = strings[23];
         commChar  = "";
      } else if (type == LANGUAGE_SHELL) {
         if (PlatformDependent.isWindows()) {
             prefix1 = strings[26];
             suffix1 = "";
             commChar = "";
         } else {
             prefix1 = strings[28];
             suffix1 = strings[28];
             commChar = "";
         }
      }
      else {
         PxLog.error(null, strings[60] + type);
         return "";
      }

      String[] attribut = {strings[68],
                           strings[30] + PxDef.getVersion(),
                           strings[80],
                           strings[38],
                           "",
                           strings[42] + formatter.format(new Date()),
                           strings[66] + System.getProperty(strings[27]),
                           description};

      int  maxHeaderLength = maxLineLen - prefix1.length() - suffix1.length();
      StringBuffer buf = new StringBuffer(prefix1);
      StringBuffer header = new StringBuffer();

      // Add top line of the frame
      for(int i=0; maxHeaderLength-i>0; i++) {
         buf.append(commChar);
      }
      buf.append(suffix1);
      header.append(buf.toString() + StringUtility.newline);

      for(int i=0; i<attribut.length; i++) {
         value = attribut[i];
         String text = prefix1 + " " + value + StringUtility.pad(value, maxLineLen-5) + suffix1 + StringUtility.newline;
         header.append(text);
      }

      // Add end line of the frame
      header.append(buf.toString() + StringUtility.newline + StringUtility.newline);
      return header.toString();
   }

private static final String[] strings;

// Decodes the string table in two passes over the encoded data
static {
    String[] table = new String[83];
    int i = 0;
    String data = "";
    int len = "".length();
    int size = 9;
    int offset = -1;
    outer:
    while (true) {
        int delta = 68;
        offset++;
        String chunk = data.substring(offset, offset + size);
        int mode = -1;
        while (true) {
            String s = decryptString(delta, toChars(chunk));
            switch (mode) {
                case 0: {
                    table[i++] = s;
                    offset += size;
                    if (offset < len) {
                        size = data.charAt(offset);
                        break;
                    }
                    break outer;
                }
                default: {
                    table[i++] = s;
                    offset += size;
                    if (offset < len) {
                        size = data.charAt(offset);
                        continue outer;
                    }
                    data = "";
                    len = "".length();
                    size = 15;
                    offset = -1;
                    break;
                }
            }
            delta = 119;
            offset++;
            chunk = data.substring(offset, offset + size);
            mode = 0;
        }
    }
    strings = table;
}

private static char[] toChars(String data) {
    char[] buffer = data.toCharArray();
    if (buffer.length < 2)
        buffer[0] ^= 30;
    return buffer;
}

private static String decryptString(int delta, char[] buffer) {
    for (int i = 0, len = buffer.length; i < len; i++) {
        int key = 0;
        switch (i % 7) {
            case 0: key = 107; break;
            case 1: key = 56; break;
            case 2: key = 126; break;
            case 3: key = 57; break;
            case 4: key = 40; break;
            case 5: key = 121; break;
            default: key = 30; break;
        }
        buffer[i] ^= (delta ^ key);
    }
    String value = new String(buffer);
    value = value.intern();
    return value;
}

private static IOException unwrapException(IOException e) {
    return e;
}
}
