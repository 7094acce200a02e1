package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ArgumentSpec;
import com.raltetor.install.controlpanel.engine.ComponentId;
import com.raltetor.install.controlpanel.engine.ComponentModel;
import com.raltetor.install.controlpanel.engine.ComponentOption;
import com.raltetor.install.controlpanel.engine.EngineState;
import com.raltetor.install.controlpanel.engine.EntryKey;
import com.raltetor.install.controlpanel.engine.FeatureGroup;
import com.raltetor.install.controlpanel.engine.FeatureItem;
import com.raltetor.install.controlpanel.engine.FileTypes;
import com.raltetor.install.controlpanel.engine.FlagEntry;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.engine.InstallFile;
import com.raltetor.install.controlpanel.engine.ItemKey;
import com.raltetor.install.controlpanel.engine.ManifestEntry;
import com.raltetor.install.controlpanel.engine.ResultCache;
import com.raltetor.install.controlpanel.engine.ScriptKey;
import com.raltetor.install.controlpanel.engine.ScriptNode;
import com.raltetor.install.controlpanel.engine.SettingEntry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

/**
 * Writes batch script files and manifests.
 */
public class BatchScriptWriter {

	/** Output file stream. */
	private FileOutputStream outputStream = null;

	/** GZIP output stream. */
	private GZIPOutputStream gzipStream = null;

	/** Character writer. */
	private BufferedWriter writer = null;

	/**
	 * Base directory for written paths; null until it is set.
	 */
	private String baseDir = null;

	/** Groups written by writeFeature; writeGroup writes only these. */
	private HashSet seen = null;

	/** Ends the write loops early when set. */
	public static boolean abortRequested;

	/**
	 * Table of tag and attribute names, used only at fixed index positions. Changing the order of
	 * its entries changes the output.
	 */
	private static final String[] strings;

