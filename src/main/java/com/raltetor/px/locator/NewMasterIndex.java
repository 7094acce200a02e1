/*
 * Builds and holds a combined lookup over several component libraries, each backed by an XML index
 * file cached under a per-user directory. For each library, refreshLibraryIndex reads the cached
 * index and rebuilds and rewrites it through PxNewIndexer when the file is absent, its version
 * attribute is missing or below minimumVersion, or its saved stamp is older than the library's
 * modification stamp. It then stores the parsed index tree in three parallel lists that share one
 * position per library. The name-to-VLNVT map and the IndexInformationMap are built lazily from
 * those lists and are dropped by clearCaches whenever the set of libraries changes.
 */
package com.raltetor.px.locator;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.locator.PxIndexerException;
import com.raltetor.PlatformExpressImpl.locator.IndexInformationMap;
import com.raltetor.PlatformExpressImpl.locator.PxNewIndexer;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.common.PxHome;
import com.raltetor.px.common.SchemaVersion;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.lm.handler.LibraryHandler;
import com.raltetor.px.lm.handler.LibraryHandlerFactory;
import com.raltetor.px.lm.identifier.LibraryId;
import com.raltetor.px.lm.identifier.LibraryIdFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

public class NewMasterIndex
{
    /**
     * Public path and name constants whose values are taken from stringTable entries at the end of
     * the static initializer, after the table itself has been assigned.
     */
    public static final String COMPONENT_DIR;
    public static final String LIBRARY_DIR;
    public static final String CLASS_DIR;
    public static final String INDEX_FILE_NAME;
    public static final String LIBRARY_PATH;
    /**
     * Compared to the saved version with String.compareTo, so the order is lexicographic: for
     * example "10" sorts before "9".
     */
    private static final String minimumVersion;
    private static final String versionAttribute;
    private static final String stampAttribute;
    /**
     * Libraries in search order; position i here matches position i in indexMaps and
     * indexCollections, and contains() on this list is what keeps a library from being indexed
     * twice.
     */
    private List<LibraryId> libraryIds;
    /**
     * Per library, each type key of its index tree mapped to the VLNVTs indexed under it, as
     * flattened by addIndex.
     */
    private List<Map<String, VLNVT[]>> indexMaps;
    /**
     * Lazy cache built by getObjectsByName from indexMaps; null means it must be rebuilt on the
     * next lookup.
     */
    private Map<String, List<VLNVT>> objectsByName;
    /**
     * Set on the index document before writing; built from two table entries around
     * SchemaVersion.getCurrent().
     */
    static final String schemaName;
    /**
     * Lazy cache built by getInformationMap; null until first requested or after clearCaches.
     */
    private IndexInformationMap informationMap;

    /**
     * Per library, the attribute maps of its index tree; getInformationMap searches these in list
     * order.
     */
    private List<Collection<Map<VLNVT, Map<String, Object>>>> indexCollections;

    /**
     * Shared empty result for unknown names, so getObjects never returns null.
     */
    private static final List<VLNVT> noObjects;

    /**
     * The 30 strings produced by the static initializer; the messages, attribute names and path
     * parts used throughout the class are indexed out of it.
     */
    private static final String[] stringTable;

    /**
     * Builds the index of the library at the given location and writes it to
     * the index directory
     * 
     * @param libraryLocation
     * @throws Exception
     */
    static void indexLibrary( String libraryLocation ) throws Exception
    {
        LibraryId id = LibraryIdFactory.getLibraryId( libraryLocation );
        LibraryHandler libHandler = LibraryHandlerFactory.getLibraryHandler( id );
        // A missing library is only logged; the index is still built and written afterwards.
        if ( !libHandler.isLibraryPresent() )
        {
            PxLog.error( null, stringTable[13] + libraryLocation + stringTable[21] );
        }
        // A fresh index is built whether or not a cached file exists, and it overwrites the file
        // at the path derived from the handler, stamped with the library's current modification
        // stamp.
        PxElement indexRoot = PxNewIndexer.createIndex( id );
        writeIndex( indexRoot, getIndexFilePath( libHandler ), libHandler.getLibraryModificationStamp() );
    }

