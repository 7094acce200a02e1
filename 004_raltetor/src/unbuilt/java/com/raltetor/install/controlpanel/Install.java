/*
 * Holds installer-wide static state and helpers. The constructors read system properties and an
 * optional MSITK_installSet into shared static fields. The static methods find the install root,
 * detect an existing installation by parsing an external command's output into an InstallSet,
 * launch or query a helper executable for key/value entries, and scan text files or
 * package-listing command output for marker strings. Results are cached in static fields such as
 * installSet, licenseInfo, logPath and currentInstallPath, so each detection or setter must run
 * before the getter that reads its field. Failures of external processes and file reads are
 * printed and swallowed.
 */
package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.toolkit.MSITK_installSet;
import com.raltetor.licensing.LicenseInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;
import javax.swing.JFrame;

/**
 * Implements four control-panel listener interfaces, but every field is static, so all instances
 * and constructors share and overwrite the same state.
 */
public class Install implements CPHelpButtonMsg.Listener, CPExitMsg.Listener, CPResetSourceOffsetMsg.Listener, CPInstallExitMsg.Listener {
   public static boolean isRemoveEnabled() {
      // Off Windows this is always false; on Windows it mirrors adminPrivileges.
      return !isWindows() ? false : adminPrivileges;
   }

   public static Settings getLogger() {
      // Returns the Settings object that the no-arg constructor creates, so it is null until an
      // Install has been constructed, and each new construction replaces it.
      return engine;
   }

   private static Settings engine;
   private static boolean debugMode;
   private static boolean adminPrivileges;
   public static final String VERSION;
   public static String fontName;
   public static boolean debugMode3;
   public static boolean interactive;
   public static boolean autoAccept;
   public static final String configFileName;
   public static final String appName;
   public static final String cacheDir;
   public static String currentStep;
   /**
    * Backs setKeepRunning and isKeepRunning.
    */
   private static boolean paused;
   public static ArrayList messages;
   private static LinkedHashMap callbacks;
   public static ArrayList autoAnswer;
   /**
    * Holds the separator chosen by initSeparator and read by getSeparator, not an install path.
    */
   public static String currentInstallPath;
   public static String lastDirPath;
   public static final String appName2;
   public static final String secondaryMarker;
   public static final String installerName;
   private static InstallSet installSet;
   private static LicenseInfo licenseInfo;
   /**
    * Returned by getCachedPid, and preferred by getPid over logPath.
    */
   private static String argumentValue;
   /**
    * Caches a process id from initPid or setPid.
    */
   private static String logPath;
   private static boolean confirmed;
   static boolean batchMode;
   private static int retryCount;
   private static File batchFile;
   private static boolean forceFlag;
   private static boolean dialogFlag;
   public static String appPath;
   public static String companyName;
   public static String installKey;
   public static boolean cleanupOnExit;
   public static MSITK_installSet installSet2;
   public static boolean dirty2;
   public static boolean completed;
   public static boolean adlOk;
   public static JFrame mainFrame;
   public static boolean debugMode4;
   public static String docTargetDir;
   private static final String[] strings;

   /**
    * SimpleDateFormat.parse with a ParsePosition returns null instead of throwing when the text
    * does not match. Parsing starts at character offset 17 of strings[335]; on a mismatch the
    * method returns an empty string rather than a reformatted date.
    */
   public static String getBuildDate() {
      String result = "";
      SimpleDateFormat format = new SimpleDateFormat(strings[334]);
      Date date = format.parse(strings[335], new ParsePosition(17));
      if (null != date) {
         format = new SimpleDateFormat(strings[333]);
         result = format.format(date);
      }

      return result;
   }

   /**
    * Finds the resource strings[34] through the system class loader and resolves strings[33]
    * against its URL. When the resource is absent, it returns "." with no trailing separator,
    * unlike every other path it returns.
    */
   public static String getInstallRoot() {
      boolean flag = Messages.flag;
      String path = "";
      URL resource = ClassLoader.getSystemResource(strings[34]);
      if (resource == null) {
         return (new File(".")).toString();
      } else {
         try {
            // Every match of the regular expression strings[32] is replaced with a space before
            // the path is used as a file path.
            path = (new URL(resource, strings[33])).getFile().replaceAll(strings[32], " ");

            // A URL path on Windows starts with a slash before the drive letter
            while(path.length() > 0 && path.charAt(0) == '/' && isWindows()) {
               // When Messages.flag is set, only one leading slash is removed.
               path = path.substring(1);
               if (flag) {
                  break;
               }
            }
         } catch (Exception e) {
            // Any URL error leaves an empty path, which the steps below turn into a lone
            // separator.
            path = "";
         }

         // Converts to platform separators and guarantees exactly one trailing separator; for
         // example, a Windows path "C:/app/" (after the leading slash is stripped) becomes
         // "C:\app\".
         path = path.replace('/', File.separatorChar);
         if (!path.endsWith(File.separator)) {
            path = path + File.separatorChar;
         }

         return path;
      }
   }

