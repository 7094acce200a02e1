/*
 * Builds a view of one JAXB file-set element: the constructor hands the element to
 * PxObjectXmlImpl, copies its group and dependency strings into arrays, and turns its file,
 * default file builder and function lists into wrapper objects. Each list goes through an
 * anonymous ObjectLoader whose create method wraps one JAXB item, and the loaded list is then
 * copied into a typed array. The getters return these arrays as stored, not copies, so a caller
 * that writes into one changes what later callers see. A static int array is also kept here; the
 * file wrapper reads it and the function wrapper may replace it.
 */
package com.raltetor.px.impl.xml.access.component.filesets;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileBuilderTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileSetTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.ObjectFactory;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.impl.xml.access.component.common.PxFileBuilderXmlImpl;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;
import com.raltetor.px.xml.access.component.filesets.PxFileSetXml;
import com.raltetor.px.xml.access.component.filesets.PxFileXml;
import com.raltetor.px.xml.access.component.filesets.PxFunctionXml;

import java.util.List;

public class PxFileSetXmlImpl extends PxObjectXmlImpl implements PxFileSetXml {

    private String[] groups;
    private PxFileXml[] files;
    private PxFileBuilderXml[] fileBuilders;
    private String[] dependency;
    private PxFunctionXml[] functions;

    public PxFileSetXmlImpl(GenSPFileSetTypeXmlImpl fileset) {
        super(fileset);

        // group
        groups = XmlUtils.getStrings(fileset.getGroup());
        // file
        files = loadFiles(fileset.getFile());
        // defaultFileBuilder
        fileBuilders = loadFileBuilders(fileset.getDefaultFileBuilder());
        // dependency
        dependency = XmlUtils.getStrings(fileset.getDependency());
        // function
        functions = loadFunctions(fileset.getFunction());
    }

    /**
     * Wraps a newly created, unpopulated file-set element from the JAXB ObjectFactory, so it runs
     * through the same constructor conversions as parsed input.
     */
    public static PxFileSetXml createNew() {
        return new PxFileSetXmlImpl((new ObjectFactory())
                .createGenSPFileSetTypeXmlImpl());
    }

    /**
     * Wraps each JAXB function entry in a PxFunctionXmlImpl and returns the results as an array
     * sized to the loaded list.
     */
    private static PxFunctionXml[] loadFunctions(
            List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl> list) {
        final List<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl> l = list;
        final ObjectLoader<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl, PxFunctionXml> loader = new ObjectLoader<GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl, PxFunctionXml>() {

            @Override
            public PxFunctionXml create(GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl source) {
                return new PxFunctionXmlImpl(source);
            }
        };
        final List<PxFunctionXml> result = loader.load(l);
        return result.toArray(new PxFunctionXml[result.size()]);
    }

    /**
     * Same pattern for default file builders: each entry becomes a PxFileBuilderXmlImpl.
     */
    private static PxFileBuilderXml[] loadFileBuilders(
            List<GenSPFileBuilderTypeXmlImpl> list) {
        final List<GenSPFileBuilderTypeXmlImpl> l = list;
        final ObjectLoader<GenSPFileBuilderTypeXmlImpl, PxFileBuilderXml> loader = new ObjectLoader<GenSPFileBuilderTypeXmlImpl, PxFileBuilderXml>() {

            @Override
            public PxFileBuilderXml create(GenSPFileBuilderTypeXmlImpl source) {
                return new PxFileBuilderXmlImpl(source);
            }
        };
        final List<PxFileBuilderXml> result = loader.load(l);
        return result.toArray(new PxFileBuilderXml[result.size()]);
    }

    /**
     * Same pattern for files: each entry becomes a PxFileXmlImpl, whose constructor reads this
     * class's flags and may set PxObjectXmlImpl's cached objects.
     */
    private static PxFileXml[] loadFiles(List<GenSPFileXmlImpl> list) {
        final List<GenSPFileXmlImpl> l = list;
        final ObjectLoader<GenSPFileXmlImpl, PxFileXml> loader = new ObjectLoader<GenSPFileXmlImpl, PxFileXml>() {

            @Override
            public PxFileXml create(GenSPFileXmlImpl source) {
                return new PxFileXmlImpl(source);
            }
        };
        final List<PxFileXml> result = loader.load(l);
        return result.toArray(new PxFileXml[result.size()]);
    }

    @Override
    public String[] getGroups() {
        return groups;
    }

    @Override
    public PxFileXml[] getFiles() {
        return files;
    }

    @Override
    public PxFileBuilderXml[] getFileBuilders() {
        return fileBuilders;
    }

    @Override
    public String[] getDependency() {
        return dependency;
    }

    @Override
    public PxFunctionXml[] getFunctions() {
        return functions;
    }

    // Shared flag array checked by the other file-set classes.
    private static int[] flags;

    static {
        // When the class is initialized, flags gets a two-element array of zeros if it is still
        // null.
        if (getFlags() == null) {
            setFlags(new int[2]);
        }
    }

    /**
     * Replaces the shared array reference outright; PxFunctionXmlImpl calls this with a
     * one-element array.
     */
    public static void setFlags(int s[]) {
        flags = s;
    }

    /**
     * Returns the shared array itself, not a copy; PxFileXmlImpl only checks whether it is null.
     */
    public static int[] getFlags() {
        return flags;
    }
}
