package com.raltetor.install.controlpanel.site;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Properties;

/**
 * <p>Title: INIFile object</p>
 *
 * <p>Description: Reads in information from an ".ini" file.
 * <p>
 * The format of this file is expected to follow the classic
 * ".ini" file style as follows:<br>
 *
 *  # COMMENT1MSG=<br>
 *  # COMMENT2MSG=<br>
 * <br>
 *  [default]<br>
 *  SETTING1MSG=<br>
 *  SETTING2MSG=<br>
 *  Line_without_equals_is_a_comment<br>
 * <br>
 *  [colors]<br>
 *  REDMSG=<br>
 *  BLUEMSG=<br>
 *  </p>
 *
 * <p>Section headers are ignored; all keys are stored upper-cased
 * in a single property set.</p>
 */
public class INIFile
{
  /**
   * All keys from all sections go into this one set, so a key repeated in a later section
   * overwrites the earlier value.
   */
  private Properties m_dataSet = null;

  private Hashtable  m_sections = null;

  private String     m_sectionContext;

  /**
   * Constructor.
   */
  public INIFile(File inputFile)
  {
    // Both values are always set here; no code in this file reads them afterwards.
    m_sectionContext = "default";
    m_dataSet = new Properties();
    m_sections = new Hashtable();
    
    // A null file gives an empty property set rather than an error.
    if(inputFile != null)
    {
      loadFile(inputFile);
    }
  }
  
  public Properties getInputFileData()
  {
    return m_dataSet;
  }

  /**
   * Reads the specified file.
   *
   * @param  inputFile  the file to read from disk.
   */
  private void loadFile(
    File inputFile)
  {
    Properties        propSet = null;
    BufferedReader    reader = null;
    FileReader        fread = null;
    String            line = null;
    int               eqPos = -1;
    int               bPos = -1;
  
    // A file that is missing or unreadable is skipped silently, and the property set stays empty.
    if( (inputFile != null) && (inputFile.exists()) && (inputFile.canRead()) )
    {
      try
      {
        fread = new FileReader(inputFile);
  
        if(fread != null)
        {
          reader = new BufferedReader(fread);
  
          if(reader != null)
          {
            // ready() can report false before the end of the file is reached, and reading then
            // stops early.
            while(reader.ready() == true)
            {
              eqPos = -1;
              bPos = -1;
              line = reader.readLine();
              // trim() runs before the null check, so a null line would throw here. The catch
              // below then ends loading.
              line = line.trim();

              if( ( line != null ) && ( line.length() > 0 ) )
              {
                // Lines starting with '#' are comments.
                if(line.indexOf('#') == 0)
                {
                  continue;
                }

                bPos = line.indexOf('[');

                if(bPos == 0)
                {
                  // ignore this.
                }

                // Section headers fall through to this point. A header that contains '=' after
                // position 0 is stored as a key like any other line.
                eqPos = line.indexOf("=");

                // Lines without '=', or starting with '=', are ignored. The value keeps its own
                // spacing: "a = b " stores "A" mapped to " b ".
                if(eqPos > 0)
                {
                  // found valid property model.
                  String key = line.substring(0, eqPos).trim();
                  String value = line.substring(eqPos + 1);
                  m_dataSet.setProperty(key.toUpperCase(), value);
                }
              }
            }
          }
        }
  
        if(reader != null)
        {
          reader.close();
          reader = null;
        }
  
        if(fread != null)
        {
          fread.close();
          fread = null;
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return;
  }
}
