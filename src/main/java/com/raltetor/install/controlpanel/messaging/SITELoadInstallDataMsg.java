package com.raltetor.install.controlpanel.messaging;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Message which requests that SITE data (OS codes, and source/target lists)
 * be loaded.  Encapsulates SITE data once it has been loaded.
 */

public class SITELoadInstallDataMsg
    extends CPMessage
{

//-------------------------------------------------------------------------------
// Fields
//-------------------------------------------------------------------------------

    // OS on which product is to be installed
    private ArrayList m_osList = null;

    // where the package is located
    private LinkedList m_srcList = null;

    // where the package will be installed to
    private LinkedList m_tarList = null;

    private Properties m_properties = null;

    // installers and batch files used before
    private LinkedList m_installerList = null;
    private LinkedList m_batchList = null;

//-------------------------------------------------------------------------------
// Singleton Instance
//-------------------------------------------------------------------------------

    public static final SITELoadInstallDataMsg INSTANCE = new SITELoadInstallDataMsg();

    /**
     * The shared INSTANCE is built here and keeps all four data fields null, so its accessors
     * return null until a message made with the public constructor is used.
     */
    private SITELoadInstallDataMsg () {}

//-------------------------------------------------------------------------------
// Accessors
//-------------------------------------------------------------------------------

    public ArrayList getOSList      () { return m_osList;     }
    public LinkedList  getSrcList     () { return m_srcList;    }
    public LinkedList  getTarList     () { return m_tarList;    }
    public Properties       getProperties  () { return m_properties; }
    public LinkedList  getInstallerList () { return m_installerList; }
    public LinkedList  getBatchList   () { return m_batchList;  }

//-------------------------------------------------------------------------------
// Singleton accessor
//-------------------------------------------------------------------------------

    public static SITELoadInstallDataMsg getInstance ()
    {
        // Reset static fields
        success      = true;
        // success and errorMessage are static, so this reset clears the outcome left by any
        // earlier use of this message class, not just of INSTANCE.
        errorMessage = null;

        return INSTANCE;
    }

//-------------------------------------------------------------------------------
// Constructor
//-------------------------------------------------------------------------------

    /** Constructor creates message objects of the data that this message will
      * transfer.
      *
      * @param  withData True indicates that the message object should have data
      * objects which can be loaded.
      */
    public SITELoadInstallDataMsg (boolean withData)
    {
        // With withData false the lists and properties stay null; listeners filling in data need a
        // message built with true.
        if (withData)
        {
            m_osList      = new ArrayList();
            m_srcList     = new LinkedList();
            m_tarList     = new LinkedList();
            m_properties  = new Properties();
            m_installerList = new LinkedList();
            m_batchList   = new LinkedList();
        }
    }

//-------------------------------------------------------------------------------
// Listener
//-------------------------------------------------------------------------------

    public static interface Listener
        extends CPMessage.CPMessageListener
    {
        /**
         * Called with the message so the listener can fill the OS, source and target lists and
         * properties in place.
         */
        public void loadInstallDataMsgSent (SITELoadInstallDataMsg msg);
    }
}
