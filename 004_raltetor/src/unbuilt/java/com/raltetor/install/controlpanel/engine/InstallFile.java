/*
 * Holds the recorded metadata for one file of an install package: its key, checksum, size, date,
 * kind, scope, target, platform and OS type, set through setters after construction. The
 * constructor picks a default target from the file's base name. The predicate methods compare
 * fields, ignoring case, against entries of a string table built once in the static initializer.
 * isNewerThan weighs timestamps and scopes against another file, buildTargetPath composes a
 * destination path from install and script nodes, and verify checks a file on disk against the
 * recorded size and checksum, appending messages to a caller's buffer.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.ProductIdentity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Ordering is keyed on the CaseKey and reversed, except that two Windows-only files are ordered by
 * sort key first.
 */
public class InstallFile implements Serializable, Comparable {
	/**
	 * Filled by the static block at class load; every use in this class reads an entry by its
	 * index.
	 */
	private static final String[] STRINGS;

	/**
	 * Package-private and final; getTimestamp asks it whether the date is numeric, and equals and
	 * compareTo pass it to new CaseKey instances.
	 */
	final ControlPackage owner;

	/**
	 * Its toString is the relative path joined onto base directories in buildTargetPath and
	 * verify; clear sets it to null, after which getPath and hashCode cannot be used.
	 */
	private CaseKey file;

	/**
	 * Held as decimal text; verify parses it with Long.parseLong, so it must be numeric by the
	 * time verify reaches the checksum step.
	 */
	private String checksum;

	/**
	 * Length in bytes as text; null or empty counts as 0 in verify and reads as "" through
	 * getSize.
	 */
	private String size;

	/**
	 * getTimestamp turns this into a long only when the owner reports it numeric.
	 */
	private String date;

	private String source;

	private String kind;

	private String group;

	private String relativePath;

	/**
	 * Starts as table entry 10 and becomes entry 13 when the base name matches entry 9; setTarget
	 * overrides either.
	 */
	private String target;

	private String installMode;

	private String updateMode;

	private String label;

	private String description;

	private String category;

	/**
	 * setScope lets through only null, ControlPackage.ICON_KEY or ControlPackage.SIZE_BLOCK.
	 */
	private String scope;

	private String platform;

	private String folder;

	private String osType;

	private String extra;

	/**
	 * Consulted by equals and compareTo only when both files are Windows-only.
	 */
	private String sortKey;

	/**
	 * addEntry keeps this free of duplicates, but getEntries hands out the live list, so adds made
	 * through it skip that check.
	 */
	private ArrayList<ProductIdentity> entries;

	public InstallFile(final ControlPackage owner, final CaseKey file) {
		this.file = null;
		this.checksum = null;
		this.size = null;
		this.date = null;
		this.source = null;
		this.kind = null;
		this.group = null;
		this.relativePath = null;
		// Target, platform, folder and osType get defaults from the string table; the other fields
		// start null.
		this.target = InstallFile.STRINGS[10];
		this.installMode = null;
		this.updateMode = null;
		this.label = null;
		this.description = null;
		this.category = null;
		this.scope = null;
		this.platform = InstallFile.STRINGS[12];
		this.folder = InstallFile.STRINGS[8];
		this.osType = InstallFile.STRINGS[11];
		this.extra = null;
		this.sortKey = null;
		this.entries = new ArrayList<ProductIdentity>();
		this.owner = owner;
		this.file = file;
		// Reduce the key to its base name; with '/' as separator, "lib/foo.tar.gz" becomes
		// "foo.tar.gz" after the last separator, then "foo" by cutting at the first dot (character
		// 46).
		String string = file.toString();
		final int lastIndex = string.lastIndexOf(File.separatorChar);
		if (lastIndex >= 0) {
			string = string.substring(lastIndex + 1, string.length());
		}
		final int index = string.indexOf(46);
		if (index >= 0) {
			string = string.substring(0, index);
		}
		try {
			// Only the base name decides this, so a key in any folder whose base name matches
			// entry 9 gets target entry 13.
			if (string.compareToIgnoreCase(InstallFile.STRINGS[9]) == 0) {
				this.target = InstallFile.STRINGS[13];
			}
		} catch (SecurityException ex) {
			throw ex;
		}
	}

	public void setFolder(final String folder) {
		this.folder = folder;
	}

	public String getFolder() {
		return this.folder;
	}

	public void setPlatform(final String platform) {
		this.platform = platform;
	}

	public String getPlatform() {
		return this.platform;
	}

