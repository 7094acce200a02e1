/*
 * Holds a string-keyed property store for installer dialogs and resolves each lookup through
 * scoped variants of a key: a '!' prefix, a '_' prefix, or no prefix, each optionally qualified by
 * the current dialog ID. Values found this way may be replaced by the contents of a referenced
 * resource, and typed lookups parse them into ints or booleans, logging each distinct bad-value
 * report once. A shared instance is built at class load, together with a file path taken from an
 * environment variable, and readPropertiesFile and savePropertiesFile move the store to and from
 * that file. executeSetters gathers "base:qualifier" entries and pushes their values into matching
 * one-argument setters on a target object through reflection.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.t;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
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

public class BoundProperties
{
  /**
   * Default that isWizard returns when its property is absent.
   */
  public boolean isDirector = true;

  /**
   * Parameter types executeSetter accepts: a setter is chosen only if its single parameter type
   * equals, or is assignable from, one of these.
   */
  private static final Class[] PROPERTY_TYPES = {
    String.class, char.class, Character.class, boolean.class, Boolean.class, int.class, Integer.class, float.class,
    Float.class, double.class, Double.class, byte.class, Byte.class, short.class, Short.class, long.class, Long.class };

  /**
   * Every key passed through validatePropertyName must match this pattern in full.
   */
  private static final Pattern validPropertyPattern;

  private static final File propertiesFile;

  private Properties properties = new Properties();

  /**
   * Set only while getDialogID runs its own lookup, so that lookupProperty does not call
   * getDialogID again and recurse without end.
   */
  private boolean insideGetProperty;

  /**
   * Holds text already reported through the two-argument showInvalidValue, so a repeated report is
   * logged once per instance.
   */
  private Set invalidPropertyValues = new HashSet();

  public static final BoundProperties boundProperties;

  // Encoded string table, decoded when the class is loaded
  private static final String[] strings = {
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")) };

  /**
   * Static initializers run in textual order, so the strings array is already filled when this
   * block reads entries 32 to 35.
   */
  static
  {
    validPropertyPattern = Pattern.compile(fromXorChars(toXorChars("")));

    // If the environment variable named by strings[34] is unset, a fixed path is used; otherwise
    // its value is placed between strings[32] and strings[35].
    propertiesFile = new File(System.getenv(strings[34]) == null
      ? strings[33]
      : strings[32] + System.getenv(strings[34]) + strings[35]);

    boundProperties = new BoundProperties();
  }

  private BoundProperties()
  {
  }

  /**
   * Copies the entries once, so later changes to the map are not seen; unlike setProperty, these
   * keys are not validated.
   */
  public BoundProperties(Map properties)
  {
    this();
    this.properties.putAll(properties);
  }

  public void setProperty(String key, String value)
  {
    // Any failure, including an invalid name, goes to interceptError instead of reaching the
    // caller, and the store is then left unchanged.
    try {
      validatePropertyName(key);
      properties.setProperty(key, value);
    } catch (Throwable e) {
      ErrorLogger.interceptError(e);
    }
  }

  public String lookupProperty(String key)
  {
    // With an empty-string default, an absent key yields "" rather than null.
    return lookupProperty(key, "");
  }

  public String lookupProperty(String key, String defaultValue)
  {
    return lookupProperty(key, defaultValue, null);
  }

  // '!' entries win over '_' entries, which win over plain ones; dialog-specific keys are tried first
  public String lookupProperty(String key, String defaultValue, StringBuffer foundInList)
  {
    validatePropertyName(key);
    // Inside getDialogID the dialog ID is left null, so only the three unqualified forms are
    // tried.
    String dialogID = insideGetProperty
      ? null
      : getDialogID();
    String out = null;
    // For key "title" in dialog "d1", the order is "!d1.title", "!title", "_d1.title", "_title",
    // "d1.title", "title"; the first key present wins.
    if (dialogID != null && out == null)
      out = lookupPropertiesList(foundInList, '!' + dialogID + '.' + key);
    if (out == null)
      out = lookupPropertiesList(foundInList, '!' + key);
    if (dialogID != null && out == null)
      out = lookupPropertiesList(foundInList, '_' + dialogID + '.' + key);
    if (out == null)
      out = lookupPropertiesList(foundInList, '_' + key);
    if (dialogID != null && out == null)
      out = lookupPropertiesList(foundInList, dialogID + '.' + key);
    if (out == null)
      out = lookupPropertiesList(foundInList, key);
    // Only a found value is passed through indirection; the default is returned as given.
    String out2 = doIndirection(out);
    return out2 == null ? defaultValue : out2;
  }

  /**
   * A value starting with the marker in strings[21] names a resource: if it exists and can be
   * read, its contents replace the value; otherwise the value comes back with the marker stripped.
   * Exceptions are swallowed, and the value as far as it was processed is returned.
   */
  private String doIndirection(String in)
  {
    try {
      if ((in != null) && (in.startsWith(strings[21]))) {
        in = in.substring(strings[21].length());
        URL correctedValue = RichUIDialog.getExistingResource(in);
        if (correctedValue != null) {
          String test = TK_FileReader.getFileContents(correctedValue);
          if (test != null)
            in = test;
        }
      }
    }
    catch (Exception localException)
    {
    }
    return in;
  }

  /**
   * foundInList is cleared on every call, so after the lookup chain it holds the key that matched,
   * or is empty if none did; setProperties and unsetProperties with locality 4 rely on this to
   * find the stored key.
   */
  private String lookupPropertiesList(StringBuffer foundInList, String key)
  {
    String out = properties.getProperty(key);
    if (foundInList != null) {
      foundInList.setLength(0);
      if (out != null)
        foundInList.append(key);
    }
    return out;
  }

  /**
   * Collects entries named "base:qualifier" whose base equals a scoped form of baseName, mapping
   * qualifier to value. Passes run plain, dialog, '_', '_'+dialog, '!', '!'+dialog, so a later,
   * more specific pass overwrites an earlier one. For example, "btn:Text=OK" and "!btn:Text=Go"
   * with baseName "btn" give {Text=Go}. Returns null rather than an empty map when nothing
   * matches.
   */
  public HashMap lookupPropertyQualifiers(String baseName)
  {
	int flag = ErrorLogger.a;
    HashMap out = new HashMap();
    String dialogID = getDialogID();

    for (int pass = 0; pass < 6; ++pass) {
      String baseName2 = null;
      switch (pass) {
      case 0:
        baseName2 = baseName;
        if(0 == flag)
          break;
      case 1:
        if ((dialogID != null) || (0 !=flag)) {
          baseName2 = dialogID + '.' + baseName;
          if(0 == flag)
            break;
        }
      case 2:
        baseName2 = '_' + baseName;
        if(0 == flag)
          break;
      case 3:
        if ((dialogID != null) || (0 !=flag)) {
          baseName2 = '_' + dialogID + '.' + baseName;
          if(0 == flag)
           break;
        }
      case 4:
        baseName2 = '!' + baseName;
        if(0 == flag)
          break;
      case 5:
        if ((dialogID != null) || (0 !=flag)) {
          baseName2 = '!' + dialogID + '.' + baseName;
        }
      }
      Enumeration keys = properties.propertyNames();
      String key;

      while (keys.hasMoreElements()) {
        key = (String)keys.nextElement();
        if (key != null) {
          // Only the first colon splits the key, so a qualifier may itself contain colons.
          int col = key.indexOf(':');
          String keyBaseName = null;
          if (col != -1) {
            keyBaseName = key.substring(0, col);
            if ((keyBaseName != null) && (keyBaseName.equals(baseName2)))
              out.put(key.substring(col + 1), properties.getProperty(key));
          }
        }
        if(0!=flag)
          break;
      }
      if(0!=flag)
        break;
    }
    return out.isEmpty() ? null : out;
  }

  public int lookupIntProperty(String key)
  {
    return lookupIntProperty(key, -1);
  }

  public int lookupIntProperty(String key, int defaultValue)
  {
    return lookupIntProperty(key, defaultValue, strings[10], null);
  }

  /**
   * The trimmed value is parsed; an absent key comes back as "" and, like a blank value, keeps
   * defaultValue. On a parse failure defaultValue is returned and the problem is reported, naming
   * sourceDialogID when it is given.
   */
  public int lookupIntProperty(String key, int defaultValue, String dialogIDPropertyName, String sourceDialogID)
  {
	int flag = ErrorLogger.a;
    int out = defaultValue;
    String out2 = lookupProperty(key);
    if (out2 != null) {
      String out3 = out2.trim();
      if (out3.length() > 0)
        try {
          out = Integer.parseInt(out3);
        } catch (Throwable ee) {
          if (sourceDialogID != null) {
            showInvalidValue(t.a(strings[1]) + sourceDialogID + strings[2] + out3 + "", dialogIDPropertyName);
            if(0 !=flag)
              showInvalidValue(key, out3, strings[3], strings[0]);
          } else {
            showInvalidValue(key, out3, strings[3], strings[0]);
          }
          if(0 ==flag)
            return out;
        }
    }
    return out;
  }

  public boolean lookupBooleanProperty(String key, boolean defaultValue)
  {
    boolean out = defaultValue;
    // An absent key yields defaultValue's own text, which is then parsed back.
    String out2 = lookupProperty(key, defaultValue + "");
    if (out2 != null) {
      String out3 = out2.trim();
      if (out3.length() > 0) {
          out = Boolean.valueOf(out3);
          // Text other than the two accepted spellings is reported, while Boolean.valueOf still
          // gives true only for "true" in any letter case.
          if ((!out3.equalsIgnoreCase(strings[6])) && (!out3.equalsIgnoreCase(strings[7])))
            showInvalidValue(key, out3, strings[4], strings[5]);
      }
    }
    return out;
  }

  private void showInvalidValue(String key, String errorMessage)
  {
    if (!invalidPropertyValues.contains(key)) {
      ErrorLogger.logError(errorMessage, key);
      invalidPropertyValues.add(key);
    }
  }

  private void showInvalidValue(String key, String invalidValue, String expectedValues, String errorTitle)
  {
    // Fills the localized template with the invalid value, the expected values and the key, then
    // reports it through the two-argument form, so duplicates are detected by the finished message
    // text.
    String errorMessage = MessageFormat.format(t.a(strings[12]), new Object[] { invalidValue, expectedValues, key });

    showInvalidValue(errorMessage, errorTitle);
  }
  /**
   * Prefers the property named by strings[15]; failing that, takes the template path with matches
   * of the strings[14] pattern removed. Returns null when neither is available.
   */
  public String getDialogID()
  {
    String test = null;
    insideGetProperty = true;
    try {
      test = lookupProperty(strings[15], null);
    } finally {
      // Reset in finally so a lookup that throws cannot leave later lookups without dialog
      // qualification.
      insideGetProperty = false;
    }
    if (test == null) {
      test = RichUIDialog.getTemplatePath();
      if (test != null)
        test = test.replaceAll(strings[14], "");
    }
    return test;
  }

  /**
   * Loads on top of the current entries: keys in the file overwrite entries of the same name, and
   * other entries stay. A missing file does nothing, and errors are handled rather than thrown.
   */
  public void readPropertiesFile()
  {
    try {
      if (propertiesFile.exists()) {
        FileInputStream in = new FileInputStream(propertiesFile);
        try {
          properties.load(in);
        } catch (Exception e) {
          ErrorLogger.handleError(e);
        } finally {
          if (in != null) in.close(); 
        }
      }
    } catch (IOException e) {
      ErrorLogger.handleError(e);
    }
  }

  /**
   * Writes the whole store to the file, creating or overwriting it; errors are handled rather than
   * thrown.
   */
  public void savePropertiesFile()
  {
    try {
      FileOutputStream out = new FileOutputStream(propertiesFile);
      try {
        properties.store(out, null);
      } catch (Exception e) {
        ErrorLogger.handleError(e);
      } finally {
        if (out != null) out.close(); 
      }
    } catch (IOException e) {
      ErrorLogger.handleError(e);
    }
  }

  /**
   * Keeps only '!' entries, and only when isWizard is false; with true, everything is dropped.
   * Surviving entries are gathered into a separate Properties first, because the store is cleared
   * before they are put back.
   */
  public void clear(boolean isWizard)
  {
	int flag = ErrorLogger.a;
    Properties safe = new Properties();
    Enumeration keys = properties.propertyNames();
    String key;
    while (keys.hasMoreElements()) {
      key = (String)keys.nextElement();

      if ((!isWizard) && (key.charAt(0) == '!'))
        safe.put(key, properties.getProperty(key));
      if(0!=flag)
        break;
    }
    properties.clear();
    keys = safe.propertyNames();
    while (keys.hasMoreElements()) {
      key = (String)keys.nextElement();
      properties.put(key, safe.getProperty(key));
      if(0!=flag)
        break;
    }
  }

  public void setProperties(Map nameValuePairs)
  {
    setProperties(nameValuePairs, 0);
  }

  /**
   * locality 1 stores under '_'+key, 3 under '!'+key, and any other value except 4 under the plain
   * key. With 4, the key that currently supplies the value is overwritten; for example, an
   * existing "d1.x" is overwritten for key "x", or "_x" is written if nothing is found. Names
   * failing validation are handled and skipped.
   */
  public void setProperties(Map nameValuePairs, int locality)
  {
	int flag = ErrorLogger.a;
    Enumeration iter = Collections.enumeration(nameValuePairs.entrySet());
    Map.Entry entry;
    while (iter.hasMoreElements()) {
      entry = (Map.Entry)iter.nextElement();
      String key = entry.getKey().toString();
      try {
        validatePropertyName(key);
      } catch (Throwable e) {
        ErrorLogger.handleError(e);
        if(0==flag)
          continue;
      }
      if (locality == 4) {
        StringBuffer oldLocality = new StringBuffer();
        lookupProperty(key, null, oldLocality);
        key = (oldLocality.length() > 0
          ? oldLocality.toString()
          : '_' + key);
      } else {
        switch (locality) {
        case 1:
          key = '_' + key;
          if(0==flag)
            break;
        case 3:
          key = '!' + key;
        }
      }
      properties.put(key, entry.getValue());
      if(0!=flag)
        break;
    }
  }

  /**
   * locality 0 removes the '_' and plain forms but not '!', 1 only '_', 2 only plain, 3 only '!',
   * and 4 the key a lookup currently resolves to, which may be dialog-qualified. Any other
   * locality removes nothing.
   */
  public void unsetProperties(String[] keys, int locality)
  {
	int flag = ErrorLogger.a;
    for (int i = 0; i < keys.length; ++i) {
      try {
        validatePropertyName(keys[i]);
      } catch (Throwable e) {
        ErrorLogger.handleError(e);
        if(0==flag)
          continue;
      }
      switch (locality)
      {
      case 0:
        properties.remove('_' + keys[i]);
        properties.remove(keys[i]);
        if(0!=flag)
          break;
        continue;
      case 1:
        properties.remove('_' + keys[i]);
        if(0!=flag)
          break;
        continue;
      case 2:
        properties.remove(keys[i]);
        if(0!=flag)
          break;
        continue;
      case 3:
        properties.remove('!' + keys[i]);
        if(0!=flag)
          break;
        continue;
      case 4:
        StringBuffer oldLocality = new StringBuffer();
        if (lookupProperty(keys[i], null, oldLocality) != null)
          properties.remove(oldLocality.toString());
      }
      if(0!=flag)
        break;
    }
  }

  public void clearTemporaryProperties()
  {
	int flag = ErrorLogger.a;
    // Names are copied to an array first, so removing entries does not disturb the iteration.
    String[] temps = (String[])Collections.list(properties.propertyNames()).toArray(new String[0]);
    for (int i = 0; i < temps.length; ++i) {
      if (temps[i].startsWith(""))
        properties.remove(temps[i]);
    if(0!=flag)
      break;
    }
  }

  public String[] getPropertyNames()
  {
    // A sorted snapshot; later changes to the store do not affect it.
    String[] out = (String[])Collections.list(properties.propertyNames()).toArray(new String[0]);
    Arrays.sort(out);
    return out;
  }

  public String[] getUniquePropertyNames()
  {
	int flag = ErrorLogger.a;
    String[] out = getPropertyNames();
    for(int i=0; i<out.length; ++i) {
      String name = out[i];
      if(null == name || 0 >= name.length())
      {
        if(0==flag)
          continue;
      } 
      // Names passing these checks lose their first character before duplicates are merged through
      // a HashSet, so the returned array is not sorted.
      if ((name.startsWith("")) || (name.startsWith("")))
        out[i] = name.substring(1);
      if(0!=flag)
        break;
    }
    return (String[])new HashSet(Arrays.asList(out)).toArray(new String[0]);
  }

  public boolean isWizard()
  {
    // Falls back to isDirector when the property is absent.
    return lookupBooleanProperty(strings[13], isDirector);
  }

  public boolean isUnattended()
  {
    return lookupBooleanProperty(strings[20], false);
  }

  public String[] getProperties()
  {
	int flag = ErrorLogger.a;
    StringWriter writer = new StringWriter();
    PrintWriter out = new PrintWriter(writer);
    String[] propNames = getPropertyNames();
    for (int i = 0; i < propNames.length; ++i) {
      String name = propNames[i];
      // One line per name in sorted order, the name joined to its value; the whole text is then
      // split on the strings[11] pattern.
      out.println(name + "" + properties.getProperty(name));
      if(0!=flag)
        break;
    }
    return writer.toString().split(strings[11]);
  }

  private void validatePropertyName(String name)
  {
    // Null names and names that do not match the pattern are reported through throwError, with the
    // name appended to the localized message.
    if ((name == null) || (!validPropertyPattern.matcher(name).matches()))
      ErrorLogger.RichUIError.throwError(strings[9], t.a(strings[8]) + name);
  }

  public void executeSetters(Object invocator, String properyNamePrefix)
  {
	int flag = ErrorLogger.a;
    // Qualifiers under the prefix become setter names; each value passes through doIndirection
    // before use.
    HashMap setters = lookupPropertyQualifiers(properyNamePrefix);
    if (setters != null) {
      java.util.List operations = Arrays.asList(setters.keySet().toArray());
      String[] ops = (String[])operations.toArray(new String[0]);
      // Setters run in alphabetical order of qualifier.
      Arrays.sort(ops);
      if (invocator instanceof TK_INLINE_View) {
        List adjustedOps = new ArrayList(Arrays.asList(ops));
        String[] firstSettingOps = { strings[18], strings[17], strings[16], strings[19] };

        for (int i = 0; i < firstSettingOps.length; ++i) {
          String s = firstSettingOps[i];
          if (adjustedOps.contains(s)) {
            adjustedOps.remove(s);
            adjustedOps.add(s);
          }
          if(0==flag)
            continue;
          break;
        }
      }

      for (int b = 0; b < ops.length; ++b) {
        String o = ops[b];
        String v = setters.get(o).toString();
        v = doIndirection(v);
        // The prefix is passed both as the prefix and as the dialog ID shown in messages.
        executeSetter(invocator, properyNamePrefix, o, v, properyNamePrefix);
        if(0!=flag)
          break;
      }
    }
  }

  private void executeSetter(Object invocator, String prefix, String name, String value, String dialogID)
  {
	int flag = ErrorLogger.a;
    // Picks the first public method, in getMethods order, whose name equals strings[25] plus the
    // qualifier, ignoring case, and that takes one parameter of an accepted type.
    Method[] methods = invocator.getClass().getMethods();
    Method method = null;
    Class parameterType = null;
    for (int i = 0; i < methods.length; ++i) {
      Method m = methods[i];
      if ((m.getName().equalsIgnoreCase(strings[25] + name)) && (m.getParameterTypes().length == 1))
      {
        parameterType = m.getParameterTypes()[0];

        for (int b = 0; b < PROPERTY_TYPES.length; ++b) {
          if ((parameterType.equals(PROPERTY_TYPES[b])) ||
            (parameterType.isAssignableFrom(PROPERTY_TYPES[b]))) {
            method = m;
          }
          if(0!=flag ||null != method)
            break;
        }
        if(0!=flag ||null != method)
          break;
      }
      if(0!=flag)
        break;
    }
    // With no usable setter, the problem is logged and nothing is invoked.
    if (method == null) {
      ErrorLogger.logError(strings[23], MessageFormat.format(t.a(strings[31]), new Object[] { name, dialogID }));
      if(0==flag)
        return;
    }
    try {
      Object setValue = null;

      // An Object or CharSequence parameter also matches here and receives the raw string.
      if (parameterType.isAssignableFrom(String.class))
        setValue = value;
      else if ((parameterType.isAssignableFrom(char.class)) || (parameterType.isAssignableFrom(Character.class))) {
          try {
            // Only the first character is used, so "abc" gives 'a'; an empty value throws and is
            // reported.
            setValue = Character.valueOf(value.charAt(0));
          } catch (Throwable e) {
            showInvalidValue(prefix + ':' + name, value, strings[27], strings[0]);
          }
      } else if ((parameterType.isAssignableFrom(boolean.class)) || (parameterType.isAssignableFrom(Boolean.class))) {
          setValue = Boolean.valueOf(value);
          if ((!value.equalsIgnoreCase(strings[6])) && (!value.equalsIgnoreCase(strings[7])))
            showInvalidValue(prefix + ':' + name, value, strings[4], strings[5]);
      } 
      else if ((parameterType.isAssignableFrom(int.class)) || (parameterType.isAssignableFrom(Integer.class))) {
          try {
            // On a failed conversion setValue stays null and invoke is still attempted; for a
            // primitive parameter, reflection rejects null, and that error goes to handleError
            // below.
            setValue = Integer.valueOf(value);
          } catch (Throwable e) {
            showInvalidValue(prefix + ':' + name, value, strings[3], strings[0]);
          }
      } 
      else if ((parameterType.isAssignableFrom(short.class)) || (parameterType.isAssignableFrom(Short.class))) {
          try {
            setValue = Short.valueOf(value);
          } catch (Throwable e) {
            showInvalidValue(prefix + ':' + name, value, strings[30], strings[0]);
          }
      } 
      else if ((parameterType.isAssignableFrom(byte.class)) || (parameterType.isAssignableFrom(Byte.class))) {
          try {
            setValue = Byte.valueOf(value);
          } catch (Throwable e) {
            showInvalidValue(prefix + ':' + name, value, strings[28], strings[0]);
          }
      } 
      else if ((parameterType.isAssignableFrom(double.class)) || (parameterType.isAssignableFrom(Double.class))) {
          try {
            setValue = Double.valueOf(value);
          } catch (Throwable e) {
            showInvalidValue(prefix + ':' + name, value, strings[24], strings[0]);
          }
      } 
      else if ((parameterType.isAssignableFrom(float.class)) || (parameterType.isAssignableFrom(Float.class))) {
          try {
            setValue = Float.valueOf(value);
          } catch (Throwable e) {
            showInvalidValue(prefix + ':' + name, value, strings[26], strings[0]);
          }
      }
      // Runs the chosen setter; any exception it throws is handled below with the name, value and
      // dialog ID.
      method.invoke(invocator, new Object[] { setValue });
    } catch (Throwable e) {
      ErrorLogger.handleError(strings[22], MessageFormat.format(t.a(strings[29]), new Object[] { name, value, dialogID }), e);
    }
  }

  public Map getPropertiesCopy()
  {
    // Returns a read-only view, not a copy, so later changes to the store show through it.
    return Collections.unmodifiableMap(this.properties);
  }
  
  private static char[] toXorChars(String _in) {
	      char[] in = _in.toCharArray();
	      if (in.length < 2) {
	           in[0] ^= 0x46;
	      }
	      return in;
	 }
	      
    /**
     * XORs each character in place with a key that cycles through five values by index; for
     * example, index 7 gives 7 % 5 = 2 and so key 0x0B.
     */
    private static String fromXorChars(char[] in) {
            for (int idx = 0; idx < in.length; ++idx) {
                 int key = 0;
                 switch (idx % 5) {
                 case 0:
                      key = 0x7F;
                      break;
                 case 1:
                      key = 0x19;
                      break;
                 case 2:
                      key = 0x0B;
                      break;
                 case 3:
                      key = 0x18;
                      break;
                 default:
                      key = 0x46;
                      break;
                 }
                 in[idx] = (char)(in[idx] ^ key);
            }
       // Interning lets equal results share one String instance.
       return new String(in).intern();
      }
}
