package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * FileBundleControl provides a way for the ResourceBundle class to load locale 
 * message properties from files on disk. 
 * 
 */
public class FileBundleControl extends ResourceBundle.Control {

	private static final String[] bundleStrings;

	// decodes the string table when the class is loaded
	static {
		String[] table = new String[4];
		String[] target = table;
		int index = 0;
		String encoded = "";
		int next = -1;
		decode: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 105;
							break;
						case 1:
							key = 51;
							break;
						case 2:
							key = 62;
							break;
						case 3:
							key = 61;
							break;
						default:
							key = 21;
							break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String decoded = new String(buffer).intern();
					int at = limit;
					switch (current) {
					case 0:
						target[index] = decoded;
						target = table;
						index = 2;
						encoded = "";
						next = 1;
						continue decode;
					case 1:
						target[index] = decoded;
						target = table;
						index = 3;
						encoded = "";
						next = 2;
						continue decode;
					case 2:
						target[index] = decoded;
						bundleStrings = table;
						break decode;
					default:
						target[index] = decoded;
						target = table;
						index = 1;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
	}

	final Messages messages;

	/**
	 * Constructor
	 * 
	 * @param messages The owning Messages class.
	 */
	public FileBundleControl(Messages messages) {
		this.messages = messages;
	}

	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws IllegalAccessException, InstantiationException, IOException {

		// only the one supported format is handled here
		if (!format.equals(bundleStrings[0]))
			return (null);

		// only a locale without a language, or with a language and a country but no variant, is read from a file
		if (!locale.getLanguage().equals("") && (locale.getCountry().equals("") || !locale.getVariant().equals(""))) {
			return (null);
		}

		// look the properties file up as a path, then again under a prefixed path
		final String bundleName = toBundleName(baseName, locale);
		final String resourceName = toResourceName(bundleName, bundleStrings[2]);

		PropertyResourceBundle bundle = null;
		InputStreamReader isr = null;
		FileInputStream fis = null;
		try {
			File file = new File(resourceName);
			if (!file.isFile()) {
				file = new File(bundleStrings[3] + resourceName);
			}
			if (file.isFile()) {
				fis = new FileInputStream(file);
				isr = new InputStreamReader(fis, bundleStrings[1]);
				bundle = new PropertyResourceBundle(isr);
			}
		} finally {
			try {
				if (null != isr) {
					isr.close();
				}
				if (null != fis) {
					fis.close();
				}
			} catch (Exception e) {
			}
		}
		return (bundle);
	}

}
