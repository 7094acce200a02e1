/*
 * Static facade over the shared bound-property store, the rich dialog class and the error logger.
 * init records on the store whether the caller acts as the director and sets up error logging.
 * Most methods wrap one call in a try block that hands any Throwable to interceptError and then
 * returns a neutral value, null or -1, instead of throwing. A few, such as busy, getWindow and
 * getUpdatedProperties, are not wrapped. Property writes can carry a scope specifier that is
 * passed unchanged to the store.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.text.View;

public class DirectorHelper {

	/**
	 * Names of well-known entries in the shared property store, such as the last command's result
	 * and the list of updated properties; each starts with a dot.
	 */
	public static final String PROPERTY_COMMAND_RESULT = ".commandResult";
	public static final String PROPERTY_TITLE = ".title";
	public static final String PROPERTY_HEADER = ".header";
	public static final String PROPERTY_BTN_SET = ".btnSet";
	public static final String PROPERTY_BTN_SET_FOCUS = ".btnSetFocus";
	public static final String PROPERTY_PREFERRED_WIDTH = ".preferredWidth";
	public static final String PROPERTY_PREFERRED_HEIGHT = ".preferredHeight";
	public static final String PROPERTY_MAXIMUM_WIDTH = ".maximumWidth";
	public static final String PROPERTY_MINIMUM_WIDTH = ".minimumWidth";
	public static final String PROPERTY_MAXIMUM_HEIGHT = ".maximumHeight";
	public static final String PROPERTY_MINIMUM_HEIGHT = ".minimumHeight";
	public static final String PROPERTY_WIZARD = ".wizard";
	public static final String PROPERTY_UNATTENDED = ".unattended";
	public static final String PROPERTY_DIALOG_ID = ".dialogID";
	public static final String PROPERTY_UNRESIZABLE = ".unresizable";
	public static final String PROPERTY_NO_ASPECT_RATIO = ".noAspectRatio";
	public static final String PROPERTY_FORCE_PAGE_REPACKING = ".forcePageRepacking";
	public static final String PROPERTY_TIMEOUT = ".timeout";
	public static final String PROPERTY_ICON = ".icon";
	public static final String PROPERTY_UPDATED_PROPERTIES = ".updatedProperties";

	public static final String PROPERTY_AUTHUR = ".author";
	public static final String PROPERTY_COPYRIGHT = ".copyright";
	public static final String PROPERTY_DATE_OF_LAST_MODIFICATION = ".dateofLastModification";
	public static final String PROPERTY_JRE_VERSION = ".jreVersion";
	public static final String PROPERTY_CODELET_NAME = ".codeletName";
	public static final String PROPERTY_DETAILED_STACK_TRACE = ".detailedStackTrace";

	/**
	 * Matches the twelve BTN_ flags below, each a distinct bit, so a button set is their bitwise
	 * OR; for example BTN_BACK | BTN_NEXT | BTN_CANCEL is 0x46.
	 */
	public static final int BUTTONS_COUNT = 12;

	public static final int BTN_OK = 0x1;
	public static final int BTN_BACK = 0x2;
	public static final int BTN_NEXT = 0x4;
	public static final int BTN_YES = 0x8;
	public static final int BTN_NO = 0x10;
	public static final int BTN_INSTALL = 0x20;
	public static final int BTN_CANCEL = 0x40;
	public static final int BTN_DONE = 0x80;
	public static final int BTN_FINISH = 0x100;
	public static final int BTN_SAVE = 0x200;
	public static final int BTN_DISAGREE = 0x400;
	public static final int BTN_AGREE = 0x800;

	/**
	 * Scope codes handed unchanged to the property store; 0 means no scope was named.
	 */
	public static final int NO_PROPERTY_SPECIFIER = 0;
	public static final int TEMPORARY_PROPERTY_SPECIFIER = 1;
	public static final int PERSISTENT_PROPERTY_SPECIFIER = 2;
	public static final int SYSTEM_PROPERTY_SPECIFIER = 3;
	public static final int ACTIVE_PROPERTY_SPECIFIER = 4;
	
	private static DirectorHelper directorHelper;

	/**
	 * Thrown by getPropertiesMap when either array is null or the two differ in length.
	 */
	static class incorrectPropertyArgumentsException extends Exception {}

	/**
	 * Both effects are global: the flag lands on the one shared store and the logger is
	 * reinitialised, so a later init overrides an earlier one.
	 */
	private DirectorHelper(
			boolean isDirector, 
			boolean logErrors)
	{
		BoundProperties.boundProperties.isDirector = isDirector;
		ErrorLogger.init(logErrors);
	}
	
	public static void init() {
		init(true);
	}
	
	/**
	 * One flag serves both roles, so a non-director caller also gets logging turned off.
	 */
	public static void init(boolean isDirector) {
		init(isDirector, isDirector);
	}
	
	public static void init(
			boolean isDirector, 
			boolean logErrors)
	{
		directorHelper = new DirectorHelper(isDirector, logErrors);
	}
	
	/**
	 * Pairs names with values by index; a repeated name keeps its last value, so names {"a","a"}
	 * with values {"1","2"} give a=2. The bad-arguments exception is thrown inside the try, so it
	 * reaches interceptError like any other failure, after which null is returned.
	 */
	private static HashMap getPropertiesMap(String[] propertyNames, String[] propertyValues)
			throws incorrectPropertyArgumentsException {
		try {
			if (propertyNames == null || propertyValues == null
					|| propertyNames.length != propertyValues.length)
				throw new incorrectPropertyArgumentsException();
			HashMap ret = new HashMap();
			for (int i = 0; i < propertyNames.length; i++)
				ret.put(propertyNames[i], propertyValues[i]);
			return ret;
		} catch (Throwable e) {
			interceptError(e);
			return null;
		}
	}

	/**
	 * Wraps the single pair in one-element arrays and takes the array path, sharing its argument
	 * checks.
	 */
	public static void setProperty(String propertyName, String propertyValue, int propertySpecifier) {
		try {
			setProperties(
					new String[] {propertyName}, 
					new String[] {propertyValue}, 
					propertySpecifier);
		} catch (Exception e) {
			DirectorHelper.interceptError(e);
		}
	}
		
	public static void setProperty(String propertyName, String propertyValue) {
		setProperty(propertyName, propertyValue, NO_PROPERTY_SPECIFIER);
	}
	
	public static void setProperties(String[] propertyNames, String[] propertyValues,
			int propertySpecifier) throws incorrectPropertyArgumentsException {
		setProperties(getPropertiesMap(propertyNames, propertyValues), propertySpecifier);
	}
	
	public static void setProperties(String[] propertyNames, String[] propertyValues)
			throws incorrectPropertyArgumentsException {
		setProperties(propertyNames, propertyValues, NO_PROPERTY_SPECIFIER);
	}
	
	public static void setProperties(HashMap properties, int propertySpecifier)  {
		try {
			BoundProperties.boundProperties.setProperties(properties, propertySpecifier);
		} catch (Throwable e) {
			interceptError(e);
		}
	}
	
	public static void setProperties(HashMap properties)  {
		setProperties(properties, NO_PROPERTY_SPECIFIER);
	}
	
	public static void clearProperties(boolean clearTK)  {
		try {
			BoundProperties.boundProperties.clear(clearTK);
		} catch (Throwable e) {
			interceptError(e);
		}
	}
	
	public static void clearProperties() {
		clearProperties(false);
	}
	
    public static void unsetProperties(String[] propertyNames, int propertySpecifier) {
    	try {
			BoundProperties.boundProperties.unsetProperties(
					propertyNames, propertySpecifier);
		} catch (Throwable e) {
			interceptError(e);
		}
    }
    
    public static void unsetProperties(String[] propertyNames) {
    	unsetProperties(propertyNames, NO_PROPERTY_SPECIFIER);
    }
	
	    
    public static String[] getPropertyNames() {
    	try {
			return BoundProperties.boundProperties.getPropertyNames();
		} catch (Throwable e) {
			interceptError(e);
			return null;
		}
	}
	
    public static String[] getUniquePropertyNames() {
    	try {
			return BoundProperties.boundProperties.getUniquePropertyNames();
		} catch (Throwable e) {
			interceptError(e);
			return null;
		}
	}
    
    public static String getProperty(String propertyName) {
    	try {
			return BoundProperties.boundProperties.lookupProperty(propertyName);
		} catch (Throwable e) {
			interceptError(e);
			return null;
		}
	}

	/**
	 * Returns the dialog's result code, or -1 once an error has been intercepted.
	 */
	public static int showDialog(String dialogID) {
		try {
			return RichUIDialog.showDialog(dialogID);
		} catch (Throwable e) {
			interceptError(e);
			return -1;
		}
	}
	
	public static int showDialog(String dialogID, String[] propertyNames, String[] propertyValues)
			throws incorrectPropertyArgumentsException {
		return showDialog(dialogID, getPropertiesMap(propertyNames, propertyValues));
	}

	/**
	 * The properties become temporary ones for this dialog; if storing them fails, the error is
	 * logged and the dialog is still shown.
	 */
	public static int showDialog(String dialogID, HashMap properties) {
		try {
			BoundProperties.boundProperties.setProperties(properties, TEMPORARY_PROPERTY_SPECIFIER);
		} catch (Throwable e) {
			interceptError(e);
		}
        return showDialog(dialogID);
	}

	/**
	 * Shows a Java panel as the dialog page, with the same temporary properties as a template.
	 */
	public static int showDialog(JPanel dialogPanel, HashMap properties) {
		// Unlike the template form, a failure while storing the properties skips the dialog and
		// returns -1.
		try {
			BoundProperties.boundProperties.setProperties(properties, TEMPORARY_PROPERTY_SPECIFIER);
			return RichUIDialog.showDialog(dialogPanel);
		} catch (Throwable e) {
			interceptError(e);
			return -1;
		}
	}
	
	public static void dismiss() {
		try {
			RichUIDialog.dismiss(true);
		} catch (Throwable e) {
			interceptError(e);
		}
	}
	
	public static String[] getUpdatedProperties() {
		// Splits the comma list stored under the updated-properties key, so "a,b" gives {"a","b"}
		// and an empty value gives one empty string; errors here are not intercepted.
		return BoundProperties.boundProperties.lookupProperty(PROPERTY_UPDATED_PROPERTIES).split(",");
	}
	
	public static View getView(String viewName) {
		try {
			return RichUIDialog.getView(viewName);
		} catch (Throwable e) {
			interceptError(e);
			return null;
		}
	}
	
    public static void addPagePropertyListener(PropertyChangeListener listener) {
		try {
			RichUIDialog.addPagePropertyListener(listener);
		} catch (Throwable e) {
			interceptError(e);
		}
    }

    public static void removePagePropertyListener(PropertyChangeListener listener) {
		try {
			RichUIDialog.removePagePropertyListener(listener);
		} catch (Throwable e) {
			interceptError(e);
		}
    }
    
    /**
     * Every wrapped call in this class routes its failures here, so error handling for the whole
     * facade is decided by ErrorLogger.interceptError.
     */
    public static void interceptError(Throwable e) {
    	ErrorLogger.interceptError(e);
    }
    
    /**
     * busy and getWindow call through without a try block, so their exceptions reach the caller.
     */
    public static void busy(boolean busy) {
    	RichUIDialog.busy(busy);
    }

    public static Window getWindow(boolean detach) {
    	return RichUIDialog.getWindow(detach);
    }

    public static <T> T getComponent(String viewName, Class<T> componentClass) {
    	try {
    		return RichUIDialog.getComponent(viewName, componentClass);
    	} catch (Throwable e) {
    		interceptError(e);
    		return null;
    	}
    }
}
