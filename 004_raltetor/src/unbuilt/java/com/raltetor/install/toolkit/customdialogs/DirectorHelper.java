/*
 * Static facade that forwards property, dialog, view, listener and error calls to the shared
 * BoundProperties.boundProperties instance, to RichUIDialog and to ErrorLogger. init sets the
 * director flag on the shared properties and initializes ErrorLogger; no other method here calls
 * it. Most wrappers catch any Throwable, pass it to interceptError and return a fallback such as
 * null or -1. Overloads without a specifier pass NO_PROPERTY_SPECIFIER, and those taking parallel
 * name and value arrays first pair them into a map through getPropertiesMap.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.View;

/**
 * Static facade over the toolkit's dialog, property and error-logging classes.
 */
public class DirectorHelper {

	/**
	 * Undoes the XOR masking applied to the string constants below.
	 */
	private static String decode(String _key){
		// Each character is XORed with a key character chosen by its index modulo 5, so the key
		// repeats every five characters; for example, index 7 gives 7 % 5 = 2 and uses the third
		// key character.
		char[] ak=_key.toCharArray();
		for(int i=0; i<ak.length; i++)
			ak[i]^=(i%5==0?('e'):i%5==1?('6'):i%5==2?('7'):i%5==3?('u'):('('));
		// Interning makes equal decoded constants share one String instance.
		return new String(ak).intern();
	}
	
	/**
	 * Each constant is decoded once, when the class is initialized.
	 */
	public static final String VERSION = decode(""),

	/**
	 * Property names
	 */
	PROPERTY_COMMAND_RESULT=decode(""),	
	PROPERTY_TITLE=decode(""),
	PROPERTY_HEADER=decode(""),	
	PROPERTY_BTN_SET=decode(""),
	PROPERTY_BTN_SET_FOCUS=decode(""),	
	PROPERTY_PREFERRED_WIDTH=decode(""),
	PROPERTY_PREFERRED_HEIGHT=decode(""),	
	PROPERTY_MAXIMUM_WIDTH=decode(""),
	PROPERTY_MINIMUM_WIDTH=decode(""),	
	PROPERTY_MAXIMUM_HEIGHT=decode(""),
	PROPERTY_MINIMUM_HEIGHT=decode(""),	
	PROPERTY_WIZARD=decode(""),
	PROPERTY_UNATTENDED=decode(""),
	PROPERTY_DIALOG_ID=decode(""),
	PROPERTY_UNRESIZABLE=decode(""),
	PROPERTY_NO_ASPECT_RATIO=decode(""),
	PROPERTY_FORCE_PAGE_REPACKING=decode(""),
	PROPERTY_TIMEOUT=decode(""),
	PROPERTY_ICON=decode(""), 
	PROPERTY_UPDATED_PROPERTIES=decode(""),
	PROPERTY_USED_PROPERTIES=decode(""),
	PROPERTY_AUTHUR=decode(""),
	PROPERTY_COPYRIGHT=decode(""),
	PROPERTY_DATE_OF_LAST_MODIFICATION=decode(""),
	PROPERTY_JRE_VERSION=decode(""),
	PROPERTY_CODELET_NAME=decode(""),
	PROPERTY_DETAILED_STACK_TRACE=decode("");

	/**
	 * Push-button flags
	 */	
	public static final int BUTTONS_COUNT=16,
	BTN_OK=1,
	BTN_BACK=2,
	BTN_NEXT=4,
	BTN_YES=8,
	BTN_NO=16,
	BTN_INSTALL=32,
	BTN_CANCEL=64,
	BTN_DONE=128,
	BTN_FINISH=256,
	BTN_SAVE=512,
	BTN_DISAGREE=1024,
	BTN_AGREE=2048,
	BTN_LICENSE=4096,
	BTN_MODIFY=8192,
	BTN_HELP=16384,
	BTN_SKIP=32768,
	
	/**
	 * This is the set of specifiers used by the setProperty* methods!
	 */
	NO_PROPERTY_SPECIFIER=0,
	TEMPORARY_PROPERTY_SPECIFIER=1,
	PERSISTENT_PROPERTY_SPECIFIER=2,
	SYSTEM_PROPERTY_SPECIFIER=3,
	ACTIVE_PROPERTY_SPECIFIER=4;
	
    /**
     * Holds the instance made by the last init call, and each init replaces it; all the instance's
     * work happens in its constructor.
     */
    private static DirectorHelper directorHelper; 
        
