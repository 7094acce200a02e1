package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTextArea;

/**
 * PackageResolver determines what tagged entities from a package should be
 * installed, retagged, and/or removed as a part of the install or uninstall.
 */
public class PackageResolver
{
    // Class Members
    public static final int NO_CHANGE = 0;
    public static final int ADD_ENTITY = 1;
    public static final int REPLACE_ENTITY = 2;
    public static final int REMOVE_ENTITY = 3;

    /**
     * Indexed by the action constants above, so the order of these strings must match NO_CHANGE
     * through REMOVE_ENTITY.
     */
    public final String m_resolveActions[] = {
        "No Change Action",
        "Add Entity Action",
        "Replace Entity Action",
        "Remove Entity Action" };

    // Private Class members
    private Hashtable m_linkResolveList = null;
    /**
     * Each resolve list is keyed by the entity's path (for links, its link target), so an entry
     * from the installed copy and one from the target package with the same path share one slot,
     * and a later put replaces the earlier tagger.
     */
    private Hashtable m_fileResolveList = null;
    private Hashtable m_scriptResolveList = null;
    private Hashtable m_dirResolveList = null;
    /**
     * Set whenever the resolved state differs from what the installed package records, so the
     * caller knows the package file must be rewritten.
     */
    private boolean shouldOpenPackage = false;

    // Nag Information (-7000 means no answer saved yet)
    public static class NagInfo
    {
        /**
         * Shared across resolvers for one session: once nonag is true, later conflicts reuse the
         * saved answer instead of prompting again.
         */
        public boolean nonag = false;
        public boolean filesSkipped = false;
        /**
         * Last overwrite answer, replayed when nonag is set; -7000 forces a prompt because no
         * answer is stored yet.
         */
        public int nag_overwrite = -7000;
        /**
         * Kept apart from nag_overwrite so the answer to a missing-file prompt is never replayed
         * as an overwrite answer.
         */
        public int nag_missing = -7000;
    }

    /**
     * EntityTagger is a container used by the PackageResolver to mark entities
     * defined by the EngPackage that is to be installed for any necessary action (
     * e.g. addition, replacement, or removal).
     *  
     */
    public class EntityTagger
    {
        // Members
        private int action = REMOVE_ENTITY;
        /**
         * Only one of these four entity fields is set by each constructor; the getter for any
         * other kind returns null.
         */
        private EngPackage.ProdLink link = null;
        private EngPackage.ProdFile file = null;
        private EngPackage.InstallScript script = null;
        private EngPackage.ProdDir directory = null;

        /**
         * EntityTagger Instantiates EntityTagger assigned to
         * the given action on the passed-in link.
         * 	@param link a link for which the EntityTagger is being acquired
         * 	@param action the action to take on the link
         */
        public EntityTagger(EngPackage.ProdLink link, int action)
        {
            this.action = action;
            this.link = link;
        }

        /**
         * EntityTagger Instantiates EntityTagger assigned to
         * remove the passed-in entity.
         * 	@param link a link for which the EntityTagger is being acquired
         */
        public EntityTagger(EngPackage.ProdLink link)
        {
            this(link, REMOVE_ENTITY);
        }

        /**
         * getProdLink Returns the link entry of this EntityTagger.
         * 	@return The prodLink entry
         */
        public EngPackage.ProdLink getProdLink()
        {
            return link;
        }

        /**
         * setProdLink Sets the link entry for this EntityTagger.
         */
        public void setProdLink(EngPackage.ProdLink link)
        {
            this.link = link;
        }

        /**
         * EntityTagger Instantiates EntityTagger assigned to
         * the given action on the passed-in file.
         * 	@param file a file for which the EntityTagger is being acquired
         * 	@param action the action to take on the file
         */
        public EntityTagger(EngPackage.ProdFile file, int action)
        {
            this.action = action;
            this.file = file;
        }

        /**
         * EntityTagger Instantiates EntityTagger assigned to
         * remove the passed-in entity.
         * 	@param file a file for which the EntityTagger is being acquired
         */
        public EntityTagger(EngPackage.ProdFile file)
        {
            this(file, REMOVE_ENTITY);
        }

        /**
         * getProdFile Returns the file entry of this EntityTagger.
         * 	@return The file entry
         */
        public EngPackage.ProdFile getProdFile()
        {
            return file;
        }

        /**
         * setProdFile Sets the file entry for this EntityTagger.
         * 	@param file a file for which the EntityTagger is being set
         */
        public void setProdFile(EngPackage.ProdFile file)
        {
            this.file = file;
        }

        /**
         * EntityTagger Instantiates EntityTagger assigned to the given action on the passed-in script.
         *  @param script a script for which the EntityTagger is being acquired
         *  @param action the action to take on the script
         */
        public EntityTagger(EngPackage.InstallScript script, int action)
        {
            this.action = action;
            this.script = script;
        }

