package com.raltetor.PlatformExpress.common.identifier;

/**
 * Types of the SPIRIT (IP-XACT) library objects.
 */
public enum SpiritObjectTypes {
    COMPONENT,
    BUS_DEFINITION,
    /**
     * For example, a root named abstractionDefinition starts with "abstractiondef" and so maps to
     * ABSTRACTION_DEF.
     */
    ABSTRACTION_DEF,
    DESIGN,
    DESIGN_CONFIGURATION,
    GENERATOR_CHAIN,
    ABSTRACTOR,
    PMD
}
