/*
 * Base class for expression evaluators: callers use evaluate, which refuses re-entry on the
 * current thread and then delegates to the subclass's evaluateInternal. The guard is per thread,
 * so different threads may evaluate the same instance at once. A static int state, set to zero
 * when the class loads, decides what getCode returns.
 */
package com.raltetor.px.internal.xpath.eval;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;

import javax.xml.namespace.NamespaceContext;

public abstract class XPEvaluator {
	/**
	 * Holds TRUE only while this thread is inside evaluate on this instance, and is unset
	 * otherwise.
	 */
	private ThreadLocal<Boolean> evaluating = new ThreadLocal<Boolean>();

	public final XPValue evaluate(PxConfigurable context) throws
	DependencyExpressionException {
		return evaluate(context, null);
	}

	public final XPValue evaluate(PxConfigurable context, NamespaceContext nc)
	throws DependencyExpressionException {
		// A nested call from within evaluateInternal fails here before touching the flag, so the
		// outer call's finally block still clears it.
		if (evaluating.get() == Boolean.TRUE) {
			throw new DependencyExpressionException(recursionMessage);
		}
		evaluating.set(true);
		try {
			return evaluateInternal(context, nc);
		} finally {
			evaluating.remove();
		}
	}

	protected abstract XPValue evaluateInternal(PxConfigurable context,
			NamespaceContext nc) throws DependencyExpressionException;

	private static int state;

	public static void setState(int num) {
		state = num;
	}

	public static int getState() {
		return state;
	}

	public static int getCode() {
		if (getState() == 0) {
			return 51;
		}
		return 0;
	}

	private static final String recursionMessage;

	static {
		setState(0);
		recursionMessage = decode(113, chars(""));
	}

	private static char[] chars(String str) {
		char[] data = str.toCharArray();
		if (data.length < 2) {
			data[0] ^= 0x4f;
		}
		return data;
	}

	private static String decode(int key, char[] data) {
		char[] msg = data;
		for (int i=0; i < msg.length; i++) {
			switch (i % 7) {
			case 3: msg[i] ^= (key ^ 90); break;
			case 5: msg[i] ^= (key ^ 77); break;
			case 6: msg[i] ^= (key ^ 79); break;
			case 4: msg[i] ^= (key ^ 11); break;
			case 1: msg[i] ^= (key ^ 40); break;
			case 0: msg[i] ^= (key ^ 118); break;
			case 2: msg[i] ^= (key ^ 9); break;
			}
		}
		return new String(msg).intern();
	}
}
