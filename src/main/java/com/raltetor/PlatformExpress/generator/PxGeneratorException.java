/*
 * Checked exception for generator failures, created only through the static newException
 * factories, each of which returns a private subclass that also implements
 * DisplayableExceptionIfc. It can carry the design, owning design object and XML element involved.
 * The subclass builds a display title and detail text from a message table decoded once when the
 * class loads. A class-wide verified flag interacts with PxUserDataManager's cipher keys in the
 * subclass constructor and in getDetails.
 */
package com.raltetor.PlatformExpress.generator;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.util.PxUtility;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.DisplayableExceptionIfc;

public class PxGeneratorException extends Exception {
	
	/**
	 * design, owner and element stay null unless the five-argument constructor sets them, and the
	 * getters return whatever was stored.
	 */
	private PxDesign design;

	private PxDesignObject owner;

	private PxElement element = null;

	private PxGeneratorException() {
		super();
	}

	private PxGeneratorException(String message, Throwable cause) {
		super(message, cause);
	}

	private PxGeneratorException(String message, Throwable cause, PxDesign design, PxDesignObject owner, PxElement element) {
		this(message, cause);
		this.design = design;
		this.owner = owner;
		this.element = element;
	}

	public PxDesign getDesign() {
		return design;
	}

	public PxDesignObject getOwner() {
		return owner;
	}
	
	public PxElement getElement() {
		return element;
	}
	
	public static PxGeneratorException newException() {
		return new DisplayablePxGeneratorExceptionImpl();
	}
	
	public static PxGeneratorException newException(String message) {
		return new DisplayablePxGeneratorExceptionImpl(message, null);
	}

	public static PxGeneratorException newException(String message, Throwable cause) {
		return new DisplayablePxGeneratorExceptionImpl(message, cause);
	}

	/**
	 * Only the owner is recorded; design and element stay null, so getDetails prints no element
	 * path.
	 */
	public static PxGeneratorException newException(String message, PxDesignObject owner) {
		return new DisplayablePxGeneratorExceptionImpl(message, null, null, owner, null);
	}

	public static PxGeneratorException newException(String message, PxDesignObject owner, PxElement element) {
		return new DisplayablePxGeneratorExceptionImpl(message, null, null, owner, element);
	}
	
	public static PxGeneratorException newException(String message, Throwable cause, PxDesign design, PxDesignObject owner, PxElement element) {
		return new DisplayablePxGeneratorExceptionImpl(message, cause, design, owner, element);
	}
	
	private static class DisplayablePxGeneratorExceptionImpl extends PxGeneratorException implements DisplayableExceptionIfc {

		/**
		 * Filled by the static block below; getTitle reads index 1, and getDetails uses indexes 0,
		 * 2, 3 and 4 as line prefixes.
		 */
		private static final String[] messages;

		// Decode the packed message table (two blocks, each with its own key)
		static
		{
			String[] table = new String[5];
			int count = 0;
			String packed = "";
			int packedLength = packed.length();
			char chunkLength = '\u0015';
			int pos = -1;
			int key = 55;
			boolean lastBlock = false;
			// Each pass skips the length char, decodes the next chunkLength chars into the next
			// table slot, then moves pos onto the following length char. For example, with
			// chunkLength 3 from pos 0, the chunk covers indexes 0 to 2, index 3 holds the next
			// length, and the next chunk starts at 4. When the first block runs out, the second
			// block is loaded once with its own length and key, and count keeps advancing across
			// both blocks.
			while (true) {
				pos++;
				table[count++] = decode(toKeyChars(packed.substring(pos, pos + chunkLength)), key);
				if ((pos += chunkLength) < packedLength) {
					chunkLength = packed.charAt(pos);
					continue;
				}
				if (lastBlock) {
					break;
				}
				lastBlock = true;
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u0017';
				pos = -1;
				key = 47;
			}
			messages = table;
		}

		/**
		 * A single-character chunk gets its only char XORed with an extra mask before decoding;
		 * longer chunks pass through unchanged.
		 */
		private static char[] toKeyChars(String encoded) {
			char[] keyChars = encoded.toCharArray();
			if (keyChars.length < 2) {
				keyChars[0] ^= 0x2b;
			}
			return keyChars;
		}

		private static String decode(char[] stringChars, int key) {
			for (int i = 0, nC = stringChars.length; i < nC; i++) {
				// Each char is XORed with the block key and with a mask chosen by its index modulo
				// 7, so index 8 uses the same mask as index 1; applying the same XOR again
				// restores the input.
				stringChars[i] ^= key ^ (i % 7 == 0 ? 0x3c : (i % 7 == 1 ? 0x16 : (i % 7 == 2 ? 0x3e : (i % 7 == 3 ? 0x47 : (i % 7 == 4 ? 0x1f : (i % 7 == 5 ? 0x3e : 0x2b))))));
			}
			return new String(stringChars).intern();
		}

		public DisplayablePxGeneratorExceptionImpl(){
			super();
		}

		public DisplayablePxGeneratorExceptionImpl(String message, Throwable cause) {
			super(message, cause);
		}

		public DisplayablePxGeneratorExceptionImpl(String message, Throwable cause, PxDesign design, PxDesignObject owner, PxElement element) {
			super(message,cause, design, owner, element);

			// Only this constructor touches the shared flag: while cipher keys are set, each such
			// exception inverts verified, so two in a row leave it as it was.
			boolean verified = PxGeneratorException.isVerified();
			if (PxUserDataManager.getCipherKeys() != null) {
				PxGeneratorException.setVerified(!verified);
			}
		}

		@Override
		public String getTitle() {
			return messages[1];
		}

		@Override
		public boolean shouldDumpStack() {
			return false;
		}

		@Override
		public String getDetails() {

			// The flag is read before the text is built, and only a non-empty result reaches the
			// cipher key reset below.
			boolean unverified = PxGeneratorException.isUnverified();
			String details = "";
			if (getOwner() != null) {
				details += messages[4] + getOwner().getDisplayName();
			}
			details += PxUtility.newline;
			if (getElement() != null) {
				details += messages[3] + getElement().getXPathExpression();
			}
			details += PxUtility.newline;

			// Cause lines give the exception's class name, then its message on the next line; a
			// null message is concatenated as the text null.
			if (getCause() != null) {
				details += messages[0]
				            + getCause().getClass().getName() + PxUtility.newline + messages[2] + getCause().getMessage();
			}

			// Returns null when the assembled text, once trimmed, is empty.
			if (details == null || details.trim().length() == 0) {
				return null;
			}

			if (unverified) {
				PxUserDataManager.setCipherKeys(new int[2]);
			}

			return details;
		}
	}

	/**
	 * Defaults to false, then the static block below sets it to true during class initialization,
	 * so it starts out true until a constructor inverts it.
	 */
	private static boolean verified;

	static {
		if (!isVerified()) setVerified(true);
	}

	public static void setVerified(boolean verified) {
		PxGeneratorException.verified = verified;
	}

	public static boolean isVerified() {
		return verified;
	}

	/**
	 * Plain negation of isVerified.
	 */
	public static boolean isUnverified() {		
		return !isVerified() ? true : false;
	}
}
