package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.design.PxBusDefinition;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.project.PxDirectoriesImpl;
import com.raltetor.px.common.utility.StringUtility;

/**
 * Resolves the library (VLNV) references of XML elements to bus definitions.
 */
public class DesignAccess {
	
	/** String constants, decoded at class initialization */
	private static final String [] strings;
	
	/**
	 * Uses the given element to find the library reference VLNV attributes.
	 * Throws exception if the vendor, library or name value is missing.
	 * @param element Parent element with reference attributes 
	 * @return Array with 4 VLNV strings, or null if element is null. Do not change contents.
	 * @throws PxDesignException If anything fails, with explanatory message.
	 */
	public static String[] getLibraryRef(PxElement element)
    throws PxDesignException
  {
		if (element == null) {
			return null;
		}
		String prefix = PxSpiritUtils.getRecognizedPrefix(element);
		String vendor = element.getAttribute(prefix + strings[6]);
		String library = element.getAttribute(prefix + strings[8]);
		String name = element.getAttribute(prefix + strings[0]);
		String version = element.getAttribute(prefix + strings[2]);
		
		String [] ref = new String [] { 
				vendor, library, name, version
		};
		
		if (! (StringUtility.isValidNonWhiteString(vendor)
				&& StringUtility.isValidNonWhiteString(library)
				&& StringUtility.isValidNonWhiteString(name))) {
			throw PxDesignException.newException(strings[1]);
		}
		
		return ref; 
  }
	
	/**
	 * Uses the given element to find the library reference VLNV attributes.
	 * Throws exception if any of the required values are missing or the bus definition doesn't exist in the project
	 *   (and its libraries)
	 * @param element Parent element with reference attributes 
	 * @param project Design's project
	 * @return Bus definition referenced by the parent element.
	 * @throws PxDesignException If anything fails, with explanatory message
	 */
	public static PxBusDefinition getLibraryRefBusDefinition(
      PxElement element,
      PxProject project
    )
    throws PxDesignException
  {
		String ref [] = getLibraryRef(element);
		VLNVT vlnvt = getLibraryRefBusDefinitionId(project, ref);
		int[] bs = PxDesignObjectImpl.getCipherKey();
		
		if (vlnvt != null) {
			PxBusDefinition busDefinition = PxBusDefinitionImpl.getBusDefinition(project, vlnvt);
			if (bs == null) {
				return busDefinition;
			}
		}
		throw PxDesignException.newException(strings[3] + 
		  ref[0] + strings[7] + ref[1] + strings[4] + ref[2]
		  + strings[5] + ref[3]);
	}
	
	/**
	 * Looks up the bus definition identifier of the given reference in the project.
	 * @param project Design's project
	 * @param ref Array with 4 VLNV strings for bus definition reference.
	 * @return Bus definition identifier found in the project, or null if the reference is null or not found.
	 */
	public static VLNVT getLibraryRefBusDefinitionId(
            PxProject project, String[] ref)
	{
		VLNVT id = null;
		if (ref != null) {
		id = PxDirectoriesImpl.findBusDefinition(project, VLNVTFactory
				.getBusDefinitionIdentifier(ref[0], ref[1], ref[2], ref[3]));
		}
		return id;
	}

	static {
	  String [] decoded = new String [9];
	  int count = 0;
	  String encoded = "";
	  int length = "".length();
	  char chunkLength = '\u0004';
	  int index = -1;
	  outer:
	  while (true) {
	    int key = 9;
	    index++;
	    String chunk = encoded.substring(index, index + chunkLength);
	    int stage = -1;
	    while (true) {
	      String value = decodeString(key, toXorChars(chunk));
	      switch (stage) {
	      case 0:
	        decoded[count++] = value;
	        if ((index += chunkLength) < length) {
	          chunkLength = encoded.charAt(index);
	          break;
	        }
	        break outer;
	      default:
	        decoded[count++] = value;
	        if ((index += chunkLength) < length) {
	          chunkLength = encoded.charAt(index);
	          continue outer;
	        }
	        // Switch to the second encoded block
	        encoded = "";
	        length = "".length();
	        chunkLength = '\t';
	        index = -1;
	        break;
	      }
	      key = 69;
	      index++;
	      chunk = encoded.substring(index, index + chunkLength);
	      stage = 0;
	    }
	  }
	  strings = decoded;
	}

	private static char[] toXorChars(String s)
  {
    char ac[] = s.toCharArray();

    if (ac.length < 2)
      ac[0] ^= 0x34;

    return(ac);
  }

	private static String decodeString(int key, char[] s)
  {
    for (int i = 0; i < s.length; i++) {
      int mask;
      switch (i % 7)
      {
      case 0: mask = 15;
      break;
      case 1: mask = 62;
      break;
      case 2: mask = 37;
      break;
      case 3: mask = 103;
      break;
      case 4: mask = 27;
      break;
      case 5: mask = 1;
      break;
      default: mask = 52;    
      break;
      }
      s[i] = (char) (s[i] ^ (key ^ mask));
    }
    return ((new String(s).intern()));
  }
}
