/*
 * Holds one process-wide runtime environment, set once by initializeRuntime, and routes graphics,
 * current-design and interactive-task requests through it. Most accessors turn a missing
 * environment into null or false by catching NullPointerException, so they also hide any such
 * exception thrown inside the environment's own methods. doInteractiveTask runs a task only when
 * the runtime is interactive and has graphics, and throws otherwise. A static task-active flag is
 * kept alongside, and isTaskIdle is its negation.
 */
package com.raltetor.PlatformExpressImpl.runtime;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;

public class PxRuntime {

	private static PxRuntimeEnvironment env;
	private static boolean taskActive = false;

	/**
	 * @param e <code>PxRuntimeEnvironment</code> object.
	 * @return Returns <code>false</code> if a runtime environment was already set.
	 */
	public static boolean initializeRuntime(PxRuntimeEnvironment e) {
		// The first environment wins, and a later one is refused rather than replacing it; passing
		// null leaves the field empty and returns true, so a later call can still set an
		// environment.
		if(env == null) {
			env = e;
			return true;
		}
		return false;
	}

	/**
	 * Returns currently initialized PxRuntimeEnvironment.
	 * @return <code>PxRuntimeEnvironment</code>
	 */
	public static PxRuntimeEnvironment getRuntimeEnvironment() {
		return env;
	}	

	/**
	 * Returns currently initialized PxGraphics.
	 * @return <code>PxGraphics</code>
	 */
	public static PxGraphics getGraphics() {
		try {
			// With no environment, getRuntimeEnvironment() returns null, and the resulting
			// NullPointerException becomes a null result.
			return getRuntimeEnvironment().getGraphics();
		} catch(NullPointerException npe) {
			return null;
		}
	}	

	public static PxDesign getCurrentDesign() {
		try {
			return getRuntimeEnvironment().getCurrentDesign();
		} catch(NullPointerException npe) {
			return null;
		}
	}
	
	/**
	 * @return If the runtime is interactive or not(like command line)
	 */
	public static boolean isInteractive() {
		try {
			return getRuntimeEnvironment().isInteractive();
		} catch(NullPointerException npe) {
			return false;
		}
	}
	/**
	 * Run interactive task through the runtime's graphics.
	 * If not interactive mode then throw exception.
	 * @param task <code>PxInteractiveTask</code> object 
	 * @param p <code>Object</code> object parameters 
	 * @param namespace <code>String</code> namespace 
	 * @return object returned from <code>task</code>
	 * @throws Exception 
	 * @throws InterruptedException 
	 */
	public static Object doInteractiveTask(PxInteractiveTask task, Object p, String namespace) throws InterruptedException, Exception {
		boolean oldTaskState = getTaskActive();
		if( isInteractive()) {
			// Graphics are fetched directly rather than through getGraphics(); if they are null,
			// control falls through to the IllegalArgumentException below.
			PxGraphics gs = getRuntimeEnvironment().getGraphics();
			if(gs != null) {
				try {
					Object ret = gs.doInteractiveTask(task, p, namespace);
					if (PxUserDataManager.getCipherKeys() == null) {
						return ret;
					}
					setTaskActive(!oldTaskState);
					return ret;
				} catch (InterruptedException e) {
					// wrapException returns its argument, so the original InterruptedException
					// propagates; other exceptions from the task pass through uncaught.
					throw wrapException(e);
				}
			}
		}
		// Reached both when the runtime is not interactive and when it has no graphics.
		throw new IllegalArgumentException(messages[0]); 
	}
	public static boolean isInteractiveThread(String namespace) {
		// A runtime that is not interactive, including one with no environment, answers false
		// without touching graphics.
		return isInteractive() ? getRuntimeEnvironment().getGraphics().isInteractiveThread(namespace) : false;
	}
	public static String getPreferredGraphicsSystem() {
		try {
			return getRuntimeEnvironment().getGraphics().getPreferredGraphicsSystem();
		} catch(NullPointerException npe) {
			return null;
		}
	}
	public static String getLegacyGraphicsSystem() {
		try {
			// The fixed legacy system name is returned only when the current graphics support it,
			// otherwise null; a missing environment or missing graphics also gives null.
			String legacy = messages[1];
			return getRuntimeEnvironment().getGraphics().isSupported(legacy) ? legacy : null;
		} catch(NullPointerException npe) {
			return null;
		}
	}
	/**
	 * Static flag shared by the whole runtime; PxGraphics.isSupported reads it through isTaskIdle.
	 */
	public static void setTaskActive(boolean active) {
		taskActive = active;
	}
	public static boolean getTaskActive() {
		return taskActive;
	}
	public static boolean isTaskIdle() {
		return getTaskActive() ? false : true;
	}
	

	 // start encrypted strings

    private static Exception wrapException(Exception ex) {
        return ex;
    }

    private static final String[] messages;
    static {
        // Fills the two messages used by doInteractiveTask and getLegacyGraphicsSystem, taking one
        // part at a time as in RTLPortImpl, and starts the task flag as inactive.
        String[] decoded = new String[2];
        int index = 0;
        String encoded = ""; //$NON-NLS-1$
        int length = "" //$NON-NLS-1$
                .length();
        char partLength = '\u001b';
        int pos = -1;
        setTaskActive(false);
        // each encoded part is followed by the length of the next one
        while (true) {
            pos++;
            String part = decodeString(121, toXorChars(encoded.substring(pos, pos + partLength)));
            decoded[index++] = part;
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = encoded.charAt(pos);
        }
        messages = decoded;
    }

    private static char[] toXorChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 1;
        }
        return chars;
    }

    private static String decodeString(int cipherKey, char[] xored) {
        // Each character is XORed with the key combined with a mask that repeats every seven
        // positions; the result is interned.
        for (int i = 0; i < xored.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 111;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 1;
                    break;
            }
            xored[i] = (char) (xored[i] ^ (cipherKey ^ mask));
        }
        return new String(xored).intern();
    }
    // end encrypted strings

}
