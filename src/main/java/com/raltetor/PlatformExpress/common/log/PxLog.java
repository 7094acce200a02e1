package com.raltetor.PlatformExpress.common.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The PX log.  Every message has a level; it is printed on the console
 * stream when its level is at or above the log mask, and always written to
 * the log file once init() has opened one.  Lower masks show more:
 * 2 shows the synchronisation trace, 4 debugging, 8 information,
 * 14 only warnings and errors.
 */
public class PxLog {

    /**
     * Levels are only compared with the mask, so their order matters more than their values. A
     * mask between two levels acts like the next level up: 10 shows only WARN, ERROR and FATAL.
     */
    private static final int SYNC = 2;
    private static final int DEBUG = 4;
    private static final int INFO = 8;
    private static final int WARN = 14;
    private static final int ERROR = 16;
    private static final int FATAL = 32;

    /**
     * Filters only the console. Every level still goes to dout.
     */
    private static int logMask = INFO;

    /** Console stream; the System.out of the time this class was loaded. */
    private static PrintStream printStream = System.out;

    /** The log file, null until init() opens it. */
    private static OutputStream logFile = null;

    /** Raw output to the log file (drops what is written before init()). */
    public static final PrintStream dout = new PrintStream(new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            // Bytes written while no file is open are discarded, not buffered.
            if (logFile != null) logFile.write(b);
        }
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (logFile != null) logFile.write(b, off, len);
        }
        @Override
        public void flush() throws IOException {
            // dout is built with autoflush, so each println flushes through to the file.
            if (logFile != null) logFile.flush();
        }
    }, true);

    private PxLog() {
    }

    /**
     * Opens the log file in the given directory (the user's PX settings
     * directory), appending to it.
     * @param directory directory of the log file
     * @throws IOException the file cannot be opened
     */
    public static synchronized void init(String directory) throws IOException {
        // The file is always named px.log. Appending keeps the lines of earlier runs.
        File file = new File(directory, "px.log");
        // The new file is opened before the old one is closed. If opening throws, logging goes on
        // to the old file.
        OutputStream old = logFile;
        // init() holds the same class monitor as log(), logFileOnly() and exception(), so the swap
        // cannot fall inside one of their lines.
        logFile = new FileOutputStream(file, true);
        if (old != null) old.close();
    }

    public static int getLogMask() {
        return logMask;
    }

    /**
     * Lower masks show more on the console. The file gets every message regardless.
     */
    public static void setLogMask(int mask) {
        logMask = mask;
    }

    /** Sets the console stream the messages are printed on. */
    public static void setPrintStream(PrintStream stream) {
        // Must not be null, or log() fails on the first message at or above the mask.
        printStream = stream;
    }

    /** @return the current time as the prefix of a log line */
    public static String getTimePrefix() {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and this runs
        // outside the lock. The time is in milliseconds and local time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    public static void log(Object source, String message, int level) {
        // The line is formatted before locking, so the lock only keeps console and file lines
        // whole and in the same order.
        String line = getTimePrefix() + " " + levelName(level) + " " + sourceName(source) + message;
        synchronized (PxLog.class) {
            if (level >= logMask) printStream.println(line);
            dout.println(line);
        }
    }

    /** Writes the message to the log file only. */
    public static void logFileOnly(Object source, String message) {
        synchronized (PxLog.class) {
            // Lines written here carry no level name.
            dout.println(getTimePrefix() + " " + sourceName(source) + message);
        }
    }

    /**
     * Traces entering (start true) and leaving a synchronised section.
     */
    public static void syncLog(Object source, boolean start, String message) {
        // Mark "> " on entry and "< " on exit, with the thread name, so interleaved sections can
        // be paired. The console shows them only at mask 2 or lower.
        log(source, (start ? "> " : "< ") + Thread.currentThread().getName() + " " + message, SYNC);
    }

    public static void debug(Object source, String message) {
        log(source, message, DEBUG);
    }

    public static void info(Object source, String message) {
        log(source, message, INFO);
    }

    public static void msg(Object source, String message) {
        log(source, message, INFO);
    }

    public static void warn(Object source, String message) {
        log(source, message, WARN);
    }

    public static void error(Object source, String message) {
        log(source, message, ERROR);
    }

    public static void fatal(Object source, String message) {
        log(source, message, FATAL);
    }

    /** Logs an exception as an error; its stack trace goes to the log file, and to the console while debugging. */
    public static void exception(Object source, Throwable e) {
        // The error line and the stack trace are written under separate locks, so another thread's
        // line may fall between them.
        log(source, e.toString(), ERROR);
        synchronized (PxLog.class) {
            // The trace reaches the console only when the mask is 4 or lower. The error line
            // itself shows up to mask 16.
            if (DEBUG >= logMask) e.printStackTrace(printStream);
            e.printStackTrace(dout);
        }
    }

    /**
     * A level gets the name of the highest named level not above it: 10 gives INFO, and anything
     * below 4 gives TRACE.
     */
    private static String levelName(int level) {
        return level >= FATAL ? "FATAL" : level >= ERROR ? "ERROR" : level >= WARN ? "WARN"
                : level >= INFO ? "INFO" : level >= DEBUG ? "DEBUG" : "TRACE";
    }

    /**
     * A null source gives no prefix. A Class names itself rather than java.lang.Class, so
     * Foo.class and a Foo instance print the same name.
     */
    private static String sourceName(Object source) {
        if (source == null) return "";
        Class<?> c = source instanceof Class ? (Class<?>) source : source.getClass();
        return c.getName() + ": ";
    }
}
