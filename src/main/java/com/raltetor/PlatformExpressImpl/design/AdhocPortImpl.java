/*
 * Represents an ad hoc RTL port held in memory and mirrored into an XML element. One constructor
 * reads name, direction, offset, export, width, connection children and an optional driver child
 * from an existing element. The other takes explicit values and binds no element until
 * saveToElement runs. Each mutator runs inside an AdhocEdit on the owning container and updates
 * the field and the bound element together. Connections live in a list kept in step with the
 * connection child elements, and most XML names come from a static string table built when the
 * class loads.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.adhoc.AdhocComponent;
import com.raltetor.PlatformExpress.adhoc.AdhocPort;
import com.raltetor.PlatformExpress.adhoc.AdhocPortConnection;
import com.raltetor.PlatformExpress.adhoc.PxDriverFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpressImpl.rtl.RTLPortImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.hdl.Driver;
import com.raltetor.px.hdl.FixedValueDriver;
import com.raltetor.px.hdl.PxDriverII;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The vector field used by getVector and the getDesign call used when loading a driver are not
 * declared here, so they come from a superclass.
 */
public class AdhocPortImpl extends RTLPortImpl implements AdhocPort {

	/**
	 * Returned by getDefaultValue when there is no fixed-value driver, and appended in
	 * getSignalName and toString.
	 */
	private static final String EMPTY_STRING = "";

	// FORMAT-OFF

	private static final String[] strings = decodeStrings();

	/**
	 * These names are used only when reading an element in loadFromElement; saveToElement and the
	 * inner edits take their names from other table entries or from their own tables.
	 */
	private static final String nameAttribute = strings[16];

	private static final String offsetAttribute = strings[10];

	private static final String directionAttribute = strings[14];

	private static final String widthAttribute = strings[15];

	private static final String exportAttribute = strings[24];

	private static final String connectionsElementName = strings[11];

	private static final String spareAttribute = strings[26];

	/**
	 * Backs getMappedBusInterfaces, so an ad hoc port reports no bus interfaces.
	 */
	private static final PxBusInterface[] NO_BUS_INTERFACES = new PxBusInterface[0];

	// FORMAT-ON

	private String name;

	/**
	 * Lowest index covered by the port; addConnection keeps tie offsets within offset to offset +
	 * width.
	 */
	private int offset;

	private int width;

	/**
	 * Owning component; it supplies the container for edits, the owner component and the display
	 * name.
	 */
	private AdhocComponentImpl adhocComponent;

	private boolean export;

	private RTLDirection direction;

	/**
	 * Raw list of AdhocPortConnectionImpl objects, in the same order as the connection children
	 * they were read from or written to.
	 */
	private List connections = new ArrayList();

	/**
	 * Null means no driver; getDefaultValue reads a value only from a FixedValueDriver.
	 */
	private PxDriverII driver;

	/**
	 * Bound by the first constructor and by saveToElement, and set to null by detachElement; every
	 * edit writes through it.
	 */
	private XmlEditElementNS element;

