package com.raltetor.install.controlpanel.scripting;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

//
//  Implement JUnit TestCase pattern for automated testing:
//
//  Provide a top-level class derived from TestCase that inspects the 
//  inner classes of the components of this package.
//

public class scripting_TestSuite extends TestCase
{
    //
    //  Constructor
    //
    public scripting_TestSuite(String name)
    {
        super(name);
    }

    //
    //  Override setUp and tearDown methods required by TestCase semantics
    //
    //  They do nothing at the top level as setup / teardown of the
    //  individual inner classes is performed in their respective implementations of the
    //  TestCase pattern.
    //
    protected void setUp()
    {
        // Do nothing
    }

    protected void tearDown()
    {
        // Do nothing
    }

    //
    //  This method is called on the TestCase derivative by the invoking framework
    //  it is through this method that the entire test suite can be run in one pass
    //
    public static Test suite()
    {
        // Builds one suite from the UnitTest inner classes of each scripting class, so each one
        // must have a static suite method.
        TestSuite suite = new TestSuite();

        suite.addTest(Scripter.UnitTest.suite());
        suite.addTest(ScriptLauncher.UnitTest.suite());
        suite.addTest(LogReader.UnitTest.suite());
        suite.addTest(ErrorLogReader.UnitTest.suite());
        suite.addTest(DeinstallLogReader.UnitTest.suite());
        suite.addTest(TodoLogReader.UnitTest.suite());
        
        return suite;
    }

    //
    // Entry point: runs this suite with the text runner when "-text" is given,
    // otherwise with the Swing runner of the JUnit framework.
    //
    public static void main(String[] args)
    {
        // The runners receive only this class name, so they load this suite; the other arguments
        // are not passed on.
        String[] arg = new String[1];
        boolean bTextRunner = false;

        arg[0] = scripting_TestSuite.class.getName();

        // Process arguments
        for (int i = 0; i < args.length; i++)
        {
            // The match is exact and case-sensitive; any other argument leaves the Swing runner
            // selected.
            if (args[i].compareTo("-text") == 0)
            {
                bTextRunner = true;
            }
        }

        if (bTextRunner)
        {
            TestRunner.main(arg);
        }
        else
        {
            junit.swingui.TestRunner.main(arg);
        }
    }
}
