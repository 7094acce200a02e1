package com.raltetor.install.toolkit.customdialogs;

import java.util.Map;

/**
 * Default implementation of Codelet interface.
 */
public class TK_CodeletAdapter implements TK_Codelet {
	
	/* pre-process the codelet (e.g. pre-load the necessary classes) */
	public void preLoad() {}
	
	/* perform any action prior to loading its fields from the dialog */
    public void preBind() {}
    
    /* perform any action after having populated the fields */
    public void postBind() {}
    
    /* indicate if the dialog can be dismissed */
    public boolean doDismiss(int state, Map populatedData, Map codeletData) {
    	// Default allows dismissal in every state; override to veto it.
    	return true;
    }
}
