package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.adhoc.AdhocContainer;
import com.raltetor.PlatformExpress.adhoc.AdhocSignal;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressImpl.rtl.RTLPortImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.hdl.Driver;
import com.raltetor.px.hdl.PxDriverII;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation of AdhocSignal interface
 * 
 */
public class AdhocSignalImpl extends RTLPortImpl implements AdhocSignal {

	private static final String UNUSED_STRING;

	/** Name attribute key for components of this class */
	private static final String NAME_ATTRIBUTE;

	/** Width attribute key for components of this class */
	private static final String WIDTH_ATTRIBUTE;

    /** Signal direction attribute key */
	private static final String DIRECTION_ATTRIBUTE;

	/** The element name for the driver property */
	private static final String DRIVER_ELEMENT_NAME;

	/** The associated container */
    private final AdhocContainer container;

    /** The component that owns this adhoc signal */
    private final PxComponent owner;

	/** The name */
    private String name;

	/** The width */
    private int width = 0;

	/** The Driver */
    private PxDriverII driver = null;

	/** The direction */
    private RTLDirection direction;

    /** The signal element */
    private PxElement element;

    private static final String[] STRINGS;

	static {
		String[] decoded = new String[12];
		int count = 0;
		String data = "";	//$NON-NLS-1$
		int dataLength = "".length();	//$NON-NLS-1$
		int chunkLength = 7;
		int position = -1;
		int key = 60;
		boolean secondBlock = false;
		// Each chunk is followed by the length of the next one; the two blocks use different keys
		while (true) {
			position++;
			String chunk = data.substring(position, position + chunkLength);
			decoded[count++] = xorToString(key, toKeyChars(chunk));
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			data = "";	//$NON-NLS-1$
			dataLength = "".length();	//$NON-NLS-1$
			chunkLength = 2;
			position = -1;
			key = 104;
		}
		STRINGS = decoded;
		UNUSED_STRING = STRINGS[9];
		NAME_ATTRIBUTE = STRINGS[0];
		DIRECTION_ATTRIBUTE = STRINGS[3];
		WIDTH_ATTRIBUTE = STRINGS[7];
		DRIVER_ELEMENT_NAME = STRINGS[5] + Driver.DRIVER_TAG;
	}

    /**
     * Create a AdhocSignalImpl 
     * @param container
     */
    AdhocSignalImpl(final AdhocContainer container) {
        this.container = container;
        owner = ((AdhocContainerImpl)container).getComponent();
    }

