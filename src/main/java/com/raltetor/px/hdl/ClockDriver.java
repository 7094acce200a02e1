package com.raltetor.px.hdl;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxDesignII;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.PxProperty;

import org.w3c.dom.Element;

public class ClockDriver extends Driver implements TimeUnits {

    public static String CLOCK_TAG;
    private static String periodDuration;
    private static String firstDuration;
    private static String valueTag;
    private static String secondDuration;
    /* Guards against re-entering initFromDesign while it loads the design settings. */
    boolean initializing;
    private static final String[] strings;
    static {
        // Decode the packed string table: first block with key 28, second block with key 102.
        String[] decoded = new String[35];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0011';
        int index = -1;
        outer: while (true) {
            int key = 28;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0007';
                        index = -1;
                        break;
                }
                key = 102;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        CLOCK_TAG = strings[4];
        periodDuration = strings[23];
        firstDuration = strings[7];
        valueTag = strings[29];
        secondDuration = strings[14];
    }

    ClockDriver(String str, PxDesign pxDesign) {
        super(str, 1, pxDesign);
    }

    @Override
    protected PxElement createProperty(PxDesign pxDesign) {
        PxElement element = ((PxDataWrapperFactoryImpl) PxDataWrapperFactoryImpl.getInternal())
                .newWrapper(((PxDesignII) pxDesign).getDesignSettingsProperty().getElement())
                .getElement(new StringBuilder(String.valueOf(this.tag)).append(strings[17]).toString());
        try {
            if (element == null || element.getElement("") == null) {
                return null;
            }
        } catch (NumberFormatException e) {
            throw wrapException(e);
        }
        return element.getElement(new StringBuilder(String.valueOf(this.tag)).append(strings[11]).toString());
    }

    ClockDriver(XmlElementNS xmlElementNS, PxDesign pxDesign) {
        this(xmlElementNS.getAttribute(strings[5], strings[16]), pxDesign);
        initFromDesign(xmlElementNS, pxDesign);
    }

    @Override
    protected void initFromDesign(XmlElementNS xmlElementNS, PxDesign pxDesign) {
        String[] strArr = new String[3];
        String[] strArr2 = new String[3];
        try {
            getValuesFromProperty(xmlElementNS, strArr, strArr2);
            if (!StringUtility.isValidString(strArr2[0]) && !this.initializing) {
                this.initializing = true;
                try {
                    initFromElement(createProperty(pxDesign));
                } finally {
                    this.initializing = false;
                }
                return;
            }
        } catch (NumberFormatException e) {
            throw wrapException(e);
        }
        initStates(this, strArr, strArr2);
    }

    @Override
    public PxElement appendProperty(PxElement pxElement, String str) {
        boolean z = Driver.getFlag();
        String recognizedPrefix = PxSpiritUtils.getRecognizedPrefix(pxElement);
        boolean z2 = z;
        PxElement addChild = pxElement.addChild(new StringBuilder(String.valueOf(recognizedPrefix)).append(DRIVER_TAG).toString());
        addChild.setAttribute(new StringBuilder(String.valueOf(recognizedPrefix)).append(strings[21]).toString(), CLOCK_TAG);
        addChild.setAttribute(new StringBuilder(String.valueOf(recognizedPrefix)).append(strings[9]).toString(), getDriverName());
        addChild.setAttribute(new StringBuilder(String.valueOf(recognizedPrefix)).append(strings[10]).toString(), strings[27]);
        addChild.setAttribute(new StringBuilder(String.valueOf(recognizedPrefix)).append(strings[34]).toString(), str);
        SignalState[] states = getStates();
        String[] strArr = new String[states.length];
        String[] strArr2 = new String[states.length];
        int i = 0;
        int length = states.length;
        boolean z3 = z2;
        while (true) {
            boolean z4 = z3;
            if (z4) {
                if (i >= length) {
                    setPropertyFromValues(addChild, strArr, strArr2);
                    return addChild;
                }
                z3 = false;
            } else {
                try {
                    strArr[i] = states[i].getValue() == null ? "" : states[i].getValue();
                    strArr2[i] = states[i].getDuration() == null ? "" : states[i].getDuration();
                    i++;
                    z3 = true;
                } catch (NumberFormatException e) {
                    throw wrapException(e);
                }
            }
        }
    }

