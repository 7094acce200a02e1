package com.raltetor.px.hdl;

import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.util.PxIllegalArgumentsException;
import com.raltetor.px.common.utility.StringUtility;

/**##############################################################################

Static utility methods for converting time units, creating drivers and
validating driver values.

##############################################################################*/
public class PxDriverFactoryII implements TimeUnits {

	// Size of each time unit, indexed as in timeUnits, in femto-seconds.
	public static final double[] converter = {1d, 1.0E3d, 1.0E6d, 1.0E9d, 1.0E12d, 1.0E15d, 6.0E16d, 3.6E18d};

	public static double convertTimeUnits (double time, int fromUnits) {
		return convertTimeUnits(time, fromUnits, 2);
	}

	public static double convertTimeUnits (double time, int fromUnits,
			int toUnits) {
		if (time < 0) return -1d;
		if (fromUnits == toUnits) return time;
		time *= converter[fromUnits]/converter[toUnits];
		return time;
	}

	public static double convertTimeUnits (double time, String fromUnits) {
		return convertNamedTimeUnits(time, fromUnits, timeUnits[2]);
	}

	private static double convertNamedTimeUnits (double time, String fromUnits,
			String toUnits) {
		if (time < 0) return -1d;
		if (fromUnits == toUnits) return time;
		int fromIndex = indexOfTimeUnit(fromUnits);
		int toIndex = indexOfTimeUnit(toUnits);
		if (fromIndex < 0 || toIndex < 0) 
			throw PxIllegalArgumentsException.newException(messages[9] 
                                                                    + fromUnits 
			        + messages[0] + toUnits + messages[1]);
		return 
		convertTimeUnits(time, fromIndex, toIndex);
	}

	private static int indexOfTimeUnit (String timeUnit) {
		{for (int loop1=0; loop1<timeUnits.length; loop1++) {		// compare the trimmed units string
			if (timeUnit.trim().equals(timeUnits[loop1])) return loop1;
		}}
		return -1;
	}

	public static PxDriver createDriver(int type, double startTime, String startUnit,
			double edgeTime, String edgeUnit, double endTime, String endUnit, String pattern) {
		Driver driver = Driver.getDriver(null, type, null, null);
		startTime = convertTimeUnits(startTime, startUnit);
		endTime = convertTimeUnits(endTime, endUnit);
		edgeTime = convertTimeUnits(edgeTime, edgeUnit);
		driver.setDriver(startTime, edgeTime, pattern, endTime);
		return driver;
	}

	public static void validateTime (double timeInLocalUnits, String fullTimeValue) 
	throws PxIllegalArgumentsException {	

		// check for non-negative time
		if (timeInLocalUnits < 0) {
			PxIllegalArgumentsException e = 
				PxIllegalArgumentsException.newException(messages[7] + fullTimeValue
						+ messages[14] + timeInLocalUnits + messages[8]);
			throw e;
		}
	}
	public static void validateDriverValue (String driverValue, String actualDriverDesc) 
	throws PxIllegalArgumentsException {
		if (!StringUtility.isValidNonWhiteString(driverValue)) {
			PxIllegalArgumentsException e = PxIllegalArgumentsException.newException(
					messages[13] + driverValue + messages[12] 
					                                      + actualDriverDesc + messages[6]);
			throw e;
		}
		if ("".equals(driverValue)) return;
		if ("".equals(driverValue)) return;

		throw PxIllegalArgumentsException.newException(
				messages[4] + driverValue + messages[2] + 
				actualDriverDesc + messages[11]);
	}

	public static void validateTimeUnit (String timeUnit, String actualDriverDesc) 
	throws PxIllegalArgumentsException {
		if (!StringUtility.isValidNonWhiteString(timeUnit)) {
			PxIllegalArgumentsException e = PxIllegalArgumentsException.newException(
					messages[15] + timeUnit + messages[2] 
					                                   + actualDriverDesc + messages[3]);
			throw e;
		}

		// Get index from timeUnit String
		int timeUnitIndex = indexOfTimeUnit(timeUnit);

		// check for a valid time unit
		if (timeUnitIndex < 0) {
			PxIllegalArgumentsException e = PxIllegalArgumentsException.newException(
					messages[5] + timeUnit + messages[2] 
					                                  + actualDriverDesc + messages[10]);
			throw e;
		}
	}

	static private final String[] messages;
	// Decode the message table from packed, length-prefixed chunks.
	static {
		String[] m = new String[16];
		int count = 0;
		String packed = "";
		char len = '\u0006';
		for (int pos = 0; ; ) {
			m[count++] = decipher(19, toXorChars(packed.substring(pos, pos + len)));
			pos += len;
			if (pos >= packed.length()) break;
			len = packed.charAt(pos);
			pos++;
		}
		packed = "";
		len = '\u0002';
		for (int pos = 0; ; ) {
			m[count++] = decipher(2, toXorChars(packed.substring(pos, pos + len)));
			pos += len;
			if (pos >= packed.length()) break;
			len = packed.charAt(pos);
			pos++;
		}
		messages = m;
	}

	    static private String decipher (int key, char[] arr) {		for (int loop=0, len=arr.length; loop<len; loop++) {
	        arr[loop] ^= key ^ ((loop % 7) == 0 ? '?' : 
	            (loop % 7) == 1 ? '@' : (loop % 7) == 2 ? 'X' : 
	            (loop % 7) == 3 ? (char) 0x7F : (loop % 7) == 4 ? 'T' : 
	            (loop % 7) == 5 ? '$' : (loop % 7) == 6 ? 'y' : 0);
	    }		return new String(arr).intern();}

	    private static char[] toXorChars (String str) {
	    char[] arr = str.toCharArray();
	    	if (arr.length < 2) arr[0] ^= 'y';	// This is a device to make sure 
	                      	// that strings of length 1 
	                      	// don't decode into 0s after
	                      	//  the 'decipher' operation.
	                      	return arr;
	    }


	private static PxIllegalArgumentsException passThrough (
			PxIllegalArgumentsException e) {
		return e;
	}
}
