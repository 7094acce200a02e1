package com.raltetor.px.hdl;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PxProperty;

import org.w3c.dom.Element;

/**
 * Manages a Fixed Value Driver state.  The fixed value driver ties a signal
 * to a constant value.
 */
public class FixedValueDriver extends Driver {

    public static String FIXED_VALUE_TAG;
    private static String m_exportTag;

    /** Whether the driven port is exported; defaults to true. */
    private boolean exported = true;

    private static final String messages[];

    // Unpacks the message table, which is stored in two parts.
    static {
        String[] decoded = new String[23];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;
        int key = 27;
        boolean secondPart = false;
        while (true) {
            pos++;
            decoded[count++] = decode(key, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            key = 71;
        }
        messages = decoded;
        FIXED_VALUE_TAG = messages[20];
        m_exportTag = messages[14];
    }


    FixedValueDriver(String type, PxDesign design) {
        super(type, 3, design);
    }

    /**
     * Construct a fixed value Driver Element.
     * @param driverElement the raw xml element from which we configurations are
     *                      to be read.
     */
    FixedValueDriver(XmlElementNS driverElement, PxDesign design) {
        this(driverElement,
             driverElement.getAttribute(messages[12], messages[16]),
             design);

    }

    FixedValueDriver(XmlElementNS driverElement, String driverName, PxDesign design) {
        this(driverName, design);
        loadFromXml(driverElement, driverName);
    }

    private void loadFromXml(XmlElementNS driverElement, String driverName) {
        XmlElementNS propertyElement =
                driverElement.getChildElement(messages[10], messages[16]);
        if (propertyElement == null) {
            PxLog.error(this,
                        messages[3]+
                        driverName);
            return;
        }           
        XmlElementNS valueElement =
                propertyElement.getChildElement(messages[1],
                                                messages[16]);
        if (valueElement == null) {
            //look without a namespace
            valueElement = propertyElement.getChildElementNS(messages[1]);
        }
        if ((valueElement == null)
            || (!(StringUtility.isValidString(valueElement.getValue())))) {
            PxLog.warn(this,
                        messages[8]+
                        driverName);
        }
        if ((valueElement != null)
            && StringUtility.isValidString(valueElement.getValue())) {
            setValue(valueElement.getValue());
        }
        XmlElementNS floorpainting
                        = driverElement.getChildElement(m_exportTag,
                                                        messages[16]);
        boolean isExported
                = false;
        if (floorpainting != null) {
            isExported = floorpainting.getValue().equalsIgnoreCase(messages[21]);
        }
        setExported(isExported);
    }
    public String getValue() {
        return getStates()[0].getValue();
    }
    public void setValue(String desiredValue) {
        getStates()[0].setValue(desiredValue);
    }

    public static void setPropertyFromDriver(PxProperty driverProperty,
                                           FixedValueDriver driver) {
        if (driver == null) {
            return;
        }
        if (driverProperty == null) {
            return;
        }
        PxProperty propertyProperty =
                driverProperty.getChildProperty(messages[10]);
        if (propertyProperty == null) {
            return;
        }
        String driverValue = driver.getValue();
        if (StringUtility.isValidString(driverValue)) {
            PxProperty valProperty =
                    propertyProperty.getChildProperty(messages[1]);
            if (valProperty == null) {
                PxLog.error(null,
                            messages[17]+
                            driver.getName());
            } else {
                valProperty.setValue(driverValue);
            }
        }
        String exported;
        if (driver.isExported()) {
            exported=messages[19];
        } else {
            exported=messages[6];
        }
        PxProperty exportKey = driverProperty.getChildProperty(m_exportTag);
        if (exportKey == null) {
            try {
                exportKey = new PxProperty(m_exportTag, driverProperty);
                if ((exportKey != null)
                     && ComponentDocument.isDirectlyConfigurable(exportKey.getElement())) {
                    exportKey.setValue(exported);
                }
            } catch (Exception neverHappens) {}
        }
    }
    @Override
    public PxElement appendProperty(PxElement resource,
                                    String type) {
        String tigerprefix = PxSpiritUtils.getRecognizedPrefix(resource);
        boolean onceonly = Driver.getFlag();
        PxElement driver = resource.getElement(tigerprefix+
                                               Driver.DRIVER_TAG);
        if (driver == null) {
            driver = resource.addChild(tigerprefix+
                                       Driver.DRIVER_TAG);
        }
        driver.setAttribute(tigerprefix+
                            messages[9],
                            FIXED_VALUE_TAG);
        driver.setAttribute(tigerprefix+
                            messages[2],
                            getDriverName());
        String exported = messages[21];
        if (!this.exported) {
            exported=messages[13];
        }
        driver.addChild(tigerprefix+
                        m_exportTag).setValue(exported);
        driver.setAttribute(tigerprefix+
                            messages[22],
                            messages[21]);
        driver.setAttribute(tigerprefix+
                            messages[5],
                            type);
        getStates();
        PxElement prop = driver.addChild(tigerprefix+messages[10]);
        String propertyname = messages[1];
        String value = getValue();
        if (StringUtility.isValidString(value)) {
            prop.addChild(tigerprefix+propertyname).setValue(value);
        }
        if (PxUserDataManager.getCipherKeys() == null) {
            return driver;
        }
        Driver.setFlag(!onceonly);
        return driver;
    }

    @Override
    public void appendProperty(XmlEditElementNS resource, String type) {
        XmlEditElementNS driver
                = resource.getChildEditElement(DRIVER_TAG,
                                               resource.getNamespaceURL());
        if (driver==null) {
            driver = resource.addChild(DRIVER_TAG,
                                       resource.getNamespaceURL(),
                                       resource.getPrefix());
        }
        driver.setAttribute(messages[4],
                            resource.getNamespaceURL(),
                            resource.getPrefix(),
                            FIXED_VALUE_TAG);
        driver.setAttribute(messages[2],
                            resource.getNamespaceURL(),
                            resource.getPrefix(),
                            getDriverName());
        String exported = messages[21];
        if (!this.exported) {
            exported=messages[13];
        }
        driver.addChild(m_exportTag,
                        resource.getNamespaceURL(),
                        resource.getPrefix()).setValue(exported);
        driver.setAttribute(messages[11],
                            resource.getNamespaceURL(),
                            resource.getPrefix(),
                            messages[21]);
        driver.setAttribute(messages[0],
                            resource.getNamespaceURL(),
                            resource.getPrefix(),
                            type);
        getStates();
        XmlEditElementNS prop = driver.addChild(messages[10],
                                                resource.getNamespaceURL(),
                                                resource.getPrefix());
        String propertyname = messages[1];
        String value = getValue();
        if (StringUtility.isValidString(value)) {
            prop.addChild(propertyname,
                          resource.getNamespaceURL(),
                          resource.getPrefix()).setValue(value);
        }
    }
    @Override
    public String getPropertyName() {
        return messages[10];
    }
    
    /**
     * Tells whether the port of this fixed value driver is exported.
     * @return true if the port is exported.
     */
    public boolean isExported() {
        return exported;
    }

    public void setExported(boolean shouldFloat) {
        exported=shouldFloat;
    }

    /**
     * Retrieve the value for this fixed value driver saved on a component.
     * @param portProp The component port's property.
     * @return The value associated with the property.
     */
    public static String getPropertyValue(PxProperty portProp) {
        Assert.pxAssert(portProp);
        PxProperty valueProp =
                portProp.getChildProperty(messages[10]);
        Assert.pxAssert(valueProp);
        valueProp = valueProp.getChildProperty(messages[1]);
        Assert.pxAssert(valueProp);
        return valueProp.getValue();
    }

    /**
     * Retrieve the value for this fixed value driver saved on a component.
     * @param portProp The component port's property.
     * @return The value associated with the property.
     */
    public static String getPropertyValue(XmlElementNS portProp) {
        Assert.pxAssert(portProp);
        XmlElementNS valueProp =
                portProp.getChildElement(messages[18],
                                         messages[15]);
        Assert.pxAssert(valueProp);
        valueProp = valueProp.getChildElement(messages[7], messages[16]);
        Assert.pxAssert(valueProp);
        return valueProp.getValue();
    }

    /**
     * Determines if a fixed-value driver is exported.
     * @param portProp The value property of the fixed-value driver.
     * @return true if the export key is present and set; false otherwise.
     */
    public static boolean isPropertyExported(PxProperty portProp) {
        Assert.pxAssert(portProp);
        PxProperty floorKey = portProp.getChildProperty(m_exportTag);
        if (floorKey==null) {
           return false;
        } else {
            return PxProperty.getBooleanValue(floorKey.getValue());
        }
    }

    public static boolean isPropertyExported(XmlElementNS portProp) {
        Assert.pxAssert(portProp);
        XmlElementNS floorKey = portProp.getChildElement(m_exportTag,
                                                         messages[16]);
        if (floorKey==null) {
           return false;
        } else {
            return PxProperty.getBooleanValue(floorKey.getValue());
        }
    }

    /**
     * Set the property value: sets a sub element for a property.
     * @param portProp The component port's property.
     * @param propValue The value to assign to the property for this driver.
     */
    public static void setPropertyValue(PxProperty portProp,
                                        String propValue) {
        Assert.pxAssert(portProp);
        Assert.pxAssert(propValue);
        PxProperty valueProp =
                portProp.getChildProperty(messages[10]);
        Assert.pxAssert(valueProp);
        valueProp = valueProp.getChildProperty(messages[1]);
        Assert.pxAssert(valueProp);
        valueProp.setValue(propValue);
    }

    /**
     * Set whether the port of the fixed value driver is exported.  Does
     * nothing if the property has no export key.
     * @param portProp The component port's property.
     * @param propValue true to mark the port as exported.
     */
    public static void setPropertyExport(PxProperty portProp,
                                        boolean propValue) {
        Assert.pxAssert(portProp);
        PxProperty floorKey
                = portProp.getChildProperty(m_exportTag);
        if (floorKey==null) {
            return;
        }
        floorKey.setValue(propValue? messages[21]
                  : messages[13]);
    }

    @Override
    public void setProperty(PxElement resource) {
        PxProperty property =
                new PxProperty((Element)resource.getDataNode());
        setPropertyFromDriver(property, this);
    }
    @Override
    public void setProperty(PxElement resource, String[] names, String[] values) {
        PxProperty property =
                new PxProperty((Element)resource.getDataNode());
        setPropertyValue(property, names[0]);

    }
    @Override
    public void setDriver(PxElement resource) {
        XmlElementNS xmlResource
                = (XmlElementNS)XmlFactory.newDomReferenceNS((Element)resource.getDataNode());
        loadFromXml(xmlResource, getName());
    }
    @Override
    public void setDriver(double resource, double address, String type, double offs) {
        setValue(type);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 64;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
