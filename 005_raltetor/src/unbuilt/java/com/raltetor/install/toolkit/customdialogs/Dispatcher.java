/*
 * Command-line entry point that reads a command word from args[1] and routes it to an operation on
 * the shared BoundProperties store, to a blocking dialog, or to a dismiss request. main adjusts
 * the locale and rewrites the arguments in place. dispatch then loads the properties file, runs
 * one branch and saves the file again. Any Throwable is passed to ErrorLogger, and the finally
 * block always exits with status 0. Dismissal between processes uses a semaphore file: one command
 * creates it, and the dialog command polls for it each second.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.r;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Timer;

public class Dispatcher {
	/**
	 * Lookup table indexed throughout the class; command words, property names and messages are
	 * chosen by position, so indices must stay stable.
	 */
	private static final String[] strings = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "" };
	private Dispatcher() { }
	private static final Pattern singleQuotesStripperPattern = Pattern.compile("");
	/**
	 * Resolved once at class load: a fixed path when the environment variable at index 53 is
	 * unset, otherwise a path built around the value of the variable at index 51.
	 */
	private static final File dismissSemaphoreFile = new File(System.getenv(strings[53])==null 
			? strings[52] 
			: strings[54]+System.getenv(strings[51])+strings[55]);
	public static void main(String[] args) {
		DirectorHelper.init(false);
		// The locale is overridden only when this property contains entry 12 and the variable at
		// index 11 is set; fewer than two split parts leave it unchanged.
		String property = System.getProperty(strings[10]);
		if (property.indexOf(strings[12]) > -1) {
			String localeSpec = System.getenv(strings[11]);
			if (null != localeSpec) {
				// language and country parts of the locale
				String[] gbrLangLoc = localeSpec.split("");
				if (2 <= gbrLangLoc.length) {
					Install.G = new Locale(gbrLangLoc[0], gbrLangLoc[1]);
				}
			}
		}
		// processArgs rewrites the shared args array before dispatch reads it.
		try {
			processArgs(args);
			dispatch(args);
		} catch(Throwable olderr) {
			ErrorLogger.handleError(olderr);
		} finally {
			System.exit(0);
		}
	}
	public static void processArgs(String[] args) {
		for (int i = 0; i < args.length; ++i) {
			Matcher m = singleQuotesStripperPattern.matcher(args[i]);
			if(m.matches()) {
				args[i] = m.replaceFirst(strings[0]);
			}
		}
	}
	/**
	 * Executes the actual dispatching of commands
	 * 
	 * @param args the command line arguments that make up the dispatcher command
	 * @throws Exception if a command fails
	 */
	private static void dispatch(String [] args) throws Exception {
		if (args.length < 2) {
			ErrorLogger.RichUIError.throwError(strings[20], r.a(strings[43]));
		}
		stripQuotes(args);
		// Properties are loaded before the command and saved after it, so each branch works on
		// persisted state and its changes reach the next invocation.
		BoundProperties.boundProperties.readPropertiesFile();
		String command = args[1];
		if (command.equalsIgnoreCase(strings[49])){
			int offset = 2;
			int argsStart = offset;
			// A switch at index 2 gives a nonzero specifier and moves the list one later: {x, cmd,
			// switch, a=1} reads from index 3, while {x, cmd, a=1} reads from index 2.
			int specifier = getSpecifier(args);
			if (specifier != 0) {
				argsStart++;
			}
			BoundProperties.boundProperties.setProperties(getArgsHashMap(argsStart, args), specifier);
		} else if (command.equalsIgnoreCase(strings[24])) {
			DirectorHelper.clearProperties();
		} else if (command.equalsIgnoreCase(strings[15])){
			int offset = 2;
			int argsStart = offset;
			int specifier = getSpecifier(args);
			if (specifier != 0) {
				argsStart++;
			}
			BoundProperties.boundProperties.unsetProperties(getArgsStrings(argsStart, args), specifier);
		} else if (command.equalsIgnoreCase(strings[16])) {
			BoundProperties.boundProperties.setProperty(strings[21], 
					getCommaList(DirectorHelper.getPropertyNames()));
		} else if (command.equalsIgnoreCase(strings[39])) {
			BoundProperties.boundProperties.setProperty(strings[30], 
					getCommaList(DirectorHelper.getUniquePropertyNames()));
		} else if (command.equalsIgnoreCase(strings[22])) {
			BoundProperties.boundProperties.setProperty(strings[32], 
					DirectorHelper.getProperty(args[2]));
		} else if (command.equalsIgnoreCase(strings[26])) {
			// A file left by an earlier dismiss request is removed first so it cannot close the
			// new dialog at once.
			if (dismissSemaphoreFile.exists()) {
				dismissSemaphoreFile.delete();
			}
			// poll for the dismiss semaphore file while the dialog is shown
			new Timer(1000, new ActionListener() {
				private final String[] listenerStrings = { "", "" };

				@Override
				public void actionPerformed(ActionEvent event) {
					if (dismissSemaphoreFile.exists()) {
						try {
							dismissSemaphoreFile.delete();
							DirectorHelper.dismiss();
						} catch (Exception e) {
							ErrorLogger.RichUIError.throwError(listenerStrings[1], r.a(listenerStrings[0]),e);
						}
					}
				}
			}).start();
			// The dialog name is taken from args[4], and name=value pairs from index 5 on are
			// stored with specifier 1 before showing it.
			BoundProperties.boundProperties.setProperties(getArgsHashMap(5, args), 1);
			int button_id = DirectorHelper.showDialog(args[4]);
			// The stored result is the button name or the numeric id as text, depending on
			// RichUIDialog's mode.
			String buttonName = RichUIDialog.isStringButtonIDsUsed() ? DirectorHelper.getButtonName(button_id) : Integer.toString(button_id);
			BoundProperties.boundProperties.setProperty(strings[45], buttonName); 
		} else if (command.equalsIgnoreCase(strings[42])) {
			System.out.println(BoundProperties.boundProperties.lookupProperty(strings[40]) );
		} else if (command.equalsIgnoreCase(strings[44])){
			BoundProperties.boundProperties.setProperty(strings[41],
					BoundProperties.boundProperties.lookupProperty(strings[31]));
		} else if (command.equalsIgnoreCase(strings[48])){
			// Joins the values of public static final DirectorHelper fields whose names start with
			// entry 37, skipping seven listed values, then appends the stored extra list.
			String res = "";
			Field[] list = DirectorHelper.class.getFields();
			for (int i = 0; i < list.length; i++) {
				int m = list[i].getModifiers();
				if (!Modifier.isPublic(m) || !Modifier.isStatic(m) || !Modifier.isFinal(m)
						|| !list[i].getName().startsWith(strings[37])) {
					continue;
				}
				try {
					// For a static field the argument to get is ignored; a non-String value throws
					// ClassCastException and the catch skips it.
					String s = (String)list[i].get(DirectorHelper.class);
					if (s.equals(strings[17]) || s.equals(strings[36]) || s.equals(strings[35]) 
							|| s.equals(strings[34]) || s.equals(strings[38]) || s.equals(strings[18]) 
							|| s.equals(strings[47])) {
						continue;
					}
					res += res.isEmpty() ? "" : "";
					res += s;
				} catch (Exception e) { /* skip fields that cannot be read as strings */ }
			}
			String extra = BoundProperties.boundProperties.lookupProperty(strings[28]);
			if (!extra.isEmpty()) {
				extra = "" + extra;
			}
			BoundProperties.boundProperties.setProperty(strings[27], res + extra);
		} else if (command.equalsIgnoreCase(strings[46])) {
			try {
				dismissSemaphoreFile.createNewFile();
			} catch (IOException e) {
				ErrorLogger.RichUIError.throwError(strings[29], r.a(strings[13]),e);
			}
		} else if(strings[25].startsWith(command)) {
			System.out.println(r.a(strings[50])+strings[19]
					);
		} else {
			ErrorLogger.RichUIError.throwError(strings[23], 
					r.a(strings[33])+strings[14]+command+"");
		}
		BoundProperties.boundProperties.savePropertiesFile();
	}
	/**
	 * A null array yields an empty result; otherwise a separator goes before every element except
	 * the first.
	 */
	private static String getCommaList(String[] arr) {
		String res="";
		if( arr != null ) {
			for( int tile = 0; tile < arr.length; tile++){
				res += (tile > 0 ? "" : "") + arr[tile];
			}
		}
		return res;
	}
	private static String[] getArgsStrings(int offset, String[] args) {
		// Copies from offset to the end; an offset equal to the length gives an empty array.
		String[] res = new String[args.length - offset];
		for (int i = 0; i < res.length; i++) {
			res[i] = args[i + offset];
		}
		return res;
	}
	/**
	 * Switches are compared in a fixed order to give 1 to 4; an unrecognized switch is reported,
	 * and no switch gives 0.
	 */
	private static int getSpecifier(String[] args) {
		String gesture = getSwitch(args);
		if (gesture != null){
			if (gesture.equalsIgnoreCase(strings[7])) {
				return 1;
			} else if (gesture.equalsIgnoreCase(strings[5])) { 
				return 2;
			} else if (gesture.equalsIgnoreCase(strings[8])) { 
				return 3;
			} else if (gesture.equalsIgnoreCase(strings[4])) { 
				return 4;
			}
			ErrorLogger.RichUIError.throwError(strings[9], 
					strings[3]+gesture+strings[6]);
		}	
		return 0;
	}
	private static String getSwitch(String[] args) {
		// Only args[2] is examined, so a switch must directly follow the command.
		String s = args[2];
		return s.startsWith("") ? s : null;
	}
	private static HashMap getArgsHashMap(int start, String[] args) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> props = new HashMap<String, String>();
		for (int i = start; i < args.length; i++) {
			String arg = args[i];
			// Splits at the first '=', and an index below 1 means there is no '=' or the name is
			// empty. "a=b=c" gives key "a" and value "b=c", while "a=" gives "". Only the key is
			// trimmed.
			int index = arg.indexOf('=');
			if(index < 1) {
				ErrorLogger.RichUIError.throwError(strings[1], r.a(strings[2])+arg);
				continue;// skip entries without a name=value form
			}
			props.put(arg.substring(0,index).trim(), 
					arg.length() - index - 1 > 0 ? arg.substring(index+1) : "");
		}
		return props;
	}
	/**
	 * Strips the surrounding quotes from each quoted argument.
	 * @param args the command line arguments
	 */
	private static void stripQuotes(String[] args) {
		for (int i = 0; i < args.length; i++) {
			// Each entry is trimmed; one wrapped in either quote form loses one character at each
			// end and is trimmed again.
			String val = args[i].trim();
			if ((val.startsWith("") && val.endsWith("")) ||
					(val.startsWith("") && val.endsWith("")) ) {
				args[i] = val.substring(1, val.length() - 1).trim();
			}
		}
	}
}
