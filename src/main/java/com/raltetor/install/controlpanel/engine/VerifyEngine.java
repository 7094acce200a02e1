/*
 * Verifies installed products by checking each package's directories, files, scripts and links on
 * disk against the sizes and CRC32 checksums in the package meta-data, and streams an HTML report
 * through CPMessageBroker. A VTVerifyProductsMsg drives verfiyProductsMsgSent. It marks the
 * packages of the listed repositories pending, calls doVerify for each product, appends each
 * outcome to a growing HTML body and resends the whole report after every product, then sends a
 * final summary. doVerify checks each pending package once and caches its ProductVerifyResults on
 * the package, so a package shared by several products is reused within a run.
 * VTCancelVerifyProductMsg sets static cancel and pause flags; the loops poll the cancel flag, and
 * waitSpin blocks on the pause flag until a resume notifies this instance.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.VTCancelVerifyProductMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTextArea;

/**
 * Verifies installed products against their package meta-data and reports
 * the results as HTML messages.
 */
public class VerifyEngine implements VTCancelVerifyProductMsg.Listener, VTVerifyProductsMsg.Listener {
	/**
	 * True until the first Windows link warning of a run. verfiyProductsMsgSent sets it at the
	 * start of each run and doVerify clears it, so the dialog appears at most once per run.
	 */
	private boolean warnLinkOnWindows = true;
	
	
	/** The ProductVerifyResults class will hold the results of the verify operation.
	 */
	public class ProductVerifyResults {
		/**
		 * Instance constants for state. A results object starts PASSED and moves to FAILED only
		 * through addError, never back.
		 */
		public final int PASSED = 1;
		public final int FAILED = -1;
		
		private int state = PASSED;
		/**
		 * Error texts in insertion order; the report renders them as list items in this order.
		 */
		private ArrayList errorList = new ArrayList();
		
		public boolean passed() {
			return (state == PASSED ? true : false); 
		}
		
		public String getStateString() {
			return (state == PASSED ? "PASSED" : "FAILED");
		}
		
		/**
		 * Recording any error fails the results, so PASSED always coincides with an error count of
		 * zero.
		 */
		public void addError(String errMsg) {
			state = FAILED;
			errorList.add(errMsg);
		}
		
		public int getErrorCount() {
			return errorList.size();
		}
		
		public String getError(int index) {
			return (String)errorList.get(index);
		}
		
		/**
		 * Copies each error of the other results in order. Because it goes through addError,
		 * merging results that hold errors fails this one, while merging empty results leaves the
		 * state unchanged. doVerify uses it to fold package results into product results.
		 */
		public void addResults(ProductVerifyResults results) {
			int errorCount = results.getErrorCount();
			for (int i = 0; i < errorCount; i++) {
				addError(results.getError(i));
			}
		}
	}


