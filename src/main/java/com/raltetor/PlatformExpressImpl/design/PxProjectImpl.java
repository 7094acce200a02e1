package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxDirectories;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.project.PxProjectException;
import com.raltetor.PlatformExpress.project.PxProjectFactory;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.project.PxDesignDirectoryImpl;
import com.raltetor.PlatformExpressImpl.project.PxDirectoriesImpl;
import com.raltetor.PlatformExpressImpl.project.PxProjectChangeListener;
import com.raltetor.PlatformExpressImpl.project.PxProjectDirectoryImpl;
import com.raltetor.PlatformExpressImpl.project.PxProjectSettingsImpl;
import com.raltetor.px.common.FileExtensions;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.locator.Locator;
import com.raltetor.px.locator.PxNewLocator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A project: a directory that holds the project's designs (each in its own design
 * directory under the designs directory, or, in a project of the old layout, the one
 * design in the project directory itself), the project settings, and the library
 * paths its locator searches.
 */
public class PxProjectImpl implements PxProject {

    /** The path the project was opened or created with. */
    private final String projectPath;

    private final PxProjectDirectoryImpl projectDirectory;

    private final PxProjectEventManager eventManager;

    /** Designs opened in this project, and designs of other projects registered under their identifier. */
    private final Map<VLNVT, PxDesign> openedDesigns = new LinkedHashMap<VLNVT, PxDesign>();

    private Locator projectLocator;

    private PxProjectSettingsImpl projectSettings;

    private PxConfiguratorsData configurators;

    /**
     * Opens the project in an existing directory.
     * @param projectPath the project directory
     */
    public PxProjectImpl(String projectPath) throws PxProjectException {
        this(projectPath, false);
    }