    /**
     * contructor for index builder, loads indices of all the given libraries
     * 
     * @param libraryPaths
     */
    public NewMasterIndex( String[] libraryPaths )
    {
        try
        {
            // Load failures are logged rather than thrown, so the instance is still created;
            // libraries that loaded before or after a failing one remain, because loadLibraries
            // collects every error and throws only after its loop.
            loadLibraries( libraryPaths );
        }
        catch (PxIndexerException e)
        {
            PxLog.error( this, e.getMessage() );
        }
    }

    /**
     * Adds an array of library paths to this index
     * 
     * @param libraryPaths
     * @param scanSubdirs
     * @return boolean specifying if the index was actually extended
     * @throws Exception
     */
    public boolean extendIndex( String[] libraryPaths, boolean scanSubdirs ) throws Exception
    {
        // When this flag is nonzero each loop below runs only if there is an element to visit.
        int flowFlag = Locator.getFlowFlag();
        boolean isExtended = false;
        /*
         * With scanSubdirs the libraries are visited last to first and each
         * one is inserted at the front of the lists
         */
        if ( scanSubdirs )
        {
            // Visiting from the last path while inserting at position 0 keeps the given order
            // ahead of earlier libraries: with existing [X] and paths [A, B], B gives [B, X], then
            // A gives [A, B, X].
            int i = libraryPaths.length - 1;
            // when the flow flag is zero the first pass runs before the bounds check
            if ( flowFlag == 0 || i >= 0 )
            {
                do
                {
                    // refreshLibraryIndex returns false for a library already in libraryIds, so a
                    // duplicate path changes nothing and does not count as an extension.
                    isExtended |= refreshLibraryIndex( LibraryIdFactory.getLibraryId( libraryPaths[i] ), scanSubdirs );
                    i--;
                }
                while ( i >= 0 );
            }
        }
        /*
         * Libraries are appended in the given order
         */
        if ( !scanSubdirs || flowFlag == 0 )
        {
            // With flowFlag zero this pass also runs after the scanSubdirs pass; libraries added
            // there are skipped by the contains check.
            int kk = libraryPaths.length;
            int jj = 0;
            if ( flowFlag == 0 || jj < kk )
            {
                do
                {
                    isExtended |= refreshLibrary( LibraryIdFactory.getLibraryId( libraryPaths[jj] ) );
                    jj++;
                }
                while ( jj < kk );
            }
        }
        try
        {
            // Caches are cleared only when at least one library was added, so built caches survive
            // a call that adds nothing.
            if ( isExtended )
            {
                clearCaches();
            }
        }
        catch (Exception e)
        {
            // wrapException returns its argument, so the original exception propagates with its
            // type and stack trace.
            throw wrapException( e );
        }
        return isExtended;
    }

    /**
     * Reset the list of libraries
     * 
     * @param libraryPaths
     */
    public void setPaths( String[] libraryPaths )
    {
        try
        {
            // Replaces every loaded library with the given list; errors are logged, not thrown.
            loadLibraries( libraryPaths );
        }
        catch (PxIndexerException e)
        {
            PxLog.error( this, e.getMessage() );
        }
    }

    /**
     * Gets all the indexed VLNVTs which have the specified name
     * 
     * @param objectName
     * @return List of VLNVT
     */
    public List<VLNVT> getObjects( String objectName )
    {
        // The first lookup triggers the lazy build of the name map.
        List<VLNVT> objects = getObjectsByName().get( objectName );
        if ( objects == null )
        {
            objects = noObjects;
        }
        return objects;
    }

