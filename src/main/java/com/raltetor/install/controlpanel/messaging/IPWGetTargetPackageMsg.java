package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

/**
 * Message requesting the target's PackagePtr for a package ID, along with
 * the target drive's block size.
 */
public class IPWGetTargetPackageMsg extends CPMessage
{
    private PackagePtr          m_pkgPtr   = null;
    private PackagePtr.PackagePtrID m_pkgPtrID = null;
    /**
     * The value -1 means the block size has not been set yet; setBlockSize depends on this
     * sentinel.
     */
    private int m_blockSize                = -1;

    public static final IPWGetTargetPackageMsg INSTANCE = new IPWGetTargetPackageMsg();

    
    /**
     * Listener interface for IPWGetTargetPackageMsg.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a GetTargetPackageMsg has been sent.
         * @param msg Instance of IPWGetTargetPackageMsg.
         */
        void getTargetPackageMsgSent(IPWGetTargetPackageMsg msg);
    }

    /**
     * Constructor for a getTargetPackageMsg.
     */
    private IPWGetTargetPackageMsg()
    {}
    
    /**
     * Constructor for a getTargetPackageMsg.
     * @param pkgPtrID A PactagePtr's ID value.
     */
    public IPWGetTargetPackageMsg(PackagePtr.PackagePtrID pkgPtrID)
    {
        // The ID is the request key. The pointer and block size are filled in later by whoever
        // handles the message.
        m_pkgPtrID = pkgPtrID;
    }

   /**
    * Obtain instance of IPWGetTargetPackageMsg.
    * @return IPWGetTargetPackageMsg.
    */
    public static IPWGetTargetPackageMsg getInstance()
    {
	// Unlike most messages here, this getInstance does not reset success or errorMessage, so
	// values from an earlier send remain.
	return INSTANCE;
    }
    
    /**
     * Get the PackagePtr's ID value.
     * @return PackagePtrID The PackagePtr's ID value.
     */
    public PackagePtr.PackagePtrID getPkgPtrID()
    {
        return m_pkgPtrID;
    }
    
    /**
     * Get a reference to the PackagePtr.
     * @return PackagePtr The target's PackagePtr.
     */
    public PackagePtr getPackagePtr()
    {
        return m_pkgPtr;
    }
    
    /**
     * Get the block size to use.
     * @return int The target drive's block size (or -1 if not yet set).
     */
    public int getBlockSize()
    {
	return m_blockSize;
    }
    
    /**
     * Set a reference to the PackagePtr.
     * @param pkgPtr The target's PackagePtr.
     */
    public void setPackagePtr(PackagePtr pkgPtr)
    {
	// Clearing first has no effect beyond the plain assignment below; the new pointer, null
	// included, always replaces the old one.
	if (m_pkgPtr != null) {
	    m_pkgPtr = null;
	}
        
        m_pkgPtr = pkgPtr;
    }
    
    /**
     * Set the block size.
     * @param blkSize The target drive's block (or cluster) size.
     */
    public void setBlockSize(int blkSize)
    {
	// Only the first non-negative value sticks. For example, after setBlockSize(4096), a later
	// setBlockSize(512) is ignored. A negative argument leaves the field unset, so a later call
	// can still set it.
	if (m_blockSize < 0) {
	    m_blockSize = blkSize;
	}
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
