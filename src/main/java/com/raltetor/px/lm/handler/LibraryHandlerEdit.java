package com.raltetor.px.lm.handler;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.lm.manager.LibraryManagerException;

import java.io.InputStream;

/**
 * A library handler that can also write objects into its library.
 */
public interface LibraryHandlerEdit {

    /**
     * Writes a library object into the library.
     *
     * @param object the object's document
     * @param vlnvt the object's identifier
     * @param replace whether an object of the same identifier already in the library is written over
     * @throws LibraryManagerException the object is already in the library and replace is not set,
     *             or the document cannot be written
     */
    void addObject(InputStream object, VLNVT vlnvt, Boolean replace) throws LibraryManagerException;
}