	// Builds the string table from two packed parts, each split into length-prefixed chunks.
	private static String[] decodeStrings() {
		// Thirty-three slots, one for each index from strings[0] to strings[32] used in this
		// class.
		String[] table = new String[33];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk; after each chunk, the character that follows it gives the
		// next chunk's length.
		char chunkLength = '\u0012';
		int position = -1;
		// Chunks of the first part go back to this outer loop with its key; chunks of the second
		// part stay in the inner loop.
		outer: while (true) {
			int key = 90;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			boolean secondPart = false;
			while (true) {
				table[count++] = decode(key, toChars(chunk));
				// Steps past the decoded chunk; if text remains, the character there becomes the
				// next chunk's length.
				if ((position += chunkLength) < packedLength) {
					chunkLength = packed.charAt(position);
					if (!secondPart) {
						continue outer;
					}
				} else {
					// At the end of a part, return after the second part; otherwise switch to the
					// second part with its own starting length.
					if (secondPart) {
						return table;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\f';
					position = -1;
				}
				// The second part uses its own key, and its entries continue filling the table
				// after the first part's entries.
				key = 2;
				position++;
				chunk = packed.substring(position, position + chunkLength);
				secondPart = true;
			}
		}
	}

	/**
	 * Reads all state from the port element, then binds it so later edits write back into the same
	 * element.
	 */
	AdhocPortImpl(AdhocComponentImpl adhocComponent, XmlEditElementNS portElement) {
		this.adhocComponent = adhocComponent;
		loadFromElement(portElement);
		this.element = portElement;
	}

	/**
	 * A missing or unparsable offset or width is logged with the port name and falls back to 0, so
	 * loading does not stop on bad numbers.
	 */
	private void loadFromElement(XmlEditElementNS portElement) {
		name = portElement.getAttribute(nameAttribute, strings[30]);
		if (!StringUtility.isValidNonWhiteString(name)) {
			name = portElement.getAttribute(nameAttribute, strings[30]);
		}// end if
		String directionString = portElement.getAttribute(directionAttribute, strings[30]);
		if (!StringUtility.isValidNonWhiteString(directionString)) {
			directionString = portElement.getAttribute(directionAttribute, strings[30]);
		}// end if
		direction = RTLDirection.valueOf(directionString);
		String offsetString = portElement.getAttribute(offsetAttribute, strings[30]);
		if (!StringUtility.isValidNonWhiteString(offsetString)) {
			offsetString = portElement.getAttribute(offsetAttribute, strings[30]);
		}// end if
		String exportString = portElement.getAttribute(exportAttribute, strings[30]);
		if (!StringUtility.isValidNonWhiteString(exportString)) {
			exportString = portElement.getAttribute(exportAttribute, strings[30]);
		}// end if
		String widthString = portElement.getAttribute(widthAttribute, strings[30]);
		if (!StringUtility.isValidNonWhiteString(widthString)) {
			widthString = portElement.getAttribute(widthAttribute, strings[30]);
		}// end if
		try {
			// For example, "12" gives 12, while "0x0C" or a blank value throws
			// NumberFormatException and leaves offset at 0.
			offset = Integer.parseInt(offsetString);
		} catch (NumberFormatException e) {
			PxLog.error(this, strings[7] + offsetString + strings[5] + name + strings[3]);
			offset = 0;
		}
		try {
			width = Integer.parseInt(widthString);
		} catch (NumberFormatException e) {
			PxLog.error(this, strings[1] + widthString + strings[0] + name + strings[8]);
			width = 0;
		}
		// Boolean.valueOf gives true only for "true" in any case, so "TRUE" is true and "yes" or a
		// missing value is false.
		export = Boolean.valueOf(exportString).booleanValue();
		XmlEditElementNS[] connectionElements = portElement.getChildEditElementsNS(connectionsElementName);
		if (connectionElements == null || connectionElements.length == 0) {
			connectionElements = portElement.getChildEditElementsNS(connectionsElementName);
		}// end if
		// Each child becomes a connection in document order; loadConnections later calls each
		// one's loadFromElement.
		for (XmlEditElementNS connectionElement : connectionElements) {
			connections.add(new AdhocPortConnectionImpl(this, connectionElement));
		}
		// The driver child is optional; without it the driver stays null.
		XmlEditElementNS driverElement = portElement.getChildEditElementNS(strings[20]);
		if (driverElement != null) {
			driver = Driver.getDriver(driverElement, null, getDesign());
		}// end if
	}

	/**
	 * No element is bound here, so saveToElement must run before any edit method writes to
	 * element. Connections start empty, export is false and there is no driver.
	 */
	AdhocPortImpl(AdhocComponentImpl adhocComponent, String name, int offset, int width, RTLDirection direction) {
		this.adhocComponent = adhocComponent;
		this.name = name;
		this.offset = offset;
		this.width = width;
		this.direction = direction;
	}

	/**
	 * Clamps the request to both ports. Example: this port has offset 4 and width 8 (4..11), and
	 * the tie offset is 2. The pin has offset 0 and width 16, pinOffset is 0 and width is
	 * Integer.MAX_VALUE. The tie offset rises to 4, width becomes 16 to reach the pin's end, and
	 * then drops to 12 - 4 = 8.
	 */
	public void addConnection(final int tieVectorOffset, final PxPort targetPort, final int pinOffset, final int width) throws PxDesignException {

		// execute hands the four arguments to perform inside an edit on the owning container.
		new AdhocEdit(getContainer()) {
			final private static String connectionTag = decode(69, toChars(""));

			Object perform(Object... args) throws PxDesignException {
				int tiePortOffset = asInt(args[0]);
				final PxPort pin = (PxPort) args[1];
				int pinOffset = asInt(args[2]);
				int width = asInt(args[3]);

				int adhocOffset = offset;
				int adhocWidth = AdhocPortImpl.this.width;
				// Only the lower bound is enforced here; the upper bound is met later by shrinking
				// width.
				if (tiePortOffset <= adhocOffset) {
					tiePortOffset = adhocOffset;
				}// end if
				// The target must be a PxPhysicalPortII, otherwise this cast throws
				// ClassCastException.
				PxPhysicalPortII physicalPort = (PxPhysicalPortII) pin;
				if (physicalPort.getOffset() > pinOffset) {
					pinOffset = physicalPort.getOffset();
				} // end if
				// Integer.MAX_VALUE means up to the pin's end; it is tested on its own because
				// pinOffset + MAX_VALUE overflows to a negative number and would fail the first
				// test.
				if ((pinOffset + width) > (physicalPort.getOffset() + physicalPort.getWidth()) || (width == Integer.MAX_VALUE)) {
					width = physicalPort.getOffset() + physicalPort.getWidth() - pinOffset;
				} // end if
				if (tiePortOffset + width > adhocOffset + adhocWidth) {
					width = (adhocOffset + adhocWidth) - tiePortOffset;
				}// end if;
				// A negative width records nothing, but width 0 still creates a connection.
				if (width >= 0) {
					AdhocPortConnectionImpl adhocConnection = new AdhocPortConnectionImpl(AdhocPortImpl.this, pin, pinOffset, width, tiePortOffset);
					// The new connection is saved into a fresh child of the bound element and
					// added to the list, so the element and the list stay in step.
					adhocConnection.saveToElement(element.addChildNS(connectionTag));
					connections.add(adhocConnection);
				}// end if
				return null;
			}// end perform

			// A one-character input gets its first character masked once more before decode.
			private static char[] toChars(String value) {
				char[] chars = value.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x68;
				}
				return chars;
			}

			// Each character is XORed with the key combined with a mask that repeats every seven
			// positions; interning lets equal names share one instance.
			private static String decode(int key, char[] chars) {
				for (int index = 0; index < chars.length; index++) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 91;
							break;
						case 1:
							mask = 109;
							break;
						case 2:
							mask = 6;
							break;
						case 3:
							mask = 20;
							break;
						case 4:
							mask = 82;
							break;
						case 5:
							mask = 33;
							break;
						default:
							mask = 104;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}

		}.execute(tieVectorOffset, targetPort, pinOffset, width);

	}// end addConnection

