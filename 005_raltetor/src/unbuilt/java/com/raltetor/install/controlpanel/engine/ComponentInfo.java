/*
 * Holds the recorded metadata for one component file as strings and answers two questions about
 * it. isUpdateRequired decides whether another record should replace this one, using the type and
 * timestamp of each. verify checks a file on disk against the recorded size and checksum and
 * appends a formatted message to the caller's buffer. Message templates come from a static table
 * and pass through StringDecoder.decode before use.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;

import com.raltetor.install.controlpanel.StringDecoder;

public class ComponentInfo implements Serializable
{
    private CaseAwareName name = null;
    private String checksum = null;
    private String size = null;
    private String timestamp = null;
    private String location = null;
    /**
     * Instance initializers run after the static table below is filled, so mode and version can
     * safely start from its entries.
     */
    private String mode = messages[8];
    private String type = null;
    private String version = messages[9];
    final FileType fileType;
    
    /**
     * In this table, entries 0 to 6 are verify's message templates and 7 is the text isDefaultMode
     * accepts. Entries 8 and 9 seed mode and version, and entry 10 is appended to the timestamp
     * before parsing.
     */
    private final static String[] messages = 
    {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    };

    public ComponentInfo(FileType fileType, CaseAwareName name)
    {
        this.fileType = fileType;
        this.name = name;
    }

    public String getName()
    {
        if ( name == null )
        {
            return "";
        }
        else
        {
            return name.toString();
        }
    }

    public void setSize (String size)
    {
        this.size = size;
    }

    public void setChecksum (String cksum)
    {
        this.checksum = cksum;
    }

    public void setTimestamp (String timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setLocation (String location)
    {
        this.location = location;
    }

    public void setVersion (String version)
    {
        this.version = version;
    }

    public String getVersion ()
    {
        return version;
    }

    public void setMode (String mode)
    {
        this.mode = mode;
    }

    public String getMode ()
    {
        return mode;
    }

    /**
     * Case is ignored, and an empty mode also counts as default; mode must be non-null here, since
     * setMode stores whatever it is given.
     */
    public boolean isDefaultMode ()
    {
        if ( mode.compareToIgnoreCase (messages[7]) == 0
                || mode.compareToIgnoreCase ("") == 0 )
            return true;

        return false;
    }

    public String getChecksum ()
    {
        return checksum;
    }

    /**
     * A null size and an empty size both come back as "", so callers never see null from this
     * getter.
     */
    public String getSize ()
    {
        if ( size != null && size.length() > 0 )
            return size;
        else
            return "";
    }

    public String getTimestamp ()
    {
        return timestamp;
    }

    /**
     * Only text that fileType.isNumeric accepts is parsed, after messages[10] is appended.
     * Anything else yields -1, which ranks below any parsed non-negative timestamp in
     * isUpdateRequired.
     */
    public long getTimestampValue ()
    {
        if ( fileType.isNumeric (timestamp) )
            return Long.parseLong (timestamp + messages[10]);
        else return (-1);
    }

    public String getLocation ()
    {
        return location;
    }

    /**
     * Null clears the type. Any value other than typeOne or typeTwo (ignoring case) is dropped,
     * and the previous type is kept.
     */
    public void setType (String type)
    {
        if ( type == null )
        {
            this.type = null;
            return;
        }

        if ( type.compareToIgnoreCase (FileType.typeOne) == 0
                || type.compareToIgnoreCase (FileType.typeTwo) == 0 )
            this.type = type;
    }

    public String getType ()
    {
        if ( type != null )
            return type;
        else
            return null;
    }

    public boolean isTypeOne()
    {
        if ( type == null )
            return false;

        if ( type.compareToIgnoreCase (FileType.typeOne) == 0 )
            return true;

        return false;
    }

    public boolean isTypeTwo()
    {
        if ( type == null )
            return false;

        if ( type.compareToIgnoreCase (FileType.typeTwo) == 0 )
            return true;

        return false;
    }

    /**
     * The unrestricted setting short-circuits every other rule. Otherwise check means sfd is not
     * older than this record. For example, sfd at 1000 and this record at 900 give true, while an
     * unparseable sfd timestamp (-1) gives false unless this record's timestamp is also -1.
     */
    public boolean isUpdateRequired (ComponentInfo sfd)
    {
        if (AppSettings.getInstance().isUnrestricted())
        {
            return true;
        }

        // Update Allowed if timestamp of new rev not older
        // than old rev.
        boolean check = sfd.getTimestampValue() >= this.getTimestampValue();

        // Various cases for missing types.
        if ( this.getType() == null && sfd.getType() == null)
            return true;

        else if ( this.getType() == null && sfd.getType() != null)
            return check;

        else if ( this.getType() != null && sfd.getType() == null)
            return check;

        else if ( this.getType().compareToIgnoreCase (FileType.typeTwo) == 0 
                && sfd.getType().compareToIgnoreCase (FileType.typeTwo) == 0 )
            // Source and destination types are both type two: no update to do.
            return false;

        else if ( this.getType().compareToIgnoreCase (FileType.typeOne)  == 0 
                && sfd.getType().compareToIgnoreCase (FileType.typeOne)  == 0 )
            // Source and destination types are both type one: apply update
            // if the new version is at least as new as the installed file.
            return check;

        else
        {
            // Differing types: apply update only if the new version is not older.
            if ( this.getType ().compareToIgnoreCase (sfd.getType ()) != 0 )
                return check;

            return true;
        }
    }

    /**
     * Checks run in a fixed order: existence, then regular file, then length, then checksum. The
     * first failure appends exactly one message and returns false, so the later checks never run
     * on a missing or wrong-sized file.
     */
    public boolean verify (String loc, StringBuffer error)
    {
        boolean status = true;

        File fname = new File (loc, name.toString());

        if ( fname == null )
        {
            status = false;
            error.append( StringDecoder.decode(messages[0]) + name);
            return status;
        }

        if (!fname.exists())
        {
            status = false;
            error.append( StringDecoder.decode(messages[2]) + name);
            return status;
        }

        if (!fname.isFile())
        {
            status = false;
            error.append( StringDecoder.decode(messages[3]) + name);
            return status;
        }

        // A null or empty size means a zero-length file is expected. A size that is not a decimal
        // number makes Long.parseLong throw instead of returning false.
        if (fname.length() != ((size == null || size.length() == 0) ? 0 : Long.parseLong(size)))
        {
            status = false;
            Object[] obj =
            {
                    name,
                    size,
                    fname.length()
            };
            // The template receives {0} as the name, {1} as the recorded size and {2} as the
            // actual length.
            error.append(MessageFormat.format(StringDecoder.decode(messages[6]), obj));
            return status;
        }

        long mysum = 0;
		try
		{
			// I/O and security failures while reading the file become an appended message carrying
			// the exception text, instead of propagating to the caller.
			mysum = Checksum.compute(fname);
		}
		catch (IOException ioe)
		{
			status = false;
			Object[] obj =
			{
				name,
				ioe.getMessage()
			};
			error.append(MessageFormat.format(StringDecoder.decode(messages[5]), obj));
			return status;
		}
		catch (SecurityException se)
		{
			status = false;
			Object[] obj =
			{
				name,
				se.getMessage()
			};
			error.append(MessageFormat.format(StringDecoder.decode(messages[4]), obj));
			return status;
		}

        // The stored checksum must be a decimal long for this comparison; it is compared with the
        // value computed above.
        if (mysum != Long.parseLong(checksum))
        {
            status = false;
            Object[] obj = 
            {
                    name,
                    checksum,
                    mysum
            };
            error.append(MessageFormat.format(StringDecoder.decode(messages[1]), obj));
        }

        return status;
    }

    /**
     * Location, mode, type and version survive a clear. verify must not be called afterwards,
     * because it dereferences name.
     */
    public void clear()
    {
        size = null;
        checksum = null;
        timestamp = null;
        name = null;
    }
}
