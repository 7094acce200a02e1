package com.raltetor.px.lm.manager;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.lm.handler.LibraryHandler;
import com.raltetor.px.lm.handler.LibraryHandlerFactory;
import com.raltetor.px.lm.identifier.LibraryId;
import com.raltetor.px.lm.identifier.LmDocumentId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Looks up library objects and documents over an ordered list of libraries.
 */
public class LibraryManager {

    /**
     * The order sets lookup priority: earlier libraries win. Guarded by this manager's lock. The
     * handlers are shared through LibraryHandlerFactory.
     */
    private final List<LibraryHandler> handlers = new ArrayList<LibraryHandler>();
    /**
     * Copy-on-write lets listeners be added or removed without the lock, even while fire is
     * iterating.
     */
    private final List<LmLibraryChangeListener> listeners = new CopyOnWriteArrayList<LmLibraryChangeListener>();

    LibraryManager() {
    }

    /** Replaces the list of libraries and tells the listeners. */
    public synchronized void setLibraryList(ArrayList<LibraryId> libraryIds) throws LibraryManagerException {
        // All handlers are resolved before the list is touched, so an unknown handler kind leaves
        // the old list in place.
        List<LibraryHandler> list = new ArrayList<LibraryHandler>();
        for (LibraryId id : libraryIds) list.add(LibraryHandlerFactory.getLibraryHandler(id));
        handlers.clear();
        handlers.addAll(list);
        // Listeners run while this manager's lock is held.
        fire(LmLibraryListChangeEvent.EventType.LIBRARY_LIST_SET);
    }

    /** Appends the libraries not yet in the list; tells the listeners if notify is set. */
    public synchronized void extendLibraryList(ArrayList<LibraryId> libraryIds, boolean notify)
            throws LibraryManagerException {
        for (LibraryId id : libraryIds) {
            // An unknown handler kind stops the loop here, with the earlier libraries already
            // appended.
            LibraryHandler handler = LibraryHandlerFactory.getLibraryHandler(id);
            // contains compares handler instances, which the factory makes unique per identifier,
            // so repeated identifiers are added once.
            if (!handlers.contains(handler)) handlers.add(handler);
        }
        if (notify) fire(LmLibraryListChangeEvent.EventType.LIBRARY_LIST_EXTENDED);
    }

    public synchronized List<LibraryId> getLibrariesInList() {
        List<LibraryId> ids = new ArrayList<LibraryId>(handlers.size());
        for (LibraryHandler h : handlers) ids.add(h.getLibraryId());
        return ids;
    }