        /**
         * EntityTagger Instantiates EntityTagger assigned to remove the passed-in entity.
         *  @param script a script for which the EntityTagger is being acquired
         */
        public EntityTagger(EngPackage.InstallScript script)
        {
            this(script, REMOVE_ENTITY);
        }

        /**
         * getInstallScript Returns the script entry of this EntityTagger.
         *  @return The script entry
         */
        public EngPackage.InstallScript getInstallScript()
        {
            return script;
        }

        /**
         * setInstallScript Sets the script entry for this EntityTagger.
         * 	@param script a script for which the EntityTagger is being set
         */
        public void setInstallScript(EngPackage.InstallScript script)
        {
            this.script = script;
        }

        /**
         * EntityTagger Instantiates EntityTagger assigned to
         * the given action on the passed-in directory.
         * 	@param directory a dir for which the EntityTagger is being acquired
         * 	@param action the action to take on the dir
         */
        public EntityTagger(EngPackage.ProdDir directory, int action)
        {
            this.action = action;
            this.directory = directory;
        }

        /**
         * EntityTagger Instantiates EntityTagger assigned to
         * remove the passed-in entity.
         * 	@param dir a dir for which the EntityTagger is being acquired
         */
        public EntityTagger(EngPackage.ProdDir dir)
        {
            this(dir, REMOVE_ENTITY);
        }

        /**
         * getProdDir Returns the dir entry of this EntityTagger.
         * 	@return The dir entry
         */
        public EngPackage.ProdDir getProdDir()
        {
            return directory;
        }

        /**
         * setDirectory Sets the dir entry for this EntityTagger.
         * 	@param directory a dir for which the EntityTagger is being set
         */
        public void setDirectory(EngPackage.ProdDir directory)
        {
            this.directory = directory;
        }

        /**
         * getAction Returns the action to be taken on the entity defined
         * by the EntityTagger.
         *     @return The action to take on the entity
         */
        public int getAction()
        {
            return action;
        }

        /**
         * setAction Sets the action to take on the entity of this EntityTagger.
         *
         */
        public void setAction(int action)
        {
            this.action = action;
        }

        /**
         * getActionText Returns a text description of the action being taken on a
         * given EntityTagger (e.g. Add, Replace, Remove).
         *    @return String of the action
         */
        public String getActionText()
        {
            // Guards the array index, because setAction accepts any int.
            if (action < 0 || action >= m_resolveActions.length)
            {
                return new String("Unknown Action (" + action + ")");
            }
            return m_resolveActions[action];
        }
    } // of EntityTagger