	/**
	 * Passing null clears the driver.
	 */
	public void setDriver(final PxDriver driver) throws PxDesignException {

		new AdhocEdit(getContainer()) {

			Object perform(Object... args) throws PxDesignException {
				PxDriverII oldDriver = AdhocPortImpl.this.driver;
				PxDriverII newDriver = (PxDriverII) args[0];
				AdhocPortImpl.this.driver = newDriver;
				// Driver children are removed only when a driver was already set. The new driver
				// then writes its property into the element, keyed by the owner's instance name.
				if (oldDriver != null) {
					for (XmlEditElementNS driverElement : element.getChildEditElementsNS(Driver.DRIVER_TAG)) {
						element.removeChild(driverElement);
					}// end for
				}// end if
				if (newDriver != null) {
					newDriver.appendProperty(element, getOwner().getInstanceName());
				}// end if
				return null;
			}// end perform

		}.execute(driver);

	}// end setDriver

	public AdhocComponent getAdhocComponent() {
		return adhocComponent;
	}// end getAdhocComponent

	/**
	 * Arrays.asList over an empty array gives a fixed-size list, so callers get
	 * UnsupportedOperationException if they add to it.
	 */
	public Collection<PxBusInterface> getMappedBusInterfaces() {
		return Arrays.asList(NO_BUS_INTERFACES);
	}// end getMappedBusInterfaces

