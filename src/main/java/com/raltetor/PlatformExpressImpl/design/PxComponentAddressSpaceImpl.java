package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.PxExecutableImageXml;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.design.ExecutableImage;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.design.memmap.MemoryMapAddressSpace;
import com.raltetor.px.design.memmap.MemoryMapData;
import com.raltetor.px.memorymap.AddressDimension;
import com.raltetor.px.memorymap.MemoryMap;
import com.raltetor.px.xml.access.component.addressspace.PxAddressSpaceXml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An address space of a component (the component's <code>addressSpace</code>
 * element). Its size is the block size of the address space; its memory map
 * is a {@link MemoryMapAddressSpace}.
 */
public class PxComponentAddressSpaceImpl extends PxAddressSpaceImpl implements PxComponentAddressSpaceII
{
    /** IP-XACT element of an executable image of an address space. */
    private static final String EXECUTABLE_IMAGE = "executableImage";

    private final PxComponent owner;
    private final PxAddressSpaceXml staticData;
    private final PxElement element;
    private PxExecutableImageII[] executableImages;
    private PxExecutableImageII selectedImage;

    /**
     * @param owner the component that holds the address space
     * @param staticData the address space data
     * @param element the address space element, or null
     * @throws PropertyStructureException when the size cannot be read
     */
    public PxComponentAddressSpaceImpl(PxComponent owner, PxAddressSpaceXml staticData, PxElement element)
    throws PropertyStructureException
    {
        // The fields are set before initialize, which builds the memory map data from this object.
        this.owner = owner;
        this.staticData = staticData;
        this.element = element;
        initialize();
    }

    /**
     * Creates the memory map data and takes the size it reads.
     */
    @Override
    protected void initialize()
    throws PropertyStructureException
    {
        // The memory map data must exist before its size can be read.
        super.initialize();
        // The cast holds because createMemoryMapData always makes a MemoryMapAddressSpace.
        AddressDimension size = ((MemoryMapAddressSpace) getMemoryMapData()).readSize();
        setSize(size.getAddress(), size.getBits());
    }

    @Override
    protected MemoryMapData<?> createMemoryMapData()
    throws PropertyStructureException
    {
        return new MemoryMapAddressSpace(this);
    }

    @Override
    public MemoryMap getMemoryMapNode()
    {
        return (MemoryMap) super.getMemoryMapNode();
    }

    @Override
    public void reset()
    throws PropertyStructureException
    {
        // Only the memory map data and size are rebuilt; the cached executable images and the
        // selected image stay.
        initialize();
    }

    @Override
    public String getName()
    {
        return staticData.getName();
    }

    @Override
    public PxComponent getOwner()
    {
        return owner;
    }

    @Override
    public PxAddressSpaceXml getStaticData()
    {
        return staticData;
    }

    @Override
    public PxElement getElement()
    {
        return element;
    }

    @Override
    public PxProperty getProperty()
    {
        // A new property wraps the element on each call. Null without an element.
        return element == null ? null : new PxProperty((Element) element.getDataNode());
    }

    @Override
    public PxAddressBlock[] getAddressBlocks(boolean includeOpaque)
    {
        return getAddressBlocks(includeOpaque, null);
    }

    /**
     * The blocks of this space that belong to its own component.
     */
    @Override
    public PxAddressBlock[] getLocalAddressBlocks()
    {
        List<PxAddressBlock> local = new ArrayList<PxAddressBlock>();
        for (PxAddressBlock block : getAddressBlocks())
            if (block.getOwner() == owner)
                local.add(block);
        return local.toArray(new PxAddressBlock[local.size()]);
    }

    /**
     * The directory of the software built for this address space: a
     * directory named after the space in the instance data directory of the
     * owner. It is created when missing.
     */
    @Override
    public File getSWBuildDirectory()
    throws IOException
    {
        // The owner is taken to be a PxLocatableDesignObjectImpl.
        File dir = new File(((PxLocatableDesignObjectImpl) owner).getInstanceDataDirectory(), getName());
        // An existing directory is used as it is. A plain file of that name, or a failed mkdirs,
        // gives an IOException with the path.
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new IOException(dir.getPath());
        return dir;
    }

    /**
     * The executable images of the address space, in the order of its
     * <code>executableImage</code> elements.
     */
    @Override
    public synchronized PxExecutableImageII[] getExecutableImages()
    {
        if (executableImages == null)
        {
            com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml[] images =
                staticData.getExecutableImages();
            // Data images and executableImage children are paired by position.
            List<Element> imageElements = new ArrayList<Element>();
            Element space = element == null ? null : (Element) element.getDataNode();
            if (space != null)
                for (Node n = space.getFirstChild(); n != null; n = n.getNextSibling())
                    if (PxChannelImpl.isElement(n, EXECUTABLE_IMAGE))
                        imageElements.add((Element) n);
            // With no data images the array is empty, whatever elements exist.
            int count = images == null ? 0 : images.length;
            executableImages = new PxExecutableImageII[count];
            for (int i = 0; i < count; i++)
            {
                // A data image beyond the last element gets a null element, and extra elements are
                // ignored.
                PxElement imageElement = i < imageElements.size()
                        ? PxDataWrapperFactoryImpl.getElement(imageElements.get(i)) : null;
                executableImages[i] = new ExecutableImage(imageElement, images[i], owner);
            }
        }
        return executableImages;
    }

    @Override
    public void setSelectedExecutableImage(PxExecutableImageII image)
    {
        selectedImage = image;
    }

    /**
     * The image set through {@link #setSelectedExecutableImage}, else the one
     * the design's data selects for this space.
     */
    @Override
    public PxExecutableImageII getSelectedExecutableImage()
    {
        // Chosen from the design's data on the first call; a null result is asked for again next
        // time.
        if (selectedImage == null)
            selectedImage = PxExecutableImageXml.getSelectedImage(this);
        return selectedImage;
    }

    @Override
    public String toString()
    {
        return owner + "_" + getName();
    }
}
