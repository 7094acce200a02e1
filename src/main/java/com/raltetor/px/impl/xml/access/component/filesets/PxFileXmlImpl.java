/*
 * Wraps one JAXB file element as a PxFileXml, copying every value out in the constructor so the
 * getters only return stored fields. Absent optional parts turn into fixed defaults: missing lists
 * become empty arrays, a missing include flag or logical name gives false for the related flags,
 * and a missing logical name or build command gives null. The include flag decides whether the
 * external-declarations attribute is read at all, and getUniqueFileId falls back from the fileId
 * to the file name descriptor. The constructor also reads the file-set class's static flag array
 * and, when it is null, installs a new cache array in PxObjectXmlImpl.
 */
package com.raltetor.px.impl.xml.access.component.filesets;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPNameValuePairTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.ObjectFactory;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.impl.xml.access.common.PxNameValueXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.component.filesets.PxBuildCommand;
import com.raltetor.px.xml.access.component.filesets.PxFileXml;

import java.util.List;

public class PxFileXmlImpl extends PxObjectXmlImpl implements PxFileXml {
    private String fileId;
    private PxConfigurabilityDescriptor fileName;
    private String[] fileTypes;
    private Boolean include;
    private Boolean externalDeclarations;
    private String logicalName;
    private Boolean defaultLogicalName;
    private String[] exportedNames;
    private PxBuildCommand buildCommand;
    private String[] dependencies;
    private PxNameValueXml[] defines;
    private String[] imageTypes;

    /**
     * externalDeclarations is read only when include is true, so a file whose isIncludeFile value
     * is false reports false even if its externalDeclarations attribute is true, and a file with
     * no isIncludeFile element never touches that attribute. fileTypes is the only list converted
     * without its own null check.
     */
    public PxFileXmlImpl(final GenSPFileXmlImpl file) {
        super(file);

        // Stays null when the element has no fileId; getUniqueFileId then uses the file name
        // instead.
        fileId = file.getFileId();
        // name
        fileName = new PxConfigurabilityDescriptorImpl(file.getName());

        // Only whether this is null matters, and that is checked after all fields have been
        // filled.
        final int[] i = PxFileSetXmlImpl.getFlags();
        // fileType
        fileTypes = XmlUtils.getStringsFromJAXB(file.getFileType());
        // isIncludeFile
        include = file.getIsIncludeFile() == null ? false
                : file.getIsIncludeFile().isValue();
        // isIncludeFile attr: externalDeclarations
        externalDeclarations = !include ? false
                : file.getIsIncludeFile().isExternalDeclarations();
        // logicalName
        logicalName = file.getLogicalName() == null ? null : file
                .getLogicalName().getValue();
        // logicalName attr: default
        defaultLogicalName = file.getLogicalName() == null ? false : file
                .getLogicalName().isDefault();
        // exportedName
        exportedNames = file.getExportedName() == null ? new String[0] : XmlUtils
                .getStrings(file.getExportedName());
        // buildCommand
        buildCommand = file.getBuildCommand() == null ? null
                : new PxBuildCommandImpl(file.getBuildCommand());
        // dependency
        dependencies = file.getDependency() == null ? new String[0] : XmlUtils
                .getStrings(file.getDependency());
        // define
        defines = file.getDefine() == null ? new PxNameValueXml[0]
                : loadDefines(file.getDefine());
        // imageType
        imageTypes = file.getImageType() == null ? new String[0] : XmlUtils
                .getStrings(file.getImageType());
        // A null flag array causes a new five-slot array to replace PxObjectXmlImpl's cached
        // objects.
        if (i == null) {
            PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[5]);
        }
    }

    /**
     * Wraps a fresh file element from the JAXB ObjectFactory; the constructor's null defaults
     * apply to whatever parts that element leaves unset.
     */
    public static PxFileXml createNew() {
        return new PxFileXmlImpl(new ObjectFactory().createGenSPFileXmlImpl());
    }

    /**
     * Wraps each name/value pair of the define list in a PxNameValueXmlImpl and returns them as an
     * array.
     */
    private static PxNameValueXml[] loadDefines(
            List<GenSPNameValuePairTypeXmlImpl> list) {
        final List<GenSPNameValuePairTypeXmlImpl> l = list;
        final ObjectLoader<GenSPNameValuePairTypeXmlImpl, PxNameValueXml> loader = new ObjectLoader<GenSPNameValuePairTypeXmlImpl, PxNameValueXml>() {

            @Override
            public PxNameValueXml create(GenSPNameValuePairTypeXmlImpl source) {
                return new PxNameValueXmlImpl(source);
            }
        };
        final List<PxNameValueXml> result = loader.load(l);
        return result.toArray(new PxNameValueXml[result.size()]);
    }

    @Override
    public String getUniqueFileId() {
        // With fileId null the result is the name descriptor's default string, so two files
        // without ids but with the same default name give the same value here.
        if (fileId != null) {
            return fileId;
        } else {
            return getFileName().getDefaultString();
        }
    }

    @Override
    public String getFileId() {
        return fileId;
    }

    @Override
    public PxConfigurabilityDescriptor getFileName() {
        return fileName;
    }

    @Override
    public String[] getFileTypes() {
        return fileTypes;
    }

    /**
     * False when the element had no isIncludeFile child.
     */
    @Override
    public Boolean isInclude() {
        return include;
    }

    /**
     * False for every non-include file, whatever the attribute says.
     */
    @Override
    public Boolean isExternalDeclarations() {
        return externalDeclarations;
    }

    @Override
    public String getLogicalName() {
        return logicalName;
    }

    @Override
    public Boolean isDefaultLogicalName() {
        return defaultLogicalName;
    }

    @Override
    public String[] getExportedNames() {
        return exportedNames;
    }

    @Override
    public PxBuildCommand getBuildCommand() {
        return buildCommand;
    }

    /**
     * This and the next two getters return an empty array, not null, when the element had no such
     * list.
     */
    @Override
    public String[] getDependencies() {
        return dependencies;
    }

    @Override
    public PxNameValueXml[] getDefines() {
        return defines;
    }

    @Override
    public String[] getImageTypes() {
        return imageTypes;
    }
}
