/*
 * Reports verification progress: the product and the file being checked and, optionally, a
 * completion percentage. A sender creates one message per step, and the listener reads the three
 * values through the getters. The singleton INSTANCE has null names and a percentage of 0.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Reports that a file (fileName) of a particular product (productName) is
 * currently being verified.
 */

public class VTVerifyingProductMsg
    extends CPMessage
{

//-------------------------------------------------------------------------------
// Fields and Types
//-------------------------------------------------------------------------------

    private String productName = null;
    private String fileName    = null;
    /**
     * Left at 0 when the two-argument constructor is used.
     */
    private int    percentComplete = 0;

//-------------------------------------------------------------------------------
// Singleton Instance
//-------------------------------------------------------------------------------

    public static final VTVerifyingProductMsg INSTANCE = new VTVerifyingProductMsg();

    private VTVerifyingProductMsg () {}

//-------------------------------------------------------------------------------
// vt accessors
//-------------------------------------------------------------------------------

    public String getProductName() { return productName; }
    public String getFileName   () { return fileName;    }
    public int    getPercentComplete() { return percentComplete; }

//-------------------------------------------------------------------------------
// Singleton Accessor
//-------------------------------------------------------------------------------

    public static VTVerifyingProductMsg getInstance ()
    {
        // Reset static fields
        success      = true;
        // Clears the static status shared by all message classes before handing out INSTANCE.
        errorMessage = null;

        return INSTANCE;
    }

//-------------------------------------------------------------------------------
// Constructor
//-------------------------------------------------------------------------------

    public VTVerifyingProductMsg (String prodct, String file)
    {
        productName = prodct;
        // Both names are stored as given; null is accepted.
        fileName    = file;
    }

    /**
     * A message that also tells how far the verification has come (-1 at its start).
     */
    public VTVerifyingProductMsg (String prodct, String file, int percent)
    {
        // Chains to the two-argument form so the names are set in one place. The percentage is
        // stored without a range check, so -1 or values above 100 pass straight through to
        // listeners.
        this(prodct, file);
        percentComplete = percent;
    }

//-------------------------------------------------------------------------------
// Listener
//-------------------------------------------------------------------------------

    public static interface Listener
        extends CPMessage.CPMessageListener
    {
        public void verifyingProductMsgSent (VTVerifyingProductMsg msg);
    }
}
