package com.raltetor.install.toolkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs a toolkit main (which ends with System.exit) in a child JVM with its own working folder,
 * as the product's install scripts run it.
 */
public class ChildJvm {

    public final int exitCode;
    public final String output;

    private ChildJvm(int exitCode, String output) {
        this.exitCode = exitCode;
        this.output = output;
    }

    /** A fresh working folder with an empty tmp/ in it. */
    public static File newWorkDir(String name) throws Exception {
        File dir = File.createTempFile("tk-" + name, "");
        // Deletes the temp file so its unique name can become a folder; mkdirs creates it and tmp/
        // together.
        dir.delete();
        new File(dir, "tmp").mkdirs();
        return dir;
    }

    public static ChildJvm run(File workDir, String... mainAndArgs) throws Exception {
        return run(workDir, "", null, mainAndArgs);
    }

    /** The same with the given console input and, when not null, these environment variables. */
    public static ChildJvm run(File workDir, String input, Map<String, String> env, String... mainAndArgs) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        // Lets classpath code reach sun.awt.shell; the child needs Java 9 or later for this
        // option.
        cmd.add("--add-exports");
        cmd.add("java.desktop/sun.awt.shell=ALL-UNNAMED");
        cmd.add("-cp");
        // Uses surefire's test class path when run under Maven, else this JVM's own class path.
        cmd.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(mainAndArgs));
        // stderr is merged into stdout, so output holds both in arrival order.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(workDir).redirectErrorStream(true);
        if (env != null) pb.environment().putAll(env);
        Process p = pb.start();
        OutputStream stdin = p.getOutputStream();
        // Closing stdin after the input gives a child that reads the console end of input instead
        // of a wait.
        stdin.write(input.getBytes());
        stdin.close();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The child gets at most 150 s.
        long end = System.currentTimeMillis() + 150000;
        byte[] buf = new byte[4096];
        while (System.currentTimeMillis() < end) {
            // Drains output while waiting so a child never blocks on a full pipe.
            while (in.available() > 0) {
                int n = in.read(buf);
                if (n > 0) out.write(buf, 0, n);
            }
            if (p.waitFor(100, TimeUnit.MILLISECONDS)) break;
        }
        // Still running at the time limit: the child is killed and the command and output so far
        // are reported.
        if (p.isAlive()) {
            p.destroyForcibly();
            throw new IllegalStateException("child JVM did not end: " + cmd + "\n" + out);
        }
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new ChildJvm(p.exitValue(), out.toString());
    }

    /** Contents of a file, or null if it does not exist. */
    public static String read(File file) throws Exception {
        if (!file.exists()) return null;
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // Decoded with the platform's default charset.
            return out.toString();
        } finally {
            in.close();
        }
    }
}