    /**
     * constructor
     * Resolves which entities of the target package must be added, replaced
     * or removed, prompting the user where installed entities are in the way.
     */
    public PackageResolver(PackagePtr targetPkgPtr, Release targetRel, String targetDir, NagInfo nag, int mode)
    {
        // Set when an installed file differs but may not be overwritten; it is never read after
        // that.
        boolean preInstallOverwrite = false;
        PackagePtr currentPkgPtr = null;
        EngPackage currentCopy = null;

        // Initialize resolve lists
        m_linkResolveList = new Hashtable();
        m_fileResolveList = new Hashtable();
        m_scriptResolveList = new Hashtable();
        m_dirResolveList = new Hashtable();

        //
        // With ADL enabled, a docs package going to a non-ADL target release or
        // a non-docs package going to an ADL target release is a cross-install.
        //
        boolean nonAdlTarget = !targetRel.isADLTargetRelease();
        boolean crossInstall = false;
        // Cross-install only arises with ADL enabled: a docs package going to a non-ADL release,
        // or a non-docs package going to an ADL release.
        if (targetPkgPtr.getPackage().isDocType() && nonAdlTarget && InstallationSessionMgr.getInstance().getADLEnabled())
        	crossInstall = true;
        if (!targetPkgPtr.getPackage().isDocType() && !nonAdlTarget && InstallationSessionMgr.getInstance().getADLEnabled())
        	crossInstall = true;


        // Get current package (if any)
        currentPkgPtr = targetRel.getPackagePtr(targetPkgPtr.getID());
        if (currentPkgPtr != null)
            currentCopy = currentPkgPtr.getPackage();

        // Tag links for removal
        if ((currentCopy != null) && (currentCopy.getLinkTable() != null))
        {
            for (Enumeration lks = currentCopy.getLinkTable().elements();
                 lks != null && lks.hasMoreElements();
                )
            {
                EngPackage.ProdLink ln = (EngPackage.ProdLink) lks.nextElement();
                // Everything installed now starts as REMOVE_ENTITY; the addition pass below
                // downgrades each entity the target package still ships to NO_CHANGE, ADD or
                // REPLACE, so only dropped entities stay tagged for removal.
                m_linkResolveList.put((String) ln.getLinkTarget(),
                                      new EntityTagger(ln));

                // if doing the package mini-uninstall for the purpose of cross-install, don't nag
                if (0 == mode && crossInstall)
                m_linkResolveList.put((String) ln.getLinkTarget(),
                				      new EntityTagger(ln, NO_CHANGE));


            }
        }

        // Tag files for removal
        if ((currentCopy != null) && (currentCopy.getFileTable() != null))
        {
            for (Enumeration fls = currentCopy.getFileTable().elements();
                 fls != null && fls.hasMoreElements();
                )
            {
                EngPackage.ProdFile fl = (EngPackage.ProdFile) fls.nextElement();
                m_fileResolveList.put((String) fl.getPath(),
                                      new EntityTagger(fl));

                // if doing the package mini-uninstall for the purpose of cross-install, don't nag
                if (0 == mode && crossInstall)
                m_fileResolveList.put((String) fl.getPath(),
                				      new EntityTagger(fl, NO_CHANGE));

            }
        }

        // Tag scripts for removal
        if (currentCopy != null)
        {
            for (int i = 0; i < currentCopy.getScriptCount(); i++)
            {
                EngPackage.InstallScript ln = currentCopy.getScript(i);
                m_scriptResolveList.put((String) ln.getPath(),
                                     new EntityTagger(ln));


                // if doing the package mini-uninstall for the purpose of cross-install, don't nag
                if (0 == mode && crossInstall)
                m_scriptResolveList.put((String) ln.getPath(),
						             new EntityTagger(ln, NO_CHANGE));


            }
        }

        // Tag dirs for removal
        if ((currentCopy != null) && (currentCopy.getDirTable() != null))
        {
            for (Enumeration dirs = currentCopy.getDirTable().elements();
                 dirs != null && dirs.hasMoreElements();
                )
            {
                EngPackage.ProdDir dir = (EngPackage.ProdDir) dirs.nextElement();
                m_dirResolveList.put((String) dir.getPath(),
                                     new EntityTagger(dir));

                // if doing the package mini-uninstall for the purpose of cross-install, don't nag
                if (0 == mode && crossInstall)
                m_dirResolveList.put((String) dir.getPath(),
						             new EntityTagger(dir, NO_CHANGE));

            }
        }

        // if we're trying to do cross-install, we've finished tagging for removal, we can quit now
        if (crossInstall)
		return;


        // Tag links for addition/replacement
        Hashtable lnks = targetPkgPtr.getLinkTable();
        for (Enumeration lks = (lnks == null) ? null : lnks.elements();
             lks != null && lks.hasMoreElements();
            )
        {
            EngPackage.ProdLink lnksrc = (EngPackage.ProdLink) lks.nextElement();

            EntityTagger ln = (EntityTagger) m_linkResolveList.get(lnksrc.getLinkTarget());
            if (ln == null)
            {
                // Target link doesn't exist
                //    Is it blocked by a non-Mentor link or file?
                File targetlink = new File(targetDir,
                                           (String) lnksrc.getLinkTarget());
                // Mode 2 skips the on-disk conflict check and tags the link for addition directly.
                // The check also passes when targetRel.remove(lnksrc) succeeds, since the entity
                // is then taken to belong to another package of the release.
                if ((mode != 2) &&
                    (targetlink.exists()) && (!targetRel.remove(lnksrc)))
                {
                    // A directory in the way cannot be overwritten, so the link gets no tagger at
                    // all and is absent from the list.
                    if (targetlink.isDirectory())
                    {
                        // Prompt user if we should be nice
                        if (!nag.nonag)
                        {
                            String errMsg = "While attempting to create the " +
                                            lnksrc.getLinkTarget() +
                                            " link, a directory by the same name was found.  " +
                                            "The link will NOT be created.";
                            StringBuffer l_errorSummary =
	                        	                            new StringBuffer("Add Link Error");
                            StringBuffer l_error =
	                        	                            new StringBuffer("An error occurred while creating a link.");
                            JTextArea l_details = new JTextArea(errMsg);
                            // A return of -1000 from this dialog turns off later prompts.
                            int button_value = Install.msgout(8,
                                                             "IR0000", l_errorSummary, l_error, l_details);
                            if (button_value == -1000)
                              nag.nonag = true;
                        }
                        continue;
                    }
                    else
				    {
                        // -7000 means unanswered. In the switch, -3000 and -4000 add the entity
                        // and -5000 or any other value skips it; -3000 and -5000 also set nonag so
                        // the answer is reused.
                        int choice = -7000;
                        // Batch mode answers -3000, so every later conflict is overwritten without
                        // a prompt. The file check below also treats noGUI this way; this link
                        // check and the script check do not.
                        if (InstallationSessionMgr.getInstance().isBatchMode())
                        {
                            // Print a message
                            choice = -3000;
                            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(64, "IR0001", "Overwriting " + lnksrc.getLinkTarget()));
                        }
                        else
                        {
	                        // The prompt is skipped only when an answer is saved and nonag is set.
	                        if (nag.nag_overwrite == -7000  || !nag.nonag)
	                        {
	                            String errMsg = "The " +
	                                            lnksrc.getLinkTarget() +
	                                            " link is not a link that the Acme Install program recognizes." +
	                                            "\n\nOk to overwrite?";
	
	                            StringBuffer l_errorSummary = new StringBuffer("Confirm Overwrite");
	                            StringBuffer l_error = new StringBuffer("Link already exists at the Target location.");
	                            JTextArea l_details = new JTextArea(errMsg);
	
	                            choice = Install.msgout(4,
	                                                             "IR0001", l_errorSummary,
	                                                             l_error, l_details);
	                        }
	                        else
	                            choice = nag.nag_overwrite;
                        }

                        // Evaluate nag response
                        switch (choice)
                        {
                            // Intentional fall-through: -3000 adds like -4000 and also stops
                            // further prompts.
                            case -3000:
                                 nag.nonag = true;
                            case -4000:

                                 // Tag link for addition/replacement
                                 m_linkResolveList.put((String) lnksrc.getLinkTarget(), new EntityTagger(lnksrc, ADD_ENTITY));
                                 break;

                            // Intentional fall-through: -5000 skips like the default and also
                            // stops further prompts.
                            case -5000:
                                 nag.nonag = true;
                            default:

                                 // Skip this entity this time
                                 m_linkResolveList.put((String) lnksrc.getLinkTarget(), new EntityTagger(lnksrc, NO_CHANGE));
                                 nag.filesSkipped = true;
                        }

                        // Save nag response for later
                        nag.nag_overwrite = choice;
                    }
                }
                else
                {
                    // Tag link for addition/replacement
                    m_linkResolveList.put((String) lnksrc.getLinkTarget(), new EntityTagger(lnksrc, ADD_ENTITY));
                }
            }
            else
            {
                // Current install link exists
                if (!(ln.getProdLink().getLinkSource().equals(lnksrc.getLinkSource())))
                {
                    // Tag link for replacement
                    m_linkResolveList.put((String) lnksrc.getLinkTarget(), new EntityTagger(lnksrc, REPLACE_ENTITY));

                }
                else
                {
                    // Link with same target exists one with same source.
                    //    If it's not present in the filesystem, we still
                    //    want to add it!
		            if (( !new File (targetDir, lnksrc.getLinkTarget()).exists()) && (0 == mode) )
                    {
                        // Tag link for addition/replacement
                        ln.setAction(REPLACE_ENTITY);
                        ln.setProdLink(lnksrc);
                        // package has changed, rewrite package file to maintain consistency
                        this.shouldOpenPackage = true;
                    }
                    else
                        ln.setAction(NO_CHANGE);

                }
            }
        }