    /**
     * Opens or creates the project.
     * @param projectPath the project directory
     * @param create whether the project directory is to be made
     */
    public PxProjectImpl(String projectPath, boolean create) throws PxProjectException {
        this.projectPath = projectPath;
        File directory = new File(projectPath);
        if (create) {
            // Creating accepts a directory that already exists; if mkdirs fails, the absolute path
            // is reported.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw PxProjectException.newException(directory.getAbsolutePath());
            }
        } else if (!directory.isDirectory()) {
            throw PxProjectException.newException(directory.getAbsolutePath());
        }
        this.projectDirectory = new PxProjectDirectoryImpl(this, projectPath, create);
        this.eventManager = new PxProjectEventManager(this);
    }

    /**
     * Finds the project file in a directory.
     * @param directory the directory to look in
     * @return the project file, or null if the directory holds none
     */
    public static File findProjectFile(File directory) {
        File[] files = directory.listFiles();
        // listFiles answers null when the path is not a directory or cannot be read.
        if (files == null) {
            return null;
        }
        for (File file : files) {
            // File.listFiles gives no order, so with several project files it is unspecified which
            // one is returned.
            if (file.isFile() && file.getName().endsWith(FileExtensions.PROJECT)) {
                return file;
            }
        }
        return null;
    }

    /**
     * @return the path the project was opened with
     */
    public String getName() {
        return this.projectPath;
    }

    @Override
    public String getProjectLocation() {
        return this.projectDirectory.getProjectLocation();
    }

    public PxProjectDirectoryImpl getProjectDirectory() {
        return this.projectDirectory;
    }

    @Override
    public PxDirectories getPxDirectories() {
        return PxDirectoriesImpl.instance(this);
    }

    /**
     * @return the locator of the project's libraries (the PX home libraries, then the
     *         paths added through the project's directories)
     */
    public synchronized Locator getProjectLocator() {
        // Built once, on first use and under the lock, from the PX home paths with no extra paths.
        if (this.projectLocator == null) {
            this.projectLocator = new Locator(PxNewLocator.getPathsWithPxHome(new String[0]));
        }
        return this.projectLocator;
    }

    public Locator getLocator() {
        return getProjectLocator();
    }

    /**
     * @return whether the project has the layout of old projects, whose design lies in the
     *         project directory itself rather than in a directory under the designs directory
     */
    public boolean isOld() {
        String location = this.projectDirectory.getProjectLocation();
        // A designs directory marks the new layout, even if a design file also lies in the project
        // directory.
        if (location == null || new File(PxDesignDirectoryImpl.getDesignsDirectory(location)).isDirectory()) {
            return false;
        }
        return new File(PxDesignDirectoryImpl.getDesignFilePath(location)).isFile();
    }

    /**
     * @return the identifiers of the designs the project directory holds
     */
    @Override
    public VLNVT[] getDesignIds() {
        List<VLNVT> ids = new ArrayList<VLNVT>();
        String location = getProjectLocation();
        if (location != null) {
            List<String> designDirectories = new ArrayList<String>();
            if (isOld()) {
                designDirectories.add(location);
            } else {
                File[] children = new File(PxDesignDirectoryImpl.getDesignsDirectory(location)).listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isDirectory()) {
                            designDirectories.add(child.getPath());
                        }
                    }
                }
            }
            for (String designDirectory : designDirectories) {
                File designFile = new File(PxDesignDirectoryImpl.getDesignFilePath(designDirectory));
                // Directories without a design file are skipped, and so are unreadable ones (null
                // id), so the array may hold fewer ids than there are directories.
                if (!designFile.isFile()) {
                    continue;
                }
                VLNVT id = readDesignId(designFile);
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        return ids.toArray(new VLNVT[ids.size()]);
    }

    // The vendor, library, name and version of a design file.
    private VLNVT readDesignId(File designFile) {
        // Any read or parse failure is logged and gives null, so one bad file does not break the
        // listing.
        try {
            Element root = new XMLDocument(designFile.getPath()).getRoot();
            return VLNVTFactory.getVLNVTIdentifier(childText(root, "vendor"), childText(root, "library"),
                    childText(root, "name"), childText(root, "version"), SpiritObjectTypes.DESIGN.toString());
        } catch (Exception e) {
            PxLog.exception(this, e);
            return null;
        }
    }

    // The text of the first child element with the given local name, in any namespace.
    private static String childText(Element element, String localName) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                // Without namespace awareness getLocalName is null, and the node name is used
                // instead; a prefixed name like "spirit:vendor" then does not match.
                String name = child.getLocalName() != null ? child.getLocalName() : child.getNodeName();
                if (localName.equals(name)) {
                    // A missing element gives null, which is passed on to the identifier factory.
                    return child.getTextContent().trim();
                }
            }
        }
        return null;
    }

    /**
     * Opens a design of the project; a design opened before (or registered) is answered again.
     */
    @Override
    public synchronized PxDesign openDesign(VLNVT designId) throws PxDesignException {
        // The lookup uses VLNVT's equals and hashCode, and registered designs of other projects
        // are answered too.
        PxDesign design = this.openedDesigns.get(designId);
        if (design != null) {
            return design;
        }
        String designFile = PxDesignDirectoryImpl.getDesignFilePath(this.projectDirectory.getDesignDirectory(designId));
        if (!new File(designFile).isFile()) {
            throw PxDesignException.newException(designFile);
        }
        design = PxDesignFactory.readDesign(this, designFile, null);
        // The design is cached before listeners hear of it, so a listener that opens it again gets
        // the same object.
        this.openedDesigns.put(designId, design);
        designOpened(design);
        return design;
    }

    // Tells the project's listeners that a design object of the project appeared (change 0,
    // the change on which the design-instance cache starts listening to the design).
    private void designOpened(PxDesign design) {
        this.eventManager.addChange(0, design);
        this.eventManager.notifyListeners();
    }

    /**
     * Makes a design of another project known here under its identifier, so that opening
     * that identifier in this project answers it.
     */
    public synchronized void registerDesign(VLNVT designId, PxDesign design) {
        // A null design is ignored; a design already held under the identifier is replaced.
        if (design != null) {
            this.openedDesigns.put(designId, design);
        }
    }

    /**
     * @return the designs opened in this project
     */
    public synchronized PxDesign[] getOpenedDesigns() {
        List<PxDesign> designs = new ArrayList<PxDesign>();
        for (PxDesign design : this.openedDesigns.values()) {
            // Registered designs of other projects are left out, so this project never saves or
            // disposes them.
            if (design.getProject() == this) {
                designs.add(design);
            }
        }
        return designs.toArray(new PxDesign[designs.size()]);
    }

    /**
     * Gives a design the configuration a reader supplies for it (none given: none set).
     */
    public static void setDefaultConfig(PxDesignConfigurationImpl defaultConfig, PxDesignImpl design) {
        if (defaultConfig != null) {
            design.setDesignConfig(defaultConfig);
        }
    }

    public void addChangeListener(PxProjectChangeListener listener) {
        this.eventManager.addChangeListener(listener);
    }

    /**
     * @return the project settings, read from the project's settings directory (or, if the
     *         project has none yet, from the PX home defaults)
     */
    private synchronized PxProjectSettingsImpl getProjectSettings() throws Exception {
        if (this.projectSettings == null) {
            this.projectSettings = new PxProjectSettingsImpl(this);
        }
        return this.projectSettings;
    }

    /**
     * @return the configurators of the project settings
     */
    public synchronized PxConfiguratorsData getConfigurators() {
        if (this.configurators == null) {
            try {
                // On failure the error is logged, configurators stay null and the next call tries
                // again, so callers may get null.
                this.configurators = new PxConfiguratorsData(getProjectSettings(), getProjectLocator());
            } catch (Exception e) {
                PxLog.exception(this, e);
            }
        }
        return this.configurators;
    }

    /**
     * Writes the project settings into the project's settings directory.
     */
    @Override
    public void writeProjectSettings() {
        try {
            writeSettingsFile();
        } catch (Exception e) {
            PxLog.exception(this, e);
        }
    }

    // Writes the project settings file, creating its directory as needed.
    private void writeSettingsFile() throws Exception {
        PxProjectSettingsImpl settings = getProjectSettings();
        File file = new File(settings.getProjectSettingsFile());
        // The mkdirs result is ignored; if the directory cannot be made, the write below fails.
        file.getParentFile().mkdirs();
        settings.getDocument().write(file.getPath());
    }

    /**
     * Writes each design opened in this project back to its design file.
     */
    public void saveSubdesigns() {
        // Each failure is logged on its own, so one design that cannot be written does not stop
        // the rest.
        PxDesign[] designs = getOpenedDesigns();
        for (int i = 0; i < designs.length; i++) {
            try {
                ((PxDesignImpl) designs[i]).writeDesignFile();
            } catch (IOException e) {
                PxLog.exception(this, e);
            }
        }
    }

    /**
     * Saves the project: its settings and its opened designs.
     */
    @Override
    public void save() throws PxDesignException {
        // Designs are written before the settings; the first IOException stops the save, and later
        // designs and the settings stay unwritten.
        PxDesign[] designs = getOpenedDesigns();
        for (int i = 0; i < designs.length; i++) {
            try {
                ((PxDesignImpl) designs[i]).writeDesignFile();
            } catch (IOException e) {
                throw PxDesignException.newException(e.getMessage(), e);
            }
        }
        try {
            writeSettingsFile();
        } catch (Exception e) {
            throw PxDesignException.newException(e.getMessage(), e);
        }
    }

    /**
     * Closes the project: it is no longer answered by the project factory, its designs are
     * disposed and a temporary project directory is removed.
     */
    public void close() {
        // The project is deregistered first, so the factory no longer hands it out while its
        // designs are disposed.
        PxProjectFactory.closeProject(this);
        PxDirectoriesImpl.removeProjectInstance(this);
        // The snapshot is taken before clearing and disposal runs outside the lock; registered
        // designs of other projects are dropped but not disposed.
        PxDesign[] designs = getOpenedDesigns();
        synchronized (this) {
            this.openedDesigns.clear();
        }
        for (int i = 0; i < designs.length; i++) {
            designs[i].dispose();
        }
        this.projectDirectory.removeTemp();
    }

    /**
     * Writes the project file, the file that marks the project directory as a project
     * (findProjectFile): "&lt;directory name&gt;" plus the project extension, in the project
     * directory. It records the project's name and its library paths.
     */
    public void writeXMLFile() throws IOException {
        String location = getProjectLocation();
        if (location == null) {
            throw new IOException(String.valueOf(this.projectPath));
        }
        File directory = new File(location);
        XMLDocument file = new XMLDocument();
        Document dom = file.getDoc();
        Element root = dom.createElement("project");
        dom.appendChild(root);
        Element name = dom.createElement("name");
        name.setTextContent(directory.getName());
        root.appendChild(name);
        String[] paths = getPxDirectories().getPxPaths();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                Element path = dom.createElement("pxPath");
                path.setTextContent(paths[i]);
                root.appendChild(path);
            }
        }
        directory.mkdirs();
        // For example, a directory "soc" gives "soc" plus the project extension, the name
        // findProjectFile looks for.
        file.write(new File(directory, directory.getName() + FileExtensions.PROJECT).getPath());
    }

    /**
     * Imports a classic design (a design file in a directory of its own, outside any project)
     * as a design of this project named baseName: its design file is written, under that name,
     * into a new design directory of the project, and the design is opened in the project.
     * @param dirPath the classic design's directory (or its design file)
     * @param baseName the name of the design in the project
     * @param consolidate whether the rest of the classic design's directory (its subdesigns and
     *        other files) is copied into the new design directory as well
     */
    public synchronized void importDesign(String dirPath, String baseName, boolean consolidate)
            throws PxDesignException {
        File source = new File(dirPath);
        File designFile = source.isFile() ? source : findDesignFile(source);
        if (designFile == null) {
            throw PxDesignException.newException(dirPath);
        }
        String designDirectory = this.projectDirectory.getDesignDirectory(baseName);
        // An existing design directory is rejected only in the new layout.
        if (new File(designDirectory).exists() && !isOld()) {
            throw PxDesignException.newException(designDirectory);
        }
        // The name is checked before any file is copied or written.
        PxDesignImpl.checkDesignName(this, baseName);
        if (consolidate) {
            PxDesignDirectoryImpl.copyDirectory(designFile.getAbsoluteFile().getParent(), designDirectory);
            // The copy under the old file name is removed, since the renamed design is written to
            // the design file path below.
            new File(designDirectory, designFile.getName()).delete();
        }
        String targetFile = PxDesignDirectoryImpl.getDesignFilePath(designDirectory);
        try {
            XMLDocument document = new XMLDocument(designFile.getPath());
            for (Node child = document.getRoot().getFirstChild(); child != null; child = child.getNextSibling()) {
                // Only the first "name" child is renamed. Unlike childText, this matches on
                // getLocalName alone, which is null for nodes parsed without namespace awareness.
                if (child instanceof Element && "name".equals(child.getLocalName())) {
                    child.setTextContent(baseName);
                    break;
                }
            }
            new File(designDirectory).mkdirs();
            document.write(targetFile);
        } catch (Exception e) {
            throw PxDesignException.newException(e.getMessage(), e);
        }
        PxDesign design = PxDesignFactory.readDesign(this, targetFile, null);
        // Keyed by the identifier read back from the written file, not by baseName.
        this.openedDesigns.put(design.getIdentifier(), design);
        designOpened(design);
    }

    // The design file of a classic design directory: the one named after the directory, else
    // the only file there with the design extension.
    private static File findDesignFile(File directory) {
        File named = new File(PxDesignDirectoryImpl.getDesignFilePath(directory.getPath()));
        if (named.isFile()) {
            return named;
        }
        File found = null;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(FileExtensions.DESIGN)) {
                    // A second design file with no file named after the directory gives null, so
                    // the import fails rather than picking one.
                    if (found != null) {
                        return null;
                    }
                    found = file;
                }
            }
        }
        return found;
    }
}
