package com.raltetor.px.lm.manager;

/**
 * A library or a document of it cannot be found or read.
 */
public class LibraryManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public LibraryManagerException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace is not lost.
     */
    public LibraryManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
