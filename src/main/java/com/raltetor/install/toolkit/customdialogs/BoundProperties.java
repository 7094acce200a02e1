package com.raltetor.install.toolkit.customdialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * <h1>BoundProperties</h1>
 *
 * Holds the property table together with its scoping and lookup functionality.
 * Names prefixed with '!' are global, names prefixed with '_' are scoped, and
 * names may additionally be qualified with the current dialog ID.
 */
public class BoundProperties {
    private final static Class[] PROPERTY_TYPES = { String.class, boolean.class, int.class };
    /**
     * A valid name is three runs of letters, word characters, '_', '.' or ':', each starting with
     * a letter or '.', and each of the first two runs may be followed by an optional "#digits"
     * group. Names that begin with '!' or '_' are checked before that prefix is added.
     */
    private final static Pattern validPropertyPattern = Pattern.compile("[.\\p{Alpha}][_.:\\w]*(.#\\d+.)?[.\\p{Alpha}][_.:\\w]*(.#\\d+.)?[.\\p{Alpha}][_.:\\w]*");

    public boolean isDirector = true;

    private final static File propertiesFile = new File("tmp/properties.ini");
    private Properties properties = new Properties();
    /**
     * This flag blocks the dialog ID from being looked up again while getDialogID is already
     * looking up ".dialogID", which would otherwise recurse without end.
     */
    private boolean insideGetProperty;
    private Set invalidPropertyValues = new HashSet();
    /**
     * This is the shared instance. The private constructor leaves the table empty, and the Map
     * constructor builds separate tables.
     */
    public final static BoundProperties boundProperties = new BoundProperties();

    private BoundProperties() {
    }

    public BoundProperties(Map properties) {
        this();
        this.properties.putAll(properties);
    }

    /**
     * Set a property after validating its name
     *
     * @param propertyName the name of the property to set
     * @param propertyValue the value to set
     */
    public void setProperty(String propertyName, String propertyValue) {
        validatePropertyName(propertyName);
        this.properties.setProperty(propertyName, propertyValue);
    }

    /**
     * Look up a property by searching the qualified property names in order.
     * If the property isn't found anywhere, return "".
     * The search looks for a property with the specified name, in the
     * following order:
     *     1) The property name, prefixed with '!', and with the current dialog ID (if any)
     *        prefixed to the name (see getDialogID)
     *     2) The property name, prefixed with '!', and without the "dialog ID" prefix
     *     3) The property name, prefixed with '_', and with the current dialog ID (if any)
     *        prefixed to the name (see getDialogID)
     *     4) The property name, prefixed with '_', and without the "dialog ID" prefix
     *     5) The property name, prefixed with the current dialog ID (if any)
     *     6) The property name, without the "dialog ID" prefix.
     *
     * @param propertyName the name of the property to search for
     * @return "" if the property is not found
     */
    public String lookupProperty(String propertyName) {
        return lookupProperty(propertyName, "");
    }

    /**
     * Look up a property by searching the qualified property names in order.
     * If the property isn't found anywhere, return the default.
     *
     * @param propertyName the name of the property to search for
     * @param defaultValue the default value to return if the property is not found
     *
     * @return the value of the property (or the default)
     */
    public String lookupProperty(String propertyName, final String defaultValue) {
        return lookupProperty(propertyName, defaultValue, (StringBuffer)null);
    }

