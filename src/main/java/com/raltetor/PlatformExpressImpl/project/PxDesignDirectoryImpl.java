/*
 * Computes and manages a design's directory layout: its source location, its build area, a project
 * settings folder and the verification environment subfolders under the build area. Fixed folder
 * and pattern names come from a pool decoded once at class load and are picked by index. The
 * constructor chooses a layout from the design's old-design-no-project flags, and the getters
 * compose paths from the stored fields on each call. Static helpers copy a directory through Ant,
 * and a shutdown hook removes temporary folders made by createTemporary.
 */
package com.raltetor.PlatformExpressImpl.project;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.project.PxDesignDirectory;
import com.raltetor.PlatformExpressImpl.design.PxDesignConfigurationImpl;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.design.PxHierUtilities;
import com.raltetor.PlatformExpressImpl.util.AntTaskWrapperImpl;
import com.raltetor.px.common.PlatformDependent;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.tools.ant.types.FileSet;

/**
 * <code>PxDesignDirectoryImpl</code> provides access to directories
 * of a <code>PxDesign</code>.
 * 
 */

public class PxDesignDirectoryImpl implements PxDesignDirectory {

	private String designDirectory;

	public static final String USER_DIR;
	public static final String VENV_DIR;
	public static final String HDL_DIR;
	public static final String SW_DIR;
	public static final String EXEC_DIR;
	public static final String DESIGN_DATA_DIR;
	public static final String DOC_DIR;
	public static final String TB_DIR;
	public static final String DESIGNS_DIR;
	public static final String BUILD_DIR;
	public static final String PROJECT_SETTINGS_DIR;
	/**
	 * Decoded pool of 34 names; every public constant and most path pieces are fixed indexes into
	 * it.
	 */
	private static final String[] strings;

	static {
		String[] stringPool = new String[34];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = 3;
		int position = -1;
		int key = 107;
		boolean lastSection = false;

		// the pool is stored as length-prefixed chunks in two sections, each decoded with its own key
		while (true) {
			// Skips the char at position, which holds the next chunk's length after each chunk is
			// read, so only the first chunk uses the preset length.
			position++;
			String decodeString = unscrambleString(key, toCharBuffer(source.substring(position, position + chunkLength)));
			stringPool[count++] = decodeString;
			position += chunkLength;
			if (position < sourceLength) {
				chunkLength = source.charAt(position);
				continue;
			}
			if (lastSection) {
				break;
			}
			source = "";
			sourceLength = "".length();
			chunkLength = 7;
			position = -1;
			key = 74;
			lastSection = true;
		}
		
		strings = stringPool;
		USER_DIR = strings[26];
		HDL_DIR = strings[15];
		PROJECT_SETTINGS_DIR = strings[21];
		DOC_DIR = strings[6];
		TB_DIR = strings[20];
		DESIGN_DATA_DIR = strings[5];
		VENV_DIR = strings[11];
		SW_DIR = strings[7];
		DESIGNS_DIR = strings[32];
		EXEC_DIR = strings[28];
		BUILD_DIR = strings[18];
		// The venv subfolders removed by cleanProjectDirectory; they use the same indexes as
		// HDL_DIR, SW_DIR, EXEC_DIR, DESIGN_DATA_DIR and TB_DIR.
		NON_PERSISTENT_VENV_DIRS = new String[]{strings[15], strings[7], strings[28], strings[5], strings[20]};
	 }




	public static final String[] NON_PERSISTENT_VENV_DIRS;

	private String buildDirectory;

	private PxDesign design;

	private boolean cached;

	private String projectLocation;

	private boolean temporary;

	

	public PxDesignDirectoryImpl(PxDesign design, String designDirectory) {
		this(design, designDirectory, false);
	}

	/**
	 * Picks one of three layouts. A project design with neither old flag set goes under the
	 * designs folder by instance name, with its build area under the build folder. A design not
	 * flagged old takes the given path directly, and resolveBuildLocation sets its build location.
	 * An old design uses the given path for both, or the working directory when the path is blank.
	 * A branch returns early only when PxDirectoriesImpl.getBaseText() is non-null; otherwise
	 * later branches run and overwrite the fields.
	 */
	public PxDesignDirectoryImpl(PxDesign design, String designDirectory, boolean oldDesignNoProject) {
		this.designDirectory = null;
		projectLocation = null;
		temporary = true;
		this.design = design;

		String str = PxDirectoriesImpl.getBaseText();

		if (!oldDesignNoProject && !((PxDesignImpl) design).isOldDesignNoProject()) {
			this.designDirectory = getDesignLocation(designDirectory, design.getInstanceName());
			buildDirectory = (new File(designDirectory).getAbsolutePath()) + File.separator + strings[18] + File.separator +
				 design.getInstanceName();
			projectLocation = new File(designDirectory).getAbsolutePath();
			if (str != null)  {
				return;
			}

			
		}

		if (!((PxDesignImpl) design).isOldDesignNoProject()) {
			this.designDirectory = new File(designDirectory).getAbsolutePath();
			resolveBuildLocation(designDirectory);
			if (str != null) {
				return;
			}
		}

		if (StringUtility.isValidNonWhiteString(designDirectory)) {
			this.designDirectory = new File(designDirectory).getAbsolutePath();
			buildDirectory = new File(designDirectory).getAbsolutePath();
			if (str != null) {
				return;
			}
		}

		this.designDirectory = new File("").getAbsolutePath();
		buildDirectory = this.designDirectory;
	}

