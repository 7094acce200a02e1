/*
 * Decides what should happen to each link, file, install script and directory of one package when
 * a new package definition is installed over what a release already records. The constructor first
 * loads the installed package's entities from the Release into four hashtables, each tagged
 * REMOVE_ENTITY. It then walks the new PackagePtr's links, files, scripts and directories and
 * retags or replaces those entries as ADD_ENTITY, REPLACE_ENTITY or NO_CHANGE. Along the way it
 * checks the target directory on disk and prompts through Install.msgout where something is in the
 * way or missing. A caller-supplied NagInfo carries remembered answers and flags between prompts
 * and is updated in place. After construction, callers read the outcome through the per-kind get,
 * remove, keys and list methods and through shouldOpenPackage.
 */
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
 * All resolving work happens in the constructor, so every query method sees a fully tagged set of
 * tables as soon as the object exists.
 */
public class PackageResolver {

    /**
     * Action codes stored in EntityTagger; their values double as indexes into m_resolveActions,
     * so they must stay 0 to 3 and in this order.
     */
    public static final int NO_CHANGE = 0;
    public static final int ADD_ENTITY = 1;
    public static final int REPLACE_ENTITY = 2;
    public static final int REMOVE_ENTITY = 3;

    /**
     * Display text for each action code, indexed by the constant's value; getActionText relies on
     * element n describing action n.
     */
    public final String [] m_resolveActions = {
         "No Change Action",
         "Add Entity Action",
         "Replace Entity Action",
         "Remove Entity Action"};

   
    // the hashtables for resolving the links, files and scripts individually
    private Hashtable         m_linkResolveList;
    /**
     * Keys are the entity path (the link target for links), and values are EntityTagger objects,
     * so a later put with the same path replaces the tagger recorded for the installed entity.
     */
    private Hashtable         m_fileResolveList;
    private Hashtable         m_scriptResolveList;
    private Hashtable         m_dirResolveList;
    /**
     * Becomes true when at least one file or non-pre-install script is added or replaced, or a
     * missing link or file is to be reinstalled; directory entries and ordinary link additions
     * never set it.
     */
    private boolean           shouldOpenPackage = false;
    

    /**
     * Pairs one package entity with the action chosen for it; each constructor fills exactly one
     * of the four entity slots and leaves the other three null, so callers must use the getter
     * matching the table the tagger came from.
     */
    public class EntityTagger {

        /**
         * Holds one of the action constants, though setAction accepts any int, which is why
         * getActionText guards its range.
         */
        private int   action;
        
        /**
         * Exactly one of these four references is set per tagger, chosen by which constructor
         * built it.
         */
        private ProdLink  link;
        private ProdFile  file;
        private InstallScript  script;
        private ProdDir   directory;

        /**
         * Clears every slot, then stores the given action and link; the earlier REMOVE_ENTITY
         * assignment is overwritten by resolveAction.
         */
        public EntityTagger(ProdLink prodLink, int resolveAction) 
        {
            action = REMOVE_ENTITY;
            link = null;
            file = null;
            script = null;
            directory = null;
            action = resolveAction;
            link = prodLink;
        }

        /**
         * The one-argument constructors default to REMOVE_ENTITY; they tag entities read from the
         * installed package, so anything the new package never mentions keeps that action.
         */
        public EntityTagger(ProdLink prodLink) 
        {
            this(prodLink, REMOVE_ENTITY);
        }

        public ProdLink getProdLink() { return link; }
        public void setProdLink(ProdLink prodLink) { link = prodLink; }

        /**
         * Same pattern as the link constructor, but fills only the file slot.
         */
        public EntityTagger(ProdFile prodFile, int resolveAction) 
        {
            action = REMOVE_ENTITY;
            link = null;
            file = null;
            script = null;
            directory = null;
            action = resolveAction;
            file = prodFile;
        }
    
        public EntityTagger(ProdFile prodFile) 
        {
            this(prodFile, REMOVE_ENTITY);
        }

        public ProdFile getProdFile() { return file; }
        public void setProdFile(ProdFile prodFile) { file = prodFile; }

        /**
         * Same pattern, filling only the script slot.
         */
        public EntityTagger(InstallScript installScript, int resolveAction) 
        {
            action = REMOVE_ENTITY;
            link = null;
            file = null;
            script = null;
            directory = null;
            action = resolveAction;
            script = installScript;
        }

        public EntityTagger(InstallScript installScript) 
        {
            this(installScript, REMOVE_ENTITY);
        }
        public InstallScript getInstallScript() { return script; }
        public void setInstallScript(InstallScript installScript) { script = installScript; }

        /**
         * Same pattern, filling only the directory slot.
         */
        public EntityTagger(ProdDir prodDir, int resolveAction) 
        {
            action = REMOVE_ENTITY;
            link = null;
            file = null;
            script = null;
            directory = null;
            action = resolveAction;
            directory = prodDir;
        }

