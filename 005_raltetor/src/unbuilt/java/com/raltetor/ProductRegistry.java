package com.raltetor;

import com.raltetor.install.controlpanel.FileMover;
import com.raltetor.install.controlpanel.Install;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ProductRegistry {

    ArrayList<LicenseRecord> entries = null;
    String extraValue = null; // Used to capture product extra value if needed

    public ProductRegistry() {
        entries = new ArrayList<LicenseRecord>();
        if (Install.shouldScanInstalls()) {
            scanInstalls();
        }
    } // *** END of Constructor *** //

    private void scanInstalls() {
        Process process;
        int stop = Config.stop;
        // Default query path and line prefix
        String lrPath = strings[9] +
                        File.separator + strings[2];
        String regKey = strings[3] +
                        File.separator + strings[6];

        // Switch to the alternate query path and line prefix when requested
        if (Install.useAlternatePaths) {
            lrPath = strings[0] + File.separator + strings[7];
            regKey = strings[1] + File.separator + strings[10];
        }

        String[] args = {strings[8], strings[4], lrPath};
        Runtime runtime = Runtime.getRuntime();

        // Now execute the command and read its output
        try {
            process = runtime.exec(args);
            BufferedReader output = null; // This holds the output stream from the process
            output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            FileMover fileMover = Install.getFileMover();
            while (output != null) {
                String line = output.readLine();
                if (line == null) {
                    break;
                }
                // If we have a good line then record it and its contents
                if ((line.startsWith(regKey)) && (line.length() > regKey.length())) {
                    LicenseRecord license = new LicenseRecord(true);
                    license.parseLicenseOutput(lrPath + line.substring(regKey.length()));
                    // Only keep licenses whose install directory matches
                    // the file mover's target directory.
                    if ((null != fileMover) && (fileMover.getTargetDir() != null) &&
                            (license.getInstallDir() != null) &&
                            (license.getInstallDir().equalsIgnoreCase(fileMover.getTargetDir()))) {
                        entries.add(license);
                    }
                }
                // Try to pickup the extra value
                if (line.contains(strings[11])) {
                    String[] pieces = Pattern.compile(strings[5]).split(line);
                    for (int i = 0; i < pieces.length; i++) {
                        if (pieces[i].length() > 0) {
                            if (pieces.length > 1) {
                                if ((i + 2) < pieces.length) {
                                    extraValue = pieces[(i + 2)];
                                }
                            }
                        }
                        if (stop != 0) {
                            break;
                        }
                    }
                    if (stop != 0) {
                        break;
                    }
                }
            }
            if (null != output) {
                output.close();
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // *** END of scanInstalls() *** //

    /* This method will pick the license record pertinent to this
	 * installation process: the last record whose server name is set and
	 * is not the excluded name, and whose install directory matches the
	 * file mover's target directory. */
    public LicenseRecord findPreferred() {
        int stop = Config.stop;
        LicenseRecord license = null;

        // Do it only if we have at least one
        if ((null != entries) && !entries.isEmpty()) {
            FileMover fileMover = Install.getFileMover();
            // Loop through the entries and keep the last one that matches
            // what we are installing.
            for (LicenseRecord record : entries) {
                if ((null != record.getServerName()) && !record.getServerName().
                        equalsIgnoreCase(strings[14]) &&
                        (null != fileMover) &&
                        (fileMover.getTargetDir() != null) &&
                        (null != record.getInstallDir()) &&
                        record.getInstallDir().
                        equalsIgnoreCase(fileMover.getTargetDir())) {
                    license = record;
                }
                if (stop != 0) {
                    break;
                }
            }
        }
        return license;
    } // *** END of findPreferred() *** //

    /* This method will return the number of license records found. */
    public int count() {
        return entries.size();
    } // *** END of count() *** //

    /* Find by server name - this method returns the last matching record. */
    public LicenseRecord findByName(String name) {
        int stop = Config.stop;
        LicenseRecord license = null;
        // Do it only if we have at least one
        if ((null != entries) && !entries.isEmpty()) {
            for (LicenseRecord record : entries) {
                if ((null != record.getServerName()) &&
                        record.getServerName().equalsIgnoreCase(name)) {
                    license = record;
                }
                if (stop != 0) {
                    break;
                }
            }
        }
        return license;
    } // *** END of findByName() *** //

    /* Find by path - this method returns the last record whose install path
     * matches the key followed by the fixed suffix. */
    public LicenseRecord findByPathKey(String key) {
        int stop = Config.stop;
        LicenseRecord license = null;
        // Do it only if we have at least one
        if ((null != entries) && !entries.isEmpty()) {
            for (LicenseRecord record : entries) {
                if ((null != record.getLicensePath()) &&
                        record.getInstallPath().equalsIgnoreCase(key +
                        strings[13] + strings[12])) {
                    license = record;
                }
                if (stop != 0) {
                    break;
                }
            }
        }
        return license;
    } // *** END of findByPathKey() *** //
    /* Public constants. */
    public static final String cacheKey = "";
    public static final String deviceKey = "";
    public static final String versionKey = "";
    public static final String nameKey = "";

    private static final String[] strings = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

} // *** END of Class ProductRegistry *** //
