package com.raltetor.px.xml.access.generator;

import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * Adds phase and executable to the base object.
 */
public interface PxGeneratorXml extends PxObjectXml {
    /** @return the phase the generator runs in, or null if none is given */
    public String getPhase();
    /** @return the generator executable (the generator class), or null */
    public String getGeneratorExe();
}
