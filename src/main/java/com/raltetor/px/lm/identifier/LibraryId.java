package com.raltetor.px.lm.identifier;

/**
 * Identifies a library: its location and the kind of handler that reads it.
 */
public class LibraryId {

    private final String handlerId;
    private final String libraryLocation;

    /**
     * Package-private: made by LibraryIdFactory, which supplies a non-null handler kind and an
     * absolute location.
     */
    LibraryId(String handlerId, String libraryLocation) {
        this.handlerId = handlerId;
        this.libraryLocation = libraryLocation;
    }

    public String getHandlerId() {
        return handlerId;
    }

    /** @return the absolute path of the library's root directory */
    public String getLibraryLocation() {
        return libraryLocation;
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares the strings exactly. One directory reached through different absolute
        // paths, e.g. with ".." or a link, gives different identifiers.
        return other instanceof LibraryId && handlerId.equals(((LibraryId) other).handlerId)
                && libraryLocation.equals(((LibraryId) other).libraryLocation);
    }

    @Override
    public int hashCode() {
        return handlerId.hashCode() * 31 + libraryLocation.hashCode();
    }

    @Override
    public String toString() {
        return libraryLocation;
    }
}
