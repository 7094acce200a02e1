/*
 * Checks that information added for an identifier that has no stored map yet can be read back
 * under the same key.
 */
package com.raltetor.PlatformExpressImpl.locator;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;

import junit.framework.TestCase;

/**
 * Storing indexer information per library object.
 */
public class IndexInformationMapTest extends TestCase
{
    public void testExtendInformationWithoutStoredMap()
    {
        VLNVT id = VLNVTFactory.getComponentIdentifier("vendor", "lib", "cpu", "1.0");
        IndexInformationMap map = new IndexInformationMap();
        // The map is new and holds nothing for id, so extendInformation has to create the entry
        // itself.
        map.extendInformation(id, "visible", Boolean.TRUE);
        assertEquals(Boolean.TRUE, map.getObjectInformation(id, "visible"));
    }
}
