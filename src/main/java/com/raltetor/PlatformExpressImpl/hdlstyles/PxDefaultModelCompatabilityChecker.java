package com.raltetor.PlatformExpressImpl.hdlstyles;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.PlatformExpressII.hdlstyles.PxModelCompatabilityChecker;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the default implementation for the HDL model compatibility tests.
 */
public class PxDefaultModelCompatabilityChecker implements PxModelCompatabilityChecker
{
	/**
	 * Strings for this class
	 */
	private static final String[] messages;

	/**
	 * A list of environments that are always compatible with this compatibility checker
	 */
	private final static List<String> knownEnvironments;
	static {
		// Decodes the string table: two runs of length-prefixed parts, each run with its own key
		String[] strings = new String[12];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		int partLength = 16;
		int index = -1;
		nextPart:
		while (true) {
			int key = 107;
			index++;
			String part = encoded.substring(index, index + partLength);
			int run = -1;
			while (true) {
				String value = decode(key, toKeyChars(part));
				switch (run) {
				case 0:
					strings[count++] = value;
					if ((index += partLength) < encodedLength) {
						partLength = encoded.charAt(index);
						break;
					}
					messages = strings;
					knownEnvironments = new ArrayList<String>();
					knownEnvironments.add(strings[8]);
					knownEnvironments.add(strings[4]);
					knownEnvironments.add("");
					break nextPart;
				default:
					strings[count++] = value;
					if ((index += partLength) < encodedLength) {
						partLength = encoded.charAt(index);
						continue nextPart;
					}
					encoded = "";
					encodedLength = "".length();
					partLength = 2;
					index = -1;
					break;
				}
				key = 101;
				index++;
				part = encoded.substring(index, index + partLength);
				run = 0;
			}
		}
	}
	/**
	 * @see com.raltetor.PlatformExpressII.hdlstyles.PxModelCompatabilityChecker#setParameters(PxParameterList)
	 */
	@Override
	public void setParameters(PxParameterList pxParms)
	{
		// this implementation does not require parameters
	}


	/**
	 * Attempts to find a compatible view in the list. The first compatible view is
	 * used unless a compatible view with the identifier's language is found, which
	 * is then preferred.
	 * @see com.raltetor.PlatformExpressII.hdlstyles.PxModelCompatabilityChecker#selectEnvironment(HdlStyleIdentifier, PxView[])
	 */
	@Override
	public PxView selectEnvironment(HdlStyleIdentifier id, PxView[] models)
	{
		Assert.pxAssert(id);
		Assert.pxAssert(models);

		PxView result = null;
		String targetLanguage = id.getLanguage().trim();
		for (int i = 0, limit = models.length; i < limit; i++) {
			PxView nextModel = models[i];
			if (this.isCompatible(id, nextModel)) {
				if (null == result) {
					result = nextModel;
				}
				String nextModelLanguage = nextModel.getLanguage();
				if (null != nextModelLanguage && nextModelLanguage.trim().equalsIgnoreCase(targetLanguage)) {
					result = nextModel;
					break;
				}
			}
		}
		return result;
	}


	/**
	 * This methods detemines whether the identifier can be matched to the model based on the stated
	 * criteria of this class
	 * @param hdlId the target HDL identifier (from the HdlStyle)
	 * @param pxView the PxView (model) to evaluate
	 * @return <i>true</i> if there is a platform match; <i>false</i> otherwise 
	 * @see com.raltetor.PlatformExpressII.hdlstyles.PxModelCompatabilityChecker#isCompatible(HdlStyleIdentifier, PxView)
	 */
	@Override
	public boolean isCompatible(HdlStyleIdentifier hdlId, PxView pxView)
	{
		Assert.pxAssert(hdlId);
		Assert.pxAssert(pxView);

		PxLog.debug(this, new StringBuilder(messages[0]).append(hdlId.toString())
				.append(StringUtility.newline).append(messages[5]).append(pxView.toString()).toString());

		boolean itWorks = false;
		String hdlIdString = hdlId.getTool();
		for (int i = 0; i < pxView.getEnvIdentifier().length; i++) {
			String nextEnvId = pxView.getEnvIdentifier()[i];
			if (null == nextEnvId) {
				PxLog.warn(this, new StringBuilder(messages[6]).append(i).append(messages[3])
						.append(pxView.toString()).append(messages[10]).toString());
				continue;
			}
			nextEnvId = nextEnvId.toLowerCase();
			if (knownEnvironments.contains(nextEnvId)) {
				itWorks = true;
				break;
			} 
			if (nextEnvId.startsWith(hdlIdString.toLowerCase())) {
				itWorks = true;
				break;
			}
		}
		if (!itWorks) {
			PxLog.debug(this, new StringBuilder(messages[9]).append(hdlIdString)
					.append(messages[11]).toString());
			return false;
		}
		if (pxView.isLanguageStrict()) {
			String testLang = hdlId.getLanguage();
			String viewLang = pxView.getLanguage();
			if (!testLang.equalsIgnoreCase(viewLang)) {
				PxLog.debug(this, new StringBuilder(messages[1]).append(pxView.getLanguage())
						.append(messages[2]).append(messages[7])
						.append(hdlId.getLanguage()).toString());
				return false;
			}
		}
		return true;
	}
	private static char[] toKeyChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) chars[0] ^= 0x63;
		return chars;
	}
	/**
	 * Reverses the string obfuscation with a position dependent XOR key.
	 */
	private static String decode(int shift, char[] buf)
	{
		for (int i = 0, length = buf.length; i < length; i++) {
			int b = shift;
			int s = buf[i];
			switch (i%(7)) {
			case 0:
				b = (0x00000003 ^ (s ^ b));
				break;
			case 1:
				b = (0x0000000d ^ (s ^ b));
				break;
			case 2:
				b = (0x0000006a ^ (s ^ b));
				break;
			case 3:
				b = (0x00000049 ^ (s ^ b));
				break;
			case 4:
				b = (0x00000009 ^ (s ^ b));
				break;
			case 5:
				b = (0x0000000a ^ (s ^ b));
				break;
			default:
				b = (0x00000063 ^ (s ^ b));
			}
			buf[i] = (char)b;
		}
		return new String(buf).intern();
	}

}
