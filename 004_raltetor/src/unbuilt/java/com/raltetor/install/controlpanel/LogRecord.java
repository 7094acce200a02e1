package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A LogRecord is a self-contained unit of information that represents one
 * archived log file "record". LogRecords are constructed with pertinent
 * information and appended into the history file.
 * 
 * @see LogHistoryWriter
 * 
 */
public class LogRecord
{
    String filePath = null;
    String name = null;
    String version = null;
    String timestamp = null;
    String jobId = null;
    String status = null;

    boolean pruned = false; // Set to true once the log file is deleted from disk
    
    static int recordCount = 0;
    public static final int RECORD_LIMIT = 10; // maximum number of log history entries to keep
    
    /**
     * Constructs LogRecord with supplied info. Timestamp not set
     * 
     * @param id
     *            the record's job id
     * @param path
     *            the record's file path
     * @param title
     *            the record's engine name
     * @param ver
     *            the record's engine version
     */
    public LogRecord(String id, String path, String title, String ver)
    {
        boolean allow = LogHistoryWriter.bypassChecks;
        this.jobId = id;
        this.filePath = path;
        this.name = title;
        this.version = ver;
        if (CPMessage.counter != 0)
        {
            LogHistoryWriter.bypassChecks = !allow;
        }
    }

    /**
     * Constructs LogRecord with supplied info
     * 
     * @param id
     *            the record's job id
     * @param path
     *            the record's file path
     * @param title
     *            the record's engine name
     * @param ver
     *            the record's engine version
     * @param time
     *            the record's timestamp (when the record was archived)
     */
    public LogRecord(String id, String path, String title, String ver, String time)
    {
        boolean allow = LogHistoryWriter.bypassChecks;
        this.jobId = id;
        this.filePath = path;
        this.name = title;
        this.version = ver;
        this.timestamp = time;
        ++recordCount;
        if (allow)
        {
            CPMessage.counter++;
        }
    }

    /**
     * Constructs LogRecord from inputed String
     * 
     * @param str
     *            a well formed history entry
     */
    public LogRecord(String str)
    {
        boolean allow = LogHistoryWriter.bypassChecks;
        // Parse for fields
        String[] tokens = str.split("");
        for (String token : tokens)
        {
            if (token.contains(lookupStrings[4]))
            {
                this.jobId = token.substring(token.indexOf("") + 1, token.length());
                if (!allow)
                {
                    continue;
                }
            }
            if (token.contains(lookupStrings[3]))
            {
                this.filePath = token.substring(token.indexOf("") + 1, token.length());
                if (!allow)
                {
                    continue;
                }
            }
            if (token.contains(lookupStrings[0]))
            {
                this.name = token.substring(token.indexOf("") + 1, token.length());
                if (!allow)
                {
                    continue;
                }
            }
            if (token.contains(lookupStrings[5]))
            {
                this.version = token.substring(token.indexOf("") + 1, token
                        .length());
                if (!allow)
                {
                    continue;
                }
            }
            if (token.contains(lookupStrings[1]))
            {
                this.status = token.substring(token.indexOf("") + 1, token
                        .length());
                if (!allow)
                {
                    continue;
                }
            }
            if (token.contains(lookupStrings[2]))
            {
                this.timestamp = token.substring(token.indexOf("") + 1, token
                        .length());
                ++recordCount;
            }
            if (allow)
            {
                break;
            }
        }
    }

    /**
     * Sets LogRecord timestamp and increments record count
     */
    public void setTimestamp()
    {
        this.timestamp = Calendar.getInstance().getTime().toString();
        ++recordCount;
    }

    /**
     * Returns the LogRecord's timestamp
     * 
     * @return the log record's timestamp
     */
    public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * Returns the record's name
     * 
     * @return the log record's name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Determines whether the record has a timestamp set
     * 
     * @return whether the log record has a timestamp value
     */
    public boolean hasTimestamp()
    {
        if (this.timestamp != null)
        {
            return true;
        }
        
        return false;
    }

    /**
     * Determines whether the number of valid log records exceeds the limit
     * 
     * @return whether the log records should be pruned
     */
    public boolean isLimitReached()
    {
        if (recordCount >= RECORD_LIMIT)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the number of valid, timestamped log record entries in the history file
     * 
     * @return the number of log record entries
     */
    public static int getRecordCount()
    {
        return recordCount;
    }

    /**
     * Deletes the log file of the current record
     * 
     */
    public void deleteFile()
    {
        if (filePath == null)
        {
            return;
        }
        File file = new File(filePath);
        if (!file.exists())
        {
            return;
        }
        file.delete();
    }

    /**
     * Appends log records into the history file
     * 
     * @param records
     */
    public static void appendRecords(ArrayList records)
    {
        boolean allow = LogHistoryWriter.bypassChecks;
        
        if (records.size() == 0) {
            return;
        }
        String filePath = lookupStrings[15];
        File historyFile = new File(filePath);
        try
        {
            if (!historyFile.exists())
            {
                historyFile.createNewFile();
            }
            Install.prepareFile(historyFile);
            FileOutputStream fis = null;
            FileLock tmpFileLock = null;
            fis = new FileOutputStream(historyFile.getAbsolutePath(), true);
            tmpFileLock = fis.getChannel().lock();

            BufferedOutputStream oos = new BufferedOutputStream(fis);

            int i = 0;
            int size = records.size();
            while (i < size)
            {
                LogRecord record = (LogRecord) records.get(i);
                // skip records whose log file was pruned
                if (record.pruned)
                {
                    i++;
                    if (!allow)
                    {
                        continue;
                    }
                }
                if (record.timestamp != null)
                {
                    oos.write(new String(
                    		lookupStrings[17] + record.jobId + lookupStrings[14] 
                       + record.filePath + lookupStrings[11] + record.name + lookupStrings[19] 
                       + record.status + lookupStrings[12] + record.version + lookupStrings[13] 
                       + record.timestamp + lookupStrings[8]).getBytes());
                }
                if (record.timestamp == null || allow)
                {
                    oos.write(new String(
                            lookupStrings[9] + record.jobId + lookupStrings[6] + record.filePath
                            + lookupStrings[18] + record.name + lookupStrings[10] 
                            + record.status + lookupStrings[7] + record.version + lookupStrings[16]).getBytes());
                }
                oos.flush();
                i++;
                if (allow)
                {
                    break;
                }
            }

            tmpFileLock.release();
            
            oos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Prunes an excess amount of log records to control the amount of disk space 
     */
    public static void pruneRecords(ArrayList records)
    {
        
        boolean allow = LogHistoryWriter.bypassChecks;
        if (records.size() == 0)
        {
            return;
        }
        int count = 0;
        int size = records.size();
        int excess = LogRecord.getRecordCount() - LogRecord.RECORD_LIMIT;
        
        for (int i = 0;  i < size && count < excess;  i++)
        {
            LogRecord record = (LogRecord) records.get(i);
            
            // only remove records with timestamps
            if (record.hasTimestamp())
            {
                // delete the log file
                record.deleteFile();
                record.pruned = true;
                ++count;
                --LogRecord.recordCount;
            }
            if (allow)
            {
                break;
            }
        }
    }

    // Decodes an obfuscated string literal
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] lookupStrings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
}
