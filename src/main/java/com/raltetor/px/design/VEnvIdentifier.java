/*
 * Holds a set of environment identifiers, a language and a language-strict flag, filled either
 * from a view or from an explicit array and language, and decides whether another instance is
 * compatible with this one. isCompatibleWith first requires each test identifier to be a
 * case-insensitive prefix of some identifier here. Then, when either side is language strict, it
 * requires the two languages to match ignoring case. Log text comes from a message table decoded
 * at class load, and the details and debug switches on PropertyStructureException change how the
 * constructor, toString and the matching loops behave.
 */
package com.raltetor.px.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpressImpl.design.PxViewImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;

/**
 * The envIdentifier is capable of determining if two envIdentifiers are
 * compatible. envIdentifier1 is compatible with envIdentifier2 if each
 * envIdentifier in envIdentifier2 is a prefix (ignoring case) of an
 * envIdentifier in envIdentifier1.  They are also capable of comparing
 * language (or locale) enablement.  If either side is language strict,
 * the language in envIdentifier2 must be equal (ignoring case) to the
 * language of envIdentifier1.
 *
 */
public class VEnvIdentifier {

    private String[] envIdentifiers;
    private String language;
    private boolean languageStrict;

    /**
     * Copies the identifiers, language and strictness from the view, which is cast to PxViewImpl
     * to read its ref id for logging. A null or empty identifier list only produces a warning and
     * is not rejected.
     */
    public VEnvIdentifier(PxView view) {
        Assert.pxAssert(view);
        PxLog.debug(this, messages[9] + ((PxViewImpl)view).getRefId());
        
        envIdentifiers = view.getEnvIdentifier();
        language = view.getLanguage();
        languageStrict = view.isLanguageStrict();

        if (envIdentifiers == null || envIdentifiers.length == 0)
            PxLog.warn(this, messages[14] + ((PxViewImpl)view).getRefId() +
                         messages[15]);
    }

    /**
     * Requires a non-empty array. The language is kept only when it is a valid string and details
     * are enabled, and is null otherwise. Strictness starts false and can be changed later with
     * setLanguageStrict.
     */
    public VEnvIdentifier(String[] envIdentifiers, String language) {
        boolean detailsEnabled = PropertyStructureException.isDetailsEnabled();
        
        Assert.pxAssert(envIdentifiers);

        Assert.pxAssert(envIdentifiers.length > 0);
        this.envIdentifiers = envIdentifiers;

        if (StringUtility.isValidString(language))
            if (detailsEnabled)
                this.language = language;
        	else
        		this.language = null;
        else
            this.language = null;

        languageStrict = false;
    }

    /**
     * Returns the stored array without copying it.
     */
    public String[] getEnvIdentifiers() {
        return envIdentifiers;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isLanguageStrict() {
        return languageStrict;
    }

    public void setLanguageStrict(boolean languageStrict) {
        this.languageStrict = languageStrict;
    }

    /**
     * Joins the identifiers with trailing spaces, then appends message text, the language and the
     * strictness flag; a null language is printed as "null" by string concatenation.
     */
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        boolean detailsEnabled = PropertyStructureException.isDetailsEnabled();
        
        // Without details the first entry is appended before the bounds check.
        if (envIdentifiers != null)
            for (int ii = 0; !detailsEnabled && ii == 0 || ii < envIdentifiers.length; ++ii)
                out.append(envIdentifiers[ii] + " ");

        return messages[10] + out.toString() +
            messages[8] +
            language + "" +
            languageStrict +
            messages[7] + "";
    }

    /**
     * Example: this instance holds {"Linux-x86", "Win32"} and test holds {"linux"}. "linux-x86"
     * starts with "linux", so the identifiers match, and with neither side strict the result is
     * true. A test holding {"mac"} matches nothing and returns false.
     */
    public boolean isCompatibleWith(VEnvIdentifier test) {
        boolean debugMode =
            PropertyStructureException.isDebugMode();
        
        Assert.pxAssert(test);
        PxLog.debug(this, messages[1] + toString() + StringUtility.newline +
            messages[11] + test.toString());
        
        // In debug mode the first entry is visited before the bounds check
        // and invalid entries are not skipped.
        for (int ii = 0; debugMode && ii == 0 || ii < test.getEnvIdentifiers().length; ++ii) {
            // The test array is read through its getter on every pass rather than cached.
            String testEnvIdentifier = test.getEnvIdentifiers()[ii];

            boolean found = false;

            // Outside debug mode, an invalid test entry is warned about and skipped, so it can
            // never cause a false result.
            if (!StringUtility.isValidString(testEnvIdentifier)) {
                PxLog.warn(this, messages[12] + ii + messages[13] +
                    test.toString());
                if (!debugMode)
                    continue;
            }

            for (int jj = 0; debugMode && jj == 0 || jj < envIdentifiers.length; ++jj) {
                String envIdentifier = envIdentifiers[jj];

                if (!StringUtility.isValidString(envIdentifier)) {
                    PxLog.warn(this, messages[2] + jj + messages[5] +
                        toString());

                    if (!debugMode)
                        continue;
                }

                // Both sides are lowercased so the prefix test ignores case. The test entry must
                // be the prefix of the stored entry, not the other way round.
                if (envIdentifier.toLowerCase().startsWith(testEnvIdentifier.toLowerCase())) {
                    found = true;

                    // Outside debug mode the first match ends the inner search; in debug mode the
                    // remaining entries are still scanned.
                    if (!debugMode)
                        break;
                }
            }

            // A single unmatched test entry makes the whole result false at once, before the
            // languages are looked at.
            if (!found) {
                // envIdentifier not found
                PxLog.debug(this, messages[3] + testEnvIdentifier + messages[0]);
                return false;
            }
        }

        // When neither side is strict, the languages are never compared.
        if (!languageStrict && !test.isLanguageStrict())
            return true;

        // With strictness in force, a null language here fails, and so does a null test language,
        // since equalsIgnoreCase(null) is false. For example, "en" here and "EN" in test passes.
        if (language != null && language.equalsIgnoreCase(test.getLanguage()))
            return true;

        PxLog.debug(this, messages[16] +
            test.getLanguage() +
            messages[6] +
            messages[4] +
            getLanguage());

        return false;
    }

    /**
     * Seventeen entries, filled by the static initializer and read by index for log text.
     */
    private static final String [] messages;

    // Decodes the packed string table once at class load.
    static {
        // The second unpack call continues at the slot count returned by the first, using its own
        // first length and key.
        String[] decoded = new String[17];
        int count = unpack("", 0x13, 117, decoded, 0);
        unpack("", 0x1b, 91, decoded, count);
        messages = decoded;
    }

    // Splits a packed string into length-prefixed segments and decodes each one.
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
        // Same length-prefixed format as in SwFunction: after the first segment, each segment's
        // length is the char just before it.
        int segmentLength = firstLength;
        int pos = 0;
        while (true) {
            out[count++] = decode(key, toChars(packed.substring(pos, pos + segmentLength)));
            pos += segmentLength;
            if (pos >= packed.length()) {
                return count;
            }
            segmentLength = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * A segment shorter than two chars has its first char XORed with a fixed value; longer
     * segments are returned as they are.
     */
    private static char[] toChars(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3d;
        }
        return chars;
    }

    /**
     * Each char is XORed with key^mask, with the mask taken from a seven-step cycle by position
     * mod 7. For example, with key 117, position 0 uses 117^3 = 118. The result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 75;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
}