	/**
	 * The id is the name, so setName also changes the id, the signal name and the hash code.
	 */
	public String getId() {
		return getName();
	}// end getId

	public String getName() {
		return name;
	}// end getName

	public int getOffset() {
		return offset;
	}// end getOffset

	/**
	 * Same result as getComponent; both come from the owning ad hoc component.
	 */
	public PxComponent getOwner() {
		return adhocComponent.getComponent();
	}// end getOwner

	public String getSignalName() {
		return adhocComponent.getDisplayName() + EMPTY_STRING + name;
	}// end getSignalName

	public RTLDirection getDirection() {
		return direction;
	}// end getDirection

	public boolean isExport() {
		return export;
	}// end isExport

	/**
	 * getDefaultValue reads a value back only when the stored driver is a FixedValueDriver.
	 */
	public void setDefaultValue(String newValue) throws PxDesignException {
		setDriver(PxDriverFactory.createFixedValueDriver(newValue));

	}// end setDefaultValue

	/**
	 * The owning component handles the removal of this port.
	 */
	public void remove() throws PxDesignException {
		adhocComponent.removePort(this);
	}// end remove

	/**
	 * Removes one connection's element and its list entry; the argument must be an
	 * AdhocPortConnectionImpl.
	 */
	void removeConnectionEntry(final AdhocPortConnection adhocPortConnection) throws PxDesignException {
		new AdhocEdit(getContainer()) {
			Object perform(Object... args) throws PxDesignException {
				AdhocPortConnectionImpl adhocConnection = (AdhocPortConnectionImpl) args[0];
				adhocConnection.detachElement();
				connections.remove(adhocConnection);
				return null;
			}// end perform
		}.execute(adhocPortConnection);

	}// end removeConnectionEntry

	/**
	 * Every connection whose pin equals the target is removed, and its element is detached first.
	 * The iterator's own remove lets entries be dropped while iterating without
	 * ConcurrentModificationException.
	 */
	public void removeConnection(final PxPort targetPort) throws PxDesignException {
		new AdhocEdit(getContainer()) {
			Object perform(Object... args) throws PxDesignException {
				final PxPort pin = (PxPort) args[0];
				for (Iterator iter = connections.iterator(); iter.hasNext();) {
					AdhocPortConnectionImpl connection = (AdhocPortConnectionImpl) iter.next();
					if (pin.equals(connection.getPin())) {
						connection.detachElement();
						iter.remove();
					}// end if
				}// end for
				return null;
			}// end perform
		}.execute(targetPort);

	}// end removeConnection

	/**
	 * Removes the matching child elements through their parent and replaces the list with a new
	 * empty one. The connection objects are not detached one by one.
	 */
	public void removeConnections() throws PxDesignException {
		new AdhocEdit(getContainer()) {
			final private static String childElementName = decode(20, toChars(""));

			Object perform(Object... args) throws PxDesignException {
				XmlEditElementNS[] currentElements = element.getChildEditElementsNS(childElementName);
				if (currentElements != null) {
					for (XmlEditElementNS xmlEditElementNS : currentElements) {
						xmlEditElementNS.getParentEditElementNS().removeChild(xmlEditElementNS);
					}// end for
				}// end if
				AdhocPortImpl.this.connections = new ArrayList();
				return null;
			}// end perform

			// Same masking scheme as the other helpers, with constants for this edit's element
			// name.
			private static char[] toChars(String value) {
				char[] chars = value.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x7a;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int index = 0; index < chars.length; index++) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 61;
							break;
						case 1:
							mask = 52;
							break;
						case 2:
							mask = 124;
							break;
						case 3:
							mask = 36;
							break;
						case 4:
							mask = 83;
							break;
						case 5:
							mask = 86;
							break;
						default:
							mask = 122;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}.execute();

	}// end removeConnections

