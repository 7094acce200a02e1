package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.engine_TestSuite;
import com.raltetor.install.controlpanel.engine.repository.repository_TestSuite;
import com.raltetor.install.controlpanel.gui.gui_TestSuite;
import com.raltetor.install.controlpanel.gui.treetable.treetable_TestSuite;
import com.raltetor.install.controlpanel.messaging.messaging_TestSuite;
import com.raltetor.install.controlpanel.scripting.scripting_TestSuite;
import com.raltetor.install.controlpanel.site.site_TestSuite;
import com.raltetor.install.controlpanel.xml.xml_TestSuite;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Top-level suite that gathers this package's class tests and each subpackage suite.
 */
public class controlpanel_TestSuite extends TestCase
{
    /**
     * Creates a test case with the given name.
     *
     * @param name The name of the test case.
     */
    public controlpanel_TestSuite(String name) {
        super(name);
    }

    /**
     * Performs set-up for test case.
     */
    protected void setUp()  {
    }

    /**
     * Performs tear down for test case.
     */
    protected void tearDown()  {
    }


   /**
    * Create the test suite.
    *
    * @return Created test suite.
    */
    public static Test suite() {
        TestSuite suite = new TestSuite();

        // Add in any class own test suites.
        suite.addTest(com.raltetor.install.controlpanel.Install.UnitTest.suite());
        // Class-level tests run before the subpackage suites, in the order they are added.
        suite.addTest(com.raltetor.install.controlpanel.CPException.UnitTest.suite());        
        
        // add the test suites of the subpackages
        suite.addTest(gui_TestSuite.suite());
        suite.addTest(messaging_TestSuite.suite());
        suite.addTest(treetable_TestSuite.suite());
        suite.addTest(site_TestSuite.suite());
        suite.addTest(xml_TestSuite.suite());
        suite.addTest(engine_TestSuite.suite());
        suite.addTest(repository_TestSuite.suite());
        suite.addTest(scripting_TestSuite.suite());
        
        return(suite);

    }

   /**
    * Runs the test suite using the textual runner if "-text" is given,
    * otherwise the Swing runner.
    */
    public static void main(String args[]) {
        // Runners are given the class name and locate suite() from it.
        java.lang.String suiteName = controlpanel_TestSuite.class.getName();
        boolean useTextRunner = false;
        for (int i = 0; i < args.length; i++) {
            // Only an exact "-text" argument selects the text runner. Any other arguments are
            // ignored.
            if(args[i].compareTo("-text") == 0)
                useTextRunner = true;
        }
        if(useTextRunner)
            TestRunner.main(new String[] { suiteName });
        else
            junit.swingui.TestRunner.main(new String[] { suiteName });
    }
}
