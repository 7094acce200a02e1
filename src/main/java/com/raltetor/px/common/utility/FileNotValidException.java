package com.raltetor.px.common.utility;

/**
 * A file is not a valid document of the kind expected.
 */
public class FileNotValidException extends Exception {

    /**
     * Change it only when the serialized form stops being compatible.
     */
    private static final long serialVersionUID = 1L;

    public FileNotValidException(String message) {
        super(message);
    }
}