    /**
     * Gets all objects registered in this index. Object may appear more than
     * once since it might have been indexed in more than one library
     * 
     * @return VLNVT[]
     */
    public VLNVT[] getAllObjects()
    {
        List<VLNVT> objectList = new ArrayList<VLNVT>();
        int flowFlag = Locator.getFlowFlag();
        // Per-name lists are concatenated in the map's iteration order; since duplicates are
        // removed only within one name, a VLNVT listed under two keys appears twice.
        Iterator<Map.Entry<String, List<VLNVT>>> iterator = getObjectsByName().entrySet().iterator();
        if ( flowFlag == 0 || iterator.hasNext() )
        {
            do
            {
                Map.Entry<String, List<VLNVT>> e = iterator.next();
                List<VLNVT> objects = e.getValue();
                objectList.addAll( objects );
            }
            while ( iterator.hasNext() );
        }
        // A new array is returned on every call.
        return objectList.toArray( new VLNVT[objectList.size()] );
    }

    /**
     * Loads different types of objects from the given list of library
     * directories, stores them against each of their objectType
     * 
     * @param libraryPaths
     * @throws PxIndexerException
     */
    private void loadLibraries( String[] libraryPaths ) throws PxIndexerException
    {
        // Caches are cleared and all three lists are replaced, so a reload discards everything
        // indexed before.
        clearCaches();
        indexMaps = new ArrayList<Map<String, VLNVT[]>>( libraryPaths.length );
        libraryIds = new ArrayList<LibraryId>( libraryPaths.length );
        // The three lists must stay the same length and order, since addIndex writes to each at
        // the same position.
        indexCollections = new ArrayList<Collection<Map<VLNVT, Map<String, Object>>>>();
        String errorMsg = "";
        for ( String libraryPath : libraryPaths )
        {
            LibraryId libraryId = LibraryIdFactory.getLibraryId( libraryPath );
            try
            {
                // Libraries are appended in the given order; an exception from one is recorded and
                // logged, and the loop goes on with the rest.
                refreshLibrary( libraryId );
            }
            catch (Exception e)
            {
                String errString = stringTable[15] + libraryId + stringTable[17] + e.getMessage();
                errorMsg += errString + "\n";
                PxLog.exception( null, e );
            }
        }
        // After every path has been tried, one exception carries all collected messages, one per
        // line; libraries that succeeded stay loaded.
        if ( errorMsg.length() > 0 )
        {
            throw new PxIndexerException( stringTable[6] + errorMsg );
        }
    }

    /*
     * This method checks the version and the time stamp in the existing Index
     * of the library against the library, if the index is missing, of an old
     * version or older than the library, then re indexes the library
     * 
     * @param libraryId
     * 
     * @return boolean specifying if the index was actually refreshed
     * 
     * @throws Exception
     */
    private boolean refreshLibrary( LibraryId libraryId ) throws Exception
    {
        return refreshLibraryIndex( libraryId, false );
    }

