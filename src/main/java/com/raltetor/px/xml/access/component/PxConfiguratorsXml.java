package com.raltetor.px.xml.access.component;

import com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml;
import com.raltetor.px.xml.access.component.configurators.PxValidatorXml;

/**
 * Groups configurators and validators together with their Owner kind.
 */
public interface PxConfiguratorsXml {
    public PxConfiguratorsXml.Owner getOwner();
    public PxConfiguratorXml[] getConfigurators();
    public PxValidatorXml[] getValidators();

    public enum Owner {
        ;
    }
}
