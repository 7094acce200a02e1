package com.raltetor.px.lm.manager;

import com.raltetor.px.lm.identifier.LibraryId;

import java.util.ArrayList;

/**
 * Makes library managers.
 */
public class LibraryManagerFactory {

    /**
     * Holds only static factory methods, so it is never instantiated.
     */
    private LibraryManagerFactory() {
    }

    /**
     * @return a manager of the libraries, searched in the order given
     * @throws LibraryManagerException a library has an unknown kind of handler
     */
    public static LibraryManager getLibraryManager(ArrayList<LibraryId> libraryIds) throws LibraryManagerException {
        // A new manager on every call, so two callers never share one through this factory.
        LibraryManager manager = new LibraryManager();
        manager.setLibraryList(libraryIds);
        return manager;
    }
}
