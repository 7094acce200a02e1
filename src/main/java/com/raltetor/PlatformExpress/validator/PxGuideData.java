package com.raltetor.PlatformExpress.validator;


/**
 * Declares no members; implementations carry their own data.
 */
public interface PxGuideData {
}
