package com.raltetor.px.lm.handler;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.px.lm.identifier.LibraryIdFactory;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManagerException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import junit.framework.TestCase;

/**
 * A library object written into a directory library, as the hierarchical
 * component creator adds the component it makes.
 */
public class LibraryHandlerEditTest extends TestCase {

    private static final String NS = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1.4";

    private static final VLNVT CPU = VLNVTFactory.getComponentIdentifier("v", "l", "cpu", "1.0");

    private File lib;

    /**
     * The identifier is always v:l:cpu:1.0; only the description changes, so a test can tell which
     * write is on disk.
     */
    private static ByteArrayInputStream component(String description) throws Exception {
        String text = "<spirit:component xmlns:spirit=\"" + NS + "\"><spirit:vendor>v</spirit:vendor>"
            + "<spirit:library>l</spirit:library><spirit:name>cpu</spirit:name>"
            + "<spirit:version>1.0</spirit:version><spirit:description>" + description
            + "</spirit:description></spirit:component>";
        return new ByteArrayInputStream(text.getBytes("UTF-8"));
    }

    /**
     * One read may return fewer bytes than asked, so it loops until the whole file length is in.
     */
    private static String read(String path) throws Exception {
        FileInputStream in = new FileInputStream(path);
        byte[] bytes = new byte[(int) new File(path).length()];
        int n = 0;
        while (n < bytes.length) n += in.read(bytes, n, bytes.length - n);
        in.close();
        return new String(bytes, "UTF-8");
    }

    @Override
    protected void setUp() throws Exception {
        lib = File.createTempFile("px-lib", "");
        lib.delete();
        // The library folder does not exist yet, so adding the first object must create it.
        lib = new File(lib, "library");
    }

    private LibraryHandler handler() throws LibraryManagerException {
        return (LibraryHandler) LibraryHandlerFactory.getEditableLibraryHandler(LibraryIdFactory.getLibraryId(lib.getPath()));
    }

    public void testNewObjectIsFoundInTheLibrary() throws Exception {
        LibraryHandler handler = handler();
        // The third argument says whether an object already in the library may be replaced.
        handler.addObject(component("first"), CPU, Boolean.TRUE);

        List<LmDocumentId> docs = handler.getDocumentsByVLNVT(CPU);
        assertEquals(1, docs.size());
        String path = handler.getPhysicalFilePath(docs.get(0));
        // A new object is written at vendor/library/name/version/name.xml under the library.
        assertEquals(new File(lib, "v/l/cpu/1.0/cpu.xml").getPath(), path);
        assertTrue(read(path).contains("first"));
    }

    public void testObjectAlreadyInTheLibraryIsReplacedOnlyWhenAsked() throws Exception {
        LibraryHandler handler = handler();
        handler.addObject(component("first"), CPU, Boolean.TRUE);
        String path = handler.getPhysicalFilePath(handler.getDocumentsByVLNVT(CPU).get(0));

        try {
            // With FALSE an object with the same identifier throws LibraryManagerException and
            // leaves the file as it was.
            handler.addObject(component("second"), CPU, Boolean.FALSE);
            fail("an object already in the library was written over");
        } catch (LibraryManagerException expected) {
        }
        assertTrue(read(path).contains("first"));

        // With TRUE the same file is rewritten: still one document for the identifier, at the same
        // path.
        handler.addObject(component("third"), CPU, Boolean.TRUE);
        assertEquals(1, handler.getDocumentsByVLNVT(CPU).size());
        assertTrue(read(path).contains("third"));
    }
}
