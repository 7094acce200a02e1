/*
 * Checks installed products against their package metadata when a verify-products message arrives,
 * and reports the outcome as HTML through the message broker. verfiyProductsMsgSent walks the
 * requested products in order and calls doVerify for each. doVerify checks each package's
 * directories, files and scripts (size, then a CRC32 from getCheckSum), its links (through
 * validOSLink) and the entries the deinstall manager recorded for it, collecting errors in a
 * ProductVerifyResults. Cancel, pause and resume arrive through cancelVerifyProductMsgSent, which
 * sets static flags that the verify loops poll between entries; waitSpin blocks while paused. A
 * verified package keeps its results and is marked not pending, so later products that share it
 * reuse those results in the same run.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.VTCancelVerifyProductMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.CRC32;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class VerifyEngine implements VTCancelVerifyProductMsg.Listener, VTVerifyProductsMsg.Listener
{

	/**
	 * Keeps the Windows link warning to at most one display per verify run: verfiyProductsMsgSent
	 * sets it back to true, and doVerify clears it the first time it shows the warning.
	 */
	private boolean warnLinkOnWindows = true;
	
	/**
	 * Error accumulator for one package or product. The state starts PASSED and turns FAILED on
	 * the first addError, and nothing sets it back, so passed() is true exactly when the error
	 * list is empty.
	 */
	public class ProductVerifyResults
	{
		/**
		 * These constants are instance fields, not static, and are only compared inside this
		 * class.
		 */
		public final int PASSED = 1;
		public final int FAILED = -1;

		private int state = PASSED;
		private ArrayList errorList = new ArrayList();

		public boolean passed()
		{
			return (state == PASSED);
		}

		public String getStateString()
		{
			return ((state == PASSED) ? "PASSED" : "FAILED");
		}

		public void addError(String error)
		{
			state = FAILED;
			errorList.add(error);
		}

		public int getErrorCount()
		{
			return errorList.size();
		}

		public String getError(int index)
		{
			return (String)errorList.get(index);
		}

		/**
		 * Copies the other object's errors one by one through addError. Any copied error therefore
		 * also turns this object FAILED, while merging a passing result adds nothing and leaves
		 * the state as it was.
		 */
		public void addResults(ProductVerifyResults otherVerifyResults)
		{
			int otherErrorCount = otherVerifyResults.getErrorCount();
			for (int ii = 0; ii < otherErrorCount; ii++)
			{
				addError(otherVerifyResults.getError(ii));
			}
		}
	}



	/**
	 * Registers this object with the broker for verify requests and for cancel, pause and resume
	 * requests; the registrations stay until removeMsgListeners is called.
	 */
	public VerifyEngine()
	{
		CPMessageBroker.addMsgListener(VTVerifyProductsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(VTCancelVerifyProductMsg.getInstance(), this);
		
	}

	/**
	 * Static, so it is shared by every VerifyEngine instance; a CANCEL handled by any instance
	 * stops the loops of all of them. It is read and written only while holding continueFlagLock,
	 * and verfiyProductsMsgSent resets it to true at the start of each run.
	 */
	private static boolean continueFlag = true;
	private static Object continueFlagLock = new Object();
	private static boolean getContinueFlag()
	{
		synchronized (continueFlagLock)
		{
			return continueFlag;
		}
	}
	
	/**
	 * Also static and guarded by its own lock. It starts as true, but verfiyProductsMsgSent clears
	 * it before any verify loop can reach waitSpin.
	 */
	private static boolean pauseFlag = true;
	private static Object pauseFlagLock = new Object();
	private static boolean getPauseFlag()
	{
		synchronized (pauseFlagLock)
		{
			return pauseFlag;
		}
	}
	
	/**
	 * Blocks the worker thread on this object's monitor only while the pause flag is set. A RESUME
	 * message clears the flag and calls notifyAll on the same object to wake it. The flag is
	 * checked while holding the monitor and again after each wakeup.
	 */
	private void waitSpin ()
	{
		// The monitor taken here is this object, while getPauseFlag briefly takes pauseFlagLock
		// inside it. If the wait is interrupted, the exception ends the loop and the method
		// returns even if the pause flag is still set.
		synchronized (this)
		{
			try
			{
				while (getPauseFlag())
					wait();
			}
			catch (Exception e)
			{
			}
			
		}
	}

	/**
	 * Handles a verify request. It first marks repositories whose minimum installer version is
	 * above the running one, then marks all packages pending and resets the cancel and pause
	 * flags. Next it verifies each product in list order, appending HTML for each result and
	 * posting a snapshot after every product. It ends by posting a summary, followed by a progress
	 * message of 0.
	 */
	public void verfiyProductsMsgSent(VTVerifyProductsMsg msg)
	{
		// reset the link warning
		this.warnLinkOnWindows = true;
		
		// perform verify
		boolean anyErrors = false;
		ArrayList repositoryList = msg.getRepositoryList();
		int repositoryCount = repositoryList.size();
		
		// Check to see if there are any required Installer version errors
		for (int i = 0; i < repositoryCount; i++)
		{
			TargetRepository repository = (TargetRepository) repositoryList.get(i);
			String minVersion = repository.getMinimumVersion();
			if (minVersion != null)
			{
				// Compares the two version strings lexicographically with String.compareTo, not
				// numerically. Only repositories that declare a minimum version get a version
				// error string.
				if (Install.getMSIVersion().getFullVersion().compareTo(minVersion) < 0)
					repository.setVersionErrString("Required MIP version is " + minVersion + " MIP version used is " + Install.getMSIVersion().getFullVersion() + ". Please update the installer");
			}
		}

		// set all repositories to 'pending'
		for (int i = 0; i < repositoryCount; i++)
		{
			TargetRepository repository = (TargetRepository)repositoryList.get(i);
			// Marking packages pending here is what makes doVerify load and check a package the
			// first time it meets it, instead of reusing stored results.
			repository.setPackagesPending();
		}
		ArrayList productInfoList = msg.getProductInfoList();
		int productInfoCount = productInfoList.size();
		int sortedBy = msg.getSortedBy();
		String lastKey = null;
	
		StringBuffer resultMessage;
		// vrMsg collects the body for all products and is never cleared during a run. vrExtra
		// holds the heading and opening DL, and vrEnd closes the DL and the document. Every
		// snapshot and the final message are built as vrExtra + vrMsg + (summary) + vrEnd.
		StringBuffer vrMsg = new StringBuffer();
		StringBuffer vrExtra = new StringBuffer();
		StringBuffer vrEnd = new StringBuffer();
		
		vrExtra.append("<html><body>");
		
		vrEnd.append("</DL>");
		vrEnd.append("<p>&nbsp</p></body></html>");		

		// Resetting both flags before the loop means a cancel or pause left over from an earlier
		// run does not stop this one.
		synchronized (continueFlagLock)
		{
			continueFlag = true;
		}
		synchronized (pauseFlagLock)
		{
			pauseFlag = false;
		}

		try{
			// 1 groups the output by target path and 2 by product name. A new DT header opens only
			// when the key differs from the previous entry's key, so the list is expected to
			// arrive sorted by that key. For example, paths A, A, B give headers A and B, but A,
			// B, A give three headers.
			if (sortedBy == 1)
			{
				vrExtra.append("<B>Products Verified - sorted by Target</B>"); 
				vrExtra.append("<DL>");
				// Starting from an empty key makes the first entry open a header, and the spacer
				// paragraph is only written before headers after the first one.
				lastKey = new String("");
				for (int i = 0; (i < productInfoCount)&&(getContinueFlag()); i++)
				{
					StringBuffer localMessage = null;
		
					// Each snapshot starts from a fresh copy of the header, so vrExtra itself is
					// never extended inside the loop.
					localMessage = new StringBuffer().append(vrExtra);
		
					VTVerifyProductsMsg.VerifyProductInfo productInfo = (VTVerifyProductsMsg.VerifyProductInfo)productInfoList.get(i);
		
					if (lastKey.compareTo(productInfo.getRepository().getRepositoryPath()) != 0)
					{
						if (lastKey.compareTo("") != 0)
							vrMsg.append("<p>&nbsp</p>");
						
						vrMsg.append("<DT>" + productInfo.getRepository().getRepositoryPath());	
						
						lastKey = productInfo.getRepository().getRepositoryPath();
						// The installer version warning appears once per target group, directly
						// under that group's header.
						if (productInfo.getRepository().hasVersionError())
							vrMsg.append("<DD><strong>" + "<font color=\"#FF0000\"> Warning: " + productInfo.getRepository().getVersionErrString());
					}
					
					// Console mode
					if (InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode())
					{
						CPMessageBroker.sendMessage(new VTVerifyingProductMsg("", "", -1));
						System.out.println();
						System.out.println("VERIFYING: " + productInfo.getRepository().getRepositoryPath() + " - Product: " + productInfo.getProduct().getProductTraits().getName());
						System.out.println("0%--10%--20%--30%--40%--50%--60%--70%--80%--90%--100%");
						System.out.print("|");
						System.out.flush();
					}
						
					ProductVerifyResults verifyResults = doVerify(productInfo);
		
					String targetPath = EngineHelper.getInstance().h_createRootPath(
						productInfo.getRepository().getRepositoryPath(),
						productInfo.getProduct().getProductTraits().getRoot());
		
					if (verifyResults.passed())
					{
						vrMsg.append("<DD><strong>" + verifyResults.getStateString() + ("</strong></font> Product: ") + productInfo.getProduct().getProductTraits().getName() + " - " + targetPath);
											
						// Console mode
						if (InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode())
						{
							CPMessageBroker.sendMessage(new VTVerifyingProductMsg("", "", 100));
							System.out.println();
							System.out.println(new StringBuffer(verifyResults.getStateString()));
							System.out.flush();
						}
					}
					else
					{
						anyErrors = true;
						
						vrMsg.append("<DD><font color=\"#FF0000\"><strong>" + 
							verifyResults.getStateString() + "</strong></font> Product: "
							 + productInfo.getProduct().getProductTraits().getName() + " - "
							+ targetPath);
				
						// Console mode
						if (InstallationSessionMgr.getInstance().isBatchMode())
						{
							System.out.println();
							System.out.println("ERROR!!! " + verifyResults.getStateString() + " Product: " + productInfo.getProduct().getProductTraits().getName() + " - " + targetPath);
							System.out.flush();
						}
						
						int errorCount = verifyResults.getErrorCount();
						
						vrMsg.append("<UL>");
						
						for (int ii = 0; ii < errorCount; ii++)
						{
							vrMsg.append("<LI>" + verifyResults.getError(ii) + "</LI>");
							// Console mode
							if (InstallationSessionMgr.getInstance().isBatchMode())
							{
								System.out.println(verifyResults.getError(ii));
								System.out.flush();
							}
						}
						
						vrMsg.append("</UL>");
					}
		
					// Send a snapshot of the results so far
					localMessage.append(vrMsg).append(vrEnd);
		
					// Convert to a String and post it on the Swing thread
					final String templocalMessage = localMessage.toString();
					// The snapshot is turned into a final String before the post is queued, so
					// later appends to vrMsg do not change what the Swing thread sends.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							CPMessageBroker.sendMessage(new VTVerifyResultsMsg(templocalMessage));
						}
					});
				}
			}
			else if (sortedBy == 2)
			{
				vrExtra.append("<B>Products Verified - sorted by Product</B>");
				vrExtra.append("<DL>");
				lastKey = new String("");
		
				for (int i = 0; (i < productInfoCount) && (getContinueFlag()); i++)
				{
					StringBuffer localMessage = null;
		
					localMessage = new StringBuffer().append(vrExtra);
		
					VTVerifyProductsMsg.VerifyProductInfo productInfo = (VTVerifyProductsMsg.VerifyProductInfo)productInfoList.get(i);
		
					// Only the repository of the entry that opens a product's group is checked for
					// a version error; later entries of the same product under other targets add
					// no warning.
					if (lastKey.compareTo(productInfo.getProduct().getProductTraits().getName()) != 0)
					{
						if (lastKey.compareTo("") != 0)
							vrMsg.append("<p>&nbsp</p>");
						
						if (productInfo.getRepository().hasVersionError())
						{
							vrMsg.append("<DT>" + productInfo.getProduct().getProductTraits().getName());	
							vrMsg.append("<DD><strong>" + "<font color=\"#FF0000\"> Warning: " + productInfo.getRepository().getVersionErrString());
						}
						else
							vrMsg.append("<DT>" + productInfo.getProduct().getProductTraits().getName());	
						
						lastKey = productInfo.getProduct().getProductTraits().getName();
					}
		
					ProductVerifyResults verifyResults = doVerify(productInfo);
		
					String targetPath = EngineHelper.getInstance().h_createRootPath(
						productInfo.getRepository().getRepositoryPath(),
						productInfo.getProduct().getProductTraits().getRoot());
		
					if (verifyResults.passed())
					{
						vrMsg.append("<DD><strong>" + verifyResults.getStateString() + ("</strong> at Target: ") + targetPath);
					}
					else
					{
						anyErrors = true;
						
						vrMsg.append("<DD><font color=\"#FF0000\"><strong>" + 
							verifyResults.getStateString() + "</strong></font> at Target: "
							+ targetPath);
				
						int errorCount = verifyResults.getErrorCount();
						
						vrMsg.append("<UL>");
						
						for (int ii = 0; ii < errorCount; ii++)
							vrMsg.append("<LI>" + verifyResults.getError(ii) + "</LI>");
						
						vrMsg.append("</UL>");
					}
					// Send a snapshot of the results so far
					localMessage.append(vrMsg).append(vrEnd);
		
					final String templocalMessage = localMessage.toString();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							CPMessageBroker.sendMessage(new VTVerifyResultsMsg(templocalMessage));
						}
					});
				}
			}
			else
			{
				// No product is verified in this case, so anyErrors stays false and the summary
				// below is still built with an empty list and the success line.
				System.out.println("ERROR: sort style not known for verify product");
			}
			// The final message uses the same header, body and closing as the snapshots, with a
			// summary line chosen by anyErrors.
			resultMessage = new StringBuffer().append(vrExtra);
			if (anyErrors)
				resultMessage.append(vrMsg).append("<hr>" + "<strong>" + "Verify completed with"+ " <font color=\"#FF0000\"> ERRORS </font> found." + "</strong>").append(vrEnd);
			else
				resultMessage.append(vrMsg).append("<hr>" + "<strong>" + "Verification successful." + "</strong>").append(vrEnd);
		}
		catch (OutOfMemoryError oe) {
			// If memory runs out while building the HTML, the collected body is dropped and only a
			// short notice is posted.
			resultMessage = new StringBuffer().append(vrExtra);
			resultMessage.append("<hr>" + "<strong>" + "Verify encountered too many errors."  + "</strong>");
			resultMessage.append(vrEnd);
		}
				
		final String templocalMessage = resultMessage.toString();
		// Posted after all queued snapshots, so the Swing thread sends this summary last, followed
		// by a progress value of 0.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CPMessageBroker.sendMessage(new VTVerifyResultsMsg(templocalMessage));
				CPMessageBroker.sendMessage(new VTVerifyingProductMsg("", "", 0));
			}
		});
	}


	/**
	 * Checks one product and returns its merged errors. A missing repository, product, release or
	 * package list ends the check at once with a single error. Otherwise each package in the
	 * pointer list is either checked now (if pending) or has its stored results merged. The loop
	 * stops early when the continue flag is cleared.
	 */
	private ProductVerifyResults doVerify(VTVerifyProductsMsg.VerifyProductInfo verifyInfo)
	{
		ProductVerifyResults verifyResults = new ProductVerifyResults();
		
		String rootPath;
		Hashtable  uninstallNodeTable2;
		Hashtable  uninstallNodeTable;
		Enumeration uninstallNodes ;
		EngPackage.ProdLink uninstallLink;
		EngPackage.ProdFile uninstallFile;
		EngPackage.ProdDir uninstallDir;
		File uninstallInfo;
		
		if (verifyInfo != null)
		{
			TargetRepository targetRepository = verifyInfo.getRepository();
			if (targetRepository == null)
			{
				verifyResults.addError("Error loading target.  Target not found.");
				return verifyResults;
			}
			String repositoryPath = targetRepository.getRepositoryPath();

			Product product = verifyInfo.getProduct();
			if (product == null)
			{
				verifyResults.addError("Error loading product.  Product not found.");
				return verifyResults;
			}
			Release release = product.getGUIInfo().getRelease();
			if (release == null)
			{
				verifyResults.addError("Error loading release.  Release not found.");
				return verifyResults;
			}
			// Target packages are loaded only if they are not yet loaded and the release metadata
			// version is not "3".
			if (!release.isTargetPackagesLoaded() && !release.getMetadataVersion().equals("3"))
			{
				release.getGUIInfo().loadTargetPackages();
			}

			ArrayList pkgPtrIDList = product.getPkgPtrIDList();
			
			if (pkgPtrIDList == null)
			{
				verifyResults.addError("Error loading packages for products.  Package list not found.");
				return verifyResults;
			}

			EngPackage pkg = null;
			int pkgCount = pkgPtrIDList.size();
			// An empty package list records an error but does not return, so the deinstall list is
			// still read and the cancel check at the end still runs.
			if(pkgCount>0)
			{
				// do nothing, we'll verify below
			}
			else
			{
				verifyResults.addError("ERROR: No packages found.");
			}
			
			ScriptDeinstallManager sdm = null;
			try
			{
				// The deinstall list is read once per product; its entities are then scanned again
				// for each package.
				sdm = new ScriptDeinstallManager(targetRepository);
				sdm.readTarget();
			}
			catch(CPException e)
			{
				verifyResults.addError("Error loading the uninstall list.");
			}
			// percent keeps its last value between steps, so the deinstall-entry messages further
			// down reuse the percentage of the last directory, file or script step.
			int percent = 100;
			int totalFilesReadOverall = pkgCount;
			
			for (int i = 0; (i < pkgCount)&&(getContinueFlag()); i++)
			{
				ProductVerifyResults pkgVerifyResults = new ProductVerifyResults();
		
				
				PackagePtr pkgPtr =
					release.getPackagePtr((PackagePtr.PackagePtrID)pkgPtrIDList.get(i));
	
				// The package comes from the release's pointer table, so the same EngPackage
				// object can be reached by several products, which makes the pending check below
				// matter.
				pkg = pkgPtr.getPackage();
	
				if (pkg == null)
				{
					pkgVerifyResults.addError("ERROR: Could not find " + pkgPtrIDList.get(i).toString() + ".");
					verifyResults.addResults(pkgVerifyResults);
				}
				else if (pkg.isPending())
				{
					// A pending package has its data loaded and is checked in full; a package that
					// is no longer pending only has its stored results merged in the else branch.
					pkg.loadData(pkgPtr);
		
					if (!pkg.isDefinedInMetaData())
					{
						pkgVerifyResults.addError("ERROR: " + pkgPtr.getName() + " is undefined in meta-data. (Root:" + pkgPtr.getRoot() + ")");
					}
					
					rootPath = EngineHelper.getInstance().h_createRootPath(repositoryPath, pkgPtr.getRoot());
					
					int totalFilesRead = 0;
					// The total counts scripts, links, directories and files, including entries
					// that are skipped, because skipped files and scripts still increase
					// totalFilesRead.
					int totalFiles = pkg.getScriptCount() + pkg.getLinkCount();
					
					if (pkg.getDirTable() != null)
						totalFiles += pkg.getDirTable().size();
					
					if (pkg.getFileTable() != null)
						totalFiles += pkg.getFileTable().size();
						
					uninstallNodeTable2 = pkg.getDirTable();
					if (uninstallNodeTable2 != null) 
					{						
						uninstallNodes = uninstallNodeTable2.elements();
						if (uninstallNodes != null) 
						{
							while (uninstallNodes.hasMoreElements() && getContinueFlag())
							{
								uninstallDir = (EngPackage.ProdDir)uninstallNodes.nextElement();
								
								uninstallInfo = new File(rootPath, uninstallDir.getPath());
								totalFilesRead++;
								// Integer percentage of this package's entries done, scaled by
								// this package's place in the list. For example, with the second
								// of 4 packages (i = 1), 5 of 10 entries read gives (50) * 2 / 4 =
								// 25. Earlier packages' shares are not added in.
								percent = ((totalFilesRead * 100) / totalFiles) * (i+1) / totalFilesReadOverall;
								CPMessageBroker.sendMessage(new VTVerifyingProductMsg(verifyInfo.getProduct().getProductTraits().getName(), "directory " + uninstallDir, percent));
								
								if (uninstallInfo == null)
								{
									pkgVerifyResults.addError("ERROR: The directory " + uninstallDir.getPath() + " is a NULL Directory");
								}
								else if (!uninstallInfo.exists())
								{
									pkgVerifyResults.addError("ERROR: Directory " + uninstallInfo.getPath() + " does not exist.");
								}
								else if (!uninstallInfo.isDirectory())
								{
									pkgVerifyResults.addError("ERROR: The path " + uninstallInfo.getPath() + " is not a directory.");
								}
								
								waitSpin();
							}
						}
					}
	
					uninstallNodeTable = pkg.getFileTable();
					if (uninstallNodeTable != null) {
	
						uninstallNodes = uninstallNodeTable.elements();
						if (uninstallNodes != null) 
						{
							while (uninstallNodes.hasMoreElements()&&getContinueFlag()) 
							{
								uninstallFile = (EngPackage.ProdFile)uninstallNodes.nextElement();
								
								if (uninstallFile == null)
								{
									pkgVerifyResults.addError("ERROR: could not get file information from package.");
								}
								else
								{
									// Skipped files count toward progress but send no progress
									// message and are not checked.
									if (uninstallFile.SkipVerification())
									{
										totalFilesRead++;
										continue;
									}
									totalFilesRead++;
									percent = ((totalFilesRead * 100) / totalFiles) * (i+1) / totalFilesReadOverall;
									uninstallInfo = new File(rootPath, uninstallFile.getPath());
									CPMessageBroker.sendMessage(new VTVerifyingProductMsg(verifyInfo.getProduct().getProductTraits().getName(), "file " + uninstallFile.getPath(), percent));
									
									if (uninstallInfo == null)
									{
										pkgVerifyResults.addError("ERROR: The file " + uninstallFile.getPath() + " is a null directory.");
									}
									else if (!uninstallInfo.exists())
									{
										pkgVerifyResults.addError("ERROR: The file " + uninstallInfo.getPath() + " does not exist.");
									}
									else if (!uninstallInfo.isFile())
									{
										pkgVerifyResults.addError("ERROR: The path " + uninstallInfo.getPath() + " is not a file.");
									}
									else if (uninstallInfo.length() != Integer.parseInt(uninstallFile.getByteSize()))
									{
										pkgVerifyResults.addError("ERROR: The expected size of the file:" + uninstallInfo.getPath() + " is " + uninstallFile.getByteSize() + ", the actual size is " + uninstallInfo.length() );
									}
									else
									{
										// The checksum is read only when existence, type and size
										// all match, so files that already fail do not get read.
										long fileChecksum = 0;
										
										try
										{
											fileChecksum = getCheckSum(uninstallInfo);
										}
										catch(IOException ioe)
										{
											pkgVerifyResults.addError("ERROR: Reading the checksum value for the file:" + uninstallInfo.getPath() + ". " + ioe.getMessage());
											// continue moves straight to the next entry and skips
											// the waitSpin at the bottom of the loop for this
											// file.
											continue;
										}
										catch(SecurityException se)
										{
											pkgVerifyResults.addError("ERROR: Unable to get the checksum for the file " + uninstallInfo.getPath() + ". " + se.getMessage());
											continue;
										}
										
										// getCksum must be a decimal long; it is compared with the
										// CRC32 value from getCheckSum.
										if (fileChecksum != Long.parseLong(uninstallFile.getCksum()))
										{
											pkgVerifyResults.addError("ERROR: The expected checksum of the file:" + uninstallInfo.getPath() + " is " + uninstallFile.getCksum() + ", the actual checksum is " + fileChecksum );
										}
									}
								}
									
								waitSpin();
							}
						}
					}
	
					//get the scripts
					int scriptCount = pkg.getScriptCount();
					
					for (int j = 0; j < scriptCount && getContinueFlag(); j++)
					{
						EngPackage.InstallScript script = pkg.getScript(j);
					
						File scriptFile = null;
						if (script == null)
						{
							pkgVerifyResults.addError("ERROR: could not get script information from package.");
						}
						else
						{
							if (script.SkipVerification())
							{
								totalFilesRead++;
								continue;
							}
							
							// The type string is compared with PRE_INSTALL_SCRIPT_TYPE using exact
							// case.
							boolean preScript = (script.getType().compareTo(EngPackage.PRE_INSTALL_SCRIPT_TYPE) == 0);
							// pre-install scripts are located through their install path, others relative to the root
							if (preScript)
							{
								scriptFile = new File(script.getPreScriptInstallPath(targetRepository, pkgPtr, false));
							}
							else
								scriptFile = new File(rootPath, script.getPath());
							totalFilesRead++;
							percent = ((totalFilesRead * 100) / totalFiles) * (i+1) / totalFilesReadOverall;
							CPMessageBroker.sendMessage(new VTVerifyingProductMsg(verifyInfo.getProduct().getProductTraits().getName(), "script " + script.getPath(), percent));
							
							if (scriptFile == null)
							{
								pkgVerifyResults.addError("ERROR: The file " + script.getPath() + " is a null directory.");
							}
							else if (!scriptFile.exists())
							{
								pkgVerifyResults.addError("ERROR: The file " + scriptFile.getPath() + " does not exist.");
							}
							else if (!scriptFile.isFile())
							{
								pkgVerifyResults.addError("ERROR: The path " + scriptFile.getPath() + " is not a file.");
							}
							else if (scriptFile.length() != Integer.parseInt(script.getByteSize()))
							{
								pkgVerifyResults.addError("ERROR: The expected size of the script:" + scriptFile.getPath() + " is " + script.getByteSize() + ", the actual size is " + scriptFile.length() );
							}
							else
							{
								long fileChecksum = 0;
								
								try
								{
									fileChecksum = getCheckSum(scriptFile);
								}
								catch(IOException ioe)
								{
									pkgVerifyResults.addError("ERROR: Reading the checksum value for the script:" + scriptFile.getPath() + ". " + ioe.getMessage());
									continue;
								}
								catch(SecurityException se)
								{
									pkgVerifyResults.addError("ERROR: Unable to get the checksum for the file " + scriptFile.getPath() + ". " + se.getMessage());
									continue;
								}
								
								if (fileChecksum != Long.parseLong(script.getCksum()))
								{
									pkgVerifyResults.addError("ERROR: The expected checksum of the script:" + scriptFile.getPath() + " is " + script.getCksum() + ", the actual checksum is " + fileChecksum );
								}
							}
						}
					
						waitSpin();
					}
		
					//get the links
					if ((pkg.getLinkCount() > 0) && (Install.isWindowsOS()))
					{
						if ((warnLinkOnWindows) && (getContinueFlag()))
						{
							warnLinkOnWindows = false;
							Install.msgout(6, "VPW005", new StringBuffer("Link Verification Warning"), new StringBuffer("Not able to verify links on Windows platform.  Links will be ignored.")); 
						}
					}
					else
					{
						uninstallNodeTable2 = pkg.getLinkTable();
						if (uninstallNodeTable2 != null) 
						{
							uninstallNodes = uninstallNodeTable2.elements();
							if (uninstallNodes != null) 
							{
								while (uninstallNodes.hasMoreElements()&&getContinueFlag())
								{
									uninstallLink = (EngPackage.ProdLink) uninstallNodes.nextElement();
		
									if(uninstallLink != null)
									{	
										File fLink;
										fLink = new File(rootPath, uninstallLink.getLinkTarget());

										// The link target is resolved against the package root.
										// File.exists follows symbolic links, so a dangling link
										// reads as missing; validOSLink then asks the shell
										// whether the path is a symbolic link, and only a negative
										// answer records an error.
										if((fLink != null) && (!(fLink.exists())))
										{
											if(!validOSLink(fLink.getPath()))
												pkgVerifyResults.addError("ERROR: The link " + uninstallLink.getLinkTarget() + " does not exist.");
										}
									}
									
									waitSpin();
								}
							}
						}
					}
		
					// check the entries recorded by the deinstall manager for this package
					int entityCount = sdm.getEntityCount();
	
					// Entries are used only when one of their package cross-references equals this
					// package's pointer. Their names are used as paths as they are, without
					// joining them to rootPath.
					for (int k=0; k < entityCount && getContinueFlag(); k++)
					{
						ScriptDeinstallManager.DeinstallEntity dEntity = sdm.getEntity(k) ;
		
						ArrayList crossRefs = dEntity.getPackageList() ;
		
						for (int l = 0; l < crossRefs.size(); l++) 
						{
							ScriptDeinstallManager.PackageCrossRef xref = (ScriptDeinstallManager.PackageCrossRef) crossRefs.get(l) ;
							
							if (xref.getPackageId().equals(pkgPtr)) 
							{	
								String verifyName = dEntity.getName();
								String verifyType = dEntity.getType();
				
								if(dEntity.isSkipVerify() == false) // skip entries marked as not needing verification
								{
									if (verifyType.compareToIgnoreCase("file") == 0)
									{
										File svuFile = new File(verifyName);
										CPMessageBroker.sendMessage(new VTVerifyingProductMsg(verifyInfo.getProduct().getProductTraits().getName(), "file " + verifyName, percent));
										
										if (svuFile == null) 
										{
											pkgVerifyResults.addError("ERROR: The file " + verifyName + " is a null directory.");
										} 
										else if (!svuFile.exists()) 
										{
											pkgVerifyResults.addError("ERROR: The file " + svuFile.getPath() + " does not exist.");
										} 
										else if (!svuFile.isFile()) 
										{
											pkgVerifyResults.addError("ERROR: The path " + svuFile.getPath() + " is not a file.");
										}
									}
				
									if (verifyType.compareToIgnoreCase("directory") == 0)
									{
										File svuDir = new File(verifyName);
										CPMessageBroker.sendMessage(new VTVerifyingProductMsg(verifyInfo.getProduct().getProductTraits().getName(), "directory " + verifyName, percent));
										
										if (svuDir == null) 
										{
											pkgVerifyResults.addError("ERROR: The directory " + verifyName + " is a NULL Directory");
										} 
										else if (!svuDir.exists()) 
										{
											pkgVerifyResults.addError("ERROR: Directory " + svuDir.getPath() + " does not exist.");
										} 
										else if (!svuDir.isDirectory()) 
										{
											pkgVerifyResults.addError("ERROR: The path " + svuDir.getPath() + " is not a directory.");
										}
									}
				
									if (verifyType.compareToIgnoreCase("link") == 0 && !Install.isWindowsOS())	{
										File svuLink = new File(verifyName);
										if (!svuLink.exists()) {
											if(!validOSLink(svuLink.getPath()))
												pkgVerifyResults.addError("ERROR: The link " + verifyName + " does not exist.");
										}
									} 
								}
							} // end if xref key match
							// waitSpin runs once per cross-reference, whether it matched or not.
							waitSpin();
						}
					}	
					
					// Storing the results and clearing the pending flag lets later products that
					// share this package reuse the outcome within the run.
					pkg.setPending(false);
					pkg.setVerifyResults(pkgVerifyResults);
					verifyResults.addResults(pkgVerifyResults);
				}
				else
				{
					verifyResults.addResults(pkg.getVerifyResults());
				}
				// Resources are freed after each package, whether it was checked now or its stored
				// results were reused.
				if (pkg != null)
					pkg.freeResources();
				pkg = null;
			}	// end for each package
			waitSpin();
		}
		else
			verifyResults.addError("ERROR: could not find the information for this product.");
			
		// A canceled run adds this error, so a product interrupted by the user reports FAILED even
		// if none of its checked entries failed.
		if (!getContinueFlag())
			verifyResults.addError("ABORTED: the verification was canceled by the user.");
		
		return verifyResults;
	}
	
	/**
	 * Reports whether fPath is a symbolic link by running sh with "test -h" on the path. The path
	 * is passed as a separate argument that becomes $1, not pasted into the command. It returns
	 * true only on exit status 0. A launch failure or an interrupted wait shows a dialog while
	 * MessageDlg.nag_validOSLink is set, then returns false.
	 */
	private  boolean validOSLink(String fPath)
	{
		int exitValue = 0;
		Process aProcess = null;
		boolean failure = false;
		
		try
		{
			// the path is passed as a positional parameter so the shell does not interpret it
			String[] cmd = new String[5];
			cmd[0] = "sh";
			cmd[1] = "-cp";
			cmd[2] = "test -h \"$1\"";
			cmd[3] = "sh";
			cmd[4] = fPath;
			aProcess = Runtime.getRuntime().exec(cmd);
		}
		catch(IOException e)
		{
			failure = true;
		}
		
		if (aProcess != null)
		{
			// Wait for the process and get its exit value.
			try
			{
				// Blocks the calling thread until the shell exits; exitValue is valid only after
				// this returns.
				aProcess.waitFor();
				exitValue = aProcess.exitValue();
			}	
			catch (InterruptedException e)
			{
				failure = true;
			}
		}
		else 
		{
			failure = true;
		}
		
		if (failure)
		{
			if(MessageDlg.nag_validOSLink) 	
			{
				// When msgout returns -1000, the nag flag is cleared, so later failures return
				// false without a dialog.
				if(Install.msgout(8, "VPW006", new StringBuffer("Link Verification Error"), new StringBuffer("Could not verify link existence."), new JTextArea("The " + fPath + " could not be verified.")) == -1000) 
				{
					MessageDlg.nag_validOSLink = false;
				}
			}
			return false;
		}
		
		if (exitValue == 0)
			return true;
		else
			return false;
	}

	/**
	 * Computes a CRC32 over the whole file, reading 2048 bytes at a time; the result is between 0
	 * and 2^32-1 and is 0 for an empty file. An unreadable file throws SecurityException before it
	 * is opened, and read errors surface as IOException, which doVerify records per file.
	 */
	public static long getCheckSum(File checkFile) 
					throws IOException, SecurityException
	{
		byte b[]= new byte[2048];
		if (checkFile.canRead() == false) throw new SecurityException("The file does not have read permission.");
		FileInputStream fis = new FileInputStream(checkFile);

		int len = 0;
		CRC32 crc = new CRC32();

		while ((len = fis.read(b)) != -1) {
			crc.update(b, 0, len);
		}

		// Close the input stream
		fis.close();
		return crc.getValue();
	}
	
	/**
	 * Handles cancel, pause and resume. CANCEL clears the shared continue flag; loops notice it at
	 * their next condition check, so the current entry finishes first. PAUSE sets the pause flag,
	 * which takes effect at the next waitSpin. RESUME clears the flag and then wakes waiters on
	 * this object's monitor, the same one waitSpin waits on.
	 */
	public void cancelVerifyProductMsgSent(VTCancelVerifyProductMsg msg)
	{
		if (msg.getState() == VTCancelVerifyProductMsg.CANCEL)
		{
			synchronized(continueFlagLock)
			{
				continueFlag = false;
			}	
		}
		else if (msg.getState() == VTCancelVerifyProductMsg.PAUSE)
		{
			synchronized(pauseFlagLock)
			{
				pauseFlag = true;
			}	
		}
		else if (msg.getState() == VTCancelVerifyProductMsg.RESUME)
		{
			synchronized (pauseFlagLock)
			{
				pauseFlag = false;
			}
			synchronized (this)
			{
				notifyAll();
			}
		}
	}
	
	/**
	 * Removes both broker registrations made in the constructor; until this is called, the broker
	 * keeps delivering messages to this instance.
	 */
	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(VTCancelVerifyProductMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(VTVerifyProductsMsg.getInstance(), this);

	}
}
