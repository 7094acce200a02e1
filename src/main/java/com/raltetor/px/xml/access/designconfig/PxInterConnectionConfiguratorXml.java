package com.raltetor.px.xml.access.designconfig;

import java.util.List;

public interface PxInterConnectionConfiguratorXml {
    public String getConnectionRef();
    /**
     * A List, where most getters return arrays.
     */
    public List<PxAbstractorsXml> getAbstractors();
}
