package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressSpacesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPExecutableImageXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.component.addressspace.PxAddressSpaceXml;
import com.raltetor.px.xml.access.component.addressspace.PxBlockSizeXml;
import com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml;

import java.util.List;

/**
 * An address space of a component: its size and the executable images that can be loaded into it. Its name and
 * the other common data are read by PxObjectXmlImpl.
 */
public class PxAddressSpaceXmlImpl extends PxObjectXmlImpl implements PxAddressSpaceXml
{
    private PxBlockSizeXml blockSize;
    private PxExecutableImageXml[] executableImages;

    public PxAddressSpaceXmlImpl(GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl addressSpace)
    {
        super(addressSpace);
        this.blockSize = new PxBlockSizeXmlImpl(addressSpace);
        this.executableImages = loadExecutableImages(addressSpace.getExecutableImage());
    }

    private static PxExecutableImageXml[] loadExecutableImages(List<GenSPExecutableImageXmlImpl> images)
    {
        ObjectLoader<GenSPExecutableImageXmlImpl, PxExecutableImageXml> loader =
            new ObjectLoader<GenSPExecutableImageXmlImpl, PxExecutableImageXml>()
        {
            @Override
            public PxExecutableImageXml create(GenSPExecutableImageXmlImpl image)
            {
                return new PxExecutableImageXmlImpl(image);
            }
        };
        List<PxExecutableImageXml> list = loader.load(images);
        return list.toArray(new PxExecutableImageXml[list.size()]);
    }

    @Override
    public PxBlockSizeXml getBlockSize()
    {
        return blockSize;
    }

    @Override
    public PxExecutableImageXml[] getExecutableImages()
    {
        return executableImages;
    }
}