    /**
     * Create a AdhocSignalImpl 
     * @param container
     * @param signalElement
     */
    AdhocSignalImpl(final AdhocContainer container, final PxElement signalElement) {
    	this(container);
    	loadFromElement(signalElement);
        element = signalElement;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PxComponent getOwner() {
        return owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return name;
    }

    /**
     * Set the name
     * @param sname the sname to set
     */
    void setName(final String sname) {
        name = sname;
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
    public int getWidth() {
        return width;
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
    public int getLeftBound() {
        return (getWidth() > 0) ? getWidth() - 1 : 0;
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
    public int getRightBound() {
        return 0;
    }

    /**
     * Update the width of this AdHoc signal
     * @param value the width to set
     */
    void updateWidth(final int value) {
        width = value;
    }

    /**
     * Return an empty string since adhoc signals don't have default values.
     * {@inheritDoc}
     */
    @Override
	public String getDefaultValue() {
    	return "";	//$NON-NLS-1$
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RTLDirection getDirection() {
		return direction;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getOffset() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */ 
	@Override
	public Collection<PxBusInterface> getMappedBusInterfaces() {
		// adhoc ports are never mapped to bus interfaces
		return new ArrayList<PxBusInterface>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isConnectedViaBusinterface() {
		return ((AdhocContainerImpl)container).isConnected(this);
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
	public String getSignalName() {
    	// Ad hoc signals names are not like regular signals which have the instance name prefixed.
        return ((PxComponentII)getOwner()).getModelName() + "" + getName();	//$NON-NLS-1$
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PxDriver getDriver() {
        return driver;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDriver(final PxDriver newDriver) throws PxDesignException {
        
        new AdhocEdit(container) {
            @Override
            Object perform(final Object... parameters) throws PxDesignException {
                final PxDriverII existing = driver;
                final PxDriverII driverVal = (PxDriverII)parameters[0];
                driver = driverVal;
                if (null != existing) {
                    existing.removeProperty(element);
                }
                // Add the hdl property to the signal
                if (null != driverVal) {
                	driverVal.appendProperty(element, getOwner().getInstanceName());
                }
                return null;
            }
            
        }.execute(new Object[]{newDriver});
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setWidth(final int value)  throws PxDesignException {
		new AdhocEdit(container) {
			private static final String widthAttr;
			static {
				widthAttr = decodeAttribute(0x7e, toAttributeChars(""));
			}

			@Override
			Object perform(final Object... parameters) throws PxDesignException {
				final Integer width = (Integer)parameters[0];
                updateWidth(width);
                element.setAttribute(widthAttr, String.valueOf(width));
                return null;
        	}

			/** Convert the encoded attribute name to characters */
			private static char[] toAttributeChars(final String s) {
				final char[] chars = s.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 8;
				}
				return chars;
			}

			/** XOR the characters with the key and a cyclic mask */
			private static String decodeAttribute(final int key, final char[] chars) {
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 7) {
						case 0:
							mask = 74;
							break;
						case 1:
							mask = 17;
							break;
						case 2:
							mask = 65;
							break;
						case 3:
							mask = 82;
							break;
						case 4:
							mask = 107;
							break;
						case 5:
							mask = 64;
							break;
						default:
							mask = 8;
							break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}.execute(new Object[]{Integer.valueOf(value)});
	}

    /**
     * Save to an element.
     * @param toElement the element to use
     */
    void saveToElement(final PxElement toElement) {
        element = toElement;
		element.setAttribute(NAME_ATTRIBUTE, name);
		element.setAttribute(WIDTH_ATTRIBUTE, String.valueOf(width));
		element.setAttribute(DIRECTION_ATTRIBUTE, direction.toString());
        if (null != driver) {
        	// Add the hdl property to the signal
           driver.appendProperty(element, getOwner().getInstanceName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove() throws PxDesignException {
        ((AdhocContainerImpl)container).removeSignal(this);
        
    }

    /**
     * Load from specified element
     * @param fromElement the element to load from
     */
    private void loadFromElement(final PxElement fromElement) {
        name = fromElement.getAttribute(STRINGS[11]);
        if (!StringUtility.isValidNonWhiteString(name)) throw PxXMLException.newException(STRINGS[4]);
        String widthStr = "";	//$NON-NLS-1$
        try {
            widthStr = fromElement.getAttribute(STRINGS[2]);
            if (!StringUtility.isValidString(widthStr)) throw PxXMLException.newException(STRINGS[8] + name);
            width = Integer.parseInt(widthStr);
        } catch (NumberFormatException ex) {
            throw PxXMLException.newException(STRINGS[1] + name + STRINGS[10] + widthStr + "");	//$NON-NLS-1$
        }
        String dirString = fromElement.getAttribute(STRINGS[6]);
        if (!StringUtility.isValidNonWhiteString(dirString)) {
            direction = RTLDirection.IN;
        } else {
            direction = RTLDirection.getValue(dirString);
        }
        
		PxElement dElem = fromElement.getElement(DRIVER_ELEMENT_NAME);
        if (null != dElem) {
        	driver = Driver.getDriver(dElem, null, getDesign());
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AdhocSignalImpl)) return false;
        if (!super.equals(obj)) return false;
        final AdhocSignalImpl o = (AdhocSignalImpl)obj;
        if (width != o.width) return false;
        if (!container.equals(o.container)) return false;
        if (driver != null) {
            if (!driver.equals(o.driver)) return false;
        } else if (o.driver != null) return false;
        return name.equals(o.name) && owner.equals(o.owner);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 29 * result + container.hashCode();
		result = 29 * result + owner.hashCode();
		result = 29 * result + name.hashCode();
		result = 29 * result + width;
		result = 29 * result + (null != driver ? driver.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
    	String result;
    	if (getOwner() == null) {
    		result = getName();
    	} else {
    		result = getSignalName();
    	}
    	return result;
    }

    public void setDirection(final RTLDirection direction) {
        this.direction = direction;
    }

	public void removeElement() {
		element.remove();
		element = null;
	}

	/** Convert an encoded chunk to characters */
	private static char[] toKeyChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xa;
		}
		return chars;
	}

	/** XOR the characters with the key and a cyclic mask */
	private static String xorToString(final int key, final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 92;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
    
}
