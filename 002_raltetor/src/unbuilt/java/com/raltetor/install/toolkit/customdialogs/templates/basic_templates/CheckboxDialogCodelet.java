/*
 * Fills a checkbox dialog from project properties and writes the user's choices back. preLoad maps
 * the selections digit string, titles, instructions and icons onto numbered checkboxgroup items
 * and applies them. It then runs the base class preLoad for the shared defaults. doDismiss
 * rebuilds the digit string from the checked states, using the item count that setTitles stored.
 */
package com.raltetor.install.toolkit.customdialogs.templates.basic_templates;

import com.raltetor.install.toolkit.customdialogs.BoundProperties;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

public class CheckboxDialogCodelet extends BasicDialogsCodelet
{
  public void preLoad()
  {
    HashMap props = new HashMap();
    String iteratorName = "checkboxgroup";

    String[] spreadProperties = DirectorHelper.getUniquePropertyNames();
    for (int i = 0; i < spreadProperties.length; i++)
    {
      String propName = spreadProperties[i];
      String propValue = DirectorHelper.getProperty(propName);
      if (propName.equals(TK_ITERATIONS_SELECTIONS))
      {
        if (propValue != null)
        {
          // One flag per character: "101" checks items 1 and 3 and leaves item 2 unchecked.
          final String[] selectionsArray = new String[propValue.length()];
          for (int idx = 0; idx < selectionsArray.length; idx++)
          {
            char ch = propValue.charAt(idx);
            selectionsArray[idx] = (ch=='1') ? "true" : "false";
            // Characters other than '1' and '0' are still stored as unchecked, and each such
            // character logs TKD014.
            if ((ch!='1')&&(ch!='0'))
            {
            	ErrorLogger.logError("TKD014",
	                  "You have entered invalid integer to represent "+
	                  "boolean propertyValue , please type '1' for true or '0' for false");
            }
          }
          setIterationsProperties(iteratorName, props, selectionsArray, "checked");
        }
      } else if (propName.equals(TK_ITERATIONS_TEXT))
      {
          setTitles(iteratorName, propValue, props);
      } else if (propName.equals(TK_ITERATIONS_INSTRUCTIONS))
      {
          setInstructions(iteratorName, propValue, props);
      } else if (propName.equals(TK_ITERATIONS_ICONS))
      {
          setIcons(iteratorName, propValue, props);
      }
    }
    DirectorHelper.setProperties(props, 4);

    super.preLoad();
  }

  public boolean doDismiss(int buttonPushed, Map initialVars, Map resultVars)
  {
    try{
	    String boolString = "";
	    // Reads the count stored under checkboxgroup.count in initialVars, which setTitles fills
	    // from the number of caret-separated titles.
	    int count = new BoundProperties(initialVars).lookupIntProperty(
	        new StringBuffer().append("checkboxgroup").append(".count").toString());
	    for(int i = 0; i < count; i++)
	    {
	      Object val = resultVars.get(
	            new StringBuffer().append("checkboxgroup").append(".#")
	            .append(i + 1).append(".checked").toString());
	        // A missing value or any value other than "true" counts as unchecked, so the string
	        // stays exactly count characters long.
	        boolString += ((val != null) && val.toString().equalsIgnoreCase("true")) ? '1' : '0';
	    }
	    resultVars.put(BasicDialogsCodelet.TK_ITERATIONS_SELECTIONS, boolString);
  	} catch (Throwable th) {
  		ErrorLogger.handleError("TKD033",
            "Unexpected error while saving Checkbox Dialog result", th);
  	}
    return true;
  }
}