        public EntityTagger(ProdDir prodDir) 
        {
            this(prodDir, REMOVE_ENTITY);
        }
        
        public ProdDir getProdDir() { return directory; }
        public void setDirectory(ProdDir prodDir) { directory = prodDir; }

        public int getAction() { return action; }
        public void setAction(int a) { action = a; }

        /**
         * Maps in-range codes to their text and formats anything else. For example, action 2
         * returns "Replace Entity Action", while action 5 or -1 gives "Unknown Action (5)" or
         * "Unknown Action (-1)".
         */
        public String getActionText() {
            if((action >=0) && (action < REMOVE_ENTITY+1))
                return m_resolveActions[action];
            else {
                final StringBuffer sb1 = new StringBuffer
                ("Unknown Action (");
                sb1.append(action).append(")");
                return new String(sb1);
            }
        }
    }

    /**
     * Mutable prompt state that the caller passes in and that persists across resolvers. nonag
     * suppresses further dialogs, filesSkipped records that something was left as NO_CHANGE after
     * a prompt, and nag_overwrite and nag_missing remember the last overwrite and missing-entity
     * answers.
     */
    public static class NagInfo {
      public boolean nonag;
      public boolean filesSkipped;
      public int nag_overwrite;
      public int nag_missing;
  
      public NagInfo()
      {
          nonag = false;
          filesSkipped = false;
          // -7000 marks "no answer remembered yet"; the constructor reuses a stored answer only
          // when it differs from -7000 and nonag is true.
          nag_overwrite = -7000;
          nag_missing = -7000;
      }
    }

