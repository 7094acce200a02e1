package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ApplicationCloser;
import com.raltetor.install.controlpanel.ConfigWriter;
import com.raltetor.install.controlpanel.ControlPanel;
import com.raltetor.install.controlpanel.ControlPanelException;
import com.raltetor.install.controlpanel.ControlPanelFacade;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InstallRegistry;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.PackageInfo;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.gui.CPShowErrorsDlg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;
import com.raltetor.install.controlpanel.messaging.ISMRebootPCMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ProductInstaller {
	
	/**
	 * Paths of files whose deletion could not be verified and was deferred.
	 */
	private ArrayList deferredFiles = null;
	
	/**
	 * The boolean to determine if files are able to overwrite existing files.
	 */
	private boolean overwriteAllowed = true;
	
	/**
	 * File names whose backup copy is deleted before the file itself is removed.
	 */
	public static final List<String> protectedFiles;
	
	/**
	 * The GUID string referencing the temp install directory.
	 */
	private static String installGuid = null;
	
	/**
	 * The Singleton instance of the ProductInstaller class.
	 */
	private static final ProductInstaller instance;
	private static final String[] stringTable;
	static {
		String[] strs = new String[225];
		for (int index = 0; index < strs.length; index++) {
			strs[index] = decode("");
		}
		stringTable = strs;
		strs = new String[3];
		for (int index = 0; index < strs.length; index++) {
			strs[index] = decode("");
		}
		protectedFiles = Arrays.asList(strs);
		instance = new ProductInstaller();
	}

	/**
	 * Decodes one entry of the string table.
	 */
	private static String decode(String dest) {
		char[] value = dest.toCharArray();
		int len = value.length;
		int j = 0;
		// a string of at most one character is decoded before its length is checked
		boolean decodeFirst = len <= 1;
		while (decodeFirst || len > j) {
			decodeFirst = false;
			int i;
			switch (j % 5) 
			{
				case 0: i = 95; 
				break;
				case 1: i = 108; 
				break;
				case 2: i = 25; 
				break;
				case 3: i = 83; 
				break;
				default: i = 96; 
			}
			value[j] = (char) (value[j] ^ i);
			j++;
		}
		return new String(value).intern();
	}
	
	/**
	 * Terminates the install session after reporting the given message.
	 *  
	 * @param msg The message that is reported.
	 */
	public void abort(String msg)
	{
		new Exception().printStackTrace();
		Install.showMessage(msg, stringTable[224]);
		CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
	}
	
	/**
	 * The private constructor.
	 */
	private ProductInstaller() {}

	/**
	 * Return the Singleton instance of the ProductInstaller class.
	 * 
	 * @return ProductInstaller - the ProductInstaller instance
	 */
	public static ProductInstaller getInstance() {
		return instance;
	}	
	
	/**
	 * Resolves and returns the first ProductEntry of the new product tree.
	 * Displays an error message if unable to resolve.
	 * 
	 * @param mode
	 *            - specifies operation mode for which product is being loaded
	 * @param session - reference to the current InstallSession
	 * @return - reference ProductEntry object on success or null on failure.
	 */
	public ProductEntry resolveFirstEntry(int mode, InstallSession session) {
		
		boolean interactive = AppSettings.stopEarly;
		
		if(InstallSession.oldTree == null) {
			if(mode == 0) {
				Install.showDialog(
						6,
						stringTable[172],
						new StringBuffer(StringDecoder.lookup(stringTable[160])),
						new StringBuffer(StringDecoder.lookup(stringTable[178])),
						new MessageTextArea(StringDecoder.lookup(stringTable[168])),
						10);

				CPMessageBroker.sendMessage(IPWInstallingProductMsg
						.getInstance(4,StringDecoder.lookup(stringTable[148])));
				if (!interactive) {
					return null;
				}
			}
			Install.showDialog(
					6,
					stringTable[146],
					new StringBuffer(StringDecoder.lookup(stringTable[154])),
					new StringBuffer(StringDecoder.lookup(stringTable[147])),
					new MessageTextArea(StringDecoder.lookup(stringTable[164])),
					10);

			CPMessageBroker.sendMessage(RPWRemovingProductMsg
					.getInstance(4,StringDecoder.lookup(stringTable[150])));

			return null;
		}
		
		if((InstallSession.oldTree.getCount() < 1)) {

			if(mode == 0) {
				Install.showDialog(
						6,
						stringTable[161],
						new StringBuffer(StringDecoder.lookup(stringTable[159])),
						new StringBuffer(StringDecoder.lookup(stringTable[167])),
						new MessageTextArea(StringDecoder.lookup(stringTable[145])),
						10);

				CPMessageBroker.sendMessage(IPWInstallingProductMsg
						.getInstance(4,StringDecoder.lookup(stringTable[144])));
				if (!interactive) {
					return null;
				}
			}
			Install.showDialog(
					6,
					stringTable[149],
					new StringBuffer(StringDecoder.lookup(stringTable[151])),
					new StringBuffer(StringDecoder.lookup(stringTable[143])),
					new MessageTextArea(StringDecoder.lookup(stringTable[155])),
					10);

			CPMessageBroker.sendMessage(RPWRemovingProductMsg
					.getInstance(4,StringDecoder.lookup(stringTable[173])));

			return null;
		}
		
		if(InstallSession.newTree == null) {
			if(mode == 0) {
				Install.showDialog(
						6,
						stringTable[158],
						new StringBuffer(StringDecoder.lookup(stringTable[163])),
						new StringBuffer(StringDecoder.lookup(stringTable[165])),
						new MessageTextArea(StringDecoder.lookup(stringTable[176])),
						10);

				CPMessageBroker.sendMessage(IPWInstallingProductMsg
						.getInstance(4,StringDecoder.lookup(stringTable[153])));
				if (!interactive) {
					return null;
				}
			}
			Install.showDialog(
					6,
					stringTable[156],
					new StringBuffer(StringDecoder.lookup(stringTable[140])),
					new StringBuffer(StringDecoder.lookup(stringTable[174])),
					new MessageTextArea(StringDecoder.lookup(stringTable[179])),
					10);

			CPMessageBroker.sendMessage(RPWRemovingProductMsg
					.getInstance(4,StringDecoder.lookup(stringTable[169])));

			return null;
		}
		
		ProductEntry entry = InstallSession.newTree.getEntry(0);		
		
		if(entry == null) {
			if(mode == 0) {
				Install.showDialog(
						6,
						stringTable[152],
						new StringBuffer(StringDecoder.lookup(stringTable[166])),
						new StringBuffer(StringDecoder.lookup(stringTable[170])),
						new MessageTextArea(StringDecoder.lookup(stringTable[177])),
						10);
	
				CPMessageBroker.sendMessage(IPWInstallingProductMsg
						.getInstance(4,StringDecoder.lookup(stringTable[171])));
				if (!interactive) {
					return null;
				}
			}
			Install.showDialog(
					6,
					stringTable[141],
					new StringBuffer(StringDecoder.lookup(stringTable[157])),
					new StringBuffer(StringDecoder.lookup(stringTable[175])),
					new MessageTextArea(StringDecoder.lookup(stringTable[162])),
					10);

			CPMessageBroker.sendMessage(RPWRemovingProductMsg
					.getInstance(4,StringDecoder.lookup(stringTable[142])));
			
			return null;
		}
		
		return entry;
	}
	
	/**
	 * Calculates the total size for the product entry based on user selections.
	 *
	 * @param mode
	 * 				- specifies operation mode for which the size should be calculated
	 * @param position
	 * 				- product list index for which the size should be calculated
	 * @param session
	 * 				- reference to the current InstallSession
	 * @return - the total size for the product entry, or zero if the entry is
	 *           missing or not selected
	 * @throws ControlPanelException
	 */
	public long calculateTotalSize(int mode, int position, InstallSession session)
	throws ControlPanelException
	{

		boolean PROMPT = AppSettings.stopEarly;
		long temp_total_size = 0;
		ProductEntry entry  = null;

		if(0 == mode)
		{
			entry  = InstallSession.oldTree.getEntry(position);
		}
		else
		{
			entry  = InstallSession.newTree.getEntry(position);
		}

		//see if the ProductEntry exists or not
		if(entry  == null)
		{
			return 0;
		}

		//see if we're processing the ProductEntry or not
		if(!entry.getState().isActive())
		{
			return 0;
		}

		//!!!
		//  Determine if we have any procedures
		//!!!
		ArrayList procedures = entry.getRequests();
		if(procedures == null)
		{
			if(mode == 0)
			{
				Install.showDialog(6,
						stringTable[66],
						new StringBuffer(StringDecoder.lookup(stringTable[57])),
						new StringBuffer(StringDecoder.lookup(stringTable[51]) + 
								entry.getName()),
						new MessageTextArea(StringDecoder.lookup(stringTable[47])),
						10);
				CPMessageBroker.sendMessage(
						IPWInstallingProductMsg.getInstance(
								4, StringDecoder.lookup(stringTable[59])));
			}
			if(mode != 0 || PROMPT)
			{
				Install.showDialog(6,
						stringTable[38],
						new StringBuffer(StringDecoder.lookup(stringTable[40])),
						new StringBuffer(StringDecoder.lookup(stringTable[60])),
						new MessageTextArea(StringDecoder.lookup(stringTable[42])),
						10);
				CPMessageBroker.sendMessage(
						RPWRemovingProductMsg.getInstance(
								4, StringDecoder.lookup(stringTable[61])));
			}

			throw new ControlPanelException(StringDecoder.lookup(stringTable[58]));
		}

		//!!!
		//  Determine if we have any requests
		//!!!
		int count = procedures.size();
		if(count <= 0)
		{
			if(mode == 0)
			{
				Install.showDialog(6,
						stringTable[43],
						new StringBuffer(StringDecoder.lookup(stringTable[64])),
						new StringBuffer(StringDecoder.lookup(stringTable[46]) + 
								entry.getName()),
						new MessageTextArea(StringDecoder.lookup(stringTable[54])),
						10);
				CPMessageBroker.sendMessage(
						IPWInstallingProductMsg.getInstance(
								4, StringDecoder.lookup(stringTable[45])));
			}
			if(mode != 0 || PROMPT)
			{
				Install.showDialog(6,
						stringTable[52],
						new StringBuffer(StringDecoder.lookup(stringTable[63])),
						new StringBuffer(StringDecoder.lookup(stringTable[50])),
						new MessageTextArea(StringDecoder.lookup(stringTable[70])),
						10);
				CPMessageBroker.sendMessage(
						RPWRemovingProductMsg.getInstance(
								4, StringDecoder.lookup(stringTable[65])));
			}

			throw new ControlPanelException(StringDecoder.lookup(stringTable[73]));
		}

		//!!!
		//  Extract information about each request
		//!!!
		for(int i = 0; i < count; ++i)
		{
			Procedure curObj = (Procedure) procedures.get(i);

			//see if the request exists or not
			if(curObj == null)
			{
				if(mode == 0)
				{
					Install.showDialog(6,
							stringTable[67],
							new StringBuffer(StringDecoder.lookup(stringTable[69])),
							new StringBuffer(StringDecoder.lookup(stringTable[55]) + 
									entry.getName()),
									new MessageTextArea(StringDecoder.lookup(stringTable[56])),
									10);
				}
				if(mode != 0 || PROMPT)
				{
					Install.showDialog(6,
							stringTable[62],
							new StringBuffer(StringDecoder.lookup(stringTable[39])),
							new StringBuffer(StringDecoder.lookup(stringTable[44])),
							new MessageTextArea(StringDecoder.lookup(stringTable[68])),
							10);
				}

				throw new ControlPanelException(StringDecoder.lookup(stringTable[48]));
			}

			//!!!
			//  For each entry extract the contained dependencies
			//!!!
			HashSet dependencies = curObj.getChildren();
			if(dependencies == null)
			{
				if(mode == 0)
				{
					Install.showDialog(6,
							stringTable[49],
							new StringBuffer(StringDecoder.lookup(stringTable[71])),
							new StringBuffer(StringDecoder.lookup(stringTable[53]) + 
									entry.getName()),
							new MessageTextArea(StringDecoder.lookup(stringTable[41])),
							10);
					throw new ControlPanelException(StringDecoder.lookup(stringTable[72]));
				}
			}
			else
			{
				for(DependencyEntry curEntry : (HashSet<DependencyEntry>) dependencies)
				{
					boolean merged = entry.getVersion().equals("");
					if(merged)
					{ //merged properties dependency
						ScriptListItem file = entry.findItem(curEntry.getName(),
								curEntry.getVersion(), curEntry.getPlatform());
						if(file != null && file.hasDepth())
						{
							if(mode != 0 && file.getOwnerFlags() > 0)
							{
								temp_total_size += (long) file.getOwnerFlags();
								if(PROMPT)
									temp_total_size += file.getOwnerTime();
							}
							else
							{
								temp_total_size += file.getOwnerTime();
							}
						}
					}
					if(!merged || PROMPT)
					{      // package entry dependency
						for(ScriptListItem item : (ArrayList<ScriptListItem>) entry.getItemsFor(curEntry.getName()))
						{
							if (item != null && item.hasDepth())
							{
								if(mode != 0 && item.getOwnerFlags() > 0)
								{
									temp_total_size += (long) item.getOwnerFlags();
									if(PROMPT)
									{
										temp_total_size += item.getOwnerTime();
										item.setOwnerIndex(item.getOwnerIndex());
									}
								}
								else
								{
									temp_total_size += item.getOwnerTime();
									item.setOwnerIndex(item.getOwnerIndex());
								}
							}
							if(PROMPT)
							{
								break;
							}
						}
					}

					if(PROMPT)
					{
						break;
					}
				}
			}

			if(PROMPT)
			{
				break;
			}
		} // for(int i = 0; i < count; ++i)

		return temp_total_size;
	}

	/**
	 * Marks the needed items, runs the repair script and installs the new
	 * product tree.
	 * 
	 * @param mode
	 *	 		- defines the mode for which the operation should take place
	 * @param session
	 * 			- reference to the current InstallSession
	 * @return - results from tool invocation or null on failure
	 */
	public Object runInstall(int mode,
			InstallSession session) {

		markNeededItems(session);

		boolean skipConsumePrompt = AppSettings.getInstance().isSkipConsumePrompt();

		if (!skipConsumePrompt) {
			ControlPanelFacade.getInstance().shutdown();
			if(!AppSettings.getInstance().isCloseConfirmed()) {
				return null;
			}
		} else {
			ApplicationCloser.getInstance().closeApplications();
		}

		try	{
			File setupScript = null;
			if (Install.isNativeSupported()) {
				setupScript = new File(stringTable[223] + File.separator + 
						stringTable[215] + 
						stringTable[221]);
			} else {
				setupScript = new File(stringTable[214] + File.separator + 
						stringTable[219]);
			}
			ControlPanelFacade.getInstance().repair(InstallSession.oldTree, 
					InstallSession.newTree, setupScript.getAbsolutePath(), mode);
		} catch(Exception e) {
			boolean isCancelled = false;
			if (e instanceof ControlPanelException) {
				isCancelled = ((ControlPanelException) e).isCancelled();
			}
			if (isCancelled) {
				return null;
			}			
			if (mode == 0) {
				Install.showDialog(6,
						stringTable[216],
						new StringBuffer(
								StringDecoder.lookup(stringTable[217])),
								new StringBuffer(StringDecoder.lookup(stringTable[222])),
								new MessageTextArea(
										StringDecoder.lookup(stringTable[213])
										+ StringDecoder.lookup(stringTable[218])
										+ StringDecoder.lookup(stringTable[220])
										+ e.getMessage()),
										10);
				return null;
			}
		}

		// execute engine install
		Object entry = installProducts(InstallSession.newTree, mode);
		if (entry != null && entry instanceof InstallTaskRunner) {
			return (InstallTaskRunner)entry;
		} else if (entry != null && entry instanceof CommandLineOptions) {
			return (CommandLineOptions)entry;
		}
		return null;
	}

	/**
	 * Runs the upgrade script in install mode and installs the new product tree.
	 * 
	 * @param installSession
	 * 			- reference to the current InstallSession
	 * @param mode
	 * 			- defines the mode for which the installation should take place
	 * @return - results from tool invocation or null on failure
	 */
	public InstallTaskRunner runInstallPhase(InstallSession installSession, int mode) {

		boolean skipConsumePrompt = AppSettings.getInstance().isSkipConsumePrompt();

		if (!skipConsumePrompt) {
			ControlPanelFacade.getInstance().shutdown();
		}
		if (skipConsumePrompt || AppSettings.stopEarly) {
			ApplicationCloser.getInstance().closeApplications();
		}

		// execute setup
		try {
			File setupScript = null;

			if (Install.isNativeSupported()) {
				setupScript = new File(stringTable[210]
						+ File.separator + stringTable[209]
						+ stringTable[207]);
			} else {
				setupScript = new File(stringTable[212]
						+ File.separator + stringTable[211]);
			}

			ControlPanelFacade.getInstance().upgrade(
					InstallSession.oldTree,
					InstallSession.newTree,
					setupScript.getAbsolutePath(),
					0);

		} catch (Exception e) {

			boolean isCancelled = false;
			if (e instanceof ControlPanelException) {
				isCancelled = ((ControlPanelException) e).isCancelled();
			}
			if (isCancelled) {
				return null;
			}
			Install.showDialog(6, stringTable[204],
					new StringBuffer(StringDecoder.lookup(stringTable[208])),
					new StringBuffer(StringDecoder.lookup(stringTable[206])),
					new MessageTextArea(
							StringDecoder.lookup(stringTable[203])
									+ StringDecoder.lookup(stringTable[205])
									+ e.getMessage()), 10);

			return null;

		}

		Object entry = installProducts(InstallSession.newTree, mode);
		if (entry != null && entry instanceof InstallTaskRunner) {
			return (InstallTaskRunner) entry;
		}
		return null;
	}

	/**
	 * Runs the upgrade script in removal mode and installs the new product tree.
	 * 
	 * @param session
	 * 			- reference to the current InstallSession
	 * @return - results from tool invocation or null on failure
	 */
	public InstallTaskRunner runSetup(InstallSession session) {

		boolean skipConsumePrompt = AppSettings.getInstance().isSkipConsumePrompt();

		if (!skipConsumePrompt) {
			ControlPanelFacade.getInstance().shutdown();
		}
		if (skipConsumePrompt || AppSettings.stopEarly) {
			ApplicationCloser.getInstance().closeApplications();
		}

		// execute setup
		try {
			File setupScript = null;

			if (Install.isNativeSupported()) {
				setupScript = new File(stringTable[196]
						+ File.separator + stringTable[195]
						+ stringTable[192]);
			} else {
				setupScript = new File(stringTable[193]
						+ File.separator + stringTable[197]);
			}

			ControlPanelFacade.getInstance().upgrade(
					InstallSession.oldTree,
					InstallSession.newTree,
					setupScript.getAbsolutePath(),
					1);

		} catch (Exception e) {

			Install.showDialog(6, stringTable[198],
					new StringBuffer(StringDecoder.lookup(stringTable[190])),
					new StringBuffer(StringDecoder.lookup(stringTable[194])),
					new MessageTextArea(
							StringDecoder.lookup(stringTable[191])
									+ StringDecoder.lookup(stringTable[199])
									+ e.getMessage()), 10);

			return null;

		}

		Object entry = installProducts(InstallSession.newTree, 1);
		if (entry != null && entry instanceof InstallTaskRunner) {
			return (InstallTaskRunner) entry;
		}
		return null;
	}

	/**
	 * Runs the install script in removal mode and processes the result.
	 * 
	 * @return - results from tool invocation or null on failure
	 */
	public InstallTaskRunner runRemoval() {

		boolean skipConsumePrompt = AppSettings.getInstance().isSkipConsumePrompt();

		if (!skipConsumePrompt) {
			ControlPanelFacade.getInstance().shutdown();
		}
		if (skipConsumePrompt || AppSettings.stopEarly) {
			ApplicationCloser.getInstance().closeApplications();
		}

		// execute removal
		try {
			File removalScript = null;

			if (Install.isNativeSupported()) {
				removalScript = new File(stringTable[76]
						+ File.separator + stringTable[82]
						+ stringTable[74]);
			} else {
				removalScript = new File(stringTable[83]
						+ File.separator + stringTable[77]);
			}

			ControlPanelFacade.getInstance().install(
					InstallSession.oldTree,
					InstallSession.newTree,
					removalScript.getAbsolutePath(),
					1);

		} catch (Exception e) {

			Install.showDialog(6, stringTable[79],
					new StringBuffer(StringDecoder.lookup(stringTable[81])),
					new StringBuffer(StringDecoder.lookup(stringTable[78])),
					new MessageTextArea(
							StringDecoder.lookup(stringTable[80])
									+ StringDecoder.lookup(stringTable[75])
									+ e.getMessage()), 10);

			return null;

		}

		Object entry = installProducts(null, 1);
		if (entry != null && entry instanceof InstallTaskRunner) {
			return (InstallTaskRunner) entry;
		}
		return null;
	}

	/**
	 * Runs the remove script and processes the result.
	 * 
	 * @return - results from tool invocation or null on failure
	 */
	public Object runRepair() {

		boolean skipConsumePrompt = AppSettings.getInstance().isSkipConsumePrompt();

		if (!skipConsumePrompt) {
			ControlPanelFacade.getInstance().shutdown();
			if(!AppSettings.getInstance().isCloseConfirmed()) {
				return null;
			}
		} else {
			ApplicationCloser.getInstance().closeApplications();
		}

		// execute removal
		try {
			File removalScript = null;

			if (Install.isNativeSupported()) {
				removalScript = new File(stringTable[183]
						+ File.separator + stringTable[180]
						+ stringTable[181]);
			} else {
				removalScript = new File(stringTable[186]
						+ File.separator + stringTable[187]);
			}

			ControlPanelFacade.getInstance().remove(
					InstallSession.oldTree,
					InstallSession.newTree,
					removalScript.getAbsolutePath(),
					1);

		} catch (Exception e) {

			boolean isCancelled = false;
			if (e instanceof ControlPanelException) {
				isCancelled = ((ControlPanelException) e).isCancelled();
			}
			if (isCancelled) {
				return null;
			}
			Install.showDialog(6, stringTable[184],
					new StringBuffer(StringDecoder.lookup(stringTable[182])),
					new StringBuffer(StringDecoder.lookup(stringTable[188])),
					new MessageTextArea(
							StringDecoder.lookup(stringTable[189])
									+ StringDecoder.lookup(stringTable[185])
									+ e.getMessage()), 10);

			return null;

		}

		Object entry = installProducts(null, 1);
		if (entry != null && entry instanceof InstallTaskRunner) {
			return (InstallTaskRunner) entry;
		} else if (entry != null && entry instanceof CommandLineOptions) {
			return (CommandLineOptions) entry;
		}
		return null;
	}	
	
    
    public void requestReboot(int mode, int p_RebootMsgType)
    {
    	if(installGuid != null) 
    	{
    	    File setupScript = new File(stringTable[202] + File.separator + installGuid);
    	    runCommandOn(setupScript, null);
    	}
    	
        ControlPanelFacade.getInstance().shutdown();
    	
    	if(p_RebootMsgType == 1)
    	{
    		CPMessageBroker.sendMessage(
                ISMRebootPCMsg.getInstance(mode, 2));
        	if(!AppSettings.stopEarly)
        		return;
    	}
    	
    	CPMessageBroker.sendMessage(ISMRebootPCMsg.getInstance(mode, 1));
    }
    
	/**
	 * Runs the platform command for the given file on platforms with native
	 * support; any failure is ignored.
	 * 
	 * @param file
	 * 			- reference to File to be invoked.
	 * @param options
	 * 			- reference to File passed as the second argument, or null.
	 */
	public void runCommandOn(File file, File options) {
		if (Install.isNativeSupported()) {
			try {
				String[] cmd = new String[] {stringTable[200],
				    	    file.getAbsolutePath(), options == null ? stringTable[201] : options.getAbsolutePath()};
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(cmd, Install.getEnvironment());
			} catch (Exception ex) {
			}
		}
	}	
	
	/**
	 * Create a temporary file in a GUID directory for the given file. Attempt
	 * to delete any previous copy first, then run the platform command for the
	 * temporary file and the original file.
	 * 
	 * @param origFile
	 *            The file we want to create a copy of.
	 * @return The temporary file created, or <code>null</code> if could not do
	 *         so.
	 */
	public File createTempCopy(File origFile) {

		if (!Install.isNativeSupported()) {
			return null;
		}

		ensureGuid();
		
		// use a GUID directory under a temp directory 
		File tempFile = new File(stringTable[13] + File.separator + 
				 installGuid + File.separator + origFile.getName());		     

		if (tempFile.exists() && !tempFile.delete()) {
			return null;
		}

		// ensure that the length of the file prefix is at least three
		String prefix = origFile.getName();
		File tempDir = new File(stringTable[11] + File.separator + 
				                installGuid + File.separator + prefix);		 
		if (prefix.length() < 3) {
			prefix += stringTable[12];
		}

		try {
			tempFile.getParentFile().mkdirs();
			tempFile = File.createTempFile(prefix, null, tempFile
					.getParentFile());
		} catch (IOException ioex) {
			return null;
		}

		if (!tempFile.canWrite()) {
			return null;
		}

		runCommandOn(tempFile, origFile);
		return tempFile;
	}
	
	/**
	 * Ensures the GUID directory name exists and generates it if it does not.
	 */
	private void ensureGuid() {
		if ((installGuid == null) && (Install.isNativeSupported())) {

			installGuid = new NativeUtils().getGUID();
		}
	}

	
	/**
	 * Builds the removal lists, lets the engine collect the tasks and errors
	 * and runs the collected steps.
	 * 
	 * @param removalList
	 *            - the tree whose first entry is to be removed, or null
	 * @param mode
	 *            - specifies operation mode for which product is being loaded
	 * @return - the task runner on success, the collected options when errors
	 *           were reported, or null on failure
	 */
	private Object installProducts(
			InstallTarget removalList, int mode) {

		boolean interactive = AppSettings.stopEarly;

		int i = 0;
		ArrayList lists = new ArrayList();
		DeinstallList removal = null;

		if (null != removalList) {
			try {
				removal = new DeinstallList(removalList, removalList
						.getEntry(0));
				removal.build();
				lists.add(removal);

			} catch (ControlPanelException cpex) {
				String message = cpex.getMessage();

				Install.showDialog(6, stringTable[5],
						new StringBuffer(StringDecoder.lookup(stringTable[7])),
						new StringBuffer(StringDecoder.lookup(stringTable[1])),
						new MessageTextArea(
								StringDecoder.lookup(stringTable[0])
										+ StringDecoder.lookup(stringTable[8])
										+ message), 10);
				return null;

			}
		}

		InstallTaskRunner runner = new InstallTaskRunner();
		CommandLineOptions options = new CommandLineOptions();
		ArrayList listener = new ArrayList();

		for (i = 0; i < lists.size(); ++i) {
			listener.add(new DeinstallListener(
					(DeinstallList) lists.get(i)));
			if (interactive)
				break;
		}
		
		ControlPanelFacade.getInstance().initialize(runner, options, listener);
		
		ConfigWriter writer = new ConfigWriter();

		for (i = 0; i < lists.size(); ++i) {
			if (lists.get(i) != null) {
				((DeinstallList) lists.get(i))
						.acceptVisitor(writer);						
				((DeinstallList) lists.get(i)).close();
				lists.set(i, null);
			}
			if (interactive)
				break;
		}
		
		writer.reset();
		
		String message = null;
		boolean hasErrors = false;

		message = options.getErrorMessage();
		if (message != null)
			hasErrors = true;

		if (!(AppSettings.getInstance().isSilent() || 
				AppSettings.getInstance().isBatch())
				&& options.hasEntries()) {
			CPShowErrorsDlg d = new CPShowErrorsDlg(
					options.getFiles(), options.getFolders(),
					options.getPaths(), options.getExcludes(),
					hasErrors, mode);
			d.pack();
			d.setName(stringTable[3]);
			d.setVisible(true);
			d.freeResources();
			d.dispose();
			d = null;
			if (hasErrors)
				return options;
		}

		if (AppSettings.getInstance().isSilent()
				|| !options.hasEntries()
				|| AppSettings.getInstance().isBatch()) {

			if (message != null) {
				if (!options.hasEntries())
					return null;

				int startInteraction = 0;
				if (Install.isProgressVisible()) {
					Install.hideProgress();
					startInteraction = 1;
				}

				Install.showDialog(6, stringTable[10],
						new StringBuffer(StringDecoder.lookup(stringTable[9])),
						new StringBuffer(StringDecoder.lookup(stringTable[6])),
						new MessageTextArea(
								StringDecoder.lookup(stringTable[2])
										+ StringDecoder.lookup(stringTable[4])
										+ message), 10);

				if (startInteraction == 1) {
					Install.showProgress();
				}
				return null;
			}
		}
		
		runner.cleanupPaths();
		runner.runSteps();
		
		return runner;
	}


	/**
	 * Merges the information of every selected product of the old tree into
	 * the given product and processes the pending file entries. Files whose
	 * deletion could not be verified are collected on the deferred file list.
	 * 
	 * @param mode
	 *            - specifies operation mode for which product is being loaded
	 * @param product
	 *            - the product entry that receives the merged information
	 * @param context
	 *            - the context for the operation
	 * @param session
	 *            - reference to the current InstallSession
	 * @throws ControlPanelException
	 *             - if a product has no requests or a request is missing
	 */
	public void processProducts(
			int mode, ProductEntry product, Context context, InstallSession session)
	throws ControlPanelException 
	{
		boolean PROMPT = AppSettings.stopEarly;
		int numEntries = 0;
		int curEntry = 0;
		boolean YES_TO_ALL = false;

		numEntries =  InstallSession.oldTree.getCount();

		try {
			overwriteAllowed = AppSettings.getInstance().isOverwriteAllowed(); 

			//!!!
			//   Clean up deferred files list (if it exists)
			//!!!
			if(deferredFiles != null) {
				deferredFiles.clear();
				deferredFiles = null;
			}
		} catch(ControlPanelException cpex) {
			throw cpex;
		}

		//!!!
		//   Loop through the products and process appropriately
		//!!!
		for(curEntry = 0; curEntry < numEntries; ++curEntry) {
			ProductEntry installProduct = null;
			installProduct =  InstallSession.oldTree.getEntry(curEntry);

			//see if the ProductEntry is selected or not
			if(!installProduct.getState().isActive() && !PROMPT)
				continue;

			if(null == product.getCategories()) {
				product.setCategories(installProduct.getCategories());
				if(PROMPT && null != installProduct.getCategories())
					product.getCategories().putAll(installProduct.getCategories());
			} else if (null != installProduct.getCategories()) {
				product.getCategories().putAll(installProduct.getCategories());
			}

			//!!!
			//   Loop through the components
			//!!!
			ArrayList components = installProduct.copyComponents();
			int componentCount = components.size();
			for(int i = 0; i < componentCount; ++i) {
				EngineConfig currentConfig = (EngineConfig) components.get(i);
				if(currentConfig.getTree().isChecked()) {
					product.addComponent(currentConfig, context, mode);
				}
				if(PROMPT)
					break;
			}

			//!!!
			//   Determine if any procedures need processing
			//!!!
			ArrayList procedures = installProduct.getRequests();
			if(procedures == null) {
				if(mode == 0) {
					Install.showDialog(6,
							stringTable[116],
							new StringBuffer(StringDecoder.lookup(stringTable[100])),
							new StringBuffer(StringDecoder.lookup(stringTable[117]) + 
									installProduct.getName()),
									new MessageTextArea(StringDecoder.lookup(stringTable[133])),
									10);
					CPMessageBroker.sendMessage(
							IPWInstallingProductMsg.getInstance(
									4, StringDecoder.lookup(stringTable[107])));
				}
				if(mode != 0 || PROMPT) {
					Install.showDialog(6,
							stringTable[130],
							new StringBuffer(StringDecoder.lookup(stringTable[126])),
							new StringBuffer(StringDecoder.lookup(stringTable[121])),
							new MessageTextArea(StringDecoder.lookup(stringTable[114])),
							10);
					CPMessageBroker.sendMessage(
							RPWRemovingProductMsg.getInstance(
									4, StringDecoder.lookup(stringTable[98])));
				}

				throw new ControlPanelException(StringDecoder.lookup(stringTable[138]));
			}

			//!!!
			//   Determine if we have any requests
			//!!!
			int numReq = procedures.size();
			if(numReq <= 0) {
				if(mode == 0) {
					Install.showDialog(6,
							stringTable[112],
							new StringBuffer(StringDecoder.lookup(stringTable[102])),
							new StringBuffer(StringDecoder.lookup(stringTable[137]) + 
									installProduct.getName()),
									new MessageTextArea(StringDecoder.lookup(stringTable[103])),
									10);
					CPMessageBroker.sendMessage(
							IPWInstallingProductMsg.getInstance(
									4, StringDecoder.lookup(stringTable[135])));
				}
				if(mode != 0 || PROMPT) {
					Install.showDialog(6,
							stringTable[96],
							new StringBuffer(StringDecoder.lookup(stringTable[127])),
							new StringBuffer(StringDecoder.lookup(stringTable[125])),
							new MessageTextArea(StringDecoder.lookup(stringTable[124])),
							10);
					CPMessageBroker.sendMessage(
							RPWRemovingProductMsg.getInstance(
									4, StringDecoder.lookup(stringTable[120])));
				}

				throw new ControlPanelException(StringDecoder.lookup(stringTable[97]));
			}

			//!!!
			//   Extract information about each request
			//!!!
			for(int curReq = 0; curReq < numReq; ++curReq) {
				Procedure curProc = null;
				curProc = (Procedure) procedures.get(curReq);

				if(curProc == null) {
					if(mode == 0) {
						Install.showDialog(6,
								stringTable[123],
								new StringBuffer(StringDecoder.lookup(stringTable[101])),
								new StringBuffer(StringDecoder.lookup(stringTable[129]) + 
										installProduct.getName()),
										new MessageTextArea(StringDecoder.lookup(stringTable[109])),
										10);
					}
					if(mode != 0 || PROMPT) {
						Install.showDialog(6,
								stringTable[113],
								new StringBuffer(StringDecoder.lookup(stringTable[134])),
								new StringBuffer(StringDecoder.lookup(stringTable[119])),
								new MessageTextArea(StringDecoder.lookup(stringTable[139])),
								10);
					}

					throw new ControlPanelException(StringDecoder.lookup(stringTable[115]));
				}

				// create a registry entry for the request
				RegistryEntry e = session.procedureRegistry.createEntry(curProc);

				// query the dependencies and associate with each item
				HashSet dependencies = curProc.getChildren();

				if(dependencies != null) {
					for (DependencyEntry entry : (HashSet<DependencyEntry>) dependencies) {
						ArrayList values = installProduct.getValues(entry);
						if(values != null && values.size() > 0) {
							e.addValues(values);
						}
						if(PROMPT)
							break;
					}
				} else if(mode == 0) {
					Install.showDialog(6,
							stringTable[131],
							new StringBuffer(StringDecoder.lookup(stringTable[122])),
							new StringBuffer(StringDecoder.lookup(stringTable[108]) + 
									installProduct.getName()),
									new MessageTextArea(StringDecoder.lookup(stringTable[136])),
									10);

					throw new ControlPanelException(StringDecoder.lookup(stringTable[99]));
				}

				if(PROMPT)
					break;
			}

			//!!!
			//  Determine if we need to un-register any extra files
			//!!!
			HashSet marked = findRemovedItems(installProduct, product);
			if(marked != null) {
				Iterator iterMarked = marked.iterator();
				while(iterMarked.hasNext())
				{
					ScriptListItem curItem = (ScriptListItem) iterMarked.next();
					if(curItem != null){
						ScriptListItem owner = installProduct.findOwner(curItem);
						if((owner == null) && (AppSettings.getInstance().isOwnerCheckEnabled())) {
							owner = installProduct.findByKey(curItem.getInfo());
							if(owner != null && !(curItem.getOwnerText().equals(owner.getOwnerText())))
							{
								owner.extra = true;
								session.addItem(owner);
								if(PROMPT)
									session.addItem(owner);
							}
						} else if(owner != null)
							session.addItem(owner);
					}
					if(PROMPT)
						break;
				}
			}

			// process all pending file entries
			ArrayList entries = installProduct.getPackageEntries();
			if (entries != null) {

				int entryCount = entries.size();
				for (int i = 0; i < entryCount; ++i) {
					ScriptListItem file = (ScriptListItem) entries.get(i);
					if ((file != null) && file.hasDepth()) {
						ScriptListItem item = product.mergeItem(file);
						item.setOwnerKey(file.getOwnerName());
						item.setOwnerValue(file.getOwnerText());
						item.setSelected(file.isSelected());
						item.setOwnerPath(file.getOwnerPath());
						CPMessageBroker.sendMessage(
								IPWInstallingProductMsg.getInstance(
										file.getDisplayName(), 8));

						boolean checkOwner = true;
						if(file.isLocked()) {
							file.refreshOwner();
							checkOwner = PROMPT;
						}

						if(checkOwner) {
							if(installProduct.getVersion().compareTo("") == 0)
								file.registerOwner();

							FileType type = file.getOwner();
							if(type != null && !type.isQuiet() && !type.isAccepted() && !YES_TO_ALL)
							{
								int choice = Install.showDialog(8, stringTable[104],
										new StringBuffer(StringDecoder.lookup(stringTable[110])),
										new StringBuffer(StringDecoder.lookup(stringTable[128])),
										new MessageTextArea(MessageFormat.format(
												StringDecoder.lookup(stringTable[132]), file.getDisplayName())),
										10);
								if(choice == -1000)
									YES_TO_ALL = true;
							}
						}

						if(product.getVersion().compareTo("") == 0) {
							item.registerOwner();
							long value = item.getOwnerEntryValue(((Integer) ControlPanel.ownerVersions.get(
									ControlPanel.ownerVersions.size() - 1)).intValue());
							if(value == 0L)
								item.resetOwner();
						}

						String prefix = InstallSession.getInstallDir();
						String currentDir = ProductInstaller.getInstance().joinPath(prefix, item.getInfoValue());
						FileKeyList keys = new FileKeyList(file, product, currentDir, context, 2);
						processFileEntries(keys, currentDir, item, context, mode, session, prefix);
						if(installProduct.getVersion().compareTo("") == 0)
							file.notifyOwnerUpdated();
						if(product.getVersion().compareTo("") == 0)
							item.notifyOwnerUpdated();
					}
					if(PROMPT)
						break;
				}
			}	
			if (entries != null)
				entries.clear();
			entries = null;

			if(PROMPT)
				break;
		}

		//!!!
		//  If there were problems with pending deletions, inform user
		//!!!
		if(mode == 1 && deferredFiles != null) {
			Install.showListDialog(
					6,
					stringTable[106],
					new StringBuffer(StringDecoder.lookup(stringTable[105])),
					new StringBuffer(StringDecoder.lookup(stringTable[118])),
					deferredFiles,
					new MessageTextArea(StringDecoder.lookup(stringTable[111])),
					10);
		}
	}

	/**
	 * Return a HashSet of entries.
	 * 
	 * @param oldProductEntry
	 *            - instance of a <b>populated</b> ProductEntry object
	 * @param newProductEntry
	 *            - instance of a <b>populated</b> ProductEntry object
	 * @return - reference to a HashSet containing the items to no longer mark
	 *         as an owner
	 */
	private HashSet findRemovedItems(ProductEntry oldProductEntry, ProductEntry newProductEntry)
	{

		boolean PROMPT = AppSettings.stopEarly;
		HashSet owners = new HashSet();
		HashSet toRemove = new HashSet();

		ArrayList oldEntries = oldProductEntry.getPackageEntries();
		if (oldEntries != null) {
			int oldSize = oldEntries.size();
			for (int i = 0; i < oldSize; ++i) {
				ScriptListItem test = (ScriptListItem) oldEntries.get(i);
				if(test != null)
				{
					EntryKey key =  test.getInfo(); 
					owners.add(key);
				}
				if(PROMPT)
					break;
			}
		}
		if (oldEntries != null)
			oldEntries.clear();
		oldEntries = null;

		Hashtable newMerged =  newProductEntry.getMergedProperties();
		if(newMerged != null)
		{
			Enumeration mergedItems = newMerged.elements();
			while(mergedItems.hasMoreElements()) {
				ScriptListItem item = (ScriptListItem) mergedItems.nextElement();
				if(item != null && !owners.contains(item.getInfo())) {
					toRemove.add(item);
				}
				if(PROMPT)
					break;
			}
			newMerged.clear();
			newMerged = null;
		}

		ArrayList oldComponents = oldProductEntry.getComponents(true);
		ArrayList newComponents = newProductEntry.copyComponents();

		if (newComponents == null) {
			return toRemove;
		}

		int count = newComponents.size();
		for(int i = 0; i < count; ++i) {
			EngineConfig entry = (EngineConfig) newComponents.get(i);
			if(entry != null) {
				boolean checkOwners = true;
				//check to see if any items should be unregistered.
				int value = oldComponents.indexOf(entry);
				if(value >= 0) {
					EngineConfig oldEntry = (EngineConfig) oldComponents.get(value);
					if(oldEntry == null) {
						checkOwners = false;
					} else {
						//See if any platforms were not selected for a vco
						String name = entry.getSelectedVco();
						Hashtable oldPackageItems = oldEntry.getPackageItems(name); 
						HashSet removedEntries = new HashSet();
						if(null != oldPackageItems) {
							Enumeration keys = oldPackageItems.keys();
							while(keys.hasMoreElements()) {
								EntryKey key = (EntryKey) keys.nextElement();
								if(key != null) {
									removedEntries.add(key);
								}
								if(PROMPT)
									break;
							}
						}
						ArrayList allItems = entry.getAllItems();
						if(allItems != null) {
							Iterator allIter = allItems.iterator();
							while(allIter.hasNext()) {
								ScriptListItem item = (ScriptListItem) allIter.next();
								EntryKey key = item.getInfo();
								if(!(removedEntries.contains(key))) {
									//See if the platform matches the current selected vco
									String itemVco = key.getVco();
									if(itemVco.equalsIgnoreCase(name)) {
										entry.refreshItem(item.getInfo());
									}
								}
								if(PROMPT)
									break;
							}
						}
						checkOwners = PROMPT;
					}
				}

				if(checkOwners) {
					ArrayList componentItems = entry.getAllItems();
					if(componentItems != null) {
						Iterator comIter = componentItems.iterator();
						while(comIter.hasNext()) {
							ScriptListItem item = (ScriptListItem) comIter.next();
							//items that already belong to a component are not removed
							if(toRemove.contains(item))
								toRemove.remove(item);
							if(PROMPT)
								break;
						}
					}
				}
			}
			if(PROMPT)
				break;
		}

		return toRemove;
	}		
	
	/**
	 * Process each file entry referenced by the given install item.
	 * 
	 * @param keys
	 *            - the replaced, deleted, link and directory entries to process
	 * @param targetFile
	 *            - the directory that contains the entries
	 * @param scriptListItem
	 *            - reference to ScriptListItem object for which the file list
	 *            entries will be processed.
	 * @param context
	 *            - the context for the operation
	 * @param operation
	 *            - specifies the mode for file processing.
	 * @param installSession
	 *            - reference to the current InstallSession
	 * @param p_BaseDirectory
	 *            - the install directory that is preserved while pruning
	 */
	private void processFileEntries(
			FileKeyList keys, String targetFile,
			ScriptListItem scriptListItem, 
			Context context, 
			int operation,
			InstallSession installSession, String p_BaseDirectory)
	{
		String pathName = null;
		boolean PROMPT = AppSettings.stopEarly;
		
		File targetFileHandle;
		StringBuffer EXIST = null;
		boolean force = false; 
		
		FileType fileEntry = scriptListItem.getOwner();
		force = fileEntry.isForced();

		// for each pending replacement entry, delete the old file
		Enumeration replace = keys.replacedKeys();
		while(replace.hasMoreElements())
		{
			pathName = (String)replace.nextElement();
			FileAction fileInformation = keys.getReplaced(pathName);
			if(fileInformation.getState() == 3)
			{
				//remove the old version
				targetFileHandle = new File(targetFile, fileInformation.getOldInfo().getRelativePath());
				boolean runCommand = true;
				if(targetFileHandle.exists()){
					runCommand = false;
					if(!targetFileHandle.delete() && !context.skipPrompts){
						int choice = Install.showDialog(
								8,
								stringTable[28],
								new StringBuffer(StringDecoder.lookup(stringTable[31])),
								new StringBuffer(StringDecoder.lookup(stringTable[18])),
								new MessageTextArea(StringDecoder.lookup(stringTable[34]) + 
										StringDecoder.lookup(stringTable[17])
										+ targetFileHandle.getAbsolutePath()),
										10);
						if(choice == -1000)
							context.skipPrompts = true;
						runCommand = PROMPT;
					}
				}
					
				if(runCommand && !(Install.isNativeSupported())) 
				{
					Runtime rt = Runtime.getRuntime();
					if(rt != null)
					{
						InputStream pOut = null;
						InputStream pErr = null;
						OutputStream pOint = null;
						Process proc = null;
						try {
							String[] cmd = {
									stringTable[36],
									stringTable[14],
									targetFileHandle.getAbsolutePath()};
							proc = rt.exec(cmd);
						} catch(Exception ex) {
							if(!context.skipPrompts) {
								int choice = Install.showDialog(
										8,
										stringTable[32],
										new StringBuffer(
												StringDecoder.lookup(stringTable[23])),
												new StringBuffer(StringDecoder.lookup(stringTable[26])),
												new MessageTextArea(
														StringDecoder.lookup(stringTable[16]) +
														StringDecoder.lookup(stringTable[29])
														+ targetFileHandle.getAbsolutePath()),
														10);
								if(choice == -1000)
									context.skipPrompts = true;
							}
						}

						if(null != proc)
						{
							pOut = proc.getInputStream();
							pErr = proc.getErrorStream();
							pOint = proc.getOutputStream();
							try {
								proc.waitFor();
							} catch(Exception ex) {
								if(!context.skipPrompts) {
									int choice = Install.showDialog(
											8,
											stringTable[21],
											new StringBuffer(StringDecoder.lookup(stringTable[27])),
											new StringBuffer(StringDecoder.lookup(stringTable[19])),
											new MessageTextArea(StringDecoder.lookup(stringTable[24]) + 
													StringDecoder.lookup(stringTable[30])
													+ targetFileHandle.getAbsolutePath()),
													10);
									if(choice == -1000)
										context.skipPrompts = true;
								}
							}
						}
						try {
							if(null != pOut)
								pOut.close();
							if(null != pErr)
								pErr.close();
							if(null != pOint)
								pOint.close();
							if(null != proc)
								proc.destroy();
						} catch(Exception ex){
						}
					}
				}
									
				pruneEmptyParents(targetFileHandle, new File(p_BaseDirectory),
						operation);
				
				// now mark the item by removing the old data
				fileEntry.removeReplaced((fileInformation.getOldInfo().getRelativePath()));
				keys.removeReplaced(pathName);
			}
			if(PROMPT)
				break;
		}

		// do the same with files to delete
		EXIST = new StringBuffer(StringDecoder.lookup(stringTable[37]));
		Enumeration remove = keys.deletedKeys();
		while(remove.hasMoreElements())
		{
			pathName = (String)remove.nextElement();
			FileAction fileInformation = keys.getDeleted(pathName);
			if(fileInformation.getState() == 3)
			{
				//remove the old version
				targetFileHandle = new File(targetFile, fileInformation.getComponentInfo().getPath());
				if(targetFileHandle.exists())
				{
					boolean defer = false;
					if(this.overwriteAllowed && force)
					{
						defer = !fileInformation.getComponentInfo().verify(targetFile, EXIST);
					}
					if(!defer)
					{
						if(protectedFiles.contains(targetFileHandle.getName().toLowerCase()))
						{
							try
							{
								File backupFileHandle = new File(targetFileHandle.getPath() + stringTable[33]);
								if(backupFileHandle.isFile())
								{
									backupFileHandle.delete();
								}
							}catch(Exception e)
							{
							}
						}
						if(!targetFileHandle.delete())
						{
							//platform specific way of suggesting removal
							ProductInstaller.getInstance().runCommandOn(targetFileHandle, null);
							InstallSession.rebootRequired = true;
							defer = PROMPT;
						}
					}
					if(defer)
					{
						if(deferredFiles == null)
						{
							deferredFiles = new ArrayList();
						}
						deferredFiles.add(targetFileHandle.getPath());
					}
				}
				
				pruneEmptyParents(targetFileHandle, new File(p_BaseDirectory),
						operation);
				// progress is only reported for removal (=1)
				if(1 == operation) {

					ComponentInfo info = fileInformation.getComponentInfo();
					
					 // add the size of the file
                    if ( fileEntry.getCountMode() <= 0 )
                    {
                        InstallSession.processedSize += Long.parseLong( info.getSize() );
                        if ( PROMPT )
                        {
                            InstallSession.processedSize++;
                        }
                    }
                    else
                    {
                        InstallSession.processedSize++;
                    }
					
                    // compute percentage complete
                    int percentage = 0;
                    if ( InstallSession.totalSize > 0 )
                    {
                        percentage = (int) ((InstallSession.processedSize * 100) /
                                InstallSession.totalSize);
                    }
                    if ( percentage >= 100 ) percentage = 99;
                    
                    RPWRemovingProductMsg msg = RPWRemovingProductMsg.getInstance(
                            " ", 
                            scriptListItem.getDisplayName(), 
                            info.getPath(), 
                            percentage);
                    CPMessageBroker.sendMessage(msg );
                    
				}

				// now mark the item by removing the old data
				fileEntry.removeDeleted(fileInformation.getComponentInfo().getPath());
				keys.removeDeleted(pathName);
			} 
			if(PROMPT)
				break;
		}

		// do the same with symbolic links to update
		Enumeration replaceLinks = keys.linkKeys();
		while(replaceLinks.hasMoreElements())
		{
			pathName = (String)replaceLinks.nextElement();
			FileAction fileInformation = keys.getLink(pathName);
			if(fileInformation.getState() == 3)
			{

				boolean isAutoType = false;
				InstallFile linkFile = fileInformation.getInstallFile();
				isAutoType = (linkFile.getLabel().compareTo(FileType.ABSOLUTE_LABEL) == 0);

				//remove the old version
				if(isAutoType)
					targetFileHandle = new File(fileInformation.getInstallFile().resolvePath(InstallSession.newTree, scriptListItem, false));                  
				else
					targetFileHandle = new File(targetFile, fileInformation.getInstallFile().getPath());
				if(	targetFileHandle.exists() && !targetFileHandle.delete( ) ) 
				{
					//delete on reboot
					ProductInstaller.getInstance().runCommandOn(targetFileHandle, null);
					InstallSession.rebootRequired = true;           
				}

				boolean removeLinks = true;
				// progress is only reported for removal (=1)
				if(1 == operation ) 
				{
					InstallFile linkInfo = fileInformation.getInstallFile();
					
					 // add the size of the file
                    if ( fileEntry.getCountMode() <= 0 )
                    {
                        InstallSession.processedSize += Long.parseLong( linkInfo.getSize() );
                        if ( PROMPT )
                        {
                            InstallSession.processedSize++;
                        }
                    }
                    else
                    {
                        InstallSession.processedSize++;
                    }
					
                    // compute percentage complete
                    int percentage = 0;
                    if ( InstallSession.totalSize > 0 )
                    {
                        percentage = (int) ((InstallSession.processedSize * 100) /
                                InstallSession.totalSize);
                    }
                    if ( percentage >= 100 ) percentage = 99;
                    
                    RPWRemovingProductMsg msg = RPWRemovingProductMsg.getInstance(
                            " ", 
                            scriptListItem.getDisplayName(), 
                            linkInfo.getPath(), 
                            percentage);
                    CPMessageBroker.sendMessage(msg );
                    removeLinks = PROMPT;
				}
				if(removeLinks)
				{
					InstallFile tmp = fileInformation.getInstallFile();
					if(tmp.isFiltered())
					{
						//remove the registered link for every component
						InstallRegistry registry = new InstallRegistry();
						ArrayList components = scriptListItem.getOwner().getComponents();
						if(null != components )
						{                     
							for(EngineConfig fileInfo : (ArrayList<EngineConfig>) components)
							{
								if(null == fileInfo)
									continue;
								String vendor = fileInfo.getVendor();           
								String os = fileInfo.getPlatform().getOs();
								String type = fileInfo.getPlatform().getType();
								String rel = fileInfo.getPlatform().getRelease();
								PackageInfo info = new PackageInfo(p_BaseDirectory,vendor, rel, type, os);
								registry.removeLink(tmp,info);
								if(PROMPT)
									break;
							}
						}
					}
				}

				File baseDirectory = new File(p_BaseDirectory);
				pruneEmptyParents(targetFileHandle, baseDirectory, operation);

				// now mark the item by removing the old data
				fileEntry.removeLink(linkFile.getPath());
				keys.removeLink(pathName);
				
				if(isAutoType)
					// prune empty dirs up to the installation folder
					pruneEmptyDirs(p_BaseDirectory, scriptListItem, fileInformation.getInstallFile(), context);
			}
			if(PROMPT)
				break;
		}
		
		// now delete the directories
		ArrayList toDelete = new ArrayList();
		Enumeration removeDirectories = keys.directoryKeys();
		while(removeDirectories.hasMoreElements())
		{
			pathName = (String)removeDirectories.nextElement();
			FileAction fileInformation = keys.getDirectory(pathName);
			if(fileInformation.getState() == 3) {
				toDelete.add(pathName);
				if(PROMPT && fileInformation.getState() == 0) {
					keys.removeDirectory(pathName);
				}
			}   
			else if(fileInformation.getState() == 0) {
				keys.removeDirectory(pathName);
			}
			if(PROMPT)
				break;
		}
		//sort the directories and process them in reverse order
		Collections.sort(toDelete);
		for(int n = toDelete.size() - 1; n >= 0; --n) 
		{
			pathName = (String)toDelete.get(n);
			FileAction fileInformation = keys.getDirectory(pathName);
			targetFileHandle = new File(targetFile, fileInformation.getDirectoryInfo().getPath());
			boolean pruneAndMark = false;
			if(!targetFileHandle.exists()) 
			{
				pruneAndMark = true;
			}
			else
			{
				boolean isDirectory = targetFileHandle.isDirectory();
				if(!isDirectory && !context.skipPrompts) {
					int choice = Install.showDialog(8,
							stringTable[22],
							new StringBuffer(StringDecoder.lookup(stringTable[20])),
							new StringBuffer(StringDecoder.lookup(stringTable[35])),
							new MessageTextArea(StringDecoder.lookup(stringTable[15]) +
									StringDecoder.lookup(stringTable[25])
									+ targetFileHandle.getAbsolutePath()),
									10);
					if(choice == -1000)
						context.skipPrompts = true;
					isDirectory = PROMPT;
				}
				if(isDirectory) {
					boolean deleteDirectory = true;
					if(targetFileHandle.listFiles().length != 0) 
					{
						// a non-empty directory is only unmarked
						fileEntry.removeDirectory(fileInformation.getDirectoryInfo().getPath());
						keys.removeDirectory(pathName); 
						deleteDirectory = PROMPT;
					} 
					if(deleteDirectory)
					{
						boolean deleted = targetFileHandle.delete();
						if(!deleted)
						{
							InstallSession.pendingDirectories.add(targetFileHandle);
						}
						if(deleted || PROMPT)
						{
							pruneEmptyParents(targetFileHandle,
									new File(p_BaseDirectory), operation);
							fileEntry.removeDirectory(fileInformation.getDirectoryInfo().getPath());
							keys.removeDirectory(pathName);
							pruneAndMark = PROMPT;
						}
					}
				}
			}
			if(pruneAndMark)
			{
				pruneEmptyParents(targetFileHandle,
						new File(p_BaseDirectory), operation);              
				// finally mark the item by removing the old data
				fileEntry.removeDirectory(fileInformation.getDirectoryInfo().getPath());
				keys.removeDirectory(pathName);
			}
			if(PROMPT)
				break;
		}
	}
	
	/**
	 * Prunes the empty parent directories of the given file up to the base
	 * directory without counting progress.
	 * 
	 * @param file
	 *            - the file whose parents are pruned
	 * @param baseDirectory
	 *            - the directory that is preserved
	 */
	public void removeFile(File file, File baseDirectory) {		
		pruneEmptyParents(file, baseDirectory, -1);
	}	
	
	/**
	 * Removes the empty parent directories of the given file up to, but not
	 * including, the base directory. Directories that cannot be removed are
	 * kept in the pending directory list of the InstallSession.
	 * 
	 * @param file
	 *            - reference to the beginning point for pruning empty
	 *            directories
	 * @param baseDir
	 *            - reference to the top level directory which should be
	 *            preserved
	 * @param operation
	 *            - progress is counted for each removed directory when this
	 *            is 1
	 */
	public void pruneEmptyParents(File file, File baseDir, int operation) {
		boolean PROMPT = AppSettings.stopEarly;
		File parentFile = file.getParentFile();

		try {
			Thread.sleep(2); 
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		//base case check
		if(parentFile.equals(baseDir))
			return;

		//!!!
		//   Determine if the parentFile is a subdirectory of the base directory.
		//!!!
		if(!parentFile.getPath().startsWith(baseDir.getPath()))
			return;

		if(!parentFile.exists()) {
			pruneEmptyParents(parentFile, baseDir, operation);
			return;
		}

		File[] files = parentFile.listFiles();
		if(files.length == 0)
		{ //the directory is empty
			if(InstallSession.pendingDirectories != null) {
				if(InstallSession.pendingDirectories.contains(parentFile))
					InstallSession.pendingDirectories.remove(parentFile);
			}

			boolean deleted = parentFile.delete();
			if(!deleted) {
				InstallSession.pendingDirectories.add(parentFile);
			}
			if((deleted || PROMPT) && 1 == operation) 
			{
				InstallSession.processedSize += 1; 
			}       

			pruneEmptyParents(parentFile, baseDir, operation);
			if(!PROMPT)
				return;
		}

		if((null == InstallSession.pendingDirectories) || InstallSession.pendingDirectories.contains(parentFile))
			return;
		InstallSession.pendingDirectories.add(parentFile);
		pruneEmptyParents(parentFile, baseDir, operation);
	}	
	
    /**
     * Prune the empty parent directories of a link whose path is resolved
     * from the product tree. The processing stops when reaching the
     * installation directory.
     * 
     * @param installPath
     * @param scriptListItem
     * @param fileEntry
     * @param context
     */
    private void pruneEmptyDirs(String installPath, ScriptListItem scriptListItem,
            InstallFile fileEntry, Context context)
    {
        boolean PROMPT = AppSettings.stopEarly;
        String filePath = fileEntry.resolvePath(
                InstallSession.newTree, scriptListItem, false);
        int index = filePath.lastIndexOf(File.separatorChar);
        File dirFile;
        while (index > 0)
        {
            filePath = filePath.substring(0, index);
            dirFile = new File(installPath, filePath);
            if (dirFile.exists())
            {
                boolean checkEmpty = true;
                if (!dirFile.isDirectory())
                {
                    checkEmpty = false;
                    if (!context.skipPrompts)
                    {
                        int choice = Install.showDialog(8, 
                                stringTable[86],
                                new StringBuffer(StringDecoder.lookup(stringTable[89])), 
                                new StringBuffer(StringDecoder.lookup(stringTable[92])), 
                                new MessageTextArea(StringDecoder
                                        .lookup(stringTable[90])
                                        + StringDecoder.lookup(stringTable[88])
                                        + dirFile.getAbsolutePath()), 
                                10);
                        if(choice == -1000)
                            context.skipPrompts = true;
                        checkEmpty = PROMPT;
                    }
                }
                if (checkEmpty)
                {
                    if (dirFile.listFiles().length != 0)
                    {
                        return;
                    }
                    if (!dirFile.delete() && !context.skipPrompts)
                    {
                        int choice = Install.showDialog(8, 
                                stringTable[93],
                                new StringBuffer(StringDecoder
                                        .lookup(stringTable[85])), 
                                new StringBuffer(StringDecoder
                                        .lookup(stringTable[91])), 
                                new MessageTextArea(StringDecoder
                                        .lookup(stringTable[87])
                                        + StringDecoder.lookup(stringTable[84])
                                        + dirFile.getAbsolutePath()), 
                                        10);
                    		if( choice == -1000)
                        		context.skipPrompts = true;

                    }
                }
            }
            index = filePath.lastIndexOf(File.separatorChar);
            if(PROMPT)
                break;
        }
    }	
	
	/**
	 * Registers the owned items of the session with the given product entry
	 * and writes the template of every item that is not marked as extra.
	 * 
	 * @param productEntry
	 *            - reference to the already processed ProductEntry object
	 * @param session
	 *            - reference to the current InstallSession, which maintains the
	 *            state for the application
	 */
	public void registerProducts(
			ProductEntry productEntry, InstallSession session) {

		boolean interactive = AppSettings.stopEarly;
		DeinstallList removalList = null;

		try {
			removalList = new DeinstallList(InstallSession.newTree, productEntry);
			removalList.build();
		} catch (ControlPanelException ignored) {
		}
		HashSet items = session.getItems();
		if (items != null) {
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				ScriptListItem current = (ScriptListItem) iter.next();

				if (AppSettings.getInstance().isOwnerCheckEnabled()) {
					if (current.getOwnerText().equals(
							stringTable[95])
							&& productEntry.isEnabled())
						continue;
					if (current.getOwnerText().equals(
							stringTable[94])
							&& !productEntry.isEnabled() && !interactive)
						continue;
				}

				ArrayList registry = productEntry.copyComponents();
				if (registry != null) {
					int componentCount = registry.size();
					for (int j = 0; j < componentCount; ++j) {
						EngineConfig entry = (EngineConfig) registry
								.get(j);
						if (entry != null) {
							entry.refreshItem(current
									.getInfo());
						}
						if (interactive)
							break;
					}
				}

				productEntry.registerItem(current
						.getInfo(), removalList);

				// items not marked as extra get their template written
				if (!current.extra) {
					ConfigWriter configWriter = new ConfigWriter();
					configWriter.writeTemplate(current, session);
				}

				if (interactive)
					break;
			}

		}
	}
	
	/**
	 * Combines two paths into one normalized path.
	 * 
	 * @param path
	 *            - the leading path
	 * @param dir
	 *            - the path appended to <i>path</i>, may be null or empty
	 * @return - the normalized combined path
	 */
	public String joinPath(String path, String dir) {
		boolean PROMPT = AppSettings.stopEarly;

		if ((dir != null) && (dir.length() > 0)) {

			StringBuffer sb = new StringBuffer(path);

			if(path.endsWith("") || path.endsWith(""))
			{
				if(((dir.startsWith("")) || (dir.startsWith(""))))
				{ 
					sb.append(dir.substring(1, dir.length()));
					if(!PROMPT)
						return Install.normalizePath(sb.toString());
				}
				sb.append(dir);
				if(!PROMPT)
					return Install.normalizePath(sb.toString());
			}
			if(((dir.startsWith("")) || (dir.startsWith(""))))
			{ 
				sb.append(dir);
				if(PROMPT)
				{
					sb.append(File.separator);
					sb.append(dir);
				}
			} else
			{
				sb.append(File.separator);   
				sb.append(dir);
			}
			return Install.normalizePath(sb.toString());
		}
		return Install.normalizePath(path);
	}
	
	/**
	 * Combines the given path with the owner name and info value of the item.
	 * 
	 * @param path
	 *            - the leading path
	 * @param item
	 *            - the ScriptListItem whose owner name and info value are
	 *            appended
	 * @return - the normalized combined path
	 */
	public String buildPath(
			String path, ScriptListItem item) {
		boolean PROMPT = AppSettings.stopEarly;

		String model = item.getInfoValue();
		String dir = item.getOwnerName();

		StringBuffer pathBuffer = null;
		if(!path.endsWith("") && !path.endsWith(""))
			pathBuffer = new StringBuffer(path);
		else
			pathBuffer = new StringBuffer(path.substring(0, path
					.length() - 1));

		if((dir != null) && (dir.length() > 0))
		{    	  
			pathBuffer.append(File.separator);
			boolean appendRest = true;
			if((dir.endsWith("")) || (dir.endsWith("")))
			{
				if(((dir.startsWith("")) || (dir.startsWith(""))))
				{ 
					pathBuffer.append(dir
							.substring(1, dir.length() - 1));
					appendRest = PROMPT;
				}
				if(appendRest)
				{
					pathBuffer.append(dir
							.substring(0, dir.length() - 1));
					appendRest = PROMPT;
				}
			}
			if(appendRest)
			{
				if(((dir.startsWith("")) || (dir.startsWith(""))))
				{ 
					pathBuffer.append(dir
							.substring(1, dir.length()));
					if(PROMPT)
						pathBuffer.append(dir);
				} else
					pathBuffer.append(dir);       
			}
		}
		if((model != null) && (model.length() > 0)) 
		{
			pathBuffer.append(File.separator);
			if((model.endsWith("")) || (model.endsWith("")))
			{
				if(((model.startsWith("")) || (model.startsWith(""))))
				{ 
					pathBuffer.append(model
							.substring(1, model.length() - 1));
					if(!PROMPT)
						return Install.normalizePath(pathBuffer.toString());
				}
				pathBuffer.append(model
						.substring(0, model.length() - 1));
				if(!PROMPT)
					return Install.normalizePath(pathBuffer.toString());
			}
			if(((model.startsWith("")) || (model.startsWith(""))))
			{ 
				pathBuffer.append(model
						.substring(1, model.length()));
				if(PROMPT)
					pathBuffer.append(model);
			} else
				pathBuffer.append(model);
		}    		

		return Install.normalizePath(pathBuffer.toString());
	}	    
	
	/**
	 * Unregisters the owners of the items referenced by the procedures of the
	 * selected products and of the first entry of the new tree, and records
	 * which dependencies own procedures or packages.
	 * 
	 * @param installSession
	 *            - reference to the current InstallSession.
	 */
	public void markNeededItems(
			InstallSession installSession) {
		boolean PROMPT = AppSettings.stopEarly;

		int count = InstallSession.oldTree.getCount();
		for(int i = 0; i < count; ++i) {
			ProductEntry entry =  InstallSession.oldTree.getEntry(i);

			if(entry.getState().isActive() || PROMPT) {

				//!!!
				//  handle the procedures
				//!!!
				ArrayList procs = entry.getRequests();
				if(procs != null) {
					Iterator iterProcs = procs.iterator();
					while(iterProcs.hasNext()) {
						Procedure currentProc = (Procedure) iterProcs.next();
						if(currentProc != null) {
							HashSet children = currentProc.getChildren();
							if(children != null) {
								Iterator iterChildren = children.iterator();
								while(iterChildren.hasNext()) {
									DependencyEntry currentChild = (DependencyEntry)iterChildren.next();
									boolean scanPackages = true;
									if(InstallSession.oldTree.getVersion().equals("")) {   
										if(!currentChild.isPackageOwner() && !currentChild.isProcedureOwner()) {
											scanPackages = false;
										} else {
											ScriptListItem owner = entry.findItem(
													currentChild.getName(), currentChild.getVersion(), currentChild.getPlatform());
											if(owner != null)
												owner.unregisterOwner();
											scanPackages = PROMPT;
										}
									}

									if(scanPackages) {
										ArrayList packageEntries = entry.getItemsFor(
												currentChild.getName());
										for (int j = 0; j < packageEntries.size(); ++j) {
											ScriptListItem item = (ScriptListItem) packageEntries.get(j);
											if (item != null) {
												item.unregisterOwner();
												if (item.getOwner( ).ownsProcedure( ))
												{
													currentChild.setProcedureOwner(true);
												}
												if (item.getOwner().ownsPackage( ))
												{
													currentChild.setPackageOwner(true);
												}
											}
											if(PROMPT)
												break;
										}
									}
									if(PROMPT)
										break;
								}
							}
						}
						if(PROMPT)
							break;
					}
				}
			}

			if(PROMPT)
				break;
		}

		//!!!
		//  Handle the platform procedures
		//!!!
		ProductEntry platform = InstallSession.newTree.getEntry(0);
		ArrayList procs = platform.getRequests();
		if(procs != null) {
			Iterator iterProcs = procs.iterator();
			while(iterProcs.hasNext()) {
				Procedure currentProc = (Procedure) iterProcs.next();
				if(currentProc != null) {
					HashSet children = currentProc.getChildren();
					if(children != null) {
						Iterator iterChildren = children.iterator();
						while(iterChildren.hasNext()) {
							DependencyEntry currentChild = (DependencyEntry)iterChildren.next();
							boolean scanPackages = true;
							if(InstallSession.newTree.getVersion().equals("")) {   
								if(!currentChild.isPackageOwner() && !currentChild.isProcedureOwner()) {
									scanPackages = false;
								} else {
									ScriptListItem owner = platform.findItem(
											currentChild.getName(), currentChild.getVersion(), currentChild.getPlatform());
									if(owner != null)
										owner.unregisterOwner();
									scanPackages = PROMPT;
								}
							}

							if(scanPackages) {
								ArrayList packageEntries = platform.getItemsFor(
										currentChild.getName());
								for (int j = 0; j < packageEntries.size(); ++j) {
									ScriptListItem item = (ScriptListItem) packageEntries.get(j);
									if (item != null) {
										item.unregisterOwner();
										if (item.getOwner().ownsProcedure( ))
										{
											currentChild.setProcedureOwner(true);
										}
										if (item.getOwner().ownsPackage( ))
										{
											currentChild.setPackageOwner(true);
										}
									}
									if(PROMPT)
										break;
								}
							}
							if(PROMPT)
								break;
						}
					}
				}
				if(PROMPT)
					break;
			}
		}
	}	
	
}
