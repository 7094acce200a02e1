/*
 * Command-line entry point that runs one toolkit command per process. Arguments are unquoted
 * twice, the property file is read, the second argument picks the command, and the file is saved
 * afterwards, so state carries from one run to the next. Commands that produce a value store it
 * under the command-result property, and a later -tk_getCmdResult run prints it.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dispatcher {
	
	/**
	 * regular expression to strip single quotes from input
	 */
	private static final Pattern singleQuotesStripperPattern = Pattern.compile("'(.*)'");

	private Dispatcher() {}
	
	/**
	 * init(false) also turns logging off; any Throwable goes to handleError, and the finally block
	 * exits with status 0 in every case, so outcomes reach callers through the property file and
	 * printed output, not the exit code.
	 */
	public static void main(String argv[]) {	
		DirectorHelper.init(false);
		try {
			processArgs(argv);
			dispatch(argv);
		} catch (Throwable t) {
			ErrorLogger.handleError(t);
		} finally {
			System.exit(0);
		}
	}
	
	/**
	 * Rewrites the array in place: an argument that starts and ends with a single quote loses the
	 * outer pair, so 'a b' becomes a b and 'x'y' becomes x'y.
	 */
	public static void processArgs(String[] argv) {
		for (int i=0;i<argv.length;i++) {
			Matcher m = singleQuotesStripperPattern.matcher(argv[i]);
			if (m.matches()) {
				argv[i] = m.replaceFirst("$1");
			}
		}
	}
	
	
	
	private static void dispatch(String[] args) {

		// At least two arguments are needed; the first is never read here.
		if (args.length < 2)
			ErrorLogger.RichUIError.throwError("TKD001", "Incorrect arguments length");
		stripQuotes(args);
		BoundProperties.boundProperties.readPropertiesFile();
		String theSwitch = args[1];
		if (theSwitch.equalsIgnoreCase("-tk_setProperties")) {
			// An optional scope switch in the third argument moves the pairs one later:
			// "-tk_setProperties -persistent a=1 b=" sets a to "1" and b to "" persistently.
			int startIndex = 2;
			int specifier = getSpecifier(args);
			if (specifier != DirectorHelper.NO_PROPERTY_SPECIFIER) startIndex++;	
			BoundProperties.boundProperties.setProperties(getArgsHashMap(startIndex, args), specifier);
		} else if (theSwitch.equalsIgnoreCase("-tk_clearProperties")) {
			DirectorHelper.clearProperties();
		} else if (theSwitch.equalsIgnoreCase("-tk_unsetProperties")) {
			int startIndex = 2;
			int specifier = getSpecifier(args);
			if (specifier != DirectorHelper.NO_PROPERTY_SPECIFIER) startIndex++;	
			BoundProperties.boundProperties.unsetProperties(
					getArgsStrings(startIndex, args), 
					specifier);
		} else if (theSwitch.equalsIgnoreCase("-tk_getPropertyNames")) {
			BoundProperties.boundProperties.setProperty(DirectorHelper.PROPERTY_COMMAND_RESULT, getCommaList(DirectorHelper.getPropertyNames()));
		} else if (theSwitch.equalsIgnoreCase("-tk_getUniquePropertyNames")) {
			BoundProperties.boundProperties.setProperty(DirectorHelper.PROPERTY_COMMAND_RESULT, getCommaList(DirectorHelper.getUniquePropertyNames()));
		} else if (theSwitch.equalsIgnoreCase("-tk_getProperty")) {
			BoundProperties.boundProperties.setProperty(DirectorHelper.PROPERTY_COMMAND_RESULT, DirectorHelper.getProperty(args[2]));
		} else if (theSwitch.equalsIgnoreCase("-tk_ShowDialog")) {
			// Here the dialog ID is the fifth argument and pairs start at the sixth; the third and
			// fourth are not read.
			BoundProperties.boundProperties.setProperties(getArgsHashMap(5, args), DirectorHelper.TEMPORARY_PROPERTY_SPECIFIER);
			BoundProperties.boundProperties.setProperty(DirectorHelper.PROPERTY_COMMAND_RESULT, Integer.toString(DirectorHelper.showDialog(args[4])));
		} else if (theSwitch.equalsIgnoreCase("-tk_getCmdResult")) {
			System.out.println(BoundProperties.boundProperties.lookupProperty(DirectorHelper.PROPERTY_COMMAND_RESULT));
		} else if (theSwitch.equalsIgnoreCase("-tk_getUpdatedProperties")) {
			BoundProperties.boundProperties.setProperty(DirectorHelper.PROPERTY_COMMAND_RESULT, BoundProperties.boundProperties.lookupProperty(DirectorHelper.PROPERTY_UPDATED_PROPERTIES));
		} else
			ErrorLogger.RichUIError.throwError("TKD002", "Unknown Toolkit switch '" + theSwitch + "'");
		BoundProperties.boundProperties.savePropertiesFile();
	}

	/**
	 * Joins with commas and no spaces; a null array gives "".
	 */
	private static String getCommaList(String[] array) {
		String ret = "";
		if (array != null)
			for (int i = 0; i < array.length; i++)
				ret += (i > 0 ? "," : "") + array[i];
		return ret;
	}
	
	private static String[] getArgsStrings(int index, String[] args) {
		String[] ret = new String[args.length - index];
		for (int i = 0; i < ret.length; i++)
			ret[i] = args[i + index];        	
		return ret;
	}
	
    /**
     * Only a third argument starting with "-" counts as a scope; anything else means no specifier.
     * An unknown switch such as -global is reported as TKD003.
     */
    private static int getSpecifier(String[] args) {
        String theSpecifier = getSwitch(args);
        if (theSpecifier != null) {
        	if (theSpecifier.equalsIgnoreCase("-temporary"))
        		return DirectorHelper.TEMPORARY_PROPERTY_SPECIFIER;
        	else if (theSpecifier.equalsIgnoreCase("-persistent"))
        		return DirectorHelper.PERSISTENT_PROPERTY_SPECIFIER;
        	else if (theSpecifier.equalsIgnoreCase("-system"))
        		return DirectorHelper.SYSTEM_PROPERTY_SPECIFIER;
            else if (theSpecifier.equalsIgnoreCase("-active"))
            	return DirectorHelper.ACTIVE_PROPERTY_SPECIFIER;
        	else
                ErrorLogger.RichUIError.throwError("TKD003", "Unknown specifier '" + 
            		theSpecifier + "'. Only -temporary, -persistent , -system, and -active are allowed.");
        }
        return DirectorHelper.NO_PROPERTY_SPECIFIER;
    }

    private static String getSwitch(String[] args) {
        String arg = args[2];
        if (arg.startsWith("-"))
            return arg;
        return null;
    }

    /**
     * Splits each argument at its first '='; the name is trimmed and the value kept as is, so
     * "path=a=b" maps path to "a=b". No '=' or an empty name (idx below 1) is reported as TKD004.
     */
    private static HashMap getArgsHashMap(int index, String[] args) {
        HashMap ret = new HashMap();
        for (int i = index; i < args.length; i++) {
        	String pair_expression = args[i];
        	int idx = pair_expression.indexOf('=');
    		if (idx < 1)
    			ErrorLogger.RichUIError.throwError("TKD004", "Invalid property name, value pair:" + pair_expression);
    		else {
    			String propName = pair_expression.substring(0, idx).trim();
    			String propValue = pair_expression.length() - idx - 1 > 0 ? pair_expression.substring(idx + 1) : "";
    			ret.put(propName, propValue);
    		}
        }
        return ret;
    }
    
    
    
    /**
     * Runs after processArgs and also removes double quotes, trimming before and after the quotes
     * come off.
     */
    private static void stripQuotes(String[] args) {
    	for (int i = 0; i < args.length; i++) {
    		String arg = args[i].trim();
    		if ((arg.startsWith("'") && arg.endsWith("'")) || (arg.startsWith("\"") && arg.endsWith("\"")))
    			args[i] = arg.substring(1, arg.length() - 1).trim();
    	}
    }
}