    /**
     * Builds the resolution in two phases: it loads installed entities as REMOVE_ENTITY, then
     * retags from the new package. InstallMode 2 skips the on-disk conflict checks for entities
     * not yet installed, and only InstallMode 0 prompts about installed entities missing on disk.
     * nfo must be non-null because it is read and written throughout.
     */
    public PackageResolver(PackagePtr ptr, Release rel, String targetDir, 
    		                NagInfo nfo, int InstallMode)
    {
        // initialize the hashtables
        m_linkResolveList = new Hashtable();
        m_fileResolveList = new Hashtable();
        m_scriptResolveList = new Hashtable();
        m_dirResolveList = new Hashtable();


        File prodFile;
        PackagePtr prodPtr; 
        EngPackage prodPkg = null;
        
        // construct the already installed links, files and scripts
        prodPtr = rel.getPackagePtr(ptr.getID());
        // If the release has no record of this package ID, or the pointer has no package, the
        // installed-entity phase is skipped and every new entity is treated as not yet installed.
        if (null != prodPtr) prodPkg = prodPtr.getPackage();
        if (null != prodPkg)
        {
            Hashtable prodTable = prodPkg.getLinkTable();
            Enumeration prodEnum;
            if (null != prodTable)
            {
               prodEnum = prodTable.elements();
               if (null != prodEnum)
               {
                   while(prodEnum.hasMoreElements())
                   {
                       // Installed links are keyed by link target, the same key the new-link loop
                       // looks up below.
                       ProdLink prodLink = (ProdLink)prodEnum.nextElement();
                       m_linkResolveList.put(prodLink.getLinkTarget(), 
                       new EntityTagger(prodLink));
                   }
               }
            }

            prodTable = prodPkg.getFileTable();
            if (null != prodTable)
            {
               prodEnum = prodTable.elements();
               if (null != prodEnum)
               {
                   while(prodEnum.hasMoreElements())
                   {
                       ProdFile pFile = (ProdFile)prodEnum.nextElement();
                       m_fileResolveList.put(pFile.getPath(), 
                       new EntityTagger(pFile));
                   }
               }
            }

            // Scripts are reached by index rather than through a table, and are keyed by path.
            int tmpsc = prodPkg.getScriptCount();
            InstallScript tmpInstallScript;
            for(int i = 0; i < tmpsc;i++)
            {
                tmpInstallScript = prodPkg.getScript(i);
                            
                m_scriptResolveList.put(tmpInstallScript.getPath(),
                new EntityTagger(tmpInstallScript));
            }

            prodTable = prodPkg.getDirTable();
            if (null != prodTable)
            {
               prodEnum = prodTable.elements();
               if (null != prodEnum)
               {
                   while(prodEnum.hasMoreElements())
                   {
                       ProdDir prodDir = (ProdDir)prodEnum.nextElement(); 
                       // Installed directories are keyed by path; after the next phase, entries
                       // still tagged REMOVE_ENTITY are those absent from the new package.
                       m_dirResolveList.put(prodDir.getPath(), new EntityTagger(prodDir));
                   }
               }
            }
       }
            
       // now validate the new files...
       ProdLink prodLink;
       Hashtable newTable;
       EntityTagger currentEntity = null;
       ProdFile newProdFile;
       Enumeration newEnum;
       int answer;

       // Second phase, links: each new link is compared against the installed entry with the same
       // target.
       newTable = ptr.getLinkTable();
       if (null != newTable)
       {
           newEnum = newTable.elements();
           if (null != newEnum)
           {
               while(newEnum.hasMoreElements())
               {
                   prodLink = (ProdLink)newEnum.nextElement();

                   // A null result means the release does not know this link target, so the target
                   // directory is checked for something already occupying that name.
                   currentEntity = (EntityTagger)m_linkResolveList.get(prodLink.getLinkTarget());
                   if (null == currentEntity)
                   {
                        // link doesn't already exist
                        prodFile =  new File(targetDir, prodLink.getLinkTarget());
                        // check for existence of a link.  If we have a link in 
                         // our path, but have chosen to remove this entity through
                         // the resolve operation, it is okay.
                        if ( (InstallMode != 2) &&
                             (true == prodFile.exists()) && 
                             (false == rel.remove(prodLink))) {
                         
                          // A directory is in the way, so no tagger is stored for this link at all
                          // and getLinkEntry will return null for it; the dialog is shown only
                          // while nonag is false, and an answer of -1000 switches nonag on.
                          if(prodFile.isDirectory()) {
                            if (nfo.nonag == false) {
                            answer = Install.msgout(8, 
                            "IR0000",
                            new StringBuffer("Add Link Error"), 
                            new StringBuffer("An error occurred while creating a link."),
                            new JTextArea(new StringBuffer(
                            "While attempting to create the ").append(prodLink.getLinkTarget()).append(
                            " link, a directory by the same name was found.  The link will NOT be created.").toString()));
                       
                            if (answer == -1000) 
                                nfo.nonag = true;
                        }
                   
                    } else {
                        int prev_answer;
                        // In batch mode no dialog appears, and the overwrite is logged and treated
                        // as answer -3000, which also sets nonag below.
                        if ((false != InstallationSessionMgr.getInstance().isBatchMode())) 
                        {
                            answer = -3000;
                            CPMessageBroker.sendMessage(
                            CPLogHistoryMsg.getInstance( 64, "IR0001", 
                            new StringBuffer("Overwriting ").append(prodLink.getLinkTarget()).toString()));
                        } else {   
                             // Reuses the last overwrite answer without asking once nonag has been
                             // set and an answer exists, so one choice can apply to every later
                             // conflict.
                             if ((-7000 != nfo.nag_overwrite) && (true == nfo.nonag))
                             {
                                answer = nfo.nag_overwrite;
                             }
                             else
                             {
                                answer = Install.msgout(4, 
                                "IR0001",
                                new StringBuffer("Confirm Overwrite"),
                                new StringBuffer("Link already exists at the Target location."),
                                new JTextArea(new StringBuffer("The ").append(prodLink.getLinkTarget()).append(
                                " link is not a link that the Mentor Graphics Install program recognizes.\n\nOk to overwrite?").toString()));
                             }
                        }
                              

                      // -3000 and -5000 set nonag and then fall through on purpose: -3000 and
                      // -4000 lead to ADD_ENTITY, while -5000 and any other answer lead to
                      // NO_CHANGE and mark filesSkipped. For example, answer -5000 tags NO_CHANGE
                      // and silences further prompts.
                      switch (answer) {
                        case -3000:
                            nfo.nonag = true;
                        case -4000:
                            m_linkResolveList.put(prodLink.getLinkTarget(), new EntityTagger(prodLink, ADD_ENTITY));
                            break;
                        case -5000:
                            nfo.nonag = true;
                        default:
                            m_linkResolveList.put(prodLink.getLinkTarget(), new EntityTagger(prodLink, NO_CHANGE));
                            nfo.filesSkipped = true;
                            break;
                      }
                      // The answer is stored even when it came from the stored value, so later
                      // link, file and script conflicts share the same remembered overwrite
                      // choice.
                      nfo.nag_overwrite = answer;
                    } // link is a directory not a link
                  } else {
                      // Nothing is in the way, InstallMode is 2, or rel.remove returned true;
                      // rel.remove is reached only when the first two tests pass, because &&
                      // short-circuits.
                      m_linkResolveList.put(prodLink.getLinkTarget(), new EntityTagger(prodLink, ADD_ENTITY));
                  } // link exists in target directory
                } else {
                   // something is already here!
                   if(false == currentEntity.getProdLink().getLinkSource().equals(prodLink.getLinkSource())) {
                       // we got a candidate for replacement.
                       m_linkResolveList.put(prodLink.getLinkTarget(), new EntityTagger(prodLink, REPLACE_ENTITY));
                   } else {
                         // The source is unchanged, so the only question is whether the link is
                         // still present; File.exists follows the link, so a link whose target is
                         // gone also counts as missing.
                         prodFile = new File(targetDir, prodLink.getLinkTarget());

                         // Only InstallMode 0 asks about a missing link; in other modes, or when
                         // the link is present, the entry becomes NO_CHANGE.
                         if (false == prodFile.exists() && 
                         (0 == InstallMode)) 
                         {
                             int prev_answer;
                             if ((-7000 != nfo.nag_missing) && (true == nfo.nonag))
                             {
                                answer = nfo.nag_missing;
                             }
                             else
                             {
                                answer = Install.msgout(4, 
                                "IR0002",
                                new StringBuffer("Confirm Install Attempt"), 
                                new StringBuffer("Missing Link/Link to a non-existing file."),
                                new JTextArea(new StringBuffer(
                                "Either the link ").append(prodLink.getLinkTarget()).append(
                                " is missing at the Target location or it points to a non-existing file.\n\n" +
                                "Do you want the Mentor Graphics Install program to attempt to install it?").toString()));
                            }
                             // Same fall-through as the overwrite switch, but it mutates the
                             // installed tagger in place, swapping in the new link on ADD_ENTITY,
                             // and it sets shouldOpenPackage, which a fresh link add does not.
                             switch(answer) {
                                case -3000:
                                    nfo.nonag = true;
                                case -4000:
                                   currentEntity.setAction(ADD_ENTITY);
                                   currentEntity.setProdLink(prodLink);
                                   shouldOpenPackage = true;
                                   break;
                                case -5000:
                                    nfo.nonag = true;
                                default:
                                  currentEntity.setAction(NO_CHANGE);
                                  nfo.filesSkipped = true;
                                  break;
                             }
                             // Missing-entity answers are remembered separately from overwrite
                             // answers, so nonag can reuse a different choice for each kind of
                             // question.
                             nfo.nag_missing = answer;
                           } /* if prodFile doesn't exist */
                           else currentEntity.setAction(NO_CHANGE);
                        } /* else link exists in path */
                }

               } /* while newEnum has more elements */
           } /* if newEnum != null */
       } /* if newTable != null */

       
       // Files follow the same flow as links, except that an installed file is matched by checksum
       // rather than link source, and adding or replacing a file sets shouldOpenPackage.
       newTable = ptr.getFileTable();
       if (null != newTable)
       {
           newEnum = newTable.elements();
           if (null != newEnum)
           {
               while(newEnum.hasMoreElements())
               {
                   newProdFile = (ProdFile)newEnum.nextElement();

                   // Installed files are keyed by relative path, so a renamed file appears here as
                   // a new file while the old path stays REMOVE_ENTITY.
                   currentEntity = (EntityTagger)m_fileResolveList.get(newProdFile.getPath());
                   if (null == currentEntity)
                   {
                        // file doesn't already exist
                        prodFile =  new File(targetDir, newProdFile.getPath());
                        
                        // check for existence of a file.  If we have a file in the way, 
                        // but have chosen to remove this entity through the resolve operation,
                        // it is okay.
                        if ((InstallMode != 2) &&
                            (true == prodFile.exists()) && 
                            (false == rel.remove(newProdFile))) {
                         
                          // As with links, a directory at the file's path leaves no tagger for it
                          // in the table.
                          if(prodFile.isDirectory()) {
                            if (nfo.nonag == false) {
                            answer = Install.msgout(8, 
                            "IR0003",
                            new StringBuffer("Add File Error"), 
                            new StringBuffer("An error occurred while trying to create a file."),
                            new JTextArea(new StringBuffer(
                            "While attempting to add the ").append(newProdFile.getPath()).append(
                            " file, a directory by the same name was found.  The file will NOT be added.").toString()));
                       
                            if (answer == -1000) 
                                nfo.nonag = true;
                        }
                   
                    } else {
                          
                      // Unlike links and scripts, file overwrites are also answered automatically
                      // when noGUI is set, not only in batch mode.
                      if ((false != InstallationSessionMgr.getInstance().isBatchMode()) ||
                          (false != InstallationSessionMgr.getInstance().noGUI()))
                      {
                         answer = -3000;
                         CPMessageBroker.sendMessage(
                         CPLogHistoryMsg.getInstance(64, 
                             "IR0004", 
                             new StringBuffer("Overwriting ").append(newProdFile.getPath()).toString()));
                      }
                      else {
                        if ((-7000 != nfo.nag_overwrite) && (true == nfo.nonag))
                        {
                           answer = nfo.nag_overwrite;
                        }
                        else {  
                           answer = Install.msgout(4, 
                                                "IR0004",
                                                new StringBuffer("Confirm Overwrite"), 
                                                new StringBuffer("File already exists at the Target location."),
                                                new JTextArea(new StringBuffer("The ").append(newProdFile.getPath()).append(
                                                " file already exists at the Target location.\n\nOk to overwrite?").toString()));
                        }
                     }
                     
                      // -3000 and -4000 fall through to ADD_ENTITY and also mark the package for
                      // opening; -5000 and any other answer fall through to NO_CHANGE with
                      // filesSkipped set.
                      switch(answer) {
                        case -3000:
                            nfo.nonag = true;
                        case -4000:
                            m_fileResolveList.put(newProdFile.getPath(), new EntityTagger(newProdFile, ADD_ENTITY));
                            shouldOpenPackage = true;
                            break;
                        case -5000:
                            nfo.nonag = true;
                        default:
                            m_fileResolveList.put(newProdFile.getPath(), new EntityTagger(newProdFile, NO_CHANGE));
                            nfo.filesSkipped = true;
                            break;
                          } 
                          nfo.nag_overwrite = answer;
                       } /* file is a directory not a file */
                   } else {
                      
                      // Nothing occupies the path on disk, InstallMode is 2, or rel.remove
                      // returned true, so the file is added without asking.
                      m_fileResolveList.put(newProdFile.getPath(), new EntityTagger(newProdFile, ADD_ENTITY));
                      shouldOpenPackage = true; 
                 
                   } /* file exists in target directory */
                } else {
                // something is already here!
               
                   if(0 == newProdFile.getCksum().compareTo(currentEntity.getProdFile().getCksum())) {
                  
                      // Equal checksums mean the content is unchanged, so the only remaining
                      // question is whether the file is still on disk.
                      prodFile = new File(targetDir, newProdFile.getPath());
                    
                      if (false == prodFile.exists() && 
                          (0 == InstallMode)) 
                      {
                         int prev_answer;
                         if ((-7000 != nfo.nag_missing) && (true == nfo.nonag))
                         {
                            answer = nfo.nag_missing;
                         }
                         else
                         {
                    
                            final StringBuffer sb2 = new StringBuffer
                            ("The ").append(newProdFile.getPath()).append( 
                            " file is supposed to exist at the Target location.  " +
                            "The Mentor Graphics Install program can attempt to install the file " +
                            "but it may not exist in the archive.\n\n" +
                            "Do you want the Mentor Graphics Install program to attempt to install the missing file?");

                          
                            // In batch mode the dialog text drops the question and states that an
                            // install will be attempted, yet Install.msgout is still called and
                            // its answer still drives the switch below.
                            if (true == InstallationSessionMgr.getInstance().isBatchMode())
                            {
                               sb2.setLength(0);
                               sb2.append("The ").append(newProdFile.getPath()).append( 
                               " file is supposed to exist at the Target location.  " +
                               "The Mentor Graphics Install program will now attempt " +
                               "to install the file but it may not exist in the archive.\n");
                            }

                            answer = Install.msgout(4, 
                                                     "IR0005",
                                                     new StringBuffer("Confirm Install Attempt"), 
                                                     new StringBuffer("A file is supposed to exist but is missing."),
                                                     new JTextArea(sb2.toString()));
                                                      }
                         // On -3000 or -4000 the installed tagger switches to the new ProdFile and
                         // ADD_ENTITY; otherwise it becomes NO_CHANGE and filesSkipped is set.
                         switch(answer) {
                            case -3000:
                                nfo.nonag = true;
                            case -4000:
                               currentEntity.setAction(ADD_ENTITY);
                               currentEntity.setProdFile(newProdFile);
                               shouldOpenPackage = true;
                               break;
                            case -5000:
                                nfo.nonag = true;
                            default:
                              currentEntity.setAction(NO_CHANGE);
                              nfo.filesSkipped = true;
                              break;
                         }
                      nfo.nag_missing = answer;
                    } /* if prodFile doesn't exist */
                    else currentEntity.setAction(NO_CHANGE);
                  } /* check cksums */
                  else {
                        // cksums are different
                         if (currentEntity.getProdFile().okToOverwrite(newProdFile)) {
                                // The checksums differ and okToOverwrite on the installed file
                                // allows it, so the new file takes the installed entry's place and
                                // the package must be opened to extract it.
                                currentEntity.setAction(REPLACE_ENTITY);
                                currentEntity.setProdFile(newProdFile);
                                shouldOpenPackage = true;
                        } else {
                            // A refused overwrite leaves the installed file in place without a
                            // prompt and without setting filesSkipped.
                            currentEntity.setAction(NO_CHANGE);
                        }
                   }

               } /* else if old file already exists.... */
           } /* while newEnumhasmoreelemments */
        } /* newEnum != null */
      } /* newTable != null */
       

        InstallScript newScript;
        boolean preFlag;
        // Scripts are walked by index and follow the file flow, except that pre-install scripts
        // bypass the on-disk checks and never set shouldOpenPackage.
        int sc = ptr.getScriptCount();
        for(int i = 0; i < sc;i++)
        {
            preFlag = false;
            newScript = ptr.getScript(i);
            // The type comparison is exact and case-sensitive, so only a type equal to
            // PRE_INSTALL_SCRIPT_TYPE counts as pre-install.
            if (0 == newScript.getType().compareTo(EngPackage.PRE_INSTALL_SCRIPT_TYPE))
                preFlag = true;

            currentEntity = (EntityTagger)m_scriptResolveList.get(newScript.getPath());
            if (null == currentEntity) 
            {   
                // script doesn't already exist 
                prodFile = new File(targetDir, newScript.getPath());

                // A pre-install script never triggers the overwrite check, so it always reaches
                // the plain ADD_ENTITY branch when it is not yet installed.
                if ((InstallMode != 2) &&
                    (true == prodFile.exists()) && 
                    (false == preFlag) && 
                    (false == rel.remove(newScript))) 
                {
                if(prodFile.isDirectory()) 
                {
                  if (nfo.nonag == false) {
                        answer = Install.msgout(8, 
                                                "IR0006",
                                                new StringBuffer("Add File Error"), 
                                                new StringBuffer("An error occurred while trying to create a file."),
                                                new JTextArea(new StringBuffer(
                                                "While attempting to add the ").append(newScript.getPath()).append(
                                                " file, a directory by the same name was found at the Target location.  The file will NOT be added.").toString()));
                        if (answer == -1000) 
                            nfo.nonag = true;
                  }
                } else {
                    int prev_answer;

                    // Only batch mode answers automatically here; unlike the file loop, noGUI is
                    // not consulted.
                    if (false != InstallationSessionMgr.getInstance().isBatchMode())
                    {
                        answer = -3000;
                        CPMessageBroker.sendMessage(
                        CPLogHistoryMsg.getInstance( 64, "IR0007", 
                        new StringBuffer("Overwriting ").append(newScript.getPath()).toString()));
                    }
                    else {  
                    if ((-7000 != nfo.nag_overwrite) && (true == nfo.nonag))
                    {
                       answer = nfo.nag_overwrite;
                    }

                    else {  
                       answer = Install.msgout(4, 
                                            "IR0007",
                                            new StringBuffer("Confirm Overwrite"), 
                                            new StringBuffer("File already exists at the Target location."),
                                            new JTextArea(new StringBuffer("The ").append(newScript.getPath()).append(
                                            " file already exists at the Target location.  It is not a file " +
                                            "that the Mentor Graphics Install program recognizes.\n\nOk to overwrite?").toString()));
                         }
                    }
                 
                    // Same fall-through as for files: -3000 and -4000 give ADD_ENTITY and open the
                    // package, while -5000 and anything else give NO_CHANGE and set filesSkipped.
                    switch(answer) {
                        case -3000:
                            nfo.nonag = true;
                        case -4000:
                            m_scriptResolveList.put(newScript.getPath(), new EntityTagger(newScript, ADD_ENTITY));
                            shouldOpenPackage = true;
                            break;
                        case -5000:
                            nfo.nonag = true;
                        default:
                            m_scriptResolveList.put(newScript.getPath(), new EntityTagger(newScript, NO_CHANGE));
                            nfo.filesSkipped = true;
                            break;
                    }
                    nfo.nag_overwrite = answer;
                  } // file is a directory not a file
            }
               else {
           
              // Adds the script, but opens the package only for non-pre-install scripts.
              m_scriptResolveList.put(newScript.getPath(), new EntityTagger(newScript, ADD_ENTITY));
              if (false == preFlag)
                shouldOpenPackage = true; 
              
            } /* file exists in target directory & isn't a pre_install script */

                
            } else {
                // something is already here!
                if(0 == newScript.getCksum().compareTo(currentEntity.getInstallScript().getCksum())) {
                    // cksums match, so regard this file as the same.

                    prodFile = new File(targetDir, newScript.getPath());
                    // The missing-script prompt is skipped for pre-install scripts and outside
                    // InstallMode 0; in those cases, or when the file exists, the entry becomes
                    // NO_CHANGE.
                    if (false == prodFile.exists() && 
                        (false == preFlag) && 
                        (0 == InstallMode)) 
                    {
                        int prev_answer;
                        if ((-7000 != nfo.nag_missing) && (true == nfo.nonag))
                        {
                           answer = nfo.nag_missing;
                        }
                        else
                        {
                            answer = Install.msgout(4, 
                            "IR0008",
                            new StringBuffer("Confirm Install Attempt"), 
                            new StringBuffer("A file is supposed to exist but is missing."),
                            new JTextArea(new StringBuffer(
                            "The ").append(newScript.getPath()).append(
                            " file is supposed to exist at the Target location.  The Mentor Graphics Install " +
                            "program can attempt to install the file but it may not exist in the archive.\n\n" +
                            "Do you want the Mentor Graphics Install program to attempt to install the missing file?").toString()));
      }

                      // On -3000 or -4000 the installed tagger takes the new script with
                      // ADD_ENTITY; otherwise it becomes NO_CHANGE with filesSkipped set.
                      switch(answer) {
                        case -3000:
                            nfo.nonag = true;
                        case -4000:
                          currentEntity.setAction(ADD_ENTITY);
                          currentEntity.setInstallScript(newScript);
                          shouldOpenPackage = true;
                                    break;
                        case -5000:
                            nfo.nonag = true;
                        default:
                           currentEntity.setAction(NO_CHANGE);
                           nfo.filesSkipped = true;
                           break;
                      }
                      nfo.nag_missing = answer;
                    } /* if prodFile doesn't exist */
                    else currentEntity.setAction(NO_CHANGE);
                 /* check cksums */
                } else {
                // cksums are different
                    if(currentEntity.getInstallScript().okToOverwrite(newScript)) {
                             // The checksum changed and okToOverwrite allows it, so the entry
                             // becomes REPLACE_ENTITY; a pre-install script is replaced without
                             // setting shouldOpenPackage.
                             currentEntity.setAction(REPLACE_ENTITY);
                             currentEntity.setInstallScript(newScript);
                             if (false == preFlag)
                                shouldOpenPackage = true; 
                    } else {
                        currentEntity.setAction(NO_CHANGE);
                    }
                }

            } /* scriptentry != null */
    
        } /* for newScript.getScriptCount()... */

 
        // Directories take no overwrite prompt: a new directory is always tagged ADD_ENTITY, and
        // an installed one is checked only against what is on disk.
        ProdDir newProdDir;
        newTable = ptr.getDirTable();
        if (null != newTable)
        {
            newEnum = newTable.elements();
            if (null != newEnum)
            {
                while(newEnum.hasMoreElements())
                {
                    newProdDir = (ProdDir)newEnum.nextElement();
                    currentEntity = (EntityTagger)m_dirResolveList.get(newProdDir.getPath());

                    if (null == currentEntity)
                    {
                        // Dirs don't already exist
                        m_dirResolveList.put(newProdDir.getPath(),
                        new EntityTagger(newProdDir, ADD_ENTITY));

                    } else {
                 
                    // The installed ProdDir's path equals the lookup key, and this branch leaves
                    // that ProdDir in the tagger rather than swapping in the new one.
                    prodFile = new File(targetDir, currentEntity.getProdDir().getPath());
                    // They are the same. They aren't supposed to be a file of the same name.
                    if (true == prodFile.exists()) {
                        // A regular file with the directory's name gets an error dialog unless
                        // nonag is set, but the action is NO_CHANGE either way.
                        if(false == prodFile.isDirectory()) {
                            if (!nfo.nonag) {
                                 // The dialog says "create" in InstallMode 0 and "remove" in every
                                 // other mode; the IR0009 code is the same for both.
                                 if (0 == InstallMode)
                                    answer = Install.msgout(8, 
                                                        "IR0009",
                                                        new StringBuffer("Add Directory Error"), 
                                                        new StringBuffer("Error creating directory."),
                                                        new JTextArea(new StringBuffer(
                                                        "While attempting to create the ").append(currentEntity.getProdDir().getPath()).append(
                                                        " directory, a file by the same name was found.  The directory will NOT be created.").toString()));
                                 else
                                    answer = Install.msgout(8, 
                                                        "IR0009",
                                                        new StringBuffer("Remove Directory Error"), 
                                                        new StringBuffer("Error removing directory."),
                                                        new JTextArea(new StringBuffer(
                                                        "While attempting to remove the ").append(currentEntity.getProdDir().getPath()).append(
                                                        " directory, a file by the same name was found.  The file found will NOT be removed.").toString()));

                                 if (answer == -1000) 
                                    nfo.nonag = true;
                            }
                        }
                        // Any existing entry at this path, directory or not, ends as NO_CHANGE.
                        currentEntity.setAction(NO_CHANGE);
                    } else {
                         // The directory is recorded as installed but absent on disk, so it is
                         // tagged for adding again without asking.
                         currentEntity.setAction(ADD_ENTITY);
        
                    }
                 }
              }
           }
       }

     }

