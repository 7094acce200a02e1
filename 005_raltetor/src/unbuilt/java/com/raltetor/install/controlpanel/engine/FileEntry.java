package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.PackageInfo;
import com.raltetor.install.controlpanel.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * <p>File attribute definitions.</p>
 * <p>1. String size - the file size.</p>
 * <p>2. String checksum - the file checksum.</p>
 * <p>3. CaseAwareName file - the file name.</p>
 * <p>4. String stamp - the date stamp of the file.</p>
 * <p>5. String label - the label.</p>
 * <p>6. String category - the category.</p>
 * <p>7. String owner - the owner.</p>
 * <p>8. String platform - the platform.</p>
 * <p>9. String kind - the file kind.</p>
 * <p>10. String version - the file version.</p>
 * <p>11. String release - the file release.</p>
 * <p>12. String alias - the file alias.</p>
 * <p>13. String signature - the signature.</p>
 * <p>14. String installMode - the Install Mode.</p>
 * <p>15. String edition - the edition of the application this file applies to.</p>
 * <p>16. String path - the file path.</p>
 * <p>17. String sortKey - the sort key.</p>
 * <p>18. String tag - the tag set on the file.</p>
 * <p>19. ArrayList<PackageInfo> handlers - the installer handlers.</p>
 */
public class FileEntry implements Serializable, Comparable {

    /*==================================================================
    -- Constant Declarations.
    ===================================================================*/
    private static final String[] strings = decodeStrings();

    /*==================================================================
    -- Variable Declarations.
    ===================================================================*/
    private CaseAwareName file;

    private String checksum;

    private String size;

    private String stamp;

    private String label;

    private String category;

    private String owner;

    private String alias;

    private String platform;

    private String kind;

    private String edition;

    private String version;

    private String release;

    private String signature;

    private String installMode;

    private String group;

    private String scope;

    private String tag;

    private String path;

    private String sortKey;

    private ArrayList<PackageInfo> handlers;

    final FileType fileType;

    /*==================================================================
    -- Context Constructor.
    ===================================================================*/
    /**
     * <p>Constructs a file entry given selected attributes.</p>.
     *
     * @param ft The owning context.
     * @param f  The file name.
     */
    public FileEntry(final FileType ft, final CaseAwareName f) {

        fileType = ft;

        file = null;

        checksum = null;

        size = null;

        stamp = null;

        label = null;

        category = null;

        owner = null;

        alias = null;

        platform = strings[18];

        kind = null;

        edition = null;

        version = null;

        release = null;

        signature = null;

        installMode = null;

        group = strings[19];

        scope = strings[23];

        tag = strings[20];

        path = null;

        sortKey = null;

        handlers = new ArrayList<PackageInfo>();

        file = f;
        String name = f.toString();
        final int index = name.lastIndexOf(File.separatorChar);
        if (index >= 0) {
            name = name.substring(index + 1, name.length());
        }
        final int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        try {
            if (name.compareToIgnoreCase(strings[22]) == 0) {
                platform = strings[21];
            }
        } catch (final SecurityException x) {
            throw x;
        }
    }

    /**
     * <p>Sets the scope attribute.</p>.
     *
     * @param e The input scope.
     */
    public void setScope(final String e) {
        scope = e;
    }

    /**
     * <p>Gets the scope attribute.</p>.
     *
     * @return The scope.
     */
    public String getScope() {
        return scope;
    }

    /**
     * <p>Sets the group attribute.</p>.
     *
     * @param e The input group.
     */
    public void setGroup(final String e) {
        group = e;
    }

    /**
     * <p>Gets the group attribute.</p>.
     *
     * @return The group.
     */
    public String getGroup() {
        return group;
    }

    /**
     * <p>Identifies whether the group is set.</p>.
     *
     * @return True when group is unset.
     */
    public boolean isGroupUnset() {
        try {
            if (null != group) {
                if ((group.compareToIgnoreCase(strings[24]) == 0) || (group.compareToIgnoreCase("") == 0)) {
                    return true;
                }
            }
        } catch (final SecurityException x) {
            throw x;
        }

        return false;
    }

    /**
     * <p>Sets the file size.</p>.
     *
     * @param s The input file size.
     */
    public void setSize(final String s) {
        size = s;
    }