	/**
	 * Registers this instance for verify and cancel messages; removeMsgListeners undoes both
	 * registrations.
	 */
	public VerifyEngine() {
		CPMessageBroker.addMsgListener(VTVerifyProductsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(VTCancelVerifyProductMsg.getInstance(), this);
	}

	/**
	 * Static, so a cancel received by any instance stops the loops of every instance. It is read
	 * through getContinueFlag under continueFlagLock and set true again at the start of each run.
	 */
	private static boolean continueFlag = true;
	private static Object continueFlagLock = new Object();
	private static boolean getContinueFlag() {
		synchronized (continueFlagLock) {
			return continueFlag;
		}
	}

	/**
	 * Starts true, but each run sets it false before verifying. A PAUSE message sets it and a
	 * RESUME message clears it.
	 */
	private static boolean pauseFlag = true;
	private static Object pauseFlagLock = new Object();
	private static boolean getPauseFlag() {
		synchronized (pauseFlagLock) {
			return pauseFlag;
		}
	}
	
	/**
	 * Called after each checked item and blocks while paused. The flag is checked again inside the
	 * loop because wait can return without a RESUME. The wait is on this instance, which is the
	 * object cancelVerifyProductMsgSent notifies. Any exception, interruption included, ends the
	 * wait silently.
	 */
	private void waitSpin() {
		if (getPauseFlag()) {
			synchronized (this) {
				try {
					while (getPauseFlag()) {
						this.wait();
					}
				}
				catch (Exception ignore) {}
			}
		}
	}
	

	/**
	 * Verifies the products listed in the message and sends the results as HTML.
	 * 
	 * @param msg
	 */
	public void verfiyProductsMsgSent(VTVerifyProductsMsg msg) {
		// Reset on every run so that a Windows link warning is shown at most once per run. The
		// first product with links on Windows shows the warning; links are skipped on Windows for
		// every product.
		this.warnLinkOnWindows = true; // see definition and use
		
		String values = "";
		boolean errorsFound = false;
		ArrayList repositoryList = msg.getRepositoryList();
		// First we flag all the packages as ready to be verifyed.
		for (int i = 0, n = repositoryList.size(); i < n; i++) {
			TargetRepository curRepo = (TargetRepository) repositoryList.get(i);
			// Marking packages pending means doVerify checks each package once in this run. A
			// package already checked for an earlier product has pending cleared, so its cached
			// results are reused.
			curRepo.setPackagesPending();
		}
		
		ArrayList productInfoList = msg.getProductInfoList();
		int n = productInfoList.size();
		int sortedBy = msg.getSortedBy(); //1 for Target, 2 for Product
		ProductVerifyResults verifyState = null;


		// results accumulates the HTML for every product so far. bRes is the header and eRes
		// closes the definition list and the document, so each message sent is a complete page.
		StringBuffer results = new StringBuffer();
		StringBuffer bRes = new StringBuffer();
		StringBuffer eRes = new StringBuffer();
		bRes.append("<html><body>");
		eRes.append("</DL>");
		eRes.append("<p>&nbsp</p></body></html>");
		
		// Both flags are reset before any product, so a cancel or pause left over from a previous
		// run neither stops nor blocks this one.
		synchronized (continueFlagLock) {
			continueFlag = true;
		}
		synchronized (pauseFlagLock) {
			pauseFlag = false;
		}
		
		// Sort by: Target
		if (sortedBy == 1) {
			bRes.append("<B>Products Verified - sorted by Target</B>"); // HTML tags added
			bRes.append("<DL>");
			
			String lastTarget = new String(""); //Empty until the first target is written
			// The loop stops early once a cancel clears continueFlag. Products not reached get no
			// entry, and the summary below is still sent.
			for (int i = 0; i < n && getContinueFlag(); i++) {
				// A fresh copy of the header for each product. Below it gets the whole accumulated
				// results plus the closing tags, so each VTVerifyResultsMsg carries the full
				// report so far, not just this product.
				StringBuffer output = new StringBuffer().append(bRes);
				
				VTVerifyProductsMsg.VerifyProductInfo curProductInfo =
					(VTVerifyProductsMsg.VerifyProductInfo)productInfoList.get(i);
				
				//	Write the key
				if (lastTarget.compareTo(curProductInfo.getRepository().getRepositoryPath()) != 0) {
					// A blank paragraph separates groups. It is skipped before the first heading
					// because lastTarget is still empty.
					if (lastTarget.compareTo("") != 0) {
						results.append("<p>&nbsp</p>");
					}
					results.append(new StringBuffer().append("<DT>").append(curProductInfo.getRepository().getRepositoryPath()).toString());
					lastTarget = curProductInfo.getRepository().getRepositoryPath();
				}

				// In batch mode, unless silent, progress also goes to the console: a progress
				// message with value -1 is sent, then the product line and the percentage scale
				// are printed.
				if (InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode()) {
					CPMessageBroker.sendMessage(new VTVerifyingProductMsg("", "", -1));
					System.out.println();
					System.out.println(new StringBuffer("VERIFYING: ").append(curProductInfo.getRepository().getRepositoryPath()).append(" - Product: ").append(curProductInfo.getProduct().getProductTraits().getName()).toString());
					System.out.println("0%--10%--20%--30%--40%--50%--60%--70%--80%--90%--100%");
					System.out.print("|");
					System.out.flush();
				}
				
				// Runs the full package check. After a cancellation the results carry an ABORTED
				// error, so a canceled product is reported as FAILED.
				verifyState = doVerify(curProductInfo);
				
				// rootPath
				String rootPath = EngineHelper.getInstance().h_createRootPath( curProductInfo.getRepository().
					getRepositoryPath(), curProductInfo.getProduct().getProductTraits().getRoot()
					);
				if (verifyState.passed()) {
					results.append(new StringBuffer().append("<DD><strong>").append(verifyState.getStateString()).append("</strong></font> Product: ").append(curProductInfo.getProduct().getProductTraits().getName()).append(" - ").append(rootPath).toString());
					
					// On a pass in console mode, a progress value of 100 is sent and the state is
					// printed under the progress bar.
					if (InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode()) {
						CPMessageBroker.sendMessage(new VTVerifyingProductMsg("", "", 100));
						System.out.println();
						System.out.println(new StringBuffer(verifyState.getStateString()));
						System.out.flush();
					}
				}
				else {
					// Any failed product makes the final summary report errors.
					errorsFound = true;
					results.append(new StringBuffer().append("<DD><font color=\"#FF0000\"><strong>").append(verifyState.getStateString()).append("</strong></font> Product: ").append(curProductInfo.getProduct().getProductTraits().getName()).append(" - ").append(rootPath).toString());
					
					// Failure details print in batch mode even when silent, unlike the progress
					// lines above.
					if (InstallationSessionMgr.getInstance().isBatchMode()) {
						System.out.println();
						System.out.println(new StringBuffer("ERROR!!! ").append(verifyState.getStateString()).append(" Product: ").append(curProductInfo.getProduct().getProductTraits().getName()).append(" - ").append(rootPath).toString()
							  );
						System.out.flush();
					}
					// Loop thru the ArrayList of errors.
			
					int errS = verifyState.getErrorCount();
					results.append("<UL>");
					// Each error becomes a list item, in the order doVerify recorded it.
					for (int e = 0; e < errS; e++) {
						results.append(new StringBuffer().append("<LI>").append(verifyState.getError(e)).append("</LI>").toString());
						
						if (InstallationSessionMgr.getInstance().isBatchMode()) {
							System.out.println(verifyState.getError(e));
							System.out.flush();
						}
					}
					
					results.append("</UL>");
				}

				output.append(results).append(eRes);
				CPMessageBroker.sendMessage(new VTVerifyResultsMsg(output));
			}
			
		}
		else if (sortedBy == 2) {
			// Product ordering follows the same flow as target ordering, but groups by product
			// name and writes no console output.
			bRes.append("<B>Products Verified - sorted by Product</B>"); // HTML tags added
			bRes.append("<DL>");
			
			String lastKey = new String("");
			for (int i = 0; i < n &&  getContinueFlag(); i++) {
				StringBuffer output = new StringBuffer().append(bRes);
				VTVerifyProductsMsg.VerifyProductInfo curProductInfo =
					(VTVerifyProductsMsg.VerifyProductInfo)productInfoList.get(i);
				
				//	Write the key
				if (lastKey.compareTo(curProductInfo.getProduct().getProductTraits().getName()) != 0) {
					if (lastKey.compareTo("") != 0) {
						results.append("<p>&nbsp</p>");
					}
					results.append(new StringBuffer().append("<DT>").append(curProductInfo.getProduct().getProductTraits().getName()).toString());
					lastKey = curProductInfo.getProduct().getProductTraits().getName();
				}
				
				verifyState = doVerify(curProductInfo);
				
				// rootPath
				String rootPath = EngineHelper.getInstance().h_createRootPath( curProductInfo.getRepository().
					getRepositoryPath(), curProductInfo.getProduct().getProductTraits().getRoot()
					);
				if (verifyState.passed()) {
					results.append(new StringBuffer().append("<DD><strong>").append(verifyState.getStateString()).append("</strong> at Target: ").append(rootPath).toString());
				}
				else {
					errorsFound = true;
					results.append(new StringBuffer().append("<DD><font color=\"#FF0000\"><strong>").append(verifyState.getStateString()).append("</strong></font> at Target: ").append(rootPath).toString());
					
					results.append("<UL>");
					// Loop thru the ArrayList of errors.
					int errS = verifyState.getErrorCount();
					for (int e = 0; e < errS; e++) {
						results.append(new StringBuffer().append("<LI>").append(verifyState.getError(e)).append("</LI>").toString());
					}
					
					results.append("</UL>");
				}
				
				output.append(results).append(eRes);
				CPMessageBroker.sendMessage(new VTVerifyResultsMsg(output));	
			}
		}
		else {
			// An unknown sort value verifies nothing. The summary below still reports success
			// because errorsFound stays false.
			System.out.println("ERROR: sort style not known for verify product");
		}

		// Final report: the header, every product entry, then a summary chosen by errorsFound.
		StringBuffer output = new StringBuffer().append(bRes);

		if (errorsFound) {
			output.append(results).append("<hr><strong>Verify completed with <font color=\"#FF0000\"> ERRORS </font> found.</strong>").append(eRes);
		}
		else {
			output.append(results).append("<hr><strong>Verification successful.</strong>").append(eRes);
		}
		CPMessageBroker.sendMessage(new VTVerifyResultsMsg(output));
		CPMessageBroker.sendMessage(new VTVerifyingProductMsg("", "", 0));
	}

	/**
	 * Verifies the directories, files, scripts and links of every package of the
	 * given product at its target. All errors found are recorded in the returned results.
	 * 
	 * @return
	 * @param curProductInfo
	 */
	private ProductVerifyResults doVerify(com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg.VerifyProductInfo curProductInfo) {
		// Starts PASSED and collects every error found below. Each early return leaves exactly one
		// error.
		ProductVerifyResults retVal = new ProductVerifyResults();
		
		if (curProductInfo != null) {
			TargetRepository curRepository = curProductInfo.getRepository();
			if (curRepository == null) {
				retVal.addError("Error loading target.  Target not found.");
				return retVal;
			}
			
			String target = curRepository.getRepositoryPath();
			
			Product curProduct = curProductInfo.getProduct();
			if (curProduct == null) {
				retVal.addError("Error loading product.  Product not found.");
				return retVal;
			}

			
			// The release comes from the product's GUI info. Target packages are loaded on demand
			// unless they are already loaded or the meta-data version string is "3".
			Release curRelease = curProduct.getGUIInfo().getRelease();
			if (curRelease == null) {
				retVal.addError("Error loading release.  Release not found.");
				return retVal;
			}
			else {
				if (!curRelease.isTargetPackagesLoaded() && !curRelease.getMetadataVersion().equals("3")) {
					curRelease.getGUIInfo().loadTargetPackages();
				}
			}
			
			ArrayList pkgPtrOfProdList = curProduct.getPkgPtrIDList();
			if (pkgPtrOfProdList == null) {
				retVal.addError("Error loading packages for products.  Package list not found.");
				return retVal;
			}
			int n = pkgPtrOfProdList.size();
			// An empty package list fails the product without returning; the loop below then runs
			// zero times.
			if (n <= 0) {
				retVal.addError("ERROR: No packages found.");
			}
			int progressScale = 100;
			int progressCompletion = n;
			for (int i = 0; i < n && getContinueFlag(); i++) {
				ProductVerifyResults pckgVerifyStat = new ProductVerifyResults();
				// Each package id of the product is resolved through the release to a PackagePtr,
				// which supplies the package, its name and its root.
				PackagePtr pkgPtrOfProd = curRelease.getPackagePtr((PackagePtr.PackagePtrID)pkgPtrOfProdList.get(i));
				EngPackage pckg = pkgPtrOfProd.getPackage();
				if (pckg == null) { // this shouldn't happen
					pckgVerifyStat.addError("ERROR: Could not find " + ((PackagePtr.PackagePtrID)pkgPtrOfProdList.get(i)).toString() + ".");
					retVal.addResults(pckgVerifyStat);
				}
				else { // pckg != null
					
					// Only pending packages are loaded and checked. loadData fills the tables and
					// counts used below.
					if (pckg.isPending()) {
						pckg.loadData(pkgPtrOfProd);
						if (!pckg.isDefinedInMetaData()) {
							pckgVerifyStat.addError("ERROR: " + pkgPtrOfProd.getName() + " is undefined in meta-data. (Root:" + pkgPtrOfProd.getRoot() + ")");
						}
						
						
						// Every item of the package is resolved relative to the target path
						// combined with the package root.
						String rootPath = EngineHelper.getInstance().h_createRootPath(target, pkgPtrOfProd.getRoot());
						
						int fileCount = 0;
						// Total number of items, used for the progress value
						int totalNumber = pckg.getScriptCount() + pckg.getLinkCount();
						if (pckg.getDirTable() != null) {
							totalNumber += pckg.getDirTable().size();
						}
						if (pckg.getFileTable() != null) {
							totalNumber += pckg.getFileTable().size();
						}
	
						// Check for just Directories, then check for Files, then check for Scripts
						Hashtable dirTable = pckg.getDirTable();
						if (dirTable != null) {
							Enumeration e = dirTable.elements();
							if (e != null) {
								while (e.hasMoreElements() && getContinueFlag()) {
									EngPackage.ProdDir dir = (EngPackage.ProdDir)e.nextElement();
									File checkDirectory = new File(rootPath, dir.getPath());
									
									fileCount++;
									// Integer progress within package i, scaled to that package's
									// share of n and evaluated left to right. For fileCount 3,
									// totalNumber 10, i 0 and n 2: 3*100=300, /10=30, *1=30,
									// /2=15. The value is not cumulative over earlier packages, so
									// the last package reports from about 10 back up to 100.
									// totalNumber is nonzero here because the current item is
									// counted in it.
									progressCompletion = fileCount * progressScale / totalNumber * (i + 1) / n;
									CPMessageBroker.sendMessage(new VTVerifyingProductMsg(curProduct.getProductTraits().getName(), new StringBuffer("directory ").append(dir).toString(), progressCompletion));
									
									if (checkDirectory == null) {
										pckgVerifyStat.addError("ERROR: The directory " + checkDirectory.getPath() + " is a NULL Directory");
									}
									else if (!checkDirectory.exists()) { // No need to check isDirectory if exists is false
										pckgVerifyStat.addError("ERROR: Directory " + checkDirectory.getPath() + " does not exist!");
									}
									else if (!checkDirectory.isDirectory()) {
										pckgVerifyStat.addError("ERROR: The path " + checkDirectory.getPath() + " is not a directory!");
									}
								waitSpin();
								}
							}
						}
						
						Hashtable fileTable = pckg.getFileTable();
						if (fileTable != null) {
							Enumeration e = fileTable.elements();
							if (e != null) {
								while (e.hasMoreElements() && getContinueFlag()) {
									EngPackage.ProdFile fileToBeVerified = (EngPackage.ProdFile)e.nextElement();
									if (fileToBeVerified == null) {
										pckgVerifyStat.addError("ERROR: could not get file information from package.");
										waitSpin();
										continue;
									}
									// Skipped files still advance fileCount so later progress
									// stays proportional, but they send no progress message and do
									// not pause.
									if (fileToBeVerified.SkipVerification()) {
										fileCount++;
										continue;
									}
									
									
									fileCount++;
									progressCompletion = fileCount * progressScale / totalNumber * (i + 1) / n;
									File checkFile = null;
									checkFile = new File(rootPath, fileToBeVerified.getPath());

									CPMessageBroker.sendMessage(new VTVerifyingProductMsg(curProduct.getProductTraits().getName(), new StringBuffer("file ").append(fileToBeVerified.getPath()).toString(), progressCompletion));
									
									if (checkFile == null) {
										pckgVerifyStat.addError("ERROR: The file " + checkFile.getPath() + " is a null directory.");
									}
									else {
										if (!checkFile.exists()) { // No need to check isFile if exists is false
											pckgVerifyStat.addError("ERROR: The file " + checkFile.getPath() + " does not exist.");
										}
										else if (!checkFile.isFile()) {
											pckgVerifyStat.addError("ERROR: The path " + checkFile.getPath() + " is not a file!");
										}
										else if (checkFile.length() != Long.parseLong(fileToBeVerified.getByteSize())) {
											pckgVerifyStat.addError("ERROR: The expected size of the file:" + checkFile.getPath() + " is " + fileToBeVerified.getByteSize() + ", the actual size is " + checkFile.length());
										}
										else {
											long checksum = 0;
											try {
												// getCheckSum returns the CRC32 value, which is
												// compared with the stored value as a long.
												checksum = getCheckSum(checkFile);
												if (checksum != Long.parseLong(fileToBeVerified.getCksum())) {
													pckgVerifyStat.addError("ERROR: The expected checksum of the file:" + checkFile.getPath()
														+ " is " + fileToBeVerified.getCksum() + ", the actual checksum is " + checksum);
												}
											}
											catch(IOException exc) {
												pckgVerifyStat.addError("ERROR: Reading the checksum value for the file:" + checkFile.getPath() + ". " +  exc.getMessage());
												// continue skips the waitSpin at the end of the
												// loop, so a checksum failure does not pause.
												continue;
											}
											catch(SecurityException exc) {
												pckgVerifyStat.addError("ERROR: Unable to get the checksum for the file " + checkFile.getPath() + ". " + exc.getMessage());
												continue;
											}
										}
										
									}
									waitSpin();
								}
							}
						}
						
						int numberOfScripts = pckg.getScriptCount();

						for (int s = 0; s < numberOfScripts && getContinueFlag(); s++) {
							EngPackage.InstallScript script = pckg.getScript(s);
							File scriptFile = null;
							if (script == null) {
								pckgVerifyStat.addError("ERROR: could not get script information from package.");
								waitSpin();
								continue;
							}
							else {
								// Pre-install scripts are checked at the path
								// getPreScriptInstallPath returns for this repository and package.
								// Other scripts are checked under the package root, as files are.
								if (script.getType().compareTo(EngPackage.PRE_INSTALL_SCRIPT_TYPE) == 0) {
									scriptFile = new File(script.getPreScriptInstallPath(curRepository, pkgPtrOfProd, false));
								}
								else {
									scriptFile = new File(rootPath, script.getPath());
								}
							}
							
							// Scripts share fileCount with directories and files, so progress
							// keeps rising across all three item kinds of the package.
							fileCount++;
							progressCompletion = fileCount * progressScale / totalNumber * (i + 1) / n;
							CPMessageBroker.sendMessage(new VTVerifyingProductMsg(curProduct.getProductTraits().getName(), new StringBuffer("script ").append(script.getPath()).toString(), progressCompletion));
							
							if (scriptFile == null) {
								pckgVerifyStat.addError("ERROR: The file " + scriptFile.getPath() + " is a null directory.");
							}
							else {
								if (!scriptFile.exists()) {
									pckgVerifyStat.addError("ERROR: The file " + scriptFile.getPath() + " does not exist.");
								}
								else if (!scriptFile.isFile()) {
									pckgVerifyStat.addError("ERROR: The path " + scriptFile.getPath() + " is not a file!");
								}
								else if (scriptFile.length() != Long.parseLong(script.getByteSize())) {
									pckgVerifyStat.addError("ERROR: The expected size of the script:" + scriptFile.getPath() + " is " + script.getByteSize() + ", the actual size is " + scriptFile.length());
								}
								else {
									long checksum = 0;
									try {
										checksum = getCheckSum(scriptFile);
										if (checksum != Long.parseLong(script.getCksum())) {
											pckgVerifyStat.addError("ERROR: The expected checksum of the script:" + scriptFile.getPath()
												+ " is " + script.getCksum() + ", the actual checksum is " + checksum);
										}
									}
									catch(IOException exc) {
										pckgVerifyStat.addError("ERROR: Reading the checksum value for the script:" + scriptFile.getPath() + ". " +  exc.getMessage());
										continue;
									}
									catch(SecurityException exc) {
										pckgVerifyStat.addError("ERROR: Unable to get the checksum for the file " + scriptFile.getPath() + ". " + exc.getMessage());
										continue;
									}
								}
							}
							waitSpin();
						}
						
						
						// Links are checked only off Windows. On Windows the warning is shown once
						// and the links of every package are skipped.
						if (pckg.getLinkCount() > 0 && Install.isWindowsOS() && this.warnLinkOnWindows && getContinueFlag()) {
							this.warnLinkOnWindows = false; // won't warn next time a product with links is verified.
							Install.msgout(6, "VPW005", new StringBuffer("Link Verification Warning"), new StringBuffer("Not able to verify links on Windows platform.  Links will be ignored."));
						}		
						else if (!Install.isWindowsOS()) {
							Hashtable linkTable = pckg.getLinkTable();
							if (linkTable != null) {
								Enumeration e = linkTable.elements();
								if (e != null) {
									while (e.hasMoreElements() && getContinueFlag()) {
										EngPackage.ProdLink linkInfo = (EngPackage.ProdLink)e.nextElement();
										if (linkInfo != null) {
											File checkLink = new File(rootPath, linkInfo.getLinkTarget());
											// exists follows the link, so it is false when the
											// link's destination is missing. validOSLink then
											// tests the path itself, which means a link that
											// points nowhere still passes and only a path that is
											// neither present nor a symbolic link is reported.
											if (!checkLink.exists() && !validOSLink(checkLink.getPath())) {
												pckgVerifyStat.addError("ERROR: The link " + linkInfo.getLinkTarget() + " does not exist.");
											}
										}
										waitSpin();
									}
								}
							}
						}
						
						// Clearing pending and caching the results lets later products that share
						// this package reuse them through getVerifyResults instead of checking
						// again.
						pckg.setPending(false); // Status verified.
						pckg.setVerifyResults(pckgVerifyStat);
						retVal.addResults(pckgVerifyStat);
					}
					else {
						// rather than verify the Package again, use the results from the last verify.
						retVal.addResults(pckg.getVerifyResults());
					}	
				}
				
				// freeResources runs for both freshly checked and cached packages once each is
				// done.
				if (pckg != null) {
					pckg.freeResources();
				}
			} // for, all packages
			waitSpin();
		}
		
		else {
			retVal.addError("ERROR: could not find the information for this product.");
		}
		
		// Checked after the work, so any product cut short by a cancel carries the ABORTED error
		// and fails.
		if (!getContinueFlag()) {
			retVal.addError("ABORTED: the verification was canceled by the user.");
		}
		
		return retVal;
	}
	
	
	
	/**
	 * Runs sh with test -h on the path, which exits 0 when the path is a symbolic link; exit
	 * status 0 returns true. A failure to start the process or to wait for it returns false.
	 */
	private boolean validOSLink(String link) {
		int linkMap = 0;
		
		java.lang.Process osProcess = null;
		boolean exceptionFound = false;
		try {
			// The path is passed as a positional parameter so the shell does not interpret it
			String[] cmd = new String[] { "sh", "-cp", "test -h \"$1\"", "sh", link };
			osProcess = Runtime.getRuntime().exec(cmd);
		}
		catch(IOException exc) {
			exceptionFound = true;
		}
		
		if (osProcess != null) {
			try {
				osProcess.waitFor();
				linkMap = osProcess.exitValue();
			}
			catch(InterruptedException exc) {
				exceptionFound = true;
			}
		}
		else {
			exceptionFound = true;
		}
		
		if (exceptionFound) {
			// The failure is shown in a dialog while MessageDlg.nag_validOSLink is set. A dialog
			// return of -1000 clears that static flag, so later failures return false without a
			// dialog.
			if (MessageDlg.nag_validOSLink) {
				int ret = Install.msgout(8, "VPW006", new StringBuffer("Link Verification Error"), new StringBuffer("Could not verify link existence."), new JTextArea(new StringBuffer("The ").append(link).append(" could not be verified.").toString()));
				if (ret == -1000) {
					MessageDlg.nag_validOSLink = false;
				}
			}
			
			return false; // Return false, can't verify
		}
		
		if (linkMap == 0) {
			return true; // exit status of zero should be true.
		}
		
		return false;
	}
	
	
	/**
	 * Computes a CRC32 over the whole file, reading 2048-byte chunks and updating only with the
	 * bytes actually read, so a short final read is handled. An unreadable file raises
	 * SecurityException before any stream is opened. An empty file gives 0.
	 */
	public static long getCheckSum(File f) throws java.io.IOException, SecurityException {
		int bytesRead = 0;
		final int bufferSize = 2048;
		byte[] buffer = new byte[bufferSize];
		
		if (!f.canRead()) {
			throw new SecurityException("The file does not have read permission.");
		}
		
		java.io.FileInputStream fileIn = new java.io.FileInputStream(f);
		java.util.zip.CRC32 checksum = new java.util.zip.CRC32();
		
		while ((bytesRead = fileIn.read(buffer)) != -1) {
			checksum.update(buffer, 0, bytesRead);
		}
		fileIn.close();
		return checksum.getValue();
	}


	/**
	 * CANCEL clears the static continue flag that every loop polls, so verification stops after
	 * the current item. PAUSE sets the flag that waitSpin checks after each item. RESUME clears it
	 * and then notifies threads waiting on this instance; in that order, a woken waiter sees the
	 * flag already cleared.
	 */
	public void cancelVerifyProductMsgSent(VTCancelVerifyProductMsg msg) {
		if (msg.getState() == VTCancelVerifyProductMsg.CANCEL) {
			synchronized (continueFlagLock) {
				continueFlag = false;
			}
		}
		else if (msg.getState() == VTCancelVerifyProductMsg.PAUSE) {
			synchronized (pauseFlagLock) {
				pauseFlag = true;
			}
		}
		else if (msg.getState() == VTCancelVerifyProductMsg.RESUME) {
			synchronized (pauseFlagLock) {
				pauseFlag = false;
			}
			
			synchronized (this) {
				this.notifyAll();
			}
		}
	}

	
	/**
	 * Unregisters both message types. An instance that is not removed keeps receiving verify and
	 * cancel messages.
	 */
	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(VTCancelVerifyProductMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(VTVerifyProductsMsg.getInstance(), this);
	}

}
