/*
 * Represents an RTL port whose shape comes from the wire style in its XML description: vector
 * bounds, width, direction and synthesis constraints are read from that style on first use and
 * then cached in fields. A driver is looked up for the port when it is built, and default values
 * are read and written through that driver only when it is a default-value driver. The address
 * offset is stored per port but reported as zero when the owning component ignores address
 * offsets. The assertion message text is built once by the static initializer.
 */
package com.raltetor.PlatformExpressImpl.rtl;

import com.raltetor.PlatformExpress.design.PxAbstractor;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.PlatformExpressImpl.design.PxAbstractPort;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.PlatformExpressImpl.design.PxPhysicalPortII;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.design.PxVectorImpl;
import com.raltetor.PlatformExpressImpl.design.driver.PxDefaultValueDriverImpl;
import com.raltetor.PlatformExpressImpl.design.driver.PxDriverImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.xml.access.component.common.PxVectorXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxWireXml;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;

public class RTLPortImpl extends PxAbstractPort implements RTLPort, PxPhysicalPortII {

	/**
	 * Leaves the port style and driver null, so the getters that read the port style need one of
	 * the other constructors.
	 */
	public RTLPortImpl() {
		constraints = null;
		direction = null;
		offset = 0;
		portStyle = null;
		driver = null;
	}

	public RTLPortImpl(PxAbstractor owner, PxPortXml portXml){
		super(owner, portXml);
		String cached = getCachedUserData();
		constraints = null; 
		direction = null;
		offset = 0;
		// A null portXml leaves the port style null; otherwise the port style is cast to a wire
		// style, so any other kind of style fails here with ClassCastException.
		portStyle = portXml == null ? null : (PxWireXml)portXml.getPortStyle();
		// The driver is looked up once per port, and getDriver returns this stored value.
		initDriver();
		if (cached != null) {
			PxUserDataManager.setCipherKeys(new int[1]);
		}
	}

	/**
	 * Same setup as the abstractor-owned constructor, but with a component as the owner.
	 */
	public RTLPortImpl(PxComponent owner, PxPortXml portXml)	{
		super(owner, portXml);
		String cached = getCachedUserData();
		constraints = null; 
		direction = null;
		offset = 0;
		portStyle = portXml == null ? null : (PxWireXml)portXml.getPortStyle();
		initDriver();
		if (PxUserDataManager.getCipherKeys() != null) {
			setCachedUserData("");
		}
	}

	private void initDriver() {
		this.driver = PxDriverImpl.getDriver(this);
	}

	/**
	 * Built from the wire style's vector XML and cached; if the style has no vector the field
	 * stays null, the lookup repeats on every call, and getWidth and the bound getters then report
	 * 0.
	 */
	@Override
	public PxVector getVector() {
		if (vector == null) {
			PxVectorXml vectorXML = portStyle.getVector();
			if (vectorXML != null) {
				vector = new PxVectorImpl(this.getOwner(), vectorXML);
			}
		}
		return vector;
	}

	/**
	 * Width counts both bounds whichever way the range runs: left 7, right 0 gives |7-0|+1 = 8,
	 * and left 0, right 7 also gives 8; a port without a vector has width 0.
	 */
	@Override
	public int getWidth() {
		String cached = getCachedUserData();	
		int width = 0;
		if (getVector() != null) {
			width = Math.abs(getVector().getLeftBound() - getVector().getRightBound()) + 1;
			if (cached == null) {
				return width;
			}			
		}
		return width;		
	}

	@Override
	public int getLeftBound() {
		if (getVector() != null) {
			return getVector().getLeftBound();
		}
		return 0;		
	}

	@Override
	public int getRightBound() {
		if (getVector() != null) {
			return getVector().getRightBound();
		}
		return 0;
	}

	@Override
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * The stored offset is kept as set, and only reported as 0 while the owner says address
	 * offsets are ignored. The owner must be a PxComponentII or the cast fails.
	 */
	@Override
	public int getOffset() {
		return ((PxComponentII)getOwner()).getIgnoreAddressOffsets() ? 0 : offset;
	}

	/**
	 * Maps the XML direction to RTLDirection by its string name and caches it; when the style has
	 * no direction the field stays null and the lookup is repeated on the next call.
	 */
	@Override
	public RTLDirection getDirection() {
		if (direction == null) {
			RTLDirection px_dir = null;
			PxWireXml.Direction dir = portStyle.getDirection();
			if (dir != null) {
				px_dir = RTLDirection.getValue(dir.toString());
			}
			direction = px_dir;
		}
		return direction;	
	}
	
	@Override
	public PxSynthesisSignalConstraint[] getSynthesisSignalConstraints() {
		// Fetched from the wire style on the first call and cached; a null result is fetched again
		// on each call.
		if (constraints == null) {
			constraints = portStyle.getConstraints();			
		}
		return constraints;
	}

