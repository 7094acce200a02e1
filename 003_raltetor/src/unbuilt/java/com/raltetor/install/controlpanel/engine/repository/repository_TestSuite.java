/*
 * Gathers the unit test suites of seven repository classes into one JUnit suite, and main runs
 * that suite in either the text runner or the Swing runner.
 */
package com.raltetor.install.controlpanel.engine.repository;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class repository_TestSuite extends TestCase {

  public repository_TestSuite(String name) {
    super(name);
  }

  protected void setUp() {
  }

  protected void tearDown() {
  }

  public static Test suite() {

    // Each nested UnitTest suite runs in the order it is added here.
    TestSuite suite = new TestSuite();
    suite.addTest(com.raltetor.install.controlpanel.engine.repository.EngPackage.UnitTest.suite());
    suite.addTest(com.raltetor.install.controlpanel.engine.repository.Media.UnitTest.suite());
    suite.addTest(com.raltetor.install.controlpanel.engine.repository.Product.UnitTest.suite());
    suite.addTest(com.raltetor.install.controlpanel.engine.repository.Release.UnitTest.suite());
    suite.addTest(com.raltetor.install.controlpanel.engine.repository.Repository.UnitTest.suite());
    suite.addTest(com.raltetor.install.controlpanel.engine.repository.SourceRepository.UnitTest.suite());
    suite.addTest(com.raltetor.install.controlpanel.engine.repository.TargetRepository.UnitTest.suite());
    return suite;
  }

  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Rethrowing as an unchecked error lets callers use this without a throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static void main(String args[]) {

    Class testSuite;
    //
    // Do we want to use text mode?
    //
    boolean textMode = false;
    for(int i=0; i<args.length; i++) {
      // Only an argument that exactly matches "-text" (case-sensitive) selects text mode; other
      // arguments are ignored.
      if(args[i].compareTo("-text") == 0){
        textMode = true;
      }
    }

    // The Class object is looked up once and cached in testSuiteClass, so later calls reuse it.
    testSuite = (testSuiteClass == null)
      ? (testSuiteClass  = class$("com.raltetor.install.controlpanel.engine.repository.repository_TestSuite"))
      : testSuiteClass;

    // The runner gets only this class name and builds the tests from its static suite() method.
    String args2[] = {testSuite.getName()};
    if(textMode) {
      junit.textui.TestRunner.main(args2);
    } else {
      junit.swingui.TestRunner.main(args2);
    }
  }
  static Class testSuiteClass;
}
