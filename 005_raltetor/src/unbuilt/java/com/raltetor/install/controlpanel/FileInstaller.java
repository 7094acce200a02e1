/*
 * Installs versioned text resources into a local destination, taking each file's content from an
 * existing copy, an online repository, a zip archive, an offset inside a 7z archive, or the class
 * path. installFiles and loadResources are the entry points; both route text through
 * readAndVerify, which reads within a byte budget and, in online mode, checks a message digest
 * against NetUtil.settings, then through updateFile, which by default writes only when the parsed
 * version of the new text is newer. Names, charsets and paths all come from the static strings
 * table, which the static initializer fills before any method runs.
 * PersistentSettingsManager.legacyFlag, read at many steps, decides whether a step ends early or
 * falls through to the next source or write.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 
 * CP oriented file installer  
 * 
 */


public class FileInstaller {


    /**
     * Fixed-position table of names, charsets, paths and messages; every method reads it by index,
     * so reordering entries changes what each call site uses.
     */
    private static final String[] strings;
    // Decodes the XOR-encoded string table
    static {
        // Thirty slots filled in order 0 to 29: the first pass starts with index -1, hits default
        // and stores slot 0; then case k stores slot k+1 and sets the next slot to k+2, until case
        // 28 stores slot 29 and leaves the loop.
        String[] out = new String[30];
        String in = "";
        int index = -1;
        int outIndex = 0;
        decode:
        while (true) {
            // k keeps the pass number for the switch, while index is advanced only inside the
            // switch.
            int k = index;
            char[] c = in.toCharArray();
            int l = 0, ir = c.length;
            do {
                // The key cycles with period five by character position: position 7 gives 7 % 5 =
                // 2, so key 24, and position 10 gives key 118 again.
                int key = ((l % 5) == 0 ? 118 : (l % 5) == 1 ? 30 : (l % 5) == 2 ? 24 : (l % 5) == 3 ? 121 : 72);
                // XOR with the same key reverses itself, so each character is restored in place.
                c[l] = (char) (c[l] ^ key);
                l++;
            } while (l < ir);
            // Interning makes equal entries share one String instance.
            String s = (new String(c)).intern();
            switch (k){
                case 0:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 2;
                    index = k + 1;
                    continue;
                case 1:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 3;
                    index = k + 1;
                    continue;
                case 2:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 4;
                    index = k + 1;
                    continue;
                case 3:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 5;
                    index = k + 1;
                    continue;
                case 4:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 6;
                    index = k + 1;
                    continue;
                case 5:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 7;
                    index = k + 1;
                    continue;
                case 6:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 8;
                    index = k + 1;
                    continue;
                case 7:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 9;
                    index = k + 1;
                    continue;
                case 8:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 10;
                    index = k + 1;
                    continue;
                case 9:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 11;
                    index = k + 1;
                    continue;
                case 10:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 12;
                    index = k + 1;
                    continue;
                case 11:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 13;
                    index = k + 1;
                    continue;
                case 12:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 14;
                    index = k + 1;
                    continue;
                case 13:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 15;
                    index = k + 1;
                    continue;
                case 14:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 16;
                    index = k + 1;
                    continue;
                case 15:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 17;
                    index = k + 1;
                    continue;
                case 16:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 18;
                    index = k + 1;
                    continue;
                case 17:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 19;
                    index = k + 1;
                    continue;
                case 18:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 20;
                    index = k + 1;
                    continue;
                case 19:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 21;
                    index = k + 1;
                    continue;
                case 20:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 22;
                    index = k + 1;
                    continue;
                case 21:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 23;
                    index = k + 1;
                    continue;
                case 22:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 24;
                    index = k + 1;
                    continue;
                case 23:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 25;
                    index = k + 1;
                    continue;
                case 24:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 26;
                    index = k + 1;
                    continue;
                case 25:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 27;
                    index = k + 1;
                    continue;
                case 26:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 28;
                    index = k + 1;
                    continue;
                case 27:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 29;
                    index = k + 1;
                    continue;
                case 28:
                    out[outIndex] = s;
                    // The labelled break leaves the outer while; a plain break, as in default,
                    // would only leave the switch and start another pass.
                    break decode;
                default:
                    out[outIndex] = s;
                    in = "";
                    outIndex = 1;
                    index = 0;
                    break;
            }
        }
        strings = out;
    }
    