    /**
     * <p>Sets the file checkum.</p>.
     *
     * @param c The input checksum.
     */
    public void setChecksum(final String c) {
        checksum = c;
    }

    /**
     * <p>Sets the file stamp.</p>.
     *
     * @param s The input stamp.
     */
    public void setStamp(final String s) {
        stamp = s;
    }

    /**
     * <p>Sets the file label.</p>.
     *
     * @param s The input label.
     */
    public void setLabel(final String s) {
        label = s;
    }

    /**
     * <p>Sets the file category.</p>.
     *
     * @param c The input category.
     */
    public void setCategory(final String c) {
        category = c;
    }

    /**
     * <p>Sets the owner.</p>.
     *
     * @param o The input owner.
     */
    public void setOwner(final String o) {
        owner = o;
    }

    /**
     * <p>Sets the platform.</p>.
     *
     * @param p The input platform.
     */
    public void setPlatform(final String p) {
        platform = p;
    }

    /**
     * <p>Sets the kind.</p>.
     *
     * @param k The input kind.
     */
    public void setKind(final String k) {
        kind = k;
    }

    /**
     * <p>Sets the edition.</p>.
     *
     * @param e The input edition.
     */
    public void setEdition(final String e) {
        edition = e;
    }

    /**
     * <p>Sets the Alias.</p>.
     *
     * @param s The Alias filename.
     */
    public void setAlias(final String s) {
        alias = s;
    }

    /**
     * <p>Sets the signature.</p>.
     *
     * @param s The input signature.
     */
    public void setSignature(final String s) {
        signature = s;
    }

    /**
     * <p>Gets the signature.</p>.
     *
     * @return The signature.
     */
    public String getSignature() {
        return signature;
    }

    /**
     * <p>Gets the Alias.</p>.
     *
     * @return The Alias.
     */
    public String getAlias() {
        return alias;
    }

    /**
     * <p>Sets the Install Mode.</p>.
     *
     * @param i The Install Mode.
     */
    public void setInstallMode(final String i) {
        try {
            if (null == i) {
                installMode = null;
            } else if (i.compareToIgnoreCase(FileType.AUTO_MODE) == 0
                    || i.compareToIgnoreCase(FileType.MANUAL_MODE) == 0) {
                installMode = i;
            }
        } catch (final SecurityException x) {
            throw x;
        }
    }

    /**
     * <p>Gets the Install Mode.</p>.
     *
     * @return The Install Mode.
     */
    public String getInstallMode() {
        return installMode;
    }

    /**
     * <p>Identifies whether the Install Mode is set to Auto.</p>.
     *
     * @return True when auto mode.
     */
    public boolean isAutoMode() {
        try {
            if (null != installMode) {
                if (installMode.compareToIgnoreCase(FileType.AUTO_MODE) == 0) {
                    return true;
                }
            }
        } catch (final SecurityException x) {
            throw x;
        }

        return false;
    }

    /**
     * <p>Identifies whether the Install Mode is set to Manual.</p>.
     *
     * @return True when manual mode.
     */
    public boolean isManualMode() {
        try {
            if (null != installMode) {
                if (installMode.compareToIgnoreCase(FileType.MANUAL_MODE) == 0) {
                    return true;
                }
            }
        } catch (final SecurityException x) {
            throw x;
        }

        return false;
    }

