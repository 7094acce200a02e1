package com.raltetor.install.toolkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;

/**
 * The install set read from a tiny media folder, and from an MIS archive holding the same list.
 */
public class MSITK_installSetTest extends TestCase {

    private static final String RELEASE_LIST =
        "<?xml version=\"1.0\"?>\n<releaseList>\n"
        + " <release name=\"Demo 1.0\">\n"
        + "  <productPtr name=\"Demo Tools\" productroot=\"demo_tools\" id=\"DT1\"/>\n"
        + "  <productPtr name=\"Demo Docs\" productroot=\"demo_docs\" id=\"DD1\"/>\n"
        + " </release>\n"
        + " <release name=\"Demo 2.0\">\n"
        + "  <productPtr name=\"Demo Tools\" productroot=\"demo_tools2\" id=\"DT2\"/>\n"
        + " </release>\n</releaseList>\n";

    private static byte[] gzippedReleaseList() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bytes);
        gz.write(RELEASE_LIST.getBytes("UTF-8"));
        gz.close();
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
        File media = newDir();
        new File(media, "_msidata").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(media, "_msidata/releaseList.xml.gz"));
        out.write(gzippedReleaseList());
        out.close();

        MSITK_installSet set = new MSITK_installSet();
        set.populateInstallSet(media.getPath());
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