	public static String getDesignLocation(String designDirectory, String designName) {
		return getDesignsDirectory(designDirectory) + File.separator + designName;
	}

	

	public static String getBuildLocation(String designDirectory) {
		return (new File(designDirectory).getAbsolutePath()) + File.separator + strings[18];
	}

	/**
	 * Example with '/' as separator: for /work/proj/designA the last separator is at 10, and the
	 * search in /work/pro finds 5. The build directory becomes /work, then the folder at pool
	 * index 13, then designA. A path with no separator is made absolute; one whose only separator
	 * is after its first char is kept as given.
	 */
	private void resolveBuildLocation(String designDirectory) {
		int lastSeparatorIndex = designDirectory.lastIndexOf(File.separator);
		String str = PxDirectoriesImpl.getBaseText();
		if (lastSeparatorIndex < 0) {
			buildDirectory = new File(designDirectory).getAbsolutePath();
			if (str != null) {
				return;
			}

			
		}

		int parentLastSeparatorIndex = designDirectory.substring(0, lastSeparatorIndex-1).lastIndexOf(File.separator);
		if (parentLastSeparatorIndex < 0) {
			buildDirectory = designDirectory;
			if (str != null) {
				return;
			}

		}

		buildDirectory = designDirectory.substring(0, parentLastSeparatorIndex) + File.separator + strings[13] + File.separator +
			 getDesignName(designDirectory);
	}

	/**
	 * Creates the design directory with any missing parents and logs an error if it is absent and
	 * cannot be made; nothing is thrown.
	 */
	private void ensureDesignDirectory() {
		if (!new File(this.designDirectory).exists() && !(new File(this.designDirectory)).mkdirs()) {
			PxLog.error(this, strings[4] + this.designDirectory + strings[17]);
		}

	}

	public String getDesignDirectory() {
		return this.designDirectory;
	}

	/**
	 * Old no-project designs keep no build area, so this falls back to the object location, then
	 * the design location, then createTemporary. Other designs return the field set by the
	 * constructor or later updates.
	 */
	public String getBuildDirectory() {
		PxDesignImpl designImpl = (PxDesignImpl) this.design;
		return designImpl.isOldDesignNoProject() ? (StringUtility.isValidNonWhiteString(designImpl.getObjectLocation()) ? designImpl.getObjectLocation() : (StringUtility.isValidNonWhiteString(designImpl.getLocation()) ? designImpl.getLocation() : this.createTemporary())) : this.buildDirectory;
	}

	public void updateBuildLocation(String newDirectory) {
		this.resolveBuildLocation(newDirectory);
	}

