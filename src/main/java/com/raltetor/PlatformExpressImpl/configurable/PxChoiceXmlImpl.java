/*
 * Holds a named list of choices, each a value with display text and help, built up through
 * addChoice and read back as an array through the PxChoiceXml interface. The nested class holds
 * one choice, and only this outer class can create one.
 */
package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.px.xml.access.common.PxChoiceEnumerationXml;
import com.raltetor.px.xml.access.common.PxChoiceXml;

import java.util.ArrayList;
import java.util.List;

/**
 *  PxChoiceXmlImpl - simple implementation of the interface for use by implementation classes.
 */
public class PxChoiceXmlImpl implements PxChoiceXml {
	
	private String name;
	/**
	 * Kept in insertion order and starts empty, so getEnumerations returns a zero-length array
	 * until addChoice is called.
	 */
	private List<PxChoiceEnumerationXml> enumerations;

	@Override
	public PxChoiceEnumerationXml[] getEnumerations() {
		// A new array is built on each call, so changing it leaves the list alone; the choice
		// objects inside it are shared.
		return enumerations.toArray(new PxChoiceEnumerationXml[enumerations.size()]);
	}

	@Override
	public String getName() {
		return name;
	}

	public PxChoiceXmlImpl(String name) {
		this.name = name;
		enumerations = new ArrayList<>();
	}
	
	/**
	 * Appends without checking for a duplicate value; the three arguments are stored as given,
	 * nulls included.
	 */
	public void addChoice (String value, String text, String help) {
		enumerations.add(new PxChoiceEnumerationXmlImpl(value, text, help));
	}

	private static class PxChoiceEnumerationXmlImpl implements PxChoiceEnumerationXml {
		
		private String value;
		private String text;
		private String help;

		@Override
		public String getHelp() {
			return help;
		}

		@Override
		public String getText() {
			return text;
		}

		@Override
		public String getValue() {
			return value;
		}
		
		private PxChoiceEnumerationXmlImpl(String value, String text, String help) {
			this.value = value;
			this.text = text;
			this.help = help;
		}

	}

}
