/*
 * Gives one project access to its library search paths and the library objects found there, using
 * the project's Locator and its LibraryManager. Instances are kept one per project in a static
 * weak map and are reached through instance(). Changing the paths notifies every registered update
 * listener. The constructor registers a listener from PxDirectoriesUtil and one that empties the
 * bus and abstraction definition caches. The static find methods use those caches to resolve a
 * definition id, either by exact match or, when the id has no version, by a match that ignores the
 * version.
 */
package com.raltetor.PlatformExpressImpl.project;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxDirectories;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.util.PxIllegalArgumentsException;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataNodeImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.PxHome;
import com.raltetor.px.impl.common.identifier.VLNVTImpl;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManager;
import com.raltetor.px.lm.manager.LibraryManagerException;
import com.raltetor.px.locator.Locator;
import com.raltetor.px.locator.PxNewLocator;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.event.EventListenerList;

import org.xml.sax.SAXException;

public class PxDirectoriesImpl implements PxDirectories {
	
	private final PxProject project;
	EventListenerList listeners = new EventListenerList();
	/**
	 * Helper that the display label, hidden view and document methods delegate to, passing the
	 * object path they resolve first.
	 */
	PxDirectoriesUtil util;

	protected PxDirectoriesImpl(PxProject project) {
		this.project = project;
		util = new PxDirectoriesUtil();
		// EventListenerList holds listeners in order of addition, and notification runs from the
		// newest to the oldest. So the cache-clearing listener added next runs before this util
		// listener.
		addUpdateListener(util.getListener());
		addUpdateListener(new PxUpdateListener() {
			public void updated(Object sender) {
				clearCache();
			}
		} );
	}

	public String getPxHome() {
		return PxHome.getPath();
	}

	public String[] getPxPaths() {
		return Locator.getProjectLocator(project).getLocations();
	}

	/**
	 * The given paths pass through PxNewLocator.getPathsWithPxHome before they replace the current
	 * locations, and listeners are notified only afterwards.
	 */
	public void setPxPaths(String[] paths) {
		replaceLocations(PxNewLocator.getPathsWithPxHome(paths));
		refreshPxPaths();
	}

	public void extendPxPath(String path) {
		appendLocation(path);
		refreshPxPaths();
	}

	private void appendLocation(String path) {
		// The boolean argument's meaning is set by Locator.extendLocator.
		getProjectLocator2().extendLocator(path, true);
	}
	
	private void replaceLocations(String[] paths) {
		getProjectLocator2().replaceCurrent(paths);
	}

	public VLNVT[] getAllIdentifiers() {
		return getLocator().getAllLibraryObjects();
	}

	private Locator getLocator() {
		return Locator.getProjectLocator(project);
	}

	public VLNVT[] getIdentifiers(String type) {
		return getLocator().getLibraryObjects(type);
	}
	
	/**
	 * Passes a fixed option set to the three-argument overload. PxXMLException must be unchecked,
	 * since this overload declares no throws clause and still compiles.
	 */
	public PxDataNode readLibraryData(VLNVT vlnvt) {
		return readLibraryData(vlnvt, 26);
	}

	public PxDataNode readQuickLibraryData(VLNVT vlnvt) throws PxXMLException {
		return readLibraryData(vlnvt, 8);
	}
	
	public PxDataNode readLibraryData(VLNVT vlnvt, int options) throws PxXMLException {
		LibraryManager lm = getLocator().getLibraryManager();
		// Only the first document found for the id is read. An empty list makes get(0) throw
		// IndexOutOfBoundsException, which none of the catch clauses wrap.
		List<LmDocumentId> lmDocIdList = lm.getDocumentByVLNVT(vlnvt);
		try {
			return new PxDataNodeImpl(
					PxDataWrapperFactoryImpl.getElement(lm
					.getPhysicalFilePath(lmDocIdList.get(0)), options, null));
		} catch (IOException e) {
			throw PxXMLException.newException(e.getMessage(), e);
		} catch (SAXException e) {
			throw PxXMLException.newException(e.getMessage(), e);
		} catch (LibraryManagerException e) {
			throw PxXMLException.newException(e.getMessage(), e);
		}
	}

	public void refreshPxPaths() {
		notifyUpdateListeners();
	}

	public void addUpdateListener(PxUpdateListener listener) {
		listeners.add(PxUpdateListener.class, listener);
	}

	public void removeUpdateListener(PxUpdateListener listener) {
		listeners.remove(PxUpdateListener.class, listener);
	}

	private void notifyUpdateListeners() {
		Object[] data = listeners.getListenerList();
		// getListenerList returns alternating class and listener entries, so the loop steps two at
		// a time backwards, from the last pair to the first.
		for (int index = data.length - 2; index >= 0; index -= 2) {
			if (data[index] == PxUpdateListener.class) {
				((PxUpdateListener) data[index+1]).updated(this);
			}
		}
	}

	public String getUserSettingsPath() {
		String path = null;
		try{
			// Any failure, including a runtime exception, is turned into a null return.
			path = PxHome.getDotPxrc(1);
		} catch(Exception e) {
			return null;
		}
		return path;
	}
	
	public String getObjectPath(VLNVT vlnvt) {
		return getLocator().getObjectPath(vlnvt);
	}
	
	public String getLibraryPath(VLNVT vlnvt) {
		return getLocator().getLibraryPath(vlnvt);
	}
	
	private Locator getProjectLocator2() {
		// The path-changing methods read the locator through PxProjectImpl. They throw
		// ClassCastException for any other PxProject implementation, while the read methods go
		// through Locator.getProjectLocator.
		return ((PxProjectImpl)project).getProjectLocator();
	}
	
	
	private static Map<PxProject, PxDirectoriesImpl> instances =
		new WeakHashMap<PxProject, PxDirectoriesImpl>();
	
