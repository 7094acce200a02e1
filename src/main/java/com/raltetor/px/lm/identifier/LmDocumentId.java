package com.raltetor.px.lm.identifier;

/**
 * Identifies a document of a library: the library's location and the
 * document's path relative to it.
 */
public class LmDocumentId {

    private final String libraryLocation;
    private final String fileLocation;

    /**
     * The file location is relative to the library, with platform separators, as the scan builds
     * it.
     */
    public LmDocumentId(String libraryLocation, String fileLocation) {
        this.libraryLocation = libraryLocation;
        this.fileLocation = fileLocation;
    }

    public String getLibraryLocation() {
        return libraryLocation;
    }

    /** @return the path of the document relative to the library location */
    public String getFileLocation() {
        return fileLocation;
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares the strings, so one file under two spellings counts as two documents.
        // Neither field may be null.
        return other instanceof LmDocumentId && libraryLocation.equals(((LmDocumentId) other).libraryLocation)
                && fileLocation.equals(((LmDocumentId) other).fileLocation);
    }

    @Override
    public int hashCode() {
        return libraryLocation.hashCode() * 31 + fileLocation.hashCode();
    }

    @Override
    public String toString() {
        // E.g. "/libs/a" and "v/n.xml" give "/libs/a/v/n.xml" on Unix.
        return libraryLocation + java.io.File.separator + fileLocation;
    }
}
