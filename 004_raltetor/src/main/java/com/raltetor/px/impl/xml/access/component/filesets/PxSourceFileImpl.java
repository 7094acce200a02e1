package com.raltetor.px.impl.xml.access.component.filesets;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileSetTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.filesets.PxSourceFile;

/**
 * A source file of a file set function: the configurable name of the file.
 */
public class PxSourceFileImpl implements PxSourceFile {

    private PxConfigurabilityDescriptor sourceName;

    public PxSourceFileImpl(GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl source) {
        sourceName = new PxConfigurabilityDescriptorImpl(source.getSourceName());
    }

    @Override
    public PxConfigurabilityDescriptor getSourceName() {
        return sourceName;
    }
}
