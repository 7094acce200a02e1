package com.raltetor.install.controlpanel.site;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.Properties;

/*
sample file:

# comment line

[activation]

# Values must start immediately after the equals sign.

license_server= YES
server_order= FIRST
tcp_port= 1717
setlicenv= NO
flexadmin_help= YES

[end] 
*/

public class INIFile
{
    private Properties m_dataSet = null;

    public INIFile (File inFile)
    {
        m_dataSet =
            new Properties();

        // A null file gives an empty property set rather than an error.
        if (inFile != null)
        {
            loadFile (inFile);
        }
    }
	
    public Properties getInputFileData ()
    {
        return m_dataSet;
    }

    private void loadFile (File l_inFile)
    {
        String fetchedLine = null;
        BufferedReader br = null;

        FileReader sourceFile = null;
        int index = -1;
        int index2 = -1;
		
        if (l_inFile == null)
        {
            return;
        }

        if (!l_inFile.exists())
        {
            return;
        }

        if (!l_inFile.canRead())
        {
            return;
        }

        try
        {		
            sourceFile = new FileReader (l_inFile);
            if (sourceFile != null)
            {
                br = new BufferedReader (sourceFile);
            }
		    
            if (br != null)
            {
                // ready() can return false before the end of the file is reached, and if that
                // happens the remaining lines are skipped.
                while (br.ready())
                {
                    index = -1;
                    fetchedLine = br.readLine().trim();
				    
                    // check for a comment character or blank line
                    // whitespace lines are removed too and the comment lines must be the first item
                    // on the line.
                    // if the line is empty don't process it
                    if (fetchedLine != null &&
                        fetchedLine.length() > 0 &&
                        fetchedLine.indexOf('#') != 0)
                    {
                        // check for a section header
                        if (fetchedLine.indexOf('[') == 0)
                        {
                            // section names are not used yet
                        }

                        // assume we are operating on a name=value line
                        // 
                        index = fetchedLine.indexOf("=");
                        // A line that begins with '=' has an empty name and is skipped.
                        if (index > 0)
                        {
                            String key = fetchedLine.substring (0, index).trim();
                            // The value is not trimmed. For "tcp_port= 1717" the stored value is "
                            // 1717", with its leading space.
                            String value = fetchedLine.substring (index + 1);               
                            // The key is upper-cased, so tcp_port is stored as TCP_PORT. A
                            // repeated key keeps the last value read.
                            m_dataSet.setProperty (key.toUpperCase(Locale.ENGLISH), value);
                        }
                    }
                }
            }
		    
            if (br != null)
            {
                br.close();
                br = null;
            }
		    
            if (sourceFile != null)
            {
                sourceFile.close();
                sourceFile = null;
            }
        }
        catch (Exception e)
        {
            // An exception skips the close calls above it, which leaves the reader open.
            e.printStackTrace();
        }

    }
}
