package com.raltetor.PlatformExpressImpl.design;

/**
 * Kind of an adhoc connection: between RTL ports, between TLM ports,
 * or not yet decided.
 */
public enum PxAdhocConnectionType {
    /**
     * Declaration order sets the ordinal() and compareTo() results of these constants.
     */
    NEUTRAL, RTL, TLM
}
