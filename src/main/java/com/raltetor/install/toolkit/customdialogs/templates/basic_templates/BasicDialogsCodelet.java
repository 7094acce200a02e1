package com.raltetor.install.toolkit.customdialogs.templates.basic_templates;

import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.ErrorLogger;
import com.raltetor.install.toolkit.customdialogs.RichUIDialog;
import com.raltetor.install.toolkit.customdialogs.TK_CodeletAdapter;
import com.raltetor.install.toolkit.customdialogs.TK_FileReader;

import java.net.URL;
import java.util.HashMap;

/**
 * Contains methods that are shared among other codelets.
 * Other codelets should subclass BasicDialogsCodelet and use its methods.
 */
public class BasicDialogsCodelet extends TK_CodeletAdapter {
    /**
     * Constant indicating the property name of the preferred size for the dialog.
     */
    public static final String TK_SIZE_ARG = "preferredSize";

    /**
     * Constant indicating the property name that controls whether the file browser is visible.
     */
    public static final String TK_SHOW_BROWSE = "showBrowse";

    /**
     * This property name is used by many TK templates, so it is defined in this codelet
     * for convenience purposes.
     */
    public static final String TK_ITERATIONS_SELECTIONS = "selections";

    /**
     * This property name is used by many TK templates, so it is defined in this codelet
     * for convenience purposes.
     */
    public static final String TK_ITERATIONS_SELECTION = "selection";

    /**
     * This property name is used by many TK templates, so it is defined in this codelet
     * for convenience purposes.
     */
    public static final String TK_ITERATIONS_TEXT = "titles";

    /**
     * This property name is used by many TK templates, so it is defined in this codelet
     * for convenience purposes.
     */
    public static final String TK_ITERATIONS_INSTRUCTIONS = "instructions";

    /**
     * This property name is used by many TK templates, so it is defined in this codelet
     * for convenience purposes.
     */
    public static final String TK_ITERATIONS_ICONS = "icons";