	/**
	 * Write a complete feature
	 * @param inputData The state to write.
	 */
	private void writeFeature(InstallEngineState inputData) {
		// The abort flag is read once here, so a change to abortRequested during this call has no
		// effect on it. When it is set, each loop stops after its first item.
		boolean aborting = abortRequested;

		// Feature
		writeStartTag(strings[1010], 2, false);
		writeAttribute(strings[979], inputData.getOsInfo().getName());
		// Base directory
		if (null != inputData.getBaseDir()) writeAttribute(strings[1005], inputData.getBaseDir());
		String osVco = inputData.getOsVco();
		if (null != osVco) {
			writeAttribute(strings[1007], osVco);
		}
		String statusText = inputData.getStatusText();
		if (null != statusText) writeAttribute(strings[989], statusText);
		if (inputData.isReady()) {
			writeAttribute(strings[984], "T");
		}
		if (null != inputData.getOsInfo().getId()) {
			writeAttribute(strings[1000], inputData.getOsInfo().getId());
		}
		int fileCount = inputData.getPanelBuilder().getCount();
		// A negative count is left out of the output entirely. Zero is still written.
		if (fileCount >= 0)
			writeAttribute(strings[1015], Integer.toString(fileCount));
		writeTagEnd(true);
		// Listeners
		if (null != inputData.getListeners()) {
			// Each listener element is opened and closed right away at depth 3, and holds only the
			// separator and the text.
			ArrayList list = inputData.getListeners();
			for (int i=0; i<list.size(); i++) {
				ArgumentSpec argSpec = (ArgumentSpec)list.get(i);
				writeStartTag(strings[985], 3, false);
				writeAttribute(strings[1008], "" + argSpec.getSeparator());
				writeAttribute(strings[1028], argSpec.getText());
				writeTagEnd(true);
				writeEndTag(strings[1003], 3);
				if (aborting) break;
			}
		}
		// Properties
		Hashtable props = inputData.getProperties();
		// NB: Ordering is not enforced in this implementation.
		Iterator iter = props.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String)iter.next();
			String value = (String)props.get(name);
			writeStartTag(strings[981], 3, false);
			// A property with this reserved name is written as text only, without a name
			// attribute.
			if (!name.equals(strings[1025])) {
				writeAttribute(strings[1021], name);
			}
			writeTagEnd(false);
			writeText(value, true);
			writeEndTag(strings[1020], 0);
			if (aborting) break;
		}

		// Components
		ArrayList components = inputData.getPanelBuilder().getEntries();
		// The components wrapper is written only when the entry list exists. An empty list still
		// produces an empty wrapper.
		if (null != components) {
			writeStartTag(strings[976], 3, true);
			for (int i=0; i<components.size(); i++) {
				ComponentId metaData = (ComponentId)components.get(i);
				// Null components are skipped without output.
				if (null == metaData) {
					if (aborting) break;
					continue;
				}
				writeStartTag(strings[993], 4, false);
				String prop = metaData.getName();
				// Empty or null name, version and id values are left out. The empty-string prefix
				// turns the value into a String.
				if ((null != prop) && (prop.length() > 0)) {
					writeAttribute(strings[996], "" + prop);
				}
				prop = metaData.getVersion();
				if ((null != prop) && (prop.length() > 0)) {
					writeAttribute(strings[1022], "" + prop);
				}
				prop = metaData.getId();
				if ((null != prop) && (prop.length() > 0)) {
					writeAttribute(strings[991], "" + prop);
				}
				writeEndTag(null, 0);
				if (aborting) break;
			}
			writeEndTag(strings[992], 3);
		}

		// The set is created on first use and keeps the groups of files written below. writeGroup
		// reads it and then clears it, so writeGroup must run after the writeFeature call it
		// depends on.
		if (null == seen) {
			seen = new HashSet();
		}

		// Packages
		ArrayList packages = inputData.getPackageList();
		if (null != packages) {
			for (int i=0, j=packages.size(); i<j; i++) {
				ComponentModel component = (ComponentModel)packages.get(i);
				if (null == component) {
					if (aborting) break;
					continue;
				}
				writeStartTag(strings[1024], 3, false);
				writeAttribute(strings[987], component.getName());
				if (null != component.getTitle()) {
					writeAttribute(strings[990], component.getTitle());
				}
				if (null != component.getDescription()) {
					writeAttribute(strings[1012], component.getDescription());
				}
				if (null != component.getHelpUrl()) {
					writeAttribute(strings[1023], component.getHelpUrl());
				}
				writeTagEnd(true);

				// Paths
				ArrayList paths = component.getPaths();
				if (null != paths) {
					for (int j2=0; j2<paths.size(); j2++) {
						String dirPath = (String)paths.get(j2);
						writeStartTag(strings[975], 4, false);
						writeAttribute(strings[1001], dirPath);
						writeEndTag(null, 0);
						if (aborting) break;
					}
				}

				// Options
				HashSet mapSet = component.getMapSet();
				if (null != mapSet) {
					Iterator iMap = mapSet.iterator();
					while (iMap.hasNext()) {
						ResultCache map = (ResultCache)iMap.next();
						boolean useDefault = map.hasDefaultKey();
						if (null == map) continue;

						// Maps that have a default key are written without a wrapping element, so
						// their options appear directly inside the package.
						if (!useDefault) {
							writeStartTag(strings[1027], 4, true);
						}

						Iterator iRes = map.keySet().iterator();
						while (iRes.hasNext()) {
							String key = (String)iRes.next();
							ComponentOption option = (ComponentOption)map.get(key);

							writeStartTag(strings[983], 5, false);
							writeAttribute(strings[1026], key);
							if (null != option.getValue()) {
								writeAttribute(strings[1018], option.getValue());
							}
							writeEndTag(null, 0);
							if (aborting) break;
						}

						if (!useDefault) {
							writeEndTag(strings[995], 4);
						}

						if (aborting) break;
					}
				}

				// Registry entries
				ArrayList regList = component.getRegistryEntries();
				if (null != regList) {
					for (int j2=0; j2<regList.size(); j2++) {
						SettingEntry reg = (SettingEntry)regList.get(j2);
						// Entries with no name are skipped, but the abort check still applies to
						// them.
						if ((null != reg) && (null != reg.getName())) {
							writeStartTag(strings[982], 4, false);
							writeAttribute(strings[977], reg.getName());
							writeAttribute(strings[986], reg.getValue());
							writeEndTag(null, 0);
						}
						if (aborting) break;
					}
				}

				// Flags
				ArrayList flags = component.getFlagEntries();
				if (null != flags) {
					for (int j2=0; j2<flags.size(); j2++) {
						FlagEntry flag = (FlagEntry)flags.get(j2);
						if ((null != flag) && (null != flag.getName())) {
							writeStartTag(strings[1019], 4, false);
							writeAttribute(strings[1006], flag.getName());
							writeAttribute(strings[1017], flag.getValue());
							writeEndTag(null, 0);
						}
						if (aborting) break;
					}
				}

				// Files
				ArrayList files = component.getFileSpecs();
				// Each file spec is looked up in the index, and only specs that resolve to an
				// active node are written.
				if ((null != files) && (!files.isEmpty())) {
					for (int j2=0; j2<files.size(); j2++) {
						ItemKey spec = (ItemKey)files.get(j2);
						String key = null;
						ScriptNode file = inputData.getIndex().lookup(spec);
						if ((null != file) && file.isActive()) {
							writeStartTag(strings[978], 4, false);
							writeAttribute(strings[988], spec.getGroup());
							key = file.getKeyDetail();
							writeAttribute(strings[1016], key);
							if ((null != file.getTitle()) && (! file.getTitle().equals(""))) {
								writeAttribute(strings[999], file.getTitle());
							}
							if ((null != file.getPath()) && (! file.getPath().equals(""))) {
								writeAttribute(strings[980], file.getPath());
							}
							if (file.getLevel()>0) {
								String str = "" + file.getLevel();
								writeAttribute(strings[1002], str);
							}
							if (file.isEnabled()) {
								writeAttribute(strings[1004], strings[1013]);
								// While aborting, an enabled file also gets the attribute that
								// otherwise marks it as disabled.
								if (aborting) {
									writeAttribute(strings[997], strings[1009]);
								}
							} else {
								writeAttribute(strings[997], strings[1009]);
							}
							// A file with no attributes has its state reset before its spans and
							// total are read.
							if (null == file.getAttributes()) {
								file.resetState();
							}

							// Current sizes (for each mode)
							for (int i2=0; i2<Config.sizeModes.size(); i2++) {
								Integer mode = (Integer)Config.sizeModes.get(i2);
								if ( 0 != mode.intValue() ) {
									long size = file.getSpan(mode.intValue());
									writeAttribute(strings[998] + mode, "" + size);
								}
								if (aborting) break;
							}

							// Total
							if (file.getTotal() > 0L) {
								String str = Long.toString(file.getTotal());
								writeAttribute(strings[1014], str);
							}

							writeEndTag(null, 0);
							// A group is recorded only when its file was actually written, meaning
							// it was found in the index and active. Skipped or inactive specs
							// never make their group visible to writeGroup.
							seen.add(spec.getGroup());
						}
						if (aborting) break;
					}
				}

				// The package element is closed even if an abort stopped one of its inner loops
				// early, so the written tags stay balanced.
				writeEndTag(strings[994], 3);
				if (aborting) break;
			}
		}

		// The feature is closed after every package, including when an abort ended the loop.
		writeEndTag(strings[1011], 2);
	}

	/**
	 * Write a complete feature
	 * @param inputData The input feature data.
	 * @param otherData Items to write; only those whose group was written by writeFeature.
	 */
	private void writeGroup(FeatureGroup inputData, HashSet otherData) {
		boolean aborting = abortRequested;

		// Feature data
		writeStartTag(strings[597], 2, false);
		writeAttribute(strings[601], inputData.getTitle());
		writeAttribute(strings[594], inputData.getGroup());
		writeAttribute(strings[604], inputData.getDetail());
		writeTagEnd(true);

		if (null != otherData) {
			Iterator iter = otherData.iterator();
			while (iter.hasNext()) {
				FeatureItem group = (FeatureItem)iter.next();
				// Items whose group no writeFeature call recorded are skipped. While aborting, the
				// first such item also ends the loop.
				if (!seen.contains(group.getGroup())) {
					if (aborting) break;
					continue;
				}
				writeStartTag(strings[603], 3, false);
				writeAttribute(strings[602], group.getGroup());
				writeAttribute(strings[598], group.getTitle());
				writeAttribute(strings[600], group.getDetail());
				// Boolean.toString writes "true" or "false".
				writeAttribute(strings[595], (new Boolean(group.isMandatory())).toString());
				writeAttribute(strings[596], (new Boolean(group.isSelected())).toString());
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		writeEndTag(strings[599], 2);
		// Clearing the set makes the next writeFeature/writeGroup pair start empty, so groups are
		// not carried over between features.
		if (null != seen) seen.clear();
	}

	/**
	 * Write directories and files for a install folder.
	 * @param topdir The parent/context folder.
	 * @param manifest Collects the paths of the entries that are not written.
	 */
	private void writeFiles(ScriptNode topdir, EngineState manifest) {
		boolean aborting = abortRequested;

		Hashtable table = null;         // Current entry table.
		Enumeration items = null;       // Iterator for the table's entries.
		boolean defaultValue = false;   // Whether the entry is only recorded, not written.

		// Folder
		topdir.setActive(false);
		writeStartTag(strings[350], 1, false);
		writeAttribute(strings[317], topdir.getKeyGroup());
		writeAttribute(strings[307], topdir.getTitle());
		// The subtitle is omitted when it equals the marker or "t", compared without regard to
		// case.
		if (! topdir.getSubtitle().equalsIgnoreCase(strings[314])
				&&
				!topdir.getSubtitle().equalsIgnoreCase("t")) {
			writeAttribute(strings[346], topdir.getSubtitle());
		}
		writeAttribute(strings[330], topdir.getPath());
		writeTagEnd(true);

		// Properties
		table = topdir.getProperties();
		if (null != table) {
			items = table.elements();
			while (items.hasMoreElements()) {
				EntryKey entry = (EntryKey)items.nextElement();
				// Matching entries, compared without regard to case, go to the manifest instead of
				// the script. While aborting, the continue is skipped, so such an entry is both
				// recorded and written, and the loop then stops.
				defaultValue = entry.getGroup().equalsIgnoreCase(strings[345]);
				if (defaultValue
						||
						entry.getGroup().equalsIgnoreCase("T")) {
					manifest.addSortedName(EngineState.getContextName() + File.separatorChar + entry.describe());
					if (!aborting) continue;
				}
				topdir.setActive(true);
				writeStartTag(strings[304], 2, false);
				writeAttribute(strings[352], entry.describe());
				String prop = entry.getLabel();
				if (null != prop) writeAttribute(strings[320], prop);
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		// Records (options)
		table = topdir.getOptions();
		if (null != table) {
			items = table.elements();
			if (null != items) {
				while (items.hasMoreElements()) {
					ScriptKey option = (ScriptKey)items.nextElement();
					topdir.setActive(true);
					writeStartTag(strings[326], 2, false);
					writeAttribute(strings[315], option.getName());
					writeAttribute(strings[337], option.describe());
					writeEndTag(null, 0);
					if (aborting) break;
				}
			}
		}

		// Settings
		table = topdir.getSettings();
		if (null != table) {
			items = table.elements();
			while (items.hasMoreElements()) {
				ManifestEntry group = (ManifestEntry)items.nextElement();
				// Settings follow the same rule as properties, keyed on the version value rather
				// than the group.
				defaultValue = group.getVersion().equalsIgnoreCase(strings[325]);
				if (defaultValue
						||
						group.getVersion().equalsIgnoreCase("T")) {
					manifest.addMessage(EngineState.getContextName() + File.separatorChar + group.getPath());
					if (!aborting) continue;
				}
				topdir.setActive(true);
				writeStartTag(strings[322], 2, false);
				writeAttribute(strings[333], group.getStamp());
				writeAttribute(strings[312], group.getSize());
				writeAttribute(strings[323], group.getPath());
				writeAttribute(strings[335], group.getChecksum());
				if (group.hasNoStatus()) writeAttribute(strings[303], group.getStatus());
				if (null != group.getKind()) writeAttribute(strings[353], group.getKind());
				String prop = group.getOrigin();
				if (null != prop) writeAttribute(strings[354], prop);
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		// Files
		ArrayList list = topdir.getChildren();
		if (null != list) {
			for (int i=0; i<list.size(); i++) {
				InstallFile file = (InstallFile)list.get(i);

				// Files & sub-folders
				defaultValue = file.getFolder().equalsIgnoreCase(strings[347])
						||
						file.getFolder().equalsIgnoreCase("T");
				if (defaultValue) {
					// Entries of this type are recorded at their resolved path, with its parent folders.
					boolean resolved = (0 == file.getSource().compareTo(FileTypes.RESOLVED));
					if (resolved) {
						String prop = file.resolvePath(EngineState.context, topdir, false);
						manifest.addMessage(prop);
						File checkFile = new File(prop);
						checkFile = checkFile.getParentFile();
						// Every parent folder of the resolved path is recorded. The walk stops
						// after adding a folder whose path ends with the marker, or when it
						// reaches the file system root.
						while (null != checkFile) {
							manifest.addSortedName(checkFile.getPath());
							if (checkFile.getPath().endsWith(strings[308])) {
								checkFile = null;
							} else {
								checkFile = checkFile.getParentFile();
							}
							if (aborting) break;
						}
					}
					// Unresolved entries are recorded at the context name plus their relative
					// path. While aborting, a resolved entry is recorded under this form as well.
					if (!resolved || aborting) {
						manifest.addMessage(EngineState.getContextName() + File.separatorChar + file.getPath());
					}
				}
				// While aborting, a file that was only meant to be recorded is written too. After
				// that the loop ends at the check below.
				if (!defaultValue || aborting) {
					topdir.setActive(true);
					writeStartTag(strings[319], 2, false);
					writeAttribute(strings[348], file.getDate());
					writeAttribute(strings[344], file.getSize());
					writeAttribute(strings[316], file.getPath());
					writeAttribute(strings[328], file.getChecksum());
					writeAttribute(strings[309], file.getSource());

					writeAttribute(strings[329], file.getKind());
					String prop = file.getCategory();
					if (null != prop) writeAttribute(strings[343], prop);
					prop = file.getRelativePath();
					if (null != prop) writeAttribute(strings[313], prop);
					prop = file.getGroup();
					if (null != prop) writeAttribute(strings[342], prop);

					if (file.isAllPlatforms()) writeAttribute(strings[349], file.getPlatform());
					if (null != file.getScope()) writeAttribute(strings[305], file.getScope());
					if (file.isInstallModeDefault()) {
						writeAttribute(strings[324], strings[332]);
						// As with the feature files, aborting adds the non-default marker even
						// when install mode is the default.
						if (aborting) writeAttribute(strings[336], strings[311]);
					} else {
						writeAttribute(strings[336], strings[311]);
					}
					if (file.isUpdateModeDefault()) {
						writeAttribute(strings[306], strings[338]);
						// The same applies to update mode.
						if (aborting) writeAttribute(strings[340], strings[341]);
					} else {
						writeAttribute(strings[340], strings[341]);
					}
					prop = file.getTarget();
					if (null != prop) writeAttribute(strings[339], prop);
					prop = file.getLabel();
					if (null != prop) writeAttribute(strings[351], prop);
					prop = file.getDescription();
					if (null != prop) writeAttribute(strings[321], prop);
					if (file.isWindowsOnly()) {
						writeAttribute(strings[331], strings[318]);
						if (null != file.getExtra()) {
							writeAttribute(strings[310], file.getExtra());
						}
						if (null != file.getSortKey()) {
							writeAttribute(strings[334], file.getSortKey());
						}
					}
					writeEndTag(null, 0);
				}
				if (aborting) break;
			}
		}

		// The folder element is always closed, including when aborting.
		writeEndTag(strings[327], 1);
	}

	/**
	 * Saves the settings file to disk.
	 * @param settings The settings to save.
	 */
	private void writeSettingsFile(SettingsManager settings) {
		boolean aborting = abortRequested;

		// Settings file location.
		File settingsFile = new File(strings[216], Config.getName() + strings[219] + strings[217]);
		File settingsDir = settingsFile.getParentFile();
		if (null != settingsDir) {
			settingsDir.mkdirs();
			settingsDir.setWritable(true, false);
		}

		// Open the file.
		FileLock lock;
		try {
			// The file is created first so that it can be locked and opened at its canonical path.
			// Both it and its folder are made writable for all users, not only the owner.
			if (!settingsFile.exists()) settingsFile.createNewFile();
			settingsFile.setWritable(true, false);
			lock = this.openLockedWriter(settingsFile.getCanonicalPath(), true);
		} catch (IOException error) {
			// If the file cannot be created or locked, an error dialog is shown and nothing is
			// written.
			Install.showError(6 , strings[200],
					new StringBuffer(StringDecoder.decode(strings[206])),
					new StringBuffer(StringDecoder.decode(strings[207])),
					new InfoTextArea(MessageFormat.format(StringDecoder.decode(strings[215]),
							settingsFile.getPath(),
							error.getMessage())),
					10);
			return;
		}

		// Start of document
		writeStartTag(strings[212], 0, true);
		writeStartTag(strings[223], 1, true);

		// Properties
		Properties props = settings.getSettings();
		if (null != props) {
			this.writeProperties(props);
		}

		LinkedList settingList = null;
		int listLimit = 0;

		settingList = settings.getSources();
		if (null != settingList) {
			listLimit = settingList.size();
			// The list size is read once before the loop. Every entry is cast to String, so each
			// list may hold only strings.
			for (int i=0; i<listLimit; i++) {
				writeStartTag(strings[201], 2, false);
				writeAttribute(strings[211], (String)settingList.get(i));
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		settingList = settings.getTargets();
		if (null != settingList) {
			listLimit = settingList.size();
			for (int i=0; i<listLimit; i++) {
				writeStartTag(strings[214], 2, false);
				writeAttribute(strings[203], (String)settingList.get(i));
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		settingList = settings.getDocTargets();
		if (null != settingList) {
			listLimit = settingList.size();
			for (int i=0; i<listLimit; i++) {
				writeStartTag(strings[208], 2, false);
				writeAttribute(strings[221], (String)settingList.get(i));
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		settingList = settings.getDownloadTargets();
		if (null != settingList) {
			listLimit = settingList.size();
			for (int i=0; i<listLimit; i++) {
				writeStartTag(strings[199] , 2, false);
				writeAttribute(strings[202] , (String)settingList.get(i));
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		settingList = settings.getInstallers();
		if (null != settingList) {
			listLimit = settingList.size();
			for (int i=0; i<listLimit; i++) {
				writeStartTag(strings[213], 2, false);
				writeAttribute(strings[198], (String)settingList.get(i));
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		settingList = settings.getBatches();
		if (null != settingList) {
			listLimit = settingList.size();
			for (int i=0; i<listLimit; i++) {
				writeStartTag(strings[218], 2, false);
				writeAttribute(strings[205] , (String)settingList.get(i));
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		settingList = settings.getNetworkPaths();
		if (null != settingList) {
			listLimit = settingList.size();
			for (int i=0; i<listLimit; i++) {
				writeStartTag(strings[204], 2, false);
				writeAttribute(strings[210], (String)settingList.get(i));
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		settingList = settings.getInstallOptions();
		if (null != settingList) {
			listLimit = settingList.size();
			for (int i=0; i<listLimit; i++) {
				writeStartTag(strings[222], 2, false);
				writeAttribute(strings[209] , (String)settingList.get(i));
				writeEndTag(null, 0);
				if (aborting) break;
			}
		}

		// End of document
		writeEndTag(strings[224], 1);
		writeEndTag(strings[220], 0);

		// Close the settings file.
		try {
			// The lock is released before the writer is closed. A failure to release is ignored so
			// that the file is still closed.
			lock.release();
		} catch (IOException error) {
		}

		this.closeWriter();
	}

	/**
	 * Write a batch of generic properties to the accessor for the data stream.
	 * @param props The properties to add to the script.
	 */
	private void writeProperties(Properties props) {
		boolean aborting = abortRequested;

		// propertyNames also includes keys taken from the defaults of the Properties object. The
		// order of the output is not defined.
		Enumeration names = props.propertyNames();
		while (names.hasMoreElements()) {
			String name = (String)names.nextElement();
			String value = props.getProperty(name);
			writeStartTag(strings[226], 2, false);
			writeAttribute(strings[225], name);
			writeAttribute(strings[227], value);
			writeEndTag(null, 0);
			if (aborting) {
				break;
			}
		}
	}
}