    /**
     * Look up a property by searching the qualified property names in order.
     * If the property isn't found anywhere, return the default.
     * The search looks for a property with the specified name, in the
     * following order:
     *     1) The property name, prefixed with '!', and with the current dialog ID (if any)
     *        prefixed to the name (see getDialogID)
     *     2) The property name, prefixed with '!', and without the "dialog ID" prefix
     *     3) The property name, prefixed with '_', and with the current dialog ID (if any)
     *        prefixed to the name (see getDialogID)
     *     4) The property name, prefixed with '_', and without the "dialog ID" prefix
     *     5) The property name, prefixed with the current dialog ID (if any)
     *     6) The property name, without the "dialog ID" prefix.
     *
     * @param propertyName the name of the property to search for
     * @param defaultValue the default value to return if the property is not found
     * @param propertyActualNameBuffer if not null, the actual name of the property which was found will be returned here
     *
     * @return the value of the property (or the default)
     */
    public String lookupProperty(String propertyName, final String defaultValue, StringBuffer propertyActualNameBuffer) {
        validatePropertyName(propertyName);
        String value = null;
        // Within getDialogID the lookup runs without dialog-ID qualification, so ".dialogID" is
        // resolved only by its '!', '_' and plain forms.
        String dialogID = insideGetProperty ? null : getDialogID();
        // The order sets the precedence: global before scoped before plain, and in each group the
        // dialog-qualified name comes before the unqualified one. The first non-null match stops
        // the search.
        if (dialogID != null && value == null)
            value = lookupPropertiesList(propertyActualNameBuffer, "!" + dialogID + '.' + propertyName);
        if (value == null)
            value = lookupPropertiesList(propertyActualNameBuffer, "!" + propertyName);
        if (dialogID != null && value == null)
            value = lookupPropertiesList(propertyActualNameBuffer, "_" + dialogID + '.' + propertyName);
        if (value == null)
            value = lookupPropertiesList(propertyActualNameBuffer, "_" + propertyName);
        if (dialogID != null && value == null)
            value = lookupPropertiesList(propertyActualNameBuffer, dialogID + '.' + propertyName);
        if (value == null)
            value = lookupPropertiesList(propertyActualNameBuffer, propertyName);

        // Check to see if we have an indirection marker, and if so, resolve property indirection
        try {
            final String markerIndirection = "TK_INDIRECTION:";
            // A value of the form "TK_INDIRECTION:path" is replaced by the contents of that
            // resource. If the resource is missing or cannot be read, the text after the marker is
            // returned instead.
            if (value != null && value.startsWith(markerIndirection)) {
                value = value.substring(markerIndirection.length());
                URL fileURL = RichUIDialog.getExistingResource(value);
                if (fileURL != null) {
                    String result = TK_FileReader.getFileContents(fileURL);
                    if (result != null)
                        value = result;
                }
            }
        } catch (Exception e) {
            // Ignore everything.  On any exception, just return the value as it is
        }

        // The default is returned only when no name matches at all. An existing empty value is
        // returned as "".
        return value != null ? value : defaultValue;
    }

    /**
     * Check to see if the properties list has a property, and return it if it is found
     *
     * @param propertyName the name of the property to look up
     * @param propertyActualNameBuffer if not null and get is successful, return the name in this buffer
     *
     * @return the value of the property, or null if the property isn't in the properties list
     */
    private String lookupPropertiesList(StringBuffer propertyActualNameBuffer, String propertyName) {
        String result = properties.getProperty(propertyName);
        if (propertyActualNameBuffer != null) {
            // The buffer is reset on every probe, so after a lookup it holds the name that
            // matched, or stays empty if nothing matched.
            propertyActualNameBuffer.setLength(0);
            if (result != null)
                propertyActualNameBuffer.append(propertyName);
        }
        return result;
    }

    /**
      * Find all properties which have a given key, and return a hashmap of the qualifiers and values
      *
      * @param key the property key whose qualifiers you want to look up
      * @return null if not found, or the qualifiers
      */
     public HashMap lookupPropertyQualifiers(String key) {
         HashMap result = new HashMap();
         String dialogID = getDialogID();
         String lastKey = null;

         // The probes go from plain to '!'-qualified, the reverse of lookupProperty, so a
         // qualifier from a later, more specific form overwrites an earlier one in the result map.
         // The dialog-qualified cases are skipped when there is no dialog ID.
         for (int i = 0; i < 6; ++i) {
             switch (i) {
             case 0: lastKey = key; break;
             case 1: if (dialogID == null) continue; lastKey = dialogID + '.' + key; break;
             case 2: lastKey = "_" + key; break;
             case 3: if (dialogID == null) continue; lastKey = "_" + dialogID + '.' + key; break;
             case 4: lastKey = "!" + key; break;
             case 5: if (dialogID == null) continue; lastKey = "!" + dialogID + '.' + key; break;
             }
             Enumeration enumerator = properties.propertyNames();
             while (enumerator.hasMoreElements()) {
                 String propertyName = (String)enumerator.nextElement();

                 if (propertyName != null) {
                     // Only names of the form "key:qualifier" count. The text before the first ':'
                     // must equal the probed key exactly, and the text after it becomes the
                     // qualifier.
                     int index = propertyName.indexOf(':');
                     if (index != -1) {
                         String propertyKey = propertyName.substring(0, index);
                         if (propertyKey != null && propertyKey.equals(lastKey))
                             result.put(propertyName.substring(index+1), properties.getProperty(propertyName));
                     }
                 }
             }

         }

         // An empty result comes back as null rather than an empty map, so callers must check for
         // null.
         return result.isEmpty() ? null : result;
     }

