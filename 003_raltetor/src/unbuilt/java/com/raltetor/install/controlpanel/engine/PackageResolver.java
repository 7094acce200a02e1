package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.InstallScript;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdDir;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdFile;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdLink;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTextArea;

/**
 * Compares an installed package with the new release and tags each link, file, script and directory
 * with a resolve action.
 */
public class PackageResolver {
	// resolve actions: no change, add an entity, replace an entity and remove an entity
	public static final int NO_CHANGE = 0;
	public static final int ADD_ENTITY = 1;
	public static final int REPLACE_ENTITY = 2;
	public static final int REMOVE_ENTITY = 3;

	// display text for each resolve action
	public final String[] m_resolveActions = { "No Change Action", "Add Entity Action", "Replace Entity Action", "Remove Entity Action" };

	// hashtable of links
	private Hashtable m_linkResolveList;

	// hashtable of files
	private Hashtable m_fileResolveList;

	// hashtable of scripts
	private Hashtable m_scriptResolveList;

	// hashtable of directories
	private Hashtable m_dirResolveList;

	// true if entities have to be taken from the package
	private boolean shouldOpenPackage;

	/**
	 * Prompt state shared across resolvers. nonag suppresses further dialogs. nag_overwrite and
	 * nag_missing hold the last answer to each kind of prompt, with -7000 meaning no answer yet.
	 * filesSkipped records that at least one entity was left unchanged on request.
	 */
	public static class NagInfo {
		public boolean nonag;
		public boolean filesSkipped;
		public int nag_overwrite;
		public int nag_missing;

		public NagInfo() {
			nonag = false;
			filesSkipped = false;
			// -7000 marks "no answer recorded yet".
			nag_overwrite = -7000;
			nag_missing = -7000;
		}
	}

	/**
	 * Pairs a package entity with its resolve action.
	 */
	public class EntityTagger {
		private int action;
		private ProdLink link;
		private ProdFile file;
		private InstallScript script;
		private ProdDir directory;

		/**
		 * Constructor for EntityTagger. Assigns the link to the parameter value.
		 * 
		 * @param link
		 *            ProdLink object
		 * @param action
		 *            Integer
		 */
		public EntityTagger(ProdLink link, int action) {
			// The first two assignments are overwritten at once by the parameters, so the
			// resulting action is always the one passed in.
			this.action = PackageResolver.REMOVE_ENTITY;
			this.link = null;
			this.action = action;
			this.link = link;
		}

		/**
		 * Constructor for EntityTagger. Calls the first constructor with the remove_entity action
		 * set
		 * 
		 * @param link
		 *            ProdLink object
		 */
		public EntityTagger(ProdLink link) {
			this(link, PackageResolver.REMOVE_ENTITY);
		}

		/**
		 * Gets the link the resolver is to use
		 * 
		 * @return ProdLink object
		 */
		public ProdLink getProdLink() {
			return this.link;
		}

		/**
		 * Sets the link the resolver is to use
		 * 
		 * @param link
		 *            ProdLink object
		 */
		public void setProdLink(ProdLink link) {
			this.link = link;
		}

		/**
		 * Constructor for EntityTagger. Assigns the file to the parameter value.
		 * 
		 * @param file
		 *            ProdFile object
		 * @param action
		 *            Integer
		 */
		public EntityTagger(ProdFile file, int action) {
			this.file = null;
			this.action = 3;
			this.action = action;
			this.file = file;
		}

		/**
		 * Constructor for EntityTagger. Calls the first constructor with remove_entity action set
		 * 
		 * @param file
		 *            ProdFile object
		 */
		public EntityTagger(ProdFile file) {
			this(file, PackageResolver.REMOVE_ENTITY);
		}

		/**
		 * Gets the file the resolver is to use
		 * 
		 * @return ProdFile object
		 */
		public ProdFile getProdFile() {
			return this.file;
		}

		/**
		 * Sets the file the resolver is to use
		 * 
		 * @param pFile
		 *            ProdFile object
		 */
		public void setProdFile(ProdFile pFile) {
			this.file = pFile;
		}

		/**
		 * Constructor for EntityTagger. Assigns the script to the parameter value.
		 * 
		 * @param script
		 *            InstallScript object
		 * @param action
		 *            Integer
		 */
		public EntityTagger(InstallScript script, int action) {
			this.script = null;
			this.action = 3;
			this.action = action;
			this.script = script;
		}