   /** Returns the resolvetagger for the given link target path
    */

    public EntityTagger getLinkEntry(String path) 
    {
        // Returns null for a target never seen, or for a link skipped because a directory occupied
        // its name.
        return (EntityTagger)m_linkResolveList.get(path);
    }
    
    /**  Removes the resolvetagger entry from the hashtable of links
     */

    public void removeLinkEntry(String path)
    {
	// Removing an absent key has no effect, and later list calls no longer include the entry.
	m_linkResolveList.remove(path);
    }  
     
    /**  Returns the keys of the link entries
     */

    public Enumeration getLinkKeys()
    {
        // Hashtable key order is unspecified, so callers must not rely on any ordering.
        return m_linkResolveList.keys();
    }   

    /**  Returns ArrayList of links
     */

    public ArrayList getLinkList()
    {
        // Builds a fresh list on each call by looking up every key, so its order follows the
        // Hashtable's unspecified key order.
        ArrayList tmpList = new ArrayList();
        Enumeration l_enum = m_linkResolveList.keys();
 	EntityTagger eTagger;
 	while(l_enum.hasMoreElements())
 	{
            eTagger = getLinkEntry((String)l_enum.nextElement());
            // Links are listed by ProdLink.toString, whereas the other list methods return paths.
            tmpList.add(eTagger.getProdLink().toString());
	}
        
        return tmpList;
    }


