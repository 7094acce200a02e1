package com.raltetor.svassist.common.jlc;

/**
 * Stand-in for the licence validator (svassist JlcValidator; its licensing library is not part of
 * this program).  It stays in force and always refuses.
 */
public class JlcValidator {

    private JlcValidator() {
    }

    /** @return true only while a feature is licensed, which the stand-in never is */
    public static boolean isValid() {
        return FeatureMgr.isEnabled() && FeatureMgr.isActive();
    }
}