    /**
     * Same as init(true, true).
     */
    public static void init(){
    	init(true);
    }
    
    /**
     * The one flag drives both settings, so director mode also turns on error catching.
     */
    public static void init(boolean isDirector){
    	directorHelper = new DirectorHelper(isDirector, isDirector);
    }

    public static void init(boolean isDirector, boolean catchErrors){
    	directorHelper = new DirectorHelper(isDirector, catchErrors);
    }
        
    /**
     * No instance state is kept; construction only sets the director flag on the shared properties
     * object and initializes ErrorLogger.
     */
    private DirectorHelper(boolean isDirector, boolean catchErrors){
    	BoundProperties.boundProperties.isDirector = isDirector;
    	ErrorLogger.init(catchErrors);
    }
       
    static class incorrectPropertyArgumentsException extends Exception {
	}
	
    /**
     * Pairs _pn[i] with _pv[i]; a duplicate name keeps its last value, so {"a","a"} with {"1","2"}
     * yields a=2. Null arrays or unequal lengths throw, which the catch below passes to
     * interceptError, and null is returned.
     */
    private static HashMap getPropertiesMap(String[] _pn, String[] _pv)throws incorrectPropertyArgumentsException{
    	try{
	        if(_pn==null || _pv==null || _pn.length != _pv.length)throw new incorrectPropertyArgumentsException();
	        HashMap map = new HashMap();
	        for(int i=0;i<_pn.length;i++) map.put(_pn[i],_pv[i]);        
	        return map;
    	}catch(Throwable th){interceptError(th);}
    	return null;
    }

    /**
     * Wraps the single pair in one-element arrays; any failure is intercepted rather than thrown.
     */
    public static void setProperty(String name, String value, int specifier){
    	try{
    		setProperties(new String[]{name}, new String[]{value}, specifier);	
    	}catch(Exception e){interceptError(e);}    		
    }

    public static void setProperty(String name, String value){
    	setProperty(name, value, NO_PROPERTY_SPECIFIER);
    }
    
    /**
     * A null map from getPropertiesMap is passed straight on to the shared properties object.
     */
    public static void setProperties(String[] _pn, String[] _pv, int specifier)throws incorrectPropertyArgumentsException{
    	setProperties(getPropertiesMap(_pn,_pv), specifier);
    }

    public static void setProperties(String[] _pn, String[] _pv)throws incorrectPropertyArgumentsException{
    	setProperties(_pn, _pv, NO_PROPERTY_SPECIFIER);
    }

    public static void setProperties(HashMap map, int specifier){
    	try{
            BoundProperties.boundProperties.setProperties(map,specifier);
    	}catch(Throwable th){interceptError(th);}        
    }

    public static void setProperties(HashMap map){
    	setProperties(map, NO_PROPERTY_SPECIFIER);
    }
            
    /**
     * The no-argument overload passes false.
     */
    public static void clearProperties(boolean removeDirectorDefinedProperties){
    	try{
            BoundProperties.boundProperties.clear(removeDirectorDefinedProperties);
    	}catch(Throwable th){interceptError(th);}
    }
        
    public static void clearProperties(){
    	clearProperties(false);
    }
    
    public static void unsetProperties(String[] propertiesToUnset, int specifier){
    	try{
	        BoundProperties.boundProperties.unsetProperties(propertiesToUnset,specifier);
    	}catch(Throwable th){interceptError(th);}        
    }
    
    public static void unsetProperties(String[] propertiesToUnset){
    	unsetProperties(propertiesToUnset, NO_PROPERTY_SPECIFIER);
    }
    
    /**
     * A null result can come either from BoundProperties or from an intercepted error.
     */
    public static String[] getPropertyNames(){
    	try{
    		return BoundProperties.boundProperties.getPropertyNames();
    	}catch(Throwable th){interceptError(th);}
    	return null; 
    }
    
    public static String[] getUniquePropertyNames(){
    	try{
    		return BoundProperties.boundProperties.getUniquePropertyNames();
    	}catch(Throwable th){interceptError(th);}
    	return null;   	
    }
    
    /**
     * Null is also returned when the lookup throws, so null does not by itself mean the property
     * is unset.
     */
    public static String getProperty(String name){
    	try{
	        return BoundProperties.boundProperties.lookupProperty(name);
    	}catch(Throwable th){interceptError(th);}
    	return null;
    }
            
