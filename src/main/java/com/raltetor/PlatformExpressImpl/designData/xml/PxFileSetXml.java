package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.px.design.PxProperty;

import org.w3c.dom.Node;

public class PxFileSetXml {
    /**
     * @param el the fileSet element
     */
    public PxFileSetXml(PxElement el) {
	this(el, null);
    }

    public PxFileSetXml(PxElement el, PxProperty[] props) {
	m_fileSet = el;
        m_strPrefix = PxSpiritUtils.getRecognizedPrefix(m_fileSet);
    }

    /**
     * Returns the underlying data node of the swFunction element.
     */
    public Node getSwFunctionDataNode() {
        Node swFunctionNode = null;
        PxUserDataManager[] userDataManagers = PxDesignObjectXml.getUserDataManagers();
	
	// For Spirit designs with user data managers only the Spirit element is consulted.
	if (PxSpiritUtils.isSpirit(getElement())) {
		PxElement el = m_fileSet.getElement (m_strPrefix+ms_astrStringLookup[8]);
		if (userDataManagers != null) {
			if (el != null)
				swFunctionNode = (Node)el.getDataNode();
			return swFunctionNode;
		}
	}
	PxElement el = m_fileSet.getElement (m_strPrefix+ms_astrStringLookup[2]);
	if (el != null)
		swFunctionNode = (Node)el.getDataNode();
	return swFunctionNode;
    }

    /**
     * Returns the ID of this fileSet.
     */
    public String getId() {
        return m_fileSet.getChildValue(m_strPrefix+ms_astrStringLookup[4]);
    }

    /**
     * Returns the fileSet PxElement
     */
    public PxElement getElement() {
        return m_fileSet;
    }

    /**
     * adds the group strGroup to this PxFileSetXml.
     * @param strGroup the name of the group to add
     */
    public void addGroup(String strGroup) {
	m_fileSet.addChild(m_strPrefix+ms_astrStringLookup[0]).setValue(strGroup);
    }

    /**
     * removes the group with the name strGroup
     * @param strGroup the name of the group to remove
     */
    public void removeGroup(String strGroup) {
	PxElement el = m_fileSet.getElement(m_strPrefix+ms_astrStringLookup[3] +
					    strGroup + ms_astrStringLookup[7]);
	if (el != null)
	    el.remove();
    }

    /**
     * Returns false if this fileSet does not have a group with the name strGroup
     * @param strGroup the name to check
     */
    public boolean hasGroup(String strGroup) {
	PxElement el = m_fileSet.getElement(m_strPrefix + ms_astrStringLookup[1] +
					    strGroup + ms_astrStringLookup[6]);
	if (el == null)
	    return false;
	return true;
    }

	private String					m_strPrefix				= ms_astrStringLookup[5];
	private PxElement				m_fileSet;
	private	static final String[]	ms_astrStringLookup;

	// Decode the obfuscated strings
	static {
		String[]	astrObfuscatedStrings = new String[9];
		int			iLoop = 0;
		String		strEncoded = "";
		int			iLength = ""
				.length();
		char		cSectionLength = '\u0005';
		int			iIndex = -1;
		outer: while (true) {
			int		iKey = 80;
			iIndex++;
			String	strNextSection = strEncoded.substring (iIndex, iIndex + cSectionLength);
			int		iPass = -1;
			while (true) {
				String strDecoded = decode (iKey, toXorChars (strNextSection));
				switch (iPass) {
					case 0:
						astrObfuscatedStrings[iLoop++] = strDecoded;
						if ((iIndex += cSectionLength) < iLength) {
							cSectionLength = strEncoded.charAt (iIndex);
							break;
						}
						ms_astrStringLookup = astrObfuscatedStrings;
						break outer;
					default:
						astrObfuscatedStrings[iLoop++] = strDecoded;
						if ((iIndex += cSectionLength) < iLength) {
							cSectionLength = strEncoded.charAt (iIndex);
							continue outer;
						}
						// switch to the second encoded buffer
						strEncoded = "";
						iLength = "".length();
						cSectionLength = '\u0002';
						iIndex = -1;
						break;
				}
				iKey = 9;
				iIndex++;
				strNextSection = strEncoded.substring (iIndex, iIndex + cSectionLength);
				iPass = 0;
			}
		}
	}

	private static char[] toXorChars(String strNextSection) {
		char[] ac = strNextSection.toCharArray();
		if (ac.length < 2)
			ac[0] ^= 9;
		return ac;
	}

	private static String decode(int iKey, char[] ac) {
		for (int i = 0; i < ac.length; i++) {
			int iMask;
			switch (i % 7) {
				case 0:
					iMask = 121;
					break;
				case 1:
					iMask = 36;
					break;
				case 2:
					iMask = 87;
					break;
				case 3:
					iMask = 118;
					break;
				case 4:
					iMask = 107;
					break;
				case 5:
					iMask = 98;
					break;
				default:
					iMask = 9;
					break;
			}
			ac[i] ^= iKey ^ iMask;
		}

		return new String(ac).intern();
	}	
}
