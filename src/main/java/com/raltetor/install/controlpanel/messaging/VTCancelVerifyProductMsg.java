/*
 * Tells listeners to cancel, pause or resume a running product verification, carrying the
 * requested action as an int state. A sender builds the message with one of the three constants
 * and sends it, and the listener reads the choice back through getState.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Cancel verification process for the selected product.
 */

public class VTCancelVerifyProductMsg
    extends CPMessage
{

//-------------------------------------------------------------------------------
// Fields and Types
//-------------------------------------------------------------------------------
    public static int CANCEL = 0;
    /**
     * These are plain ints. The constructor stores whatever it is given, so getState returns any
     * int a sender passes, not only these three.
     */
    public static int PAUSE = 1;
    public static int RESUME = 2;

    /**
     * INSTANCE never runs the state constructor, so it always reports CANCEL.
     */
    private int cancelState  = CANCEL;

//-------------------------------------------------------------------------------
// Singleton Instance
//-------------------------------------------------------------------------------

    public static final VTCancelVerifyProductMsg INSTANCE = new VTCancelVerifyProductMsg();

    private VTCancelVerifyProductMsg () {}

//--------------------------------------------------------------------------------
// Accessors methods
//--------------------------------------------------------------------------------

	public int getState() { return cancelState; }

//-------------------------------------------------------------------------------
// Singleton Accessor
//-------------------------------------------------------------------------------

    public static VTCancelVerifyProductMsg getInstance ()
    {
        // Reset static fields
        success      = true;
        // success and errorMessage are reached from a static method, so they are static. Resetting
        // them here clears them for every message class that shares them.
        errorMessage = null;

        return INSTANCE;
    }

//-------------------------------------------------------------------------------
// Constructor
//-------------------------------------------------------------------------------

    public VTCancelVerifyProductMsg (int state)
    {
        // The state is taken as given, without a range check.
        cancelState = state;
    }

//-------------------------------------------------------------------------------
// Listener
//-------------------------------------------------------------------------------

    public static interface Listener
        extends CPMessage.CPMessageListener
    {
        public void cancelVerifyProductMsgSent (VTCancelVerifyProductMsg msg);
    }
}
