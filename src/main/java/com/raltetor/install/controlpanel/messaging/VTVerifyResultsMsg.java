/*
 * Delivers verification results to listeners as a StringBuffer that is set once through the
 * constructor and read through getResults. The singleton INSTANCE carries a null buffer.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Carries the results of a product verification.
 */

public class VTVerifyResultsMsg
    extends CPMessage
{

//-------------------------------------------------------------------------------
// Fields and Types
//-------------------------------------------------------------------------------

    private StringBuffer resultsScreen = null;

//-------------------------------------------------------------------------------
// Singleton Instance
//-------------------------------------------------------------------------------

    public static final VTVerifyResultsMsg INSTANCE = new VTVerifyResultsMsg();

    private VTVerifyResultsMsg () {}

//------------------------------------------------------------------------------
// Accessors
//------------------------------------------------------------------------------

    public StringBuffer getResults () { return resultsScreen;  }

//-------------------------------------------------------------------------------
// Singleton Accessor
//-------------------------------------------------------------------------------

    public static VTVerifyResultsMsg getInstance ()
    {
        
        // Returns INSTANCE without resetting the shared success or errorMessage fields, which the
        // other singleton accessors here do reset.
        return INSTANCE;
    }

//-------------------------------------------------------------------------------
// Constructor
//-------------------------------------------------------------------------------

    public VTVerifyResultsMsg (StringBuffer results)
    {
        // Keeps the caller's buffer itself rather than a copy, so text appended to it later is
        // seen by whoever calls getResults.
        this.resultsScreen = results;
    }

//-------------------------------------------------------------------------------
// Listener
//-------------------------------------------------------------------------------

    public static interface Listener
        extends CPMessage.CPMessageListener
    {
        public void verfiyResultsMsgSent (VTVerifyResultsMsg msg);
    }
}
