package com.raltetor.svassist.common.jlc;

/**
 * Stand-in for the licence client start-up (svassist JlcInit; its licensing library is not
 * part of this program).  It stays in force and refuses: it only records
 * that no licence could be had.
 */
public class JlcInit {

    private JlcInit() {
    }

    public static void initialize() {
        if (!FeatureMgr.isEnabled())
            FeatureMgr.setStatus("no licence: the licensing library is not available");
    }
}