    /**
     * Lookup an integer property.
     *
     * @param propertyName the name of the property to look up
     *
     * @return -1 if there isn't a value
     */
    public int lookupIntProperty(String propertyName) {
        return lookupIntProperty(propertyName, -1);
    }

    /**
     * Lookup an integer property.
     *
     * @param propertyName the name of the property to search for
     * @param defaultValue the default value to return if the property is not found or there aren't any characters in it
     *
     * @return the integer value of the property or the default value if there are no characters in the property or it cannot be parsed
     */
    public int lookupIntProperty(String propertyName, int defaultValue) {
        return lookupIntProperty(propertyName, defaultValue, "TKD000", null);
    }

    /**
     * Lookup an integer property.
     *
     * @param propertyName the name of the property to search for
     * @param defaultValue the default value to return if the property is not found or there aren't any characters in it
     * @param errorCode the error code to use if there is a parse error
     * @param valueHint if not null, an error message with this value hint will be used instead of the property name
     *
     * @return the integer value of the property or the default value if there are no characters in the property or it cannot be parsed
     */
    public int lookupIntProperty(String propertyName, int defaultValue, String errorCode, String valueHint) {
        int finalValue = defaultValue;
        // lookupProperty with no default returns "", which is trimmed to nothing, so the default
        // is used when the property is missing or blank.
        String stringValue = lookupProperty(propertyName);
        if (stringValue != null) {
            stringValue = stringValue.trim();
            if (stringValue.length() > 0) {
                try {
                    finalValue = Integer.parseInt(stringValue);
                } catch (Throwable t) {
                    // If the value cannot be parsed, the error is logged and the default is kept.
                    // For example, "12a" logs an error and returns defaultValue.
                    if (valueHint != null) // Use the custom message
                        showInvalidValue("Invalid " + valueHint + " '" + stringValue + "'", errorCode);
                    else
                        showInvalidValue(propertyName, stringValue, "Integer", "TKD036");
                }
            }
        }
        return finalValue;
    }

    /**
     * Lookup a boolean property.
     *
     * @param propertyName the name of the property to search for
     * @param defaultValue the default value to return if the property is not found or there aren't any characters in it
     *
     * @return the boolean value of the property or the default value if there are no characters in the property
     */
    public boolean lookupBooleanProperty(String propertyName, boolean defaultValue) {
        boolean finalValue = defaultValue;
        // When the property is missing, the default text "true" or "false" is looked up instead,
        // so it parses back to the same default.
        String stringValue = lookupProperty(propertyName, defaultValue+"");
        if (stringValue != null) {
            stringValue = stringValue.trim();
            if (stringValue.length() > 0) {
                // Boolean.valueOf yields false for any text other than "true" in any case, so a
                // value like "yes" logs an error and also returns false, not the default.
                finalValue = Boolean.valueOf(stringValue).booleanValue();
                if (!stringValue.equalsIgnoreCase("true") && !stringValue.equalsIgnoreCase("false"))
                    showInvalidValue(propertyName, stringValue, "Boolean", "TKD035");
            }
        }
        return finalValue;
    }

    /**
     * Log an invalid value error, only if that error hasn't occurred yet
     *
     * @param message the error message to log
     * @param code the error code
     */
    private void showInvalidValue(String message, String code) {
        // Each distinct message is logged only once, so repeated lookups of the same bad value do
        // not flood the log.
        if (invalidPropertyValues.contains(message)) return;
        ErrorLogger.logError(code, message);
        invalidPropertyValues.add(message);
    }

