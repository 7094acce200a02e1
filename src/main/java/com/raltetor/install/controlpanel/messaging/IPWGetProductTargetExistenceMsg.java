package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.Product;

import java.util.ArrayList;

/**
 *   The following message is used to get details about a product within the Target Repository (if it is actually located there).  
 */
public class IPWGetProductTargetExistenceMsg extends CPMessage
{
    /**
     * Unlike the platform list message, these fields are per instance; INSTANCE and objects made
     * with the public constructor hold separate values.
     */
    private Product.ProductTraits    m_pTraits             = null;

    private boolean m_existsAtTarget = false;
    private String m_releaseName     = null;
    private String m_abstract        = null;
    private String m_type            = null;
    private ArrayList m_vcoInfoList      = null;
    public static final IPWGetProductTargetExistenceMsg INSTANCE = new IPWGetProductTargetExistenceMsg();
    private String m_targetPath          = null;

    /**
     * Listener interface for IPWGetProductTargetExistenceMsgs.
     */
    public interface Listener extends CPMessageListener
    {
       /**
        * Receive notification that a GetProductTargetExistenceMsg has been sent.
        */
       void getProductTargetExistenceMsgSent(IPWGetProductTargetExistenceMsg msg);
    }

    private IPWGetProductTargetExistenceMsg(){}

   /**
    * Obtain instance of IPWGetProductTargetExistenceMsg.
    * @return IPWGetProductTargetExistenceMsg - Returned message.
    */
    public static IPWGetProductTargetExistenceMsg getInstance()
    {
        // Resets the shared success and errorMessage state before the singleton is reused.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

   /**
    * Create an IPWGetProductTargetExistenceMsg.
    * @param pt the product traits.
    * @param targetPath the target path.
    */
    public IPWGetProductTargetExistenceMsg(Product.ProductTraits pt, String targetPath)
    {
        // On INSTANCE m_pTraits stays null, because only this constructor sets it.
        m_pTraits    = pt;
        m_targetPath = targetPath;
    }

    /**
     * Get the product traits.
     * @return ProductTraits The product traits.
     */
    public Product.ProductTraits getProductTraits()
    {
        return m_pTraits;
    }

    public void setExistsAtTarget(boolean b)
    {
        m_existsAtTarget = b;
    }

    public void setReleaseName(String rn)
    {
        m_releaseName = rn;
    }

    public void setProductAbstract(String a)
    {
        m_abstract = a;
    }

    /**
     * Writes through to the shared ProductTraits object. This throws NullPointerException on
     * INSTANCE or when the constructor was given null traits.
     */
    public void setID(String id)
    {
        m_pTraits.setID(id);
    }
    
    public void setType(String t)
    {
        m_type = t;
    }

    public void setVCOInfoList(ArrayList vcoList)
    {
        // Stores the caller's list reference, not a copy.
        m_vcoInfoList = vcoList;
    }

    public boolean getExistsAtTarget()
    {
        return m_existsAtTarget;
    }

    public String getReleaseName()
    {
        return m_releaseName;
    }

    public String getProductAbstract()
    {
        return m_abstract;
    }

    public String getType()
    {
        return m_type;
    }

    public ArrayList getVCOInfoList()
    {
        return m_vcoInfoList;
    }

    public String getTargetPath()
    {
        return m_targetPath;
    }

    /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class classForName( String s )
    {
        try
        {
            return Class.forName(s);
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
