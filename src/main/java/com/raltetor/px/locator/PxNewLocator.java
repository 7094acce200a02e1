/*
 * Finds library objects by VLNVT identity across a list of library directories and keeps that list
 * current. A path list is validated, then fed into two parts kept side by side: a NewMasterIndex,
 * which answers type-keyed object lookups and per-object index information, and a LibraryManager,
 * which holds the library list and raises change events. Lookups scan masterIndex.getObjects(type)
 * in order and pick either an exact match or the highest version among matches that ignore
 * version. The public find... methods are synchronized on the instance. modificationStamp plus
 * wait/notifyAll let waitForModification block until setPaths or a library-list event bumps the
 * stamp. Property listeners are bridged to library-manager listeners through adapter maps.
 */
package com.raltetor.px.locator;

import com.raltetor.PlatformExpress.common.identifier.PxObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml;
import com.raltetor.PlatformExpressImpl.locator.IndexInformationMap;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.Path;
import com.raltetor.px.common.PxHome;
import com.raltetor.px.common.utility.VersionCompare;
import com.raltetor.px.impl.common.identifier.VLNVTImpl;
import com.raltetor.px.lm.identifier.LibraryId;
import com.raltetor.px.lm.identifier.LibraryIdFactory;
import com.raltetor.px.lm.manager.LibraryManager;
import com.raltetor.px.lm.manager.LibraryManagerException;
import com.raltetor.px.lm.manager.LibraryManagerFactory;
import com.raltetor.px.lm.manager.LmLibraryChangeListener;
import com.raltetor.px.lm.manager.LmLibraryListChangeEvent;
import com.raltetor.px.lm.manager.LmLibraryListChangeListener;
import com.raltetor.svassist.common.jlc.JlcValidator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PxNewLocator
{
    /**
     * Holds this locator's own listeners; the library-manager adapters below forward events into
     * it.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
        this);
    /**
     * Both masterIndex and libraryManager are given the same validated paths in every
     * path-changing method, so object lookups and the library list stay in step.
     */
    private NewMasterIndex masterIndex = null;
    private LibraryManager libraryManager = null;
    /**
     * Counts path resets and forwarded library-list events; waitForModification blocks until it
     * differs from the value read on entry.
     */
    private int modificationStamp = 0;
    /**
     * Old/new pair for the list-set events forwarded by the adapter built in
     * addPropertyChangeListener; it goes up by one on each forwarded event.
     */
    private int libraryListStamp = 0;
    /**
     * Both property names are assigned at the end of the static initializer from entries of the
     * string table.
     */
    public static final String MODIFICATION_STAMP_PROPERTY_NAME;
    public static final String PATHS_REFRESHED_PROPERTY_NAME;

    HashMap<PropertyChangeListener, LmLibraryChangeListener> changeListeners;

    /**
     * Maps each caller's PropertyChangeListener to the LibraryManager adapter created for it, so
     * removePropertyChangeListener can find and unregister the same adapter object.
     */
    HashMap<PropertyChangeListener, LmLibraryListChangeListener> libraryListListeners;

    public PxNewLocator(String[] paths)
    {
        try
        {
            // Paths are validated first, and the result goes to both the library ids and the
            // master index; when validation fails, both start with an empty list.
            String[] localPaths = validatePaths(paths);
            ArrayList<LibraryId> libraryIds = toLibraryIds(localPaths);
            changeListeners = new HashMap<PropertyChangeListener, LmLibraryChangeListener>();
            libraryListListeners = new HashMap<PropertyChangeListener, LmLibraryListChangeListener>();
            // The index is built before the library manager is requested, so if getLibraryManager
            // throws, masterIndex and both maps are already set but libraryManager stays null.
            masterIndex = new NewMasterIndex(localPaths);
            libraryManager = LibraryManagerFactory
                .getLibraryManager(libraryIds);
        }
        catch (LibraryManagerException e)
        {
            // The failure is only logged; the constructor still returns a usable-looking instance.
            PxLog.error(null, strings[47] + e.getMessage());
        }
    }

    /**
     * Converts each path, in order, to a LibraryId through the factory; the list is sized to the
     * input, so an empty array gives an empty list.
     */
    private ArrayList<LibraryId> toLibraryIds(String[] paths)
    {
        ArrayList<LibraryId> libraryIds = new ArrayList<LibraryId>(paths.length);
        for (String libPath : paths)
        {
            libraryIds.add(LibraryIdFactory.getLibraryId(libPath));
        }
        return libraryIds;
    }

    /**
     * Single-path form of extendPathArray; the info message is logged after the extension whether
     * or not extendIndexes caught an error.
     */
    protected synchronized void extendPaths(String pathName, boolean notify)
    {
        extendPathArray(new String[] { pathName }, notify);
        PxLog.info(this, strings[53] + pathName + strings[7]);
    }

    /**
     * The paths pass the same validation as in the constructor, so on validation failure nothing
     * is appended; the sync log entry and exit markers bracket the call.
     */
    synchronized void extendPathArray(String[] paths, boolean notify)
    {
        PxLog.syncLog(this, true, strings[2]);
        String[] pathList = validatePaths(paths);
        extendIndexes(pathList, notify);
        PxLog.syncLog(this, false, strings[40]);
    }

    /**
     * The master index is extended before the library list; if it throws, the library manager is
     * not extended for this call, and any exception from either step is logged, not propagated.
     */
    private synchronized void extendIndexes(String[] paths, boolean notify)
    {
        ArrayList<LibraryId> libraryIds = toLibraryIds(paths);
        try
        {
            masterIndex.extendIndex(paths, notify);
            libraryManager.extendLibraryList(libraryIds, notify);
        }
        catch (Exception e)
        {
            PxLog.error(null, e.getMessage());
        }
    }

    /**
     * Public entry point that always passes notify=true so both the index and the library manager
     * may signal listeners.
     */
    public void extendPath(String pathName)
    {
        extendPaths(pathName, true);
    }

    /**
     * Replaces the whole path list rather than appending; the caller must pass a non-null,
     * non-empty array, which pxAssert checks.
     */
    protected synchronized void setPaths(String[] paths)
    {
        PxLog.syncLog(this, true, strings[24]);
        Assert.pxAssert(paths);
        Assert.pxAssert(paths.length > 0);
        String[] localPaths = validatePaths(paths);
        ArrayList<LibraryId> libraryIds = toLibraryIds(localPaths);
        try
        {
            // Index first, then library list; a LibraryManagerException is logged and the method
            // continues.
            masterIndex.setPaths(localPaths);
            libraryManager.setLibraryList(libraryIds);
        }
        catch (LibraryManagerException e)
        {
            PxLog.exception(this, e);
        }
        // The stamp is bumped and waiters woken even if setting the library list failed, so
        // waitForModification callers always return after a setPaths call.
        modificationStamp++;
        notifyAll();
        PxLog.syncLog(this, false, strings[9]);
    }

    /**
     * Scans only the immediate children of rootName, not nested directories, and adds each library
     * directory that is not already a search-path location.
     */
    public void addLibraries(String rootName)
    {
        File rootDir = new File(rootName);

        // A path that is missing or is a plain file is logged as an error and nothing is added.
        if (!rootDir.isDirectory())
        {
            PxLog.error(this, strings[1] + rootName + strings[27]);
            return;
        }

        ArrayList<String> librariesFound = new ArrayList<String>();

        File[] children = rootDir.listFiles();
        for (File file : children)
        {
            // isLibraryDirectory checks for a marker entry name from the string table;
            // isInSearchPath compares absolute paths with the current library locations as exact
            // strings.
            if (isLibraryDirectory(file) && !isInSearchPath(file))
            {
                librariesFound.add(file.getAbsolutePath());
            }
        }

        // extendPathArray runs only when at least one new library was found; e.g. a root with
        // children lib1 (marked, new), lib2 (marked, already listed) and notes (unmarked) extends
        // the path with just lib1's absolute path.
        if (librariesFound.size() > 0)
        {
            String[] addedLibraries = librariesFound
                .toArray(new String[librariesFound.size()]);
            PxLog.info(this, strings[4] + librariesFound
                + strings[25]);
            extendPathArray(addedLibraries, true);
        }
    }

    /**
     * Every listener is registered with the local PropertyChangeSupport; for two specific property
     * names from the string table it is also bridged to the library manager through an adapter,
     * and other names get no adapter.
     */
    public void addPropertyChangeListener(String propertyName,
                                          PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
        if (strings[16].equals(propertyName))
        {
            // This adapter forwards only LIBRARY_LIST_SET events; other library-list event types
            // are ignored.
            LmLibraryListChangeListener libListener = new LmLibraryListChangeListener()
            {
                // The name this adapter fires under is its own static field, computed once by the
                // helpers below, not the propertyName passed to addPropertyChangeListener.
                private static final String propertyName = decodeSetEventName(6, toSetEventChars(""));
                public void libraryListChanged(
                                               LmLibraryListChangeEvent lmLibraryListChangeEvent)
                {
                    LmLibraryListChangeEvent.EventType eventType = lmLibraryListChangeEvent
                        .getEventType();
                    if (LmLibraryListChangeEvent.EventType.LIBRARY_LIST_SET.equals(eventType))
                    {
                        // The post-increment passes old then new, e.g. a stamp of 3 fires (3, 4)
                        // and leaves the field at 4, so the values always differ and
                        // PropertyChangeSupport does not drop the event as unchanged.
                        getPropertyChangeSupport().firePropertyChange(
                            propertyName, libraryListStamp++,
                            libraryListStamp);
                    }
                }

                // Inputs shorter than two characters have their first character XORed with a fixed
                // constant before decodeSetEventName runs.
                private static char[] toSetEventChars(String text)
                {
                    char[] characters = text.toCharArray();
                    if (characters.length < 2)
                    {
                        characters[0] ^= 0x54;
                    }
                    return characters;
                }

                // Each character is XORed with seed XOR a mask picked by its index modulo 7; the
                // resulting string is interned.
                private static String decodeSetEventName(int seed, char[] characters)
                {
                    for (int i = 0; i < characters.length; i++)
                    {
                        int mask;
                        switch (i % 7)
                        {
                            case 0:
                            mask = 61;
                            break;
                            case 1:
                            mask = 24;
                            break;
                            case 2:
                            mask = 56;
                            break;
                            case 3:
                            mask = 45;
                            break;
                            case 4:
                            mask = 124;
                            break;
                            case 5:
                            mask = 97;
                            break;
                            default:
                            mask = 84;
                            break;
                        }
                        characters[i] = (char) (characters[i] ^ (seed ^ mask));
                    }
                    return new String(characters).intern();
                }
            };
            // Recorded so removal can look the adapter up by the caller's listener.
            libraryListListeners.put(listener, libListener);
            libraryManager.addChangeListener(libListener);
            return;
        }
        if (strings[41]
            .equals(propertyName))
        {
            // Unlike the adapter above, this one reacts to every library-list event type.
            LmLibraryListChangeListener libListener = new LmLibraryListChangeListener()
            {
                private static final String propertyName = decodeListEventName(99, toListEventChars(""));
                public void libraryListChanged(
                                               LmLibraryListChangeEvent lmLibraryListChangeEvent)
                {
                    // Fires with the pre-increment and post-increment stamp values, so
                    // modificationStamp is also advanced here, then waiters are woken under the
                    // locator's monitor as notifyAll requires.
                    getPropertyChangeSupport().firePropertyChange(propertyName,
                                                                  modificationStamp++, modificationStamp);
                    synchronized (PxNewLocator.this)
                    {
                        PxNewLocator.this.notifyAll();
                    }
                }

                // Same shape as toSetEventChars but with its own XOR constant for the short-input
                // case.
                private static char[] toListEventChars(String text)
                {
                    char[] characters = text.toCharArray();
                    if (characters.length < 2)
                    {
                        characters[0] ^= 0x37;
                    }
                    return characters;
                }

                // Same scheme as decodeSetEventName but with its own seven masks.
                private static String decodeListEventName(int seed, char[] characters)
                {
                    for (int i = 0; i < characters.length; i++)
                    {
                        int mask;
                        switch (i % 7)
                        {
                            case 0:
                            mask = 26;
                            break;
                            case 1:
                            mask = 110;
                            break;
                            case 2:
                            mask = 69;
                            break;
                            case 3:
                            mask = 52;
                            break;
                            case 4:
                            mask = 7;
                            break;
                            case 5:
                            mask = 50;
                            break;
                            default:
                            mask = 55;
                            break;
                        }
                        characters[i] = (char) (characters[i] ^ (seed ^ mask));
                    }
                    return new String(characters).intern();
                }
            };
            // Stored in the same map as the first adapter kind, so one caller listener has one
            // slot shared across both property names.
            libraryListListeners.put(listener, libListener);
            libraryManager.addChangeListener(libListener);
        }
    }

    /**
     * The caller's listener is always removed from the local PropertyChangeSupport; the
     * library-manager adapter is unregistered only for the two property names tested below.
     */
    public void removePropertyChangeListener(String propertyName,
                                             PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(propertyName,
                                                           listener);
        if (strings[42]
            .equals(propertyName))
        {
            // A listener that never had an adapter is simply ignored after the local removal.
            LmLibraryListChangeListener libListener = libraryListListeners
                .get(listener);
            if (libListener == null)
            {
                return;
            }
            libraryManager.removeChangeListener(libListener);
            return;
        }
        // For the modification-stamp name, adapters found in either map are unregistered from the
        // library manager.
        if (MODIFICATION_STAMP_PROPERTY_NAME.equals(propertyName))
        {
            LmLibraryChangeListener libraryChangeListener = changeListeners.get(listener);
            if (libraryChangeListener != null)
            {
                libraryManager.removeChangeListener(libraryChangeListener);
            }
            LmLibraryListChangeListener capturedListener = libraryListListeners
                .get(listener);
            if (capturedListener != null)
            {
                libraryManager.removeChangeListener(capturedListener);
            }
        }
    }

    /**
     * Passes straight through to the library manager, so such listeners receive library-manager
     * events directly, without the stamp handling done by the adapters.
     */
    public void addChangeListener(LmLibraryChangeListener listener)
    {
        libraryManager.addChangeListener(listener);
    }

    public void removeChangeListener(LmLibraryChangeListener listener)
    {
        libraryManager.removeChangeListener(listener);
    }

    private PropertyChangeSupport getPropertyChangeSupport()
    {
        return propertyChangeSupport;
    }

    /**
     * Reads the current list from the library manager, in its order, and returns an empty array
     * when the manager reports null.
     */
    String[] getLibraryLocations()
    {
        List<LibraryId> librariesInList = libraryManager.getLibrariesInList();
        if (librariesInList == null)
            return new String[0];
        String[] locations = new String[librariesInList.size()];
        for (int i = 0; i < locations.length; i++)
        {
            locations[i] = librariesInList.get(i).getLibraryLocation();
        }
        return locations;
    }

    /**
     * Builds a Path from the same locations getLibraryLocations returns, in the same order.
     */
    public Path getSearchPath()
    {
        String[] libraryLocations = getLibraryLocations();
        ArrayList<String> stringList = new ArrayList<String>(
            libraryLocations.length);
        for (String location : libraryLocations)
        {
            stringList.add(location);
        }
        Path searchPath = new Path();
        searchPath.setPathFromString(stringList);
        return searchPath;
    }

    LibraryManager getLibraryManager()
    {
        return libraryManager;
    }

    /**
     * def=true selects the highest-version match ignoring version; def=false requires equality
     * including version. The finally block logs the exit marker on both return paths.
     */
    private synchronized VLNVT findComponentBy(VLNVT version, boolean def)
    {
        PxLog.syncLog(this, true, strings[29]);
        try
        {
            if (def)
            {
                return findLatestComponent(version);
            }
            else
            {
                return findExactComponent(version);
            }
        }
        finally
        {
            PxLog.syncLog(this, false, strings[18]);
        }
    }

    private VLNVT findLatestComponent(VLNVT version)
    {
        return findLatestObject(version, SpiritObjectTypes.COMPONENT.toString());
    }

    /**
     * Linear scan that keeps the candidate with the highest version among objects equal to version
     * apart from their version; e.g. matches A, B, C in index order keep A, then switch to B only
     * if versionCompare(B, A) > 0, and so on. Ties keep the earlier one; no match returns null.
     */
    private VLNVT findLatestObject(VLNVT version, String type)
    {
        VLNVT returnValue = null;
        Collection <VLNVT> components = masterIndex.getObjects(type);
        for (VLNVT component : components)
        {
            // The cast assumes every object the index returns is a VLNVTImpl.
            if (((VLNVTImpl)component).equalsNoVersion(version))
            {
                boolean updateNeeded = false;
                if (returnValue == null)
                {
                    updateNeeded = true;
                }
                else if (VersionCompare.versionCompare(component.getVersion()
                    .toString(), returnValue.getVersion().toString()) > 0)
                    updateNeeded = true;

                if (updateNeeded)
                {
                    returnValue = component;
                }

            }

        }

        return returnValue;

    }

    private VLNVT findExactComponent(VLNVT version)
    {
        return findExactObject(version, SpiritObjectTypes.COMPONENT.toString());
    }

    /**
     * A VLNVT with a version is looked up exactly; one with a null version gets the newest
     * component with the same other fields.
     */
    public synchronized VLNVT findComponent(VLNVT version)
    {
        PxLog.syncLog(this, true, strings[0]);
        try
        {
            if (version.getVersion() != null)
            {
                return findComponentBy(version, false);
            }
            return findComponentBy(version, true);
        }
        finally
        {
            PxLog.syncLog(this, false, strings[49]);
        }
    }

    /**
     * Bus definitions are looked up by exact VLNVT only, with no fallback to the newest version.
     */
    public synchronized VLNVT findBus(VLNVT busVersion)
    {
        PxLog.syncLog(this, true, strings[46]);
        try
        {
            return findExactObject(busVersion, SpiritObjectTypes.BUS_DEFINITION
                .toString());
        }
        finally
        {
            PxLog.syncLog(this, false, strings[46]);
        }
    }

    public synchronized VLNVT findAbstractionDef(VLNVT vlnvt)
    {
        PxLog.syncLog(this, true, strings[6]);
        try
        {
            return findExactObject(vlnvt, SpiritObjectTypes.ABSTRACTION_DEF
                .toString());
        }
        finally
        {
            PxLog.syncLog(this, false, strings[46]);
        }
    }

    /**
     * Matches generator chains against their tag list from the index information. isOr=true keeps
     * a chain when any requested tag is present; isOr=false keeps it only when every requested tag
     * is present. With tags {a, b} and a chain tagged {a}, OR keeps it and AND drops it.
     */
    public synchronized VLNVT[] findGeneratorChains(String[] generatorMatchTag,
                                                    boolean isOr) throws FileNotFoundException
    {
        PxLog.syncLog(this, true, strings[21]);
        try
        {
            // A null or empty tag array returns null, not an empty array.
            if ((generatorMatchTag == null) || (generatorMatchTag.length == 0))
            {
                return null;
            }

            List<VLNVT> results = new ArrayList<VLNVT>();
            Collection<VLNVT> generatorChains = masterIndex
                .getObjects(SpiritObjectTypes.GENERATOR_CHAIN.toString());

            for (VLNVT generatorChain : generatorChains)
            {
                String[] generatorChainMatchInformation = (String[])getIndexInformationMap()
                    .getObjectInformation(generatorChain, strings[51]);

                // Chains with no stored tags are skipped in both modes.
                if ((generatorChainMatchInformation != null)
                    && (generatorChainMatchInformation.length > 0))
                {
                    // OR starts false and needs one hit; AND starts true and needs one miss; each
                    // mode breaks on the first deciding tag.
                    boolean thisIsGood = isOr ? false : true;
                    List<String> motherlode = Arrays
                        .asList(generatorChainMatchInformation);
                    for (String tag : generatorMatchTag)
                    {
                        if (isOr && motherlode.contains(tag))
                        {
                            thisIsGood = true;
                            break;
                        }
                        if (!isOr && !motherlode.contains(tag))
                        {
                            thisIsGood = false;
                            break;
                        }
                    }
                    if (thisIsGood)
                    {
                        results.add(generatorChain);
                    }
                }
            }
            return results.toArray(new VLNVT[results.size()]);
        }
        finally
        {
            PxLog.syncLog(this, false, strings[5]);
        }
    }

    /**
     * Keeps each generator chain whose index information carries a true visibility flag; the flag
     * is unboxed, so each chain must have a Boolean entry.
     */
    public synchronized VLNVT[] getVisibleGeneratorChains()
    {
        PxLog.syncLog(this, true, strings[37]);
        try
        {
            List<VLNVT> results = new ArrayList<VLNVT>();
            Collection<VLNVT> generatorChains = masterIndex
                .getObjects(SpiritObjectTypes.GENERATOR_CHAIN.toString());

            for (VLNVT generatorChain : generatorChains)
            {
                Boolean visible = (Boolean)getIndexInformationMap().getObjectInformation(generatorChain, strings[35]);
                if (visible.booleanValue())
                {
                    results.add(generatorChain);
                }
            }
            return results.toArray(new VLNVT[results.size()]);
        }
        finally
        {
            PxLog.syncLog(this, false, strings[30]);
        }
    }

    /**
     * First tries an exact VLNVT match; if none exists, falls back to the newest chain with the
     * same identity apart from version, so a request for a missing version can return a different
     * one.
     */
    public synchronized VLNVT findGeneratorChain(VLNVT generatorChainVlnv)
    {
        PxLog.syncLog(this, true, strings[20]);
        try
        {
            VLNVT gc = findExactObject(generatorChainVlnv,
                                       SpiritObjectTypes.GENERATOR_CHAIN.toString());
            if (gc == null)
            {
                gc = findLatestObject(generatorChainVlnv,
                                      SpiritObjectTypes.GENERATOR_CHAIN.toString());
            }
            return gc;
        }
        finally
        {
            PxLog.syncLog(this, false, strings[15]);
        }
    }

    /**
     * Returns decoders whose bus type equals busVlnv exactly first, then those matching apart from
     * version; e.g. decoders for bus v1, v2 and v1 with busVlnv at v1 give [first v1, second v1,
     * v2].
     */
    public synchronized VLNVT[] getCompatibleBusDecoders(VLNVT busVlnv)
    {
        PxLog.syncLog(this, true, strings[38]);
        try
        {
            List<VLNVT> exactResults = new ArrayList<VLNVT>();
            List<VLNVT> defResults = new ArrayList<VLNVT>();
            Collection<VLNVT> decoderObjects = masterIndex
                .getObjects(PxObjectTypes.DECODER.toString());

            for (VLNVT decoderObj : decoderObjects)
            {
                // use indexing information to extract the decoder's bus type
                VLNVT decBusVlnv = (VLNVT)getIndexInformationMap()
                    .getObjectInformation(decoderObj, strings[31]);
                if (busVlnv.equals(decBusVlnv))
                {
                    exactResults.add(decoderObj);
                }
                else if (((VLNVTImpl)decBusVlnv).equalsNoVersion(busVlnv))
                {
                    defResults.add(decoderObj);
                }
            }
            exactResults.addAll(defResults);
            return exactResults.toArray(new VLNVT[exactResults.size()]);
        }
        finally
        {
            PxLog.syncLog(this, false, strings[10]);
        }
    }

    /**
     * get the library objects having a channel whose first bus interface is
     * of the given bus type.
     * 
     * @param busVlnv
     * @return
     */
    public synchronized VLNVT[] getCompatibleChannels(VLNVT busVlnv)
    {
        PxLog.syncLog(this, true, strings[22]);

        try
        {
            List<VLNVT> components = new ArrayList<VLNVT>();
            // Scans every library object, not one type, and checks only those whose index
            // information holds channel references.
            for (VLNVT component : masterIndex.getAllObjects())
            {
                PxComponentXml.ChannelReference[] complexCon = (PxComponentXml.ChannelReference[])getIndexInformationMap()
                    .getObjectInformation(component, strings[23]);
                if (complexCon != null)
                {
                    for (PxComponentXml.ChannelReference channelRef : complexCon)
                    {
                        String[] channels = channelRef.getBusInterfaces();
                        // The object's bus interfaces are looked up again for each channel
                        // reference; only the first name in the channel's interface list is
                        // compared.
                        PxBusInterfaceXml.BusInterfaceReference[] busInterfaces = (PxBusInterfaceXml.BusInterfaceReference[])getIndexInformationMap()
                            .getObjectInformation(component, strings[8]);

                        for (PxBusInterfaceXml.BusInterfaceReference busInterface : busInterfaces)
                        {
                            String busName = busInterface.getBusIfcName();
                            // The scan stops at the first interface whose name matches, whether or
                            // not its bus type matches busVlnv; an object with several qualifying
                            // channels is added once per channel.
                            if (busName.equals(channels[0]))
                            {
                                VLNVT busVLNV = busInterface.getBusType();
                                if (busVLNV.equals(busVlnv))
                                {
                                    components.add(component);
                                }
                                break;
                            }

                        }
                    }
                }
            }
            return components.toArray(new VLNVT[components.size()]);
        }
        finally
        {
            PxLog.syncLog(this, false, strings[39]);
        }
    }

    /**
     * Decoders are matched exactly, including version.
     */
    public synchronized VLNVT findBusDecoder(VLNVT decoderVersion)
    {
        PxLog.syncLog(this, true, strings[12]);
        try
        {
            return findExactObject(decoderVersion, PxObjectTypes.DECODER
                .toString());
        }
        finally
        {
            PxLog.syncLog(this, false, strings[13]);
        }
    }

    /**
     * Same newest-version selection as findLatestObject, but it passes the version values
     * themselves to versionCompare instead of their strings, and it is not synchronized.
     */
    public VLNVT getLatestLibraryObject(VLNVT vlnvt, String type)
    {
        VLNVT returnValue = null;
        Collection<VLNVT> latestObjects = masterIndex.getObjects(type);
        for (VLNVT objectWithVersion : latestObjects)
        {
            if (((VLNVTImpl)objectWithVersion).equalsNoVersion(vlnvt))
            {
                boolean updateNeeded = false;
                if (returnValue == null)
                {
                    updateNeeded = true;
                }
                else if (VersionCompare.versionCompare(objectWithVersion.getVersion(),
                                                                  returnValue.getVersion()) > 0)
                    updateNeeded = true;

                if (updateNeeded)
                {
                    returnValue = objectWithVersion;
                }

            }

        }
        return returnValue;
    }

    /**
     * Returns the first object of the given type that equals version including its version field,
     * or null; the order is the index's iteration order.
     */
    VLNVT findExactObject(VLNVT version, String type)
    {
        VLNVT returnValue = null;
        Collection <VLNVT> components = masterIndex.getObjects(type);
        for (VLNVT component : components)
        {
            if (version.equals(component))
            {
                returnValue = component;
                break;
            }
        }
        return returnValue;
    }

    /**
     * Platform meta-data is found by exact VLNVT only.
     */
    public synchronized VLNVT findPlatformMetaData(VLNVT pmdVersion)
    {
        PxLog.syncLog(this, true, strings[34]);
        try
        {
            return findExactObject(pmdVersion, SpiritObjectTypes.PMD.toString());
        }
        finally
        {
            PxLog.syncLog(this, false, strings[36]);
        }
    }

    /**
     * Each PMD's index information lists system VLNVTs; a PMD is added once per equal entry, so a
     * list naming spiritVlnv twice adds that PMD twice.
     */
    public synchronized VLNVT[] findCompatiblePlatformMetaData(VLNVT spiritVlnv)
    {
        PxLog.syncLog(this, true, strings[14]);
        try
        {
            List<VLNVT> results = new ArrayList<VLNVT>();
            Collection<VLNVT> pmdObjects = masterIndex
                .getObjects(SpiritObjectTypes.PMD.toString());

            for (VLNVT pmdObj : pmdObjects)
            {
                VLNVT[] sysVlnvs = (VLNVT[])getIndexInformationMap()
                    .getObjectInformation(pmdObj, strings[43]);
                for (VLNVT sysVLNV : sysVlnvs)
                {
                    if (spiritVlnv.equals(sysVLNV))
                    {
                        results.add(pmdObj);
                    }
                }
            }
            return results.toArray(new VLNVT[results.size()]);
        }
        finally
        {
            PxLog.syncLog(this, false, strings[33]);
        }
    }

    /**
     * Unlike findCompatiblePlatformMetaData, the inner break adds each PMD at most once, on its
     * first pattern sign that matches patternSign.
     */
    public synchronized VLNVT[] findCompatiblePMDwPattern(
                                                          VLNVT patternSign)
    {
        PxLog.syncLog(this, true, strings[19]);
        try
        {
            List<VLNVT> results = new ArrayList<VLNVT>();
            Collection<VLNVT> pmdObjects = masterIndex
                .getObjects(SpiritObjectTypes.PMD.toString());
            for (VLNVT pmdObj : pmdObjects)
            {
                // use indexing code to extract VLNV of pattern signs used with
                // this pmd;
                VLNVT[] patternSigns = (VLNVT[])getIndexInformationMap()
                    .getObjectInformation(pmdObj, strings[17]);
                for (VLNVT sign : patternSigns)
                {
                    if (((VLNVTImpl)sign).matches(patternSign))
                    {
                        results.add(pmdObj);
                        break;
                    }
                }
            }
            return results.toArray(new VLNVT[results.size()]);
        }
        finally
        {
            PxLog.syncLog(this, false, strings[26]);
        }
    }

    /**
     * Returns every indexed PDI object, in the index's order.
     */
    public synchronized VLNVT[] getPDITemplates()
    {
        PxLog.syncLog(this, true, strings[52]);
        try
        {
            Collection<VLNVT> pdis = masterIndex
                .getObjects(PxObjectTypes.PDI.toString());
            return pdis.toArray(new VLNVT[pdis.size()]);
        }
        finally
        {
            PxLog.syncLog(this, false, strings[44]);
        }
    }

    public synchronized VLNVT findPDITemplate(VLNVT pditVLNV)
    {
        PxLog.syncLog(this, true, strings[11]);
        try
        {
            return findExactObject(pditVLNV, PxObjectTypes.PDI.toString());
        }
        finally
        {
            PxLog.syncLog(this, false, strings[28]);
        }
    }

    public VLNVT[] getAllComponents()
    {
        return getLibraryObjects(SpiritObjectTypes.COMPONENT.toString());
    }

    /**
     * Unsynchronized view of all objects of one type as an array; getAllComponents is this call
     * with the component type.
     */
    public VLNVT[] getLibraryObjects(String type)
    {
        Collection<VLNVT> components = masterIndex.getObjects(type);
        return components.toArray(new VLNVT[components.size()]);
    }

    public VLNVT[] getAllLibraryObjects()
    {
        return masterIndex.getAllObjects();
    }

    /**
     * Compares against the absolute path as an exact string, so the same directory written another
     * way is not treated as present.
     */
    private boolean isInSearchPath(File file)
    {
        String[] libraryLocations = getLibraryLocations();
        for (String location : libraryLocations)
        {
            if (location.equals(file.getAbsolutePath()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A directory counts as a library when one of its immediate entries has exactly the marker
     * name from the string table; plain files are never libraries.
     */
    private static boolean isLibraryDirectory(File file)
    {
        if (file.isDirectory())
        {
            String[] fileNames = file.list();
            for (String name : fileNames)
            {
                if (strings[45]
                    .equals(name))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Blocks until modificationStamp changes from its value on entry; the loop re-checks the
     * stamp, so spurious wakeups keep waiting. Changes are signalled by setPaths and by the
     * list-change adapter.
     */
    public synchronized void waitForModification()
    {
        PxLog.syncLog(this, true, strings[50]);
        int currentStamp = modificationStamp;
        while (currentStamp == modificationStamp)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                // The interrupt flag is restored and the method returns without a change having
                // happened.
                Thread.currentThread().interrupt();
                break;
            }
        }
        PxLog.syncLog(this, false, strings[32]);
    }

    public int getModificationStamp()
    {
        return modificationStamp;
    }

    // moves the PX home path to the end of the given paths
    public static String[] getPathsWithPxHome(String[] paths)
    {
        // Examples: [a, b] gives [a, b, home]; [a, home, b] gives [a, b, home]; [] gives [home];
        // if the last entry already names the same file as home, the array is returned unchanged.
        File pxHomePath = new File(PxHome.getPath());
        if ((paths.length == 0) || (!pxHomePath.equals(new File(paths[paths.length - 1]))))
        {
            ArrayList<String> list = new ArrayList<String>(Arrays
                .asList(paths));
            // Removal matches the raw PxHome.getPath() string and only its first occurrence, while
            // the appended entry is the absolute form.
            if (list.contains(PxHome.getPath()))
                list.remove(PxHome.getPath());
            list.add(pxHomePath.getAbsolutePath());
            // paths is reassigned to a new array, so the caller's array is not modified when a
            // change is made.
            list.toArray(paths = new String[list.size()]);
        }
        return paths;
    }

    /**
     * Exposes the index's per-object information that the tag, visibility, bus-type, channel and
     * pattern lookups read.
     */
    public IndexInformationMap getIndexInformationMap()
    {
        return masterIndex.getInformationMap();
    }

    /**
     * With a valid JlcValidator state the input is returned as is; otherwise each path is logged
     * as an error and an empty array is returned, so callers index no libraries.
     */
    private String[] validatePaths(String[] paths) 
    {
        if(JlcValidator.isValid())
        {
            return paths;
        }
        else
        {
            for (String invalidPath : paths)
            {
                PxLog.error(null, strings[48] + invalidPath);
            }
            return new String[0];
        }
    }

    /**
     * Inputs shorter than two characters get their first character XORed with a fixed constant
     * before decodeString.
     */
    private static char[] toChars(String text)
    {
        char[] characters = text.toCharArray();
        if (characters.length < 2)
        {
            characters[0] ^= 0x5a;
        }
        return characters;
    }

    /**
     * XORs each character with seed XOR one of seven masks chosen by index modulo 7, in place, and
     * interns the result.
     */
    private static String decodeString(int seed, char[] characters)
    {
        for (int i = 0; i < characters.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                mask = 76;
                break;
                case 1:
                mask = 93;
                break;
                case 2:
                mask = 48;
                break;
                case 3:
                mask = 107;
                break;
                case 4:
                mask = 52;
                break;
                case 5:
                mask = 115;
                break;
                default:
                mask = 90;
                break;
            }
            characters[i] = (char) (characters[i] ^ (seed ^ mask));
        }
        return new String(characters).intern();
    }

    /**
     * A table of 54 log and property-name strings, filled once by the static block below and
     * indexed by fixed positions throughout the class.
     */
    private static final String[] strings;
    // decodes the string table from its length-prefixed encoded chunks
    static
    {
        // The entries are filled in order; ordinal counts how many have been stored.
        String aString[] = new String[54];
        int ordinal = 0;
        String localizedText = "";
        int length = localizedText.length();
        // multiplier holds the length of the chunk about to be read; after each chunk, the
        // character just past it gives the next length.
        char multiplier = '\033';
        int key = -1;
        outer: while (true)
        {
            // Chunks in the first text are decoded with seed 110.
            int delta = 110;
            key++;
            String encodedText = localizedText.substring(key, key + multiplier);
            int alpha = -1;
            while (true)
            {
                char characters[] = toChars(encodedText);
                String decodedText = decodeString(delta, characters);
                switch (alpha)
                {
                    case 0:
                    aString[ordinal++] = decodedText;
                    // In the second-text branch, reaching the end of that text ends the whole
                    // build.
                    if ((key += multiplier) < length)
                    {
                        multiplier = localizedText.charAt(key);
                        break;
                    }
                    break outer;

                    default:
                    aString[ordinal++] = decodedText;
                    if ((key += multiplier) < length)
                    {
                        multiplier = localizedText.charAt(key);
                        continue outer;
                    }
                    // When the first text is used up, the loop switches to a second text with a
                    // new starting length, and the code below reads from it with seed 63.
                    localizedText = "";
                    length = localizedText.length();
                    multiplier = '\027';
                    key = -1;
                    break;
                }
                // From here on alpha is 0, so each further chunk takes the second-text branch.
                delta = 63;
                key++;
                encodedText = localizedText.substring(key, key + multiplier);
                alpha = 0;
            }
        }
        strings = aString;
        // Both public property names are taken from the finished table, so they are only valid
        // once class initialization completes.
        PATHS_REFRESHED_PROPERTY_NAME = strings[42];
        MODIFICATION_STAMP_PROPERTY_NAME = strings[3];
    }
}