		/**
		 * Constructor for EntityTagger. Calls the first constructor with the remove_entity action
		 * set
		 * 
		 * @param script
		 *            InstallScript object
		 */
		public EntityTagger(InstallScript script) {
			this(script, PackageResolver.REMOVE_ENTITY);
		}

		/**
		 * Gets the script the resolver is to use
		 * 
		 * @return InstallScript object
		 */
		public InstallScript getInstallScript() {
			return this.script;
		}

		/**
		 * Sets the script the resolver is to use
		 * 
		 * @param script
		 *            InstallScript object
		 */
		public void setInstallScript(InstallScript script) {
			this.script = script;
		}

		/**
		 * Constructor for EntityTagger. Assigns the directory to the parameter value.
		 * 
		 * @param directory
		 *            ProdDir object
		 * @param action
		 *            Integer
		 */
		public EntityTagger(ProdDir directory, int action) {
			this.directory = null;
			this.action = 3;
			this.action = action;
			this.directory = directory;
		}

		/**
		 * Constructor for EntityTagger. Calls the first constructor with the remove_entity action
		 * set
		 * 
		 * @param directory
		 *            ProdDir object
		 */
		public EntityTagger(ProdDir directory) {
			this(directory, PackageResolver.REMOVE_ENTITY);
		}

		/**
		 * Gets the directory the resolver is to use
		 * 
		 * @return ProdDir object
		 */
		public ProdDir getProdDir() {
			return this.directory;
		}

		/**
		 * Sets the directory the resolver is to use
		 * 
		 * @param directory
		 *            ProdDir object
		 */
		public void setDirectory(ProdDir directory) {
			this.directory = directory;
		}

		/**
		 * Gets the action value
		 * 
		 * @return Returns the action value
		 */
		public int getAction() {
			return this.action;
		}

		/**
		 * Sets the action value
		 * 
		 * @param action
		 *            Sets the action value
		 */
		public void setAction(int action) {
			this.action = action;
		}

		/**
		 * Gets the string representation of the action
		 * 
		 * @return String representation of the action
		 */
		public String getActionText() {
			// Only values 0 to 3 have a display text. Any other value returns "Unknown Action
			// (n)", for example "Unknown Action (7)".
			if ((this.action >= 0) && (this.action < 4)) {
				return PackageResolver.this.m_resolveActions[this.action];
			} else {
				return new String("Unknown Action (" + this.action + ")");
			}
		}
	}

