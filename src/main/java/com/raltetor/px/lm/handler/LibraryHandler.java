package com.raltetor.px.lm.handler;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.px.common.utility.FileNotValidException;
import com.raltetor.px.lm.identifier.LibraryId;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManagerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a library that is a directory tree: every XML file in it that
 * holds a library object (see VLNVTFactory) is a document of the library.
 * The tree is scanned on first use and again on refreshLibraryHandler().
 * A new object is written to <vendor>/<library>/<name>/<version>/<name>.xml
 * under the library's directory (the parts that are set).
 */
public class LibraryHandler implements LibraryHandlerEdit {

    private final LibraryId libraryId;
    private final File root;
    /**
     * Null until scanned, and null again after a refresh. Once built, the map and its lists are
     * never changed; a refresh replaces the map. Guarded by this handler's lock.
     */
    private Map<VLNVT, List<LmDocumentId>> documents = null;

    LibraryHandler(LibraryId libraryId) {
        this.libraryId = libraryId;
        // The location comes from the identifier, which LibraryIdFactory makes absolute.
        this.root = new File(libraryId.getLibraryLocation());
    }

    public LibraryId getLibraryId() {
        return libraryId;
    }

    /** @return the name of the library's directory */
    public String getLibraryName() {
        return root.getName();
    }

    /** @return true if the library's directory exists */
    public boolean isLibraryPresent() {
        return root.isDirectory();
    }

    /** Forgets what was read, so the next query scans the library again. */
    public synchronized void refreshLibraryHandler() {
        documents = null;
    }

    /** @return the newest modification time of the library's files and directories */
    public long getLibraryModificationStamp() {
        return newest(root);
    }

    /**
     * Recursive. listFiles returns null for plain files and unreadable directories, so those count
     * only by their own time. A missing root gives 0.
     */
    private static long newest(File file) {
        long stamp = file.lastModified();
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children) stamp = Math.max(stamp, newest(child));
        return stamp;
    }

    /** @return the identifiers of the library's objects, in the order found */
    public List<VLNVT> getObjectsIds() throws LibraryManagerException {
        return new ArrayList<VLNVT>(scan().keySet());
    }

    /** @return the documents holding the object (none if it is not in the library, or the library is missing) */
    public List<LmDocumentId> getDocumentsByVLNVT(VLNVT vlnvt) {
        List<LmDocumentId> found;
        try {
            // Scanning throws when the root is not a directory.
            found = scan().get(vlnvt);
        } catch (LibraryManagerException missing) {
            // no library directory: it holds nothing
            found = null;
        }
        // Callers cannot change the cached list through the returned view.
        return found == null ? Collections.<LmDocumentId>emptyList() : Collections.unmodifiableList(found);
    }

    /**
     * @return the path of the document's file
     * @throws LibraryManagerException the document's file is not there
     */
    public String getPhysicalFilePath(LmDocumentId documentId) throws LibraryManagerException {
        File file = new File(documentId.getLibraryLocation(), documentId.getFileLocation());
        if (!file.isFile()) throw new LibraryManagerException(file.getPath() + ": no such document");
        return file.getPath();
    }

    public synchronized void addObject(InputStream object, VLNVT vlnvt, Boolean replace) throws LibraryManagerException {
        // The name is required because it becomes the file name.
        if (vlnvt.getName() == null)
            throw new LibraryManagerException(vlnvt + ": an object without a name cannot be added to " + root.getPath());
        // Created first so that an empty or new library can take its first object.
        root.mkdirs();
        List<LmDocumentId> existing = getDocumentsByVLNVT(vlnvt);
        File file;
        if (!existing.isEmpty()) {
            if (!Boolean.TRUE.equals(replace))
                throw new LibraryManagerException(vlnvt + ": already in the library " + root.getPath());
            // Only the first document found is written over. Other documents with the same
            // identifier stay as they are.
            file = new File(getPhysicalFilePath(existing.get(0)));
        } else {
            File directory = root;
            // Null or blank parts are skipped. For example, vendor "v", a null library, name "n"
            // and version "1.0" give v/n/1.0/n.xml.
            for (String part : new String[] { vlnvt.getVendor(), vlnvt.getLibrary(), vlnvt.getName(), vlnvt.getVersion() })
                if (part != null && part.trim().length() > 0) directory = new File(directory, part);
            // The result is not checked. If creation fails, it shows up as the IOException from
            // opening the file.
            directory.mkdirs();
            file = new File(directory, vlnvt.getName() + ".xml");
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // The caller's stream is read to its end and is not closed here.
                for (int n; (n = object.read(buffer)) > 0;) out.write(buffer, 0, n);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new LibraryManagerException(file.getPath() + ": " + e.getMessage(), e);
        }
        // Forces a rescan so the new object is listed.
        refreshLibraryHandler();
    }

    private synchronized Map<VLNVT, List<LmDocumentId>> scan() throws LibraryManagerException {
        if (documents == null) {
            // Throwing leaves documents null, so the next call tries again.
            if (!root.isDirectory())
                throw new LibraryManagerException(root.getPath() + ": not a library directory");
            Map<VLNVT, List<LmDocumentId>> map = new LinkedHashMap<VLNVT, List<LmDocumentId>>();
            scan(root, "", map);
            documents = map;
        }
        return documents;
    }

    private void scan(File directory, String relative, Map<VLNVT, List<LmDocumentId>> map) {
        File[] files = directory.listFiles();
        if (files == null) return;
        // Sorting keeps the scan order, and so the order of documents per identifier, the same
        // across scans.
        java.util.Arrays.sort(files);
        for (File file : files) {
            // Relative path with platform separators, e.g. "v/n/1.0/n.xml".
            String path = relative.length() == 0 ? file.getName() : relative + File.separator + file.getName();
            if (file.isDirectory()) {
                scan(file, path, map);
            } else if (file.getName().toLowerCase().endsWith(".xml")) {
                VLNVT vlnvt;
                try {
                    InputStream in = new FileInputStream(file);
                    try {
                        vlnvt = VLNVTFactory.getVLNVTIdentifier(in);
                    } finally {
                        in.close();
                    }
                } catch (FileNotValidException notALibraryObject) {
                    // Files that are not library objects, or cannot be read, are skipped without
                    // notice.
                    continue;
                } catch (IOException unreadable) {
                    continue;
                }
                // Several files may hold the same identifier. All of them are kept, in scan order.
                List<LmDocumentId> list = map.get(vlnvt);
                if (list == null) map.put(vlnvt, list = new ArrayList<LmDocumentId>());
                list.add(new LmDocumentId(libraryId.getLibraryLocation(), path));
            }
        }
    }
}
