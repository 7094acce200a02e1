package com.raltetor.install.toolkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;

/**
 * The install set read from the tiny media folder src/test/resources/toolkit/media, and from an MIS
 * archive holding the same list.
 */
public class MSITK_installSetTest extends TestCase {

    /** The tiny media of src/test/resources/toolkit/media. */
    private static File media() throws Exception {
        URL list = MSITK_installSetTest.class.getResource("/toolkit/media/_msidata/releaseList.xml.gz");
        return new File(list.toURI()).getParentFile().getParentFile();
    }

    private static byte[] gzippedReleaseList() throws Exception {
        InputStream in = new FileInputStream(new File(media(), "_msidata/releaseList.xml.gz"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
        in.close();
        return bytes.toByteArray();
    }

    private static File newDir() throws Exception {
        File dir = File.createTempFile("tk-media", "");
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    private static void assertDemoSet(MSITK_installSet set) {
        assertTrue(set.hasRelease());
        assertTrue(set.hasProducts());
        assertEquals(2, set.getRlsCount());
        MSITK_installSet.Rls first = set.getSpecificRelease("Demo 1.0");
        assertEquals(2, first.getProdCount());
        MSITK_installSet.Prod docs = (MSITK_installSet.Prod) first.getProductList().get(1);
        assertEquals("Demo Docs", docs.getProductName());
        assertEquals("DD1", docs.getProductID());
        assertEquals("demo_docs", docs.getProductRoot());
        MSITK_installSet.Prod tools = (MSITK_installSet.Prod) set.getProductsForThisRelease("Demo 2.0").get(0);
        assertEquals("demo_tools2", tools.getProductRoot());
    }

    public void testMediaFolder() throws Exception {
        MSITK_installSet set = new MSITK_installSet();
        set.populateInstallSet(media().getPath());
        assertDemoSet(set);
    }

    public void testMisArchive() throws Exception {
        File mis = new File(newDir(), "demo.mis");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(mis));
        zip.putNextEntry(new ZipEntry("_msidata/releaseList.xml.gz"));
        zip.write(gzippedReleaseList());
        zip.closeEntry();
        zip.close();

        MSITK_installSet set = new MSITK_installSet();
        set.populateInstallSet(mis.getPath());
        assertDemoSet(set);
    }

    public void testFolderWithoutReleaseList() throws Exception {
        MSITK_installSet set = new MSITK_installSet();
        set.populateInstallSet(newDir().getPath());
        assertFalse(set.hasRelease());
        assertFalse(set.hasProducts());
        assertNull(set.getProductsForThisRelease("Demo 1.0"));
    }
}
