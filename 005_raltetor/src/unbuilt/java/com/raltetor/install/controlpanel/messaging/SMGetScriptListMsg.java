/*
 * Builds two lists of script entries for a selection, one from software files and one from
 * source-install files, each pairing a caller item with an install file. A constructor fixes the
 * scope from a numeric mode, then sends an options message through the broker and reads whether
 * target scripts are ignored. Callers then feed candidates to the two add methods, which filter
 * them by scope, selection mode, edition, lock state and target names. Callers read the results
 * through the getters. A shared INSTANCE exists alongside per-request instances.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.InstallEntry;
import com.raltetor.install.controlpanel.PersistentSettingsManager;
import com.raltetor.install.controlpanel.engine.FileType;
import com.raltetor.install.controlpanel.engine.InstallFile;
import com.raltetor.install.controlpanel.engine.ScriptListItem;
import com.raltetor.install.controlpanel.engine.InstallSession;
import com.raltetor.install.controlpanel.engine.AppSettings;

import java.util.ArrayList;

public class SMGetScriptListMsg
  extends CPMessage
{
  /**
   * The constructor maps these values by their literal numbers; any other value, including
   * MODE_UNSET, leaves scopeType null.
   */
  public static final int MODE_NONE = 0;
  public static final int MODE_INSTALL = 1;
  public static final int MODE_ALL = 3;
  public static final int MODE_TARGET = 2;
  public static final int MODE_UNSET = -1;
  private String scopeType = null;
  private boolean ignoreTargetScripts = true;
  private ArrayList swScriptContextList = null;
  private ArrayList siScriptContextList = null;
  private ArrayList targetNames = null;
  /**
   * Read only in the legacy branch of the target/all scope; targetNames is consulted throughout
   * that scope, so requests using it need the three-argument constructor.
   */
  private ArrayList<String> requiredScripts = null;
  public static final SMGetScriptListMsg INSTANCE = new SMGetScriptListMsg();
  /**
   * Element 0 is checked for docs-only mode and element 1 for software-only mode in
   * addSWScriptToList.
   */
  private static final String[] OWNER_CODES = { decode("Dk"), decode("Dk") };
  
  // Restores an encoded string constant by XOR-ing each character with a repeating key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int idx = 0; idx < chars.length; idx++)
    {
      int key;
      // The index modulo 5 selects one of five key values, so the key repeats every five
      // characters; XOR is its own inverse, so the same pass both encodes and restores.
      switch (idx % 5)
      {
        case 0:
          key = 32;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 66;
          break;
        case 3:
          key = 44;
          break;
        default:
          key = 103;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ key);
    }
    return new String(chars).intern();
  }
  
  private SMGetScriptListMsg() {}
  
  public static SMGetScriptListMsg getInstance()
  {
    return INSTANCE;
  }
  
  public SMGetScriptListMsg(int mode)
  {
    this();
    if (mode == 0) {
      this.scopeType = FileType.SCOPE_NONE;
    }
    if (mode == 1) {
      this.scopeType = FileType.SCOPE_INSTALL;
    }
    if (mode == 3) {
      this.scopeType = FileType.SCOPE_ALL;
    }
    if (mode == 2) {
      this.scopeType = FileType.SCOPE_TARGET;
    }
    if (this.swScriptContextList != null) {
      this.swScriptContextList.clear();
    }
    if (this.siScriptContextList != null) {
      this.siScriptContextList.clear();
    }
    this.swScriptContextList = new ArrayList();
    this.siScriptContextList = new ArrayList();
    CPGetMSIOptionsMsg optsMsg = CPGetMSIOptionsMsg.getInstance();
    
    // The message is sent before ignoreTargetScripts is read, so the flag reflects what the broker
    // handling filled in.
    CPMessageBroker.sendMessage(optsMsg);
    this.ignoreTargetScripts = optsMsg.ignoreTargetScripts();
  }
  
  public SMGetScriptListMsg(int mode, ArrayList targetNamesIn, ArrayList<String> requiredScriptsIn)
  {
    this(mode);
    this.targetNames = targetNamesIn;
    this.requiredScripts = requiredScriptsIn;
  }
  
  public void addSWScriptToList(ScriptListItem caller, InstallFile obj, int selectionCount, int targSelectMode)
  {
    if (obj == null) {
      return;
    }
    // A tagged file passes only if its label is SCOPE_NONE.
    if ((obj.isTagSet()) && (!obj.getLabel().equals(FileType.SCOPE_NONE)))
    {
      return;
    }
    // Only the source-install-selection branch uses this flag; the other branches compare
    // selectionCount directly.
    boolean isCaller = selectionCount > 0;
    if (this.swScriptContextList == null) {
      this.swScriptContextList = new ArrayList();
    }
    InstallEntry sfe = new InstallEntry(caller, obj);
    // Here the label must equal the scope, so later label checks inside this block also tell which
    // scope is active.
    if ((this.scopeType.compareTo(FileType.SCOPE_TARGET) == 0) || (this.scopeType.compareTo(FileType.SCOPE_ALL) == 0))
    {
      if (obj.getLabel().compareTo(this.scopeType) != 0) {
        return;
      }
      if (targSelectMode != 1) {
        return;
      }
      // With scope TARGET, a target caller, selectionCount 1 and an edition set, the entry is
      // skipped; with selectionCount 2 it is added.
      if ((obj.isKindUnset()) || (obj.isLegacy()))
      {
        if (obj.getLabel().compareTo(FileType.SCOPE_TARGET) == 0)
        {
          if ((this.targetNames.contains(caller.getInfo())) && (selectionCount == 1) && (!obj.isEditionUnset())) {
            return;
          }
          if (!this.swScriptContextList.contains(sfe)) {
            this.swScriptContextList.add(sfe);
          }
          // After adding, a file with no edition is taken out of the locked item's own list on the
          // first target.
          if ((this.targetNames.contains(caller.getInfo())) && 
            (obj.isEditionUnset()) && (InstallSession.current.getTarget(0).getItem(caller.getInfo()).isLocked())) {
            InstallSession.current.getTarget(0).getItem(caller.getInfo()).getListV().remove(obj);
          }
          return;
        }
        if (this.targetNames.contains(caller.getInfo()))
        {
          if (!this.swScriptContextList.contains(sfe)) {
            this.swScriptContextList.add(sfe);
          }
          return;
        }
        // Under the ALL scope, a caller outside targetNames is still added when target scripts are
        // not ignored; otherwise only legacy files continue.
        if (!this.ignoreTargetScripts)
        {
          if (!this.swScriptContextList.contains(sfe)) {
            this.swScriptContextList.add(sfe);
          }
          return;
        }
        if (!obj.isLegacy()) {
          return;
        }
        boolean matchedMajor = false;
        ArrayList<String> targetRelInfo = caller.getOwner().getReleaseNames();
        // The loop does not stop early; one matching release name among the owner's names is
        // enough to add the entry.
        for (String targ : targetRelInfo)
        {
          if (this.requiredScripts.contains(targ)) {
            matchedMajor = true;
          }
        }
        if ((matchedMajor) && (!this.swScriptContextList.contains(sfe))) {
          this.swScriptContextList.add(sfe);
        }
        return;
      }
      // Files of a set kind that are not legacy count only for callers listed in targetNames.
      if (!this.targetNames.contains(caller.getInfo())) {
        return;
      }
      if (obj.getLabel().compareTo(FileType.SCOPE_ALL) == 0)
      {
        if (!obj.isEditionUnset())
        {
          if (!this.swScriptContextList.contains(sfe)) {
            this.swScriptContextList.add(sfe);
          }
        }
        else if ((InstallSession.current.getTarget(0).getItem(caller.getInfo()).isLocked()) && (!this.swScriptContextList.contains(sfe))) {
          this.swScriptContextList.add(sfe);
        }
      }
      // A set edition with a single selection reaches neither addition here, so that case adds
      // nothing.
      if ((obj.getLabel().compareTo(FileType.SCOPE_TARGET) == 0) && (selectionCount > 1) && (!obj.isEditionUnset()))
      {
        if (!this.swScriptContextList.contains(sfe)) {
          this.swScriptContextList.add(sfe);
        }
        return;
      }
      if ((obj.getLabel().compareTo(FileType.SCOPE_TARGET) == 0) && (InstallSession.current.getTarget(0).getItem(caller.getInfo()).isLocked()) && (obj.isEditionUnset()))
      {
        if (!this.swScriptContextList.contains(sfe)) {
          this.swScriptContextList.add(sfe);
        }
        InstallSession.current.getTarget(0).getItem(caller.getInfo()).getListV().remove(obj);
      }
      return;
    }
    // Selection mode 2 accepts only callers with a positive selection count.
    if (targSelectMode == 2)
    {
      if (!isCaller) {
        return;
      }
      // A null owner text passes both install-mode checks.
      if ((null != caller.getOwnerText()) && (caller.getOwnerText().equals(OWNER_CODES[1])) && (AppSettings.getInstance().getInstallMode().equals(PersistentSettingsManager.SOFTWARE_ONLY))) {
        return;
      }
      if ((null != caller.getOwnerText()) && (!caller.getOwnerText().equals(OWNER_CODES[0])) && (AppSettings.getInstance().getInstallMode().equals(PersistentSettingsManager.DOCS_ONLY))) {
        return;
      }
      if ((obj.getLabel().compareTo(this.scopeType) == 0) && (!this.swScriptContextList.contains(sfe))) {
        this.swScriptContextList.add(sfe);
      }
      return;
    }
    // Reached only when scope is not TARGET or ALL and the mode is not 2; it then adds only
    // unset-kind files under the INSTALL scope when target scripts are kept.
    if ((this.scopeType.compareTo(FileType.SCOPE_INSTALL) == 0) && (!this.ignoreTargetScripts) && (obj.isKindUnset()) && (obj.getLabel().compareTo(this.scopeType) == 0) && (!this.swScriptContextList.contains(sfe))) {
      this.swScriptContextList.add(sfe);
    }
  }
  
  /**
   * Adds an entry only for a caller in selection mode 2 whose file label matches the scope;
   * duplicates are rejected through ArrayList.contains, which uses InstallEntry equality.
   */
  public void addSIScriptToList(ScriptListItem caller, InstallFile obj, boolean isCaller, int targSelectMode)
  {
    if (obj == null) {
      return;
    }
    if (this.siScriptContextList == null) {
      this.siScriptContextList = new ArrayList();
    }
    InstallEntry sfe = new InstallEntry(caller, obj);
    if ((isCaller) && (targSelectMode == 2) && (obj.getLabel().compareTo(this.scopeType) == 0) && (!this.siScriptContextList.contains(sfe))) {
      this.siScriptContextList.add(sfe);
    }
  }
  
  public ArrayList getSWScriptContextList()
  {
    // Returns the list itself, not a copy, so changes by the caller show up here.
    return this.swScriptContextList;
  }
  
  public ArrayList getSIScriptContextList()
  {
    return this.siScriptContextList;
  }
  
  public static abstract interface Listener
    extends CPMessage.CPMessageListener
  {
    /**
     * Called with the message once it has been sent, so listeners can read the two lists.
     */
    public abstract void getScriptListMsgSent(SMGetScriptListMsg paramSMGetScriptListMsg);
  }
}
