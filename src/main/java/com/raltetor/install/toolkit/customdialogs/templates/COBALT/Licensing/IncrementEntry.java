/*
 * Parses one whitespace-separated license line into named fields. Token 1 becomes the feature,
 * token 2 the vendor and token 3 the EAD value, while host id and serial are taken from the first
 * tokens containing "HOSTID=" and "SN=". The constructor fills those fields once from m_textEntry.
 * Expiry (token 4) and count (token 5) are parsed again from the text on every isExpiredIn or
 * isCounted call. getExpDate and getCount return only what the last such call stored. commentEntry
 * builds a copy of the text with every physical line prefixed by "#".
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IncrementEntry extends LicenseFileEntry
{
    private String m_hostId  = "";
    private String m_feature = "";
    private String m_vendor  = "";
    private String m_EAD     = "";
    private Date   m_ExpDate = null;
    private String m_count   = "";
    private String m_serial  = "";

    private static final String HOSTID_FILTER = "HOSTID=";
    private static final String EQUALS_OPERATOR = "=";
    private static final String SPLIT_DELIMITER = "\\s+";
    private static final String UNCOUNTED_FILTER1 = "0";
    private static final String UNCOUNTED_FILTER2 = "uncounted";
    private static final String COMMENT = "#";
    private static final String LINE_SEPARATOR = "\\";
    private static final String SERIAL_FILTER = "SN=";
    private static final String PERMANENT_FILTER = "permanent";

    public IncrementEntry(String textEntry)
    {
        super(textEntry);
        this.setHostID();
        this.setSerial();
        this.setAttributes();
    }

    private void setHostID()
    {
        String m_hostId = null;
        for(String token : m_textEntry.split(IncrementEntry.SPLIT_DELIMITER))
        {
            if(token.contains(HOSTID_FILTER))
            {
                // The value is everything after the last "=", so "HOSTID=ID=ABC" yields "ABC".
                // Because the match uses contains, any token holding "HOSTID=" qualifies. If no
                // token matches, the field stays "".
                this.m_hostId = token.substring(token.lastIndexOf(EQUALS_OPERATOR) + 1);
                break;
            }
        }
    }

    public String getHostID()
    {
        // Only the returned copy is lowercased; the stored value keeps its original case.
        return m_hostId.toLowerCase();
    }

    private void setSerial()
    {
        String m_serial = null;
        for(String token : m_textEntry.split(IncrementEntry.SPLIT_DELIMITER))
        {
            if(token.contains(SERIAL_FILTER))
            {
                this.m_serial = token.substring(token.lastIndexOf(EQUALS_OPERATOR) + 1);
                break;
            }
        }
    }

    public String getSerial()
    {
        return m_serial;
    }

    /**
     * Token 0, the line's keyword, is skipped, and each missing token leaves its field as "".
     * Positions assume the text has no leading whitespace, since split would then put an empty
     * string at index 0.
     */
    private void setAttributes()
    {
        String[] tokens = null;
        tokens = m_textEntry.split(IncrementEntry.SPLIT_DELIMITER);
        if(tokens.length > 1)
        {
            m_feature = tokens[1];
        }
        if(tokens.length > 2)
        {
            m_vendor = tokens[2];
        }
        if(tokens.length > 3)
        {
            m_EAD = tokens[3];
        }
    }

    public String getFeature()
    {
        return m_feature;
    }

    public String getVendor()
    {
        return m_vendor;
    }

    public String getEAD()
    {
        return m_EAD;
    }

    public boolean isExpired()
    {
        return this.isExpiredIn(0);
    }

    /**
     * The reference point is midnight today plus x days, and the entry counts as expired when that
     * point is after the parsed expiry. An expiry day D parses to midnight of D. With x = 0, on
     * day D the two are equal, so the entry is not expired; from D+1 it is. With x = 5, it reports
     * expired from D-4.
     */
    public boolean isExpiredIn(int x)
    {
        boolean expired = false;
        String[] tokens = null;
        String testDateFormat = "d-MMM-yyyy"; // Date format for comparison
        Calendar sCalendar = Calendar.getInstance(); // Instance of a calendar


        // Start of the current day
        sCalendar.set(sCalendar.get(Calendar.YEAR), sCalendar.get(Calendar.MONTH), sCalendar.get(Calendar.DATE), 0, 0, 0);
        sCalendar.set(Calendar.MILLISECOND, 0);

        if(x != 0)
        {
            sCalendar.add(Calendar.DATE, x);
        }

        tokens = m_textEntry.split(IncrementEntry.SPLIT_DELIMITER);

        try
        {
            // With fewer than five tokens, or "permanent" in any case, the result is false and
            // m_ExpDate is left as it was (null if never parsed). A ParseException also yields
            // false.
            if((tokens.length > 4) && (tokens[4].compareToIgnoreCase(PERMANENT_FILTER) != 0))
            {
                // The "MMM" month abbreviation is matched using the JVM default locale.
                SimpleDateFormat formatter = new SimpleDateFormat(testDateFormat);
                m_ExpDate = formatter.parse(tokens[4]);
                if(sCalendar.getTime().after(m_ExpDate))
                {
                    expired = true;
                }
            }
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        return expired;
    }

    public Date getExpDate()
    {
        return m_ExpDate;
    }

    /**
     * The entry is counted unless token 5 is missing, exactly "0", or "uncounted" in any case.
     * Only a counted result updates m_count.
     */
    public boolean isCounted()
    {
        boolean counted = false;
        String[] tokens = null;

        tokens = this.m_textEntry.split(IncrementEntry.SPLIT_DELIMITER);

        if((tokens.length > 5) && (tokens[5].contentEquals(UNCOUNTED_FILTER1) != true) && (tokens[5].equalsIgnoreCase(UNCOUNTED_FILTER2) != true))
        {
            m_count = tokens[5];
            counted = true;
        }

        return counted;
    }

    public String getCount()
    {
        return m_count;
    }

    public String commentEntry()
    {
        String out = m_textEntry;
        String newEntry = "";

        // Continuation is detected by a backslash anywhere past index 0. In that branch the line
        // separator, with its first character escaped by the leading backslash in both pattern and
        // replacement, gets a "#" appended, so every physical line starts with "#".
        if(m_textEntry.indexOf(LINE_SEPARATOR) > 0)
        {
            newEntry = (COMMENT + m_textEntry).replaceAll("\\" + System.getProperty("line.separator"), "\\" + System.getProperty("line.separator") + COMMENT);
            // Text ending in a line separator would otherwise end with a dangling "#".
            if(newEntry.endsWith(COMMENT))
            {
                newEntry = newEntry.substring(0, newEntry.length() - 1);
            }
        }
        else
        {
            out = (COMMENT + out);
        }
        // newEntry is non-empty only when the continuation branch ran.
        if(!newEntry.equals(""))
            out = newEntry;
        return out;
    }



}