    /**
     * <p>Identifies whether current file overrides the one provided in the argument.</p>.
     *
     * @param l The input argument.
     * @return True when current file overides.
     */
    public boolean supersedes(final FileEntry l) {
        try {
            if (AppSettings.getInstance().isForceOverwrite()) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        // Fallback result: this entry's stamp is not older than the other one's.
        boolean result = true;
        if (getStampNumber() >= l.getStampNumber()) {
            result = true;
        } else {
            result = false;
        }
        try {
            if (null == getInstallMode()) {
                if (null == l.getInstallMode()) {
                    return true;
                }
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (null == getInstallMode() && null != l.getInstallMode()) {
                return result;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (null != getInstallMode() && null == l.getInstallMode()) {
                return result;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (getInstallMode().compareToIgnoreCase(FileType.MANUAL_MODE) == 0) {
                if (l.getInstallMode().compareToIgnoreCase(FileType.MANUAL_MODE) == 0) {
                    return false;
                }
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (getInstallMode().compareToIgnoreCase(FileType.AUTO_MODE) == 0) {
                if (l.getInstallMode().compareToIgnoreCase(FileType.AUTO_MODE) == 0) {
                    return result;
                }
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (getInstallMode().compareToIgnoreCase(l.getInstallMode()) == 0) {
                return true;
            } else {
                return result;
            }
        } catch (final SecurityException x) {
            throw x;
        }
    }

    /**
     * <p>Identifies whether the kind attribute is set.</p>.
     *
     * @return True when kind is set.
     */
    public boolean isKindUnset() {
        try {
            if (null == kind) {
                return false;
            }
            if (kind.compareToIgnoreCase(strings[27]) == 0
                    || kind.compareToIgnoreCase("") == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }
        return false;
    }

    /**
     * <p>Identifies whether the input file is a legacy input file.</p>.
     *
     * @return True when the input file is a legacy file.
     */
    public boolean isLegacy() {
        return false;
    }

    /**
     * <p>Identifies whether the file edition is set.</p>.
     *
     * @return True when the edition is set.
     */
    public boolean isEditionUnset() {
        try {
            if (null == edition) {
                return false;
            }
            if (edition.compareToIgnoreCase(strings[25]) == 0
                    || edition.compareToIgnoreCase("") == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }
        return false;
    }

    /**
     * <p>Gets the file platform.</p>.
     *
     * @return The platform.
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * <p>Sets the file version.</p>.
     *
     * @param v The input version.
     */
    public void setVersion(final String v) {
        version = v;
    }

    /**
     * <p>Gets the file version.</p>.
     *
     * @return The version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * <p>Sets the file release.</p>.
     *
     * @param r The input release.
     */
    public void setRelease(final String r) {
        release = r;
    }

    /**
     * <p>Gets the file release.</p>.
     *
     * @return The release.
     */
    public String getRelease() {
        return release;
    }

    /**
     * <p>Gets the file name.</p>.
     *
     * @return The file name.
     */
    public String getFilePath() {
        return file.toString();
    }

    /**
     * <p>Resolves a file path given the setup dir and current script item.</p>.
     *
     * @param setupDir The setup dir.
     * @param i        The script item.
     * @param manifest True to always resolve through the installer-built path.
     * @return The resolved path.
     */
    public String resolvePath(final SetupSource setupDir, final ScriptListItem i, final boolean manifest) {

        final StringBuffer filePathBuffer = new StringBuffer();
        String top = setupDir.getTopDirectory();

        // A redirected source resolves from the session's alternate root when one is set.
        if (setupDir instanceof RedirectedSetupSource) {
            if (null != InstallSession.alternateRoot) {
                top = InstallSession.getAlternateRootPath();
            }
        }

        if (manifest || setupDir.getScriptPath().equals("")) {

            final String ndir = ProductInstaller.getInstance().buildPath(top + File.separator + strings[4], i);

            filePathBuffer.append(ndir);
            filePathBuffer.append(File.separator);
            filePathBuffer.append(i.getScript().getName());
            filePathBuffer.append(File.separator);
            filePathBuffer.append(file.toString());
        } else {
            filePathBuffer.append(top);
            filePathBuffer.append(File.separator);
            filePathBuffer.append(strings[3]);
            filePathBuffer.append(File.separator);
            filePathBuffer.append(file.toString());
        }

        return filePathBuffer.toString();
    }

    /**
     * <p>Gets the file checksum.</p>.
     *
     * @return The checksum.
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * <p>Gets the file size.</p>.
     *
     * @return The size.
     */
    public String getSize() {
        try {
            if (null != size) {
                if (size.length() > 0) {
                    return size;
                }
            }
        } catch (final SecurityException x) {
            throw x;
        }

        return "";
    }

    /**
     * <p>Gets the file stamp.</p>.
     *
     * @return The stamp.
     */
    public String getStamp() {
        return stamp;
    }

    /**
     * <p>Gets the file stamp as a number.</p>.
     *
     * @return The stamp as a number.
     */
    public long getStampNumber() {
        try {
            if (fileType.isValidStamp(stamp)) {
                return Long.parseLong(stamp + strings[0]);
            } else {
                return -1L;
            }
        } catch (final SecurityException x) {
            throw x;
        }
    }

    /**
     * <p>Gets the file label.</p>.
     *
     * @return The label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * <p>Gets the file category.</p>.
     *
     * @return The category.
     */
    public String getCategory() {
        return category;
    }

    /**
     * <p>Identifies whether the category is primary.</p>.
     *
     * @return True when the category is primary.
     */
    public boolean isCategoryPrimary() {

        try {
            if (null != category && category.compareToIgnoreCase(strings[1]) == 0) {
                if (Install.isCategorySelectionEnabled()) {
                    return true;
                }
            }
        } catch (final SecurityException x) {
            throw x;
        }

        return false;
    }

    /**
     * <p>Identifies whether the category is secondary.</p>.
     *
     * @return True when the category is secondary.
     */
    public boolean isCategorySecondary() {

        try {
            if (null != category && category.compareToIgnoreCase(strings[17]) == 0) {
                if (Install.isCategorySelectionEnabled()) {
                    return true;
                }
            }
        } catch (final SecurityException x) {
            throw x;
        }

        return false;
    }

    /**
     * <p>Identifies whether the category is default.</p>.
     *
     * @return True when the category is default.
     */
    public boolean isCategoryDefault() {

        try {
            if (null == category) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (category.compareToIgnoreCase("") == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (category.compareToIgnoreCase(strings[15]) == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (category.compareToIgnoreCase(strings[12]) == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (category.compareToIgnoreCase(strings[13]) == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (category.compareToIgnoreCase(strings[14]) == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        try {
            if (category.compareToIgnoreCase(strings[16]) == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        return false;
    }

    /**
     * <p>Identifies whether the category is tertiary.</p>.
     *
     * @return True when the category is tertiary.
     */
    public boolean isCategoryTertiary() {

        try {
            if (null != category && category.compareToIgnoreCase(strings[2]) == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }

        return false;
    }

    /**
     * <p>Gets the owner.</p>.
     *
     * @return The owner.
     */
    public String getOwner() {
        return owner;
    }

    /**
     * <p>Identifies whether the platform is any.</p>.
     *
     * @return True when platform is any.
     */
    public boolean isPlatformAny() {
        try {
            if (getPlatform().compareToIgnoreCase(strings[26]) == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }
        return false;
    }

    /**
     * <p>Verifies the integrtity of a candidate file, given its top directory.</p>.
     *
     * @param top The candidate file top directory.
     * @param msg The object in which to return diagnostic information.
     * @return True if candidate file is not corrupted.
     */
    public boolean verify(final String top, final StringBuffer msg) {

        boolean status = true;

        final File f = new File(top, file.toString());
        if (f == null) {
            status = false;
            msg.append(StringDecoder.decode(strings[9]) + file);
            return status;
        }
        if (!f.exists()) {
            status = false;
            msg.append(StringDecoder.decode(strings[8]) + file);
            return status;
        }
        if (!f.isFile()) {
            status = false;
            msg.append(StringDecoder.decode(strings[5]) + file);
            return status;
        }
        if (f.length() != ((size == null || size.length() == 0) ? 0 : Long.parseLong(size))) {
            status = false;
            msg.append(MessageFormat.format(StringDecoder.decode(strings[7]), file, size, Long.valueOf(f.length())));
            return status;
        }
        long realCheck = 0;
        try {
            realCheck = Checksum.compute(f);
        } catch (final IOException x) {
            status = false;
            msg.append(MessageFormat.format(StringDecoder.decode(strings[6]), file, x.getMessage()));
            return status;
        } catch (final SecurityException x) {
            status = false;
            msg.append(MessageFormat.format(StringDecoder.decode(strings[10]), file, x.getMessage()));
            return status;
        }
        if (realCheck != Long.parseLong(checksum)) {
            status = false;
            msg.append(MessageFormat.format(StringDecoder.decode(strings[11]), file, checksum, Long.valueOf(realCheck)));
            return status;
        }
        return status;
    }

    /**
     * <p>Overrides default equals method.</p>.
     *
     * @param o - input object to compare
     */
    @Override
    public boolean equals(final Object o) {
        try {
            if (o == this) {
                return true;
            }
        } catch (final SecurityException e) {
            throw e;
        }
        try {
            if (!(o instanceof FileEntry)) {
                return false;
            }
        } catch (final SecurityException e) {
            throw e;
        }

        final FileEntry other;

        other = (FileEntry) o;

        try {
            if (other.isTagSet() && isTagSet()) {
                if (null != sortKey) {
                    if (!sortKey.equals(other.getSortKey())) {
                        return false;
                    }
                }
                final File f = new File(file.toString());
                final CaseAwareName n = new CaseAwareName(fileType, f.getName());
                return n.equals(other.file);
            }
        } catch (final SecurityException e) {
            throw e;
        }

        return file.equals(other.file);
    }

    /**
     * <p>Overrides default hashcode method by returning the inner caseawarename hash code.</p>.
     *
     * @return hash code
     */
    @Override
    public int hashCode() {
        return file.hashCode();
    }

    /**
     * <p>Overrides default compareTo method.</p>.
     *
     * @param o - input object to compare
     */
    @Override
    public int compareTo(final Object o) {
        final FileEntry other = (FileEntry) o;

        try {
            if (other.isTagSet() && isTagSet()) {
                if (null != sortKey) {
                    final int i = sortKey.compareTo(other.getSortKey());
                    if (i != 0) {
                        return -i;
                    }
                }
                final File f = new File(file.toString());
                final CaseAwareName n = new CaseAwareName(fileType, f.getName());
                return n.compareTo(other.file);
            }
        } catch (final SecurityException e) {
            throw e;
        }

        return -file.compareTo(other.file);
    }

    /**
     * <p>Clears all file attributes.</p>.
     */
    public void clear() {
        file = (CaseAwareName) null;
        checksum = (String) null;
        size = (String) null;
        stamp = (String) null;
        label = (String) null;
        category = (String) null;
        kind = (String) null;
        edition = (String) null;
        platform = (String) null;
        version = (String) null;
        release = (String) null;
    }

    /**
     * <p>Gets the file kind.</p>.
     *
     * @return The kind.
     */
    public String getKind() {
        return kind;
    }

    /**
     * <p>Gets the file edition.</p>.
     *
     * @return The edition.
     */
    public String getEdition() {
        return edition;
    }

    /**
     * <p>Identifies whether the tag is set.</p>.
     *
     * @return True when the tag is set.
     */
    public boolean isTagSet() {
        try {
            if (null == tag) {
                return false;
            }
            if (tag.compareToIgnoreCase(strings[28]) == 0
                    || tag.compareToIgnoreCase("") == 0) {
                return true;
            }
        } catch (final SecurityException x) {
            throw x;
        }
        return false;
    }

    /**
     * <p>Gets the file path.</p>.
     *
     * @return The path.
     */
    public String getPath() {
        return path;
    }

    /**
     * <p>Gets the file sort key.</p>.
     *
     * @return The sort key.
     */
    public String getSortKey() {
        return sortKey;
    }

    /**
     * <p>Sets the file tag.</p>.
     *
     * @param s The input tag.
     */
    public void setTag(final String s) {
        tag = s;
    }

    /**
     * <p>Sets the file path.</p>.
     *
     * @param s The input path.
     */
    public void setPath(final String s) {
        path = s;
    }

    /**
     * <p>Sets the file sort key.</p>.
     *
     * @param s The input sort key.
     */
    public void setSortKey(final String s) {
        sortKey = s;
    }

    /**
     * <p>Adds a new handler to the handler vector.</p>.
     *
     * @param h The PackageInfo object to be added.
     * @return True if handler was added.
     */
    public boolean addHandler(final PackageInfo h) {
        final boolean result = !handlers.contains(h);
        if (result) {
            handlers.add(h);
        }

        return result;
    }

    /**
     * <p>Returns the ArrayList of PackageInfo handlers.</p>.
     *
     * @return ArrayList of PackageInfo objects.
     */
    public ArrayList<PackageInfo> getHandlers() {
        return handlers;
    }

    /*==================================================================
    -- String Manager.
    ===================================================================*/
    private static String[] decodeStrings() {
        String t = "";
        int m = 0;
        m = -1;
        String[] table = new String[29];
        String[] strings = table;
        for (int i = 0; ; ) {
            char[] charArray = t.toCharArray();
            for (int j = 0; j < charArray.length; ++j) {
                switch (j % 5) {
                    case 0:
                        charArray[j] = (char) (charArray[j] ^ 109);
                        break;
                    case 1:
                        charArray[j] = (char) (charArray[j] ^ 108);
                        break;
                    case 2:
                        charArray[j] = (char) (charArray[j] ^ 121);
                        break;
                    case 3:
                        charArray[j] = (char) (charArray[j] ^ 112);
                        break;
                    case 4:
                        charArray[j] = (char) (charArray[j] ^ 27);
                        break;
                }
            }
            String decoded = new String(charArray).intern();
            switch (m) {
                case 0:
                    strings[i] = decoded;
                    strings = table;
                    i = 2;
                    t = "";
                    m = 1;
                    continue;
                case 1:
                    strings[i] = decoded;
                    strings = table;
                    i = 3;
                    t = "";
                    m = 2;
                    continue;
                case 2:
                    strings[i] = decoded;
                    strings = table;
                    i = 4;
                    t = "";
                    m = 3;
                    continue;
                case 3:
                    strings[i] = decoded;
                    strings = table;
                    i = 5;
                    t = "";
                    m = 4;
                    continue;
                case 4:
                    strings[i] = decoded;
                    strings = table;
                    i = 6;
                    t = "";
                    m = 5;
                    continue;
                case 5:
                    strings[i] = decoded;
                    strings = table;
                    i = 7;
                    t = "";
                    m = 6;
                    continue;
                case 6:
                    strings[i] = decoded;
                    strings = table;
                    i = 8;
                    t = "";
                    m = 7;
                    continue;
                case 7:
                    strings[i] = decoded;
                    strings = table;
                    i = 9;
                    t = "";
                    m = 8;
                    continue;
                case 8:
                    strings[i] = decoded;
                    strings = table;
                    i = 10;
                    t = "";
                    m = 9;
                    continue;
                case 9:
                    strings[i] = decoded;
                    strings = table;
                    i = 11;
                    t = "";
                    m = 10;
                    continue;
                case 10:
                    strings[i] = decoded;
                    strings = table;
                    i = 12;
                    t = "";
                    m = 11;
                    continue;
                case 11:
                    strings[i] = decoded;
                    strings = table;
                    i = 13;
                    t = "";
                    m = 12;
                    continue;
                case 12:
                    strings[i] = decoded;
                    strings = table;
                    i = 14;
                    t = "";
                    m = 13;
                    continue;
                case 13:
                    strings[i] = decoded;
                    strings = table;
                    i = 15;
                    t = "";
                    m = 14;
                    continue;
                case 14:
                    strings[i] = decoded;
                    strings = table;
                    i = 16;
                    t = "";
                    m = 15;
                    continue;
                case 15:
                    strings[i] = decoded;
                    strings = table;
                    i = 17;
                    t = "";
                    m = 16;
                    continue;
                case 16:
                    strings[i] = decoded;
                    strings = table;
                    i = 18;
                    t = "";
                    m = 17;
                    continue;
                case 17:
                    strings[i] = decoded;
                    strings = table;
                    i = 19;
                    t = "";
                    m = 18;
                    continue;
                case 18:
                    strings[i] = decoded;
                    strings = table;
                    i = 20;
                    t = "";
                    m = 19;
                    continue;
                case 19:
                    strings[i] = decoded;
                    strings = table;
                    i = 21;
                    t = "";
                    m = 20;
                    continue;
                case 20:
                    strings[i] = decoded;
                    strings = table;
                    i = 22;
                    t = "";
                    m = 21;
                    continue;
                case 21:
                    strings[i] = decoded;
                    strings = table;
                    i = 23;
                    t = "";
                    m = 22;
                    continue;
                case 22:
                    strings[i] = decoded;
                    strings = table;
                    i = 24;
                    t = "";
                    m = 23;
                    continue;
                case 23:
                    strings[i] = decoded;
                    strings = table;
                    i = 25;
                    t = "";
                    m = 24;
                    continue;
                case 24:
                    strings[i] = decoded;
                    strings = table;
                    i = 26;
                    t = "";
                    m = 25;
                    continue;
                case 25:
                    strings[i] = decoded;
                    strings = table;
                    i = 27;
                    t = "";
                    m = 26;
                    continue;
                case 26:
                    strings[i] = decoded;
                    strings = table;
                    i = 28;
                    t = "";
                    m = 27;
                    continue;
                case 27:
                    strings[i] = decoded;
                    return strings;
                default:
                    strings[i] = decoded;
                    strings = table;
                    i = 1;
                    t = "";
                    m = 0;
                    continue;
            }
        }
    }
}