    public EntityTagger getFileEntry(String path) 
    {
        // Returns null for a path never seen, or for a file skipped because a directory occupied
        // its path.
        return (EntityTagger)m_fileResolveList.get(path);
    }
    
    /**  Removes the resolvetagger entry from the hashtable of files
     */

    public void removeFileEntry(String path)
    {
	// Removing an absent path has no effect.
	m_fileResolveList.remove(path);
    }  
     
    /**  Returns the keys of the file entries
     */

    public Enumeration getFileKeys()
    {
        // Key order is unspecified, as with the link keys.
        return m_fileResolveList.keys();
    }   

    /**  Returns ArrayList of file paths
     */

    public ArrayList getFileList()
    {
        ArrayList tmpList = new ArrayList();
        Enumeration l_enum = m_fileResolveList.keys();
 	EntityTagger eTagger;
 	while(l_enum.hasMoreElements())
 	{
            eTagger = getFileEntry((String)l_enum.nextElement());
            // For files the tagger's current ProdFile path equals the key, so the list is the set
            // of table keys.
            tmpList.add(eTagger.getProdFile().getPath());
	}
        
        return tmpList;
    }

    public EntityTagger getScriptEntry(String path) 
    {
        // Returns null for unknown paths and for scripts skipped because a directory occupied
        // their path.
        return (EntityTagger)m_scriptResolveList.get(path);
    }
    
