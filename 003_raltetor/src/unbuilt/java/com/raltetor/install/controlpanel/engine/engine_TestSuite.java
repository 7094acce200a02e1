/*
 * Builds one JUnit suite from the UnitTest suites of Engine, VerifyEngine and
 * InstallationSessionMgr, and main hands this class's name to the text runner when any argument
 * equals "-text", otherwise to the Swing runner.
 */
package com.raltetor.install.controlpanel.engine;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
* Engine_TestSuite is the Runner for all tests in the Engine package.
*/

public class engine_TestSuite extends TestCase {
	static Class engineTestSuiteClass;
	public engine_TestSuite(String nme) {
		super(nme);
	}
	protected void setUp() {
	}
	protected void tearDown() {
	}
	
	public static Test suite() {
		TestSuite suite = new TestSuite();
		
		Test t1 = Engine.UnitTest.suite();
		suite.addTest(t1);
		
		Test t2 = VerifyEngine.UnitTest.suite();
		suite.addTest(t2);

		Test t3 = InstallationSessionMgr.UnitTest.suite();
		suite.addTest(t3);

		return suite;
	}
	public static void main(String[] args) {
		// The Class is looked up only while the cached field is null, and its name becomes the
		// runner's sole argument, from which the runner locates suite().
		String[] nme =  {((engine_TestSuite.engineTestSuiteClass == null) ? (engine_TestSuite.engineTestSuiteClass = engine_TestSuite.loadClass("com.raltetor.install.controlpanel.engine.engine_TestSuite")) : engine_TestSuite.engineTestSuiteClass).getName()};
		
		//if -text is given run in text mode
		boolean textMode = false;
		for(int i=0; i<args.length; i++)
			if(args[i].compareTo("-text")==0) textMode = true;
		
		if(textMode)
			junit.textui.TestRunner.main(nme);
		else
			junit.swingui.TestRunner.main(nme);
	}

		static Class loadClass(String typnme) {
		  try {
			return Class.forName(typnme);
		  } catch (java.lang.ClassNotFoundException e) {
			// The checked exception becomes an Error so main needs no try/catch.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		  }
		}

}
