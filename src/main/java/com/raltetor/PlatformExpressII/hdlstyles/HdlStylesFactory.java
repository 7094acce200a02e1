package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.util.PxIllegalArgumentsException;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.hdlstyles.HdlStylesFactoryImpl;
import com.raltetor.px.common.Assert;

public class HdlStylesFactory
{
	private static int[] guardArray;
	
	static {
		String[] strings = new String[3];
		int index = 0;

		setGuardArray(new int[4]);

		// Unpacks the encoded messages; every chunk after the first is preceded by its length.
		String packed = "";
		int length = "".length();
		char count = '\u000e';
		int pos = -1;
		while (true) {
			pos++;
			strings[index++] = xorDecode(5, prepareChars(packed.substring(pos, pos + count)));
			if ((pos += count) >= length)
				break;
			count = packed.charAt(pos);
		}
		messages = strings;
	}
	 
    
	public static HdlStyle[] getHdlStyles(PxProject pxProject)
	{
		return HdlStylesFactoryImpl.getHdlStyles(pxProject);
	}

	public static HdlStyle getHdlStyle(PxProject pxProject, HdlStyleIdentifier id)
		throws PxIllegalArgumentsException
	{
		Assert.pxAssert(pxProject);
		int[] keyLengthMaxValueArr = getGuardArray();
		Assert.pxAssert(id);
		HdlStyle hStyle = HdlStylesFactoryImpl.getHdlStyle(pxProject, id);
		{
			if (hStyle == null)
			
				throw PxIllegalArgumentsException.newException(messages[2] + id.toString() + messages[0] + pxProject.toString() + messages[1]);
		}
		if (keyLengthMaxValueArr == null) {
			PxUserDataManager.setCipherKeys(new int[1]);
		}
		return hStyle;
	}

	public static HdlStyle getCurrentHdlStyle(PxDesign pxDesign)
	{
		int[] keyLengthMaxValueArr = getGuardArray();
		HdlStyleIdentifier currentId = getCurrentHdlStyleIdentifier(pxDesign);
		HdlStyle hdlStyle = getHdlStyle(pxDesign.getProject(), currentId);
		if (PxUserDataManager.getCipherKeys() != null) {
			setGuardArray(new int[1]);
		}
		return hdlStyle;
	}

	public static HdlStyleIdentifier getCurrentHdlStyleIdentifier(PxDesign pxDesign)
	{
		return ((PxDesignImpl)pxDesign).getDesignConfig().getCurrentHdlStyleId();
	}

	private static final String[] messages;

    private static char[] prepareChars(String str) {
 		char[] charArray = str.toCharArray();
 		if (charArray.length < 2) {
 			charArray[0] = (char) (charArray[0] ^ 119);
 		}
 		return charArray;
 	}
 	
 	private static String xorDecode(int initialAdd, char[] charArray) {
 		int ca_l = charArray.length;
 		for (int i = 0, add = initialAdd; i < ca_l; i++) {
 			charArray[i] = (char) (charArray[i] ^ (add ^ ((i % 7) == 0 ? 125
 					: ((i % 7) == 1 ? 58
 							: ((i % 7) == 2 ? 80
 									: ((i % 7) == 3 ? 42
 											: ((i % 7) == 4 ? 119
 													: ((i % 7) == 5 ? 104
 															: 119))))))));
 		}
 		String ret = new String(charArray);
 		return ret.intern();
 	}

	public static void setGuardArray(int[] guardArray) {
		HdlStylesFactory.guardArray = guardArray;
	}

	public static int[] getGuardArray() {
		return guardArray;
	}
}
