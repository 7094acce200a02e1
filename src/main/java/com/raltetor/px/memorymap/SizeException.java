package com.raltetor.px.memorymap;

import com.raltetor.px.design.PropertyStructureException;

/**
 * Thrown when a size or an offset given to a memory map node cannot be
 * placed: it is negative, or it lies outside a fixed range.
 */
public class SizeException extends PropertyStructureException {

    private static final long serialVersionUID = 1L;

    /**
     * @param msg the message
     */
    public SizeException(String msg) {
        // This extends PropertyStructureException, so callers catching that also catch size and
        // offset errors.
        super(msg);
    }
}
