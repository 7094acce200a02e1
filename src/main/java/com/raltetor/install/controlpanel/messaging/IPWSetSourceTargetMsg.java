package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.Install;

public class IPWSetSourceTargetMsg extends CPMessage {
	private String  userSrc = null;
	private String  source  = null;
	private String  target  = null;
    /**
     * Set at most once per object; a second call records an error instead of replacing the value.
     */
    private String  m_minVer = null;
    private String  m_latestVer = null;
    
	public interface Listener extends CPMessageListener {
		public void setSelectedSrcTarMsgSent(IPWSetSourceTargetMsg a_msg);
	}

	/**
	 * Shared instance returned by getInstance; the public constructor builds separate objects that
	 * carry source and target.
	 */
	public static final IPWSetSourceTargetMsg INSTANCE = new IPWSetSourceTargetMsg();

	private IPWSetSourceTargetMsg() {}

	/**
	 * Resets only the success flag and error text on the shared instance; source, target and
	 * version fields keep whatever they held.
	 */
	static public IPWSetSourceTargetMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}

	public IPWSetSourceTargetMsg(String a_userSrc, String a_source, String a_target) {
		this();

		userSrc = a_userSrc;
		source  = a_source;
		target  = a_target;
	}

	public String getUserSource() {
		return userSrc;
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}
    
    
    /**
     * Set the Minimum version string to be sent with this message
     * @param a_minVer
     */
    public void setMinVer(String a_minVer) {
        // Because the shared instance is reused, a minimum version set once stays set, and every
        // later call on it reports an error.
        if (m_minVer != null) {
            this.setError("ERROR:  Minimum version already set.");
        } else {
            m_minVer = a_minVer;
        }
    }

    /**
     * Sets the latest version string to be sent with this message.  If not set, the
     * current Install version will be used.  This will ONLY overwrite the latest
     * version string if a newer version string is passed in, otherwise, it is a "NOP"
     * @param a_latestVer The version to put into the returned string if it is newer
     * than the latest possible version (from MSIVersion)
     */
    public void setLatestVer(String a_latestVer) {
        // The first call seeds the value from the Install version, so after any call this field is
        // never null.
        if (m_latestVer == null) {
            m_latestVer = Install.getMSIVersion().getFullVersion();
        }
        // String comparison, not numeric: "10.0" sorts before "9.0", so a higher version can be
        // ignored. A null argument leaves the seeded value as it is.
        if ((a_latestVer != null) && (m_latestVer.compareTo(a_latestVer) < 0)) {
            m_latestVer = a_latestVer; 
        }
    }
    
    /**
     * Retrieve the minimum version (if set)
     * @return The minimum version string found or null
     */
    public String getMinVer() {
        return m_minVer;
    }
    
    /**
     * Retrieve the latest version determined by setLatestVer.
     * @return The latest version string or null if never set.
     */
    public String getLatestVer() {
        return m_latestVer;
    }
    
	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			IPWSetSourceTargetMsg msg = IPWSetSourceTargetMsg.getInstance();

			String usrs = "sourcePath";
			String  s = "srcEntity";
			String  t = "TargetEntity";

			// The object built by the constructor must be a different object from the shared
			// instance.
			IPWSetSourceTargetMsg msg2 = new IPWSetSourceTargetMsg(usrs, s, t);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}
		}
	}
}