    /**
     * See showInvalidValue(String message, String code)
     *
     * @param name the property name which has an invalid value
     * @param value the invalid property value
     * @param type the property type
     * @param code the error code
     */
    private void showInvalidValue(String name, String value, String type, String code) {
        showInvalidValue("Invalid value '" + value + "' for " + type + " property '" + name + "'", code);
    }

    /**
     * Get the ID for the current "dialog": the ".dialogID" property if set, otherwise
     * the template path with all non-alphabetical characters changed to '_'
     *
     * @return the dialog ID, or null if there is none
     */
    public String getDialogID() {
        String dialogID = null;
        // The flag is reset in finally, so an exception from name validation cannot leave later
        // lookups stuck without dialog qualification.
        insideGetProperty = true;
        try {
            dialogID = lookupProperty(".dialogID", null);
        } finally {
            insideGetProperty = false;
        }
        if (dialogID == null) {
            dialogID = RichUIDialog.getTemplatePath();
            // Every character that is not a letter becomes '_', so a path like "a/b1.x" gives
            // "a_b__x".
            if (dialogID != null) dialogID = dialogID.replaceAll("[^\\p{Alpha}]", "_");
        }
        return dialogID;
    }

    public void readPropertiesFile() {
        try {
            if (propertiesFile.exists()) {
                FileInputStream input = new FileInputStream(propertiesFile);
                try {
                    properties.load(input);
                } catch (Exception e) {
                    ErrorLogger.handleError(e);
                } finally {
                    if (input != null) input.close();
                }
            }
        } catch (IOException ioe) {
            ErrorLogger.handleError(ioe);
        }
    }

    public void savePropertiesFile() {
        try {
            FileOutputStream output = new FileOutputStream(propertiesFile);
            try {
                properties.store(output, null);
            } catch (Exception e) {
                ErrorLogger.handleError(e);
            } finally {
                if (output != null) output.close();
            }
        } catch (IOException ioe) {
            ErrorLogger.handleError(ioe);
        }
    }