    @Override
    public void appendProperty(XmlEditElementNS xmlEditElementNS, String str) {
        boolean z;
        XmlEditElementNS addChild = xmlEditElementNS.addChild(DRIVER_TAG, xmlEditElementNS.getNamespaceURL(), xmlEditElementNS.getPrefix());
        addChild.setAttribute(strings[24], xmlEditElementNS.getNamespaceURL(), xmlEditElementNS.getPrefix(), CLOCK_TAG);
        boolean z3 = Driver.getFlag();
        addChild.setAttribute(strings[9], xmlEditElementNS.getNamespaceURL(), xmlEditElementNS.getPrefix(), getDriverName());
        boolean z4 = z3;
        addChild.setAttribute(strings[32], xmlEditElementNS.getNamespaceURL(), xmlEditElementNS.getPrefix(), strings[1]);
        addChild.setAttribute(strings[31], xmlEditElementNS.getNamespaceURL(), xmlEditElementNS.getPrefix(), str);
        SignalState[] states = getStates();
        String[] strArr = new String[states.length];
        String[] strArr2 = new String[states.length];
        int i = 0;
        int length = states.length;
        if (z4) {
            z = true;
        } else {
            z = false;
        }
        while (true) {
            boolean z5 = z;
            if (z5) {
                if (i >= length) {
                    setPropertyFromValues(addChild, strArr, strArr2);
                    return;
                }
                z = false;
            } else {
                try {
                    strArr[i] = states[i].getValue() == null ? "" : states[i].getValue();
                    strArr2[i] = states[i].getDuration() == null ? "" : states[i].getDuration();
                    i++;
                    z = true;
                } catch (NumberFormatException e) {
                    throw wrapException(e);
                }
            }
        }
    }

    public static void setDriverFromProperty(PxProperty pxProperty, ClockDriver clockDriver) {
        String[] strArr = new String[3];
        String[] strArr2 = new String[3];
        try {
            getValuesFromProperty(pxProperty, strArr, strArr2);
            if (!StringUtility.isValidString(strArr2[0])) {
                return;
            }
            initStates(clockDriver, strArr, strArr2);
        } catch (NumberFormatException e) {
            throw wrapException(e);
        }
    }

    public static void setPropertyFromValues(PxProperty pxProperty, ClockDriver clockDriver) {
        setPropertyFromValues(((PxDataWrapperFactoryImpl) PxDataWrapperFactoryImpl.getInternal()).newWrapper(pxProperty.getElement()), clockDriver);
    }

    public static void setPropertyFromValues(PxElement pxElement, ClockDriver clockDriver) {
        boolean isFlagUnset = Driver.isFlagUnset();
        try {
            if (clockDriver == null || clockDriver.getStates() == null) {
                return;
            }
            if (clockDriver.getStates().length < 3) {
                return;
            }
        } catch (NumberFormatException e) {
            throw wrapException(e);
        }
        String[] strArr = new String[3];
        String[] strArr2 = new String[3];
        SignalState[] states = clockDriver.getStates();
        int i = 0;
        boolean z2 = isFlagUnset ? false : true;
        while (true) {
            boolean z3 = z2;
            if (z3) {
                if (i >= 3) {
                    setPropertyFromValues(pxElement, strArr, strArr2);
                    return;
                }
                z2 = false;
            } else {
                try {
                    strArr[i] = states[i].getValue();
                    strArr2[i] = states[i].getDuration();
                    i++;
                } catch (NumberFormatException e2) {
                    throw wrapException(e2);
                }
                z2 = true;
            }
        }
    }

