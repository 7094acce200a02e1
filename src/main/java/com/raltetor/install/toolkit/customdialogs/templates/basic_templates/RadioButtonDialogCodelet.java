package com.raltetor.install.toolkit.customdialogs.templates.basic_templates;

import com.raltetor.install.toolkit.customdialogs.BoundProperties;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Used by installer properties file to integrate the radiobutton dialog UI with the backend codelet class.
 * It takes a String array of propertyValue passed by the installer and sets "radiogroup.count" and sequential groups
 * of "radiogroup.#x.xxxx" properties for use by the UI class.
 *
 */
public class RadioButtonDialogCodelet extends BasicDialogsCodelet {

    public RadioButtonDialogCodelet() {
    }//constructor()
    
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
        HashMap props = new HashMap();
        String[] propNames = DirectorHelper.getUniquePropertyNames();
        for(int i = 0; i < propNames.length; i++) {
            String propertyName = propNames[i];
            String val = DirectorHelper.getProperty(propertyName);
            
            if(propertyName.equals(BasicDialogsCodelet.TK_ITERATIONS_SELECTION)) {
                if(val != null) {
                    //the input is 0 based, the radio button index is 1 based
                    props.put("radioselection", "radiogroup" + ".#" + (Integer.parseInt(val) + 1) + ".radiobutton");
                }
            } else if(propertyName.equals(BasicDialogsCodelet.TK_ITERATIONS_TEXT)) {
                setTitles("radiogroup", val, props);
            } else if(propertyName.equals(BasicDialogsCodelet.TK_ITERATIONS_INSTRUCTIONS)) {
                setInstructions("radiogroup", val,  props);
            } else if(propertyName.equals(BasicDialogsCodelet.TK_ITERATIONS_ICONS)) {
                setIcons("radiogroup", val,  props);
            }
        }//for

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
        // This lookup sits outside the try, so an exception thrown here is not logged by the
        // handler below.
        String selection = new BoundProperties(properties).lookupProperty("radioselection");
        try{
        // With no selection recorded, the "selection" property is left as it is.
        if(selection == null)
            return true;
        //match the .#whatever pattern and replace it with the number 'whatever' only.
        //the input is 1 based, and the result is 0 based
        properties.put(BasicDialogsCodelet.TK_ITERATIONS_SELECTION, Integer.toString(Integer.parseInt(selection.replaceFirst(".*\\.#(\\d+)\\..*", "$1")) - 1));
        }
        catch(Throwable t) {
            ErrorLogger.handleError("TKD032","Unexpected error while saving Radio Dialog result" , t);
            
            }
        // Dismissal always continues, even after a parse error.
        return true;
    }
}
