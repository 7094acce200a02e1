/*
 * Fills a radio-button dialog from project properties and writes the chosen index back. preLoad
 * turns the zero-based selection into the key of the radiogroup item to pre-select. It also
 * spreads titles, instructions and icons as numbered items, then runs the base class preLoad.
 * doDismiss reverses the mapping from that key back to an index.
 */
package com.raltetor.install.toolkit.customdialogs.templates.basic_templates;

import com.raltetor.install.toolkit.customdialogs.BoundProperties;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

public class RadioButtonDialogCodelet extends BasicDialogsCodelet
{
  public void preLoad()
  {
    HashMap props = new HashMap();
    String iteratorName = "radiogroup";

    String[] spreadProperties = DirectorHelper.getUniquePropertyNames();
    for (int i = 0; i < spreadProperties.length; i++)
    {
      String propName = spreadProperties[i];
      String propValue = DirectorHelper.getProperty(propName);
      if (propName.equals(TK_ITERATIONS_SELECTION))
      {
        if (propValue != null)
        {
          // The index is zero-based but items are numbered from 1, so selection "0" stores
          // "radiogroup.#1.radiobutton".
          props.put("radioselection", new StringBuffer()
                  .append(iteratorName).append(".")
                  .append("#").append((Integer.parseInt(propValue) + 1)).append(".")
                  .append("radiobutton").toString());
        }
      } else if (propName.equals(TK_ITERATIONS_TEXT))
      {
          setTitles(iteratorName, propValue, props);
      }  else if (propName.equals(TK_ITERATIONS_INSTRUCTIONS))
      {
          setInstructions(iteratorName, propValue, props);
      }  else if (propName.equals(TK_ITERATIONS_ICONS))
      {
          setIcons(iteratorName, propValue, props);
      }
    }
    DirectorHelper.setProperties(props, 4);

    super.preLoad();
  }

  public boolean doDismiss(int buttonPushed, Map initialVars, Map resultVars)
  {
    final BoundProperties bprops = new BoundProperties(resultVars);
    String radiogrp = bprops.lookupProperty("radioselection");
    
    try{
    	// With no selected button the result map is left unchanged.
    	if(radiogrp == null)
    	{
    		return true;
    	}
	
        // Keeps only the digits after ".#", then subtracts one: "radiogroup.#3.radiobutton"
        // becomes "3" and is saved as selection "2".
        radiogrp = radiogrp.replaceFirst("(.*)\\.#(\\d+)\\.(.*)", "$2");
        resultVars.put(BasicDialogsCodelet.TK_ITERATIONS_SELECTION,
            Integer.toString(Integer.parseInt(radiogrp)-1));
  	} catch (Throwable th) {
  		// Parsing and other failures are logged as TKD032, and the dialog still closes.
  		ErrorLogger.handleError("TKD032",
            "Unexpected error while saving Radio Dialog result", th);
  	}

    return true;
  }

}
