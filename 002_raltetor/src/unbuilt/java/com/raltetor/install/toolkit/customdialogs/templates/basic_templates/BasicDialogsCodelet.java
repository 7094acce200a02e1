/*
 * Turns a dialog's project properties into the display properties its page reads. It also provides
 * helpers that subclasses use to spread caret-separated lists into numbered item properties.
 * preLoad applies defaults for page repacking and wizard mode, rewrites prompt escapes as HTML,
 * splits the preferred size and maps the browse flag, then applies the whole batch at once. The
 * helpers build keys of the form name.#N.param, so subclass doDismiss methods can read the same
 * items back.
 */
package com.raltetor.install.toolkit.customdialogs.templates.basic_templates;

import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.ErrorLogger;
import com.raltetor.install.toolkit.customdialogs.RichUIDialog;
import com.raltetor.install.toolkit.customdialogs.TK_CodeletAdapter;
import com.raltetor.install.toolkit.customdialogs.TK_FileReader;

import java.net.URL;
import java.util.HashMap;

public class BasicDialogsCodelet extends TK_CodeletAdapter
{
  public static final String TK_SIZE_ARG = "preferredSize";
  public static final String TK_SHOW_BROWSE = "showBrowse";

  public static final String TK_ITERATIONS_SELECTIONS = "selections";
  public static final String TK_ITERATIONS_SELECTION = "selection";
  public static final String TK_ITERATIONS_TEXT = "titles";
  public static final String TK_ITERATIONS_INSTRUCTIONS = "instructions";
  public static final String TK_ITERATIONS_ICONS = "icons";


  public void preLoad()
  {
    // Collects every property to set so they are applied in one setProperties call at the end.
    HashMap props = new HashMap();
    //Defaults overridden by Project-Specific parameter setings.
    if (DirectorHelper.getProperty(".forcePageRepacking").length() == 0)
    {
      props.put(".forcePageRepacking", "true");
    }
    if (DirectorHelper.getProperty(".wizard").length() == 0)
    {
      props.put(".wizard", "false");
    }
    String[] spreadProperties = DirectorHelper.getUniquePropertyNames();
    for (int i = 0; i < spreadProperties.length; i++)
    {
      String name = spreadProperties[i];
      String value = DirectorHelper.getProperty(name);
      // Names whose value comes back null are skipped, so the string operations below never
      // receive null.
      if (value == null)
      {
        continue;
      }
      // Prompt texts get their escaped line breaks and tabs turned into HTML
      if (name.equals("messagePrompt") ||
          name.equals("eulaPrompt"))
      {
        value = value.replaceAll("\\\\n", "<br>");
        // Each escaped tab becomes eight non-breaking spaces, because plain runs of spaces
        // collapse to one in HTML.
        value = value.replaceAll("\\\\t", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        props.put(name, value);
      }
      if ( name.equals(TK_SIZE_ARG) )
      {
        setPreferredWidthHeight(props, value);
      } else if ( name.equals(TK_SHOW_BROWSE) ) {
        // Only the exact value "1" shows the file browser; "true", "0" or anything else gives
        // "false".
        final Boolean showBrowse = new Boolean((value.equals("1")));
        props.put("fileBrowser" + ":visible",
                showBrowse != null && showBrowse.booleanValue() ? "true" : "false");
      }
    }
    DirectorHelper.setProperties(props, 4);
  }

  protected static void setPreferredWidthHeight(HashMap props, String value)
  {
    if (value != null && value.length() > 0)
    {
      // The size is written as width^height, so "640^480" sets width 640 and height 480. Both
      // "640" and "640^" split into one piece, because split drops the trailing empty piece, so
      // either is logged as TKD013 and no size is set.
      String[] size = value.split("\\^");
      if (size != null && size.length == 2)
      {
        props.put(".preferredWidth",  size[0]);
        props.put(".preferredHeight", size[1]);
      } else {
        ErrorLogger.logError("TKD013", "Invalid dialog size definition '" +
                value + "'. Correct format: \"<preferredWidth>^<preferredHeight>\"");
      }
    }
  }

  /**
   * Writes each non-empty value under iteratorName.#N.param, with N counting from 1. Null or empty
   * entries set nothing but still use up their number, so ("radiogroup", {"A","","C"},
   * "title:text") sets only #1 and #3.
   */
  protected static void setIterationsProperties(String iteratorName, HashMap props, String[] values, String param)
  {
    for (int idx = 0; idx < values.length; idx++)
    {
      String val = values[idx];
      if (val != null && val.length() > 0)
      {
        props.put(new StringBuffer(iteratorName).append(".")
                .append("#").append(idx+1).append(".")
                .append(param).toString(), val);
      }
    }
  }

  protected void setTitles(String iteratorName, String titles, HashMap props)
  {
    String[] titlesArray = titles.split("\\^");
    setIterationsProperties(iteratorName, props, titlesArray, "title:text");
    // The count is the number of caret pieces, empty ones included, so "A^^C" gives count 3 even
    // though only two titles are set.
    props.put(new StringBuffer().append(iteratorName).append(".count").toString(), 
            new StringBuffer().append(titlesArray.length).append("").toString());
  }

  protected void setIcons(String iteratorName, String icons, HashMap props)
  {
    if (icons == null)
    {
      return;
    }
    String[] iconsArray = icons.split("\\^");
    setIterationsProperties(iteratorName, props, iconsArray, "icon");
  }

  /**
   * If the text names an existing resource, the file is read and split into one instruction per
   * CRLF-separated line; otherwise the text itself is split on carets. Returns the file contents
   * when a file was read, the unchanged text otherwise, and null for null input.
   */
  protected String setInstructions(String iteratorName, String instructions, HashMap props)
  {
    if (instructions == null)
    {
      return instructions;
    }
    String[] instructionsArray = null;
    String fileName = instructions;
    URL url = RichUIDialog.getExistingResource(fileName);
    if (url != null)
    {
      instructions = TK_FileReader.getFileContents(url);
      if (instructions != null)
      {
        instructionsArray = instructions.split("\\r\\n");
      }
    }
    if (instructionsArray == null)
    {
      instructionsArray = instructions.split("\\^");
    }
    setIterationsProperties(iteratorName, props, instructionsArray, "instructions");

    return instructions;
  }

}