    /**
     * Indexes one library unless it is already loaded, returning true only when it was added;
     * scanSubDirs chooses insertion at the front instead of appending.
     */
    private boolean refreshLibraryIndex( LibraryId libraryId, boolean scanSubDirs ) throws Exception
    {
        boolean isExtended = false;
        if ( !libraryIds.contains( libraryId ) )
        {
            LibraryHandler libHandler = LibraryHandlerFactory.getLibraryHandler( libraryId );
            // The handler is refreshed before the cached index and the modification stamp are
            // read.
            libHandler.refreshLibraryHandler();
            // Null when the index file is missing or unreadable.
            PxElement indexRoot = readIndexElement( libHandler );
            // True means the saved version is missing or below minimumVersion, which is a reason
            // to rebuild.
            boolean versionCurrent = isVersionCurrent( indexRoot );
            long libTimeStamp = libHandler.getLibraryModificationStamp();
            // True when there is no index, no saved stamp, or a saved stamp below the library
            // stamp.
            boolean outOfDate = isIndexStale( indexRoot, libTimeStamp );

            try
            {
                // Warns when an existing index has a version that forces a rebuild.
                if ( indexRoot != null && versionCurrent )
                {
                    PxLog.warn( this, stringTable[5] + libraryId.getLibraryLocation() + stringTable[0] );
                }
            }
            catch (Exception e)
            {
                throw wrapException( e );
            }

            try
            {
                // Warns when an existing index has an acceptable version but an old stamp.
                if ( indexRoot != null && outOfDate && !versionCurrent )
                {
                    PxLog.warn( this, stringTable[29] + libraryId.getLibraryLocation() + stringTable[25] );
                }
            }
            catch (Exception e)
            {
                throw wrapException( e );
            }

            try
            {
                // Any one of the three conditions rebuilds: with a saved stamp of 100, a library
                // stamp of 120 and an acceptable version, outOfDate is true and the file is
                // rewritten with 120; next time 120 < 120 is false and the file is reused.
                if ( indexRoot == null || versionCurrent || outOfDate )
                {
                    PxLog.warn( this, stringTable[7] + libraryId.getLibraryLocation() + stringTable[19] );
                    indexRoot = PxNewIndexer.createIndex( libraryId );
                    // The stamp written is the one read before reindexing.
                    writeIndex( indexRoot, getIndexFilePath( libHandler ), libTimeStamp );
                }
            }
            catch (Exception e)
            {
                throw wrapException( e );
            }
            // The tree maps each type to its VLNVTs and each VLNVT to its attribute map.
            Map<String, Map<VLNVT, Map<String, Object>>> indexTree = PxNewIndexer.readIndex( indexRoot );
            // with scanSubDirs the index is inserted at the front of the lists
            addIndex( libraryId, indexTree, scanSubDirs ? 0 : -1 );
            isExtended = true;
        }
        return isExtended;
    }

    /**
     * A saved stamp equal to the library stamp counts as current; a stamp that is not a number
     * makes Long.parseLong throw NumberFormatException to the caller.
     */
    private static boolean isIndexStale( PxElement indexRoot, long libraryTimestamp )
    {
        if ( indexRoot == null )
        {
            return true;
        }
        String savedTimestamp = indexRoot.getAttribute( stampAttribute );
        if ( !StringUtility.isValidNonWhiteString( savedTimestamp ) )
        {
            return true;
        }
        if ( Long.parseLong( savedTimestamp ) < libraryTimestamp )
        {
            return true;
        }
        return false;
    }

    /**
     * FileOutputStream throws FileNotFoundException when the parent directory is missing;
     * refreshLibraryIndex has it created earlier through readIndexElement. The cast requires the
     * root to be a PxElementImpl.
     */
    private static void writeIndex( PxElement indexRoot, String indexFilePath, long libTimeStamp )
            throws FileNotFoundException
    {
        indexRoot.setAttribute( stringTable[26], stringTable[24] );
        indexRoot.setAttribute( stringTable[16], String.valueOf( libTimeStamp ) );
        ( (PxElementImpl) indexRoot ).getDoc().setSchema( schemaName );
        indexRoot.write( new FileOutputStream( new File( indexFilePath ) ) );
    }

    /**
     * Types with a null or empty VLNVT map are skipped, so indexMap holds only non-empty arrays. A
     * negative insertIndex appends; otherwise each list gets the entry at that same position,
     * which keeps the lists aligned.
     */
    private void addIndex( LibraryId libraryId, Map<String, Map<VLNVT, Map<String, Object>>> indexTree, int insertIndex )
    {
        Set<String> types = indexTree.keySet();
        Map<String, VLNVT[]> indexMap = new HashMap<String, VLNVT[]>();
        for ( Iterator<String> iterator = types.iterator(); iterator.hasNext(); )
        {
            String type = iterator.next();
            Map<VLNVT, Map<String, Object>> vlnvMap = indexTree.get( type );
            if ( vlnvMap == null || vlnvMap.isEmpty() )
                continue;
            Set<VLNVT> set = vlnvMap.keySet();
            VLNVT[] vlnvtA = set.toArray( new VLNVT[set.size()] );
            indexMap.put( type, vlnvtA );
        }

        if ( insertIndex < 0 )
        {
            libraryIds.add( libraryId );
            indexMaps.add( indexMap );
            indexCollections.add( indexTree.values() );
        }
        else
        {
            libraryIds.add( insertIndex, libraryId );
            indexMaps.add( insertIndex, indexMap );
            indexCollections.add( insertIndex, indexTree.values() );
        }
    }

