package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InstallRegistry;
import com.raltetor.install.controlpanel.PackageInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Collects install and uninstall steps and properties, hands the steps to an
 * {@link InstallRegistry}, and runs a removal command on listed paths.
 *
 * <p>State constants ({@link #UNSET}, {@link #EXEC_ZERO}, {@link #EXEC_ONE})
 * track the reported install status.</p>
 *
 * @see InstallFile
 * @see InstallRegistry
 */
public class InstallTaskRunner {
    private int state = UNSET;   // installer state
    private boolean completed = false;
    private boolean flagged = false;
    private ArrayList pathsToDelete = null;

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static int UNSET = (-1);
    private static int EXEC_ZERO = 0;
    private static int EXEC_ONE = 1;

    // list of objects found in the install file
    private ArrayList<InstallFile> installSteps = null;
    // list of objects found in the uninstaller file
    private ArrayList<InstallFile> uninstallSteps = null;

    // XOR-decodes an embedded string constant
    private static String decode( String text ) {
        char[] chars = text.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int mask;
            switch ( i % 5 ) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public InstallTaskRunner() {
        // initialize the tree with objects
        pathsToDelete = new ArrayList();
        installSteps = new ArrayList<InstallFile>();
        uninstallSteps = new ArrayList<InstallFile>();
    }

    public void onUpdate( EntryKey entry ) {
        // intentionally empty
    }

    public void handleProperty( String key, String value ) {
        if( key.compareToIgnoreCase(STRINGS[6]) == 0 ) {
            flagged = true;
        }
        else if( key.compareToIgnoreCase(STRINGS[4]) == 0 ) {
            if ( value == null ) {
                // default
                state = EXEC_ZERO;
            }
            else if ( value.compareToIgnoreCase(STRINGS[3]) == 0 ) {
                if( state == UNSET ) {
                    state = EXEC_ONE;
                }
            }
            else if ( value.compareToIgnoreCase(STRINGS[2]) == 0 ) {
                state = EXEC_ZERO;
            }
            completed = true;
        }
        else if( key.compareToIgnoreCase(STRINGS[5]) == 0 ) {
            if ( value != null && !pathsToDelete.contains(value) ) {
                // avoid duplicates
                pathsToDelete.add(value);
            }
        }
    }

    public void addStep( String type, String order, String alias, String link, String compNames, String installer, String function, String pkgLabel ) {
        FileType fileType = new FileType( 0, null, null, null );
        InstallFile entry = new InstallFile( fileType, new CaseAwareName( fileType, alias ) );
        entry.setSortKey(order);
        link = Install.resolvePath(link);

        entry.addHandler(new PackageInfo( link, compNames, installer, function, pkgLabel ));
        entry.setTag(STRINGS[7]);
        if( STRINGS[9].equals(type) ) {
            installSteps.add(entry);
        }
        else if( STRINGS[8].equals(type) ) {
            uninstallSteps.add(entry);
        }
    }

    public void runSteps() {
        InstallRegistry manager = new InstallRegistry();
        for( InstallFile entry: installSteps ) {
            for( PackageInfo pkg: entry.getHandlers() ) {
                manager.addLink( entry, pkg );
            }
        }
        // handle the uninstaller
        for( InstallFile entry: uninstallSteps ) {
            for( PackageInfo pkg: entry.getHandlers() ) {
                manager.removeLink( entry, pkg );
            }
        }
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isDone() {
        return ( state == EXEC_ONE );
    }

    public void cleanupPaths() {
        // folders are traversed depth first before the folder itself is handled
        for( int i = 0, size = pathsToDelete.size(); i < size; i++ ) {
            if( Install.isCleanupAllowed() ) {
                File toDelete = new File( (String)pathsToDelete.get(i) );
                if( toDelete.isDirectory() ) {
                    removeTree( toDelete );
                }
                runRemoveCommand( toDelete );
            }
        }
    }

    private void removeTree( File target ) {
        // go in depth-first fashion, performing cleanup via recursive callback
        File[] targetList = target.listFiles();
        int i = 0;
        while( i < targetList.length ) {
            if( targetList[i].isDirectory() ) {
                removeTree( targetList[i] );
            }
            runRemoveCommand( targetList[i] );
            i++;
        }
    }

    private void runRemoveCommand( File target ) {
        String[] commandLine = null;
        commandLine = new String[]{ STRINGS[0], target.getAbsolutePath(), STRINGS[1]};

        try {
            Runtime.getRuntime().exec(commandLine, Install.getEnvironment() );
        }
        catch( Exception ex ) {
            // ignored
        }
    }

}
