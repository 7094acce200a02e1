package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPExecutableImageXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileSetRefXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml;
import com.raltetor.px.xml.access.component.addressspace.PxLanguageToolsXml;

import java.util.ArrayList;
import java.util.List;

/**
 * See {@link PxExecutableImageXml}.
 *
 * @see PxExecutableImageXml
 */
public class PxExecutableImageXmlImpl extends PxObjectXmlImpl
    implements PxExecutableImageXml 
{
    /** See {@link #getId()} */
    private String id;
    /** See {@link #getName()} */
    private String name3;
    /** See {@link #getImageType()} */
    private String imageType;
    /** See {@link #getFileName()} */
    private String fileName;
    /** See {@link #getLanguageTools()} */
    private PxLanguageToolsXml languageTools;
    /** See {@link #getFileSetRefs()} */
    private String fileSetRefs[];
    
    public PxExecutableImageXmlImpl(GenSPExecutableImageXmlImpl image)
    {
        super(image);
        this.id = image.getId();
        this.name3 = image.getName().getValue();
        this.imageType = image.getImageType() == null ? null : image.getImageType();
        this.fileName = image.getName().getValue();
        this.languageTools =
            image.getLanguageTools() == null ? null :
            new PxLanguageToolsXmlImpl(image.getLanguageTools());
        List<String> fileSetRefs = image.getFileSetRefGroup() == null ? null :
            collectLocalNames(image.getFileSetRefGroup().getFileSetRef());
        
        this.fileSetRefs =
            fileSetRefs == null ? new String[0] :
            fileSetRefs.toArray(new String[fileSetRefs.size()]);
    }
    
    private static List<String> collectLocalNames(
            List<GenSPFileSetRefXmlImpl> fileSetRefs)
    {
        List<String> localNames = new ArrayList<String>(fileSetRefs.size());
        
        for(GenSPFileSetRefXmlImpl fileSetRef : fileSetRefs)
        {
            localNames.add(fileSetRef.getLocalName());
        }
        return localNames;
    }
    
    /**
     * Actual implementation of {@link PxExecutableImageXml#getId()}
     *
     * @return A {@link PxExecutableImageXml#getId()}.
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * Actual implementation of {@link PxExecutableImageXml#getName()}
     *
     * @return A {@link PxExecutableImageXml#getName()}.
     */
    public String getName()
    {
        return name3;
    }
    
    /**
     * Actual implementation of {@link PxExecutableImageXml#getImageType()}
     *
     * @return A {@link PxExecutableImageXml#getImageType()}.
     */
    public String getImageType()
    {
        return imageType;
    }
    
    /**
     * Actual implementation of {@link PxExecutableImageXml#getFileName()}
     *
     * @return A {@link PxExecutableImageXml#getFileName()}.
     */
    public String getFileName()
    {
        return fileName;
    }
    
    /**
     * Actual implementation of {@link PxExecutableImageXml#getLanguageTools()}
     *
     * @return A {@link PxExecutableImageXml#getLanguageTools()}.
     */
    public PxLanguageToolsXml getLanguageTools()
    {
        return languageTools;
    }
    
    /**
     * Actual implementation of
     * {@link PxExecutableImageXml#getFileSetRefs()}
     *
     * @return A {@link PxExecutableImageXml#getFileSetRefs()}.
     */
    public String[] getFileSetRefs()
    {
        return fileSetRefs;
    }
}
