package com.raltetor.install.controlpanel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Record of a file created during installation that may be deleted later.
 *
 * <p>Entries are appended to a cleanup log file by {@link #saveEntries(ArrayList)}
 * and can be read back from a log line. A static count of entries with a
 * timestamp is kept; {@link #removeOldEntries(ArrayList)} deletes files until
 * that count is down to {@link #MAX_PENDING}.</p>
 */
public class CleanupEntry {

    String path;       // path to file, may be null
    String label;
    String category;
    String timestamp;
    String key;

    String detail;     // detail field

    boolean deleted = false;

    static int pendingCount = 0;

    public static final int MAX_PENDING = 10;

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes an embedded string constant
    private static String decode( String text ) {
        char[] chars = text.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int mask;
            switch ( i % 5 ) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public CleanupEntry( String newKey, String newPath, String newLabel, String newCategory ) {
        key = newKey;
        path = newPath;
        label = newLabel;
        category = newCategory;
    }
    public CleanupEntry( String newKey, String newPath, String newLabel, String newCategory, String newTimestamp ) {
        key = newKey;
        path = newPath;
        label = newLabel;
        category = newCategory;
        timestamp = newTimestamp;
        pendingCount++;
    }
    public CleanupEntry( String csString ) {
        // read in entry from a line entry
        String[] fields = csString.split("");
        for ( int i = 0; i < fields.length; i++ ) {
            String entry = fields[i];
            if ( entry.contains(STRINGS[4]) )
            {
                this.key = entry.substring(entry.indexOf("") + 1, entry.length());
            }
            else if( entry.contains(STRINGS[5]) )
            {
                this.path = entry.substring(entry.indexOf("") + 1, entry.length());
            }
            else if ( entry.contains(STRINGS[1]) )
            {
                this.label = entry.substring(entry.indexOf("") + 1, entry.length());
            }
            else if ( entry.contains(STRINGS[3]) )
            {
                this.category = entry.substring(entry.indexOf("") + 1, entry.length());
            }
            else if ( entry.contains(STRINGS[2]) )
            {
                this.detail = entry.substring(entry.indexOf("") + 1, entry.length());
            }
            else if ( entry.contains(STRINGS[0]) )
            {
                this.timestamp = entry.substring(entry.indexOf("") + 1, entry.length());
                pendingCount++;
            }
        }
    }

    public void recordTimestamp() {
        timestamp = Calendar.getInstance().getTime().toString();
        pendingCount++;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasTimestamp() {
        return ( timestamp != null ) ? true : false;
    }

    public boolean isFull() {
        return ( pendingCount >= MAX_PENDING ) ? true : false;
    }

    /**
     * Public accessor of pending entries.
     */
    public static int getPendingCount() {
        return pendingCount;
    }

    public void deleteFile() {
        if( path == null ) {
            return;
        }
        File toRemove = new File(path);
        if( !toRemove.exists() ) {
            return;
        }
        toRemove.delete();
    }

    //
    // Class Methods
    //
    public static void saveEntries( ArrayList cleanupList ) {
        // write out cleanup list
        if( cleanupList.size() == 0 ) {
            return;
        }

        File cleanupEntries = new File(STRINGS[14]);

        try {
            if( !cleanupEntries.exists() ) {
                // may not need to be created, may already be there
                cleanupEntries.createNewFile();
            }
            Install.prepareFile(cleanupEntries);

            FileOutputStream fstream = new FileOutputStream(cleanupEntries.getAbsolutePath(), true);
            FileLock lock = fstream.getChannel().lock();
            BufferedOutputStream out = new BufferedOutputStream(fstream);

            for( int i = 0, size = cleanupList.size(); i < size; i++ ) {
                CleanupEntry entry = (CleanupEntry)(cleanupList.get(i));

                if( entry.deleted ) {
                    continue;
                }
                // write out cleanup list to cleanup file

                if( entry.timestamp != null ) {
                    out.write(new String(STRINGS[18] + entry.key + STRINGS[19] + entry.path+ STRINGS[12] +
                            entry.label + STRINGS[13] + entry.detail + STRINGS[9] +
                            entry.category + STRINGS[7] + entry.timestamp + STRINGS[11]).getBytes());
                }
                else {
                    out.write(new String(STRINGS[16] + entry.key + STRINGS[17] + entry.path+ STRINGS[10] +
                            entry.label + STRINGS[8] + entry.detail + STRINGS[6] + entry.category + STRINGS[15]).getBytes());
                }
                out.flush();
            }
            lock.release();
            out.close();
        }
        catch( IOException ioe ) {
            ioe.printStackTrace();
        }
    }

    public static void removeOldEntries( ArrayList list ) {
        // Summary:
        //  Given a list of CleanupEntry objects, delete the files of entries
        //  that have a timestamp until the pending count is down to MAX_PENDING
        if ( list.size() == 0 ) {
            return;
        }

        int invariant = list.size();
        int entries = getPendingCount();
        int i = 0 ;
        int toBeDeleted = entries - MAX_PENDING;
        for ( int removed = 0; i < invariant && removed < toBeDeleted; i++ ) {
            CleanupEntry entry = (CleanupEntry)list.get(i);

            if( entry.hasTimestamp() ) {
                // delete the file
                entry.deleteFile();
                entry.deleted = true;
                removed++;
                pendingCount--;
            }
        }
    }
}
