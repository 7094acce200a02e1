/*
 * Holds installer option settings as one shared mutable instance, obtained through getInstance,
 * which also resets the inherited valid and errorMessage state. Each option is a plain field with
 * a getter and setter and no validation, so whatever a caller stores is exactly what later readers
 * see. Defaults come from the field initializers when the instance is built during class
 * initialization.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.Date;

public class CPGetMSIOptionsMsg extends CPMessage {
    /**
     * Read and written through getSBT and setSBT.
     */
    private boolean si_int = true;
    /**
     * Read and written through getSBLF and setSBLF.
     */
    private boolean si_mfe_int = true;
    private boolean checkConflicts = true;
    /**
     * Read through ignoreTargetScripts(), a getter without the get prefix.
     */
    private boolean ignoreTargetScripts = true;
    private boolean win10LegacyScripts = false;
    private boolean si_legacy_32bit = false;
    private boolean override = false;
    /**
     * Starts at DEFAULT_TIMEOUT, which is 60. setSBLFTimeout stores any int, including zero or a
     * negative value.
     */
    private int sblfTimeout = DEFAULT_TIMEOUT;
    
    /**
     * Copies defaultLanguage, so that field must be assigned before any instance is constructed.
     */
    private String language = CPGetMSIOptionsMsg.defaultLanguage;
    private boolean allUsers = false;

    private boolean autoUpdate = false;
    /**
     * Both dates start at the moment the instance is constructed. The setters store, and the
     * getters return, the caller's Date object itself, so mutating it afterwards changes the
     * stored value.
     */
    private Date lastUpdate = new Date();
    private Date lastUpdateNag = new Date();
    /**
     * Stays -1 until setRemindUpdate is called.
     */
    private int remindUpdate = -1;
    
    /**
     * Read and written through getSBLF_nag and setSBLF_nag.
     */
    private boolean sblfNag = true;
    
    private boolean si_software_only = false;
    private boolean si_documentation_only = false;
    
    public static final int DEFAULT_TIMEOUT = 60;

    private CPGetMSIOptionsMsg() {
    }

    public static CPGetMSIOptionsMsg getInstance() {
        valid = true;
        errorMessage = null;
        return instance;
    }

    public void setSBT(boolean val) {
        si_int = val;
    }

    public void setSBLF(boolean val) {
        si_mfe_int = val;
    }

    public void setSBLFTimeout(int val) {
        sblfTimeout = val;
    }

    public void setCheckConflicts(boolean val) {
        checkConflicts = val;
    }

    public void setIgnoreTargetScripts(boolean val) {
        ignoreTargetScripts = val;
    }

    public void setWin10LegacyScripts(boolean val) {
        win10LegacyScripts = val;
    }
    
    public void set32BitLegacyScripts(boolean val) {
    	si_legacy_32bit = val;
    }
    
    public void setInstallSoftwareOnly(boolean val) {
    	si_software_only = val;
    }
    
    public boolean getInstallSoftwareOnly() {
    	return si_software_only;
    }
    
    public void setInstallDocumentationOnly(boolean val) {
    	si_documentation_only = val;
    }
    
    public boolean getInstallDocumentationOnly() {
    	return si_documentation_only;
    }

    public boolean getSBT() {
        return si_int;
    }

    public boolean getSBLF() {
        return si_mfe_int;
    }

    public boolean getSBLF_nag() { 	
        return sblfNag;
    }

    public void setSBLF_nag(boolean val) { 	
        sblfNag = val;
    }
    

    public int getSBLFTimeout() {
        return sblfTimeout;
    }
    
    public boolean getCheckConflicts() {
        return checkConflicts;
    }

    public boolean ignoreTargetScripts() {
        return ignoreTargetScripts;
    }
    
    public boolean win10LegacyScripts() {
        return win10LegacyScripts;
    }
    
    /**
     * Reads si_legacy_32bit, which is written by set32BitLegacyScripts.
     */
    public boolean is32BitLegacyScripts() {
    	return si_legacy_32bit;
    }
    public boolean getOverride() {
		return override;
	}

	public void setOverride(boolean override) {
		this.override = override;
	}
    public String getLanguage() {
        return language;
    }
    
    public void setLanguage(String l) {
        language = l;
    }

    public boolean getAllUsers() {
        return allUsers;
    }
    
    public void setAllUsers(boolean v) {
        allUsers = v;
    }

    public void setAutoUpdate(boolean v) {
        autoUpdate = v;
    }
    
    public void setLastUpdate(Date d) {
        lastUpdate = d;
    }

    public void setLastUpdateNag(Date d) {
        lastUpdateNag = d;
    }
    
    public void setRemindUpdate(int v) {
        remindUpdate = v;
    }

    public boolean getAutoUpdate() {
        return autoUpdate;
    }
    
    public Date getLastUpdate() {
        return lastUpdate;
    }

    public Date getLastUpdateNag() {
        return lastUpdateNag;
    }
    
    public int getRemindUpdate() {
        return remindUpdate;
    }

    public final static CPGetMSIOptionsMsg instance;
    private final static String defaultLanguage;

    // XOR-decode the default language
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        boolean checkEnd = length > 1;
        while (true) {
            if (!checkEnd) {
                int key;
                // Same per-position, five-key XOR cycle as the other message classes, with its own
                // keys.
                switch (pos % 5) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 45;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
                checkEnd = true;
                continue;
            }
            if (length <= pos) {
                defaultLanguage = new String(chars).intern();
                // Built only after defaultLanguage is assigned, because the language field
                // initializer copies it. Reversing these two lines would leave the singleton's
                // language null.
                instance = new CPGetMSIOptionsMsg();
                break;
            }
            checkEnd = false;
        }
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void getMSIOptionsMsgSent(CPGetMSIOptionsMsg msg);
    }
}
