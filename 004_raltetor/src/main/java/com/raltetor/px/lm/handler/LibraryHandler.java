package com.raltetor.px.lm.handler;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.px.common.utility.FileNotValidException;
import com.raltetor.px.lm.identifier.LibraryId;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManagerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a library that is a directory tree: every XML file in it that
 * holds a library object (see VLNVTFactory) is a document of the library.
 * The tree is scanned on first use and again on refreshLibraryHandler().
 */
public class LibraryHandler {

    private final LibraryId libraryId;
    private final File root;
    private Map<VLNVT, List<LmDocumentId>> documents = null;

    LibraryHandler(LibraryId libraryId) {
        this.libraryId = libraryId;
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

    /** @return the documents holding the object (none if it is not in the library) */
    public List<LmDocumentId> getDocumentsByVLNVT(VLNVT vlnvt) throws LibraryManagerException {
        List<LmDocumentId> found = scan().get(vlnvt);
        return found == null ? Collections.<LmDocumentId>emptyList() : Collections.unmodifiableList(found);
    }

    /** @return the path of the document's file */
    public String getPhysicalFilePath(LmDocumentId documentId) {
        return new File(documentId.getLibraryLocation(), documentId.getFileLocation()).getPath();
    }

    private synchronized Map<VLNVT, List<LmDocumentId>> scan() throws LibraryManagerException {
        if (documents == null) {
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
        java.util.Arrays.sort(files);
        for (File file : files) {
            String path = relative.length() == 0 ? file.getName() : relative + File.separator + file.getName();
            if (file.isDirectory()) {
                scan(file, path, map);
            } else if (file.getName().toLowerCase().endsWith(".xml")) {
                VLNVT vlnvt;
                try {
                    vlnvt = VLNVTFactory.getVLNVTIdentifier(new FileInputStream(file));
                } catch (FileNotValidException notALibraryObject) {
                    continue;
                } catch (IOException unreadable) {
                    continue;
                }
                List<LmDocumentId> list = map.get(vlnvt);
                if (list == null) map.put(vlnvt, list = new ArrayList<LmDocumentId>());
                list.add(new LmDocumentId(libraryId.getLibraryLocation(), path));
            }
        }
    }
}
