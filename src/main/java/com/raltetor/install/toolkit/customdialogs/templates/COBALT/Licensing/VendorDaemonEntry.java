/*
 * Parses a vendor daemon line into a name (token 1) and a location (token 2). Each field stays ""
 * when the line is too short, and later tokens are ignored.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

public class VendorDaemonEntry extends LicenseFileEntry
{
    private String m_name = "";
    private String m_location = "";

    private static final String SPLIT_DELIMITER = "\\s+";

    public VendorDaemonEntry(String textEntry)
    {
        super(textEntry);
        setName();
        setLocation();
    }


    private void setName()
    {
        String[] sTokens = null;
        sTokens = m_textEntry.split(VendorDaemonEntry.SPLIT_DELIMITER);
        if(sTokens.length > 1)
        {
            m_name = sTokens[1];
        }
    }

    public String getName()
    {
        return m_name;
    }

    private void setLocation()
    {
        String[] sTokens = null;
        sTokens = m_textEntry.split(VendorDaemonEntry.SPLIT_DELIMITER);
        if(sTokens.length > 2)
        {
            m_location = sTokens[2];
        }
    }

    public String getLocation()
    {
        return m_location;
    }

}