	/**
	 * Creates the instance on the first request for a project and returns the same one on later
	 * calls, until removeProjectInstance drops it.
	 */
	public static PxDirectories instance(PxProject p) {
		if (p == null) {
			throw PxIllegalArgumentsException.newException(nullProjectMessage);
		}
		if (!instances.containsKey(p)) {
			instances.put(p, new PxDirectoriesImpl(p));
		}
		
		return instances.get(p);
	}
	
	public static void removeProjectInstance(PxProject p) {
		instances.remove(p);
	}

	/**
	 * Maps a requested bus definition id to the library id it resolved to. It is emptied whenever
	 * the paths are refreshed.
	 */
	private final Map<VLNVT, VLNVT> busDefinitionCache =
		new HashMap<VLNVT, VLNVT>();

	private final Map<VLNVT, VLNVT> abstractionDefinitionCache =
		new HashMap<VLNVT, VLNVT>();

	private void clearCache() {
		busDefinitionCache.clear();
		abstractionDefinitionCache.clear();
	}
	
	
	/*
	 * PxDirectoriesUtil delegation methods
	 * 
	 */
	
	public String getDisplayLabel(VLNVT vlnvt) throws PxDesignException {
		String objectPath = getObjectPath(vlnvt);
		return util.getDisplayLabel2(vlnvt, objectPath);
	}
	
	public Set<String> getHiddenViews(VLNVT vlnvt) throws PxDesignException {
		String objectPath = getObjectPath(vlnvt);
		return util.getHiddenViews2(vlnvt, objectPath);
	}


	public String[] getDocumentLocations(VLNVT vlnvt) throws PxDesignException {
		String objectPath = getObjectPath(vlnvt);
		return util.getDocumentLocations2(vlnvt, objectPath);
	}


	public String[] getDocumentMenuDescriptions(VLNVT vlnvt)
			throws PxDesignException {
		String objectPath = getObjectPath(vlnvt);
		return util.getDocumentMenuDescriptions2(vlnvt, objectPath);
	}

	public static void setBaseText(String baseText) {
		PxDirectoriesImpl.baseText = baseText;
	}
	
	public static String getBaseText() {
			return baseText;
	}

	private static PxXMLException wrapException(PxXMLException exception) {
		return exception; // no need to wrap, return the exception as is.
	}
	
	private static char[] toScrambledChars(String str) {
		char[] cstr = str.toCharArray();
		if (cstr.length < 2) {
			cstr[0] ^= 23;
		}
		return cstr;
	}
	
	private static final String decodeString(int i, char[] cstr) {
		for (int j = 0; cstr.length > j; ++j) {
			int r = j % 7;
			int ds2 = (r == 4 ? 43 :
				(r == 2 ? 10 :
					(r == 6 ? 23 :
						(r == 0 ? 51 :
							(r == 5 ? 126 :
								(r == 1 ? 121 :
									(r == 3 ? 112 : '?')))))));
			cstr[j] ^= (i ^ ds2);
		}
		return new String(cstr).intern();
	}
	
    private static String baseText;
    static {
    	setBaseText("");
    }
	
	private static final String nullProjectMessage = decodeString(12,
			toScrambledChars(""));
    
    /**
     * Reads the cache first. On a miss it scans every bus definition identifier in locator order.
     * A failed search stores null, which get returns as a miss, so the next call scans again.
     */
    public static VLNVT findBusDefinition(PxProject project, VLNVT busDefId) {
		PxDirectoriesImpl dirs = (PxDirectoriesImpl)project.getPxDirectories();
		final String baseText = getBaseText();
		VLNVT cachedId = dirs.busDefinitionCache.get(busDefId);
		if (cachedId == null) {
			VLNVT allvlnvt[] = dirs.getIdentifiers(SpiritObjectTypes.BUS_DEFINITION.toString());
			for (VLNVT iid : allvlnvt) {
				if (iid.equals(busDefId)) {
					cachedId = iid;
					break;
				}
				// Applies only when the request has no version. Example: a request with a null
				// version against stored versions 1.0 and 2.0 returns whichever the locator lists
				// first.
				if (    (busDefId.getVersion() == null)
						&& ((VLNVTImpl)iid).equalsNoVersion(busDefId)
					) {
					cachedId = iid;
					break;
				}
			}
	
			dirs.busDefinitionCache.put(busDefId, cachedId);
		}
		
		return cachedId;
		
    }
	
    /**
     * Uses the same cache, scan and version-ignoring rule as findBusDefinition, applied to the
     * abstraction definition identifiers and their own cache.
     */
    public static VLNVT findAbstractionDefinition(PxProject project, VLNVT abstractionDefId) {
		final String baseText = getBaseText();
		PxDirectoriesImpl dirs = (PxDirectoriesImpl)project.getPxDirectories();
		VLNVT cachedId = dirs.abstractionDefinitionCache.get(abstractionDefId);
		if (cachedId == null) {
			VLNVT allvlnvt[] = dirs.getIdentifiers(SpiritObjectTypes.ABSTRACTION_DEF.toString());
			for (VLNVT iid : allvlnvt) {
				if (iid.equals(abstractionDefId)) {
					cachedId = iid;
					break;
				}
				if (    (abstractionDefId.getVersion() == null)
						&& ((VLNVTImpl)iid).equalsNoVersion(abstractionDefId)
					) {
					cachedId = iid;
					break;
				}
			}
	
			dirs.abstractionDefinitionCache.put(abstractionDefId, cachedId);
		}
		
		return cachedId;
    	
    }
}