	/**
	 * True when platform equals table entry 0 or is empty, ignoring case; a null platform gives
	 * false.
	 */
	public boolean isAllPlatforms() {
		try {
			if (null == this.platform) {
				return false;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (this.platform.compareToIgnoreCase(InstallFile.STRINGS[0]) == 0 || this.platform.compareToIgnoreCase("") == 0) {
				return true;
			}
		} catch (SecurityException ex2) {
			throw ex2;
		}
		return false;
	}

	public void setSize(final String size) {
		this.size = size;
	}

	public void setChecksum(final String checksum) {
		this.checksum = checksum;
	}

	public void setDate(final String date) {
		this.date = date;
	}

	public void setSource(final String source) {
		this.source = source;
	}

	public void setKind(final String kind) {
		this.kind = kind;
	}

	public void setGroup(final String group) {
		this.group = group;
	}

	public void setTarget(final String target) {
		this.target = target;
	}

	public void setInstallMode(final String installMode) {
		this.installMode = installMode;
	}

	public void setUpdateMode(final String updateMode) {
		this.updateMode = updateMode;
	}

	public void setRelativePath(final String relativePath) {
		this.relativePath = relativePath;
	}

	public void setCategory(final String category) {
		this.category = category;
	}

	public String getCategory() {
		return this.category;
	}

	public String getRelativePath() {
		return this.relativePath;
	}

	/**
	 * Null clears the scope; any other value that matches neither ControlPackage.ICON_KEY nor
	 * ControlPackage.SIZE_BLOCK is ignored and the earlier scope stays. An accepted value is
	 * stored in the caller's case.
	 */
	public void setScope(final String scope) {
		try {
			if (scope == null) {
				this.scope = null;
				return;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (scope.compareToIgnoreCase(ControlPackage.ICON_KEY) != 0) {
				try {
					if (scope.compareToIgnoreCase(ControlPackage.SIZE_BLOCK) != 0) {
						return;
					}
				} catch (SecurityException ex3) {
					throw ex3;
				}
			}
			this.scope = scope;
		} catch (SecurityException ex4) {
			throw ex4;
		}
	}

	public String getScope() {
		return this.scope;
	}

	public boolean isIconScope() {
		try {
			if (this.scope == null) {
				return false;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (this.scope.compareToIgnoreCase(ControlPackage.ICON_KEY) == 0) {
				return true;
			}
		} catch (SecurityException ex2) {
			throw ex2;
		}
		return false;
	}

	public boolean isSizeBlockScope() {
		try {
			if (this.scope == null) {
				return false;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (this.scope.compareToIgnoreCase(ControlPackage.SIZE_BLOCK) == 0) {
				return true;
			}
		} catch (SecurityException ex2) {
			throw ex2;
		}
		return false;
	}

	/**
	 * A forced install wins first. Otherwise both scopes null gives true, both SIZE_BLOCK gives
	 * false, and a matching scope other than ICON_KEY gives true. Both ICON_KEY, differing scopes,
	 * or exactly one null fall back to the timestamp test. For example, this dated 100 and the
	 * other 200, both ICON_KEY, gives 200 >= 100, true.
	 */
	public boolean isNewerThan(final InstallFile installFile) {
		try {
			if (ControlPanelEngine.getInstance().isForceInstall()) {
				return true;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		// Computed before the scope checks; a non-numeric date yields -1, so two such files
		// compare equal and give true.
		boolean b = installFile.getTimestamp() >= this.getTimestamp();
		try {
			if (this.getScope() == null
					&& installFile.getScope() == null) {
				return true;
			}
		} catch (SecurityException ex2) {
			throw ex2;
		}
		try {
			if (this.getScope() != null
					&& installFile.getScope() != null) {
				try {
					if (this.getScope().compareToIgnoreCase(ControlPackage.SIZE_BLOCK) == 0) {
						try {
							if (installFile.getScope().compareToIgnoreCase(ControlPackage.SIZE_BLOCK) == 0) {
								return false;
							}
						} catch (SecurityException ex4) {
							throw ex4;
						}
					}
				} catch (SecurityException ex5) {
					throw ex5;
				}
				try {
					if (this.getScope().compareToIgnoreCase(ControlPackage.ICON_KEY) == 0) {
						try {
							if (installFile.getScope().compareToIgnoreCase(ControlPackage.ICON_KEY) == 0) {
								return b;
							}
						} catch (SecurityException ex6) {
							throw ex6;
						}
					}
				} catch (SecurityException ex8) {
					throw ex8;
				}
				try {
					if (this.getScope().compareToIgnoreCase(
							installFile.getScope()) != 0) {
						return b;
					}
				} catch (SecurityException ex7) {
					throw ex7;
				}
				return true;
			}
		} catch (SecurityException ex9) {
			throw ex9;
		}
		return b;
	}

	/**
	 * True for table entry 27 or an empty mode, ignoring case; null gives false.
	 */
	public boolean isInstallModeDefault() {
		try {
			if (this.installMode == null) {
				return false;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (this.installMode.compareToIgnoreCase(InstallFile.STRINGS[27]) != 0) {
				try {
					if (this.installMode.compareToIgnoreCase("") != 0) {
						return false;
					}
				} catch (SecurityException ex3) {
					throw ex3;
				}
			}
		} catch (SecurityException ex4) {
			throw ex4;
		}
		return true;
	}

	public boolean isExcluded() {
		return false;
	}

	/**
	 * Same rule as isInstallModeDefault, against table entry 17.
	 */
	public boolean isUpdateModeDefault() {
		try {
			if (this.updateMode == null) {
				return false;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (this.updateMode.compareToIgnoreCase(InstallFile.STRINGS[17]) != 0) {
				try {
					if (this.updateMode.compareToIgnoreCase("") != 0) {
						return false;
					}
				} catch (SecurityException ex3) {
					throw ex3;
				}
			}
		} catch (SecurityException ex4) {
			throw ex4;
		}
		return true;
	}

	public String getTarget() {
		return this.target;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public String getPath() {
		return this.file.toString();
	}

	/**
	 * The base is the node's base path, or the engine's context name for a TargetRegistry while a
	 * context is set. When b is set or the node's location is empty, the path is the installer's
	 * buildPath of base plus entry 25, then the product name, then the key. With ProductBase.flag
	 * at 0 that is returned. Otherwise the buffer also gets base, entry 26 and the key, each
	 * joined by the separator.
	 */
	public String buildTargetPath(final AbstractInstallNode abstractInstallNode, final ScriptNode scriptNode, boolean b) {
		final StringBuffer sb = new StringBuffer();
		String s = abstractInstallNode.getBasePath();
		try {
			if (abstractInstallNode instanceof TargetRegistry
					&& EngineState.context != null) {
				s = EngineState.getContextName();
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (b || abstractInstallNode.getLocation().equals("")) {
				final String buildPath = ProductInstaller
						.getInstance()
						.buildPath(
								String.valueOf(String.valueOf(s)) + File.separator
										+ InstallFile.STRINGS[25], scriptNode);
				sb.append(buildPath);
				sb.append(File.separator);
				sb.append(scriptNode.getProduct().getName());
				sb.append(File.separator);
				sb.append(this.file.toString());
				if (ProductBase.flag == 0) {
					return sb.toString();
				}
			}
			sb.append(s);
			sb.append(File.separator);
			sb.append(InstallFile.STRINGS[26]);
			sb.append(File.separator);
			sb.append(this.file.toString());
		} catch (SecurityException ex3) {
			throw ex3;
		}
		return sb.toString();
	}

	public String getChecksum() {
		return this.checksum;
	}

	/**
	 * Null and empty both read as "", so callers never see null here.
	 */
	public String getSize() {
		try {
			if (this.size == null
					|| this.size.length() <= 0) {
				return "";
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		return this.size;
	}

	public String getDate() {
		return this.date;
	}

	/**
	 * Appends table entry 15 to the date text before parsing; dates the owner does not accept as
	 * numeric give -1.
	 */
	public long getTimestamp() {
		try {
			if (this.owner.isNumeric(this.date)) {
				return Long.parseLong(String.valueOf(this.date)
						+ InstallFile.STRINGS[15]);
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		return -1L;
	}

	public String getSource() {
		return this.source;
	}

	public String getKind() {
		return this.kind;
	}

	/**
	 * Needs kind non-null; true only when kind matches table entry 1 and
	 * Install.isKindCheckEnabled() holds.
	 */
	public boolean isRequiredKind() {
		try {
			if (this.kind.compareToIgnoreCase(InstallFile.STRINGS[1]) == 0) {
				try {
					if (Install.isKindCheckEnabled()) {
						return true;
					}
				} catch (SecurityException ex2) {
					throw ex2;
				}
			}
		} catch (SecurityException ex3) {
			throw ex3;
		}
		return false;
	}

	/**
	 * Same as isRequiredKind, against table entry 16.
	 */
	public boolean isOptionalKind() {
		try {
			if (this.kind.compareToIgnoreCase(InstallFile.STRINGS[16]) == 0) {
				try {
					if (Install.isKindCheckEnabled()) {
						return true;
					}
				} catch (SecurityException ex2) {
					throw ex2;
				}
			}
		} catch (SecurityException ex3) {
			throw ex3;
		}
		return false;
	}

	/**
	 * Null or empty counts as generic, as do entries 2, 4, 6, 3 and 5 of the table, ignoring case.
	 */
	public boolean isGenericKind() {
		try {
			if (this.kind == null
					|| this.kind.compareToIgnoreCase("") == 0) {
				return true;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (this.kind.compareToIgnoreCase(InstallFile.STRINGS[2]) == 0) {
				return true;
			}
		} catch (SecurityException ex2) {
			throw ex2;
		}
		try {
			if (this.kind.compareToIgnoreCase(InstallFile.STRINGS[4]) == 0) {
				return true;
			}
		} catch (SecurityException ex3) {
			throw ex3;
		}
		try {
			if (this.kind.compareToIgnoreCase(InstallFile.STRINGS[6]) == 0) {
				return true;
			}
		} catch (SecurityException ex4) {
			throw ex4;
		}
		try {
			if (this.kind.compareToIgnoreCase(InstallFile.STRINGS[3]) == 0) {
				return true;
			}
		} catch (SecurityException ex5) {
			throw ex5;
		}
		try {
			if (this.kind.compareToIgnoreCase(InstallFile.STRINGS[5]) == 0) {
				return true;
			}
		} catch (SecurityException ex6) {
			throw ex6;
		}
		return false;
	}

	public String getGroup() {
		return this.group;
	}

	/**
	 * Needs a non-null target, so it cannot follow clear.
	 */
	public boolean isTargetAll() {
		try {
			if (this.getTarget().compareToIgnoreCase(InstallFile.STRINGS[7]) == 0) {
				return true;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		return false;
	}

	/**
	 * Resolves the key under directory s and checks existence, file type, length and checksum in
	 * that order. Each failure clears the result and appends a message with no separator. When
	 * ProductBase.flag is 0 the first failure returns; otherwise checks go on collecting messages.
	 */
	public boolean verify(final String s, final StringBuffer sb) {
		final int flag = ProductBase.flag;
		boolean b = true;
		final File file = new File(s, this.file.toString());
		if (file == null) {
			b = false;
			sb.append(String.valueOf(Messages
					.get(InstallFile.STRINGS[21]))
					+ this.file);
			if (flag == 0) {
				return b;
			}
		}
		if (!file.exists()) {
			b = false;
			sb.append(String.valueOf(Messages
					.get(InstallFile.STRINGS[20]))
					+ this.file);
			if (flag == 0) {
				return b;
			}
		}
		if (!file.isFile()) {
			b = false;
			sb.append(String.valueOf(Messages
					.get(InstallFile.STRINGS[18]))
					+ this.file);
			if (flag == 0) {
				return b;
			}
		}
		final long length = file.length();
		// A null or empty recorded size means 0 bytes are expected; recorded "1024" against a
		// 1000-byte file appends a message with the key, "1024" and 1000.
		if (length != ((this.size == null || this.size.length() == 0) ? 0 : Long.parseLong(this.size))) {
			b = false;
			sb.append(MessageFormat.format(
					Messages.get(InstallFile.STRINGS[19]),
					new Object[] { this.file, this.size,
							new Long(length) }));
			if (flag == 0) {
				return b;
			}
		}
		long actualChecksum = 0L;
		// A read failure returns at once whatever the flag, since there is no checksum to compare.
		try {
			actualChecksum = Checksum.compute(file);
		} catch (SecurityException ex) {
			b = false;
			sb.append(MessageFormat.format(
					Messages.get(InstallFile.STRINGS[23]), this.file,
					ex.getMessage()));
			return b;
		} catch (IOException ex2) {
			b = false;
			sb.append(MessageFormat.format(
					Messages.get(InstallFile.STRINGS[24]), this.file,
					ex2.getMessage()));
			return b;
		}
		if (actualChecksum != Long.parseLong(this.checksum)) {
			b = false;
			sb.append(MessageFormat.format(
					Messages.get(InstallFile.STRINGS[22]), this.file,
					this.checksum, new Long(actualChecksum)));
		}
		return b;
	}

	/**
	 * For two Windows-only files, differing sort keys make them unequal (when this one has a sort
	 * key), and only the last path component of this key is compared with the other's full key.
	 * Otherwise the full keys decide.
	 */
	@Override
	public boolean equals(final Object o) {
		try {
			if (o == this) {
				return true;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (!(o instanceof InstallFile)) {
				return false;
			}
		} catch (SecurityException ex2) {
			throw ex2;
		}
		final InstallFile installFile = (InstallFile) o;
		try {
			if (installFile.isWindowsOnly()
					&& this.isWindowsOnly()) {
				try {
					if (null != this.sortKey) {
						try {
							if (!this.sortKey
									.equals(installFile.getSortKey())) {
								return false;
							}
						} catch (SecurityException ex4) {
							throw ex4;
						}
					}
				} catch (SecurityException ex5) {
					throw ex5;
				}
				final File file = new File(this.file.toString());
				return new CaseKey(this.owner, file.getName())
						.equals(installFile.file);
			}
		} catch (SecurityException ex6) {
			throw ex6;
		}
		return this.file.equals(installFile.file);
	}

	@Override
	public int hashCode() {
		return this.file.hashCode();
	}

	/**
	 * Throws ClassCastException for anything but an InstallFile. Windows-only pairs sort by
	 * descending sort key, then by this file's name key against the other's full key in ascending
	 * order. All other pairs sort by descending key.
	 */
	@Override
	public int compareTo(final Object o) {
		final InstallFile installFile = (InstallFile) o;
		try {
			if (installFile.isWindowsOnly()
					&& this.isWindowsOnly()) {
				try {
					if (null != this.sortKey) {
						final int compareTo = this.sortKey
								.compareTo(installFile.getSortKey());
						try {
							if (compareTo != 0) {
								return -compareTo;
							}
						} catch (SecurityException ex2) {
							throw ex2;
						}
					}
				} catch (SecurityException ex3) {
					throw ex3;
				}
				final File file = new File(this.file.toString());
				return new CaseKey(this.owner, file.getName())
						.compareKey(installFile.file);
			}
		} catch (SecurityException ex4) {
			throw ex4;
		}
		return -this.file.compareKey(installFile.file);
	}

	/**
	 * Leaves group, relativePath, category, scope, platform, folder, osType, extra, sortKey,
	 * entries and owner untouched.
	 */
	public void clear() {
		this.file = null;
		this.checksum = null;
		this.size = null;
		this.date = null;
		this.source = null;
		this.kind = null;
		this.installMode = null;
		this.updateMode = null;
		this.target = null;
		this.label = null;
		this.description = null;
	}

	public String getInstallMode() {
		return this.installMode;
	}

	public String getUpdateMode() {
		return this.updateMode;
	}

	/**
	 * True when osType matches table entry 14 or is empty, ignoring case; null gives false.
	 */
	public boolean isWindowsOnly() {
		try {
			if (this.osType == null) {
				return false;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (this.osType
					.compareToIgnoreCase(InstallFile.STRINGS[14]) != 0) {
				try {
					if (this.osType.compareToIgnoreCase("") != 0) {
						return false;
					}
				} catch (SecurityException ex3) {
					throw ex3;
				}
			}
		} catch (SecurityException ex4) {
			throw ex4;
		}
		return true;
	}

	public String getExtra() {
		return this.extra;
	}

	public String getSortKey() {
		return this.sortKey;
	}

	public void setOsType(final String osType) {
		this.osType = osType;
	}

	public void setExtra(final String extra) {
		this.extra = extra;
	}

	public void setSortKey(final String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * Uses ProductIdentity.equals through contains; returns true only when the identity was not
	 * already present and was added.
	 */
	public boolean addEntry(final ProductIdentity productIdentity) {
		boolean b = false;
		try {
			if (!this.entries.contains(productIdentity)) {
				b = true;
			}
		} catch (SecurityException ex) {
			throw ex;
		}
		try {
			if (b) {
				this.entries.add(productIdentity);
			}
		} catch (SecurityException ex2) {
			throw ex2;
		}
		return b;
	}

	public ArrayList<ProductIdentity> getEntries() {
		return this.entries;
	}

	static {
		// Each of the 28 entries is stored encoded and decoded in place once here.
		final String[] strings = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		for (int index = 0; index < strings.length; index++) {
			final char[] chars = strings[index].toCharArray();
			int i = 0;
			// the first character is decoded before the length is checked
			do {
				// Each character is XORed with one of five fixed characters chosen by its position
				// modulo 5, so the key cycle repeats every five characters.
				chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? '+' : ((i % 5 == 1) ? 'D' : ((i % 5 == 2) ? 'X' : ((i % 5 == 3) ? 'v' : '\u001a')))));
				++i;
			} while (i < chars.length);
			// Interning makes equal decoded entries share one String instance.
			strings[index] = new String(chars).intern();
		}
		STRINGS = strings;
	}
}