    /**
     * This method reads the propertyValue passed to the TK install tool when creating template
     * and processes them before the template file is started. If a property is not in
     * the recognized list, it is simple ignored.
     */
    public void preLoad() {
        HashMap props = new HashMap();

        // by default force page repacking (if not set previously)
        if(DirectorHelper.getProperty(".forcePageRepacking").length() == 0) {
            props.put(".forcePageRepacking", "true");
        }

        // set wizard to be false by default
        if(DirectorHelper.getProperty(".wizard").length() == 0) {
            props.put(".wizard", "false");
        }

            // convert escaped chars in the prompt properties
        String[] propNames = DirectorHelper.getUniquePropertyNames();
        for(int i = 0; i < propNames.length; i++) {
            String name = propNames[i];
            String val = DirectorHelper.getProperty(name);

            if(val != null) {
                // convert escaped \n and \t into their html equivalents
                if(name.equals("messagePrompt") || name.equals("eulaPrompt")) {
                    // Each escaped "\n" in the raw value becomes an HTML line break and each
                    // escaped "\t" becomes eight non-breaking spaces, so "a\\nb" is shown as
                    // "a<br>b". The regex "\\\\n" matches a literal backslash followed by n, not a
                    // real newline.
                    props.put(name, val.replaceAll("\\\\n", "<br>").replaceAll("\\\\t", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"));
                } else if(name.equals(BasicDialogsCodelet.TK_SIZE_ARG)){
                    setPreferredWidthHeight(props, val);
                } else if(name.equals(BasicDialogsCodelet.TK_SHOW_BROWSE)) {
                    // Only the exact string "1" turns the browser on; "true", "yes" or " 1" all
                    // give "false".
                    Boolean showBrowse = new Boolean(val.equals("1"));
                    props.put("fileBrowser:visible", (showBrowse != null && showBrowse.booleanValue() ? "true" : "false"));
                }
            }
        }// for

        // All collected values are applied in one call after the loop, so nothing is set while the
        // property names are still being read.
        DirectorHelper.setProperties(props, 4);

    } // preLoad()

    /**
     * Helper method used by subclasses to set the preferred dialog size position.
     * @param props
     * @param sizeValue
     */
    protected static void setPreferredWidthHeight(HashMap props, String sizeValue) {
         if(sizeValue != null && sizeValue.length() > 0) {
            // The size must have exactly one caret, as in "640^480", which gives width "640" and
            // height "480". "640" or "640^480^1" is logged as an error and neither size is set.
            String[] values = sizeValue.split("\\^");
            if(values != null && values.length == 2) {
                props.put(".preferredWidth", values[0]);
                props.put(".preferredHeight", values[1]);
            } else {
                ErrorLogger.logError("TKD013",
                    "Invalid dialog size definition '" + sizeValue + "'. Correct format: \"<preferredWidth>^<preferredHeight>\"");
            }
         }
    }

    /**
     * Puts one property per non-empty value into the given collection, keyed as
     * '[componentNodeName].#[index].[attributeName]' with a one based index.
     * @param props the collection of properties/values that are to be set on this class
     * @param values the value of the property for the components that need to be generated.
     * This is a zero indexed array
     * @param attributeName This is the name of the property on the component that needs to be set.
     */
    protected static void setIterationsProperties(String componentNodeName, HashMap props, String[] values, String attributeName) {
        // A null or empty entry is skipped but still uses up its index, so {"a","","c"} gives keys
        // #1 and #3 and no #2.
        for(int i = 0; i < values.length; i++) {
            String value = values[i];
            if(value != null && value.length() > 0) {
                // every key is unique and takes the following form
                //[key_name].#i.[component_property]
                props.put(componentNodeName + ".#" + (i + 1) + "." + attributeName, value);
            }
        }
    }

    /**
     * This method takes the titles propertyValue and splits them appropriately, replaces into
     * the properties object
     * @param componentNodeName the Director node name for which to set
     * @param titles The string representing the titles propertyValue, seperated by carets.
     * @param props the array of HashMap objects used by Director
     */
    protected void setTitles(String componentNodeName, String titles, HashMap props) {
        // The titles must not be null, because split is called with no check. Callers pass the
        // property value straight through.
        String[] titlesArr = titles.split("\\^");
        setIterationsProperties(componentNodeName, props, titlesArr, "title:text");
        //The rendering on the screen is controlled by the count, we set it here
        props.put(componentNodeName + ".count", titlesArr.length + "");
    }

    /**
     * This method takes the icons propertyValue and splits them appropriately, sets
     * them on the class for Director parsing.
     * @param iconsArrString The string representing the icons propertyValue, seperated by carets.
     * A null value is ignored.
     */
    protected void setIcons(String componentNodeName, String iconsArrString, HashMap props) {
        if(iconsArrString != null) {
            String[] iconsArr = iconsArrString.split("\\^");
            setIterationsProperties(componentNodeName, props, iconsArr, "icon");
        }
    }

    /**
     * This method takes the instruction propertyValue and splits them appropriately, sets
     * them on the class for director parsing.
     * @param instrArrString The string representing the instructions propertyValue, seperated by carets,
     * or the name of a resource holding one instruction per line.
     * @return The instructions string, or the resource contents if a resource was read.
     */
    protected String setInstructions(String componentNodeName, String instrArrString, HashMap props) {

        if(instrArrString != null) {
                // Instructions string can either be a file name or a list of instructions and keys
                // separated by ^
                // Test for a file name first

                String[] instrArr = null;
                // The value is first treated as a resource name, and only if no resource exists is
                // it split on carets. A plain caret list that happens to match a resource name is
                // read as a file.
                URL resURL = RichUIDialog.getExistingResource(instrArrString);
                if(resURL != null) {
                    String contents =
                        TK_FileReader.getFileContents(resURL);
                    // When a resource was found, the return value is the file contents, or null if
                    // the file could not be read. In the null case the split below runs on null
                    // and throws.
                    instrArrString = contents;
                    if(contents != null) {
                        // File lines must end in CRLF. A file with bare LF endings stays a single
                        // instruction.
                        instrArr = instrArrString.split("\\r\\n");
                    }
                }
                if(instrArr == null) {
                    instrArr = instrArrString.split("\\^");
                }

               setIterationsProperties(componentNodeName, props, instrArr, "instructions");
            }
         return instrArrString;
    }
}
