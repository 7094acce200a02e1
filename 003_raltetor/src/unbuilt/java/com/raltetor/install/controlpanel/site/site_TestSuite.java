/*
 * Gathers the JUnit suites of the site package's classes into one suite and runs it, in the text
 * runner if "-text" is among the arguments and in the Swing runner otherwise.
 */
package com.raltetor.install.controlpanel.site;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Description: Test suite for the site package components.  
 */
public class site_TestSuite extends TestCase
{

	public site_TestSuite(String name)
	{
		super( name );
	}

	protected void setUp() 
	{
	}

	protected void tearDown() 
	{
	}

	public static Test suite() 
	{
		// Starts empty; each class contributes the suite built by its nested UnitTest class, so a
		// new class is covered only once added here.
		TestSuite suite= new TestSuite();

		// Add the unit test for each class.
		suite.addTest(Event.UnitTest.suite());
		suite.addTest(Hardware.UnitTest.suite());
		suite.addTest(LicenseFile.UnitTest.suite());
		suite.addTest(LicenseKey.UnitTest.suite());
		suite.addTest(LicenseServer.UnitTest.suite());
		suite.addTest(LicenseVendor.UnitTest.suite());
		suite.addTest(Machine.UnitTest.suite());
		suite.addTest(OS.UnitTest.suite());
		suite.addTest(Site.UnitTest.suite());
		suite.addTest(SitePersistentData.UnitTest.suite());
		suite.addTest(User.UnitTest.suite());
		return suite;
	}

	public static void main(String args[])
	{
		boolean myMain = false;
		// Both runners take the suite class name as their sole argument and build the tests
		// through suite().
		String[] suiteList = new String[1];

		suiteList[0] = site_TestSuite.class.getName();
		// An exact "-text" anywhere selects the text view; every other argument is ignored.
		for(int i=0; i < args.length; i++)
			if (args[i].compareTo("-text") == 0)
				myMain = true;
		// Execute the tests using the requested view.
		if (myMain)
			TestRunner.main(suiteList);
		else
			junit.swingui.TestRunner.main(suiteList);
	}
}