    /**
     * Copy packaged files to installation directory
     */
    public static void installFiles(String destDir) {
        // A null argument falls back to the configured install directory; if that is also null,
        // nothing is copied.
        if (null == destDir)
            destDir = AppSettings.getInstance().getInstallDir();
        if (null == destDir)
            return;
        // Sets the default status only when none is recorded, so an earlier status is kept;
        // copyResource may later raise it to primary or secondary.
        if (!Install.hasUpdateStatus())
            Install.setUpdateStatus(Install.UPDATE_STATUS_DEFAULT);
        String[] subDirs = AppSettings.getInstance().getSubDirectories();
        if (null != subDirs && subDirs.length > 0) {
            // Each subdirectory receives two resources; the array is fetched again from
            // AppSettings on every call inside the loop, so the index must stay valid for that
            // fresh array.
            for (int i = 0; i < subDirs.length; i++) {
                copyResource(destDir + File.separator + AppSettings.getInstance().getSubDirectories()[i], strings[10]);
                copyResource(destDir + File.separator + AppSettings.getInstance().getSubDirectories()[i], strings[13]);
                // With legacyFlag set, only the first subdirectory is filled, and control falls
                // through to the root copies below.
                if (PersistentSettingsManager.legacyFlag) {
                    break;
                }
            }
            // Without legacyFlag, filling the subdirectories ends the method, so the root copies
            // run only when the list is null or empty, or in legacy mode.
            if (!PersistentSettingsManager.legacyFlag) {
                return;
            }
        }
        copyResource(destDir, strings[11]);
        copyResource(destDir, strings[12]);
    }


    /**
     * Read resource from jar file and update local file resource if necessary
     */
    public static void loadResources() {
        // Each resource is read, verified and written before the next starts; a missing resource
        // does not stop the other.
        loadResource(strings[15]);
        loadResource(strings[14]);
    }

    private static void loadResource(String name) {
        try {
            // The path is strings[7] plus name on the system class path; an absent resource makes
            // getSystemResource return null, so openStream throws the NullPointerException caught
            // below.
            InputStream is = ClassLoader.getSystemResource(strings[7] + name).
                openStream();
            // 65536 bytes is the read budget, and the text is trimmed before version parsing.
            String s = readAndVerify(is, 65536, "");
            updateFile(s.trim(), name);
        } catch (IOException ex) {
            // Read or digest failures are printed, and this resource is skipped.
            ex.printStackTrace();
        } catch(NullPointerException npe) {
            // resource not found in jar
        }
    }
    