        // Tag files for addition/replacement
        {
          Hashtable fls = targetPkgPtr.getFileTable();
          for (Enumeration flkeys = (fls == null)
                          ? null
                          : fls.elements();
               flkeys != null && flkeys.hasMoreElements();
              )
          {
            EngPackage.ProdFile flsrc = (EngPackage.ProdFile) flkeys.nextElement();
            EntityTagger fl = (EntityTagger) m_fileResolveList.get(flsrc.getPath());
            if (fl == null)
            {
                // Check for file blocking installation
                File targetfile = new File(targetDir,
                                           (String) flsrc.getPath());
                if ((mode != 2) &&
                    (targetfile.exists()) && (!targetRel.remove(flsrc)))
				{
                    if (targetfile.isDirectory())
                    {
                        // Prompt user if we should be nice
                        if (!nag.nonag)
                        {
                            String errMsg = "While attempting to add the " +
                                            flsrc.getPath() +
                                            " file, a directory by the same name was found.  " +
                                            "The file will NOT be added.";
                            StringBuffer l_errorSummary =
	                        	                            new StringBuffer("Add File Error");
                            StringBuffer l_error =
	                        	                            new StringBuffer("An error occurred while trying to create a file.");
                            JTextArea l_details = new JTextArea(errMsg);
                            int button_value = Install.msgout(8,
                                                             "IR0003", l_errorSummary, l_error, l_details);
                            if (button_value == -1000)
                              nag.nonag = true;
                        }
                        // No tagger is made for a file blocked by a directory, so it is neither
                        // added nor removed.
                        continue;
                    }
                    else
				    {
                        int choice = -7000;
                        if (InstallationSessionMgr.getInstance().isBatchMode() || InstallationSessionMgr.getInstance().noGUI())
                        {
                            // Print a message
                            choice = -3000;
                            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(64, "IR0004", "Overwriting " + flsrc.getPath()));
                        }
                        else
                        {
	                        if (nag.nag_overwrite == -7000 || !nag.nonag)
	                        {
	                            String errMsg = "The " +
	                                            flsrc.getPath() +
	                                            " file already exists at the Target location." +
	                                            "\n\nOk to overwrite?";
	
	                            StringBuffer l_errorSummary = new StringBuffer("Confirm Overwrite");
	                            StringBuffer l_error = new StringBuffer("File already exists at the Target location.");
	                            JTextArea l_details = new JTextArea(errMsg);
	
	                            choice = Install.msgout(4,
	                                                             "IR0004", l_errorSummary,
	                                                             l_error, l_details);
	                        }
	                        else
	                        	choice = nag.nag_overwrite;
                        }


					    // Evaluate nag response
                        switch (choice)
					    {
	  					    case -3000:
							    nag.nonag = true;
	  					    case -4000:

						        // Tag file for addition/replacement
						        m_fileResolveList.put((String) flsrc.getPath(), new EntityTagger(flsrc, ADD_ENTITY));
					            // package has changed, rewrite package file to maintain consistency
						        this.shouldOpenPackage = true;
						        break;

					        case -5000:
						        nag.nonag = true;
					        default:

						        // Skip this entity this time
						        m_fileResolveList.put((String) flsrc.getPath(), new EntityTagger(flsrc, NO_CHANGE));
						        nag.filesSkipped = true;
					     }

					    // Save nag response for later
				        nag.nag_overwrite = choice;
                    }
			    }
			    else
			    {
				    // Tag file for addition/replacement
				    m_fileResolveList.put((String) flsrc.getPath(), new EntityTagger(flsrc, ADD_ENTITY));
			        // package has changed, rewrite package file to maintain consistency
				    this.shouldOpenPackage = true;
			    }
            }
            else
            {
                // Equal checksums mean the contents are unchanged; only the presence of the file
                // on disk decides whether it is installed again.
                if (flsrc.getCksum().compareTo(fl.getProdFile().getCksum()) == 0)
                {
                    // If there is no checksum different, check whether the file is missing
                    if ((!(new File(targetDir, flsrc.getPath()).exists())) && (0 == mode) )
                    {
                        //   Tell the user we might be hosed...
                                String msg = "The " + flsrc.getPath() +
                                             " file is supposed to exist at the " +
                                             "Target location.  The Acme Install program will " +
                                             "now attempt to install the file if it exists in the " +
                                             "source.\n";
                                StringBuffer l_errorSummary =
	                                	                            new StringBuffer("Missing File Install Attempt");
                                StringBuffer l_error =
	                                	                            new StringBuffer("A file is supposed to exist but is missing.");
                                JTextArea l_details = new JTextArea(msg);
                                // Unlike scripts, a missing regular file is always reinstalled;
                                // this dialog only informs and its return value is ignored.
                                Install.msgout(1, "IR0005",
                                                             l_errorSummary, l_error, l_details);

                        // Tag file for addition/replacement
                        fl.setAction(ADD_ENTITY);
                        fl.setProdFile(flsrc);
                        // set this manually, because we are forcing a reinstall of this file
                        // package has changed, rewrite package file to maintain consistency
                        this.shouldOpenPackage = true;
                    }
                    else
                    {
                        // An identical file already exists
                        fl.setAction(NO_CHANGE);
                    }
            	}
            	else
            	{
					// The installed entry decides whether the new version may replace it; if not,
					// the old file is kept.
					if (fl.getProdFile().okToOverwrite(flsrc))
            	    {
                    // Tag file for addition/replacement
                    fl.setAction(REPLACE_ENTITY);
                    fl.setProdFile(flsrc);
			      // set this manually, because we are forcing a reinstall of this file
			      // package has changed, rewrite package file to maintain consistency
					this.shouldOpenPackage = true;
            	    }
            		else
            	    {
                    fl.setAction(NO_CHANGE);
                    preInstallOverwrite = true;
            	    }
            	}
            }
          }
        }

        // Tag scripts for addition/replacement
        for (int i = 0; i < targetPkgPtr.getScriptCount(); i++)
        {
            // Is this a pre-install script?
            EngPackage.InstallScript flsrc = targetPkgPtr.getScript(i);
            // Pre-install scripts are not checked for on-disk conflicts and never set
            // shouldOpenPackage, since they are not kept as package content.
            boolean pre_inst = flsrc.getType().compareTo(EngPackage.PRE_INSTALL_SCRIPT_TYPE) == 0;

            EntityTagger fl = (EntityTagger) m_scriptResolveList.get(flsrc.getPath());
            if (fl == null)
            {
                // Check for file blocking installation
                File targetfile = new File(targetDir,
                                           (String) flsrc.getPath());
                if ((mode != 2) &&
                    (targetfile.exists()) && (!pre_inst) &&
                    (!targetRel.remove(flsrc)))
                {
                    // No continue here: the loop body ends right after this if-else, so a blocked
                    // script simply gets no tagger, as for links and files.
                    if (targetfile.isDirectory())
                    {
                        // Prompt user if we should be nice
                        if (!nag.nonag)
                        {
                            String errMsg = "While attempting to add the " + flsrc.getPath() +
                                " file, a directory by the same name was found at the Target location.  " +
                                "The file will NOT be added.";
                            StringBuffer l_errorSummary = new StringBuffer("Add File Error");
                            StringBuffer l_error = new StringBuffer("An error occurred while trying to create a file.");
                            JTextArea l_details = new JTextArea(errMsg);
                            int button_value = Install.msgout(8,
                                                             "IR0006", l_errorSummary, l_error, l_details);
                           if (button_value == -1000)
                              nag.nonag = true;
                        }
                    }
                    else
				    {
                        int choice = -7000;
                        if (InstallationSessionMgr.getInstance().isBatchMode()) {
                        // Print a message
                            choice = -3000;
                            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(64, "IR0007", "Overwriting " + flsrc.getPath()));
                        } else {
                                if (nag.nag_overwrite == -7000 || !nag.nonag)
                                {
                                        String errMsg = "The " +
                                                        flsrc.getPath() +
                                                        " file already exists at the Target location.  " +
                                                        "It is not a file that the Acme Install program recognizes." +
                                                        "\n\nOk to overwrite?";

                                        StringBuffer l_errorSummary = new StringBuffer("Confirm Overwrite");
                                        StringBuffer l_error = new StringBuffer("File already exists at the Target location.");
                                        JTextArea l_details = new JTextArea(errMsg);

                                        choice = Install.msgout(4,
                                                                                 "IR0007", l_errorSummary,
                                                                                 l_error, l_details);
                                }
                                else
                                        choice = nag.nag_overwrite;
                        }

                        // Evaluate nag response
                        switch (choice)
                        {
                            case -3000:
	                            nag.nonag = true;
                            case -4000:

	                             // Tag file for addition/replacement
    	                         m_scriptResolveList.put((String) flsrc.getPath(),
        	                                                new EntityTagger(flsrc, ADD_ENTITY));
                                 // package has changed, rewrite package file to maintain consistency
             	                 this.shouldOpenPackage = true;
                                 break;

	                        case -5000:
    	                         nag.nonag = true;
        	                default:

            	                 // Skip this entity this time
                	             m_scriptResolveList.put((String) flsrc.getPath(),
                        	                                new EntityTagger(flsrc, NO_CHANGE));
                                 nag.filesSkipped = true;
                        }

                        // Save nag response for later
                        nag.nag_overwrite = choice;
                    }
                }
                else
                {
		    // Tag file for addition
		    m_scriptResolveList.put((String) flsrc.getPath(),
					    new EntityTagger(flsrc, ADD_ENTITY));
		    // package has changed, rewrite package file to maintain consistency
		    if (!pre_inst) // unless it's a pre-install script,
			this.shouldOpenPackage = true;
                }
            }
            else
            {
                if (flsrc.getCksum().compareTo(fl.getInstallScript().getCksum()) == 0)
                {
                    // If there is no checksum different, check whether the file is missing
                    if ((!(new File(targetDir, flsrc.getPath()).exists())) && (!pre_inst) && (0 == mode) )
                    {
                        //   Tell the user we might be hosed...
                        int button_value = -7000;
                        if (nag.nag_missing == -7000 || !nag.nonag)
                        {
                                String msg = "The " + flsrc.getPath() +
                                             " file is supposed to exist at the Target location.  " +
                                             "The Acme Install program can attempt to install " +
                                             "the file but it may not exist in the archive." +
                                             "\n\nDo you want the Acme Install program to attempt " +
                                             "to install the missing file?";
                                StringBuffer l_errorSummary =
	                                	                            new StringBuffer("Confirm Install Attempt");
                                StringBuffer l_error =
	                                	                            new StringBuffer("A file is supposed to exist but is missing.");
                                JTextArea l_details = new JTextArea(msg);
                                button_value = Install.msgout(4,
                                                             "IR0008", l_errorSummary, l_error, l_details);
                        }
                        else
                                button_value = nag.nag_missing;

                        // Evaluate nag response
                        switch (button_value)
                        {
                          case -3000:
                               nag.nonag = true;
                          case -4000:
                               // Tag file for addition/replacement
                               fl.setAction(ADD_ENTITY);
                               fl.setInstallScript(flsrc);
                               // set this manually, because we are forcing a reinstall of this file
                               // package has changed, rewrite package file to maintain consistency
                               this.shouldOpenPackage = true;
                               break;

                          case -5000:
                               nag.nonag = true;
                          default:
                               fl.setAction(NO_CHANGE);
                               nag.filesSkipped = true;
                        }

                        // Save nag response for later
                        nag.nag_missing = button_value;
                    }
                    else
                    {
                        // An identical file already exists
                        fl.setAction(NO_CHANGE);
                    }
            	}
            	else
            	{
		    // If script is replaceable
		    if (fl.getInstallScript().okToOverwrite(flsrc))
		    {
                        // Tag file for addition/replacement
                        fl.setAction(REPLACE_ENTITY);
                        fl.setInstallScript(flsrc);
			// set this manually, because we are forcing a reinstall of this file
			// package has changed, rewrite package file to maintain consistency
			if (!pre_inst) // unless it's a pre-install script,
				this.shouldOpenPackage = true;
		    }
		    else
                    {
			fl.setAction(NO_CHANGE);
                    }
		}
            }
        }

        // Tag dirs for addition/replacement
        {
          Hashtable dirs = targetPkgPtr.getDirTable();
          for (Enumeration dirkeys = (dirs == null)
                          ? null
                          : dirs.elements();
               dirkeys != null && dirkeys.hasMoreElements();
              )
          {
            EngPackage.ProdDir dir = (EngPackage.ProdDir) dirkeys.nextElement();
            EntityTagger eDir = (EntityTagger) m_dirResolveList.get(dir.getPath());
            if (eDir == null)
            {
                // Add the directory
                m_dirResolveList.put(dir.getPath(), new EntityTagger(dir,
                                     ADD_ENTITY));
            }
            else
            {
                // Check to see if there was a file blocking this directory
                File checkFile = new File(targetDir, eDir.getProdDir().getPath());
                // A recorded directory that exists on disk is left as is. Only when the path is
                // not a directory is the blocking-file message shown; when the path is missing,
                // the directory is added again.
                if (checkFile.exists())
                {
                    // Tell the user that something is hosed
                    String msg = "";
                    StringBuffer l_errorSummary = null;
                    StringBuffer l_error = null;
                    // Nonzero modes are reported as removals and mode 0 as an install; only the
                    // message text differs, and the tag is NO_CHANGE either way.
                    if (0 != mode)
                    {
                      l_errorSummary = new StringBuffer("Remove Directory Error");
                      l_error = new StringBuffer("Error removing directory.");
                      msg = "While attempting to remove the " +
                            eDir.getProdDir().getPath() +
                            " directory, a file by the same name was found." +
                            "  The file found will NOT be removed.";
                    }
                    else
                    {
                      l_errorSummary = new StringBuffer("Add Directory Error");
                      l_error = new StringBuffer("Error creating directory.");
                      msg = "While attempting to create the " +
                            eDir.getProdDir().getPath() +
                            " directory, a file by the same name was found." +
                            "  The directory will NOT be created.";
                    }
                    if (!checkFile.isDirectory() && !nag.nonag)
                    {
                        StringBuffer l_error2 = l_error;
                        JTextArea l_details = new JTextArea(msg);
                        int button_value = Install.msgout(8,
                                                 "IR0009", l_errorSummary, l_error2, l_details);
                        if (button_value == -1000)
                              nag.nonag = true;
                    }
                    eDir.setAction(NO_CHANGE);
                }
                else
                {
                    // Tag as add entity
                    eDir.setAction(ADD_ENTITY);
                }
            }
          }
        }
    }

    /**
     * getLinkEntry
     * Returns the <code>EntityTagger</code> entry from the resolvelist
     * for the passed-in link.
     * 	@param link entity name which has an <code>EntityTagger</code> for which is being retrieved
     * 	@return <code>EntityTagger</code> for the link
     */
    public EntityTagger getLinkEntry(String link)
    {
        return (EntityTagger) m_linkResolveList.get(link);
    }

    /**
     * removeLinkEntry
     * Removes the <code>EntityTagger</code> entry from the resolvelist for
     * the passed-in link.
     * 	@param link entity name which has an <code>EntityTagger</code> is being removed
     */
    public void removeLinkEntry(String link)
    {
        m_linkResolveList.remove(link);
    }

    /**
     * getLinkKeys
     * Returns the hashtable keys for the internal <code>EntityResolveList</code> so
     * that other entities can enumerate through entries in the list.
     * 	@return <code>Enumeration</code> of the keys
     */
    public Enumeration getLinkKeys()
    {
        return m_linkResolveList.keys();
    }
    
    /**
     * Values come from toString of each link; this list and the other get...List methods follow
     * Hashtable order, not any sorted order.
     */
    public ArrayList getLinkList()
    {
    	ArrayList linkList = new ArrayList();
    	Enumeration linkKeys = m_linkResolveList.keys();
    	while ( linkKeys.hasMoreElements() )
    	{
    		linkList.add( getLinkEntry((String)linkKeys.nextElement()).getProdLink().toString());	
    	}
    	
    	return linkList;
    }

    /**
     * getFileEntry
     * Returns the <code>EntityTagger</code> entry from the resolve list for the
     * passed-in file.
     * 	@param file name which has an <code>EntityTagger</code> film which is being retrieved
     * 	@return <code>EntityTagger</code> for the file
     */
    public EntityTagger getFileEntry(String file)
    {
        return (EntityTagger) m_fileResolveList.get(file);
    }

    /**
     * removeFileEntry
     * Removes the <code>EntityTagger</code> entry from the resolvelist for
     * the passed-in file.
     * 	@param file entity name which has an <code>EntityTagger</code> is being removed
     */
    public void removeFileEntry(String file)
    {
        m_fileResolveList.remove(file);
    }

    /**
     * getFileKeys
     * Returns the hashtable keys for the internal <code>EntityResolveList</code> so
     * that other entities can enumerate through entries in the list.
     * 	@return <code>Enumeration</code> of the keys
     */
    public Enumeration getFileKeys()
    {
        return m_fileResolveList.keys();
    }
    
    public ArrayList getFileList()
    {
    	ArrayList fileList = new ArrayList();
    	Enumeration fileKeys = m_fileResolveList.keys();
    	while ( fileKeys.hasMoreElements() )
    	{
    		fileList.add( getFileEntry((String)fileKeys.nextElement()).getProdFile().getPath() );	
    	}
    	
    	return fileList;
    }

    /**
     * getScriptEntry
     * Returns the <code>EntityTagger</code> entry from the resolve list for the
     * passed-in file.
     * 	@param file name which has an <code>EntityTagger</code> film which is being retrieved
     * 	@return <code>EntityTagger</code> for the file
     */
    public EntityTagger getScriptEntry(String file)
    {
        return (EntityTagger) m_scriptResolveList.get(file);
    }

    /**
     * removeScriptEntry
     * Removes the <code>EntityTagger</code> entry from the resolvelist for
     * the passed-in file.
     * 	@param file entity name which has an <code>EntityTagger</code> is being removed
     */
    public void removeScriptEntry(String file)
    {
        m_scriptResolveList.remove(file);
    }

    /**
     * getScriptKeys
     * Returns the hashtable keys for the internal <code>EntityResolveList</code> so
     * that other entities can enumerate through entries in the list.
     * 	@return <code>Enumeration</code> of the keys
     */
    public Enumeration getScriptKeys()
    {
        return m_scriptResolveList.keys();
    }
    
    public ArrayList getScriptList()
    {
    	ArrayList scriptList = new ArrayList();
    	Enumeration scriptKeys = m_scriptResolveList.keys();
    	while ( scriptKeys.hasMoreElements() )
    	{
    		scriptList.add( getScriptEntry((String)scriptKeys.nextElement()).getInstallScript().getPath());	
    	}
    	
    	return scriptList;
    }


    /**
     * getDirEntry
     * Returns the <code>EntityTagger</code> entry from the resolvelist for
     * the passed-in link.
     * 	@param directory entity name which has an <code>EntityTagger</code>
     * for which is being retrieved
     * 	@return <code>EntityTagger</code> for the directory
     */
    public EntityTagger getDirEntry(String directory)
    {
        return (EntityTagger) m_dirResolveList.get(directory);
    }

    /**
     * removeDirEntry
     * Removes the <code>EntityTagger</code> entry from the resolvelist for
     * the passed-in directory.
     * 	@param directory entity name which has an <code>EntityTagger</code>
     * is being removed
     */
    public void removeDirEntry(String directory)
    {
        m_dirResolveList.remove(directory);
    }

    /**
     * getDirKeys
     * Returns the hashtable keys for the internal <code>EntityResolveList</code> so
     * that other entities can enumerate through entries in the list.
     * 	@return <code>Enumeration</code> of the keys
     */
    public Enumeration getDirKeys()
    {
        return m_dirResolveList.keys();
    }

    /**
     * getSortedDirKeys
     * Returns the hashtable keys for the internal
     * <code>EntityResolveList</code> sorted by length, then by name.
     * 	@return <code>ArrayList</code> of Sorted keys
     */
     public ArrayList getSortedDirKeys() 
     {
        ArrayList keyList = new ArrayList();

        Enumeration dirkeys = m_dirResolveList.keys();
        while (dirkeys.hasMoreElements())
        keyList.add((String)dirkeys.nextElement());

        // Shorter paths sort first, so a parent directory always comes before its children;
        // reverse this list when removing. Example: "a" (1), "a/b" (3), "a/bc" (4).
        Collections.sort(keyList, new LengthComparator());
        return keyList;
    }
    
    class LengthComparator implements Comparator<String> {
        public int compare (String s1, String s2) {
                int ret = s1.length() - s2.length();
                if (ret != 0){
                	return ret;
                }else {
                	// Equal lengths fall back to a case-insensitive compare so the order is fixed;
                	// paths that differ only in case tie.
                	return s1.compareToIgnoreCase(s2);
                }
        }
    }
    
    public ArrayList getDirList()
    {
    	ArrayList dirList = new ArrayList();
    	Enumeration dirKeys = m_dirResolveList.keys();
    	while ( dirKeys.hasMoreElements() )
    	{
    		dirList.add( getDirEntry((String)dirKeys.nextElement()).getProdDir().getPath() );	
    	}
    	
    	return dirList;
    }
    /**
     * shouldOpenPackage
     * tells if the package file needs to be rewritten or not
     * 	@return boolean
     */
	public boolean shouldOpenPackage()
	{
		return this.shouldOpenPackage;
	}

} // of PackageResolver