    public void addChangeListener(LmLibraryChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(LmLibraryChangeListener listener) {
        listeners.remove(listener);
    }

    private void fire(LmLibraryListChangeEvent.EventType type) {
        LmLibraryListChangeEvent event = new LmLibraryListChangeEvent(this, type);
        // Only list-change listeners are called.
        for (LmLibraryChangeListener l : listeners)
            if (l instanceof LmLibraryListChangeListener) ((LmLibraryListChangeListener) l).libraryListChanged(event);
    }

    /**
     * Returns a copy made under the lock, so callers can iterate without holding it. Libraries
     * whose directory is missing are left out.
     */
    private synchronized List<LibraryHandler> presentHandlers() {
        List<LibraryHandler> list = new ArrayList<LibraryHandler>();
        for (LibraryHandler h : handlers) if (h.isLibraryPresent()) list.add(h);
        return list;
    }

    /** @return the identifiers of the objects of all libraries (each once, in library order) */
    public List<VLNVT> getObjectsIds() {
        // Keeps the first occurrence, in library order. Duplicates are decided by VLNVT equality.
        Set<VLNVT> ids = new LinkedHashSet<VLNVT>();
        for (LibraryHandler h : presentHandlers()) {
            try {
                ids.addAll(h.getObjectsIds());
            } catch (LibraryManagerException vanished) {
                // the library's directory went away after the check: it holds nothing
            }
        }
        return new ArrayList<VLNVT>(ids);
    }

    /** @return the documents holding the object, in library order (none if no library has it) */
    public List<LmDocumentId> getDocumentByVLNVT(VLNVT vlnvt) {
        List<LmDocumentId> docs = new ArrayList<LmDocumentId>();
        for (LibraryHandler h : presentHandlers()) {
            // This call never throws. A library that has since vanished gives an empty list.
            docs.addAll(h.getDocumentsByVLNVT(vlnvt));
        }
        return docs;
    }

    /** @return the path of the document's file */
    public String getPhysicalFilePath(LmDocumentId documentId) throws LibraryManagerException {
        // The document does not have to belong to a listed library.
        File file = new File(documentId.getLibraryLocation(), documentId.getFileLocation());
        if (!file.isFile()) throw new LibraryManagerException(file.getPath() + ": no such document");
        return file.getPath();
    }

    public InputStream getFileStream(LmDocumentId documentId) throws LibraryManagerException {
        try {
            // The caller must close the returned stream.
            return new FileInputStream(getPhysicalFilePath(documentId));
        } catch (FileNotFoundException e) {
            throw new LibraryManagerException(e.getMessage(), e);
        }
    }

    /** @return a stream of the first document holding the object */
    public InputStream readObjectStream(VLNVT vlnvt) throws LibraryManagerException {
        List<LmDocumentId> docs = getDocumentByVLNVT(vlnvt);
        if (docs.isEmpty()) throw new LibraryManagerException(vlnvt + ": not in the libraries");
        // The first document comes from the earliest library in the list, and within it, from the
        // first found in scan order.
        return getFileStream(docs.get(0));
    }

    /**
     * @return the document at the path relative to the given document's
     * directory, identified within the library holding it
     */
    public LmDocumentId getDocumentId(LmDocumentId documentId, String relativePath) throws LibraryManagerException {
        // Paths are resolved against the document's own directory, and relativePath may contain
        // "..".
        File base = new File(documentId.getLibraryLocation(), documentId.getFileLocation()).getParentFile();
        LmDocumentId found = identify(new File(base, relativePath));
        if (found == null)
            throw new LibraryManagerException(relativePath + ": not found from " + documentId);
        return found;
    }

    /**
     * @return the document at the path relative to the given document's
     * directory, else relative to a library's root (in library order)
     */
    public LmDocumentId locateDocument(LmDocumentId documentId, String path) throws LibraryManagerException {
        try {
            return getDocumentId(documentId, path);
        } catch (LibraryManagerException notBeside) {
            for (LibraryHandler h : presentHandlers()) {
                LmDocumentId found = identify(new File(h.getLibraryId().getLibraryLocation(), path));
                if (found != null) return found;
            }
            // The error rethrown is the one from the relative lookup, not from the library roots.
            throw notBeside;
        }
    }

    /** The file as a document of the library (in the list, else the document's own) that holds it, or null. */
    private LmDocumentId identify(File file) {
        String path;
        try {
            // Only existing regular files can be identified.
            if (!file.isFile()) return null;
            // Canonical so that links and ".." are resolved before comparing with the roots.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        List<String> roots = new ArrayList<String>();
        for (LibraryHandler h : presentHandlers()) roots.add(h.getLibraryId().getLibraryLocation());
        for (String root : roots) {
            String canonicalRoot;
            try {
                canonicalRoot = new File(root).getCanonicalPath();
            } catch (IOException e) {
                continue;
            }
            // Appending the separator stops root /libs/a from matching /libs/ab/x.xml. With nested
            // libraries, the first root in list order wins.
            if (path.startsWith(canonicalRoot + File.separator))
                return new LmDocumentId(root, path.substring(canonicalRoot.length() + 1));
        }
        // A file outside every listed library is identified by its own directory and file name.
        return new LmDocumentId(file.getAbsoluteFile().getParent(), file.getName());
    }
}