    private static PxElement readIndexElement( LibraryHandler libHandler ) throws Exception
    {
        String indexFilePath = getIndexFilePath( libHandler );
        File indexFile = new File( indexFilePath );
        File indexDir = indexFile.getParentFile();
        // The directory is created here so that a later writeIndex to a path in it can open its
        // file.
        if ( !indexDir.exists() )
        {
            indexDir.mkdirs();
        }
        if ( !indexFile.canRead() )
        {
            return null;
        }
        try
        {
            // Parse and read errors are wrapped in PxIndexerException carrying the absolute path
            // and the cause's message.
            return PxDataWrapperFactoryImpl.getElement( indexFile.getAbsolutePath(), 0, null );
        }
        catch (SAXException e)
        {
            throw new PxIndexerException( stringTable[2] + indexFile.getAbsolutePath() + stringTable[3]
                    + e.getMessage() );
        }
        catch (IOException e)
        {
            throw new PxIndexerException( stringTable[4] + indexFile.getAbsolutePath() + stringTable[3]
                    + e.getMessage() );
        }
    }

    private static String getIndexFilePath( LibraryHandler libHandler ) throws Exception
    {
        LibraryId libId = libHandler.getLibraryId();
        // The empty strings force string concatenation of the parts: handler id "h", a location
        // hash of -123 and library name "lib" give "h-123lib", followed by the suffix from the
        // table.
        String hStamp = libId.getHandlerId() + "" + libId.getLibraryLocation().hashCode() + "" + libHandler.getLibraryName();
        return getIndexDir() + File.separatorChar + hStamp + stringTable[8];
    }

    public static String getIndexDir() throws Exception
    {
        // The index directory is a subdirectory of the folder returned by PxHome.getDotPxrc(1).
        return PxHome.getDotPxrc( 1 ) + File.separatorChar + stringTable[1];
    }

    /**
     * Extracts compound IndexInformation objects from an index tree, using
     * information from all the top-level libraries scanned. These objects are
     * used as a quick lookup for basic VLNV information.
     * 
     * @return the indexInformationMap
     */
    public IndexInformationMap getInformationMap()
    {
        // For each VLNVT from getAllObjects, libraries are searched in list order and, with a
        // nonzero flag, the first attribute map found is kept and the search stops, so earlier
        // libraries take precedence. With a zero flag no break is taken, so every match is applied
        // in turn and the last library that holds the VLNVT supplies the stored map.
        int flowFlag = Locator.getFlowFlag();
        if ( informationMap == null )
        {
            informationMap = new IndexInformationMap();
            VLNVT[] vlnvts = getAllObjects();
            int index = 0;
            if ( flowFlag == 0 || index < vlnvts.length )
            {
                do
                {
                    VLNVT vlnv = vlnvts[index];
                    if ( informationMap.getInformation( vlnv ) == null || flowFlag == 0 )
                    {
                        Iterator<Collection<Map<VLNVT, Map<String, Object>>>> libraries = indexCollections.iterator();
                        if ( flowFlag == 0 || libraries.hasNext() )
                        {
                            do
                            {
                                Collection<Map<VLNVT, Map<String, Object>>> libraryCollection = libraries.next();
                                if ( informationMap.getInformation( vlnv ) != null && flowFlag != 0 )
                                {
                                    break;
                                }
                                Iterator<Map<VLNVT, Map<String, Object>>> iterator = libraryCollection.iterator();
                                if ( flowFlag == 0 || iterator.hasNext() )
                                {
                                    do
                                    {
                                        Map<VLNVT, Map<String, Object>> libraryMap = iterator.next();
                                        Map<String, Object> attrMap = libraryMap.get( vlnv );
                                        if ( attrMap != null )
                                        {
                                            // The cast requires the stored attribute map to be a
                                            // HashMap at run time.
                                            informationMap.setInformation( vlnv, (HashMap<String, Object>) attrMap );
                                            if ( flowFlag != 0 )
                                            {
                                                break;
                                            }
                                        }
                                    }
                                    while ( iterator.hasNext() );
                                }
                            }
                            while ( libraries.hasNext() );
                        }
                    }
                    index++;
                }
                while ( index < vlnvts.length );
            }
        }
        return informationMap;
    }

