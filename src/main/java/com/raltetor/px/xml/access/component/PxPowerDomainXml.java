package com.raltetor.px.xml.access.component;

/**
 * getSwitchable is boxed and can be null. Bus interfaces and signals are referred to by name
 * strings.
 */
public interface PxPowerDomainXml {
    public String getName();
    public Boolean getSwitchable();
    public String[] getBusInterfacesRefs();
    public String[] getSignalsRefs();
    public PxScalableXml getScalable();
}
