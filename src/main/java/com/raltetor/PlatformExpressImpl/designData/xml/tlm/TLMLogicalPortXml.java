/*
 * Wraps a logical-pin element for a transaction-level port and exposes two boolean flags read from
 * nested child elements. When the class loads, a static initializer fills a ten-slot table of
 * element names and copies six of them into named constants. The constructor resolves the port
 * child, and readFlags then looks up a flags child and two value children, with each name joined
 * to the prefix recognized on the wrapped element. A static array of user data managers is shared
 * by every instance and read by TLMPortServiceXml and TLMPortXml through getUserDataManagers.
 */
package com.raltetor.PlatformExpressImpl.designData.xml.tlm;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.PxLogicalPinXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;

public class TLMLogicalPortXml extends PxLogicalPinXml {
	private static final String	ELEMENT_NAME_8;
	private static final String	ELEMENT_NAME_3;
	private static final String	ELEMENT_NAME_2;
	private static final String	ELEMENT_NAME_7;
	private static final String	ELEMENT_NAME_1;
	private static final String	ELEMENT_NAME_4;

	/**
	 * Both flags stay false unless the flags child exists and its value children parse as true; a
	 * missing value child also yields false, because parseBoolean treats null as false.
	 */
	private boolean				addressFlag;
	private boolean				dataFlag;

	private final String		prefix3						;

	private final PxElement		portElement;

	/**
	 * Static, so a value set from any constructor replaces the array seen by all instances and by
	 * the other TLM classes.
	 */
	private static PxUserDataManager	[]	userDataManagers;

	private static final String	[]	elementNames;

	// Element names are stored encoded and unpacked when the class is loaded
	static {
		// Ten slots: the first call fills from index 0 and returns the next free index, which the
		// second call then starts from.
		String	tmpElementNames	[] = new String	[10];

		// Cleared before any instance exists, so getUserDataManagers returns null until a
		// constructor replaces it.
		setUserDataManagers(null);

		int		nameCount = buildElementNames_int("", (char) 6, 64, tmpElementNames, 0);
		buildElementNames_int("", (char) 9, 31, tmpElementNames, nameCount);

		elementNames = tmpElementNames;

		ELEMENT_NAME_8 = elementNames[8];
		ELEMENT_NAME_4 = elementNames[4];
		ELEMENT_NAME_7 = elementNames[7];
		ELEMENT_NAME_1 = elementNames[1];
		ELEMENT_NAME_2 = elementNames[2];
		ELEMENT_NAME_3 = elementNames[3];
	}
    
	public TLMLogicalPortXml(PxElement elem) {
		super(elem);
		PxUserDataManager	[]	localUserDataManagers;
		localUserDataManagers = getUserDataManagers();
		
		this.addressFlag = false;
		this.dataFlag = false;

		// The prefix must be resolved before any child lookup, since every element name is joined
		// to it.
		this.prefix3 = PxSpiritUtils.getRecognizedPrefix(elem);
		this.portElement = elem.getChildElement(prefix3 + elementNames[6]);
		readFlags();

		// Only when cipher keys are present does this install a fresh two-slot array, whose slots
		// are null, replacing the shared array for every instance.
		if (PxUserDataManager.getCipherKeys() != null) {
			PxUserDataManager	[]	userDataMgrArray = new PxUserDataManager	[2];

			setUserDataManagers(userDataMgrArray);
		}
	}

	private void readFlags() {
		// A missing flags child leaves both flags at their false defaults.
		PxElement flagsElem = portElement.getChildElement(prefix3 + elementNames[5]);
		if (flagsElem != null) {
			addressFlag = Boolean.parseBoolean(flagsElem.getChildValue(prefix3 + elementNames[9]));
			dataFlag = Boolean.parseBoolean(flagsElem.getChildValue(prefix3 + elementNames[0]));
		}
	}

	public boolean isAddress() {
		return addressFlag; 
	}
	
	public boolean isData() {
		return dataFlag; 
	}

	public PxLogicalPinXml getAbstractXml() {
		return super.getXml();
	}

	static public  void	setUserDataManagers(PxUserDataManager	[]	pUserDataManagers) {
		userDataManagers = pUserDataManagers;
	}

	static public  PxUserDataManager	[]	getUserDataManagers() {
		return userDataManagers;
	}

	// Unpacks length-prefixed encoded chunks into tmpArray starting at arrIndx; returns the next free index
	private static int buildElementNames_int(String tmpStr, char firstLength, int calcChar, String	[] tmpArray, int arrIndx) {  
		// The first chunk takes firstLength characters; after each chunk, the next character gives
		// the length of the following chunk. For example, a first length of 2 over a
		// seven-character source takes characters 0 and 1, reads character 2 as the next length,
		// and stops once the index reaches or passes the source length.
		int		lcCntr		= tmpStr.length();
		char	chr			= firstLength;
		int		adjustIndx	= 0;
			
		while (true) {
			String sBuf = tmpStr.substring(adjustIndx, adjustIndx + chr);
			
			tmpArray[arrIndx++] = buildInternedString(calcChar, decodeChars(sBuf));
			adjustIndx += chr;

			if (adjustIndx >= lcCntr) {
				return arrIndx;
			}

			chr = tmpStr.charAt(adjustIndx);
			adjustIndx++;
		}
	} 
	
	/**
	 * A one-character key has its single character XORed with a fixed mask; longer keys come back
	 * unchanged as a character array.
	 */
	private static char [] decodeChars(String sKey) {
		char	buf2[] = sKey.toCharArray();
		if (buf2.length < 2) {
			buf2[0] ^= 0x6B;
		}

		return buf2;
	}
	
	/**
	 * XORs each character with xKey combined with one of seven values chosen by its position
	 * modulo 7, so position 9 uses the value for 9 % 7 = 2. The result is interned, so equal names
	 * share one String instance.
	 */
	private static String	buildInternedString (int	xKey, char	seedArr[]) {
		int		len	= seedArr.length;
		
		for(int	n = 0; len > n; n++) {
							
			int	xVal;
							
			switch(n % 7) {
			case 0:xVal = 25; break;
			case 1:xVal = 86+1; break;
			case 2:xVal = 40+1; break;
			case 3:xVal = 76+1; break; 
			case 4:xVal = 81+1; break;
			case 5:xVal = 84+1; break;
			default:xVal = 106+1; break;
			}

			seedArr[n] ^= (char)(xKey ^ xVal);
		}

		return (new String(seedArr)).intern();
	}
}
