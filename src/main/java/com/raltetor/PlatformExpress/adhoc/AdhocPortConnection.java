package com.raltetor.PlatformExpress.adhoc;


/**
 * Declares no members; it serves only as a type.
 */
public interface AdhocPortConnection {
}
