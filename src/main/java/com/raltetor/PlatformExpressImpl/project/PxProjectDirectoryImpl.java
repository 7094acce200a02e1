package com.raltetor.PlatformExpressImpl.project;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.util.AntTaskWrapperImpl;
import com.raltetor.px.common.FileUtility;
import com.raltetor.px.common.PlatformDependent;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.tools.ant.types.FileSet;

public class PxProjectDirectoryImpl {

	private PxProject project;
	private boolean temporary;
	private String projectLocation = null;

	public final static String USER_DIR;
	public final static String VENV_DIR;
	public final static String HDL_DIR;
	public final static String SW_DIR;
	public final static String EXEC_DIR;
	public final static String DESIGN_DATA_DIR;
	public final static String DOC_DIR;
	public final static String TB_DIR;
	public final static String DESIGNS_DIR;
	public final static String SETTINGS_DIR;
	public final static String BUILD_DIR;

	public final static String[] NON_PERSISTENT_VENV_DIRS;

	private static final String[] stringTable;

	static {
		String[] table = new String[27];
		int count = 0;
		// Two encoded lists of length-prefixed chunks, decoded with different keys
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0003';
		int offset = -1;

		outer:
		while (true) {
			int key = 77;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int state = -1;

			while (true) {
				String thisResult = decode(key, toMaskedChars(chunk));
				table[count++] = thisResult;

				if ((offset += chunkLength) < length) {
					chunkLength = encoded.charAt(offset);
					if (state != 0) {
						continue outer;
					}
				} else if (state == 0) {
					break outer;
				} else {
					encoded = "";
					length = "".length();
					chunkLength = '\u0005';
					offset = -1;
				}

				key = 73;
				offset++;
				chunk = encoded.substring(offset, offset + chunkLength);
				state = 0;
			}
		}

		stringTable = table;
	}

	static {
		USER_DIR = stringTable[6];
		VENV_DIR = stringTable[19];
		EXEC_DIR = stringTable[15];
		DESIGNS_DIR = stringTable[4];
		DESIGN_DATA_DIR = stringTable[3];
		TB_DIR = stringTable[1];
		HDL_DIR = stringTable[26];
		DOC_DIR = stringTable[20];
		SETTINGS_DIR = stringTable[0];
		SW_DIR = stringTable[17];
		BUILD_DIR = stringTable[11];
		NON_PERSISTENT_VENV_DIRS = new String[] { stringTable[21], stringTable[8], stringTable[10], stringTable[12], stringTable[16] };
	}

	public PxProjectDirectoryImpl(PxProject px) {
		this(px, ((PxProjectImpl) px).getName());
	}

	/**
	 * Used to set the project location only.
	 * 
	 * @param px          the project
	 * @param newLocation the project directory URI
	 */
	public PxProjectDirectoryImpl(PxProject px, String newLocation) {
		this(px, newLocation, false);
	}

	public PxProjectDirectoryImpl(PxProject px, String newLocation, boolean forceImport) {
		project = px;

		if (StringUtility.isValidNonWhiteString(newLocation)) {
			if (forceImport || new File(newLocation).exists()) {
				projectLocation = new File(newLocation).getAbsolutePath();
			}
		}
	}

	public String getProjectDirectory() {
		return getProjectLocation();
	}

	public String getProjectLocation() {
		if (projectLocation == null) {
			projectLocation = createTempLocation();
			if (projectLocation != null) {
				temporary = true;
			}
		}

		return projectLocation;
	}

	public void setProjectLocation(String projDirURI) {
		projectLocation = projDirURI;
	}

	public String getProjectSettingsDirectory() {
		return getProjectLocation() + File.separator + stringTable[7];
	}

	public String getDesignDirectory(VLNVT vlnvt) {
		return getDesignDirectory(vlnvt.getName());
	}

	public String getDesignDirectory(String dirName) {
		boolean beforePX_1930 = ((PxProjectImpl) project).isOld();

		String designDirectory = beforePX_1930
				? getProjectLocation()
				: getProjectLocation() + File.separator + stringTable[24] + File.separator + dirName;

		return designDirectory;
	}

	private String createTempLocation() {
		File temp; 
		
		try {
			temp = File.createTempFile(stringTable[5], "", new File(System.getProperty(stringTable[22])));
			temp.delete();
			if (temp.mkdirs()) {
				Runtime.getRuntime().addShutdownHook(new TempCleanup(temp));
				temp.deleteOnExit();
			}
		} catch (IOException ioe) {
			PxLog.error(this, "" + ioe.getMessage() + stringTable[14]);
			return null;
		}

		PxLog.info(this, stringTable[23] + temp.getAbsolutePath());

		return temp.getPath();
	}

	private static class TempCleanup extends Thread {
		private File directory;

		public TempCleanup(File dir) {
			directory = dir;
		}

		public void run() {
			try {
				PlatformDependent.removeDir(directory.getCanonicalPath());
				directory.delete();
				directory = null;
			} catch (IOException ioe) {
			}
		}
	}

