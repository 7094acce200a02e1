/*
 * Converts classic designs into a project from the command line: main reads its flags with
 * findArgValue, checks them, then hands off to importDesign2 for a single design or
 * importDirectory for a tree of designs. Both open or create the project through
 * openOrCreateProject and openProject, import each design through importDesignFile, which imports
 * and then saves, and close the project afterwards. Flag names and console text are looked up by
 * index in messages, which the static initializer fills once from encoded chunks via toKeyChars
 * and decode before main runs.
 */
package com.raltetor.px.common;

import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.project.PxProjectException;
import com.raltetor.PlatformExpress.project.PxProjectFactory;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;

import java.io.File;

/**
 * A utility for converting a set of classic designs into a project.
 */

public class ClassicDesignToProject {

	// Reads the project, the design or directory to import, the base name
	// or prefix and the consolidate setting from the command line.
	public static void main(String[] args) {

		// Each flag is found by a key taken from messages, and a flag that is absent or has no
		// following argument gives null.
		String projectName = findArgValue(args, messages[21]);
		String designToImport = findArgValue(args, messages[14]);
		String dirToImport = findArgValue(args, messages[17]);
		String baseName = findArgValue(args, messages[2]);
		String prefixToUse = findArgValue(args, messages[25]);
		String consolidateValue = findArgValue(args, messages[4]);
		// The consolidate flag is checked before the project flag, so a missing consolidate value
		// is reported even when the project name is missing too.
		if (null == consolidateValue) {
			System.out.println(messages[12]);
			return;
		}
		boolean isConsolidated;
		// Only two exact values are accepted. Any other text prints a message and ends before a
		// project is opened.
		if (consolidateValue.equals(messages[23])) {	
			isConsolidated = true;
		} else if (consolidateValue.equals(messages[22])) {
			isConsolidated = false;
		} else {	
			System.out.println(messages[5]);
			return;
		}
		
		// Error Cases

		if (null == projectName) {
			System.out.println(messages[13]);
			return;
		}
		// Exactly one of the design and the directory must be given. Both, or neither, stops here.
		if ((null != designToImport) && (null != dirToImport)) {
			System.out.println(messages[24]);
			return;
		}
		if ((null == designToImport) && (null == dirToImport)) {
			System.out.print(messages[20]);
			return;
		}
	
		if (null != designToImport) {
			importDesign2(projectName, designToImport, baseName, isConsolidated);
		} else {
			importDirectory(projectName, dirToImport, prefixToUse, isConsolidated);
		}
		// XMLDocument.setFlag runs only after an import path has returned and only when
		// PxUserDataManager reports cipher keys.
		if (PxUserDataManager.getCipherKeys() != null) {
			XMLDocument.setFlag("");
		}

	}

