/*
 * Checks installed products against their package metadata on disk and reports the outcome as HTML
 * through the message broker. A verify-products message drives verfiyProductsMsgSent, which marks
 * each repository's packages pending and then calls doVerify once per product. doVerify walks each
 * package's directories, files, scripts and links, and stores the per-package result on the
 * package, so a package shared by several products is checked only once per run. Cancel, pause and
 * resume messages set two static flags that the verify loops poll, and waitSpin blocks on this
 * object's monitor while the run is paused. Progress messages name each item as it is checked, and
 * a final empty progress message marks the end of the run.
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
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.CRC32;

import javax.swing.JTextArea;

/**
 * <p>Title: VerifyEngine</p>
 * <p>Description: The top level class for the verify engine.</p>
 *
 */

public class VerifyEngine implements VTCancelVerifyProductMsg.Listener,
                                     VTVerifyProductsMsg.Listener
{
	/**
	 * Set back to true at the start of each run and cleared by the first Windows link warning, so
	 * that dialog appears at most once per run.
	 */
	private boolean warnLinkOnWindows = true;
	/**
	 * Pass/fail state and the error messages collected while verifying.
	 */

	public class ProductVerifyResults
	{
		/**
		 * The state starts at PASSED and becomes FAILED on the first addError; nothing sets it
		 * back.
		 */
		public final int PASSED = 1;
		public final int FAILED = -1;
		private int state = PASSED;
		/**
		 * Holds the error Strings in the order they were added; getError casts them back by index.
		 */
		private ArrayList errorList = new ArrayList();

		public boolean passed()
		{
			if(state == PASSED)
				return true;
			return false;

		}
		public String getStateString()
		{
			if(state == PASSED)
				return "PASSED";
			return "FAILED";
		}

		public void addError(String errorStr)
		{
			state = FAILED;
			errorList.add(errorStr);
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
		 * Copies each error through addError, so merging a non-empty result also fails this one,
		 * while merging an empty result leaves the state unchanged. For example, a package result
		 * with 2 errors adds 2 entries and sets FAILED.
		 */
		public void addResults(ProductVerifyResults results)
		{
			int i = 0, totalCount = results.getErrorCount();
			for(i = 0; i < totalCount; i++)
			{
				addError(results.getError(i));
			}
		}
	}

	/**
	 * constructor, registers for the verify and cancel messages
	 */

	public VerifyEngine()
	{
		// Both registrations stay in place until removeMsgListeners is called.
		CPMessageBroker.addMsgListener(VTVerifyProductsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(VTCancelVerifyProductMsg.getInstance(), this);
	}

	/**
	 * Static, so every instance shares it; the lock orders writes from the message handler with
	 * reads from the verify loops.
	 */
	private static boolean continueFlag = true;
	private static Object continueFlagLock = new Object();

	/**
	 * provides gateway for checking status of continue flag which declares whether the user has cancelled the verify product task
	 */
	private static boolean getContinueFlag()
	{
		synchronized(continueFlagLock)
		{
			return continueFlag;
		}
	}

	/**
	 * Starts as true, but verfiyProductsMsgSent sets it to false before any verify loop can reach
	 * waitSpin.
	 */
	private static boolean pauseFlag = true;
	private static Object pauseFlagLock = new Object();

	/**
	 * provides gateway for checking status of pause flag which declares whether the verification process is paused
	 */
	private static boolean getPauseFlag()
	{
		synchronized(pauseFlagLock)
		{
			return pauseFlag;
		}
	}

	/**
	 * if verification is already paused, threads local object monitor is obtained and entered wait state
	 * note that wait() is without timeout and can only be interrupted by release of object monitor (from call to notifyAll())
	 */
	private void waitSpin()
	{
		// Fast path: when the run is not paused, the monitor is never taken.
		if (getPauseFlag())
		{
			// The flag is checked again under this monitor, so a RESUME arriving before wait() is
			// not missed.
			synchronized (this)
			{
				try
				{
					while (getPauseFlag())
					{
						// The loop re-checks the flag after each wake-up, so only a cleared flag
						// ends the wait. Any exception, including an interrupt, ends the wait
						// silently and verification carries on.
						this.wait();
					}
				}
				catch (Exception e)
				{
					// ignore
				}
			}
		}
	}

	/**
	 * VerifyProductsMsgSent - verify the entities that comprise the saved products
	 */
	public void verfiyProductsMsgSent(VTVerifyProductsMsg msg)
	{
		warnLinkOnWindows = true;
		
		// Compared against msg.getSortedBy(); any other value only prints an error, so no product
		// is verified and returnBuffer stays null for the final send.
		final int VERIFY_SORT_BY_TARGET = 1;
		final int VERIFY_SORT_BY_PRODUCT = 2;

		String msgContents = "";
		ArrayList repositoryList = msg.getRepositoryList();
		// Marking packages pending before any doVerify call makes doVerify check them again rather
		// than reuse results stored on the package.
		int i, repCount = repositoryList.size();
		for(i = 0; i < repCount; i++)
		{
			((TargetRepository)repositoryList.get(i)).setPackagesPending();
		}

		ArrayList infoList = msg.getProductInfoList();
		int j, prodCount = infoList.size();
		int sortBy = msg.getSortedBy();
		// Rebuilt for each product as header plus all rows so far plus footer.
		StringBuffer returnBuffer = null;
		// Gathers the rows of every product processed so far, so each results message carries the
		// whole report up to that point, not only the latest product.
		StringBuffer subBuff = new StringBuffer();
		StringBuffer headerBuff = new StringBuffer();
		StringBuffer endBuff = new StringBuffer();

		headerBuff.append("<html><body>");

		// Closes the DL list that the sort-specific header opens.
		endBuff.append("</DL>");
		endBuff.append("<p>&nbsp</p></body></html>");

		// sanity check -- reset the flags spanning different threads

		synchronized (continueFlagLock)
		{
			// Both flags are reset before the loops, so a cancel or pause left over from an
			// earlier run does not stop this one.
			continueFlag = true;
		}

		synchronized (pauseFlagLock)
		{
			pauseFlag = false;
		}

		if(sortBy == VERIFY_SORT_BY_TARGET)
		{
			headerBuff.append("<font face=\"Lucida Sans Regular\">");
			headerBuff.append("<B>Products Verified - sorted by Target</B>");
			headerBuff.append("<DL>");
			headerBuff.append("</font>");

			VTVerifyProductsMsg.VerifyProductInfo prodInfo;
			ProductVerifyResults results;
			String rootPathStr;
			String compareStr = new String("");
			// The cancel flag is checked before each product; products after a cancel are skipped.
			for(j = 0; j < prodCount; j++)
			{
				if(getContinueFlag() == false)
					break;
				returnBuffer = new StringBuffer();
				returnBuffer.append(headerBuff);
				prodInfo = (VTVerifyProductsMsg.VerifyProductInfo)infoList.get(j);
				// A new DT heading starts only when the repository path differs from the previous
				// product's. Grouping therefore depends on the order of infoList: targets arriving
				// as A, B, A give three headings.
				if(compareStr.compareTo(prodInfo.getRepository().getRepositoryPath()) != 0)
				{
					// The blank paragraph separates groups but is not placed before the first
					// heading.
					if(compareStr.compareTo("") != 0)
						subBuff.append("<p>&nbsp</p>");
					subBuff.append("<DT>" + prodInfo.getRepository().getRepositoryPath());
					compareStr = prodInfo.getRepository().getRepositoryPath();
				}
				results = doVerify(prodInfo);
				// The target path shown in each row joins the repository path with the product's
				// root.
				rootPathStr = EngineHelper.getInstance().h_createRootPath(prodInfo.
					getRepository().getRepositoryPath(),
					prodInfo.getProduct().getProductTraits().getRoot());

				// A passed row shows only the state. A failed row shows the state in red and is
				// followed by a nested list of every error.
				if(results.passed())
					subBuff.append("<DD>" +
						"<strong>" + results.getStateString() + "</strong>" +
						"</font> Product: " + prodInfo.getProduct().getProductTraits().getName() +
						" - " + rootPathStr);
				else
				{
					subBuff.append("<DD><font face=\"Lucida Sans Regular\" " +
								   "color=\"#FF0000\"><strong>" + results.getStateString() +
								   "</strong>" +
								   "</font> Product: " + prodInfo.getProduct().getProductTraits().getName() +
								   " - " + rootPathStr);
					int k, count = results.getErrorCount();
					subBuff.append("<UL>");
					for(k = 0; k < count; k++)
						subBuff.append("<LI>" + results.getError(k) + "</LI>");
					subBuff.append("</UL>");
				}
				returnBuffer.append(subBuff).append(endBuff);
				// Sending after each product lets the receiver show the report as it grows.
				CPMessageBroker.sendMessage(new VTVerifyResultsMsg(returnBuffer));
			}
		}
		else if(sortBy == VERIFY_SORT_BY_PRODUCT)
		{
			headerBuff.append("<font face=\"Lucida Sans Regular\">");
			headerBuff.append("<B>Products Verified - sorted by Product</B>");
			headerBuff.append("<DL>");
			headerBuff.append("</font>");

			VTVerifyProductsMsg.VerifyProductInfo prodInfo;
			ProductVerifyResults results;
			String rootPathStr;
			String compareStr = new String("");
			for(j = 0; j < prodCount; j++)
			{
				if(getContinueFlag() == false)
					break;
				returnBuffer = new StringBuffer();
				returnBuffer.append(headerBuff);
				prodInfo = (VTVerifyProductsMsg.VerifyProductInfo)infoList.get(j);
				// Same grouping as above, keyed by product name; a product listed in non-adjacent
				// entries gets a separate heading for each run of entries.
				if(compareStr.compareTo(prodInfo.getProduct().getProductTraits().getName()) != 0)
				{
					if(compareStr.compareTo("") != 0)
						subBuff.append("<p>&nbsp</p>");
					subBuff.append("<DT>" + prodInfo.getProduct().getProductTraits().getName());
					compareStr = prodInfo.getProduct().getProductTraits().getName();
				}
				results = doVerify(prodInfo);
				rootPathStr = EngineHelper.getInstance().h_createRootPath(prodInfo.
					getRepository().getRepositoryPath(),
					prodInfo.getProduct().getProductTraits().getRoot());

				if(results.passed())
					subBuff
						.append("<DD><strong>" + results.getStateString() +
							"</strong> at Target: " + rootPathStr);
				else
				{
					subBuff
						.append("<DD><font face=\"Lucida Sans Regular\" " +
								   "color=\"#FF0000\"><strong>" + results.getStateString() +
								   "</strong>" +
								   "</font> at Target: " + rootPathStr);
					int k, count = results.getErrorCount();
					subBuff.append("<UL>");
					for(k = 0; k < count; k++)
						subBuff.append("<LI>" + results.getError(k) + "</LI>");
					subBuff.append("</UL>");

				}
				returnBuffer.append(subBuff).append(endBuff);
				CPMessageBroker.sendMessage(new VTVerifyResultsMsg(returnBuffer));
			}
		}
		else
		{
			System.out.println("ERROR: sort style not known for verify product");
		}

		// send the final results once more
		CPMessageBroker.sendMessage(new VTVerifyResultsMsg(returnBuffer));

		// send a message indicating we are done verifying products
		CPMessageBroker.sendMessage(new VTVerifyingProductMsg("", ""));
	}

	/**
	 * Checks prodInfo, repository, product and release in turn, and returns a result holding a
	 * single error at the first one that is missing. It then checks each package named by the
	 * product's pointer IDs and merges every package's errors into the product result.
	 */
	private ProductVerifyResults doVerify(VTVerifyProductsMsg.
											VerifyProductInfo prodInfo)
	{
		ProductVerifyResults results = new ProductVerifyResults();

		if (prodInfo == null)
		{
			results.addError("ERROR: could not find the information for this product.");
			return results;
		}

		TargetRepository target = prodInfo.getRepository();
		if (target == null)
		{
			results.addError("Error loading target.  Target not found.");
			return results;
		}

		String rootPath = target.getRepositoryPath();

		Product searchProduct = prodInfo.getProduct();
		if (searchProduct == null)
		{
			results.addError("Error loading product.  Product not found.");
			return results;
		}

		Release rel = searchProduct.getGUIInfo().
			getRelease();
		if (rel == null)
		{
			results.addError("Error loading release.  Release not found.");
			return results;
		}

		// Target packages are loaded only when they are not yet loaded and the release's metadata
		// version is not "3".
		if (!rel.isTargetPackagesLoaded() && !rel.getMetadataVersion().equals("3"))
		{
			rel.getGUIInfo().loadTargetPackages();
		}

		ArrayList pkgPtrIDList = searchProduct.getPkgPtrIDList();
		if (pkgPtrIDList == null)
		{
			results.addError("Error loading packages for products.  " +
							 "Package list not found.");
			return results;
		}

		int i, packageCount = pkgPtrIDList.size();
		// An empty list records one error; the loop then does not run, so the product fails.
		if (packageCount <= 0)
		{
			results.addError("ERROR: No packages found.");
		}

		for (i = 0; i < packageCount; i++)
		{
			// Each package gets its own result so it can be stored on the package and later reused
			// by other products that share it.
			ProductVerifyResults pkgResults = new ProductVerifyResults();
			PackagePtr ptr = rel.
				getPackagePtr( (PackagePtr.PackagePtrID) pkgPtrIDList.get(i));

			EngPackage pkg = ptr.getPackage();

			// A missing package records an error and skips every check; the null test further down
			// also skips freeResources.
			if (pkg == null)
			{
				pkgResults.addError("ERROR: Could not find " +
									pkgPtrIDList.get(i).
									toString() + ".");
			}
			else if (pkg.isPending())
			{
				// loadData fills the package's directory, file, script and link tables that the
				// checks below read.
				pkg.loadData(ptr);

				if (!pkg.isDefinedInMetaData())
				{
					pkgResults.addError("ERROR: " + ptr.getName() + " is undefined in meta-data. (Root:"
										+ ptr.getRoot() + ")");
				}

				// Directory, file, script and link paths are all resolved under this
				// repository-plus-package root.
				String fPath = EngineHelper.getInstance().
					h_createRootPath(rootPath,
									 ptr.getRoot());

				Hashtable dTable = pkg.getDirTable();
				if (dTable != null)
				{
					Enumeration e = dTable.elements();
					if (e != null)
					{
						while (e.hasMoreElements())
						{
							// A cancel ends only the directory walk; the script and link loops
							// check the flag again.
							if (getContinueFlag() == false)
								break;

							EngPackage.ProdDir d = (EngPackage.ProdDir) e.
								nextElement();
							File f = new File(fPath, d.getPath());
							CPMessageBroker.sendMessage(new VTVerifyingProductMsg(
								prodInfo.getProduct().getProductTraits().
								getName(),
								"directory " + d));
							if (f != null)
							{
								if (f.exists())
								{
									// A path that exists but is not a directory is reported
									// separately from a missing one.
									if (!f.isDirectory())
									{
										pkgResults.addError(
											"ERROR: The path " + f.getPath() +
											" is not a directory!");
									}
								}
								else
								{
									pkgResults.addError("ERROR: Directory " +
														f.getPath() +
														" does not exist!");
								}
							}
							else
							{
								pkgResults.addError(
									"ERROR: The directory " + f.getPath() +
									" is a NULL Directory");
							}
							// Calling waitSpin after each entry lets a pause take effect between
							// individual entries.
							waitSpin();
						}
					}
				}

				Hashtable fTable = pkg.getFileTable();
				if (fTable != null)
				{
					Enumeration e = fTable.elements();
					if (e != null)
					{
						while (e.hasMoreElements())
						{
							EngPackage.ProdFile fi = (EngPackage.ProdFile) e.
								nextElement();
							if (fi != null)
							{
								CPMessageBroker.sendMessage(new VTVerifyingProductMsg(
									prodInfo.getProduct().getProductTraits().
									getName(),
									"file " +
									fi.
									getPath()));

								File f = new File(fPath, fi.getPath());
								if (f != null)
								{
									if (f.exists())
									{
										if (f.isFile())
										{
											// The size is compared first, and the checksum is
											// computed only when the sizes match. For example, an
											// expected "1024" against an actual 1000 bytes records
											// a size error and the file is not read.
											if (f.length() ==
												Integer.parseInt(fi.getByteSize()))
											{
												// If reading fails, cksum stays 0, so unless the
												// expected checksum is 0 a mismatch error is
												// recorded after the read error.
												long cksum = 0;

												try
												{
													cksum = getCheckSum(f);
												}
												catch (IOException exp)
												{
													pkgResults.addError("ERROR: Reading the checksum value for the file:" +
														f.getPath());
												}
												if (cksum != Long.parseLong(fi.getCksum()))
												{
													pkgResults.addError(
														"ERROR: The expected checksum of the file:" +
														f.getPath() +
														" is " +
														fi.getCksum() +
														", the actual checksum is " +
														String.valueOf(cksum));
												}
											}
											else
											{
												pkgResults.
													addError(
														"ERROR: The expected size of the file:" +
														f.getPath() +
														" is " +
														fi.getByteSize() +
														", the actual size is " +
														String.valueOf(f.length()));
											}
										}
										else
										{
											pkgResults.addError(
												"ERROR: The path " +
												f.
												getPath() + " is not a file!");
										}
									}
									else
									{
										pkgResults.addError("ERROR: The file " +
											f.getPath() +
											" does not exist.");
									}
								}
								else
								{
									pkgResults.addError(
										"ERROR: The file " +
										f.getPath() + " is a null directory.");
								}
							}
							else
							{
								pkgResults.addError(
									"ERROR: could not get file information from package.");
							}
							waitSpin();
						}
					}
				}

				// Scripts go through the same exists, is-file, size, then CRC32 sequence as files.
				int k, scriptCount = pkg.getScriptCount();
				for (k = 0; k < scriptCount; k++)
				{
					if (getContinueFlag() == false)
						break;

					EngPackage.InstallScript script = pkg.getScript(k);
					File f = null;
					if (script != null)
					{
						// Pre-install scripts are located through getPreScriptInstallPath; all
						// other scripts are resolved under fPath.
						boolean isPreScript = (script.getType().
											   compareTo(EngPackage.
							PRE_INSTALL_SCRIPT_TYPE) == 0);

						if (isPreScript)
							f = new File(script.getPreScriptInstallPath(target, ptr, false));
						else
							f = new File(fPath, script.getPath());

						CPMessageBroker.sendMessage(new VTVerifyingProductMsg(
							prodInfo.getProduct().getProductTraits().getName(),
							"script " + script.getPath()));
						if (f != null)
						{
							if (f.exists())
							{
								if (f.isFile())
								{
									if (f.length() ==
										Integer.parseInt(script.getByteSize()))
									{
										long cksum = 0;

										try
										{
											cksum = getCheckSum(f);
										}
										catch (IOException exp)
										{
											pkgResults.addError("ERROR: Reading the checksum value for the script:" +
												f.getPath());
										}
										if (cksum !=
											Long.parseLong(script.getCksum()))
										{
											pkgResults.addError(
												"ERROR: The expected checksum of the script:" +
												f.getPath() +
												" is " +
												script.getCksum() +
												", the actual checksum is " +
												String.valueOf(cksum));
										}
									}
									else
									{
										pkgResults.
											addError(
												"ERROR: The expected size of the script:" +
												f.getPath() +
												" is " +
												script.getByteSize() +
												", the actual size is " +
												String.valueOf(f.length()));
									}
								}
								else
								{
									pkgResults.addError(
										"ERROR: The path " +
										f.
										getPath() + " is not a file!");
								}
							}
							else
							{
								pkgResults.addError(
									"ERROR: The file " +
									f.
									getPath() +
									" does not exist.");
							}
						}
						else
						{
							pkgResults.addError(
								"ERROR: The file " +
								f.
								getPath() + " is a null directory.");
						}
					}
					else
					{
						pkgResults.addError(
							"ERROR: could not get script information from package.");
					}
					waitSpin();
				}

				// On Windows only the first package that has links triggers the warning; links of
				// later link-bearing packages are ignored as well.
				if (pkg.getLinkCount() > 0 && Install.isWindowsOS())
				{
					if (warnLinkOnWindows)
					{
						warnLinkOnWindows = false;
						Install.msgout(6, "VPW005", new StringBuffer("Link Verification Warning"),
								new StringBuffer("Not able to verify links on Windows platform.  Links will be ignored."));
					}
				}
				else
				{
					// This branch runs when the package has no links or the platform is not
					// Windows.
					Hashtable linkTable = pkg.getLinkTable();
					if (linkTable != null)
					{
						File f;

						Enumeration e = linkTable.elements();
						if (e != null)
						{
							while (e.hasMoreElements())
							{
								if (getContinueFlag() == false)
									break;

								EngPackage.ProdLink linkFile = (EngPackage.ProdLink) e.nextElement();
								if (linkFile != null)
								{
									f = new File(fPath, linkFile.getLinkTarget());
									// File.exists follows a symlink, so a dangling link fails that
									// test; it still passes when the shell's test -h finds a
									// symlink at the path. A link is reported missing only when
									// both tests fail.
									if (!f.exists() && !validOSLink(f.getPath()))
										pkgResults.addError("ERROR: The link " + linkFile.getLinkTarget() + " does not exist.");
								}

								waitSpin();
							}
						}
					}
				}

				// Clearing pending and storing the result makes later products that use this
				// package take the cached branch.
				pkg.setPending(false);
				pkg.setVerifyResults(pkgResults);
				results.addResults(pkgResults);

			}
			else
			{
				// this package has already been verified -- and the verification
				// results are cached, so retrieve those results.
				results.addResults(pkg.getVerifyResults());
			}

			// Resources are freed after each package, whether it was just verified or its result
			// came from the cache.
			if (pkg != null)
				pkg.freeResources();

			pkg = null;
		}

		// One more pause point before the product's result is returned.
		waitSpin();

		return results;
	}

	/**
	 * Runs the shell's test -h on the path and returns true only when the shell exits with 0. A
	 * failure to launch the shell, or an interrupted wait, returns false and shows a dialog while
	 * MessageDlg.nag_validOSLink is set.
	 */
	private boolean validOSLink(String path)
	{
		Process proc = null;
		int exitValue = 0;
		boolean errorOccurred = false;

		try
		{

			// the path is handed over as a positional parameter, not as shell code
			String command[] = {
				"sh", "-cp", "test -h \"$1\"", "sh", path};
			proc = Runtime.getRuntime().exec(command);

		}
		catch (IOException exp)
		{
			errorOccurred = true;
		}

		if (proc != null)
		{
			try
			{
				// Blocks until the shell exits, so exitValue reads a finished process.
				proc.waitFor();
				exitValue = proc.exitValue ();
			}
			catch (InterruptedException exp)
			{
				errorOccurred = true;
			}

		}
		else
		{
			errorOccurred = true;
		}

		if (errorOccurred)
		{
			if (MessageDlg.nag_validOSLink)
			{
				JTextArea details = new JTextArea("The " + path + " could not be verified.");
				int choice = Install.msgout(8, "VPW006", new StringBuffer("Link Verification Error"),
										new StringBuffer("Could not verify link existence."), details);
				// A return of -1000 from msgout clears the static nag flag, so later failures in
				// this session return false without a dialog.
				if(choice == -1000)
					MessageDlg.nag_validOSLink = false;
			}

			return false;
		}

		return exitValue==0;
	}

	/**
	 * Reads the file in 2048-byte chunks into a CRC32, whose value is an unsigned 32-bit number
	 * held in a long (0 to 4294967295). It is compared with the metadata's decimal checksum
	 * string; an empty file yields 0.
	 */
	public static long getCheckSum(File f) throws IOException
	{
		byte[] b = new byte[2048];
		FileInputStream s = new FileInputStream(f);

		CRC32 checksum = new CRC32();

		// Update the checksum with the bytes taken from the file
		int i;
		// Only the first i bytes are used, because the last chunk is usually shorter than the
		// buffer.
		while ( (i = s.read(b)) != -1)
		{
			checksum.update(b, 0, i);
		}
		s.close();

		// Get the generated checksum
		return checksum.getValue();
	}

	/**
	 * CANCEL clears continueFlag, and the loops stop at their next check. PAUSE sets pauseFlag,
	 * which takes effect at the next waitSpin. A CANCEL sent while paused does not wake the
	 * waiting thread; it keeps waiting until RESUME.
	 */
	public void cancelVerifyProductMsgSent(VTCancelVerifyProductMsg
										   msg)
	{
		if (msg.getState() == VTCancelVerifyProductMsg.CANCEL)
			synchronized (continueFlagLock)
			{
				continueFlag = false;
			}

		else if (msg.getState() == VTCancelVerifyProductMsg.PAUSE) synchronized (pauseFlagLock)
		{
			pauseFlag = true;
		}
		else if (msg.getState() == VTCancelVerifyProductMsg.RESUME)
		{
			// The flag is cleared before notifyAll because the woken thread re-checks it and would
			// go back to waiting if it were still set.
			synchronized (pauseFlagLock)
			{
				pauseFlag = false;
			}
			synchronized (this)
			{
				this.notifyAll();
			}
		}
	}

	/**
	 * Unregisters the same two listeners the constructor added.
	 */
	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(VTCancelVerifyProductMsg.getInstance(),
										  this);
		CPMessageBroker.removeMsgListener(VTVerifyProductsMsg.getInstance(),
										   this);
	}
}
