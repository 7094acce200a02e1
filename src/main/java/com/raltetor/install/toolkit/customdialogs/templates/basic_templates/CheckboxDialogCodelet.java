package com.raltetor.install.toolkit.customdialogs.templates.basic_templates;

import com.raltetor.install.toolkit.customdialogs.BoundProperties;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Used by installer properties file to integrate the checkbox dialog UI with the backend codelet class.
 * It takes a String array of propertyValue passed by the installer and sets "checkboxgroup.count" and sequential groups
 * of "checkboxgroup.#x.xxxx" properties for use by the UI class.
 *
 */
public class CheckboxDialogCodelet extends BasicDialogsCodelet {
    public CheckboxDialogCodelet() { }


    /**
     * This method is called by the Director when the hosting template file first becomes
     * element of the active HostTemplate set.  As such, it is called exactly once
     * in the life of a template, after which the codelet will call doSetup before calling
     * bind.
     * Generates the unique properties for this dialog.
     */
    public void preLoad() {
        //Gather all the properties that should be bound by Director to a particular
        //dialog.
        String propertyName = null;
        HashMap props = new HashMap();
        String[] propNames = DirectorHelper.getUniquePropertyNames();
        for(int i = 0; i < propNames.length; i++) {
            propertyName = propNames[i];

            String val = DirectorHelper.getProperty(propertyName);
            if(propertyName.equals(BasicDialogsCodelet.TK_ITERATIONS_SELECTIONS)) {
                if(val != null) {
                    //convert each '1'/'0' character into a "true"/"false" checked value
                    String[] checkboxValues = new String[val.length()];
                    // Each character sets one checkbox by position, so "101" checks boxes #1 and
                    // #3. Any character other than '0' or '1' is logged as an error but still
                    // stored as unchecked.
                    for(int k=0; k<checkboxValues.length; k++) {
                        char c = val.charAt(k);
                        checkboxValues[k] = (c == '1')? "true" : "false";
                        if((c != '0') && (c != '1'))
                        ErrorLogger.logError("TKD014", "You have entered invalid integer to represent boolean propertyValue , please type '1' for true or '0' for false");
                    }
                    setIterationsProperties("checkboxgroup", props, checkboxValues, "checked");
                }
            } else if(propertyName.equals(BasicDialogsCodelet.TK_ITERATIONS_TEXT)) {
                // If "titles" is present but has no value, this passes null and setTitles throws
                // on split.
                setTitles("checkboxgroup", val, props);
            } else if(propertyName.equals(BasicDialogsCodelet.TK_ITERATIONS_INSTRUCTIONS)) {
                setInstructions("checkboxgroup", val, props);
            } else if(propertyName.equals(BasicDialogsCodelet.TK_ITERATIONS_ICONS)) {
                setIcons("checkboxgroup", val, props);
            }
        }//for

        // These per-dialog values are set before super.preLoad() runs, and the base class then
        // adds the shared defaults and prompt conversions in a separate call.
        DirectorHelper.setProperties(props, 4);

        //call the superclass to process common properties
        super.preLoad();

    }//preLoad

     /**
     * This method is called further down in the codelet, after it has matched the
     * UIComponent action.  Here we map the propertyValue of the UI dialog map to a specific,
     * TK compliant property.
     * @param component_id the ID of the component that triggered dismissal
     * @param components the collection of components whose changes are being merged in this dismiss
     * @param properties the String -> String map of properties backing those components
     * @return boolean indicating whether or not to continue the linked-chain dismissal of codelets.
     */
    public boolean doDismiss(int component_id, Map components, Map properties) {
        try{
            String selection = "";
            // The count is read from the bound components, not from the properties map, so it
            // matches the number of rows that were actually rendered.
            int count = new BoundProperties(components).lookupIntProperty("checkboxgroup.count");

            for(int i = 0; i < count; i++) {
                Object value = properties.get("checkboxgroup.#" + (i + 1) + ".checked");
                // Only a value equal to "true" (any case) is written as '1'. A missing or other
                // value is '0', so the result always has exactly count characters, for example
                // "101".
                selection += (value != null && value.toString().equalsIgnoreCase("true")) ?
                    '1' :
                    '0';
            }

            properties.put(BasicDialogsCodelet.TK_ITERATIONS_SELECTIONS, selection);
        }catch(Throwable t) {
            ErrorLogger.handleError("TKD033","Unexpected error while saving Checkbox Dialog result" , t);

        }
        return true;
    }
}
