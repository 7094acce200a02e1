package com.raltetor.install.controlpanel.xml;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * xml_TestSuite
 * <p>
 * Test suite for the controlpanel.xml package.
 *
 */
public class xml_TestSuite extends TestCase {

	public xml_TestSuite(String name) {
		super(name);
	}
	/** Fixture set up */
	protected void setUp() {
	}

	/** Fixture clean up */
	protected void tearDown() {
	}

	/**
	 * Suite method.
	 * @return The test suite
	 */	
	public static Test suite() {
		// Collects the unit tests of the parser and writer so one run covers the package; a new
		// nested UnitTest suite has to be added here to be run.
		TestSuite suite= new TestSuite();
		suite.addTest(CPXMLparser.UnitTest.suite());
		suite.addTest(CPXMLwriter.UnitTest.suite());
		return suite;
	}
	
	/**
	 * Main method.
	 * @param args Arguments for this call.
	 */
	public static void main(String[] args) {
		String[] testCaseName= { xml_TestSuite.class.getName() };
		boolean isTextUI= false;
		// Any argument equal to "-text" selects the text runner; without it the Swing runner is
		// used, which needs a display.
		for (int i = 0; i < args.length; i++) {
			if (args[i].compareTo("-text") == 0)
				isTextUI = true;
		}

		if(isTextUI)
			junit.textui.TestRunner.main(testCaseName);
		else
			junit.swingui.TestRunner.main(testCaseName);
	}
}
