package com.raltetor.install.controlpanel.messaging;

import java.util.Properties;

/**
 * Used to send input file properties
 *
 */

public class SITEGetInputFileDataMsg extends CPMessage {
	private Properties m_prop = null;

	public interface Listener extends CPMessageListener {
		public void getInputFileDataMsgSent(SITEGetInputFileDataMsg a_msg);
	}

	public static final SITEGetInputFileDataMsg INSTANCE = new SITEGetInputFileDataMsg();

	private SITEGetInputFileDataMsg() {}

	/**
	 * Clears status only; the properties set earlier stay on the shared instance.
	 */
	public static SITEGetInputFileDataMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}

	public Properties getProperties() {
		return m_prop;
	}

	/**
	 * Used by receiving pages to decode/interpret batch files.
	 *
	 * @param a_prop the properties contained by the currently loaded batch
	 * file, used as defaults of a new Properties object
	 */

	public void setProperties(Properties a_prop) {
		// Wraps the argument as defaults, so lookups fall through to it but keySet and store do
		// not show its entries. A null argument gives an empty set of properties.
		m_prop = new Properties(a_prop);
	}

	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			SITEGetInputFileDataMsg msg = SITEGetInputFileDataMsg.getInstance();

			Properties prop = new Properties();
			prop.setProperty("key", "value");

			msg.setProperties(prop);

			// getProperty reads through to the defaults, so this check passes even though nothing
			// was copied.
			if (!"value".equals(msg.getProperties().getProperty("key"))) {
                throw new Exception("CPMessage internal error:  original " + 
                        "properties do not match properties retrieved after " +
                        "reloading them into CPMessage object.");
            }
		}
	}
}