	/**
	 * The string is converted with RTLDirection.valueOf, and the attribute is written from the
	 * converted value rather than the raw argument.
	 */
	public void setDirection(final String direction) throws PxDesignException {
		new AdhocEdit(getContainer()) {
			final private static String attributeName = decode(63, toChars(""));

			Object perform(Object... args) throws PxDesignException {
				AdhocPortImpl.this.direction = RTLDirection.valueOf((String) args[0]);
				element.setAttribute(attributeName, String.valueOf(AdhocPortImpl.this.direction));
				return null;
			}// end perform

			// Same masking scheme, with constants for the direction attribute name.
			private static char[] toChars(String value) {
				char[] chars = value.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x30;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int index = 0; index < chars.length; index++) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 78;
							break;
						case 1:
							mask = 12;
							break;
						case 2:
							mask = 63;
							break;
						case 3:
							mask = 113;
							break;
						case 4:
							mask = 59;
							break;
						case 5:
							mask = 14;
							break;
						default:
							mask = 48;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}.execute(direction);

	}// end setDirection

	/**
	 * The boolean arrives boxed in args and is unwrapped by asBoolean; the attribute stores "true"
	 * or "false".
	 */
	public void setExport(final boolean export) throws PxDesignException {
		new AdhocEdit(getContainer()) {
			final private static String attributeName = decode(12, toChars(""));

			Object perform(Object... args) throws PxDesignException {
				AdhocPortImpl.this.export = asBoolean(args[0]);
				element.setAttribute(attributeName, String.valueOf(AdhocPortImpl.this.export));
				return null;
			}// end perform

			// Same masking scheme, with constants for the export attribute name.
			private static char[] toChars(String value) {
				char[] chars = value.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x7f;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int index = 0; index < chars.length; index++) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 122;
							break;
						case 1:
							mask = 105;
							break;
						case 2:
							mask = 77;
							break;
						case 3:
							mask = 12;
							break;
						case 4:
							mask = 108;
							break;
						case 5:
							mask = 66;
							break;
						default:
							mask = 127;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}.execute(export);

	}// end setExport

	/**
	 * Renaming changes hashCode, so a port already stored in a hashed collection will not be found
	 * there afterwards.
	 */
	public void setName(final String name) throws PxDesignException {
		new AdhocEdit(getContainer()) {
			final private static String attributeName = decode(109, toChars(""));

			Object perform(Object... args) throws PxDesignException {
				AdhocPortImpl.this.name = (String) args[0];
				element.setAttribute(attributeName, AdhocPortImpl.this.name);
				return null;
			}// end perform

			// Same masking scheme, with constants for the name attribute.
			private static char[] toChars(String value) {
				char[] chars = value.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x52;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int index = 0; index < chars.length; index++) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 62;
							break;
						case 1:
							mask = 5;
							break;
						case 2:
							mask = 108;
							break;
						case 3:
							mask = 81;
							break;
						case 4:
							mask = 23;
							break;
						case 5:
							mask = 99;
							break;
						default:
							mask = 82;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}.execute(name);
	}// end setName

	/**
	 * The element is bound first because the driver's appendProperty below writes through element.
	 * Then five attributes are written, followed by one new child for each connection in list
	 * order.
	 */
	void saveToElement(XmlEditElementNS portElement) {
		this.element = portElement;

		portElement.setAttribute(strings[2], strings[6], strings[12], name);
		portElement.setAttribute(strings[25], strings[30], strings[27], String.valueOf(offset));
		portElement.setAttribute(strings[28], strings[30], strings[27], String.valueOf(width));

		portElement.setAttribute(strings[29], strings[30], strings[27], String.valueOf(export));
		portElement.setAttribute(strings[17], strings[30], strings[27], String.valueOf(direction));

		if (driver != null) {
			driver.appendProperty(element, getOwner().getInstanceName());
		}// end if
		for (Iterator iter = connections.iterator(); iter.hasNext();) {
			AdhocPortConnectionImpl connection = (AdhocPortConnectionImpl) iter.next();
			connection.saveToElement(portElement.addChild(strings[9], strings[30], strings[27]));
		}// end for
	}// end saveToElement

	/**
	 * Neither constructor calls this, so it must be called separately for connections to finish
	 * their own loading.
	 */
	void loadConnections() {
		for (Iterator iter = connections.iterator(); iter.hasNext();) {
			((AdhocPortConnectionImpl) iter.next()).loadFromElement();
		}// end for
	}// end loadConnections

	AdhocContainerImpl getContainer() {
		return adhocComponent.getContainer();
	}// end getContainer