	/**
	 * Scans from the start, so the first occurrence of the key wins. A key in last position has no
	 * value and gives null.
	 */
	private static String findArgValue(String[] args, String key) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("" + key)) {
				if (i + 1 == args.length) {
					return null;
				}
				// Some cases where the flag is present but no value
				String next = args[i + 1];
				if (next.startsWith("" )) {
					return null;
				}
				return args[i + 1];
			}
		}
		return null;
	}

	/**
	 * Imports a single design into the project.
	 */
	private static boolean importDesign2(String projectName,
			                            String designPath,
			                            String baseName, 
			                            boolean consolidate) {
		PxProject pxProj = null;
		System.out.println(messages[6] + designPath);
		// The project is opened or created before the import and closed once importDesignFile
		// returns. A null prefix keeps the base name as given.
		pxProj = openOrCreateProject(projectName);
		boolean retValue;
		retValue = importDesignFile(pxProj, designPath, baseName,
		/* prefixToUse */null, consolidate);
		((PxProjectImpl) pxProj).close();
		return retValue;
	}
	/**
	 * Imports a directory of designs.
	 */
	private static boolean importDirectory(String projectName,
			                                String dirPath, 
			                                String prefixToUse,
			                               boolean consolidate) {
		PxProject pxProj = null;
		System.out.println(messages[0] + dirPath);
		pxProj = openOrCreateProject(projectName);

		File dir = new File(dirPath);
		// A path that does not exist or is not a directory prints a message and returns false
		// without importing anything.
		if ((null == dir) || (!dir.exists()) || (!dir.isDirectory())) {
			System.out.println(messages[16]);
			return false;
		}
		boolean retValue = importTree(pxProj, dir, prefixToUse, consolidate);
		((PxProjectImpl) pxProj).close();
		return retValue;

	}

	// Recurse through a tree of designs
	private static boolean importTree(PxProject pxProj, File dir, String prefixToUse, boolean consolidate) {
		boolean retValue = true;
		// Entries whose names end with messages[18] are imported as designs located in this
		// directory. Other entries are searched recursively only when they are directories.
		for (String kid : dir.list()) {
			if (kid.endsWith(messages[18])) {
				// indexOf finds the first occurrence, so a name containing the marker twice keeps
				// only the text before the first one as the base name.
				int dotPosition = kid.indexOf(messages[19]);
				String baseName = kid.substring(0, dotPosition);
				System.out.println(messages[7] + baseName);
				importDesignFile(pxProj, dir.getPath(), baseName, prefixToUse, consolidate);
			} else {
				File kidPath = new File(dir, kid);
				if (kidPath != null && kidPath.isDirectory() ) {
					importTree(pxProj, kidPath, prefixToUse, consolidate);
				}
			}
		}
		return retValue;
	}

	private static boolean importDesignFile(PxProject pxProj,
	                                        String dirPath,
			                                String baseName, 
			                                String prefixToUse,
			                                boolean consolidate) {
		boolean retValue = true;
		// A non-null prefix is put in front of the base name, so prefix "a_" and base "core" give
		// "a_core".
		if (null != prefixToUse) {
			baseName = prefixToUse + baseName;
		}

	
		try {
			((PxProjectImpl)pxProj).importDesign(dirPath, baseName, consolidate);
		} catch (PxDesignException dexc) {
			System.out.println(messages[8]);
			System.out.println("\t" + dexc.getMessage());
			retValue = false;
		}
		// Saving runs only after a successful import. Either failure prints a message with the
		// exception text and makes the result false.
		if (retValue) {
			try {
				pxProj.save();
			} catch (PxDesignException dexc2) {
				System.out.println(messages[15]);
				System.out.println("\t" + dexc2.getMessage());	
				retValue = false;
			}
		}
		return retValue;
	}

	private static PxProject openOrCreateProject(String projectName) {
		PxProject pxProj = null;
		// Any RuntimeException from openProject, including the wrappers it throws itself, is
		// printed and rethrown wrapped again, which ends main.
		try {
			pxProj = openProject(projectName);
		} catch (RuntimeException e) {
			System.out.println(messages[3] + e.getMessage());
			throw new RuntimeException(messages[1], e);
		}
		System.out.println(messages[10]
				+ pxProj.getProjectLocation());
		return pxProj;
	}

	/**
	 * Opens the project if it exists, otherwise creates it.
	 * @param projectName the project location
	 * @return the project
	 */
	private static PxProject openProject(String projectName) {
		PxProject pxProj = null;

		// Whether the path exists decides between opening and creating. Every exception from
		// opening is wrapped, but only PxProjectException is wrapped when creating.
		if (new File(projectName).exists()) {
			try {
				pxProj = PxProjectFactory.openProject(projectName);
			} catch (Exception e) {
				throw new RuntimeException(messages[26], e);
			} 
		} else {
			try {
				System.out.println(messages[9]);
				pxProj = PxProjectFactory.newProject(projectName);
			} catch (PxProjectException ex) {
				throw new RuntimeException(messages[11], ex);
			}
		}
		return pxProj;
	}
    /** strings fetched by index */
    private static final String[] messages;

    /**
     * Only input shorter than two chars has its first char XORed with I18N_CODEC_KEY. Longer input
     * comes back as its chars unchanged.
     */
    private static char[] toKeyChars(String s) {
        char[] result = s.toCharArray();
        if (result.length < 2) {
            result[0] ^= I18N_CODEC_KEY;
        }
        return result;
    }

    /**
     * Decodes a string with a key and a fixed table.
     */
    private static String decode(int skip, char[] data) {
        // Each char is XORed with skip XOR a table value picked by position modulo 7, so the table
        // repeats every seven chars. The result is interned.
        for (int i = 0, imax = data.length; i < imax; i++) {
            int key = skip;
            char c;
            switch (i % 7) {
                case 0: c = 0x6A; break;
                case 1: c = 0x55; break;
                case 2: c = 0x54; break;
                case 3: c = 0x09; break;
                case 4: c = 0x23; break;
                case 5: c = 0x7E; break;
                default: c = 0x5A; break;
            }
            key ^= c;
            data[i] ^= key;
        }
        return new String(data).intern();
    }

    /**
     * A constant with a compile-time initializer, so toKeyChars can use it during static
     * initialization even though it is declared after the methods.
     */
    private static final char I18N_CODEC_KEY = 0x5A;
    static {
        // Fills 27 slots from two encoded blocks. Chunks of the first block are decoded with key
        // 53 and those of the second with key 98. Each block's first chunk width is set directly,
        // and every later width is read from the char just before that chunk.
        String[] messages_ = new String[27];
        int i = 0;
        String encoded = "";
        int len = "".length();
        char wid = '\u0016';
        int skip = -1;
        outer:
        while (true) {
            int key = 53;
            skip++;
            // Skip points at the width char, so it is advanced by one before the chunk is cut out.
            String chunk = encoded.substring(skip, skip + wid);
            int stage = -1;
            while (true) {
                String value = decode(key, toKeyChars(chunk));
                switch (stage) {
                case 0:
                    messages_[i++] = value;
                    if ((skip += wid) < len) {
                        wid = encoded.charAt(skip);
                        break;
                    }
                    messages = messages_;
                    break outer;
                default:
                    messages_[i++] = value;
                    if ((skip += wid) < len) {
                        wid = encoded.charAt(skip);
                        continue outer;
                    }
                    // second encoded block
                    encoded = "";
                    len = "".length();
                    // Resets for the second block. The break leaves the switch, and the lines
                    // below then read that block's first chunk with stage 0.
                    wid = '\f';
                    skip = -1;
                    break;
                }
                // From here on, stage 0 keeps looping within the inner loop until the second block
                // ends, then publishes the array to messages.
                key = 98;
                skip++;
                chunk = encoded.substring(skip, skip + wid);
                stage = 0;
            }
        }
    }
}
