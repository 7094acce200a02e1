/*
 * Downloads one file, built from the server path, remoteBase and fileName, into baseDir, as a
 * Callable that keeps going only while DownloadManager reports it is running. Each attempt opens a
 * signed URL with or without an auth header, refuses destinations outside baseDir, copies in 64
 * KiB reads, subtracts progress from the shared DownloadManager.remainingKb and posts it to the
 * Swing event thread. The file is then checked by size or as a zip. I/O failures are logged and
 * retried after growing delays; after the last one a dialog is shown and DownloadManager.enabled
 * is cleared. call returns null on every path.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.LicenseNetworkCheck;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

class DownloadTask implements Callable {

    private String fileName = null;
    private String baseDir = null;
    private String remoteBase = null;

    /**
     * One buffer per task, reused by every retry.
     */
    final int bufferSize = 65536 * 1;
    byte[] buffer = new byte[bufferSize];

    /**
     * With 3, an attempt may fail three times and still retry, so up to four attempts run.
     */
    int maxRetries = 3;
    int retriesLeft = maxRetries;
    /**
     * Expected size in kilobytes; a value of 1 or less skips the post-download check.
     */
    long expectedKb = 0;
    /**
     * Selects the size check when true and the zip check when false.
     */
    boolean verifySize = false;

    // Strings are stored XOR-encoded; see decode().
    private static final String[] TEXT = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    public DownloadTask(String rembase, String file,
                        String dir, long size, boolean verify) {

        fileName = file;
        baseDir = dir;
        remoteBase = rembase;
        expectedKb = size;
        verifySize = verify;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0: key = 46; break;
                case 1: key = 53; break;
                case 2: key = 112; break;
                case 3: key = 67; break;
                default: key = 54; break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A separator is appended so that a base of /opt/app does not accept /opt/apple/x; canonical
     * paths resolve .. and links before comparing.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public Object call() {
        String systemLine = null;

        boolean more;

	        // Only the retry branch sets more again, so success or a non-I/O failure ends the
	        // loop.
	        for( more = true; more && DownloadManager.isRunning(); ) {

	        more = false;

            try {

	       	long temp = 0;
                systemLine = EngineState.handler.getServerPath();

                // Backslashes in both path parts become forward slashes for the URL.
                URL url = new URL(LicenseNetworkCheck.signUrlWithKeys(
                  TEXT[2]
                  + systemLine.replace('\\', '/') + ""
                  + remoteBase.replace('\\', '/') + ""
                  + fileName));

                InputStream stream = null;
                if (LicenseNetworkCheck.isKnownHost(url.toString())) {
                    // Known hosts are opened without the extra header
                    stream = url.openStream();
                } else {
                    // Otherwise, using header authentication
                    URLConnection connection =
                      url.openConnection();
                        connection.setRequestProperty(
                          TEXT[6],
                           LicenseNetworkCheck.buildAuthHeader());
                    stream = connection.getInputStream();
                }
                BufferedInputStream in = new BufferedInputStream(stream);

                //setup the file destination
                File destination =
                  new File( baseDir + File.separator + fileName );
                // A fileName whose .. parts escape baseDir is rejected; the
                // IllegalArgumentException reaches the general catch, so it is logged and not
                // retried.
                if (!isInside(new File(baseDir + File.separator), destination)) {
                    in.close();
                    throw new IllegalArgumentException(fileName);
                }
                  // Creates any subdirectories named inside fileName.
                  destination.getParentFile().mkdirs();

                //set up file output stream
                BufferedOutputStream out =
                    new BufferedOutputStream(
                          new FileOutputStream(destination));

                //read in and write out
                int bytes_read = -1;
                // Progress is sent in steps of one percent of the total, e.g. totalKb 50,000 gives
                // 500 KB; a total under 100 KB gives 0, so every read sends an update.
                long updateInterval = DownloadManager.totalKb / 100; // one percent
                long kb_read = 0;
                long kb_to_remove = 0;

                bytes_read = in.read(buffer, 0, bufferSize);
                while(bytes_read != -1) {
                    // Despite its name, kb_read counts bytes; it is turned into kilobytes where it
                    // is compared and subtracted.
                    kb_read += bytes_read;
                    // With full 64 KiB reads and a 500 KB step, the eighth read reaches 524,288
                    // bytes, so 512 KB is subtracted and the count restarts.
                    if((kb_read / 1024) >= updateInterval) {
                        kb_to_remove =
                           -1L * kb_read / 1024;
                        kb_read = 0;
                        // remainingKb is shared by all tasks; addAndGet makes the decrement atomic
                        // and returns the new total for the progress update.
                        temp =
                            DownloadManager.remainingKb.addAndGet(
				kb_to_remove );

			SwingUtilities.invokeLater(new ProgressUpdateA(this, temp));

                    }
                    out.write(buffer, 0, bytes_read);

                    bytes_read =
                        in.read(buffer, 0, bufferSize);
                }
                out.close();
                in.close();

                // Sizes may differ by one kilobyte either way, e.g. expectedKb 200 accepts 199 to
                // 201; a failed check throws an IOException and so leads to a retry.
                if (expectedKb > 1) {
                    // Check the size
                    if (verifySize) {
                        long actualKb = destination.length() / 1024;
                        if (actualKb < expectedKb - 1 ||
                            actualKb > expectedKb + 1) {
                            // Wrong size
                            throw new IOException();
                        }
                    } else if (!LicenseNetworkCheck.isValidZip(destination)) {
                        throw new IOException();
                    }
                }

                  // Subtracts the bytes read since the last step, in whole kilobytes, only after
                  // the file has passed its checks.
                  temp =
                    DownloadManager.remainingKb.addAndGet(
				-1L * kb_read / 1024 );

               SwingUtilities.invokeLater(new ProgressUpdateB(this, temp));

            } catch(IOException ioe) {

                retriesLeft -= 1;
                ioe.printStackTrace();
                CPLogHistoryMsg pLHM =
                    CPLogHistoryMsg.getInstance(
                            8,
                            TEXT[9],
                            Messages.getString(TEXT[5])
                            + fileName + TEXT[3] + ioe.toString());

                    CPMessageBroker.sendMessage(pLHM);

                if (retriesLeft >= 0) {
                    // Wait some time before retrying
                    try {
                        // The delay grows with each failure: 10 s after the first, then 20 s, then
                        // 30 s; an interrupt only ends the wait early.
                        Thread.sleep(10000 * (maxRetries - retriesLeft));
                    } catch (InterruptedException e) {}
                    more = true;
                } else {
                    // We're through retrying
                    Install.showMessage(
                      1,
                      TEXT[4],
                      new StringBuffer(
                        Messages.getString(TEXT[0])),
                      new StringBuffer(
                        Messages.getString(TEXT[1])
                          + fileName),
                      new InfoTextArea(
                        Messages.getString(TEXT[7])),
                        10);

                    // Clears the shared flag and ends this task without further retries.
                    DownloadManager.enabled = false;
                    return null;
                }
            } catch(Exception e) {
                // Other failures are logged with a different message and are not retried.
                e.printStackTrace();
                    CPLogHistoryMsg pLHM =
                        CPLogHistoryMsg.getInstance(
                            8,
                            TEXT[10],
                            Messages.getString(TEXT[8])
                            +  fileName
                            + TEXT[11] + e.toString());

                    CPMessageBroker.sendMessage(pLHM);
            }
        }

        return null;
    }

}
