package com.raltetor.px.lm;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.px.lm.identifier.LibraryId;
import com.raltetor.px.lm.identifier.LibraryIdFactory;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManager;
import com.raltetor.px.lm.manager.LibraryManagerException;
import com.raltetor.px.lm.manager.LibraryManagerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Library objects found by identifier over a list of library directories.
 */
public class PxLibraryManagerTest extends TestCase {

    private static final String NS = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1.4";

    private File lib1;
    private File lib2;

    /**
     * createTempFile reserves a unique name; deleting that file and making a directory at the same
     * path gives a fresh directory for each test.
     */
    private static File newDir() throws Exception {
        File dir = File.createTempFile("px-lib", "");
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    /**
     * Parent directories are made first so nested paths such as cpu/xsl/gen.xsl can be written.
     */
    private static void write(File dir, String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Every object has vendor v, library l and version 1.0, so only the root element (the type)
     * and the name tell objects apart.
     */
    private static String object(String root, String name) {
        return "<spirit:" + root + " xmlns:spirit=\"" + NS + "\"><spirit:vendor>v</spirit:vendor>"
            + "<spirit:library>l</spirit:library><spirit:name>" + name + "</spirit:name>"
            + "<spirit:version>1.0</spirit:version></spirit:" + root + ">";
    }

    @Override
    protected void setUp() throws Exception {
        lib1 = newDir();
        lib2 = newDir();
        write(lib1, "cpu/cpu.xml", object("component", "cpu"));
        // gen.xsl and notes.xml are not library objects; the xsl is looked up later by a path
        // relative to the cpu document.
        write(lib1, "cpu/xsl/gen.xsl", "<x/>");
        write(lib1, "notes.xml", "<notes/>");
        write(lib2, "bus/ahb.xml", object("busDefinition", "ahb"));
        write(lib2, "bus/ahb_rtl.xml", object("abstractionDefinition", "ahb_rtl"));
        write(lib2, "cfg.xml", object("designConfiguration", "top_cfg"));
    }

    /**
     * A new manager over lib1 then lib2 is made on each call.
     */
    private LibraryManager manager() throws LibraryManagerException {
        ArrayList<LibraryId> ids = new ArrayList<LibraryId>();
        ids.add(LibraryIdFactory.getLibraryId(lib1.getPath()));
        ids.add(LibraryIdFactory.getLibraryId(lib2.getPath()));
        return LibraryManagerFactory.getLibraryManager(ids);
    }

    public void testObjectsFoundByIdentifier() throws Exception {
        LibraryManager lm = manager();
        List<VLNVT> ids = lm.getObjectsIds();
        // The four are cpu, ahb, ahb_rtl and top_cfg; gen.xsl and notes.xml are not counted.
        assertEquals("the file that is no library object is left out", 4, ids.size());

        VLNVT cpu = VLNVTFactory.getComponentIdentifier("v", "l", "cpu", "1.0");
        List<LmDocumentId> docs = lm.getDocumentByVLNVT(cpu);
        assertEquals(1, docs.size());
        assertEquals(new File(lib1, "cpu/cpu.xml").getPath(), lm.getPhysicalFilePath(docs.get(0)));

        assertTrue(ids.contains(VLNVTFactory.getBusDefinitionIdentifier("v", "l", "ahb", "1.0")));
        assertTrue(ids.contains(VLNVTFactory.getVLNVTIdentifier("v", "l", "ahb_rtl", "1.0",
            SpiritObjectTypes.ABSTRACTION_DEF.toString())));
        assertTrue("design configuration, not design", ids.contains(VLNVTFactory.getVLNVTIdentifier("v", "l",
            "top_cfg", "1.0", SpiritObjectTypes.DESIGN_CONFIGURATION.toString())));
        // The type is part of the identifier: the same vendor, library, name and version as a bus
        // definition finds nothing.
        assertTrue("same name, other type", lm.getDocumentByVLNVT(
            VLNVTFactory.getBusDefinitionIdentifier("v", "l", "cpu", "1.0")).isEmpty());
    }

    public void testDocumentsRelativeToADocument() throws Exception {
        LibraryManager lm = manager();
        LmDocumentId cpu = lm.getDocumentByVLNVT(VLNVTFactory.getComponentIdentifier("v", "l", "cpu", "1.0")).get(0);
        // getDocumentId takes a path relative to the folder of the given document, locateDocument
        // one relative to the library root; both name the same file here.
        LmDocumentId xsl = lm.getDocumentId(cpu, "xsl/gen.xsl");
        assertEquals(lib1.getAbsolutePath(), xsl.getLibraryLocation());
        assertEquals("cpu" + File.separator + "xsl" + File.separator + "gen.xsl", xsl.getFileLocation());
        assertEquals(xsl, lm.locateDocument(cpu, "cpu/xsl/gen.xsl"));
        // A path that names no file throws LibraryManagerException.
        try {
            lm.getDocumentId(cpu, "missing.xsl");
            fail("a missing document");
        } catch (LibraryManagerException expected) {
        }
    }

    public void testNewFilesSeenAfterRefresh() throws Exception {
        LibraryManager lm = manager();
        assertEquals(4, lm.getObjectsIds().size());
        write(lib2, "mem.xml", object("component", "mem"));
        // The manager keeps what the first scan found, so a file written later is not seen yet.
        assertEquals("scanned once", 4, lm.getObjectsIds().size());
        // Refreshing the handler got for the same library id changes what lm reports, so the
        // manager uses that handler.
        com.raltetor.px.lm.handler.LibraryHandlerFactory.getLibraryHandler(
            LibraryIdFactory.getLibraryId(lib2.getPath())).refreshLibraryHandler();
        assertEquals(5, lm.getObjectsIds().size());
    }
}
