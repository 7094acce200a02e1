/*
 * Downloads one file from the active server into baseDir as a Callable whose result is always
 * null; the outcome is reported through DownloadState and Swing updates instead. call builds the
 * URL, streams the body into a file that must lie under baseDir, subtracts the kilobytes read from
 * the shared DownloadState.remainingKb, posts ProgressUpdate and CompletionUpdate to the event
 * thread, then checks size or content. An IOException anywhere in a pass is retried after growing
 * pauses, and the loop also stops once DownloadState.isActive() turns false.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.NetUtil;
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

/**
 * Class to download a file from the server
 */
class FileDownloadTask implements Callable {

    private String fileName = null;
    private String baseDir = null;
    private String serverPath = null;

    final int bufferSize=64*1024;
    byte[] buffer=new byte[bufferSize];

    /**
     * retriesLeft counts down across attempts and is never reset, so with three, up to four
     * attempts run.
     */
    int maxRetries=3;
    int retriesLeft=maxRetries;
    long expectedKb=0;
    boolean verifyFlag=false;

    private static final String[] STRINGS;

    // The texts are stored XOR-encoded with a repeating five-character key.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        char[] key = {54, 4, 52, 8, 109};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    /**
     * Constructor for the FileDownload instance.
     */
    public FileDownloadTask(String serverPath, String fileName, String baseDir, long expectedKb, boolean verifyFlag) {

        this.fileName = fileName;
        this.baseDir = baseDir;
        this.serverPath = serverPath;
        this.expectedKb = expectedKb;
        this.verifyFlag = verifyFlag;
    }

    /**
     * Method to download the file
     */
    @Override
    public Object call() {

        boolean halt=EngineFlags.halt;

        // Only the IOException retry path sets this back to true, so success or any other
        // exception ends the loop after one pass.
        boolean keepTrying=true;

        while(keepTrying && DownloadState.isActive()) {
            keepTrying=false;
            try {
                // Connect to the server and download the selected file
                File f;
                BufferedInputStream bis=null;
                BufferedOutputStream bos=null;

                InputStream sourceIS=null;

                // Counts bytes read since the last progress report; they are turned into KB only
                // when reported.
                long transferredKb=0;
                long reduceKb=0;
                // Report threshold of about one hundredth of the total, in KB: totalKb 5000 gives
                // 50, so a report follows every 51200 bytes; below 100 total this is 0 and every
                // read reports.
                long step=DownloadState.totalKb/100;

                // Backslashes in the server root and serverPath become forward slashes so
                // backslash-separated paths form a URL path.
                URL url = new URL(NetUtil.buildUrl(STRINGS[7] + ServerSettings.active.getServerRoot().replace('\\', '/') + "" + serverPath.replace('\\', '/') + "" + fileName));

                if ( NetUtil.isDirectAccess(url.toString()) ) {
                    sourceIS = url.openStream();
                } else {
                    URLConnection uc = url.openConnection();
                    uc.setRequestProperty(STRINGS[8], NetUtil.getRequestPropertyValue());
                    sourceIS = uc.getInputStream();
                }

                bis = new BufferedInputStream(sourceIS);

                f = new File(baseDir+ File.separator + fileName);
                // Canonical paths reject a fileName that leads outside baseDir, such as one with
                // parent-directory steps; the IOException then takes the same retry path as a
                // network error.
                if (!isInsideBase(new File(baseDir + File.separator), f)) {
                    bis.close();
                    throw new IOException(fileName);
                }
                f.getParentFile().mkdirs();
                bos = new BufferedOutputStream(new FileOutputStream(f));

                int byteCount = bis.read(buffer, 0, bufferSize);
                while (byteCount != -1) {
                    transferredKb+=byteCount;
                    // addAndGet returns the new remaining total, which is handed to a
                    // ProgressUpdate that runs later on the Swing event thread.
                    if (transferredKb/1024 >= step) {
                        long totalTransferredKb=-1*transferredKb/1024;
                        reduceKb=DownloadState.remainingKb.addAndGet(totalTransferredKb);
                        transferredKb=0;
                        SwingUtilities.invokeLater(new ProgressUpdate(this, reduceKb));
                    }
                    bos.write(buffer, 0, byteCount);
                    byteCount = bis.read(buffer, 0, bufferSize);

                    if (halt) {
                        break;
                    }

                }

                bos.close();
                bis.close();

                // With verifyFlag the size must be within one KB, e.g. expectedKb 200 accepts 199
                // to 201 after integer division, and content is checked only when halt is set;
                // otherwise NetUtil.verifyFile alone decides.
                if (expectedKb>1) {
                    if (verifyFlag) {
                        long fileSizeKb=f.length()/1024;
                        if (!(fileSizeKb>=expectedKb-1 && fileSizeKb<=expectedKb+1)) {
                            throw new IOException();
                        }
                        if (halt && !NetUtil.verifyFile(f)) {
                            throw new IOException();
                        }
                    } else {
                        if (!NetUtil.verifyFile(f)) {
                            throw new IOException();
                        }
                    }
                }

                // Subtracts what was read after the last threshold report, so remainingKb covers
                // the whole file before completion is posted.
                long totalTransferredKb=-1*transferredKb/1024;
                reduceKb=DownloadState.remainingKb.addAndGet(totalTransferredKb);
                SwingUtilities.invokeLater(new CompletionUpdate(this, reduceKb));
            } catch ( IOException ioe ) {
                retriesLeft--;
                ioe.printStackTrace();

                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, STRINGS[0], Messages.getString(STRINGS[6]) + fileName + STRINGS[1] + ioe.toString()));
                // Pauses grow by ten seconds per failure (10, 20, 30 s); a fourth failure drives
                // retriesLeft to -1, shows the error dialog and marks the whole download
                // unsuccessful.
                if (retriesLeft < 0) {
                    Install.showMessage(1, STRINGS[10], new StringBuffer(Messages.getString(STRINGS[3])), new
                            StringBuffer(Messages.getString(STRINGS[2]) + fileName),
                            new MessageTextArea(Messages.getString(STRINGS[9])), 10);
                    DownloadState.success=false;
                    return null;

                } else {
                    keepTrying=true;
                    try {
                        Thread.sleep(10000 * (maxRetries - retriesLeft));
                    } catch (InterruptedException e) {
                        // Don't really care.
                    }
                    continue;
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, STRINGS[4], Messages.getString(STRINGS[5]) + fileName + STRINGS[11] + e.toString()));
                if (halt) {
                    return null;
                }
                // keepTrying is still false, so this continue leaves the loop: other exceptions
                // are logged once, not retried, and DownloadState.success is not touched.
                continue;
            }
        }

        return null;
    }

    /**
     * A trailing separator is added to the base so a sibling such as /data/app2 does not pass as
     * inside /data/app.
     */
    private static boolean isInsideBase(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

}