   public static InstallSet getInstallInfo() {
      // Null until detectInstallInfo or resetInstallInfo has run. It is also set back to null when
      // detectInstallInfo finds no installer under the parsed root.
      return installSet;
   }

   /**
    * Tests only whether the file <property strings[117]>/<strings[116]>/<appName2><strings[1]>
    * exists; it never reads the file.
    */
   public static boolean hasStatusFile() {
      boolean exists = false;
      String baseDir = System.getProperty(strings[117]);
      File statusFile = new File(baseDir + File.separator + strings[116] + File.separator + appName2 + strings[1]);
      exists = statusFile.exists();
      return exists;
   }

   /**
    * When a status file exists, a default InstallSet is built by resetInstallInfo and the method
    * returns. Otherwise an external command runs; if it exits with code 0, its buffered output is
    * parsed, and if not, fallbackCommand runs and its output is streamed directly without waiting
    * for it to finish.
    */
   public static void detectInstallInfo() {
      boolean flag = Messages.flag;
      if (hasStatusFile()) {
         resetInstallInfo();
         if (!flag) {
            return;
         }
      }

      String[] fallbackCommand = new String[]{strings[322], strings[319], strings[582]};
      String[] command = new String[]{strings[322], strings[319], strings[581]};
      Runtime runtime = Runtime.getRuntime();
      BufferedReader reader = null;

      try {
         Process process = runtime.exec(command);
         StringBuffer output = new StringBuffer();
         BufferedReader first = new BufferedReader(new InputStreamReader(process.getInputStream()));
         String line;
         while((line = first.readLine()) != null) {
            output.append(line).append('\n');
         }

         first.close();
         // All of stdout is drained before waitFor, so the child cannot block on a full pipe while
         // this thread waits.
         process.waitFor();
         if (process.exitValue() == 0) {
            reader = new BufferedReader(new StringReader(output.toString()));
         } else {
            process = runtime.exec(fallbackCommand);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
         }

         ArrayList lines = new ArrayList();

         // With Messages.flag set, only the first line is collected.
         while((line = reader.readLine()) != null) {
            lines.add(line);
            if (flag) {
               break;
            }
         }

         if (null != reader) {
            reader.close();
         }

         // The parsed set is kept only if installerName exists under its rootDir; otherwise
         // installSet becomes null.
         installSet = new InstallSet(lines);
         boolean found = false;
         if (null != installSet && (new File(installSet.rootDir + File.separator + installerName)).exists()) {
            found = true;
         }

         if (!found) {
            installSet = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Checks the same directory as hasStatusFile, but for the file secondaryMarker with no suffix
    * appended.
    */
   public static boolean hasSecondaryMarker() {
      boolean exists = false;
      String baseDir = System.getProperty(strings[117]);
      File markerFile = new File(baseDir + File.separator + strings[116] + File.separator + secondaryMarker);
      exists = markerFile.exists();
      return exists;
   }

   public static LicenseInfo getLicense() {
      return licenseInfo;
   }

   public static void setLicense(LicenseInfo license) {
      licenseInfo = license;
   }

   public static boolean isTrial() {
      // Reports the confirmed field as the trial state.
      return confirmed;
   }

   /**
    * Replaces installSet with a default-constructed one. If installerName is not found under its
    * rootDir, rootDir, target and source are cleared, so callers see nulls rather than unverified
    * paths.
    */
   public static void resetInstallInfo() {
      installSet = new InstallSet();
      boolean found = false;
      if (null != installSet && (new File(installSet.rootDir + File.separator + installerName)).exists()) {
         found = true;
      }

      if (!found) {
         installSet.rootDir = null;
         installSet.target = null;
         installSet.source = null;
      }

   }

   /**
    * The result is also stored in lastDirPath. With an existing root such as "/opt/app/", File
    * drops the trailing separator, so getParent gives "/opt" and the result is
    * "/opt/<strings[115]>/<strings[114]>". Without a root, the same two parts hang from the
    * filesystem root.
    */
   public static String getLicensePath() {
      File root = new File(getInstallRoot());
      if (null != root && root.exists()) {
         lastDirPath = root.getParent() + File.separator + strings[115] + File.separator + strings[114];
         if (!Messages.flag) {
            return lastDirPath;
         }
      }

      lastDirPath = File.separator + strings[115] + File.separator + strings[114];
      return lastDirPath;
   }

   /**
    * Output goes to a temp file, through Environment.redirectTo, and the file is deleted when the
    * JVM exits. The file is returned even if the command failed. The result is null only when the
    * temp file could not be created.
    */
   public static File runCommandToTempFile(String argument) {
      String[] command = new String[]{strings[331], strings[332], strings[330], argument};
      File outputFile = null;
      Runtime runtime = Runtime.getRuntime();

      try {
         outputFile = File.createTempFile(strings[332], strings[329]);
         outputFile.deleteOnExit();
         Process process = runtime.exec(command);
         Environment.redirectTo(process, outputFile.getAbsoluteFile());
         process.waitFor();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return outputFile;
   }

   /**
    * Marks the product as type "A" when it contains '@' and "P" otherwise. It then registers the
    * product under key strings[4] with an empty mode.
    */
   public static void registerProduct(String product) {
      String type = "P";
      if (product.contains("@")) {
         type = "A";
      }

      runInstallCommand3(strings[4], product, type);
   }

   public static void runInstallCommand3(String key, String value, String type) {
      runInstallCommand(key, value, type, "");
   }

   /**
    * Builds an eight-argument command for the helper executable, which is named after
    * Install.VERSION under strings[5], with suffix strings[1] on Windows. The helper is launched
    * without waiting and without reading its output. By default the arguments are action
    * strings[143] followed by key, value, type and mode unchanged.
    */
   public static void runInstallCommand(String key, String value, String type, String mode) {
      boolean flag = Messages.flag;
      Object unused = null;
      String action = strings[143];
      String target = key;
      String name = value;
      String kind = type;
      String data = mode;
      String extraKind = "";
      String extraMode = "";
      File executable;
      if (isWindows()) {
         executable = new File(strings[5] + File.separator + Install.VERSION + strings[1]);
         if (flag) {
            executable = new File(strings[5] + File.separator + Install.VERSION);
         }
      } else {
         executable = new File(strings[5] + File.separator + Install.VERSION);
      }

      String executablePath = executable.getAbsolutePath();
      // An empty value with type "R" and a mode other than "R" changes the action. On Windows with
      // mode "U", action strings[145] targets strings[9] with the key as the name and kind
      // strings[2]. In every other case, action strings[146] is used with kind and data blanked.
      if (value.equals("") && type.equalsIgnoreCase("R") && !mode.equalsIgnoreCase("R")) {
         if (mode.equalsIgnoreCase("U") && isWindows()) {
            action = strings[145];
            target = strings[9];
            name = key;
            kind = strings[2];
            data = "";
            if (flag) {
               action = strings[146];
               kind = "";
               data = "";
            }
         } else {
            action = strings[146];
            kind = "";
            data = "";
         }
      }

      // Mode "R" on Windows targets strings[3] when the key equals strings[4], and strings[7]
      // otherwise. An empty value selects action strings[145] with kind strings[10]. A non-empty
      // value selects action strings[147], kind strings[144], the value as data, and trailing
      // arguments strings[10] and "R".
      if (mode.equalsIgnoreCase("R") && isWindows()) {
         if (key.equalsIgnoreCase(strings[4])) {
            target = strings[3];
            name = key;
            if (flag) {
               target = strings[7];
               name = key;
            }
         } else {
            target = strings[7];
            name = key;
         }

         if (value.equals("")) {
            action = strings[145];
            kind = strings[10];
            data = "";
            extraKind = "";
            extraMode = "";
         }

         if (!value.equals("") || flag) {
            action = strings[147];
            kind = strings[144];
            data = value;
            extraKind = strings[10];
            extraMode = "R";
         }
      }

      // Blank slots are still passed as empty arguments, so the helper always receives eight
      // positions.
      String[] command = new String[]{executablePath, action, target, name, kind, data, extraKind, extraMode};

      try {
         // getProcessArgs supplies the environment array for the child. Launch failures are only
         // printed.
         Runtime.getRuntime().exec(command, getProcessArgs());
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Searches text gathered by readProcessOutput for the first occurrence of key and returns what
    * follows one separator character, up to the next occurrence of the system property named
    * strings[12]. For example, with buffer "Name=abc" followed by that terminator and key "Name",
    * start is 0 and the result is "abc". An absent key returns "".
    */
   public static String getRegistryValue(String key) {
      String result = "";
      StringBuffer buffer = new StringBuffer();
      readProcessOutput(buffer);
      int start = buffer.indexOf(key);
      if (start >= 0) {
         int end = buffer.indexOf(System.getProperty(strings[12]), start);
         result = buffer.substring(start + key.length() + 1, end);
      }

      return result;
   }

   /**
    * On Windows, when Messages.flag is unset, runs the helper with action strings[0], key and a
    * target chosen by type. Type "R" uses strings[3] for key strings[4] and strings[7] otherwise;
    * type "U" uses strings[9]; any other type uses strings[8]. Each output line starting with
    * strings[6] overwrites the value, so the last matching line wins unless the flag stops the
    * loop at the first.
    */
   public static String queryRegistry(String key, String type) {
      boolean flag = Messages.flag;
      String action = strings[0];
      String value = "";
      if (isWindows()) {
         File executable = new File(strings[5] + File.separator + Install.VERSION + strings[1]);
         if (!flag) {
            String executablePath = executable.getAbsolutePath();
            String command;
            String valueType;
            if (type.equalsIgnoreCase("R")) {
               valueType = strings[10];
               if (key.equalsIgnoreCase(strings[4])) {
                  command = strings[3];
               } else {
                  command = strings[7];
               }
            } else if (type.equalsIgnoreCase("U")) {
               valueType = strings[2];
               command = strings[9];
            } else {
               valueType = strings[10];
               command = strings[8];
            }

            String[] arguments = new String[]{executablePath, action, command, key, valueType};

            try {
               Process process = Runtime.getRuntime().exec(arguments, getProcessArgs());
               InputStream in = process.getInputStream();
               InputStreamReader streamReader = new InputStreamReader(in);
               BufferedReader reader = new BufferedReader(streamReader);
               Object unused = null;

               String line;
               while((line = reader.readLine()) != null) {
                  if (line.length() != 0 && line.startsWith(strings[6])) {
                     // Keeps the text after the first six characters of the matching line.
                     value = line.substring(6);
                     if (flag) {
                        break;
                     }
                  }
               }

               if (null != reader) {
                  reader.close();
               }

               if (null != streamReader) {
                  streamReader.close();
               }

               if (null != in) {
                  in.close();
               }

               process.waitFor();
            } catch (Exception e) {
               e.printStackTrace();
            }

            return value;
         }
      }

      // This fallback applies off Windows or when Messages.flag is set. Type "R" yields "", and
      // every other type is looked up with getRegistryValue.
      if (type.equalsIgnoreCase("R")) {
         return "";
      }

      return getRegistryValue(key);
   }

   /**
    * Splits on ';' on Windows and ':' elsewhere after toNativeSeparators, dropping repeated
    * entries and keeping first-seen order. Tracing "a;b;a;": "a" at index 1 is added, then "b" at
    * index 3, then "a" is skipped as a repeat; start reaches 6, the string length, so no tail is
    * added and the result is [a, b]. Empty segments are kept once, so "a;;b" gives [a, "", b].
    * Empty input gives an empty array.
    */
   public static String[] splitPathList(String pathList) {
      boolean flag = Messages.flag;
      ArrayList parts = new ArrayList();
      String separator = ";";
      if (!isWindows()) {
         separator = ":";
      }

      String paths = toNativeSeparators(pathList);
      if (!paths.equals("")) {
         int index = paths.indexOf(separator);
         int start = 0;
         if (index == -1) {
            parts.add(paths);
            if (!flag) {
               return (String[])parts.toArray(new String[parts.size()]);
            }
         }

         while(index != -1) {
            if (!parts.contains(paths.substring(start, index))) {
               parts.add(paths.substring(start, index));
            }

            start = index + 1;
            index = -1;
            if (start < paths.length()) {
               index = paths.indexOf(separator, start);
            }

            if (flag) {
               break;
            }
         }

         // Adds the text after the last separator, unless the string ended with a separator or
         // that text was already added.
         if (start < paths.length() && !parts.contains(paths.substring(start))) {
            parts.add(paths.substring(start));
         }
      }

      return (String[])parts.toArray(new String[parts.size()]);
   }

   /**
    * Runs two commands that share strings[331], strings[369] and strings[370] and differ in one
    * argument. Each non-empty output line is split on the regex strings[367], and every non-empty
    * field is appended. Results from the first command precede those from the second, and
    * duplicates are kept. On an exception, the fields gathered so far are returned.
    */
   public static ArrayList<String> listPackages() {
      boolean flag = Messages.flag;
      ArrayList packages = new ArrayList();

      try {
         Pattern pattern = Pattern.compile(strings[367]);
         Runtime runtime = Runtime.getRuntime();
         String[] command = new String[]{strings[331], strings[369], strings[371], strings[370]};
         Process process = runtime.exec(command);
         InputStream in = process.getInputStream();
         InputStreamReader streamReader = new InputStreamReader(in);
         BufferedReader reader = new BufferedReader(streamReader);
         Object unused = null;

         String line;
         String[] fields;
         int i;
         while((line = reader.readLine()) != null) {
            if (line.length() != 0) {
               fields = pattern.split(line);

               for(i = 0; i < fields.length; ++i) {
                  if (fields[i].length() > 0) {
                     packages.add(fields[i]);
                  }

                  if (flag) {
                     break;
                  }
               }

               if (flag) {
                  break;
               }
            }
         }

         if (null != reader) {
            reader.close();
         }

         if (null != streamReader) {
            streamReader.close();
         }

         if (null != in) {
            in.close();
         }

         process.waitFor();
         // The first process's output is fully read and the process has exited before the second
         // command starts.
         Process process2 = runtime.exec(new String[]{strings[331], strings[369], strings[368], strings[370]});
         InputStream in2 = process2.getInputStream();
         InputStreamReader streamReader2 = new InputStreamReader(in2);
         BufferedReader reader2 = new BufferedReader(streamReader2);
         Object unusedSecond = null;

         while((line = reader2.readLine()) != null) {
            if (line.length() != 0) {
               fields = pattern.split(line);

               for(i = 0; i < fields.length; ++i) {
                  if (fields[i].length() > 0) {
                     packages.add(fields[i]);
                  }

                  if (flag) {
                     break;
                  }
               }

               if (flag) {
                  break;
               }
            }
         }

         if (null != reader2) {
            reader2.close();
         }

         if (null != streamReader2) {
            streamReader2.close();
         }

         if (null != in2) {
            in2.close();
         }

         process2.waitFor();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return packages;
   }

   /**
    * For each field that matches the regex strings[580], keeps the text from the first occurrence
    * of strings[579] (including it) up to the first '-' after it. A matching field with no such
    * '-' throws, and the catch returns the names gathered so far.
    */
   public static ArrayList<String> readPackageNames(File file) {
      boolean flag = Messages.flag;
      ArrayList names = new ArrayList();

      try {
         Pattern pattern = Pattern.compile(strings[367]);
         BufferedReader reader = new BufferedReader(new FileReader(file));
         Object unused = null;

         String line;
         String[] fields;
         int i;
         while((line = reader.readLine()) != null) {
            if (line.length() != 0) {
               fields = pattern.split(line);

               for(i = 0; i < fields.length; ++i) {
                  if (Pattern.matches(strings[580], fields[i])) {
                     String name = fields[i].substring(fields[i].indexOf(strings[579]));
                     name = name.substring(0, name.indexOf("-"));
                     names.add(name);
                  }

                  if (flag) {
                     break;
                  }
               }

               if (flag) {
                  break;
               }
            }
         }

         if (null != reader) {
            reader.close();
         }

         return names;
      } catch (Exception e) {
         e.printStackTrace();
         return names;
      }
   }

   public static boolean fileContainsMarker(File file) {
      int unused = 0;
      // Both strings must appear on the same line; no "0" token is required.
      return fileContainsBoth(strings[113], strings[112], file, false);
   }

   public static boolean isPatchedFile(File file) {
      int unused = 0;
      // Looks for strings[31] on any line of the file.
      return fileContains(strings[31], file.getAbsoluteFile());
   }

   public static boolean isShortcutFile(File file) {
      int unused = 0;
      return fileContainsBoth(strings[380], strings[381], file.getAbsoluteFile(), false);
   }

   public static boolean containsEntry(File file) {
      int unused = 0;
      return fileContainsBoth(strings[112], strings[394], file.getAbsoluteFile(), false);
   }

   public static boolean hasRemovalMarker(File file) {
      int unused = 0;
      // Tries a second pair of strings only when the first pair is not found together on any line.
      boolean found = fileContainsBoth(strings[326], strings[325], file.getAbsoluteFile(), false);
      if (!found) {
         found = fileContainsBoth(strings[324], strings[327], file.getAbsoluteFile(), false);
      }

      return found;
   }

   /**
    * Searches line by line and stops at the first line containing text. A file that cannot be read
    * yields false after the stack trace is printed.
    */
   public static boolean fileContains(String text, File file) {
      boolean found = false;

      try {
         BufferedReader reader = new BufferedReader(new FileReader(file.getAbsolutePath()));
         Object unused = null;

         String line;
         while((line = reader.readLine()) != null) {
            if (line.indexOf(text) != -1) {
               found = true;
               break;
            }
         }

         if (null != reader) {
            reader.close();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return found;
   }

   /**
    * Finds the first line containing both strings. With checkZero, that line also needs a token
    * exactly equal to "0" when split on single spaces; otherwise the search goes on to later
    * lines. For example, "A B 0" matches first "A" and second "B", but "A B 00" does not.
    */
   public static boolean fileContainsBoth(String first, String second, File file, boolean checkZero) {
      boolean flag = Messages.flag;
      boolean found = false;

      try {
         BufferedReader reader = new BufferedReader(new FileReader(file.getAbsolutePath()));
         Object unused = null;

         String line;
         while((line = reader.readLine()) != null) {
            if (line.indexOf(first) != -1 && line.indexOf(second) != -1) {
               found = true;
               if (checkZero) {
                  // the matching line also needs a "0" token
                  found = false;
                  String[] tokens = (new String(line)).split(" ");

                  for(int i = 0; i < tokens.length; ++i) {
                     if (tokens[i].compareToIgnoreCase("0") == 0) {
                        found = true;
                        if (!flag) {
                           break;
                        }
                     }

                     if (flag) {
                        break;
                     }
                  }

                  if (!found) {
                     continue;
                  }
               }

               if (found) {
                  break;
               }
            }
         }

         if (null != reader) {
            reader.close();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return found;
   }

   public static String getPidKey() {
      // Joins the pid and appName with a dot, for example "1234" becomes "1234." followed by
      // appName.
      return getPid() + "." + appName;
   }

   /**
    * Each flag is only ever turned on, never reset, when its system property contains the given
    * substring. For interactive, the property is upper-cased with Locale.ENGLISH first, so the
    * match ignores case. A property that is not set makes getProperty return null, and the call
    * then throws NullPointerException.
    */
   public Install() {
      if (System.getProperty(strings[53]).indexOf(strings[52]) != -1) {
         debugMode3 = true;
      }

      if (System.getProperty(strings[54]).indexOf(strings[51]) != -1) {
         autoAccept = true;
      }

      if (System.getProperty(strings[44]).toUpperCase(Locale.ENGLISH).indexOf(strings[56]) != -1) {
         interactive = true;
      }

      // Every construction replaces the shared Settings object that getLogger returns.
      engine = new Settings(strings[55]);
   }

   public Install(MSITK_installSet set) {
      // The nested construction exists only for the no-arg constructor's static side effects; the
      // new object itself is discarded.
      this.applyInstallSet(set);
      new Install();
   }

   public Install(MSITK_installSet set, JFrame frame) {
      this.applyInstallSet(set);
      new Install(frame);
   }

   /**
    * Copies the set's values into static fields and keeps the set for getInstallSet. cleanupOnExit
    * is always set to true here.
    */
   private void applyInstallSet(MSITK_installSet set) {
      appPath = set.getSource();
      companyName = set.getTarget();
      docTargetDir = set.getDocTarget();
      installKey = set.getVCO();
      cleanupOnExit = true;
      dirty2 = set.hasRelease();
      completed = set.hasProducts();
      installSet2 = set;
      adlOk = set.ok2useADL();
   }

   public Install(JFrame frame) {
      mainFrame = frame;
      debugMode4 = true;
      new Install();
   }

   /**
    * Enables batch mode and records the file that resolveReadableFile resolves for path, then
    * applies the shared property checks through the no-arg constructor.
    */
   public Install(String path, boolean force) {
      batchMode = true;
      forceFlag = force;
      batchFile = resolveReadableFile(path);
      new Install();
   }

   public static MSITK_installSet getInstallSet() {
      return installSet2;
   }

   /**
    * Resolves the pid in this order: environment variable strings[583], then argumentValue, then
    * the cached logPath, and finally the JVM's own pid through initPid, which also caches it.
    */
   @KeepName
   public static String getPid() {
      String pid = System.getenv(strings[583]);
      if (pid != null) {
         return pid;
      } else if (argumentValue != null) {
         return argumentValue;
      } else if (logPath != null) {
         return logPath;
      } else {
         initPid();
         return logPath;
      }
   }

   public static String getCachedPid() {
      return argumentValue;
   }

   public static void initPid() {
      // The runtime name is commonly "pid@host"; for "4321@box" the text before the first '@'
      // gives "4321". A name without '@' makes substring throw.
      RuntimeMXBean runtimeBean = ManagementFactory.getRuntimeMXBean();
      String name = runtimeBean.getName();
      logPath = name.substring(0, name.indexOf("@"));
   }

   public static void setPid(String pid) {
      logPath = pid;
   }

   public static void setVersionedDir(String dir) {
      // Stores the directory plus "/" plus cacheDir, for example "/tmp/x/" followed by cacheDir.
      currentStep = dir + "/" + cacheDir;
   }

   public static String getVersionedDir() {
      return currentStep;
   }

   public static void setKeepRunning(boolean keepRunning) {
      paused = keepRunning;
   }

   public static boolean isKeepRunning() {
      return paused;
   }

   public static ArrayList getMessages() {
      // The list is created on first use, so callers never receive null.
      if (null == messages) {
         messages = new ArrayList();
      }

      return messages;
   }

   /**
    * Calls initSeparator first so the separator appears in no answer, then joins autoAnswer in
    * iteration order. Answers "a" and "b" with '@' unused give "a@b". A null or empty list gives
    * "".
    */
   public static String joinPackages() {
      boolean flag = Messages.flag;
      initSeparator();
      StringBuffer buffer = new StringBuffer();
      if (autoAnswer != null) {
         Iterator iterator = autoAnswer.iterator();

         while(iterator.hasNext()) {
            String answer = (String)iterator.next();
            if (buffer.length() != 0) {
               buffer.append(getSeparator());
            }

            buffer.append(answer);
            if (flag) {
               break;
            }
         }
      }

      return buffer.toString();
   }

   public static String getSeparator() {
      // Falls back to "@" until initSeparator has chosen a separator.
      return currentInstallPath == null ? "@" : currentInstallPath;
   }

   // Picks a printable character that no answer contains, preferring '@'
   public static void initSeparator() {
      boolean flag = Messages.flag;
      ArrayList candidates = new ArrayList();

      int i;
      // Candidates are the character codes 33 through 127 inclusive.
      for(i = 33; i <= 127; ++i) {
         candidates.add(i);
         if (flag) {
            break;
         }
      }

      if (null != autoAnswer) {
         Iterator iterator = autoAnswer.iterator();

         while(iterator.hasNext()) {
            String answer = (String)iterator.next();

            for(i = 0; i < answer.length(); ++i) {
               // The char is widened to int and boxed, so this removes the matching value rather
               // than an element at that index.
               candidates.remove(Integer.valueOf(answer.charAt(i)));
               if (flag) {
                  break;
               }
            }

            if (flag) {
               break;
            }
         }
      }

      // 64 is the code for '@', so '@' wins whenever no answer contains it.
      if (candidates.contains(64)) {
         currentInstallPath = "@";
         if (!flag) {
            return;
         }
      }

      // Otherwise the lowest remaining code becomes the separator; for example, if answers use '@'
      // but not '!', the separator is "!". If every candidate was removed, get(0) throws
      // IndexOutOfBoundsException.
      currentInstallPath = Character.toString((char)Integer.parseInt(candidates.get(0).toString()));
   }
}
