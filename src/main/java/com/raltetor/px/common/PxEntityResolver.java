package com.raltetor.px.common;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the entities and relative paths of a document: against the
 * document's own directory first, then along a search path.
 */
public class PxEntityResolver implements EntityResolver {

    private final File directory;
    private final Path path;

    /** @param pathname path of the document whose references are resolved */
    public PxEntityResolver(String pathname) {
        this(pathname, null);
    }

    /**
     * @param pathname path of the document whose references are resolved
     * @param path search path for what is not found beside the document (may be null)
     */
    public PxEntityResolver(String pathname, Path path) {
        // The absolute form gives a relative pathname a parent directory too. A null pathname
        // leaves only the search path.
        this.directory = pathname == null ? null : new File(pathname).getAbsoluteFile().getParentFile();
        this.path = path;
    }

    /**
     * @param location a path, absolute or relative to the document
     * @return the absolute path of the file found, or the location unchanged
     */
    public String resolvePath(String location) {
        if (location == null) return null;
        File file = new File(location);
        // Absolute locations are returned even if no file exists there, and the search path is not
        // consulted.
        if (file.isAbsolute()) return file.getAbsolutePath();
        if (directory != null) {
            file = new File(directory, location);
            if (file.exists()) return file.getAbsolutePath();
        }
        if (path != null) {
            String found = path.locatePath(location);
            if (found != null) return found;
        }
        // Returned as given when nothing is found, so it is then read relative to the working
        // directory.
        return location;
    }

    /**
     * @return a source for a local file the system id names, or null to let
     * the parser resolve it
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        if (systemId == null) return null;
        String location = systemId;
        if (systemId.startsWith("file:")) {
            try {
                // A file URI goes through the same lookup as a plain path. A malformed one returns
                // null, and the parser resolves it itself.
                location = new File(new URI(systemId)).getPath();
            } catch (Exception e) {
                return null;
            }
        } else if (systemId.indexOf(':') > 1) {
            return null;                                      // another URL scheme
        }
        File file = new File(resolvePath(location));
        // Missing files and directories return null, so the parser's default resolution applies.
        if (!file.isFile()) return null;
        InputSource source = new InputSource(file.toURI().toString());
        source.setPublicId(publicId);
        return source;
    }
}