    /**  Removes the resolvetagger entry from the hashtable of scripts
     */

    public void removeScriptEntry(String path)
    {
	// Removing an absent path has no effect.
	m_scriptResolveList.remove(path);
    }  
     
    /**  Returns the keys of the script entries
     */

    public Enumeration getScriptKeys()
    {
        // Key order is unspecified.
        return m_scriptResolveList.keys();
    }   

    /**  Returns ArrayList of script paths
     */

    public ArrayList getScriptList()
    {
        ArrayList tmpList = new ArrayList();
        Enumeration l_enum = m_scriptResolveList.keys();
 	EntityTagger eTagger;
 	while(l_enum.hasMoreElements())
 	{
            eTagger = getScriptEntry((String)l_enum.nextElement());
            // The current script's path equals the table key, so this lists every key.
            tmpList.add(eTagger.getInstallScript().getPath());
	}
        
        return tmpList;
    }

    public EntityTagger getDirEntry(String path) 
    {
        // Every new directory gets an entry, so null here means the path is in neither package.
        return (EntityTagger)m_dirResolveList.get(path);
    }
    
    /**  Removes the resolvetagger entry from the hashtable of directories
     */

    public void removeDirEntry(String path)
    {
	// Removing an absent path has no effect.
	m_dirResolveList.remove(path);
    }  
     
    /**  Returns the keys of the directory entries
     */

    public Enumeration getDirKeys()
    {
        // Key order is unspecified.
        return m_dirResolveList.keys();
    }   

    /**  Returns ArrayList of directory paths
     */

    public ArrayList getDirList()
    {
        ArrayList tmpList = new ArrayList();
        Enumeration l_enum = m_dirResolveList.keys();
 	EntityTagger eTagger;
 	while(l_enum.hasMoreElements())
 	{
            eTagger = getDirEntry((String)l_enum.nextElement());
            // For installed directories this reads the installed ProdDir, which the constructor
            // never replaces.
            tmpList.add(eTagger.getProdDir().getPath());
	}
        
        return tmpList;
    }

   /**
    * @return Returns the shouldOpenPackage.
    */
   public boolean shouldOpenPackage() {
      // The value is fixed once the constructor finishes, because nothing else in this class
      // changes it.
      return shouldOpenPackage;
   }
}