    public static void setPropertyFromValues(PxProperty pxProperty, String[] strArr, String[] strArr2) {
        setPropertyFromValues(((PxDataWrapperFactoryImpl) PxDataWrapperFactoryImpl.getInternal()).newWrapper(pxProperty.getElement()), strArr, strArr2);
    }

    public static void setPropertyFromValues(PxElement pxElement, String[] strArr, String[] strArr2) {
        boolean z = Driver.getFlag();
        String recognizedPrefix = PxSpiritUtils.getRecognizedPrefix(pxElement);
        boolean z2 = z;
        double d = 0.0d;
        int length = strArr2.length;
        int i = 0;
        boolean z4;
        if (z2) {
            z4 = true;
        } else {
            PxUserDataManager.setCounters(new int[1]);
            z4 = false;
        }
        while (true) {
            boolean z5 = z4;
            if (z5) {
                if (i >= length) {
                    break;
                }
                z4 = false;
            } else {
                if (strArr2[i] == null || strArr2[i].trim().equals("")) {
                    d += 0.0d;
                } else {
                    d += Double.parseDouble(strArr2[i]);
                }
                i++;
                z4 = true;
            }
        }
        String d2 = Double.toString(d);
        getOrAddElement(pxElement, new StringBuilder(String.valueOf(recognizedPrefix)).append(periodDuration).toString()).setValue(d2);
        PxLog.debug(null, strings[25] + d2 + strings[33]);
        getOrAddElement(pxElement, new StringBuilder(String.valueOf(recognizedPrefix)).append(firstDuration).toString()).setValue(strArr2[0]);
        PxLog.debug(null, strings[30] + strArr2[0] + strings[33]);
        getOrAddElement(pxElement, new StringBuilder(String.valueOf(recognizedPrefix)).append(valueTag).toString()).setValue(strArr[1]);
        PxLog.debug(null, strings[0] + strArr[1] + strings[33]);
        getOrAddElement(pxElement, new StringBuilder(String.valueOf(recognizedPrefix)).append(secondDuration).toString()).setValue(strArr2[1]);
    }

    public static void setPropertyFromValues(XmlEditElementNS xmlEditElementNS, String[] strArr, String[] strArr2) {
        double d = 0.0d;
        boolean isFlagUnset = Driver.isFlagUnset();
        int length = strArr2.length;
        boolean z = isFlagUnset ? false : true;
        int i = 0;
        while (true) {
            if (z) {
                if (i >= length) {
                    break;
                }
                z = false;
            } else {
                if (strArr2[i] == null || strArr2[i].trim().equals("")) {
                    d += 0.0d;
                } else {
                    d += Double.parseDouble(strArr2[i]);
                }
                i++;
                z = true;
            }
        }
        String d2 = Double.toString(d);
        getOrAddEditElement(xmlEditElementNS, periodDuration).setValue(d2);
        PxLog.debug(null, strings[8] + d2 + strings[2]);
        getOrAddEditElement(xmlEditElementNS, firstDuration).setValue(strArr2[0]);
        PxLog.debug(null, strings[18] + strArr2[0] + strings[33]);
        getOrAddEditElement(xmlEditElementNS, valueTag).setValue(strArr[1]);
        PxLog.debug(null, strings[28] + strArr[1] + strings[33]);
        getOrAddEditElement(xmlEditElementNS, secondDuration).setValue(strArr2[1]);
    }

    public static void getValuesFromProperty(PxProperty pxProperty, String[] strArr, String[] strArr2) throws NumberFormatException {
        getValuesFromProperty(XmlFactory.newDomReferenceNS(pxProperty.getElement()), strArr, strArr2);
    }

