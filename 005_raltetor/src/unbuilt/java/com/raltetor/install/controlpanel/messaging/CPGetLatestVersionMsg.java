/*
 * Carries a latest version string to Listener implementations. getInstance returns the shared
 * instance and also clears the inherited valid and errorMessage state. On that instance the value
 * can be set only once through setLatestVersion. The public constructor instead builds a separate
 * message with the value already in place, bypassing that guard.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.StringDecoder;

public class CPGetLatestVersionMsg extends CPMessage {
	private String latestVersion;

	private CPGetLatestVersionMsg() {
        latestVersion = null;
	}

	public static CPGetLatestVersionMsg getInstance() {
        // Resets the status inherited from CPMessage but leaves latestVersion as it was.
        valid = true;
		errorMessage = null;
		return instance;
	}

	public CPGetLatestVersionMsg(String setlatestVersion)
    {
        this();
        latestVersion = setlatestVersion;
	}
    
	public void setLatestVersion(String latestVersion) {
		// Once a value is held, every later call, even one passing null, records an error with the
		// decoded errorKey and keeps the old value. Nothing in this class clears the value again.
		if (this.latestVersion != null) {
			setError(StringDecoder.decode(CPGetLatestVersionMsg.errorKey));
			return;
		}
		
		this.latestVersion = latestVersion; 
	}

	public String getLatestVersion() {
		return(latestVersion);
	}

    public final static CPGetLatestVersionMsg instance;
    private static final String errorKey;

    // XOR-decode the error key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        boolean checkEnd = length > 1;
        while (true) {
            if (!checkEnd) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 89;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
                checkEnd = true;
                continue;
            }
            if (length <= pos) {
                errorKey = new String(chars).intern();
                // Created only after errorKey is assigned, in the same static block.
                instance = new CPGetLatestVersionMsg();
                break;
            }
            checkEnd = false;
        }
    }

	public interface Listener extends CPMessage.CPMessageListener {
		void getLatestVersionMsgSent(CPGetLatestVersionMsg msg);
	}
}