	/**
	 * Constructor for PackageResolver(). Initializes the resolver.
	 * 
	 * @param oldPackage
	 *            PackagePtr object of the old package
	 * @param newRelease
	 *            Release the old package is resolved against
	 * @param target
	 *            String, name of the target directory
	 * @param nag_info
	 *            NagInfo object
	 * @param mode
	 *            resolve mode; 0 also checks for missing entities, 2 skips the overwrite checks
	 */
	public PackageResolver(PackagePtr oldPackage, Release newRelease, String target, NagInfo nag_info,
			int mode) {
		m_linkResolveList = new Hashtable();
		m_fileResolveList = new Hashtable();
		m_scriptResolveList = new Hashtable();
		m_dirResolveList = new Hashtable();
		// Holds the dialog or batch answer. Its value from one entity can carry over only through
		// the nag_info fields.
		int state = 0;
		PackagePtr newPackage = newRelease.getPackagePtr(oldPackage.getID());
		EngPackage engPackage = null;
		if (newPackage != null) {
			engPackage = newPackage.getPackage();
		}
		if (engPackage != null) {
			Hashtable linkHT = engPackage.getLinkTable();
			if (linkHT != null) {
				Enumeration linkEnum = linkHT.elements();
				if (linkEnum != null) {
					while (linkEnum.hasMoreElements()) {
						ProdLink link = (ProdLink) linkEnum.nextElement();
						m_linkResolveList.put(link.getLinkTarget(), new EntityTagger(link));
					}
				}
			}

			Hashtable fileHT = engPackage.getFileTable();
			if (fileHT != null) {
				Enumeration fileEnum = fileHT.elements();
				if (fileEnum != null) {
					while (fileEnum.hasMoreElements()) {
						ProdFile file = (ProdFile) fileEnum.nextElement();
						m_fileResolveList.put(file.getPath(), new EntityTagger(file));
					}
				}
			}

			// Script paths are used as keys, so two scripts with the same path keep only the last
			// one.
			int numScripts = engPackage.getScriptCount();
			for (int i = 0; i < numScripts; i++) {
				InstallScript script = engPackage.getScript(i);
				m_scriptResolveList.put(script.getPath(), new EntityTagger(script));
			}

			Hashtable dirHT = engPackage.getDirTable();
			if (dirHT != null) {
				Enumeration dirEnum = dirHT.elements();
				if (dirEnum != null) {
					while (dirEnum.hasMoreElements()) {
						ProdDir dir = (ProdDir) dirEnum.nextElement();
						m_dirResolveList.put(dir.getPath(), new EntityTagger(dir));
					}
				}
			}
		}

		Hashtable linkHT = oldPackage.getLinkTable();
		if (linkHT != null) {
			Enumeration linkEnum = linkHT.elements();
			if (linkEnum != null) {
				while (linkEnum.hasMoreElements()) {
					ProdLink link = (ProdLink) linkEnum.nextElement();
					EntityTagger tagger = (EntityTagger) m_linkResolveList.get(link.getLinkTarget());

					if (tagger == null) {
						File testLink = new File(target, link.getLinkTarget());

						// Conflicts are only checked when mode is not 2, the target already exists
						// on disk, and newRelease.remove(link) returns false. In any other case
						// the link is simply added. Because of short-circuit evaluation,
						// newRelease.remove is called only when mode is not 2 and the target
						// exists.
						if ((mode != 2) && (testLink.exists() && !newRelease.remove(link))) {
							if (testLink.isDirectory()) {
								if (!nag_info.nonag) {
									int stategen = Install.msgout(
											8,
											"IR0000",
											new StringBuffer("Add Link Error"),
											new StringBuffer("An error occurred while creating a link."),
											new JTextArea(new StringBuffer().append("While attempting to create the ").append(link.getLinkTarget())
													.append(" link, a directory by the same name was found.  The link will NOT be created.")
													.toString()));
									// A -1000 result from this error dialog turns off further
									// prompts, and the link is left untagged.
									if (stategen == -1000) {
										nag_info.nonag = true;
									}
								}

							} else {
								// In batch mode no dialog is shown. The state is forced to -3000,
								// which overwrites the entity and sets nonag, and the overwrite is
								// only written to the log history.
								if (InstallationSessionMgr.getInstance().isBatchMode()) {
									state = -3000;
									CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(64,
											"IR0001", new StringBuffer().append("Overwriting ").append(link.getLinkTarget()).toString()));
								} else {
									// A stored answer is reused only once nonag is set and an
									// answer has already been recorded. -7000 is the "nothing
									// recorded" value set by NagInfo.
									if ((nag_info.nag_overwrite != -7000) && nag_info.nonag) {
										state = nag_info.nag_overwrite;
									} else {
										state = Install.msgout(4, "IR0001", new StringBuffer("Confirm Overwrite"),
												new StringBuffer("Link already exists at the Target location."),
												new JTextArea(new StringBuffer().append("The ").append(link.getLinkTarget())
														.append(" link is not a link that the Mentor Graphics Install program recognizes.\n\nOk to overwrite?")
														.toString()));
									}
								}
								// -4000 and -3000 accept, everything else skips; -3000 and -5000 also stop further prompts
								switch (state) {
								case -5000:
									nag_info.nonag = true;

								default:
									m_linkResolveList.put(link.getLinkTarget(), new EntityTagger(link, NO_CHANGE));
									nag_info.filesSkipped = true;
									break;

								case -3000:
									nag_info.nonag = true;

								case -4000:
									m_linkResolveList.put(link.getLinkTarget(), new EntityTagger(link, ADD_ENTITY));
									break;
								}

								// The answer is stored so that, once nonag is set, later overwrite
								// conflicts reuse it without prompting. For example, a -3000
								// answer here turns every later overwrite into ADD_ENTITY.
								// Missing-entity answers are kept separately, in nag_missing.
								nag_info.nag_overwrite = state;
							}
						} else {
							m_linkResolveList.put(link.getLinkTarget(), new EntityTagger(link, ADD_ENTITY));
						}
					} else {
						String linksrc = tagger.getProdLink().getLinkSource();
						// The link exists in both packages, and a different link source means it
						// must be replaced. The existing tagger in the map is swapped for a new
						// one built from the new package's link.
						if (!linksrc.equals(link.getLinkSource())) {
							m_linkResolveList.put(link.getLinkTarget(), new EntityTagger(link, REPLACE_ENTITY));
						} else if ((new File(target, link.getLinkTarget()).exists() == false)
								&& (0 == mode)) {
							if ((nag_info.nag_missing != -7000) && nag_info.nonag) {
								state = nag_info.nag_missing;
							} else {
								state = Install.msgout(
										4,
										"IR0002",
										new StringBuffer("Confirm Install Attempt"),
										new StringBuffer("A link is supposed to exist but is missing."),
										new JTextArea(new StringBuffer().append("The ").append(link.getLinkTarget())
												.append(" link is supposed to exist at the Target location."
														+ "  Do you want the Mentor Graphics Install program to attempt to install it?")
												.toString()));
							}

							switch (state) {
							case -5000:
								nag_info.nonag = true;

							default:
								tagger.setAction(NO_CHANGE);
								nag_info.filesSkipped = true;
								break;

							case -3000:
								nag_info.nonag = true;

							case -4000:
								tagger.setAction(ADD_ENTITY);
								// The tagger's entity is switched to the new package's object, so
								// the add uses the new data.
								tagger.setProdLink(link);
								// Adding a missing link needs data from the package, so
								// shouldOpenPackage is set. Links added through other paths leave
								// the flag untouched.
								shouldOpenPackage = true;
								break;
							}

							nag_info.nag_missing = state;
						} else {
							tagger.setAction(NO_CHANGE);
						}
					}
				}
			}
		}

