/*
 * Represents a power domain as a name plus a PxPDConstraints object. It is built either from given
 * values or from a PxElement, where PxPDConstraintsImpl parses the constraints and the name is
 * read from an attribute. The static initializer clears the shared strings array and derives the
 * attribute key with the helpers below.
 */
package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.xml.PxElement;

public class PxPowerDomainImpl implements PxPowerDomain {
	protected String name ;
	private PxPDConstraints constraints;
	private static String[] strings;

	
	static {
		setStrings(null);
		nameAttribute = unscrambleString(26, toCharBuffer(""));
	}
	/**
	 * default constructor
	 */
	protected PxPowerDomainImpl() {}
	/**
	 * Constructor
	 * @param name
	 * @param constraints
	 */
	public PxPowerDomainImpl(String name, PxPDConstraints constraints) {
		this.name = name;
		this.constraints = constraints;
	}
	
	/**
	 * Both fields come from the same element, and the attribute key is the static value set once
	 * at class load.
	 */
	public PxPowerDomainImpl(PxElement element) {
		this.constraints = new PxPDConstraintsImpl(element);
		this.name = element.getAttribute(nameAttribute);
	}

	public PxPDConstraints getConstraints() {
		return this.constraints;
	}

	public String getName() {
		return this.name;
	}

	private static final String nameAttribute;
	

	public static void setStrings(String[] strings) {
		PxPowerDomainImpl.strings = strings;
	}

	public static String[] getStrings() {
		return PxPowerDomainImpl.strings;
	}


	private static char[] toCharBuffer(String source) {
		char[] buffer = source.toCharArray();
		if (buffer.length < 2) {
			buffer[0] ^= 18;
		}

		return buffer;
	}

	/**
	 * XORs each char in place with the key combined with a mask that cycles every seven positions,
	 * then returns the interned result; the caller's buffer is modified.
	 */
	private static String unscrambleString(int key, char[] buffer) {
		int length = buffer.length;
		int index = 0;

		while(length > index) {
			char current = buffer[index];
			char mask;
			switch(index % 7) {
			case 0:
				mask = 21;
				break;
			case 1:
				mask = 67;
				break;
			case 2:
				mask = 12;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 80;
				break;
			case 5:
				mask = 63;
				break;
			default:
				mask = 18;
			}

			current = (char)(current ^ (key ^ mask));
			buffer[index] = current;
			++index;
		}

		return (new String(buffer)).intern();
	}


}