    /**
     * Creates the master objectsByName map
     * 
     * @return the objectMap
     */
    private Map<String, List<VLNVT>> getObjectsByName()
    {
        // This method reads the cache flag, and here a nonzero flag makes each loop run its first
        // pass before hasNext is checked. Libraries are visited in list order, so each name's list
        // holds VLNVTs from earlier libraries first.
        int flowFlag = Locator.getCacheFlowFlag();
        if ( objectsByName == null )
        {
            objectsByName = new HashMap<String, List<VLNVT>>();
            Iterator<Map<String, VLNVT[]>> iterator = indexMaps.iterator();
            if ( flowFlag != 0 || iterator.hasNext() )
            {
                do
                {
                    Map<String, VLNVT[]> indexMap = iterator.next();
                    Set<String> keys = indexMap.keySet();
                    Iterator<String> iterator2 = keys.iterator();
                    if ( flowFlag != 0 || iterator2.hasNext() )
                    {
                        do
                        {
                            String name = iterator2.next();
                            addIndexedObjects( indexMap, objectsByName, name );
                        }
                        while ( iterator2.hasNext() );
                    }
                }
                while ( iterator.hasNext() );
            }
        }
        return objectsByName;
    }

    /**
     * Adds VLNVs registered for an object name to the combined
     * objectsByName{String <name>, List <VLNVT>} map created for the various
     * libraries loaded as part of this process
     * 
     * @param indexMap
     * @param objectsByName the objectMap to set
     * @param name
     */
    private static void addIndexedObjects( Map<String, VLNVT[]> indexMap, Map<String, List<VLNVT>> objectsByName,
            String name )
    {
        // The name comes from this map's own key set, so the lookup is not null.
        VLNVT[] vlnvtA = indexMap.get( name );
        int flowFlag = Locator.getFlowFlag();
        if ( vlnvtA.length > 0 )
        {
            List<VLNVT> objectList = objectsByName.get( name );
            if ( objectList == null )
            {
                objectList = new ArrayList<VLNVT>();
                objectsByName.put( name, objectList );
            }
            // Duplicates are dropped by equals through a linear contains: library 1 giving [a, b]
            // and library 2 giving [b, c] yields [a, b, c].
            for ( VLNVT vlnvt : vlnvtA )
            {
                if ( !objectList.contains( vlnvt ) )
                {
                    objectList.add( vlnvt );
                }
            }
        }
    }

    /**
     * Both caches are derived from the library lists and must be cleared whenever those lists
     * change.
     */
    private void clearCaches()
    {
        objectsByName = null;
        informationMap = null;
    }

    /**
     * Returns true when the index has no usable version attribute or one older
     * than the minimum version
     * 
     * @param indexRoot
     * @return
     */
    private static boolean isVersionCurrent( PxElement indexRoot )
    {
        if ( indexRoot == null )
        {
            // A missing index counts as needing a rebuild.
            return true;
        }
        String savedVersion = indexRoot.getAttribute( versionAttribute );
        if ( !StringUtility.isValidNonWhiteString( savedVersion ) )
        {
            return true;
        }
        // A saved version containing table entry 22 is accepted without the minimum-version
        // comparison.
        if ( savedVersion.indexOf( stringTable[22] ) > -1 )
        {
            return false;
        }
        // The comparison is lexicographic, so "2" is not below "10" and is accepted.
        if ( savedVersion.compareTo( minimumVersion ) < 0 )
        {
            return true;
        }
        return false;
    }

