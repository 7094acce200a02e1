package com.raltetor.px.impl.xml.access.component.filesets;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileSetTypeXmlImpl;
import com.raltetor.px.xml.access.component.filesets.PxSourceFile;

/**
 * A source file of a file set function.
 */
public class PxSourceFileImpl implements PxSourceFile {

    /**
     * The source element is not read, so an instance carries no data from it.
     */
    public PxSourceFileImpl(GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl source) {
    }
}
