package com.raltetor.install.toolkit;

import java.io.File;
import java.net.URL;

import junit.framework.TestCase;

/**
 * The install set of the tiny media folder src/test/resources/toolkit/media, read as the directors
 * read their media: through MSITK_DirectorProxy (createInstallSet, installSetParseVCD).
 */
public class MSITK_installSetTest extends TestCase {

    public void testReleasesAndProductsOfTheMedia() throws Exception {
        URL list = MSITK_installSetTest.class.getResource("/toolkit/media/_msidata/releaseList.xml.gz");
        // Two levels up from releaseList.xml.gz is the media folder holding _msidata.
        String media = new File(list.toURI()).getParentFile().getParent();
        DirectorAccess50 set = MSITK_DirectorProxy.getInterface50();

        set.createInstallSet(media);
        assertTrue(set.installSetParseVCD(media));

        assertEquals(2, set.installSetGetReleaseCount());
        // Releases are counted from 0; release 1 is Demo 2.0, with one product.
        assertTrue(set.installSetGetRelease(1));
        assertEquals("Demo 2.0", set.installSetGetReleaseName());
        assertEquals(1, set.installSetGetProductCountForRelease());
        // The product queries act on the release selected last, so release 0 is selected before
        // its products are counted.
        assertTrue(set.installSetGetRelease(0));
        assertEquals("Demo 1.0", set.installSetGetReleaseName());
        assertEquals(2, set.installSetGetProductCountForRelease());
        assertTrue(set.installSetGetProduct(1));
        assertEquals("Demo Docs", set.installSetGetProductName());
    }
}
