/*
 * Records a component's required drivers as child XML elements under one property element that the
 * constructor gets from the component's design. addDriver appends a driver only when getDriver
 * finds no child with the same name and owner. removeDriver deletes the matching child.
 * removeOwner prunes children by owner. The tag and attribute names all come from a string table
 * filled once in the static initializer, before any instance exists.
 */
package com.raltetor.px.hdl;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.xml.PxSchemaDefs;

import java.util.List;

public class RequiredDriversProperty implements PxSchemaDefs {

	/**
	 * Stays null if the constructor's lookup failed; getDriverProperties checks for that and
	 * returns an empty array.
	 */
	private XmlElementNS property;
	private static final String propertyTag; 
	public static String REQUIRED_DRIVERS_TAG; 
	public static String PERSISTENT_TAG;
	private static final String[] strings;
	// Decode the string table from packed, length-prefixed chunks.
	static {
		String[] s = new String[17];
		int count = 0;
		String packed = "";
		char len = '\u0012';
		// The first chunk's length is the initial len; each later chunk is preceded by one char
		// giving its length, and the loop stops once pos reaches the end of packed.
		for (int pos = 0; ; ) {
			s[count++] = decipher(59, toXorChars(packed.substring(pos, pos + len)));
			pos += len;
			if (pos >= packed.length()) break;
			len = packed.charAt(pos);
			pos++;
		}
		packed = "";
		len = '\u0018';
		for (int pos = 0; ; ) {
			// This second pass uses a different key and keeps filling from the current count, so
			// its entries follow the first pass's in the table.
			s[count++] = decipher(22, toXorChars(packed.substring(pos, pos + len)));
			pos += len;
			if (pos >= packed.length()) break;
			len = packed.charAt(pos);
			pos++;
		}
		strings = s;
		// These are assigned here because they read table entries, which exist only after both
		// passes have run.
		propertyTag = strings[11]; 
		REQUIRED_DRIVERS_TAG = strings[0];
		PERSISTENT_TAG = strings[16];
	}

	public RequiredDriversProperty (PxComponent comp) {
		try {
			PxDesign design = comp.getDesign();
			// On PxConfigurationException the error is logged and property is left null rather
			// than the failure being rethrown.
			property = design.editStructure(comp, strings[8], strings[2], 
			                                strings[9],true);
		}
		catch (PxConfigurationException pce) {
			PxLog.exception(this,pce);
		}
	}

	public void addDriver (Driver driver, String driverOwner) {
		if (driver == null) {
			PxLog.debug(this, strings[14]);
			return;
		}

		String driverName = driver.getName();
		PxLog.debug(this, strings[12] + driverName);

		// The duplicate check matches on getDriverName and the owner, not on the getName value
		// logged above.
		XmlElementNS existingDriver =getDriver(driver.getDriverName(), driverOwner);
		if (existingDriver != null) {
			PxLog.debug(this, strings[15]);
			return;
		}

		driver.appendProperty((XmlEditElementNS)property, driverOwner);
	}

	public void removeDriver (PxDriverII pxDriver, String driverOwner) {

		if (pxDriver == null) {
			PxLog.debug(this, strings[7]);
			return;
		}

		String driverName = pxDriver.getDriverName();
		XmlEditElementNS existingDriver =(XmlEditElementNS)getDriver(driverName, driverOwner);
		if (existingDriver == null) 
			return;
		// The child is removed through its own parent element instead of through property
		// directly.
		XmlEditElementNS driversEe = existingDriver.getParentEditElementNS();
		driversEe.removeChild(existingDriver);
		PxLog.debug(this, strings[5] + driverName + strings[10]);
	}

	public String[] getDriverNames () {
		XmlElementNS[] driverProps = property.getChildElementsNS();
		String[] driverNames = new String[driverProps.length];
		{for (int loop1=0, len=driverNames.length; loop1<len; loop1++) {
			driverNames[loop1] = driverProps[loop1].getAttribute(strings[6], strings[13]);
		}}

		return driverNames;
	}

	public XmlElementNS[] getDriverProperties () {

		// if the property is not set, return empty array
		if (property == null) 
			return new XmlElementNS[0];

		// return the child elements that hold the drivers
		return ((XmlEditElementNS)property).getChildEditElementsNS();
	}

	public XmlElementNS getDriver (String driverName, String driverOwner) {
		XmlElementNS[] driverChildren = getDriverProperties();

		for (int loop1 = 0, len = driverChildren.length; loop1<len; loop1++) {
			XmlElementNS driverXmlEnsChild = driverChildren[loop1];
			String name = driverXmlEnsChild.getAttribute(strings[4], strings[2]);
			String owner = driverXmlEnsChild.getAttribute(strings[3], strings[2]);

			// driverName and driverOwner must be non-null, because equals is called on them; a
			// null attribute on the child simply fails to match.
			if (driverName.equals(name) && driverOwner.equals(owner))
				return driverXmlEnsChild;
		}

		return null;
	}

	public void removeOwner (List<String> owners) {
		XmlEditElementNS[] xmlEeChildren = 
			(XmlEditElementNS[])getDriverProperties();

		{for (int loop1 = 0, len = xmlEeChildren.length; loop1<len; loop1++) {
			XmlEditElementNS xmlEeChild = xmlEeChildren[loop1];
			String owner = xmlEeChild.getAttribute(strings[1], strings[2]);
			// Children whose owner is in the list are kept; every other child, including one with
			// no owner attribute, is removed.
			if (owner != null && owners.contains(owner)) continue;
			XmlEditElementNS driversEe = xmlEeChild.getParentEditElementNS();
			driversEe.removeChild(xmlEeChild);
		}}
	}

	/**##########################################################################

 @param str -- String to be processed. 

 @return The characters of str, the first one xor-ed if str has length 1.

 ##########################################################################*/
private static char[] toXorChars (String str) {
	char[] arr = str.toCharArray();
	if (arr.length < 2) arr[0] ^= '/';	// This is a device to make sure that strings
	                                  	// of length 1 don't decode into 0s after
	                                  	// the 'decipher' operation.
	return arr;
}

private static String decipher (int key, char[] arr) {
{for (int loop=0, len=arr.length; loop<len; loop++) {
	// Each char is xor-ed with the key and with one of seven constants picked by its position mod
	// 7, so position 9 uses the same constant as position 2; the final 0 branch is never reached.
	arr[loop] ^= key ^ ((loop % 7) == 0 ? 0x14 : 
	                    (loop % 7) == 1 ? 0x7E : (loop % 7) == 2 ? 0x48 : 
	                    	                    (loop % 7) == 3 ? 0x74 : (loop % 7) == 4 ? 0x03 : 
	                    	                    	                    (loop % 7) == 5 ? 0x55 : (loop % 7) == 6 ? 0x2F : 0);
}}
// Interning lets equal decoded strings share one instance.
return new String(arr).intern();
}
}
