package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.memorymap.MemoryMap;

import java.io.File;
import java.io.IOException;

public interface PxComponentAddressSpaceII extends PxComponentAddressSpace, PxAddressSpaceII {

        /**
        * Returns the memory map that has been associated with this address space.
        */
        @Override
        public MemoryMap getMemoryMapNode();


        public void reset()
        throws PropertyStructureException;

        /**
        * Returns the Property for this component address space.
        */
        public PxProperty getProperty() ;

        public PxElement getElement();

        public File getSWBuildDirectory()
        throws IOException;

        /**
        * Get a list of the address blocks that are not labeled as external (non-local).
        */
        public PxAddressBlock[] getLocalAddressBlocks();

        /**
         * Get an array of all the PxExecutableImageII associated with this address space.
         */
        public PxExecutableImageII[] getExecutableImages();

        /**
         * Set the selected PxExecutableImageII.
         */
        public void setSelectedExecutableImage( PxExecutableImageII image );

        /**
         * Return the selected PxExecutableImageII.
         */
        public PxExecutableImageII getSelectedExecutableImage() ;




}
