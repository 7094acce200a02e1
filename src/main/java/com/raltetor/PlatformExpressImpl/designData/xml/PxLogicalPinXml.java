package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;

/**
 * Contains auxiliary information on the logical pin.
 */
public class PxLogicalPinXml {
    /**
     * @param el
     *            the pin element.
     */
    public PxLogicalPinXml(PxElement el) {
	m_pinElement = el;
	m_strPrefix = PxSpiritUtils.getRecognizedPrefix(m_pinElement);

	Assert.pxAssert(m_strPrefix.length() > 1);

        m_name = m_pinElement.getChildValue(m_strPrefix+ms_astrStringLookup[8]);
	
	String strDriverChildName = m_strPrefix+ms_astrStringLookup[15];
	
	PxElement driverContainer = m_pinElement.getElement(m_strPrefix+ms_astrStringLookup[5]);
	if (driverContainer != null)
	    m_bDriver = Boolean.valueOf(driverContainer.getChildValue(strDriverChildName));
	if (m_bDriver) {
	    PxElement driverElement = driverContainer.getChildElement(strDriverChildName);
	    if (driverElement != null) {
	        String strValue = driverElement.getAttribute(m_strPrefix+ms_astrStringLookup[13]);
	        if (StringUtility.isValidString(strValue)) {
		    m_bClock = strValue.equals(ms_astrStringLookup[0]);
		    m_bReset = strValue.equals(ms_astrStringLookup[11]);
		    m_bFixed = strValue.equals(ms_astrStringLookup[10]);
	        }
	    }
	}
    }

    public String getName() {
	return m_name;
    }
    
    public boolean requiresDriver() {
	return m_bDriver;
    }
    
    public boolean isClock() {
	return m_bClock;
    }
    
    public boolean isReset() {
	return m_bReset;
    }
    
    public boolean isFixed() {
	return m_bFixed;
    }

    public Object getDataNode() {
	return m_pinElement.getDataNode();
    }

    public String getMethodology() {
	if (m_pinElement.getChildElement(m_strPrefix+ms_astrStringLookup[6]) != null)
	    return ms_astrStringLookup[12];
	if (m_pinElement.getChildElement(m_strPrefix+ms_astrStringLookup[14]) != null)
	    return ms_astrStringLookup[17];
	return "";
    }

    public PxLogicalPinXml getXml() {
	return this;
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof PxLogicalPinXml))
            return false;

        final PxLogicalPinXml ppx = (PxLogicalPinXml) other;

        if (m_bMirrored != ppx.m_bMirrored)
            return false;
        if (m_bClock != ppx.m_bClock)
            return false;
        if (m_bTagged != ppx.m_bTagged)
            return false;
        if (m_bFixed != ppx.m_bFixed)
            return false;
        if (m_bReset != ppx.m_bReset)
            return false;
        if (m_bDriver != ppx.m_bDriver)
            return false;
        if (!m_name.equals(ppx.m_name))
            return false;

        return true;
    }

    public int hashCode() {
        final int seed = 29;
        int result = 0;

        result = seed * result + m_name.hashCode();
        result = seed * result + (m_bDriver ? 1 : 0);
        result = seed * result + (m_bClock ? 1 : 0);
        result = seed * result + (m_bReset ? 1 : 0);
        result = seed * result + (m_bFixed ? 1 : 0);
        result = seed * result + (m_bMirrored ? 1 : 0);
        result = seed * result + (m_bTagged ? 1 : 0);

        return result;
    }
        
    static public boolean isRTL(PxElement pinElement) {
	if (pinElement.getChildElement(ms_astrStringLookup[9] ) != null)
	    return true;
        return false;
    }
    
    static public boolean isTLM(PxElement pinElement) {
	if (pinElement.getChildElement(ms_astrStringLookup[16] ) != null)
	    return true;
        return false;
    }

	private boolean					m_bDriver		= false;
	private boolean					m_bClock		= false;
	private boolean					m_bReset		= false;
	private boolean					m_bFixed		= false;
	private boolean					m_bMirrored		= false;
	private boolean					m_bTagged		= false;
	private String					m_name;
	PxElement						m_pinElement;
	private String					m_strPrefix;
	private	static final String[]	ms_astrStringLookup;

	// Decode the obfuscated strings
	static {
		String[]	astrObfuscatedStrings = new String[19];
		int			iLoop = 0;
		String		strEncoded = "";
		int			iLength = ""
				.length();
		char		cSectionLength = '\u0005';
		int			iIndex = -1;
		outer: while (true) {
			int		iKey = 114;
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
						cSectionLength = '\u0003';
						iIndex = -1;
						break;
				}
				iKey = 18;
				iIndex++;
				strNextSection = strEncoded.substring (iIndex, iIndex + cSectionLength);
				iPass = 0;
			}
		}
	}
	
	static private final String			ms_strLookup18		= ms_astrStringLookup[18];
	private final static String			ms_strLookup2		= ms_astrStringLookup[2];
	private final static String			ms_strLookup1		= ms_astrStringLookup[1];
	private final static String			ms_strLookup4		= ms_astrStringLookup[4];
	private final static String			ms_strLookup3		= ms_astrStringLookup[3];
	private final static String			ms_strLookup7		= ms_astrStringLookup[7];

	private static char[] toXorChars(String strNextSection) {
		char[] ac = strNextSection.toCharArray();
		if (ac.length < 2)
			ac[0] ^= 89;
		return ac;
	}

	private static String decode(int iKey, char[] ac) {
		for (int i = 0; i < ac.length; i++) {
			int iMask;
			switch (i % 7) {
				case 0:
					iMask = 124;
					break;
				case 1:
					iMask = 107;
					break;
				case 2:
					iMask = 122;
					break;
				case 3:
					iMask = 23;
					break;
				case 4:
					iMask = 21;
					break;
				case 5:
					iMask = 101;
					break;
				default:
					iMask = 89;
					break;
			}
			ac[i] ^= iKey ^ iMask;
		}

		return new String(ac).intern();
	}	
}