	/**
	 * Returns a new array each call, so later edits do not change an array already handed out.
	 */
	public AdhocPortConnection[] getConnections() {
		return (AdhocPortConnection[]) connections.toArray(new AdhocPortConnection[connections.size()]);
	}// end getConnections

	public PxDriver getDriver() {
		return driver;
	}// end getDriver

	/**
	 * True when at least one connection exists; bus interfaces play no part, since
	 * getMappedBusInterfaces is always empty.
	 */
	public boolean isConnectedViaBusinterface() {
		return connections.size() > 0 ? true : false;
	}// end isConnectedViaBusinterface

	public String getDefaultValue() {
		if (driver == null) {
			return EMPTY_STRING;
		} else if (driver instanceof FixedValueDriver) {
			return ((FixedValueDriver) driver).getValue();
		}
		return EMPTY_STRING;
	}// end getDefaultValue

	public PxComponent getComponent() {
		return adhocComponent.getComponent();
	}// end getComponent

	/**
	 * Creates the vector once, from the first call where both bounds are non-null. For example,
	 * getVector(7, 0) creates 7..0, and a later getVector(3, 0) still returns 7..0. The result is
	 * null until a call passes both bounds.
	 */
	public PxVector getVector(Integer range_left, Integer range_right) {
		if (vector == null && range_left != null && range_right != null) {
			vector = new PxVectorImpl(range_left.longValue(), range_right.longValue());
		} // end if
		return vector;
	}// end getVector

	/**
	 * Returns a new empty list each call; ad hoc ports have no logical port mappings.
	 */
	public Collection<PxLogicalPort> getMappedLogicalPorts() {
		return new ArrayList<PxLogicalPort>();
	}// end getMappedLogicalPorts

	public String getMethodology() {
		return strings[32];
	}// end getMethodology

	/**
	 * After this, any edit that writes to element fails until saveToElement binds a new one.
	 */
	void detachElement() {
		element.getParentEditElementNS().removeChild(element);
		element = null;
	}// end detachElement

	/**
	 * Compares every field except driver and element; connections compare through List.equals,
	 * which uses each connection's equals. Name and direction must be non-null or this throws
	 * NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}// end if
		if (!(obj instanceof AdhocPortImpl)) {
			return false;
		} // end if
		AdhocPortImpl other = (AdhocPortImpl) obj;
		if (export != other.export) {
			return false;
		} // end if
		if (offset != other.offset) {
			return false;
		}// end if
		if (width != other.width) {
			return false;
		}// end if
		if (!adhocComponent.equals(other.adhocComponent)) {
			return false;
		}// end if
		if (!connections.equals(other.connections)) {
			return false;
		}// end if
		if (!direction.equals(other.direction)) {
			return false;
		}// end if
		if (!name.equals(other.name)) {
			return false;
		}// end if
		return true;
	}// end equals

	/**
	 * Uses the same fields as equals, so equal ports hash equally; any setter or connection change
	 * alters the result.
	 */
	public int hashCode() {
		int PRIME = 29;
		int result = PRIME + name.hashCode();
		result = PRIME * result + offset;
		result = PRIME * result + width;
		result = PRIME * result + adhocComponent.hashCode();
		result = PRIME * result + (export ? 1 : 0);
		result = PRIME * result + direction.hashCode();
		result = PRIME * result + connections.hashCode();
		return result;
	}// end hashCode

	/**
	 * Built from table fragments around the field values; the connections part gives the count
	 * followed by the list.
	 */
	public String toString() {
		return new StringBuilder(strings[13]).append(name).append(EMPTY_STRING).append(strings[4]).append(offset).append(strings[23]).append(
				width).append(strings[31]).append(adhocComponent).append(strings[21]).append(export).append(strings[22]).append(direction).append(
				EMPTY_STRING).append(strings[18]).append(connections == null ? null : new StringBuilder(strings[19]).append(connections.size()).append(connections).toString()).append(EMPTY_STRING).toString();
	}// end toString

	/**
	 * A one-character input gets its first character masked once more; decodeStrings uses this
	 * with the class-level decode.
	 */
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x14;
		}
		return chars;
	}

	/**
	 * Same scheme as the inner helpers: each character is XORed with the key combined with a mask
	 * that repeats every seven positions, then interned.
	 */
	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 20;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}// end AdhocPortImpl