    /**
     * -1 is returned when RichUIDialog throws, after the error has been intercepted.
     */
    public static int showDialog(String dialogID){
    	try{
    		return RichUIDialog.showDialog(dialogID);
    	}catch(Throwable th){interceptError(th);}
    	return -1;
    }

    /**
     * Unlike the other overloads this has no catch, so failures in setting the properties or
     * showing the panel reach the caller; the properties are stored with the temporary specifier
     * before the panel is shown.
     */
    public static int showDialog(JPanel dialogPanel, HashMap properties){
    	BoundProperties.boundProperties.setProperties(properties,TEMPORARY_PROPERTY_SPECIFIER);
    	return RichUIDialog.showDialog(dialogPanel);           
    }

    /**
     * Invalid arrays make getPropertiesMap return null, and that null map is still passed on to
     * showDialog(String, HashMap).
     */
    public static int showDialog(String _pid, String[] _pn, String[] _pv)throws incorrectPropertyArgumentsException{
    	return showDialog(_pid, getPropertiesMap(_pn,_pv));
    }
    
    /**
     * A failure while storing the temporary properties is intercepted, and the dialog is still
     * shown afterward.
     */
    public static int showDialog(String id, HashMap properties){
    	try{
            BoundProperties.boundProperties.setProperties(properties,TEMPORARY_PROPERTY_SPECIFIER);
    	}catch(Throwable th){interceptError(th);}
        return showDialog(id);
    }
    
    public static String getButtonName(int which){
    	return RichUIDialog.getButtonName(which);
    }

    /**
     * Passes -1 and true to RichUIDialog.dismiss.
     */
    public static void dismiss(){
    	try{
    		RichUIDialog.dismiss(-1, true);
    	}catch(Throwable th){interceptError(th);}
    }
    
    /**
     * Not wrapped in a catch; reads the updated-properties value and splits it into an array.
     */
    public static String[] getUpdatedProperties(){
    	return BoundProperties.boundProperties.lookupProperty(PROPERTY_UPDATED_PROPERTIES).split("");
    }
    
    public static View getView(String id){
    	try{
    		return RichUIDialog.getView(id);
    	}catch(Throwable th){interceptError(th);}
    	return null;
    }
    
    public static void addPagePropertyListener(PropertyChangeListener listener){
    	try{
    		RichUIDialog.addPagePropertyListener(listener);
    	}catch(Throwable th){interceptError(th);}
    }
    
    public static void removePagePropertyListener(PropertyChangeListener listener){
    	try{
    		RichUIDialog.removePagePropertyListener(listener);
    	}catch(Throwable th){interceptError(th);}
    }
  
    /**
     * The hyperlink listener methods forward without a catch, so errors reach the caller.
     */
    public static void addHyperlinkListener(HyperlinkListener listener){
   		RichUIDialog.addHyperlinkListener(listener);
   	}
    
    public static void removeHyperlinkListener(HyperlinkListener listener){
   		RichUIDialog.removeHyperlinkListener(listener);
   	}
     
    /**
     * Every catch block in this class ends here, which hands the error to ErrorLogger.
     */
    public static void interceptError(Throwable exception){
    	ErrorLogger.interceptError(exception);
    }

    /**
     * Forwards the busy flag to RichUIDialog without catching errors.
     */
    public static void busy(boolean busy){
    	RichUIDialog.busy(busy);
    }
    
    /**
     * Forwards stopAnimation to RichUIDialog.getWindow without catching errors.
     */
    public static Window getWindow(boolean stopAnimation){
    	return RichUIDialog.getWindow(stopAnimation);
    }
    
    public static Window getWindow(){
    	return RichUIDialog.getWindow();
    }
    
    public static View getRootView(){
    	try{
    		return RichUIDialog.getRootView();
    	}catch(Throwable e){interceptError(e);}
    	return null;
    }

    /**
     * The cls argument fixes the return type; null is returned when the lookup throws.
     */
    public static <T> T getComponent(String field, Class<T> cls){
    	try{
    		return RichUIDialog.getComponent(field, cls);
    	}catch(Throwable e){interceptError(e);}
    	return null;
    }
    
	/**
	 * Goes to ErrorLogger.handleError, a separate path from interceptError.
	 */
	public static void handleError(Throwable e){
		ErrorLogger.handleError(e);
	}
    
 }
