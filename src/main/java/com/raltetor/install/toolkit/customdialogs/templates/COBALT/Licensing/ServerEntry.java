/*
 * Parses a server line into a name (token 1), a host id (token 2) and a port (token 3). The port
 * defaults to "27000" when the line has fewer than four tokens. overWritePort and fillInServerName
 * update both the parsed field and the underlying text through updateTextEntry, so equality
 * follows the edit.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerEntry extends LicenseFileEntry
{
    private String m_name = "";
    private String m_hostId = "";
    private String m_port = "27000";
    private boolean dongleServer = false;

    private static final String SPLIT_DELIMITER = "\\s+";
    private static final String EQUALS_OPERATOR = "=";

    public ServerEntry(String textEntry)
    {
        super(textEntry);
        this.setName();
        this.setHostID();
        this.setPort();
    }

    private void setName()
    {
        String[] sTokens = null;
        sTokens = m_textEntry.split(ServerEntry.SPLIT_DELIMITER);
        if(sTokens.length > 1)
        {
            m_name = sTokens[1];
        }
    }

    public String getName()
    {
        return m_name;
    }

    private void setHostID()
    {
        String[] sTokens = null;
        sTokens = m_textEntry.split(ServerEntry.SPLIT_DELIMITER);
        if(sTokens.length > 2)
        {
            if(sTokens[2].contains(EQUALS_OPERATOR))
            {
                // For a key=value host id such as "ID=123", the text after the last "=" is kept
                // and the entry is marked as a dongle server. A plain token is kept whole.
                this.m_hostId = sTokens[2].substring(sTokens[2].lastIndexOf(EQUALS_OPERATOR) + 1);
                this.dongleServer = true;
            }
            else
            {
                m_hostId = sTokens[2];
            }
        }
    }

    public String getHostID()
    {
        // Only the returned copy is lowercased.
        return m_hostId.toLowerCase();
    }

    private void setPort()
    {
        String[] sTokens = null;
        sTokens = m_textEntry.split(ServerEntry.SPLIT_DELIMITER);
        if(sTokens.length > 3)
        {
            m_port = sTokens[3];
        }
    }

    public String getPort()
    {
        return m_port;
    }

    public void overWritePort(String newPort)
    {
        // The leading space limits the match to a whole token start. With port 27000, the text
        // "SERVER h id 27000" becomes "SERVER h id 28000" for newPort 28000. If the default port
        // was never in the text, only m_port changes.
        this.updateTextEntry(" " + m_port, " " + newPort);
        m_port = newPort;
    }

    public void fillInServerName()
    {
        // The placeholder name is replaced with the local host name. If the lookup throws, the
        // stack trace is printed and both name and text stay unchanged.
        if(m_name.equalsIgnoreCase("put_server_name_here"))
        {
            try
            {
                m_name = InetAddress.getLocalHost().getHostName();
                this.updateTextEntry("put_server_name_here",m_name);
            }
            catch(UnknownHostException e)
            {
                e.printStackTrace();
            }
        }
    }

    public boolean isDongleServer()
    {
        return this.dongleServer;
    }
}
