package com.raltetor.install.controlpanel;

/**
 * This is an exception carrying a flag that says whether it should be reported to the user or
 * handled silently.
 */
public class CPException extends Exception
{
    /** Indicates whether the exception was silently thrown.<br>
     *  Gets set in constructor
     */
    private boolean m_silent = false;
    
    /**
     * Gets whether the exception was silently thrown
     */
    public boolean isSilent() { return m_silent; }
    
    /**
     * Default constructor
     */
    public CPException()
    {
        super() ;
    }
    
    /**
     * Minimal constructor
     * @param s     the error message
     */
    public CPException(String s)
    {
        super(s) ;
    }

    /**
     * @param s         the error message
     * @param silent    true if the exception was silently thrown, false if the error should interrupt the user
     */
    public CPException(String s, boolean silent)
    {
        super(s) ;
        // The silent flag is false by default and can only be set through this constructor.
        m_silent = silent;
    }
}
