package com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller;

import java.io.File;

/**
 * One section of startMenu.ini: a shortcut in the all-users Start Menu folder
 * Helper.startMenuEntryName (the folder Helper.removeStartMenuEntry deletes). The shortcut is
 * named by the title (or the section name), points at fileName under the install directory, opens
 * in basePath (with %COMMANDER_PRODROOT% read as the install directory) and passes args.
 */
public class StartMenuEntry {

    private static final String PRODROOT = "%COMMANDER_PRODROOT%";

    private final String directory;
    private final String sectionName;
    private final String title;
    private final String fileName;
    private final String basePath;
    private final String args;

    public StartMenuEntry(String directory, String sectionName, String title, String fileName,
            String basePath, String args) {
        this.directory = directory;
        this.sectionName = sectionName;
        this.title = title;
        this.fileName = fileName;
        this.basePath = basePath;
        this.args = args;
    }

    /**
     * Creates the shortcut with the Windows Script Host through PowerShell.
     *
     * @return the exit value of the command, -1 when the entry has no file.
     */
    public int createStartMenuEntry() {
        if (fileName == null) {
            Helper.writeToLogFile("Start menu entry [" + sectionName + "] has no fileName\n");
            return -1;
        }
        String folder = Helper.getRegistryKeyValue(Helper.START_MENU_REG_KEY_LOC, "Common Programs")
                + File.separator + Helper.startMenuEntryName;
        Helper.createTargetIfNeeded(folder);
        // A null title falls back to the section name, which also becomes the .lnk file name.
        String name = (title != null) ? title : sectionName;
        String link = folder + File.separator + name + ".lnk";
        String target = new File(directory, fileName).getPath();
        // A null or empty basePath means the install directory. Otherwise every
        // %COMMANDER_PRODROOT% is replaced, so "%COMMANDER_PRODROOT%\bin" with directory C:\prod
        // gives C:\prod\bin.
        String workDir = (basePath == null || basePath.length() == 0) ? directory
                : basePath.replace(PRODROOT, directory);
        String script = "$s = (New-Object -ComObject WScript.Shell).CreateShortcut(" + quote(link) + "); "
                + "$s.TargetPath = " + quote(target) + "; "
                + "$s.WorkingDirectory = " + quote(Helper.nativePath(workDir)) + "; "
                + "$s.Arguments = " + quote(args == null ? "" : args) + "; "
                + "$s.Save()";
        return Helper.executeCommand(new String[] { "powershell", "-NoProfile", "-Command", script });
    }

    // PowerShell single-quoted literal, with double quotes escaped for the Windows command line
    private static String quote(String s) {
        // Single quotes are doubled for PowerShell, and each double quote gets its preceding
        // backslashes doubled plus one more backslash, so it survives the Windows command line.
        // Example: it's "x" becomes 'it''s \"x\"'.
        return "'" + s.replace("'", "''").replaceAll("(\\\\*)\"", "$1$1\\\\\"") + "'";
    }
}