    /**
     * Finds the first usable source for fileName, reads it through readAndVerify and passes the
     * text to updateFile. Sources are tried in the order existing file, download, zip, 7z; the
     * labelled block readSource ends as soon as a stream is ready. The outer loop repeats only
     * after a failed download whose message equals strings[24].
     */
    private static void copyResource(String destDir, String fileName) {
        InputStream is = null;
        int byteLen = 0;
        boolean isArchiveArgument = false;
        boolean isArchive7zFile = false;
        // destDir itself may be a zip or 7z archive rather than a directory; these flags select
        // the archive branches below.
        if (Install.isZipArchive(destDir))
            isArchiveArgument = true;
        if (Install.is7zArchive(new File(destDir)))
            isArchive7zFile = true;
        boolean notDone = true;
        // downloadRetry counts 3, 2, 1, 0 over failed downloads, and the method gives up when it
        // drops below zero, so there are at most four attempts.
        int downloadRetry = 3;

        while (notDone) {
            // Cleared at the start of each pass, so any continue or normal completion ends the
            // loop unless the catch sets it again.
            notDone = false;
            try {	
                // The local candidate sits under destDir with strings[22] prefixed to the file
                // name; its path also forms the download URL below.
                File file = new File(destDir, strings[22] + fileName);
                readSource: {
                    // First look to see if file exists, just copy it if it does
                    if (file.exists()) {
                        // An existing entry that is not a regular file, such as a directory, stops
                        // the copy for this file.
                        if (!file.isFile()) {
                            return;
                        }
                        is = new FileInputStream(file);
                        // The file's length becomes the byte budget for readAndVerify.
                        byteLen = (int) file.length();
                        if (!PersistentSettingsManager.legacyFlag) {
                            break readSource;
                        }
                    }
                    // If file doesn't exist, download it or copy it from an archive
                    if (AppSettings.onlineMode) {
                        try {
                            // The URL joins strings[29] and the local path, with backslashes
                            // turned into slashes (a\b.txt becomes a/b.txt), and NetUtil resolves
                            // it; a result that is not a URL ends the copy.
                            String repoRoot = NetUtil.resolveUrl((strings[29] + file.getPath()).replace('\\','/'));
                            if (!NetUtil.isUrl(repoRoot)) {
                                return;
                            }
                            URL url = new URL(repoRoot);
                            FileOutputStream fos = null;
                            // With keepDownloadCopies on, the download is also saved under the
                            // work directory in the strings[27] folder, and TeeInputStream mirrors
                            // bytes into that file as they are read.
                            if (AppSettings.keepDownloadCopies) {
                                String resolveSinglePackage = 
                                    AppSettings.getInstance().getWorkDir() + File.separator +
                                    strings[27] + File.separator + fileName;
                                File testOut = new File(resolveSinglePackage);
                                if (testOut.exists()) {
                                    try {
                                        // An earlier saved copy is first backed up to its name
                                        // plus strings[25]; Files.copy without options refuses an
                                        // existing target, and that exception is ignored, so the
                                        // first backup is never replaced.
                                        Files.copy(
                                            testOut.toPath(),
                                            new File(resolveSinglePackage + strings[25]).toPath()
                                        );
                                    } catch(FileAlreadyExistsException faee) {
                                        // ignore existing backups
                                    }
                                }
                                // Parent folders are created before the output stream opens, since
                                // opening fails on a missing directory.
                                testOut.getParentFile().mkdirs();
                                fos = new FileOutputStream(testOut);
                            }
                            InputStream urlStream;
                            // Local URLs are opened directly; other URLs get a request header
                            // named strings[20], with a value from NetUtil, before the stream is
                            // read.
                            if (NetUtil.isLocalUrl(
                                    url.toString()
                                )
                            ) {
                                urlStream = url.openStream();
                            } else {
                                URLConnection urlc = url.openConnection();
                                urlc.setRequestProperty(
                                    strings[20],
                                    NetUtil.getRequestPropertyValue()
                                );
                                urlStream = urlc.getInputStream();
                            }
                            is = new TeeInputStream(urlStream, fos);
                            // A download's length is unknown, so 65536 bytes serves as its read
                            // budget.
                            byteLen = 65536;
                            if (PersistentSettingsManager.legacyFlag) {
                                return;
                            }
                            break readSource;
                        } catch (Exception e) {
                            // A failed download setup is printed; outside legacy mode, reading
                            // proceeds with whatever stream is already set.
                            e.printStackTrace();
                            if (!PersistentSettingsManager.legacyFlag) {
                                break readSource;
                            }
                        }
                    }
                    if (isArchiveArgument) {
                        ZipFile zipFile = new ZipFile(destDir);
                        String zipRelativeEntryName = null;
                        Enumeration e = zipFile.entries();
                        // Entries are matched by suffix, and the first match in enumeration order
                        // wins, so dir/b.txt satisfies a request for b.txt.
                        while (e.hasMoreElements()) {
                            String entryName = e.nextElement().toString();
                            if (entryName.endsWith(fileName)) {
                                zipRelativeEntryName = entryName;
                                break;
                            }
                        }
                        // No matching entry ends the copy.
                        if (zipRelativeEntryName == null) {
                            return;
                        }
                        ZipEntry zipEntry =
                            zipFile.getEntry(zipRelativeEntryName);
                        is = zipFile.getInputStream(zipEntry);
                        byteLen = (int) zipEntry.getSize();
                        if (!PersistentSettingsManager.legacyFlag) {
                            break readSource;
                        }
                    }
                    // Reached with no stream chosen, or in legacy mode; a destination that is not
                    // a 7z archive has nothing more to try.
                    if (!isArchive7zFile) {
                        return;
                    }
                    // ArchiveEntry supplies the member's offset and size inside the 7z file; the
                    // stream is moved to the offset, and the size becomes the budget.
                    ArchiveEntry aFile =
                        ArchiveEntry.findByNameSuffix(fileName);
                    if (null == aFile) {
                        return;
                    }
                    long offset = aFile.getOffset();
                    byteLen = (int) aFile.getSize();
                    File zFile = new File(destDir);
                    is = new FileInputStream(zFile);
                    long skipped = 0;
                    long total = offset;
                    // skip may move fewer bytes than asked, so the loop repeats with the
                    // remainder: with offset 1000, skipping 600 and then 400 leaves total 0 and
                    // ends the loop.
                    do {
                        skipped = is.skip(total);
                        // A skip of zero or less zeroes both counters, which meets the loop
                        // condition and leaves the stream where it is.
                        if(skipped <= 0) {
                            total = 0;
                            skipped = 0;
                            if (!PersistentSettingsManager.legacyFlag) {
                                continue;
                            }
                        }
                        total -= skipped;
                        skipped = 0;
                    } while (total != skipped);
                    if (PersistentSettingsManager.legacyFlag) {
                        return;
                    }
                }

                // Pull out version, compare with destination and update if necessary
                String srcData = readAndVerify(is, byteLen, fileName).trim();
                // The primary marker only records a status: outside legacy mode, continue re-tests
                // notDone, which is false, so the method ends without writing.
                if (srcData.equalsIgnoreCase(strings[23])) {
                    Install.setUpdateStatus(Install.UPDATE_STATUS_PRIMARY);
                    if (!PersistentSettingsManager.legacyFlag) {
                        continue;
                    }
                }
                // The secondary marker gets the same handling, with the secondary status.
                if (srcData.equalsIgnoreCase(strings[17])) {
                    Install.setUpdateStatus(Install.UPDATE_STATUS_SECONDARY);
                    if (!PersistentSettingsManager.legacyFlag) {
                        continue;
                    }
                }
                updateFile(srcData, fileName);
            } catch (IOException ex) {
                // Only online mode with a message equal to strings[24] counts as a retryable
                // download failure; other IOExceptions are printed and end the loop.
                if (AppSettings.onlineMode &&
                        strings[24].equals(ex.getMessage())) {
                    --downloadRetry;
                    // Each failed attempt is logged through CPMessageBroker, including the
                    // exception text.
                    CPMessageBroker.sendMessage(
                        CPLogHistoryMsg.getInstance(
                            8,
                            strings[28],
                            Messages.getString(strings[19]) + 
                            strings[26] +
                            ex.toString()
                        )
                    );
                    // After the last retry, the user is shown a message, and the copy is
                    // abandoned.
                    if (downloadRetry < 0) {
                        Install.showMessage(
                            1,
                            strings[21],
                            new StringBuffer(Messages.getString(strings[18])),
                            new StringBuffer(Messages.getString(strings[16])),
                            10
                        );
                        return;
                    }
                    // wait longer after each failed attempt before retrying
                    try {
                        // With downloadRetry at 2, 1 and 0, the delays are 1000 * (3 - 2) = 1 s,
                        // then 2 s, then 3 s.
                        Thread.sleep(
                            1000 * (3 - downloadRetry)
                        );
                    } catch(java.lang.InterruptedException ie) {
                        // no action
                    }
                    // The loop runs again from the first source once the exception has been
                    // printed below.
                    notDone = true;
                }
                ex.printStackTrace();
                if (PersistentSettingsManager.legacyFlag) {
                    return;
                }
            }
        }
    }