    /**
     * Takes no action with its arguments.
     */
    public static void main( String[] args )
    {
    }

    /**
     * Ignores its arguments and reports 0.
     */
    public static int run( String[] args )
    {
        return 0;
    }

    /**
     * Returns the same exception unchanged.
     */
    private static Exception wrapException( Exception e )
    {
        return e;
    }

    /**
     * Arrays shorter than two characters have their first character XORed with 105 before
     * decodeString applies its own masks.
     */
    private static char[] toCharArray( String str )
    {
        char[] array = str.toCharArray();
        if ( array.length < 2 )
        {
            array[0] ^= 105;
        }
        return array;
    }

    /**
     * Each character is XORed with xorKey XOR a mask chosen by position modulo 7: at position 8
     * the mask is 52, so with key 113 the character is XORed with 69. The result is interned.
     */
    private static String decodeString( int xorKey, char[] array )
    {
        for ( int jj = 0, kk = array.length; jj < kk; jj++ )
        {
            int mask;
            switch ( jj % 7 )
            {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 103;
                    break;
                case 4:
                    mask = 106;
                    break;
                case 5:
                    mask = 39;
                    break;
                default:
                    mask = 105;
                    break;
            }
            array[jj] ^= xorKey ^ mask;
        }
        return new String( array ).intern();
    }

    /**
     * Fills stringTable from encoded, which is read as chunks each preceded by a character giving
     * its length; the first chunk's length is '+' (43). The first run uses key 113 and the default
     * branch, restarting the outer loop per chunk; when it ends, a second run starts with length
     * '\n' and key 15 under stage 0. When that run ends, the table is assigned and only then are
     * the final constants read from it, each exactly once, including schemaName, which calls
     * SchemaVersion.getCurrent() during class initialization.
     */
    static
    {
        String[] strings = new String[30];
        int stringTableIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        char sl = '+';
        int multi = -1;
        decode: while ( true )
        {
            int xorKey = 113;
            multi++;
            String chunk = encoded.substring( multi, multi + sl );
            int stage = -1;
            while ( true )
            {
                char[] array = toCharArray( chunk );
                String toStringTable = decodeString( xorKey, array );
                switch ( stage )
                {
                    case 0:
                        {
                            strings[stringTableIndex++] = toStringTable;
                            if ( ( multi += sl ) < encodedLength )
                            {
                                sl = encoded.charAt( multi );
                                break;
                            }
                            stringTable = strings;
                            CLASS_DIR = NewMasterIndex.stringTable[23];
                            INDEX_FILE_NAME = NewMasterIndex.stringTable[18];
                            LIBRARY_PATH = NewMasterIndex.stringTable[10];
                            COMPONENT_DIR = NewMasterIndex.stringTable[14];
                            stampAttribute = NewMasterIndex.stringTable[11];
                            LIBRARY_DIR = NewMasterIndex.stringTable[12];
                            minimumVersion = NewMasterIndex.stringTable[9];
                            versionAttribute = NewMasterIndex.stringTable[20];
                            schemaName = new StringBuilder( NewMasterIndex.stringTable[27] ).append(
                                    SchemaVersion.getCurrent() ).append( NewMasterIndex.stringTable[28] ).toString();
                            noObjects = new ArrayList<VLNVT>( 0 );
                            break decode;
                        }
                    default:
                        strings[stringTableIndex++] = toStringTable;
                        if ( ( multi += sl ) < encodedLength )
                        {
                            sl = encoded.charAt( multi );
                            continue decode;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        sl = '\n';
                        multi = -1;
                        break;
                }
                xorKey = 15;
                multi++;
                chunk = encoded.substring( multi, multi + sl );
                stage = 0;
            }
        }
    }
}
