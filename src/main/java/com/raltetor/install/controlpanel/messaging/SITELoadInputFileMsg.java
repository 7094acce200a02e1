/*
 * Carries an input file path, and the properties read from that file, to listeners implementing
 * Listener. The constructor fixes the path, while the properties start null and can be set later
 * through setProperties, which keeps the caller's object rather than a copy. getInstance resets
 * the inherited success flag and error message on the shared INSTANCE, whose path stays null.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.Properties;

/**
 * Used to send an input file location and properties loaded from that file
 *
 */

public class SITELoadInputFileMsg extends CPMessage {
	private String m_path = null;
	private Properties m_props = null;

	public interface Listener extends CPMessageListener {
		public void loadInputFileMsgSent(SITELoadInputFileMsg a_msg);
	}

	public static final SITELoadInputFileMsg INSTANCE = new SITELoadInputFileMsg();

	private SITELoadInputFileMsg() {}

	public SITELoadInputFileMsg(String a_path) {
		this();

		m_path = a_path;
	}

	public static SITELoadInputFileMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}

	public String getFilePath() {
		return m_path;
	}

    public Properties getProperties() {
		return m_props;
	}
    
	public void setProperties(Properties a_props) {
		m_props = a_props;
	}
    
	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			SITELoadInputFileMsg msg = SITELoadInputFileMsg.getInstance();

			String name    = "path\\new_file.txt";

			SITELoadInputFileMsg msg2 = new SITELoadInputFileMsg(name);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}
		}
	}
}