    private static void updateFile(String srcFileData, String fileName)
            throws IOException {
        String destFileData = null;
        // The target is strings[6] plus the lower-cased file name, so names that differ only in
        // case share one target.
        File destFile = new File(strings[6] + fileName.toLowerCase());
        
        if (destFile.exists()) {
            // A non-file at the target path is deleted, and nothing is written in this call.
            if (!destFile.isFile()) {
                destFile.delete();
                return;
            }
            int byteLen = (int) destFile.length();
            // Existing content is read through readAndVerify with its length as budget, so in
            // online mode that read is also digest-checked.
            destFileData = readAndVerify(new FileInputStream(destFile), byteLen, "");
        }
        String srcFileVersion = parseVersion(srcFileData);
        // Source text with no version marker is never written.
        if (null == srcFileVersion) {
            return;
        }
        if (null != destFileData) {
            String destFileVersion = parseVersion(destFileData);
            // Versions are compared as strings, character by character: existing 2.0 against new
            // 2.1 compares negative, so the file is rewritten; an unparsable existing version is
            // always replaced.
            if (null == destFileVersion || 
                    destFileVersion.compareTo(srcFileVersion) < 0) {
                writeFile(srcFileData, destFile);
            }
            if (!PersistentSettingsManager.legacyFlag) {
                return;
            }
        }
        // Reached when no destination existed, or in legacy mode after the comparison.
        writeFile(srcFileData, destFile);
    }
    
