package com.raltetor.px.impl.xml.access.generator;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGroupSelectorXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.generator.PxChainGroupSelectorXml;

//----------------------------------------------------------------------------

public class PxChainGroupSelectorXmlImpl implements PxChainGroupSelectorXml {

    private String m_multipleGroupSelectionOperation;
    private String[] m_names;

    /**
     *  Construct instance of PxChainGroupSelectorXml from
     *  GenSPGroupSelectorXmlImpl
     *
     * @param groupSelector  GenSPGroupSelectorXmlImpl instance
     */
    public PxChainGroupSelectorXmlImpl(GenSPGroupSelectorXmlImpl groupSelector) {
        String op = groupSelector.getMultipleGroupSelectionOperator();
        m_multipleGroupSelectionOperation = (op == null) ? c_defaultOperation : op.trim();
        m_names = XmlUtils.getStrings(groupSelector.getName());
    }

    /**
     *  Get multiple group selection operation
     *
     * @return String
     */
    public String getMultipleGroupSelectionOperation() {
        return m_multipleGroupSelectionOperation;
    }

    /**
     *  Get names array
     *
     * @return String[]
     */
    public String[] getNames() {
        return m_names;
    }

    /**
     *  Set guard flag
     *
     * @param guardFlag new value of the guard flag
     */
    public static void setGuardFlag(boolean guardFlag) {
        ms_guardFlag = guardFlag;
    }

    /**
     *  Get guard flag
     *
     * @return boolean current value of the guard flag
     */
    public static boolean isGuardFlag() {
        return ms_guardFlag;
    }

    /**
     *  Is object unguarded
     *
     * @return boolean true if the guard flag is not set
     */
    public static boolean isUnguarded() {
        return !isGuardFlag();
    }

    /**
     * Convert an obfuscated string into a char array.
     * @param obfuscatedValue obfuscated input string
     */
    private static char[] toKeyChars(String obfuscatedValue) {
        char[] chars = obfuscatedValue.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= (char)0x6f;
        }
        return chars;
    }

    /**
     * Decode an obfuscated char array in place into an interned string.
     * @param unique number used to obfuscate the input string
     * @param chars obfuscated input string
     */
    private static String decodeString(final int unique, final char[] chars) {
        char[] buf = chars;
        int key = unique;
        for (int k = 0, len = buf.length; len > k; k++) {
            switch (k % 7) {
                case 0: key = unique ^ 0x4d; break;
                case 1: key = unique ^ 0x64; break;
                case 2: key = unique ^ 0x1f; break;
                case 3: key = unique ^ 0x4d; break;
                case 4: key = unique ^ 0x71; break;
                case 5: key = unique ^ 0x6d; break;
                default: key = unique ^ 0x6f; break;
            }
            buf[k] ^= key;
        }
        return new String(buf).intern();
    }

    /** Default operation value <br><br> */
    private final static String c_defaultOperation = decodeString(0x76, toKeyChars(""));

    private static boolean ms_guardFlag;
    static
    {
        setGuardFlag(false);
    }
}

//----------------------------------------------------------------------------
