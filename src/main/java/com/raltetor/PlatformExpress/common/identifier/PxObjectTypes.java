package com.raltetor.PlatformExpress.common.identifier;

/**
 * Types of the library objects PX adds to the SPIRIT ones.
 */
public enum PxObjectTypes {
    /**
     * VLNVTFactory matches these names, with underscores removed and in any case, against a
     * document's root element name.
     */
    DECODER,
    PDI
}
