package com.raltetor.px.locator;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManager;

import java.util.List;

/**
 * The locator of a set of libraries: finds library objects by identifier and type.
 * It opens to its users the path and library operations of PxNewLocator.
 */
public class Locator extends PxNewLocator
{
    // the locator of the PX home libraries, made on first use
    private static Locator defaultLocator;

    /*
     * Loop-shape flags of NewMasterIndex: a loop there skips its first bounds
     * check while its flag is 0 (getFlowFlag) or not 0 (getCacheFlowFlag), so
     * the index is read in full with these values and nothing changes them.
     */
    private static final int flowFlag = 1;
    private static final int cacheFlowFlag = 0;

    public Locator(String[] paths)
    {
        super(paths);
    }

    /**
     * @return the locator of the libraries under the PX home, used where no
     *         project gives one
     */
    public static synchronized Locator getDefault()
    {
        // Synchronized so that concurrent first calls build only one default locator.
        if (defaultLocator == null)
        {
            // An empty list gives just the PX home path.
            defaultLocator = new Locator(getPathsWithPxHome(new String[0]));
        }
        return defaultLocator;
    }

    public static int getFlowFlag()
    {
        return flowFlag;
    }

    public static int getCacheFlowFlag()
    {
        return cacheFlowFlag;
    }

    /**
     * @return the locator of the project's libraries
     */
    public static Locator getProjectLocator(PxProject project)
    {
        // Requires the project to be a PxProjectImpl. Any other implementation raises
        // ClassCastException.
        return ((PxProjectImpl) project).getProjectLocator();
    }

    /**
     * Adds a library path.
     * @param notify whether the listeners are told of the change
     */
    public void extendLocator(String pathName, boolean notify)
    {
        extendPaths(pathName, notify);
    }

    /**
     * Replaces the library paths.
     */
    public void replaceCurrent(String[] paths)
    {
        setPaths(paths);
    }

    /**
     * @return the locations of the libraries, in search order
     */
    public String[] getLocations()
    {
        return getLibraryLocations();
    }

    @Override
    public LibraryManager getLibraryManager()
    {
        // Widens the package-private accessor to public for users of this class.
        return super.getLibraryManager();
    }

    /**
     * @return the information the index holds for an object under key, or null
     */
    public Object getInformation(VLNVT vlnvt, String key)
    {
        return getIndexInformationMap().getObjectInformation(vlnvt, key);
    }

    // The first document holding the object, in library order, or null.
    private LmDocumentId getDocument(VLNVT vlnvt)
    {
        List<LmDocumentId> documents = getLibraryManager().getDocumentByVLNVT(vlnvt);
        // An empty result maps to null, so callers test a single case.
        return documents.isEmpty() ? null : documents.get(0);
    }

    /**
     * @return the file holding the object, or null if no library has it
     */
    public String getObjectPath(VLNVT vlnvt)
    {
        LmDocumentId document = getDocument(vlnvt);
        // The file and library location come from the same first document, so they always agree.
        return document != null ? document.getFileLocation() : null;
    }

    /**
     * @return the location of the library holding the object, or null if no library has it
     */
    public String getLibraryPath(VLNVT vlnvt)
    {
        LmDocumentId document = getDocument(vlnvt);
        return document != null ? document.getLibraryLocation() : null;
    }
}
