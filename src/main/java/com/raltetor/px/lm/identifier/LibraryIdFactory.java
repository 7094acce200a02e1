package com.raltetor.px.lm.identifier;

import java.io.File;

/**
 * Makes library identifiers.
 */
public class LibraryIdFactory {

    /** Handler of a library that is a directory tree of XML files (the only kind there is). */
    public static final String DIRECTORY_HANDLER = "directory";

    private LibraryIdFactory() {
    }

    /** @return the identifier of the directory library at the location */
    public static LibraryId getLibraryId(String libraryLocation) {
        return getLibraryId(null, libraryLocation);
    }

    /**
     * @param handlerId kind of handler; null for the directory handler
     * @return the identifier of the library at the location
     */
    public static LibraryId getLibraryId(String handlerId, String libraryLocation) {
        // The path is made absolute but not canonical. "lib" run from /work gives /work/lib, and
        // ".." segments stay in the path.
        return new LibraryId(handlerId == null ? DIRECTORY_HANDLER : handlerId,
                new File(libraryLocation).getAbsolutePath());
    }
}
