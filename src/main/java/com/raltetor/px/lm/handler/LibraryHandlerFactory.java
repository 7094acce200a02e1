package com.raltetor.px.lm.handler;

import com.raltetor.px.lm.identifier.LibraryId;
import com.raltetor.px.lm.identifier.LibraryIdFactory;
import com.raltetor.px.lm.manager.LibraryManagerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one handler per library.
 */
public class LibraryHandlerFactory {

    /**
     * One handler per identifier, kept for the life of the class. Sharing it means every user
     * shares its cache and lock. Guarded by the class lock.
     */
    private static final Map<LibraryId, LibraryHandler> handlers = new HashMap<LibraryId, LibraryHandler>();

    private LibraryHandlerFactory() {
    }

    /**
     * @return the handler of the library
     * @throws LibraryManagerException the library's kind of handler is unknown
     */
    public static synchronized LibraryHandler getLibraryHandler(LibraryId libraryId) throws LibraryManagerException {
        // Other handler kinds are rejected before anything is cached.
        if (!LibraryIdFactory.DIRECTORY_HANDLER.equals(libraryId.getHandlerId()))
            throw new LibraryManagerException(libraryId.getHandlerId() + ": unknown library handler");
        LibraryHandler handler = handlers.get(libraryId);
        // Equal identifiers get the same instance. LibraryManager depends on this, since its
        // contains check on handlers falls back to identity.
        if (handler == null) handlers.put(libraryId, handler = new LibraryHandler(libraryId));
        return handler;
    }

    /**
     * @return the handler of the library, which can also write objects into it
     * @throws LibraryManagerException the library's kind of handler is unknown
     */
    public static LibraryHandlerEdit getEditableLibraryHandler(LibraryId libraryId) throws LibraryManagerException {
        return getLibraryHandler(libraryId);
    }
}