	/**
	 * Gives the direction seen from the other side of a connection: IN becomes OUT, OUT becomes IN
	 * and INOUT stays INOUT. Any other value, including null, raises an assertion that names the
	 * port's signal, and null is returned if the assertion returns.
	 */
	public static RTLDirection getInverseDirection(RTLPort port) {
		RTLDirection forwardDirection = port.getDirection();
		if (RTLDirection.IN.equals(forwardDirection)){
			return RTLDirection.OUT;
		} else if (RTLDirection.OUT.equals(forwardDirection)) {
			return RTLDirection.IN;
		} else if (RTLDirection.INOUT.equals(forwardDirection)) {
			return RTLDirection.INOUT;
		} else {
			Assert.pxAssert(false, 
					messages[2] +
					forwardDirection +
					messages[0] + port.getSignalName() +
					messages[1]); 
		}
		return null;
	}
	
	@Override
	public Object getConfiguration() {
		return configuration;
	}
	
	@Override
	public PxDriver getDriver() {
		return driver;
	}

	@Override
	public boolean isGeneratedDriver() {
		return false;
	}
	
	@Override
	public String toString() {
		return getId();
	}
	
	private Object configuration;
	private PxSynthesisSignalConstraint[] constraints;
	/**
	 * Protected, so subclasses can read or preset it; getVector builds it only while it is null.
	 */
	protected PxVector vector;
	private RTLDirection direction;
	private PxWireXml portStyle;
	/**
	 * Raw offset as given to setOffset; read through getOffset, which may report 0 instead.
	 */
	private int offset;
	private PxDriver driver;

	@Override
	public boolean isBitSelect() {
		return false;
	}

	/**
	 * The field is static, so the value is shared by every port instance.
	 */
	public static void setCachedUserData(String cachedUserData) {
		RTLPortImpl.cachedUserData = cachedUserData;
	}

	public static String getCachedUserData() {
		return cachedUserData;
	}

	private static String cachedUserData;

	@Override
	public boolean isAllLogicalDirectionsAllowed() { 
		return portStyle.isAllLogicalDirectionsAllowed();
	}
	
	/**
	 * Only a default-value driver can hold a value; with no driver or any other kind of driver the
	 * call does nothing. A PxDesignException from the driver is rethrown as the same object.
	 */
	@Override
	public void setDefaultValue(String value) throws PxDesignException {
		try {
			if (getDriver() != null) {
				if (getDriver() instanceof PxDefaultValueDriverImpl) {
					((PxDefaultValueDriverImpl)getDriver()).setValue(value);
				}
			}
		} catch (PxDesignException e){
			throw wrapException(e);
		}
	}
	
	/**
	 * Returns the empty string, not null, when there is no default-value driver.
	 */
	@Override
	public String getDefaultValue() {
		if (getDriver() != null) {
			if (getDriver() instanceof PxDefaultValueDriverImpl) {
				return ((PxDefaultValueDriverImpl)getDriver()).getDefaultValue();
			}
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Returns its argument unchanged, so the caller rethrows the original exception.
	 */
	private static PxDesignException wrapException(PxDesignException exception) {
        return exception;
    }
	// start encrypted strings

    private static final String[] messages;
    static {
        // Fills the messages array used by getInverseDirection: the first part has the length set
        // below, each later part's length is the character that follows the previous part, and
        // each part goes through decodeString before it is stored.
        String[] decoded = new String[3];
        int index = 0;
        String encoded = ""; //$NON-NLS-1$
        int length = "" //$NON-NLS-1$
                .length();
        char partLength = '\u0014';
        // The shared cached user data starts out null when the class loads.
        setCachedUserData(null);
        int pos = -1;
        // each encoded part is followed by the length of the next one
        while (true) {
            pos++;
            String part = decodeString(120, toXorChars(encoded.substring(pos, pos + partLength)));
            decoded[index++] = part;
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = encoded.charAt(pos);
        }
        messages = decoded;
    }

    private static char[] toXorChars(String src) {
        // A one-character part is XORed with a fixed value before decodeString processes it.
        char[] chars = src.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3c;
        }
        return chars;
    }

    private static String decodeString(int cipherKey, char[] xored) {
        // Each character is XORed with the key combined with one of seven masks chosen by position
        // modulo 7, so the mask pattern repeats every seven characters; the result is interned.
        for (int i = 0; i < xored.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 6;
                    break;
                default:
                    mask = 60;
                    break;
            }
            xored[i] = (char) (xored[i] ^ (cipherKey ^ mask));
        }
        return new String(xored).intern();
    }
    // end encrypted strings

}