    public static void getValuesFromProperty(XmlElementNS xmlElementNS, String[] strArr, String[] strArr2) throws NumberFormatException {
        try {
            if (xmlElementNS == null || xmlElementNS.getChildElements() == null) {
                return;
            }
            if (xmlElementNS.getChildElements().length < 1) {
                return;
            }
        } catch (NumberFormatException e) {
            throw wrapException(e);
        }
        String value = xmlElementNS.getChildElement(valueTag, strings[26]).getValue();
        if (!StringUtility.isValidString(value)) {
            value = "";
        }
        String value2 = xmlElementNS.getChildElement(periodDuration, strings[26]).getValue();
        String value3 = xmlElementNS.getChildElement(firstDuration, strings[26]).getValue();
        String value4 = xmlElementNS.getChildElement(secondDuration, strings[26]).getValue();
        double period;
        if (value2 == null || value2.trim().equals("")) {
            period = 0.0d;
        } else {
            period = Double.parseDouble(value2);
        }
        double second;
        if (value4 == null || value4.trim().equals("")) {
            second = 0.0d;
        } else {
            second = Double.parseDouble(value4);
        }
        double d2;
        if (value3 == null || value3.trim().equals("")) {
            d2 = 0.0d;
        } else {
            d2 = Double.parseDouble(value3);
        }
        splitValues(value, value3, value4, Double.toString(period - second - d2), strArr, strArr2);
    }

    private static void splitValues(String str, String str2, String str3, String str4, String[] strArr, String[] strArr2) {
        String str5;
        try {
            str5 = str.equals("") ? "" : "";
        } catch (NumberFormatException e) {
            throw wrapException(e);
        }
        strArr[0] = str5;
        strArr[1] = str;
        strArr[2] = str5;
        strArr2[0] = str2;
        strArr2[1] = str3;
        strArr2[2] = str4;
    }

    @Override
    public void setDriver(double d, double d2, String str, double d3) {
        String[] strArr = new String[3];
        String[] strArr2 = new String[3];
        splitValues(str, Double.toString(d), Double.toString(d2), Double.toString(d3), strArr, strArr2);
        initStates(this, strArr, strArr2);
    }

    @Override
    public String getVHDLString(String str) {
        boolean z = Driver.isFlagUnset();
        String str2 = str;
        String str3 = timeUnits[2];
        SignalState[] states = getStates();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(String.valueOf(StringUtility.indent(1)) + str2 + strings[15] + StringUtility.newline + StringUtility.indent(1) + strings[12] + StringUtility.newline);
        SignalState[] signalStateArr = states;
        int length = signalStateArr.length;
        boolean z2 = z ? false : true;
        int i = 0;
        while (true) {
            boolean z3 = z2;
            if (z3) {
                if (i >= length) {
                    stringBuffer.append(String.valueOf(StringUtility.indent(1)) + strings[6] + str2 + strings[13] + StringUtility.newline);
                    return stringBuffer.toString();
                }
                z2 = false;
            } else {
                SignalState signalState = signalStateArr[i];
                stringBuffer.append(String.valueOf(StringUtility.indent(2)) + str2 + strings[22] + signalState.getValue() + strings[20] + StringUtility.newline);
                stringBuffer.append(String.valueOf(StringUtility.indent(2)) + strings[19] + signalState.getDuration() + " " + str3 + "" + StringUtility.newline);
                i++;
                z2 = true;
            }
        }
    }

    @Override
    public String getPropertyName() {
        return strings[3];
    }

    @Override
    public void setProperty(PxElement pxElement) {
        setPropertyFromValues(pxElement, this);
    }

    @Override
    public void setProperty(PxElement pxElement, String[] strArr, String[] strArr2) {
        setPropertyFromValues(pxElement, strArr, strArr2);
    }

    @Override
    public void setDriver(PxElement pxElement) {
        setDriverFromProperty(new PxProperty((Element) pxElement.getDataNode()), this);
    }

    private static NumberFormatException wrapException(NumberFormatException numberFormatException) {
        return numberFormatException;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x21;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 97;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