	public boolean projectDirectoryExists() {
		boolean exists = false;
		if (projectLocation != null) {
			exists = true;
		}

		return exists;
	}

	public void removeTemp() {
		if (temporary && (projectLocation != null)) {
			FileUtility.delete(new File(projectLocation));
			projectLocation = null;
		}
	}

	public boolean isTemporary() {
		boolean ret = false;
		if ((projectLocation == null) || temporary) {
			ret = true;
		}

		return ret;
	}

	public void saveAs(String newLocation) throws PxDesignException {
		String old;

		if (temporary) {
			old = projectLocation;
		} else {
			old = null;
		}

		temporary = false;

		if (projectLocation == null) {
			boolean createResult = false;
			newLocation = newLocation.trim();

			File projDir = new File(newLocation);

			if (projDir.exists()) {
				projectLocation = newLocation;
			} else {

				try {
					createResult = projDir.mkdirs();

					if (createResult) {
						projectLocation = newLocation;
					}
				} catch (Exception ex) {
					PxLog.exception(this, ex);
				}

				if (createResult) {
					projectLocation = newLocation;

				} else {
					projectLocation = null;
				}
			}
		} else if (!newLocation.equals(projectLocation)) {

			String projectOldLocation = projectLocation;

			projectLocation = newLocation;
			copyProjectDirectory(projectOldLocation, newLocation, true);

			updateDesignLocations();

			try {
				((PxProjectImpl) project).writeXMLFile();
				project.writeProjectSettings();
			} catch (IOException e) {
				throw PxDesignException.newException(e.getMessage());
			}

			// Write the subdesigns so their settings changes are saved too
			((PxProjectImpl) project).saveSubdesigns();
		}

		if (old != null) {
			FileUtility.delete(new File(old));
		}
	}

	private void updateDesignLocations() {
		String path = project.getProjectLocation();

		if (((PxProjectImpl) project).isOld()) {
			if (!StringUtility.isValidNonWhiteString(path)) {
				setProjectLocation(createTempLocation());
			}
		} else {

			PxDesign[] designs = ((PxProjectImpl) project).getOpenedDesigns();

			for (int i = 0; i < designs.length; i++) {
				((PxDesignDirectoryImpl) designs[i].getDesignDirectory()).setProjectLocation(path);
			}
		}
	}

	public void copyProjectDirectory(String oldLocation, String newLocation) {
		copyProjectDirectory(oldLocation, newLocation, false);
	}

	public void copyProjectDirectory(String oldLocation, String newLocation, boolean avoidCopyCheck) {
		// Copy all files and directory under old location to new location.
		FileSet srcFileSet = new FileSet();

		srcFileSet.setDir(new File(oldLocation));

		if (avoidCopyCheck) {
			srcFileSet.setExcludes(stringTable[25] + File.separator);
			srcFileSet.setExcludes(stringTable[9] + File.separator);
		}

		try {
			AntTaskWrapperImpl.copyDir(new File(newLocation), srcFileSet, null, true);
		} catch (Exception ex) {
			PxLog.error(null, stringTable[13] + ex.getMessage());
		}
	}

	public void cleanProjectDirectory(String location) {
		String[] cleanDirs = getNonPersistentDirectories();

		for (int i = 0; i < cleanDirs.length; i++) {
			String folder = cleanDirs[i];
			File file = new File(location + File.separator + folder);

			try {
				AntTaskWrapperImpl.deleteDir(file);
			} catch (Exception ex) {
				PxLog.error(null, stringTable[18] + file.getPath() + StringUtility.newline + ex.getMessage());
			}
		}
	}

	public String[] getNonPersistentDirectories() {
		ArrayList<String> result = new ArrayList<String>();

		result.add(DOC_DIR);
		result.add(BUILD_DIR);

		return result.toArray(new String[result.size()]);
	}

	public static String getProjectName(String projFile) {
		File file = new File(projFile);
		return file.getName();
	}

	public static String getFolder(String fullFileName) {
		fullFileName = fullFileName.trim();
		String fileSeparator = File.separator;
		int dot = fullFileName.lastIndexOf(stringTable[2]);
		int slash = fullFileName.lastIndexOf(fileSeparator);

		if (dot == -1) {
			return fullFileName;
		} else {
			File f = new File(fullFileName);
			String directory = f.getParent();

			return directory;
		}
	}

	private static char[] toMaskedChars(String chunk) {
		char[] chars = chunk.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 27;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;

			switch (i % 7) {
			case 0:
				mask = 121;
				break;

			case 1:
				mask = 107;
				break;

			case 2:
				mask = 76;
				break;

			case 3:
				mask = 71;
				break;

			case 4:
				mask = 35;
				break;

			case 5:
				mask = 107;
				break;

			default:
				mask = 27;
			}

			chars[i] ^= (key ^ mask);
		}

		return new String(chars).intern();
	}
}
