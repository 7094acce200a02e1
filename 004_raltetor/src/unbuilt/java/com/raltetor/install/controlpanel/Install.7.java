/*
 * Configures the Swing look and feel for the installer, prints fatal reports before ending the
 * JVM, picks environment values on Windows, and turns XOR-encoded character data back into
 * strings. Its methods share static state: the strings array supplies every UI key, message key
 * and encoding name, console receives all output, and fontName holds the font used by
 * setupLookAndFeel. console must be assigned before setupLookAndFeel fails or either exit method
 * runs, since those paths dereference it. Encoded text goes through toXorChars and then
 * decodeString, which together yield a plain interned String.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import java.awt.Font;
import java.io.File;
import java.io.UnsupportedEncodingException;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

public class Install implements
                      CPHelpButtonMsg.Listener,
                      CPExitMsg.Listener,
                      CPResetSourceOffsetMsg.Listener,
                      CPInstallExitMsg.Listener {

    private static InstallTask task;

    public static final String VERSION;

    /**
     * Changed by setupLookAndFeel only when the font named by strings[271] is installed; otherwise
     * it keeps whatever value it already held.
     */
    public static String fontName;

    public static InstallConsole console;

    private static File rootDir;

    private static File errorFile;

    private static File logFile;

    private static boolean ready;

    public static JFrame frame;

    public static String mode;

    public static boolean quiet;

    /**
     * Every UI key, message key and encoding name in this class is looked up here by index, so
     * moving an entry changes what each call site refers to.
     */
    private static final String[] strings;

    public static void setupLookAndFeel() {
        // Read once at the start so the CPMessage.count increment at the end follows the flag's
        // value from when the method began.
        boolean countEnabled = Messages.countEnabled;
        Font font = new Font(strings[271], Font.BOLD, 12);
        // For an uninstalled font name, Java builds the Font on a fallback family, so the family
        // test passes only when the named font really exists.
        if (null != font && font.getFamily().equals(strings[271])) {
            fontName = strings[271];
        }

        // The Nimbus defaults below are set only if installing the look and feel succeeds; if it
        // throws, the failure is logged and the UIManager entries after this block are still
        // applied.
        try {
            NimbusLookAndFeel info = new NimbusLookAndFeel();
            UIManager.setLookAndFeel(info);
            info.getDefaults().put(strings[294], new Font(fontName, Font.BOLD, 12));
            info.getDefaults().put(strings[316], InstallGUI.colorPrimary);
            info.getDefaults().put(strings[269], InstallGUI.colorSecondary);
            info.getDefaults().put(strings[301], InstallGUI.colorSecondary);
            info.getDefaults().put(strings[237], InstallGUI.colorSecondary);
            info.getDefaults().put(strings[297], InstallGUI.colorSecondary);
            info.getDefaults().put(strings[242], InstallGUI.colorSecondary);
            info.getDefaults().put(strings[318], InstallGUI.colorSecondary);
            info.getDefaults().put(strings[290], InstallGUI.colorSecondary);
            info.getDefaults().put(strings[268], InstallGUI.colorSecondary);
        } catch (Exception e) {
            console.debug().println(Messages.get(strings[278]));
        }

        // UIManager.put entries go into the developer-level defaults, so they apply whether or not
        // Nimbus was installed; each font uses fontName at 12 points.
        UIManager.put(strings[248], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[293], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[288], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[305], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[241], new Font(fontName, Font.BOLD, 12));

        UIManager.put(strings[277], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[236], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[254], new Font(fontName, Font.BOLD, 12));
        // This is the only plain-style entry; every other font here is bold.
        UIManager.put(strings[270], new Font(fontName, Font.PLAIN, 12));
        UIManager.put(strings[264], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[299], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[295], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[250], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[261], new Font(fontName, Font.BOLD, 12));

        UIManager.put(strings[296], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[307], new Font(fontName, Font.BOLD, 12));

        UIManager.put(strings[284], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[311], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[308], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[286], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[309], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[247], new Font(fontName, Font.BOLD, 12));

        UIManager.put(strings[275], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[280], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[267], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[249], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[265], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[285], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[245], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[253], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[274], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[289], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[266], new Font(fontName, Font.BOLD, 12));
        UIManager.put(strings[302], new Font(fontName, Font.BOLD, 12));

        // The first five colour keys take colorSecondary and all later keys take colorPrimary;
        // changing a key's colour means moving it between these groups.
        UIManager.put(strings[279], InstallGUI.colorSecondary);
        UIManager.put(strings[234], InstallGUI.colorSecondary);
        UIManager.put(strings[251], InstallGUI.colorSecondary);
        UIManager.put(strings[314], InstallGUI.colorSecondary);
        UIManager.put(strings[258], InstallGUI.colorSecondary);
        UIManager.put(strings[276], InstallGUI.colorPrimary);
        UIManager.put(strings[240], InstallGUI.colorPrimary);
        UIManager.put(strings[306], InstallGUI.colorPrimary);
        UIManager.put(strings[255], InstallGUI.colorPrimary);
        UIManager.put(strings[259], InstallGUI.colorPrimary);
        UIManager.put(strings[282], InstallGUI.colorPrimary);
        UIManager.put(strings[272], InstallGUI.colorPrimary);
        UIManager.put(strings[281], InstallGUI.colorPrimary);
        UIManager.put(strings[315], InstallGUI.colorPrimary);
        UIManager.put(strings[310], InstallGUI.colorPrimary);
        UIManager.put(strings[303], InstallGUI.colorPrimary);
        UIManager.put(strings[235], InstallGUI.colorPrimary);
        UIManager.put(strings[304], InstallGUI.colorPrimary);
        UIManager.put(strings[291], InstallGUI.colorPrimary);
        UIManager.put(strings[298], InstallGUI.colorPrimary);
        UIManager.put(strings[312], InstallGUI.colorPrimary);
        UIManager.put(strings[292], InstallGUI.colorPrimary);
        UIManager.put(strings[239], InstallGUI.colorPrimary);
        UIManager.put(strings[262], InstallGUI.colorPrimary);
        UIManager.put(strings[317], InstallGUI.colorPrimary);
        UIManager.put(strings[256], InstallGUI.colorPrimary);
        UIManager.put(strings[243], InstallGUI.colorPrimary);
        UIManager.put(strings[252], InstallGUI.colorPrimary);
        UIManager.put(strings[300], InstallGUI.colorPrimary);

        UIManager.put(strings[260], InstallGUI.colorPrimary);
        UIManager.put(strings[283], InstallGUI.colorPrimary);
        UIManager.put(strings[287], InstallGUI.colorPrimary);
        UIManager.put(strings[246], InstallGUI.colorPrimary);
        UIManager.put(strings[313], InstallGUI.colorPrimary);
        UIManager.put(strings[238], InstallGUI.colorPrimary);
        UIManager.put(strings[244], InstallGUI.colorPrimary);
        UIManager.put(strings[257], InstallGUI.colorPrimary);
        UIManager.put(strings[273], InstallGUI.colorPrimary);
        UIManager.put(strings[263], InstallGUI.colorPrimary);
        if (countEnabled) {
            CPMessage.count++;
        }
    }

    /**
     * Prints an error report with the given message and exits with an error code.
     *
     * @param message
     *            additional text, may be null.
     */
    static void exitWithError(String message) {
        // The blank lines frame the report; strings[23] is printed as is, while the other lines go
        // through Messages.get.
        console.out().println("");
        // A null message adds nothing, so only the localized prefix is printed.
        console.out().println(Messages.get(strings[18]) + (message != null ? message : ""));
        console.out().println(Messages.get(strings[19]));
        console.out().println(strings[23]);
        console.out().println(Messages.get(strings[22]));
        console.out().println(Messages.get(strings[21]));
        console.out().println(Messages.get(strings[20]));
        console.out().println("");
        // Flushing first makes sure the buffered report is written before System.exit ends the JVM
        // with status -1.
        Install.console.out().flush();
        System.exit(-1);
    }

    /**
     * Prints a failure report with the given message and exits with an error code.
     *
     * @param message
     *            additional text, may be null.
     */
    private static void exitWithFailure(String message) {
        // Same layout as exitWithError, but with its own message keys (136, 137, 135) and one body
        // line fewer.
        console.out().println("");
        console.out().println(Messages.get(strings[18]) + (message != null ? message : ""));
        console.out().println(Messages.get(strings[136]));
        console.out().println(strings[23]);
        console.out().println(Messages.get(strings[137]));
        console.out().println(Messages.get(strings[135]));
        console.out().println("");
        Install.console.out().flush();
        System.exit(-1);
    }

    /**
     * Returns the errorFile field as it stands, which may be null if it was never assigned.
     */
    public static File getInstallDir() {
        return errorFile;
    }

    /**
     * Returns the logFile field as it stands.
     */
    public static File getWorkDir() {
        return logFile;
    }

    /**
     * On Windows, returns the environment variable if it is set and holds
     * non-ASCII text; otherwise returns the default.
     *
     * @param key
     *            name of the environment variable.
     * @param defaultString
     *            value used in all other cases.
     * @return the chosen value.
     */
    private static String getEnvOrDefault(String key, String defaultString) {
        // Trace: on Windows with the variable set to "abc", isNonAscii is false, so the default is
        // returned; a value whose encoded length differs from its character count is returned as
        // it is.
        String result = null;

        if (!isWindows()) {
            result = defaultString;
        } else {
            result = System.getenv(key);
            if (null == result) {
                result = defaultString;
            } else if (!isNonAscii(result)) {
                result = defaultString;
            }
        }

        return result;
    }

    /**
     * Tells whether the encoded byte length of the string differs from its
     * character count.
     *
     * @param str
     *            the string to check.
     * @return true if the lengths differ.
     */
    public static boolean isNonAscii(String str) {
        // If the encoding in strings[17] is unsupported, size stays 0, so any non-empty string
        // counts as non-ASCII and an empty one does not.
        int size = 0;
        try {
            size = str.getBytes(strings[17]).length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // For example, 3 characters that encode to 4 bytes give true; 3 characters that encode to
        // 3 bytes give false.
        return size != str.length();
    }

    /**
     * Returns the characters of the string; a single character is XORed with 0x72.
     *
     * @param asString
     *            the encoded string.
     * @return an array of char.
     */
    private static char[] toXorChars(String asString) {
        char[] values = asString.toCharArray();

        // Only a single-character input is changed; empty input and input of two or more
        // characters come back as they are.
        if (values.length >= 2) {
            // do nothing
        } else if (values.length == 0) {
            // do nothing
        } else {
            // For example, a value of 0x01 becomes 0x73.
            values[0] ^= '\u0072';
        }

        return values;
    }

    /**
     * XORs each character with a repeating five-value key and returns the
     * interned result.
     *
     * @param data
     *            an array of char, changed in place.
     * @return the decoded string.
     */
    private static String decodeString(char[] data) {
        // The array is changed in place, so the caller's array holds the decoded characters
        // afterwards.
        int length = data.length;
        int magic = 0;
        // i works as a state flag: nonzero means check whether every index has been handled, zero
        // means XOR the next character. After each XOR it is set to length, so every index is
        // handled exactly once.
        int i = length <= 1 ? 0 : 1;
        while (true) {
            if (i != 0) {
                if (length <= magic) {
                    break;
                }
                i = 0;
            } else {
                char magicChar = 0;
                // The key position is magic % 5, so index 7 uses the case 2 value and index 5 uses
                // the case 0 value again.
                switch (magic % 5) {
                case 0:
                    magicChar = '\u007b';
                    break;
                case 1:
                    magicChar = '\u0063';
                    break;
                case 2:
                    magicChar = '\u003c';
                    break;
                case 3:
                    magicChar = '\n';
                    break;
                default:
                    magicChar = '\u0072';
                    break;
                }

                data[magic] = ((char)(data[magic] ^ magicChar));
                magic++;
                i = length;
            }
        }

        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(data).intern();
    }
}
