/*
 * Runs one command-line subcommand against a shared properties file for installer dialogs, then
 * exits the JVM. main sets up DirectorHelper, may set the Install locale from an environment
 * variable, rewrites arguments and hands them to dispatch. dispatch loads the file through
 * BoundProperties, picks a branch by comparing args[1] case-insensitively with entries of the
 * strings table, and saves the file once the branch returns. Helpers turn trailing key=value
 * arguments into a map, map an optional switch in args[2] to a numeric specifier, and join name
 * lists. The dialog branch polls a semaphore file on a Swing timer, so a separate invocation can
 * close a shown dialog by creating that file.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.t;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Timer;

/**
 * Holds only static members; the private constructor below prevents instances.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Dispatcher {

    // Obfuscated string table; entries are XOR-decoded when the class is loaded.
    private static final String[] strings = decodeAll(new String[] {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
    }, 73, 120, 41, 103, 5);

    // Strings used by the dismiss watcher, encoded with their own key.
    private static final String[] dismissStrings = decodeAll(new String[] {
            "", ""
    }, 36, 52, 36, 15, 94);

    // processArgs rewrites an argument only when the whole argument matches this pattern.
    private static final Pattern singleQuotesStripperPattern = Pattern.compile(decode("", 73, 120, 41, 103, 5));
    // Resolved once at class load and shared by the dialog watcher and the branch that creates the
    // file: one fixed path when the variable named by strings[52] is unset, otherwise a path built
    // around the value of strings[53].
    private static final File dismissSemaphoreFile = new File((System.getenv(strings[52]) == null
    ? strings[54]
    : strings[51] + System.getenv(strings[53]) + strings[55]));

    private Dispatcher() {
    }

    // The finally block calls System.exit(0) after both success and a handled error, so the Swing
    // timer thread started for dialogs cannot keep the JVM running.
    public static void main(final String[] args) {

        DirectorHelper.init(false);
        // The locale override applies only when the system property at strings[10] contains
        // strings[12].
        boolean languageMatches = System.getProperty(strings[10])
        .indexOf(strings[12]) > -1;

        if(languageMatches) {
            String localeEnvVar = System.getenv(strings[11]);
            if(null != localeEnvVar) {
                String[] splitLocaleEnvVar = localeEnvVar.split("");
                // At least two pieces are needed: the first becomes the language and the second
                // the country of Install.w; otherwise the default locale is kept.
                if(2 <= splitLocaleEnvVar.length) {
                    Install.w = new Locale(splitLocaleEnvVar[0], splitLocaleEnvVar[1]);
                }
            }
        }

        // processArgs runs first, so pattern rewriting happens before dispatch trims and strips
        // quotes.
        try {
            processArgs(args);
            dispatch(args);
        }
        catch(final Throwable e) {
            ErrorLogger.handleError(e);
        }
        finally {
            System.exit(0);
        }
    }

    // Changes args in place, so dispatch sees the rewritten values.
    public static void processArgs(final String[] args) {
        for(int i = 0; i < args.length; i++) {
            Matcher matcher = singleQuotesStripperPattern.matcher(args[i]);
            if(matcher.matches()) {
                args[i] = matcher.replaceFirst(strings[9]);
            }
        }
    }

    // args[0] is not read here; args[1] selects the subcommand, and fewer than two arguments is
    // reported through throwError.
    private static void dispatch(String[] args) throws Exception {

        if(args.length < 2) {
            ErrorLogger.RichUIError.throwError(strings[13], t.a(strings[26]));
        }

        stripQuotes(args);
        // Loading before any branch means every branch works on current values; an exception
        // escaping a branch skips the save at the end.
        BoundProperties.boundProperties.readPropertiesFile();
        final String subcommand = args[1];

        if(subcommand.equalsIgnoreCase(strings[33])) {
            // Options start at index 2, or at 3 when args[2] is a recognized switch. Example: six
            // arguments with a switch give options from indices 3 to 5.
            int outerIndex = 2;
            int specifier = getSpecifier(args);
            if(specifier != 0) {
                outerIndex++;
            }
            BoundProperties.boundProperties.setProperties(getArgsHashMap(outerIndex, args), specifier);
        }
        else if(subcommand.equalsIgnoreCase(strings[44])) {
            DirectorHelper.clearProperties();
        }
        else if(subcommand.equalsIgnoreCase(strings[14])) {
            int outerIndex = 2;
            int specifier = getSpecifier(args);
            if(specifier != 0) {
                outerIndex++;
            }
            BoundProperties.boundProperties.unsetProperties(getArgsStrings(outerIndex, args), specifier);
        }
        else if(subcommand.equalsIgnoreCase(strings[47])) {
            // The joined names are stored under strings[15] for the caller to read back from the
            // properties file.
            BoundProperties.boundProperties.setProperty(strings[15], getCommaList(DirectorHelper.getPropertyNames()));
        }
        else if(subcommand.equalsIgnoreCase(strings[31])) {
            BoundProperties.boundProperties.setProperty(strings[40], getCommaList(DirectorHelper.getUniquePropertyNames()));
        }
        else if(subcommand.equalsIgnoreCase(strings[41])) {
            // Needs at least three arguments; args[2] names the property whose value is stored
            // under strings[24].
            BoundProperties.boundProperties.setProperty(strings[24], DirectorHelper.getProperty(args[2]));
        }
        else if(subcommand.equalsIgnoreCase(strings[34])) {
            // A leftover semaphore is removed first so an earlier request does not close the new
            // dialog on the first tick.
            if(dismissSemaphoreFile.exists()) {
                dismissSemaphoreFile.delete();
            }
            // Poll once a second; when the semaphore file appears, dismiss the dialog.
            Timer watchForDialogDismissTimer = new Timer(1000, new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if(dismissSemaphoreFile.exists()) {
                        try {
                            // Deleting before dismiss keeps the next tick from dismissing again.
                            dismissSemaphoreFile.delete();
                            DirectorHelper.dismiss();
                        }
                        catch(Exception e) {
                            ErrorLogger.RichUIError.throwError(dismissStrings[0], t.a(dismissStrings[1]), e);
                        }
                    }
                }
            });
            watchForDialogDismissTimer.start();

            // Options from index 5 onward are set with specifier 1 before the dialog is shown, and
            // args[4] names the dialog; args[2] and args[3] are not read in this branch.
            BoundProperties.boundProperties.setProperties(getArgsHashMap(5, args), 1);
            int dialogResultCode = DirectorHelper.showDialog(args[4]);
            final String buttonValue;
            // The result is stored under strings[49] as a button name when string IDs are in use,
            // otherwise as the decimal code, so code 2 becomes "2".
            if(RichUIDialog.isStringButtonIDsUsed()) {
                buttonValue = DirectorHelper.getButtonName(dialogResultCode);
            }
            else{
                buttonValue = Integer.toString(dialogResultCode);
            }
            BoundProperties.boundProperties.setProperty(strings[49], buttonValue);
        }
        else if(subcommand.equalsIgnoreCase(strings[43])) {
            // Prints instead of storing; the save after the branch still runs.
            System.out.println(BoundProperties.boundProperties.lookupProperty(strings[50]));
        }
        else if(subcommand.equalsIgnoreCase(strings[17])) {
            BoundProperties.boundProperties.setProperty(strings[29], BoundProperties.boundProperties.lookupProperty(strings[28]));
        }
        else if(subcommand.equalsIgnoreCase(strings[23])) {
            // Collects values of DirectorHelper's public static final fields whose names start
            // with strings[37], skipping seven listed values, then adds the property at
            // strings[30] when it is non-empty.
            String fieldValues = "";

            for(Field f : DirectorHelper.class.getFields()) {
                int modifier = f.getModifiers();

                if(!Modifier.isPublic(modifier)
                           || !Modifier.isStatic(modifier)
                           || !Modifier.isFinal(modifier)
                           || !f.getName()
                    .startsWith(strings[37])) {
                    continue;
                }

                try {
                    // The argument is ignored for static fields; a non-String value throws
                    // ClassCastException, which is swallowed like access errors, so that field is
                    // skipped.
                    String v = (String)f.get(DirectorHelper.class);

                    if(v.equals(strings[22])) {
                        continue;
                    }
                    else if(v.equals(strings[35])) {
                        continue;
                    }
                    else if(v.equals(strings[18])) {
                        continue;
                    }
                    else if(v.equals(strings[38])) {
                        continue;
                    }
                    else if(v.equals(strings[19])) {
                        continue;
                    }
                    else if(v.equals(strings[45])) {
                        continue;
                    }
                    else if(v.equals(strings[25])) {
                        continue;
                    }

                    fieldValues += "" + v;
                }
                catch(Exception ignored) {}
            }

            final String propertyValue = BoundProperties.boundProperties.lookupProperty(strings[30]);
            // lookupProperty must not return null here, since isEmpty is called on its result.
            fieldValues += propertyValue.isEmpty()
                    ? ""
                    : "" + propertyValue;

            BoundProperties.boundProperties.setProperty(strings[16], fieldValues);
        }
        else if(subcommand.equalsIgnoreCase(strings[21])) {
            try {
                // createNewFile leaves an existing file as is; a dialog branch running elsewhere
                // notices the file on its next timer tick.
                dismissSemaphoreFile.createNewFile();
            }
            catch(IOException ioe) {
                ErrorLogger.RichUIError.throwError(strings[32], t.a(strings[42]), ioe);
            }
        }
        else if(strings[39].startsWith(subcommand)) {
            System.out.println(t.a(strings[48]) + strings[46]);
        }
        else {
            // Any other subcommand is reported with its name in the message.
            ErrorLogger.RichUIError.throwError(strings[20], t.a(strings[27]) + strings[36] + subcommand + "");
        }

        BoundProperties.boundProperties.savePropertiesFile();
    }

    // A null array gives the initial empty string; otherwise elements are appended in array order.
    private static String getCommaList(final String[] array) {
        String list = "";
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                list += (i > 0 ? "" : "") + array[i];
            }
        }
        return list;
    }

    // Copies args from begin to the end; begin equal to args.length gives an empty array, and a
    // larger begin throws NegativeArraySizeException.
    private static String[] getArgsStrings(final int begin, final String[] args) {
        final String[] argsStrings = new String[args.length - begin];
        for(int outerIndex = 0; outerIndex < argsStrings.length; ++outerIndex) {
            argsStrings[outerIndex] = args[outerIndex + begin];
        }
        return argsStrings;
    }

    // Maps the switch in args[2] to 1 to 4 by case-insensitive comparison with four table entries;
    // no switch gives 0, which callers treat as no switch, and an unknown one is reported. args
    // must have at least three elements because getSwitch reads args[2].
    private static int getSpecifier(String[] args) {
        final String providedSwitch = getSwitch(args);
        if(providedSwitch != null) {
            if(providedSwitch.equalsIgnoreCase(strings[0])) {
                return 1;
            }
            else if(providedSwitch.equalsIgnoreCase(strings[5])) {
                return 2;
            }
            else if(providedSwitch.equalsIgnoreCase(strings[3])) {
                return 3;
            }
            else if(providedSwitch.equalsIgnoreCase(strings[1])) {
                return 4;
            }
            else {
                ErrorLogger.RichUIError.throwError(strings[6], strings[2] + providedSwitch + strings[4]);
            }
        }
        return 0;
    }

    // Returns args[2] itself when it passes the prefix test, otherwise null.
    private static String getSwitch(String[] args) {
        String item = args[2];
        if(item.startsWith("")) {
            return item;
        }
        return null;
    }

    // Splits each argument at its first '=', trimming the key but not the value. Example: "size =
    // 10" gives key "size" and value " 10", "a=b=c" gives "a" and "b=c", and "a=" gives an empty
    // value. An argument with no '=' or starting with '=' (index below 1) is reported; a repeated
    // key keeps its last value.
    private static HashMap getArgsHashMap(final int begin,
                                          final String[] args) {
        final HashMap outMap = new HashMap();

        for(int i = begin; i < args.length; i++) {
            final String item = args[i];
            int equals = item.indexOf('=');
            if(equals < 1) {
                ErrorLogger.RichUIError.throwError(strings[7], t.a(strings[8]) +
                        item);

                continue;
            }

            outMap.put(item.substring(0, equals).trim(), item.length() - equals - 1 >
                    0 ? item.substring(equals + 1) : "");
        }
        return outMap;
    }

    // Trims each argument and, when the start and end test passes, drops the first and last
    // characters and trims again, so a 7-character argument is cut to 5 before the second trim.
    private static void stripQuotes(String[] args) {
        for(int index = 0; index < args.length; index++) {
            String string = args[index]
                .trim();
            if(string.startsWith("") && string.endsWith("") || string.startsWith("") && string.endsWith("")) {
                string = string.substring(1, string.length() - 1)
                    .trim();
            }
            args[index] = string;
        }
    }

    // Decodes in place and returns the same array, so each static field holds the array passed in.
    private static String[] decodeAll(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
        for(int i = 0; i < encoded.length; i++) {
            encoded[i] = decode(encoded[i], key0, key1, key2, key3, key4);
        }
        return encoded;
    }

    // XORs each character with a five-value key, cycling by position.
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with position: i = 7 gives 7 % 5 = 2, selecting key2.
            switch(i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning lets results equal to other string constants share one instance.
        return new String(chars).intern();
    }
}
