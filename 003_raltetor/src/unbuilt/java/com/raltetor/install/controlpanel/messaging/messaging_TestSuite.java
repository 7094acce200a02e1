/*
 * Builds one JUnit 3 suite from the per-class suites of the messaging package and runs it from the
 * command line. The static suite method asks each message class's nested UnitTest class for its
 * own suite and adds them in a fixed order. main passes this class's name to a JUnit runner, which
 * loads the class and calls suite to get the tests. A "-text" argument picks the console runner;
 * otherwise the Swing runner opens. The empty setUp and tearDown mean this class adds no fixture
 * around the collected suites.
 */
package com.raltetor.install.controlpanel.messaging;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Extends TestCase so that JUnit runners accept the class name, yet it declares no test methods of
 * its own; every test it runs comes from the static suite method.
 */
public class messaging_TestSuite
    extends TestCase
{

//------------------------------------------------------------------------------
// Construction
//------------------------------------------------------------------------------
	public messaging_TestSuite (String name)
	{
		// Hands the name to TestCase, the constructor form JUnit 3 expects when it builds test
		// cases by name; the name is also the label shown in results.
		super (name);
	}

//------------------------------------------------------------------------------
// Constructing and disassembling the fixture for a test.
//------------------------------------------------------------------------------
	protected void setUp ()
	{
	}

	/**
	 * These hooks run only around test methods of this class, and there are none, so leaving them
	 * empty changes nothing for the collected suites.
	 */
	protected void tearDown ()
	{
	}

//------------------------------------------------------------------------------
// Collecting then Test Cases
//------------------------------------------------------------------------------

	public static Test suite ()
	{
			// A TestSuite runs its children in the order they were added, so the sequence of
			// addTest calls below sets the order in which the message suites execute.
			TestSuite suite = new TestSuite();

			// Each entry names a nested UnitTest class by its full path and calls its static suite
			// method. If a message class lacks either, this file stops compiling. A message class
			// is covered only once it has a line here.
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWAutoReceiveHWKeyMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWAutoSelectHWKeyMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWEnvStrToListMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWGetDefaultHostnameMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWGetDefaultPortMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWGetEnvVariablesMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWGetLicenseFilePathMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWGetLicenseSoftwarePathMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWSetDefaultHostnameMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWSetDefaultPortMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWSetEnvStrListMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWSetEnvVariablesMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWSetLicenseFilePathMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWSetLicenseSoftwarePathMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWSetLicensingVariablesMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWSetupLocalServerMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWStartHWKeyInstallMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CAWStartLocalServerMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPAddTargetMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPBusyMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPExitMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg.UnitTest.suite());
			// The broker's own unit suite sits among the message suites and runs in the same pass
			// as them.
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPMessageBroker.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPRemoveTargetMsg.UnitTest.suite());
			// The list is mostly alphabetical but not strictly; an entry's position only affects
			// when its tests run, not whether they run.
			suite.addTest (com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.ENGClearReposMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IAWReceivePathMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IAWRequestPathMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IAWStartInstallMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IHGetHistoryCursorMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IHSetHistoryCursorMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWCancelInstallProductMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWCheckProductSelectionMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWGetDiskSpaceAvailableMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWGetProductTargetExistenceMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWGetTargetRepoInfoMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWPauseInstallProductMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWResumeInstallProductMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWSetDiskSpaceAvailableMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.ISMRebootPCMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.ProductTargetGetCursorMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.ProductTargetSelectMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.ProductTargetSetCursorMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.RPWRemoveProductMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.RPWRequestVerifyPageMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.RPWSetProductsMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.RPWSetVerifyPageMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.VTCancelVerifyProductMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg.UnitTest.suite());
			suite.addTest (com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg.UnitTest.suite());

		// A JUnit 3 runner that is handed this class's name finds this public static suite method
		// and runs what it returns, instead of looking for test methods on the class.
		return suite;
	}

	/**
	 * Entry point for running the whole messaging package at once. Arguments other than "-text"
	 * are ignored and are not passed on to the runner.
	 */
	public static void main (String[] args)
	{
		// The runners' main methods take class names, not suite objects, so only this class's name
		// is passed and the runner reaches suite by reflection.
		String[] testCaseName = { messaging_TestSuite.class.getName() };

		// The Swing runner is the default, and only an exact, case-sensitive "-text" switches to
		// the console, so "-TEXT" or "--text" still opens the GUI. Example: with args {"-v",
		// "-text"}, the second pass of the loop sets the flag and the console runner is used.
		boolean use_terminal = false;
		for (int i=0; i < args.length; i++)
		{
			// compareTo returns 0 only for an identical string, so this is a plain equality test.
			// Once the flag is set, later arguments cannot unset it.
			if (args[i].compareTo ("-text") == 0)
				use_terminal = true;
		}

		// The console runner prints its results to standard output, which suits runs without a
		// graphical display; the Swing runner needs one.
		if (use_terminal)
			TestRunner.main(testCaseName);
		else
			junit.swingui.TestRunner.main(testCaseName);
	}

}