	/**
	 * Returns the design directory when it is non-blank. Otherwise it reserves a unique name in
	 * the folder named by a system property, then replaces that file with a directory. Cleanup is
	 * registered only if mkdirs succeeds. An IOException is logged and yields null.
	 */
	public String createTemporary() {
		try {
			if (StringUtility.isValidNonWhiteString(this.designDirectory)) {
				return this.designDirectory;
			} else {
				File tempDir;
				try {
					tempDir = File.createTempFile(strings[2], "", new File(System.getProperty(strings[29])));
					tempDir.delete();
					if (tempDir.mkdirs()) {
						Runtime.getRuntime().addShutdownHook(new PxDesignDirectoryImpl.TempCleanup(tempDir));
						tempDir.deleteOnExit();
					}
				} catch (IOException exception) {
					PxLog.error(this, exception.getMessage() + strings[25]);
					return null;
				}

				PxLog.info(this, strings[27] + tempDir.getAbsolutePath());
				return tempDir.getPath();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public void setLocation(String designDirectory) {
		this.designDirectory = designDirectory;
	}

	public static String getDesignsDirectory(String designDirectory) {
		return (new File(designDirectory).getAbsolutePath()) + File.separator + strings[24];
	}

	private static class TempCleanup extends Thread {
		private File dir;

		public TempCleanup(File directory) {
			this.dir = directory;
		}

		public void run() {
			try {
				PlatformDependent.removeDir(this.dir.getCanonicalPath());
				this.dir.delete();
				this.dir = null;
			} catch (IOException ignored) {
				;
			}

		}
	}

	/**
	 * A relative path: the venv folder joined with the configuration's current verification
	 * environment, so every venv getter follows that setting on each call.
	 */
	public String getVenvPath() {
		return strings[11] + File.separator +
			((PxDesignConfigurationImpl) (((PxDesignImpl) design).getDesignConfig())).getCurrentVerificationEnvironment();
	}

	public String getSoftwareDirectory() {
		return this.getVenvRootDirectory() + strings[16];
	}

	/**
	 * Appends the hierarchical name built from the address space's owner and name.
	 */
	public String getSoftwareDirectory(PxComponentAddressSpace casp) {
		String hierName = PxHierUtilities.getHierNameForName(casp.getOwner(), casp.getName());
		return this.getSoftwareDirectory() + File.separator + hierName;
	}

	private String getVenvRootDirectory() {
		return this.getBuildDirectory() + File.separator + this.getVenvPath() + File.separator;
	}

	/**
	 * Unlike the software, design data and test bench getters, this and getExecDirectory create
	 * the folder when it is missing; a failed mkdirs is not reported.
	 */
	public String getHdlDirectory() {
		String path = this.getVenvRootDirectory() + strings[0];
		File directory = new File(path);
		if (!directory.exists()) {
			directory.mkdirs();
		}

		return path;
	}

	public String getExecDirectory() {
		String path = this.getVenvRootDirectory() + strings[31];
		File directory = new File(path);
		if (!directory.exists()) {
			directory.mkdirs();
		}

		return path;
	}

	public String getDocumentationDirectory() {
		return this.getBuildDirectory() + File.separator + strings[33];
	}

	public String getDesignDataDirectory() {
		return this.getVenvRootDirectory() + strings[9];
	}

	public String getTestBenchDirectory() {
		return this.getVenvRootDirectory() + strings[30];
	}

	public String getUserDirectory() {
		return this.designDirectory + File.separator + strings[10];
	}

	public String getProjectSettingsDirectory() {
		return StringUtility.isValidNonWhiteString(this.projectLocation) ? (new File(this.projectLocation, strings[19])).getAbsolutePath() : null;
	}

	/**
	 * For project designs the stored design directory is ignored, and the named design is placed
	 * under the project's designs folder.
	 */
	public String getDesignDirectory(VLNVT designVlnv) {
		return ((PxDesignImpl) this.design).isOldDesignNoProject() ? (new File(this.designDirectory)).getAbsolutePath() : (new File(getDesignLocation(this.projectLocation, designVlnv.getName()))).getAbsolutePath();
	}

	public String getProjectLocation() {
		return this.projectLocation;
	}

	/**
	 * Also rebuilds the build and design directories from the new location, using the design's
	 * display name rather than the instance name the constructor uses.
	 */
	public void setProjectLocation(String projectLocation) {
		this.projectLocation = projectLocation;
		this.updateLocations();
	}

	private void updateLocations() {
		this.buildDirectory = this.projectLocation + File.separator + strings[18] + File.separator + this.design.getDisplayName();
		this.designDirectory = getDesignLocation(this.projectLocation, this.design.getDisplayName());
	}

	public boolean isTemporary() {
		return this.temporary;
	}

	public static String getDesignName(String designDirectory) {
		File designDir = new File(designDirectory);
		String designName = designDir.getName();
		return designName;
	}

	public static void copyDirectory(String source, String destination) {
		copyDirectory(source, destination, false);
	}

	/**
	 * Returns quietly if the source is missing. Pool patterns 23 and 8 are excluded, plus 1 and 12
	 * when excludeLogs is set. A failed copy is logged, not thrown.
	 */
	public static void copyDirectory(String source, String destination, boolean excludeLogs) {
		try {
			try {
				if(!new File(source).exists()) {
					return;
				}
			}
			catch(Exception exc) {
				throw passThrough(exc);
			}
			FileSet fileSet = new FileSet();
			try {
				fileSet.setDir(new File(source));
				fileSet.setExcludes(strings[23]);
				fileSet.setExcludes(strings[8]);
				if(excludeLogs) {
					fileSet.setExcludes(strings[1]);
					fileSet.setExcludes(strings[12]);
				}
			}
			catch(Exception exc) {
				throw passThrough(exc);
			}
			try {
				AntTaskWrapperImpl.copyDir(new File(destination), fileSet, null, true);
			}
			catch (Exception exception) {
				PxLog.error(null, strings[22] + exception.getMessage());
			}
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Copies and moves only when the target differs from the current directory. For any design not
	 * flagged old, the build location is re-derived from the new path, even when nothing was
	 * copied.
	 */
	public void saveAs(String newLocation, boolean excludeLogs) {
		if(!newLocation.equals(this.designDirectory)) {
			this.copy(newLocation, excludeLogs);
			this.designDirectory = newLocation;
		}
		if(!((PxDesignImpl)design).isOldDesignNoProject()) {
			resolveBuildLocation(newLocation);
		}
	}

	public void copy(String newLocation, boolean excludeLogs) {
		copyDirectory(this.designDirectory, newLocation, excludeLogs);
	}

	public void setDesign(PxDesign design) {
		this.design = design;
	}

	/**
	 * Joins the location, its last path element and the suffix at pool index 23, which
	 * copyDirectory also excludes.
	 */
	public static String getDesignFilePath(String location) {
		return location + File.separator + getDesignName(location) + strings[23];
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	public String getEnvironmentDirectory() {
		return this.getBuildDirectory() + File.separator + this.getVenvPath();
	}

	/**
	 * Returns the trimmed path itself when it has no occurrence of the marker at pool index 3.
	 * Otherwise it returns the parent from File, which is null for a one-element path.
	 */
	public static String getFolder(String path) {
		path = path.trim();
		String separator = File.separator;
		int dotIndex = path.lastIndexOf(strings[3]);
		int separatorIndex = path.lastIndexOf(separator);
		return dotIndex == -1 ? path : (new File(path)).getParent();
	}

	/**
	 * False only for old no-project designs that lack an object location; otherwise true whenever
	 * a design directory is recorded, without checking the file system.
	 */
	public boolean projectDirectoryExists() {
		PxDesignImpl designImpl = (PxDesignImpl)design;
		return (designImpl.isOldDesignNoProject() && !StringUtility.isValidNonWhiteString(designImpl.getObjectLocation())) ? false : (this.designDirectory != null ? true : false);
	}

	/**
	 * Deletes each entry from getNonPersistentDirectories beneath dir; a failed delete is logged
	 * with its path, and the loop goes on.
	 */
	public void cleanProjectDirectory(String dir) {
		String[] directories = this.getNonPersistentDirectories();
		int directoryCount = directories.length;
		String str = PxDirectoriesImpl.getBaseText();

		for(int index = 0; (str == null && index == 0) || index < directoryCount; ++index) {
			String directory = directories[index];
			File file = new File(dir + File.separator + directory);

			try {
				AntTaskWrapperImpl.deleteDir(file);
			} catch (Exception exception) {
				PxLog.error(null, strings[14] + file.getPath() + StringUtility.newline + exception.getMessage());
			}
		}

	}

	/**
	 * Always six entries: pool index 6, the same value as DOC_DIR, then the five
	 * NON_PERSISTENT_VENV_DIRS names, each under the current verification environment path.
	 */
	public String[] getNonPersistentDirectories() {
		ArrayList list = new ArrayList();
		String str = PxDirectoriesImpl.getBaseText();
		list.add(strings[6]);
		String[] venvDirs;
		int venvDirCount = (venvDirs = NON_PERSISTENT_VENV_DIRS).length;

		for(int index = 0; (str == null && index == 0) || index < venvDirCount; ++index) {
			String venvDir = venvDirs[index];
			list.add(this.getVenvPath() + File.separator + venvDir);
		}

		return (String[])list.toArray(new String[list.size()]);
	}



	private static Exception passThrough(Exception exception) {
		return (Exception)exception;
	}

	private static char[] toCharBuffer(String source) {
		char[] buffer = source.toCharArray();
		if (buffer.length < 2) {
			buffer[0] ^= 46;
		}

		return buffer;
	}

	/**
	 * Same in-place XOR scheme with its own mask cycle; the static initializer calls it once per
	 * chunk with the section key.
	 */
	private static String unscrambleString(int key, char[] buffer) {
		int length = buffer.length;
		int index = 0;

		while(length > index) {
			char current = buffer[index];
			char mask;
			switch(index % 7) {
			case 0:
				mask = 35;
				break;
			case 1:
				mask = 37;
				break;
			case 2:
				mask = 53;
				break;
			case 3:
				mask = 111;
				break;
			case 4:
				mask = 69;
				break;
			case 5:
				mask = 68;
				break;
			default:
				mask = 46;
			}

			current = (char)(current ^ (key ^ mask));
			buffer[index] = (char)current;
			++index;
		}

		return (new String(buffer)).intern();
	}

	/**
	 * Casts to an inferred unchecked type so any Throwable is thrown as is; the return type only
	 * lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}	
}
