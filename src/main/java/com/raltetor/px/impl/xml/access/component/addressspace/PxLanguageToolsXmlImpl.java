package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPExecutableImageXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.impl.xml.access.component.common.PxFileBuilderXmlImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.addressspace.PxLanguageToolsXml;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;

import java.util.List;

/**
 * The tools that build an executable image: its file builders, the linker and the linker flags.
 */
public class PxLanguageToolsXmlImpl implements PxLanguageToolsXml
{
    private PxFileBuilderXml[] fileBuilders;
    private PxConfigurabilityDescriptor linker;
    private PxConfigurabilityDescriptor linkerFlags;

    public PxLanguageToolsXmlImpl(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl languageTools)
    {
        this.fileBuilders = loadFileBuilders(languageTools.getFileBuilder());
        this.linker = languageTools.getLinker() == null ? null
            : new PxConfigurabilityDescriptorImpl(languageTools.getLinker());
        this.linkerFlags = languageTools.getLinkerFlags() == null ? null
            : new PxConfigurabilityDescriptorImpl(languageTools.getLinkerFlags());
    }

    private static PxFileBuilderXml[] loadFileBuilders(
        List<GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl> builders)
    {
        ObjectLoader<GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl, PxFileBuilderXml> loader =
            new ObjectLoader<GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl, PxFileBuilderXml>()
        {
            @Override
            public PxFileBuilderXml create(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl builder)
            {
                return new PxFileBuilderXmlImpl(builder);
            }
        };
        List<PxFileBuilderXml> list = loader.load(builders);
        return list.toArray(new PxFileBuilderXml[list.size()]);
    }

    @Override
    public PxFileBuilderXml[] getFileBuilders()
    {
        return fileBuilders;
    }

    @Override
    public PxConfigurabilityDescriptor getLinker()
    {
        return linker;
    }

    @Override
    public PxConfigurabilityDescriptor getLinkerFlags()
    {
        return linkerFlags;
    }
}
