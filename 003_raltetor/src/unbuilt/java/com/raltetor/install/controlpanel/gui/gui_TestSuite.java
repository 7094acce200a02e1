package com.raltetor.install.controlpanel.gui;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * This class serves as the collection for all Unit tests
 * in the gui package.
 */
public class gui_TestSuite extends TestCase {

    /**
     * Constructor.
     * @param name Name of test.
     */
    public gui_TestSuite(String name) {
	super(name);
    }

    protected void setUp() {}
    protected void tearDown() {}

    /**
     * Factory method to make TestSuite.
     */
    public static Test suite() {
	// Every class listed must declare a static UnitTest.suite(); a class removed from the package
	// must be removed here too, or this file will not compile.
	TestSuite suite = new TestSuite();

	suite.addTest(InstallGUI.UnitTest.suite());
	suite.addTest(AppArea.UnitTest.suite());
	suite.addTest(PageArea.UnitTest.suite());
	suite.addTest(InstructArea.UnitTest.suite());
	suite.addTest(StatusArea.UnitTest.suite());
	suite.addTest(NavArea.UnitTest.suite());
	suite.addTest(HomepageNavArea.UnitTest.suite());
	suite.addTest(ButtonNavArea.UnitTest.suite());
	suite.addTest(HeaderArea.UnitTest.suite());
	suite.addTest(CPPushButton.UnitTest.suite());
	suite.addTest(HomePageArea.UnitTest.suite());
	suite.addTest(HomeContentArea.UnitTest.suite());
	suite.addTest(OptionsCA.UnitTest.suite());
	suite.addTest(ProductsPageArea.UnitTest.suite());
	suite.addTest(ProductsContentArea.UnitTest.suite());
	suite.addTest(ToolsPageArea.UnitTest.suite());
	suite.addTest(ToolsContentArea.UnitTest.suite());
	suite.addTest(VTProductSelectCA.UnitTest.suite());
	suite.addTest(VTResultsCA.UnitTest.suite());
    // Order only affects the order in which results are reported; the suites do not depend on each
    // other.
    suite.addTest(IHDisplayHistoryCA.UnitTest.suite());
    suite.addTest(TargetToolCA.UnitTest.suite());
	
	suite.addTest(IPWLicenseAgreementCA.UnitTest.suite());
	suite.addTest(IPWSourceTargetCA.UnitTest.suite());
	suite.addTest(IPWReleaseCA.UnitTest.suite());
	suite.addTest(IPWProductSelectCA.UnitTest.suite());
	suite.addTest(IPWVerifySelectCA.UnitTest.suite());
	suite.addTest(IPWInstallStatusCA.UnitTest.suite());
	suite.addTest(InstallSplash.UnitTest.suite());
	
	suite.addTest(MessageDlg.UnitTest.suite());
	suite.addTest(CPSaveFileChooser.UnitTest.suite());
	suite.addTest(PathBrowser.UnitTest.suite());
	
	suite.addTest(RPWRemoveStatusCA.UnitTest.suite());
	suite.addTest(RPWRemoveSelectCA.UnitTest.suite());
	suite.addTest(RPWVerifyRemoveCA.UnitTest.suite());
	
	return suite;
    }

    /**
     * Call this method from the command line to run
     * all of the tests in the gui package. With the
     * "-text" argument the text runner is used,
     * otherwise the swing runner.
     */
    public static void main(String args[])
    {
	String [] testCaseName = new String[1];
	testCaseName[0] = gui_TestSuite.class.getName();
	boolean text = false;

	for (int i=0; i < args.length; i++) {
	    // Any argument equal to "-text", in any position, selects the console runner; other
	    // arguments are ignored.
	    if ((args[i].compareTo("-text")) == 0) {
		text = true;
	    }
	}

	if (text) {
	    // Blocks until the run finishes and may exit the JVM with a status that reflects success
	    // or failure.
	    TestRunner.main(testCaseName);
	} else {
	    junit.swingui.TestRunner.main(testCaseName);
	}
    }

}
