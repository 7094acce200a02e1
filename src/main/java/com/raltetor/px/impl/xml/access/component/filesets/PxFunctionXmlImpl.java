/*
 * Wraps one JAXB function entry of a file set, copying its values into fields in the constructor
 * for the getters to return. The file reference arrives as an untyped object and is reduced to the
 * fileId of the referenced file element, while argument and source-file lists are each converted
 * through an anonymous ObjectLoader into wrapper arrays. Missing lists become empty arrays; a
 * missing return type or disabled element leaves null. Unlike the file and file-set wrappers this
 * class does not extend PxObjectXmlImpl, but its constructor replaces the file-set class's static
 * flag array whenever PxObjectXmlImpl holds cached objects.
 */
package com.raltetor.px.impl.xml.access.component.filesets;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileSetTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxBoolConfigurableElementImpl;
import com.raltetor.px.impl.xml.access.common.PxFunctionArgumentXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;
import com.raltetor.px.xml.access.common.PxFunctionArgumentXml;
import com.raltetor.px.xml.access.component.filesets.PxFunctionXml;
import com.raltetor.px.xml.access.component.filesets.PxSourceFile;

import java.util.List;

public class PxFunctionXmlImpl implements PxFunctionXml {

    private Boolean replicate;
    private String entryPoint;
    private String fileRef; // fileId of the referenced file
    /**
     * Null when the function has no return type element; otherwise whatever ReturnType.getValue
     * maps it to.
     */
    private ReturnType returnType;
    private PxFunctionArgumentXml[] arguments;
    /**
     * Null when the function has no disabled element, which differs from an element that holds
     * false.
     */
    private PxBoolConfigurableElement disabled;
    private PxSourceFile[] sourceFiles;

    public PxFunctionXmlImpl(final GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl function) {
        // The returned array is not used; the call initializes PxFileSetXmlImpl if that has not
        // happened yet.
        PxFileSetXmlImpl.getFlags();

        // replicate
        replicate = function.isReplicate();
        // entryPoint
        entryPoint = function.getEntryPoint();
        // fileRef
        final Object fr = function.getFileRef();
        // getFileRef is typed Object, so only a GenSPFileXmlImpl yields an id; any other object,
        // or null, leaves fileRef null, and a referenced file without its own fileId also gives
        // null.
        if (fr instanceof GenSPFileXmlImpl) {
            fileRef = ((GenSPFileXmlImpl) fr).getFileId();
        }
        // returnType
        returnType = function.getReturnType() == null ? null : ReturnType
                .getValue(function.getReturnType());
        // argument
        arguments = function.getArgument() == null ? new PxFunctionArgumentXml[0]
                : loadArguments(function.getArgument());
        // disabled
        disabled = function.getDisabled() == null ? null
                : new PxBoolConfigurableElementImpl(function.getDisabled());
        // sourceFile
        sourceFiles = function.getSourceFile() == null ? new PxSourceFile[0]
                : loadSourceFiles(function.getSourceFile());

        // Example: once a PxFileXmlImpl has seen null flags and set a cache array, the next
        // function built here swaps flags for a single zero slot, so later PxFileXmlImpl
        // constructors find it non-null.
        if (PxObjectXmlImpl.getCachedObjects() != null) {
            PxFileSetXmlImpl.setFlags(new int[1]);
        }
    }

    /**
     * Wraps each argument entry in a PxFunctionArgumentXmlImpl and returns them as an array sized
     * to the loaded list.
     */
    private static PxFunctionArgumentXml[] loadArguments(
            List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl> list) {
        final List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl> l = list;
        final ObjectLoader<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl, PxFunctionArgumentXml> loader = new ObjectLoader<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl, PxFunctionArgumentXml>() {

            @Override
            public PxFunctionArgumentXml create(
                    GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl source) {
                return new PxFunctionArgumentXmlImpl(source);
            }
        };
        final List<PxFunctionArgumentXml> result = loader.load(l);
        return result.toArray(new PxFunctionArgumentXml[result.size()]);
    }

    /**
     * Same pattern for source files, each wrapped in a PxSourceFileImpl.
     */
    private static PxSourceFile[] loadSourceFiles(
            List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl> list) {
        final List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl> l = list;
        final ObjectLoader<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl, PxSourceFile> loader = new ObjectLoader<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl, PxSourceFile>() {

            @Override
            public PxSourceFile create(GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl source) {
                return new PxSourceFileImpl(source);
            }
        };
        final List<PxSourceFile> result = loader.load(l);
        return result.toArray(new PxSourceFile[result.size()]);
    }

    @Override
    public Boolean isReplicate() {
        return replicate;
    }

    @Override
    public String getEntryPoint() {
        return entryPoint;
    }

    /**
     * The fileId of the referenced file, or null when the reference was not a file element.
     */
    @Override
    public String getFileRef() {
        return fileRef;
    }

    @Override
    public ReturnType getReturnType() {
        return returnType;
    }

    @Override
    public PxFunctionArgumentXml[] getArguments() {
        return arguments;
    }

    /**
     * Returns the configurable element rather than a plain Boolean; null when the function had no
     * disabled element.
     */
    @Override
    public PxBoolConfigurableElement isDisabled() {
        return disabled;
    }

    @Override
    public PxSourceFile[] getSourceFiles() {
        return sourceFiles;
    }
}