    /**
     * Clear all properties which are not global
     *
     * @param clearAll true to clear all, false to leave globals
     */
    public void clear(boolean clearAll) {
        Properties globalProperties = new Properties();
        Enumeration keys = properties.propertyNames();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // With clearAll false, only the '!' globals are kept. An empty key would throw here at
            // charAt(0).
            if (!clearAll && key.charAt(0) == '!') {
                String value = properties.getProperty(key);
                globalProperties.put(key, value);
            }
        }
        properties.clear();
        // Put the global properties back
        keys = globalProperties.propertyNames();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            String value = globalProperties.getProperty(key);
            properties.put(key, value);
        }
    }

    /**
     * Set the specified properties into the property table under their unqualified names.
     *
     * @param propertiesCopy the properties to set
     */
    public void setProperties(Map propertiesCopy) {
        setProperties(propertiesCopy, 0);
    }

    /**
     * Set the specified properties into the property table with the specified modifier:
     *     1) scoped - the name is prefixed with '_'
     *     3) global - the name is prefixed with '!'
     *     4) no scope - the property which was found is replaced, or a scoped one is set
     *     any other value - the name is used as is
     *
     * @param propertiesCopy the properties to set
     * @param modifier the property modifier
     */
    public void setProperties(Map propertiesCopy, int modifier) {
        Enumeration enumerator = Collections.enumeration(propertiesCopy.entrySet());
        while(enumerator.hasMoreElements()) {
            Map.Entry entry = (Map.Entry)enumerator.nextElement();
            String key = entry.getKey().toString();
            validatePropertyName(key);
            switch (modifier) {
                case 1:
                    key = "_" + key;
                    break;
                case 3:
                    key = "!" + key;
                    break;
                case 4:
                    // Modifier 4 rewrites whichever qualified name the lookup found. If nothing
                    // matches, a new scoped '_' entry is created.
                    StringBuffer propertyNameBuffer = new StringBuffer();
                    lookupProperty(key, null, propertyNameBuffer);
                    if (propertyNameBuffer.length() > 0)
                        key = propertyNameBuffer.toString();
                    else
                        key = "_" + key;
                    break;
            }
            // Modifier 0 and any other unlisted value store the key exactly as given.
            properties.put(key, entry.getValue());
        }
    }

    /**
     * Unset the specified properties in the property table. Different modifiers change the operation
     * as follows:
     *     0) unset the scoped and unscoped instances, leaving the global instance
     *     1) scoped property - unset the scoped instance only
     *     2) unscoped property - unset the unscoped instance only
     *     3) global property - unset the global instance only
     *     4) no scope property - unset the property which was found
     *
     * @param propertyNames the property names to unset
     * @param modifier the property modifier, which determines the operation of the "unset"
     */
    public void unsetProperties(String[] propertyNames, int modifier) {
        for (int i = 0; i < propertyNames.length; i++) {
            String key = propertyNames[i];
            validatePropertyName(key);
            switch (modifier) {
                // Case 0 falls through into case 2 on purpose, which removes both the '_' and the
                // plain entries but leaves the '!' one.
                case 0:
                    properties.remove("_" + key); // Remove the scope
                    // Falls through to also remove the unscoped instance
                case 2:
                    properties.remove(key);
                    break;
                case 1:
                    properties.remove("_" + key);
                    break;
                case 3:
                    properties.remove("!" + key);
                    break;
                case 4:
                    StringBuffer propertyNameBuffer = new StringBuffer();
                    String propertyValue = lookupProperty(key, null, propertyNameBuffer);
                    if (propertyValue != null)
                        properties.remove(propertyNameBuffer.toString());
                    break;
            }
        }
    }

    /**
     * Clear all temporary properties that start with the character "_"
     */
    public void clearTemporaryProperties() {
        // The keys are copied into an array first so that entries can be removed without changing
        // the enumeration being walked.
        Object[] keys = Collections.list(properties.propertyNames()).toArray(new String[0]);
        for (int i = 0; i < keys.length; ++i) {
            if (((String)keys[i]).startsWith("_"))
                properties.remove(keys[i]);
        }
    }

    public String[] getPropertyNames() {
        Object[] propertyNames = Collections.list(properties.propertyNames()).toArray(new String[0]);
        Arrays.sort(propertyNames);
        return (String[])propertyNames;
    }

    public String[] getUniquePropertyNames() {
        String[] propertyNames = getPropertyNames();
        for (int i=0; i<propertyNames.length; i++) {
            String key = propertyNames[i];
            // The '!' and '_' prefixes are stripped so that the three forms of one name collapse
            // into one entry. The result from the HashSet is no longer sorted.
            if (key != null && key.length()>0 && (key.startsWith("!") || key.startsWith("_")))
                propertyNames[i] = key.substring(1);
        }
        HashSet uniqueProperties = new HashSet(Arrays.asList(propertyNames));
        return (String[])uniqueProperties.toArray(new String[0]);
    }

    /**
     * @return true if this instance is the director and the ".wizard" property is true (the default)
     */
    public boolean isWizard() {
        return isDirector && lookupBooleanProperty(".wizard", true);
    }

    /**
     * @return true if the ".unattended" property is true
     */
    public boolean isUnattended() {
        return lookupBooleanProperty(".unattended", false);
    }

    /**
     * @return a string array for querying properties
     */
    public String[] getProperties() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter stream = new PrintWriter(stringWriter);

        String[] propertyNames = getPropertyNames();
        for (int i=0; i<propertyNames.length; i++) {
            String key = propertyNames[i];
            String value = this.properties.getProperty(key);
            stream.println(key + "=" + value);
        }

        // The table is printed with println, which may use "\r\n", and the text is then split on
        // either line ending. A value that contains a newline becomes more than one array element.
        return stringWriter.toString().split("\r?\n");
    }

    private void validatePropertyName(String propertyName) {
        if (propertyName == null || !validPropertyPattern.matcher(propertyName).matches())
            ErrorLogger.RichUIError.throwError("TKD010", "Invalid property name: " + propertyName);
    }

    public void executeSetters(Object object, String key) {
        HashMap qualifiers = lookupPropertyQualifiers(key);

        if (qualifiers != null) {
            // Qualifiers are sorted so that setters run in a fixed alphabetical order, not in the
            // map's hash order.
            Object[] qualifierKeys = Arrays.asList(qualifiers.keySet().toArray()).toArray();
            Arrays.sort(qualifierKeys);

            // For an INLINE_View, move the content attributes to the end of a copy of the key list
            if (object instanceof TK_INLINE_View) {
                List qualifierList = new ArrayList(Arrays.asList(qualifierKeys));
                String[] sortedQualifierKeys = new String[] { "text_file", "html_file", "text", "html" };
                for (int i=0; i<sortedQualifierKeys.length; i++) {
                    String sortedKey = sortedQualifierKeys[i];
                    if (qualifierList.contains(sortedKey)) {
                        qualifierList.remove(sortedKey);
                        qualifierList.add(sortedKey);
                    }
                }
                qualifierKeys = qualifierList.toArray();
            }

            for (int i=0; i<qualifierKeys.length;i++) {
                String qualifierKey = (String)qualifierKeys[i];
                executeSetter(object, key, qualifierKey, qualifiers.get(qualifierKey).toString(), key);
            }
        }
    }

    private void executeSetter(Object object, String key, String qualifierKey, String qualifierValue, String propertyID) {
        // Look for setter
        Class componentClass = object.getClass();
        Method setter = null;
        Class setterType = null;
        Method[] methods = componentClass.getMethods();
        for (int j = 0; j < methods.length; j++) {
            Method method = methods[j];
            // Setter names are matched without regard to case, so the qualifier "text" matches
            // setText, and only one-argument methods are considered.
            if (method.getName().equalsIgnoreCase("set" + qualifierKey) && method.getParameterTypes().length == 1) {
                setterType = method.getParameterTypes()[0];
                for (int k=0; k<PROPERTY_TYPES.length; k++) {
                    Class propertyType = PROPERTY_TYPES[k];
                    if (setterType.equals(propertyType)) {
                        setter = method;
                        break;
                    }
                }
                // See if we can do any type of conversion
                if (setter == null) {
                    for (int k=0; k<PROPERTY_TYPES.length; k++) {
                        Class propertyType = PROPERTY_TYPES[k];
                        if (setterType.isAssignableFrom(propertyType)) {
                            setter = method;
                            break;
                        }
                    }
                }
                if (setter != null) break; // We found the setter!
            }
        }

        if (setter == null) {
            ErrorLogger.logError("TKD011", "Cannot find setter for property '" + qualifierKey + "' for component '" + propertyID + "'");
            return;
        }

        // Call setter
        try {
            Object parameter = null;
            // The checks run in String, boolean, int order, so an Object parameter receives the
            // raw string value.
            if (setterType.isAssignableFrom(String.class))
                parameter = qualifierValue;
            else if (setterType.isAssignableFrom(boolean.class)) {
                parameter = Boolean.valueOf(qualifierValue);
                if (!qualifierValue.equalsIgnoreCase("true") && !qualifierValue.equalsIgnoreCase("false"))
                    showInvalidValue(key + ':' + qualifierKey, qualifierValue, "Boolean", "TKD035");
            } else if (setterType.isAssignableFrom(int.class))
                try {
                    parameter = Integer.valueOf(qualifierValue);
                } catch (Throwable t) {
                    // When the int cannot be parsed, the parameter stays null. Invoking a setter
                    // that takes a primitive then fails and is logged as TKD012.
                    showInvalidValue(key + ':' + qualifierKey, qualifierValue, "Integer", "TKD036");
                }

            setter.invoke(object, parameter);
        } catch (Throwable t) {
            ErrorLogger.handleError("TKD012", "Cannot set property '" + qualifierKey + "' with value '" + qualifierValue + "' for component '" + propertyID + "'", t);
        }
    }

    public Map getPropertiesCopy() {
        // This gives a read-only view of the live table, not a snapshot, so later changes to the
        // properties show through it.
        return Collections.unmodifiableMap(properties);
    }
}