    /**
     * Decodes the stream with charset strings[2] one character at a time, stopping at end of
     * stream or once byteLen encoded bytes are counted, and feeds each character's bytes into a
     * digest.
     */
    private static String readAndVerify(InputStream inpStream, int byteLen, String name)
            throws IOException {
        BufferedReader is = new BufferedReader(new InputStreamReader(inpStream, strings[2]));
        // A one-character buffer lets the byte budget be charged per character.
        char[] ch = new char[1];
        StringBuffer sb = new StringBuffer();
        int charsLast = 0;
        int byteLenRemaining = byteLen;
        MessageDigest md = null;
        try {
            // If the algorithm is unavailable, md stays null, and both hashing and verification
            // are skipped.
            md = MessageDigest.getInstance(strings[0]);
        } catch (NoSuchAlgorithmException ex) {
        }
        try {
            // The read comes before the budget test, so once the budget is spent one more
            // character is read and discarded; with 10 bytes left, a character encoding to 3 bytes
            // leaves 7.
            while (-1 != ((charsLast = is.read(ch, 0, ch.length))) &&
                    byteLenRemaining > 0) {
                String chAsString = String.copyValueOf(ch, 0, charsLast);
                sb.append(chAsString);
                if (null != md) {
                    // The digest takes the character's bytes in strings[4], with the length taken
                    // from its encoding in strings[3].
                    md.update(chAsString.getBytes(strings[4]), 0,
                            chAsString.getBytes(strings[3]).length);
                }
                byteLenRemaining -= chAsString.getBytes(strings[5]).length;
                if (PersistentSettingsManager.legacyFlag) {
                    break;
                }
            }
        } catch (Exception e) {
            // A read failure is printed, and the text read so far is still verified and returned.
            e.printStackTrace();
        }
        if (null != is) {
            is.close();
        }
        // Verification runs only in online mode; a name with no property in NetUtil.settings skips
        // it, and a mismatch raises an IOException with message strings[1], which copyResource's
        // catch then examines.
        if (AppSettings.onlineMode && null != md) {
            // now verify digest if it exists in the properties file
            String expectedVerifyDigest;
            expectedVerifyDigest = NetUtil.settings.getProperty(name);
            String computedDigest = NetUtil.encodeDigest(md.digest());
            if (null != expectedVerifyDigest &&
                    !expectedVerifyDigest.equals(computedDigest)) {
                throw new IOException(strings[1]);
            }
        }
        return sb.toString();
    }
    
    /**
     * Leaves a read-only target unchanged, requires the parent to be a directory or creatable,
     * then writes the whole text in charset strings[8], replacing earlier content.
     */
    private static void writeFile(String data, File destFile) throws IOException {
        if (destFile.exists()) {
            if (!destFile.canWrite()) {
                return;
            }
        }
        File destDir = destFile.getParentFile();
        // A parent path that is a regular file, or a directory that cannot be created, skips the
        // write without an error.
        if (destDir.exists()) {
            if (!destDir.isDirectory()) {
                return;
            }
        } else {
            if (!destDir.mkdirs()) {
                return;
            }
        }
        FileOutputStream fos = new FileOutputStream(destFile);
        BufferedWriter os = new BufferedWriter(new OutputStreamWriter(fos, strings[8]));
        os.write(data);
        // Closing the writer flushes buffered text and closes fos beneath it, so the following
        // close acts on an already closed stream.
        os.close();
        fos.close();
    }
    
    /**
     * Returns the trimmed text after the last occurrence of marker strings[9], skipping
     * prefixLength characters from the marker's start, or null when the marker is absent.
     */
    private static String parseVersion(String data) {
        String returnData = null;
        int prefixLength = 4;
        // lastIndexOf picks the final marker, so text holding several versions reports the last
        // one.
        int beginIndex = data.lastIndexOf(strings[9]);
        if (beginIndex < 0) {
            return null;
        }
        int endIndex = data.indexOf("", beginIndex);
        if (endIndex < 0) {
            return null;
        }
        returnData = data.substring(beginIndex + prefixLength, endIndex).trim();
        return returnData;
    }
}
