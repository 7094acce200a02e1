package com.raltetor.px.memorymap;

import java.io.PrintStream;

/**
 * An object that prints itself for debugging.
 */
public interface Dumpable {

    /**
     * @param p the stream to print on
     * @param indent prefix of every line printed
     */
    void dump(PrintStream p, String indent);
}
