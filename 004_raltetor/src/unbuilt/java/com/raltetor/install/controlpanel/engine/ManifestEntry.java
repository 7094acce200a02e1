/*
 * Holds one file record of a package manifest: a CaseKey path plus string-valued checksum, size,
 * timestamp, origin, status, kind and version. Setters fill the record in, and verify checks the
 * file under a base directory against the recorded size and checksum, appending localized messages
 * to a log. isUpgradeOf compares two records by kind and timestamp. Status and version defaults, a
 * stamp suffix and the message keys all come from the MESSAGES table built in the static block.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;

import com.raltetor.install.controlpanel.Messages;

public class ManifestEntry implements Serializable  {
	final ControlPackage controlPackage;

	private CaseKey path;

	private String checksum;

	private String size;

	private String stamp;

	private String origin;

	private String status;

	private String kind;

	private String version;

	private static final  String[] MESSAGES;

	public ManifestEntry(ControlPackage controlPackage, CaseKey path) {
		super();
		this.controlPackage = controlPackage;

		this.path = null;
		this.checksum = null;
		this.size = null;
		this.stamp = null;
		this.origin = null;
		// Status and version start from MESSAGES[1] and MESSAGES[0]; the other fields stay null
		// until they are set.
		this.status = ManifestEntry.MESSAGES[1];
		this.kind = null;
		this.version = ManifestEntry.MESSAGES[0];

		this.path = path;
	}

	public String getPath() {
		String p = null;

		// Returns an empty string rather than null once clear() has removed the path.
		if (path != null) {
			p = this.path.toString();
		} else {
			p = "";
		}
		return p;
	}

	public void setSize(String s) {
		this.size = s;
	}

	public void setChecksum(String s) {
		this.checksum = s;
	}

	public void setStamp(String s) {
		this.stamp = s;
	}

	public void setOrigin(String s) {
		this.origin = s;
	}

	public void setVersion(String s) {
		this.version = s;
	}

	public String getVersion() {
		return this.version;
	}

	public void setStatus(String s) {
		this.status = s;
	}

	public String getStatus() {
		return this.status;
	}

	public boolean hasNoStatus() {
		// True when status matches MESSAGES[2] or the empty string, ignoring case. If setStatus
		// was given null, this throws NullPointerException.
		return status.compareToIgnoreCase(ManifestEntry.MESSAGES[2]) == 0 || status.compareToIgnoreCase("") == 0 ? (true) : (false);
	}

	public String getChecksum() {
		return this.checksum;
	}

	public String getSize() {
		String s = "";
		// A null or empty size is reported as an empty string, so callers never receive null.
		if (size != null && size.length() > 0) {
			s = this.size;
		}
		return s;
	}

	public String getStamp() {
		return this.stamp;
	}

	public long getStampMillis() {
		long time = -1;

		// Only stamps accepted by ControlPackage.isNumeric are parsed, after MESSAGES[3] is
		// appended. Any other stamp yields -1, which marks a missing or non-numeric stamp.
		if (this.controlPackage.isNumeric(stamp)) {
			time = Long.parseLong(stamp + ManifestEntry.MESSAGES[3]);
		}
		return time;
	}

	public String getOrigin() {
		return this.origin;
	}

	// Only null or one of the two known kinds is accepted
	public void setKind(String kind) {
		if (kind == null) {
			this.kind = null;
		} else if (kind.compareToIgnoreCase(ControlPackage.ICON_KEY) == 0 || kind.compareToIgnoreCase(ControlPackage.SIZE_BLOCK) == 0) {
			this.kind = kind;
		}
	}

	public String getKind() {
		String k = null;

		if (kind != null) {
			k = this.kind;
		}
		return k;
	}

	public boolean isFirstKind() {
		if (kind != null) {
			// The match ignores case; a null kind falls through to false.
			return kind.compareToIgnoreCase(ControlPackage.ICON_KEY) == 0 ? (true) : (false);
		}
		return false;
	}

	public boolean isSecondKind() {
		if (kind != null) {
			return kind.compareToIgnoreCase(ControlPackage.SIZE_BLOCK) == 0 ? (true) : (false);
		}
		return false;
	}

	public boolean isUpgradeOf(ManifestEntry other) {
		// When the engine's reloadOwner() is true, every comparison counts as an upgrade before
		// any kind or stamp is examined.
		if (ControlPanelEngine.getInstance().reloadOwner()) {
			return true;
		}
		// result is true when the other record's stamp is at least this one's. For example, 100
		// here against 200 in other gives true, while a missing stamp (-1) on other against 100
		// here gives false.
		boolean result = other.getStampMillis() >= this.getStampMillis() ? (true) : (false);
		// Both kinds null gives true regardless of stamps, and exactly one null falls back to the
		// stamp result. Both SIZE_BLOCK gives false, and both ICON_KEY uses the stamp result. The
		// last branch returns true on a case-insensitive kind match and otherwise returns the
		// stamp result.
		if (getKind() == null && other.getKind() == null) {
			return true;
		} else if (getKind() == null && other.getKind() != null) {
			return result;
		} else if (getKind() != null && other.getKind() == null) {
			return result;
		} else if (getKind().compareToIgnoreCase(ControlPackage.SIZE_BLOCK) == 0 && other.getKind().compareToIgnoreCase(ControlPackage.SIZE_BLOCK) == 0) {
			return false;
		} else if (getKind().compareToIgnoreCase(ControlPackage.ICON_KEY) == 0 && other.getKind().compareToIgnoreCase(ControlPackage.ICON_KEY) == 0) {
			return result;
		} else {
			return getKind().compareToIgnoreCase(other.getKind()) == 0 ? (true) : (result);
		}
	}

	public boolean verify(String dir, StringBuffer log) {
		// When the flag is zero, checking stops at the first failure
		int flag = ProductBase.flag;
		boolean isOkay = true;
		// The file is resolved relative to dir. With a nonzero flag, each failed check logs the
		// path and continues, so one call reports every failure.
		File e = new File(dir, path.toString());

		if (e == null) {
			isOkay = false;
			log.append(Messages.getString(MESSAGES[4]) + this.path);
			if (flag == 0) {
				return isOkay;
			}
		}
		if (!e.exists()) {
			isOkay = false;
			log.append(Messages.getString(MESSAGES[6]) + this.path);
			if (flag == 0) {
				return isOkay;
			}
		}
		if (!e.isFile()) {
			isOkay = false;
			log.append(Messages.getString(MESSAGES[10]) + this.path);
			if (flag == 0) {
				return isOkay;
			}
		}
		// A null or empty recorded size is compared as 0 bytes. For example, a recorded "1024"
		// against a 1000-byte file logs the path with both values.
		if (!(e.length() == ((size == null || size.length() == 0) ? 0 : Long.parseLong(size)))) {
			isOkay = false;
			log.append(MessageFormat.format(Messages.getString(MESSAGES[7]), this.path, size, e.length()));
			if (flag == 0) {
				return isOkay;
			}
		}
		long checkSum = 0;
		try {
			// If Checksum.compute fails with IOException or SecurityException, verification logs
			// the error and returns false, whatever the flag is.
			checkSum = Checksum.compute(e);
		}
		catch (IOException ex) {
			log.append(MessageFormat.format(Messages.getString(MESSAGES[5]), this.path, ex.getMessage()));
			return false;
		}
		catch (SecurityException ex) {
			log.append(MessageFormat.format(Messages.getString(MESSAGES[8]), this.path, ex.getMessage()));
			return false;
		}
		// The recorded checksum is parsed as a long and compared with the computed value; a
		// mismatch logs both.
		if (!(checkSum == Long.parseLong(checksum))) {
			isOkay = false;
			log.append(MessageFormat.format(Messages.getString(MESSAGES[9]), this.path, checksum, checkSum));
		}
		return isOkay;
	}

	public void clear() {
		// Status, kind, origin and version are kept, and afterwards getPath returns an empty
		// string.
		this.path = null;
		this.checksum = null;
		this.size = null;
		this.stamp = null;
	}

	// XOR-decodes the embedded message strings
	static  {
		// Builds eleven interned entries, each from its own literal. All entries use the same
		// five-position key cycle, and position 5 reuses key 13.
		String[] tmp = new String[11];
		int count = 0;
		while (count < tmp.length) {
			String s = "";
			char[] chars = s.toCharArray();
			int counter = 0;
			while (counter < chars.length) {
				char c = chars[counter];
				int key = 0;
				switch (counter % 5) {
					case 0: {
						key = 13;
						break;
					}
					case 1: {
						key = 7;
						break;
					}
					case 2: {
						key = 75;
						break;
					}
					case 3: {
						key = 31;
						break;
					}
					default: {
						key = 70;
						break;
					}
				}
				c ^= key;
				chars[counter] = c;
				counter += 1;
			}
			tmp[count] = (new String(chars)).intern();
			count += 1;
		}
		MESSAGES = tmp;
	}
}
