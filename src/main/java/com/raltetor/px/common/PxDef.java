package com.raltetor.px.common;

/**
 * Facts about this PX release.
 */
public class PxDef {

    /**
     * Private: the class holds only static facts and is never instantiated.
     */
    private PxDef() {
    }

    /** @return the release version (ReleaseStamp.version) */
    public static String getVersion() {
        return ReleaseStamp.version;
    }
}
