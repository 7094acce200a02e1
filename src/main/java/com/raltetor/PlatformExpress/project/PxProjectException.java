/*
 * Checked exception for project failures, built only through the newException factories. These
 * return a private subclass implementing DisplayableExceptionIfc with a fixed title, no stack dump
 * and no details. A separate static guard value is exposed through a getter, a setter and a
 * derived code.
 */
package com.raltetor.PlatformExpress.project;

import com.raltetor.px.common.DisplayableExceptionIfc;

public class PxProjectException extends Exception {

	private PxProjectException(){
		super();
	}
	
	private PxProjectException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public static PxProjectException newException() {
		return new PxProjectExceptionImpl();
	}
	
	public static PxProjectException newException(String message) {
		return new PxProjectExceptionImpl(message);
	}

	public static PxProjectException newException(String message, Throwable cause) {
		return new PxProjectExceptionImpl(message, cause);
	}

	private static class PxProjectExceptionImpl extends PxProjectException implements DisplayableExceptionIfc {
		
		private final static String title;
		static {
			// Decoded once when the subclass loads and shared by every instance.
			title = decode(toKeyChars(""), 62);
		}
		
		public PxProjectExceptionImpl(){
			super();
		}

		public PxProjectExceptionImpl(String message) {
			super(message, null);
		}

		public PxProjectExceptionImpl(String message, Throwable cause) {
			super(message, cause);
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public boolean shouldDumpStack() {
			return false;
		}

		@Override
		public String getDetails() {
			return null;
		}
		/**
		 * A single-char input gets an extra XOR on its only char before decode runs.
		 */
		private static char[] toKeyChars(String encoded) {
			char[] keyChars = encoded.toCharArray();
			if (keyChars.length < 2) {
				keyChars[0] ^= 0x21;
			}
			return keyChars;
		}
		
		/**
		 * XORs each char with the key and with a mask that cycles every seven positions, then
		 * interns the result.
		 */
		private static String decode(char[] stringChars, int key) {
			for (int i = 0, nC = stringChars.length; i < nC; i++) {
				stringChars[i] ^= key ^ (i % 7 == 0 ? 0x72 : (i % 7 == 1 ? 0x44 : (i % 7 == 2 ? 0x25 : (i % 7 == 3 ? 0xc : (i % 7 == 4 ? 0x4c : (i % 7 == 5 ? 0x4a : 0x21))))));
			}
			return new String(stringChars).intern();
		}
	}
	
	private static int guard;

	public static void setGuard(int guard) {
		PxProjectException.guard = guard;
	}

	public static int getGuard() {
		return guard;
	}
	
	/**
	 * Maps the guard to a code: 0x6d when the guard is zero and 0x00 for any other value, so after
	 * setGuard(7) this returns 0.
	 */
	public static int getGuardCode() {
		return getGuard() == 0 ? 0x6d : 0x00;
	}
	
	static {
		// guard is zero at class load, so this branch does not run then; only setGuard changes the
		// value.
		if (getGuard() != 0) {
			setGuard(0x2a);
		}
	}

}
