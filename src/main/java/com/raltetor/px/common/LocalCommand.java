package com.raltetor.px.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs a command line on this machine.
 */
public class LocalCommand {

    /**
     * Private: the class has only static methods and is never instantiated.
     */
    private LocalCommand() {
    }

    /** Runs the command line in the current directory; see doit(String, File). */
    public static int doit(String commandLine) throws IOException {
        return doit(commandLine, null);
    }

    /**
     * Runs the command line in the directory (null: the current one), passing its output on to this
     * program's standard output and error, and waits for it to end.
     * @return the command's exit value
     * @throws IOException the command cannot be started or the wait is interrupted
     */
    public static int doit(String commandLine, File directory) throws IOException {
        // Runtime.exec(String) splits the command line at whitespace, so quotes do not keep an
        // argument with spaces together.
        Process process = Runtime.getRuntime().exec(commandLine, null, directory);
        // Closing the command's input means a command that reads input sees its end rather than
        // waiting.
        process.getOutputStream().close();
        // Each output stream is copied on its own thread so a full pipe cannot stall the command
        // while waitFor blocks.
        Thread err = copy(process.getErrorStream(), System.err);
        Thread out = copy(process.getInputStream(), System.out);
        try {
            int exitValue = process.waitFor();
            // The joins make sure all output has been copied before the exit value is returned.
            out.join();
            err.join();
            return exitValue;
        } catch (InterruptedException e) {
            process.destroy();
            throw new IOException(e.getMessage(), e);
        }
    }

    private static Thread copy(final InputStream in, final OutputStream to) {
        Thread t = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                    // the command's output ends
                }
            }
        };
        t.start();
        return t;
    }
}
