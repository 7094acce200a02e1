package com.raltetor.install.controlpanel;

import java.lang.reflect.Method;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * The control panel's own in-class UnitTests that the first commit holds: the JUnit suite of
 * CPException.UnitTest, and the UnitTest programs, each run through its main.
 */
public class InCodeUnitTestsTest extends TestCase {

    public InCodeUnitTestsTest(String name) {
        super(name);
    }

    /**
     * The suite holds this class's test methods plus the tests of CPException.UnitTest.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(InCodeUnitTestsTest.class);
        suite.addTest(CPException.UnitTest.suite());
        return suite;
    }

    /**
     * Binary names: '$' marks the nested UnitTest class, as Class.forName needs.
     */
    private static final String[] PROGRAMS = {
        "com.raltetor.install.controlpanel.gui.treetable.OOBETTTree$UnitTest",
        "com.raltetor.install.controlpanel.gui.treetable.OOBETreeTable$UnitTest",
        "com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.IPWSetVCOMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.ISMRebootPCMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.ProductTargetSelectMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.ProductTargetSetCursorMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.RPWRequestVerifyPageMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.RPWSetProductsMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.RPWSetVerifyPageMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.SBLFCompletedMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.SBLFServerMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.SITEGetInputFileDataMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.SITELoadBatchFileMsg$UnitTest",
        "com.raltetor.install.controlpanel.messaging.SITELoadInputFileMsg$UnitTest",
    };

    /** Each UnitTest program ends its main without an exception. */
    public void testUnitTestPrograms() throws Exception {
        for (int i = 0; i < PROGRAMS.length; i++) {
            Method main = Class.forName(PROGRAMS[i]).getMethod("main", new Class[] { String[].class });
            // Lets the call through when the nested class itself is not public.
            main.setAccessible(true);
            // Programs run one after another in this JVM; an exception from a main comes as an
            // InvocationTargetException, fails the test and skips the programs after it.
            main.invoke(null, new Object[] { new String[0] });
        }
    }
}