		Hashtable fileHT = oldPackage.getFileTable();

		if (fileHT != null) {
			Enumeration fileEnum = fileHT.elements();
			if (fileEnum != null) {
				while (fileEnum.hasMoreElements()) {
					ProdFile file = (ProdFile) fileEnum.nextElement();
					EntityTagger tagger = (EntityTagger) m_fileResolveList.get(file.getPath());
					if (tagger == null) {
						File testFile = new File(target, file.getPath());
						if ((mode != 2) && (testFile.exists() && !newRelease.remove(file))) {
							if (testFile.isDirectory()) {
								if (!nag_info.nonag) {
									int stategen = 0;
									stategen = Install.msgout(
											8,
											"IR0003",
											new StringBuffer("Add File Error"),
											new StringBuffer("An error occurred while trying to create a file."),
											new JTextArea(new StringBuffer().append("While attempting to add the ").append(file.getPath())
													.append(" file, a directory by the same name was found.  The file will NOT be added.")
													.toString()));
									if (stategen == -1000) {
										nag_info.nonag = true;
									}
								}
							} else {
								if (InstallationSessionMgr.getInstance().isBatchMode()) {
									state = -3000;
									CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(64,
											"IR0004", new StringBuffer().append("Overwriting ").append(file.getPath()).toString()));
								} else {
									if ((nag_info.nag_overwrite != -7000) && nag_info.nonag) {
										state = nag_info.nag_overwrite;
									} else {
										state = Install.msgout(4, "IR0004", new StringBuffer("Confirm Overwrite"),
												new StringBuffer("File already exists at the Target location."),
												new JTextArea(new StringBuffer().append("The ").append(file.getPath())
														.append(" file already exists at the Target location.\n\nOk to overwrite?")
														.toString()));
									}
								}

								switch (state) {
								case -5000:
									nag_info.nonag = true;

								default:
									m_fileResolveList.put(file.getPath(), new EntityTagger(file, NO_CHANGE));
									nag_info.filesSkipped = true;
									break;

								case -3000:
									nag_info.nonag = true;

								case -4000:
									m_fileResolveList.put(file.getPath(), new EntityTagger(file, ADD_ENTITY));
									shouldOpenPackage = true;
									break;
								}

								nag_info.nag_overwrite = state;
							}
						} else {
							m_fileResolveList.put(file.getPath(), new EntityTagger(file, ADD_ENTITY));
							shouldOpenPackage = true;
						}
					} else {
						// The tagger holds the new package's file, which has been resolved against
						// the old one.
						String orgCksum = tagger.getProdFile().getCksum();
						String newCksum = file.getCksum();
						// The new and old checksums are compared as strings. If they are equal,
						// the file is unchanged apart from possibly being missing on disk. If they
						// differ, the file is tagged REPLACE_ENTITY.
						if (newCksum.compareTo(orgCksum) == 0) {
							if ((new File(target, file.getPath()).exists() == false) && (0 == mode)) {
								if ((nag_info.nag_missing != -7000) && nag_info.nonag) {
									state = nag_info.nag_missing;
								} else {
									state = Install.msgout(
											4,
											"IR0005",
											new StringBuffer("Confirm Install Attempt"),
											new StringBuffer("A file is supposed to exist but is missing."),
											new JTextArea(new StringBuffer().append("The ").append(file.getPath())
													.append(" file is supposed to exist at the Target location."
															+ "  The Mentor Graphics Install program can attempt to install the file but it may not exist in the archive.\n\n"
															+ "Do you want the Mentor Graphics Install program to attempt to install the missing file?")
													.toString()));
								}

								switch (state) {
								case -5000:
									nag_info.nonag = true;

								default:
									tagger.setAction(NO_CHANGE);
									nag_info.filesSkipped = true;
									break;

								case -3000:
									nag_info.nonag = true;

								case -4000:
									tagger.setAction(ADD_ENTITY);
									tagger.setProdFile(file);
									shouldOpenPackage = true;
									break;
								}

								nag_info.nag_missing = state;
							} else {
								tagger.setAction(NO_CHANGE);
							}
						} else {
							tagger.setAction(REPLACE_ENTITY);
							tagger.setProdFile(file);
							shouldOpenPackage = true;
						}
					}
				}
			}
		}

		int numScripts = oldPackage.getScriptCount();
		for (int i = 0; i < numScripts; i++) {
			EntityTagger tagger = null;
			boolean preInstall = false;
			InstallScript script = oldPackage.getScript(i);

			// A script is a pre-install script only when its type exactly equals
			// PRE_INSTALL_SCRIPT_TYPE.
			if (script.getType().compareTo(EngPackage.PRE_INSTALL_SCRIPT_TYPE) == 0) {
				preInstall = true;
			}

			tagger = (EntityTagger) m_scriptResolveList.get(script.getPath());
			if (tagger == null) {
				File testFile = new File(target, script.getPath());
				// Pre-install scripts never raise an overwrite prompt. They go straight to
				// ADD_ENTITY, but they do not set shouldOpenPackage.
				if ((mode != 2) && (testFile.exists() && !preInstall && !newRelease.remove(script))) {
					if (testFile.isDirectory()) {
						if (!nag_info.nonag) {
							int stategen = 0;
							stategen = Install.msgout(
									8,
									"IR0006",
									new StringBuffer("Add File Error"),
									new StringBuffer("An error occurred while trying to create a file."),
									new JTextArea(new StringBuffer()
											.append("While attempting to add the ")
											.append(script.getPath())
											.append(" file, a directory by the same name was found at the Target location.  The file will NOT be added.")
											.toString()));
							if (stategen == -1000) {
								nag_info.nonag = true;
							}
						}
					} else {
						if (InstallationSessionMgr.getInstance().isBatchMode()) {
							state = -3000;
							CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(64,
									"IR0007", new StringBuffer().append("Overwriting ").append(script.getPath()).toString()));
						} else {
							if ((nag_info.nag_overwrite != -7000) && nag_info.nonag) {
								state = nag_info.nag_overwrite;
							} else {
								state = Install.msgout(4, "IR0007", new StringBuffer("Confirm Overwrite"),
										new StringBuffer("File already exists at the Target location."),
										new JTextArea(new StringBuffer().append("The ").append(script.getPath())
												.append(" file already exists at the Target location."
														+ "  It is not a file that the Mentor Graphics Install program recognizes.\n\nOk to overwrite?")
												.toString()));
							}
						}

						switch (state) {
						case -5000:
							nag_info.nonag = true;

						default:
							m_scriptResolveList.put(script.getPath(), new EntityTagger(script, NO_CHANGE));
							nag_info.filesSkipped = true;
							break;

						case -3000:
							nag_info.nonag = true;

						case -4000:
							m_scriptResolveList.put(script.getPath(), new EntityTagger(script, ADD_ENTITY));
							shouldOpenPackage = true;
							break;
						}
						nag_info.nag_overwrite = state;
					}
				} else {
					m_scriptResolveList.put(script.getPath(), new EntityTagger(script, ADD_ENTITY));
					if (!preInstall) {
						shouldOpenPackage = true;
					}
				}
			} else {
				String orgCksum = tagger.getInstallScript().getCksum();
				String newCksum = script.getCksum();
				if (newCksum.compareTo(orgCksum) == 0) {
					// An unchanged pre-install script is never reported as missing. It is always
					// tagged NO_CHANGE.
					if ((new File(target, script.getPath()).exists() == false) && !preInstall
							&& (0 == mode)) {
						if ((nag_info.nag_missing != -7000) && nag_info.nonag) {
							state = nag_info.nag_missing;
						} else {
							state = Install.msgout(
									4,
									"IR0008",
									new StringBuffer("Confirm Install Attempt"),
									new StringBuffer("A file is supposed to exist but is missing."),
									new JTextArea(new StringBuffer().append("The ").append(script.getPath())
											.append(" file is supposed to exist at the Target location."
													+ "  The Mentor Graphics Install program can attempt to install the file but it may not exist in the archive.\n\n"
													+ "Do you want the Mentor Graphics Install program to attempt to install the missing file?")
											.toString()));
						}

						switch (state) {
						case -5000:
							nag_info.nonag = true;

						default:
							tagger.setAction(NO_CHANGE);
							nag_info.filesSkipped = true;
							break;

						case -3000:
							nag_info.nonag = true;

						case -4000:
							tagger.setAction(ADD_ENTITY);
							tagger.setInstallScript(script);
							shouldOpenPackage = true;
							break;
						}

						nag_info.nag_missing = state;
					} else {
						tagger.setAction(NO_CHANGE);
					}
				} else {
					tagger.setAction(REPLACE_ENTITY);
					tagger.setInstallScript(script);
					if (!preInstall) {
						shouldOpenPackage = true;
					}
				}
			}
		}

		Hashtable dirHT = oldPackage.getDirTable();
		if (dirHT != null) {
			Enumeration dirEnum = dirHT.elements();
			if (dirEnum != null) {
				while (dirEnum.hasMoreElements()) {
					ProdDir dir = (ProdDir) dirEnum.nextElement();
					EntityTagger tagger = (EntityTagger) m_dirResolveList.get(dir.getPath());
					if (tagger == null) {
						// A directory that exists only in the new package is tagged ADD_ENTITY
						// without checking whether it is already on disk.
						m_dirResolveList.put(dir.getPath(), new EntityTagger(dir, ADD_ENTITY));
					} else {
						// The path is taken from the tagger's own directory, but the lookup key
						// makes it match dir.getPath().
						File testdir = new File(target, tagger.getProdDir().getPath());
						if (!testdir.exists()) {
							tagger.setAction(ADD_ENTITY);
						} else {
							tagger.setAction(NO_CHANGE);
							// A directory that exists as a plain file stays NO_CHANGE. The user is
							// only told about it, with wording that depends on whether mode is 0.
							if (!testdir.isDirectory()) {
								if (!nag_info.nonag) {
									// -2000 is only an initial value. Both branches below
									// overwrite it with the dialog result.
									int stategen = -2000;
									if (mode == 0) {
										stategen = Install.msgout(
												8,
												"IR0009",
												new StringBuffer("Add Directory Error"),
												new StringBuffer("Error creating directory."),
												new JTextArea(new StringBuffer()
														.append("While attempting to create the ")
														.append(tagger.getProdDir().getPath())
														.append(" directory, a file by the same name was found.  The directory will NOT be created.")
														.toString()));
									} else {
										stategen = Install.msgout(
												8,
												"IR0009",
												new StringBuffer("Remove Directory Error"),
												new StringBuffer("Error removing directory."),
												new JTextArea(new StringBuffer()
														.append("While attempting to remove the ")
														.append(tagger.getProdDir().getPath())
														.append(" directory, a file by the same name was found.  The file found will NOT be removed.")
														.toString()));
									}

									if (stategen == -1000) {
										nag_info.nonag = true;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the link entry for the specified link
	 * 
	 * @param dest_path
	 *            Specified link
	 * @return EntityTagger object
	 */
	public EntityTagger getLinkEntry(String dest_path) {
		return (EntityTagger) m_linkResolveList.get(dest_path);
	}

	/**
	 * Removes a link from the list
	 * 
	 * @param dest_path
	 *            String, target of the link
	 */
	public void removeLinkEntry(String dest_path) {
		m_linkResolveList.remove(dest_path);
	}

	/**
	 * Gets the keys in the link list
	 * 
	 * @return Enumeration, keys of the link list
	 */
	public Enumeration getLinkKeys() {
		return m_linkResolveList.keys();
	}

	/**
	 * Gets the list of links
	 * 
	 * @return ArrayList, list of the links
	 */
	public ArrayList getLinkList() {
		ArrayList list = new ArrayList();

		Enumeration link_keys = m_linkResolveList.keys();
		while (link_keys.hasMoreElements()) {
			String key = (String) link_keys.nextElement();
			// The key set and the values come from the same table, so getLinkEntry never returns
			// null here unless the table changes concurrently.
			list.add(getLinkEntry(key).getProdLink().toString());
		}

		return list;
	}

	/**
	 * Gets the file entry for a file
	 * 
	 * @param dest_path
	 *            Path to the file this is called on
	 * @return EntityTagger object
	 */
	public EntityTagger getFileEntry(String dest_path) {
		return (EntityTagger) m_fileResolveList.get(dest_path);
	}

	/**
	 * Removes a file from the list
	 * 
	 * @param dest_path
	 *            Path to the file this is called on
	 */
	public void removeFileEntry(String dest_path) {
		m_fileResolveList.remove(dest_path);
	}

	/**
	 * Gets the keys list of all the files
	 * 
	 * @return Enumeration , keys list of all the files
	 */
	public Enumeration getFileKeys() {
		return m_fileResolveList.keys();
	}

	/**
	 * Gets the list of all the files
	 * 
	 * @return ArrayList, paths of all the files
	 */
	public ArrayList getFileList() {
		ArrayList list = new ArrayList();

		Enumeration file_keys = m_fileResolveList.keys();
		while (file_keys.hasMoreElements()) {
			String key = (String) file_keys.nextElement();
			list.add(getFileEntry(key).getProdFile().getPath());
		}

		return list;
	}

	/**
	 * Gets the file entry for a script
	 * 
	 * @param dest_path
	 *            Specifies the script entry
	 * @return EntityTagger object
	 */
	public EntityTagger getScriptEntry(String dest_path) {
		return (EntityTagger) m_scriptResolveList.get(dest_path);
	}

	/**
	 * Removes a script from the list
	 * 
	 * @param dest_path
	 *            Specifies the script location
	 */
	public void removeScriptEntry(String dest_path) {
		m_scriptResolveList.remove(dest_path);
	}

	/**
	 * Gets the key list of the scripts
	 * 
	 * @return Enumeration, keys list of the scripts
	 */
	public Enumeration getScriptKeys() {
		return m_scriptResolveList.keys();
	}

	/**
	 * Gets the list of the scripts
	 * 
	 * @return ArrayList, paths of the scripts
	 */
	public ArrayList getScriptList() {
		ArrayList list = new ArrayList();

		Enumeration script_keys = m_scriptResolveList.keys();
		while (script_keys.hasMoreElements()) {
			String key = (String) script_keys.nextElement();
			list.add(getScriptEntry(key).getInstallScript().getPath());
		}

		return list;
	}

	/**
	 * Gets the entry for the directory
	 * 
	 * @param dest_path
	 *            Specifies the directory
	 * @return EntityTagger object
	 */
	public EntityTagger getDirEntry(String dest_path) {
		return (EntityTagger) m_dirResolveList.get(dest_path);
	}

	/**
	 * Removes an entry from the list
	 * 
	 * @param dest_path
	 *            Specifies the entry to remove
	 */
	public void removeDirEntry(String dest_path) {
		m_dirResolveList.remove(dest_path);
	}

	/**
	 * Gets the key list of the directories
	 * 
	 * @return Enumeration, key list of the directories
	 */
	public Enumeration getDirKeys() {
		return m_dirResolveList.keys();
	}

	/**
	 * Gets the list of directories
	 * 
	 * @return ArrayList list of directories
	 */
	public ArrayList getDirList() {
		ArrayList list = new ArrayList();

		Enumeration dir_keys = m_dirResolveList.keys();
		while (dir_keys.hasMoreElements()) {
			String key = (String) dir_keys.nextElement();
			list.add(getDirEntry(key).getProdDir().getPath());
		}

		return list;
	}

	/**
	 * Gets the value of the shouldOpenPackage variable.
	 * 
	 * @return True if entities have to be taken from the package
	 */
	public boolean shouldOpenPackage() {
		return shouldOpenPackage;
	}
}
