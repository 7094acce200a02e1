/*
 * Carries a selected VCO string, optionally with the set of valid VCOs, to listeners implementing
 * Listener. getInstance resets the inherited success flag and error message on the shared INSTANCE
 * before returning it, and each public constructor builds a new, separate message. The UnitTest
 * confirms that messages built with either constructor are not the shared instance.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.HashSet;

public class IPWSetVCOMsg extends CPMessage {

	private String  m_vco         = null;
	/**
	 * A raw HashSet, so element types are not checked; it stays null when the one-argument
	 * constructor is used.
	 */
	private HashSet m_validVCOSet = null;


	public interface Listener extends CPMessageListener {
		public void setVCOMsgSent(IPWSetVCOMsg a_msg);
	}

	public static final IPWSetVCOMsg INSTANCE = new IPWSetVCOMsg();

	private IPWSetVCOMsg() {}

	static public IPWSetVCOMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}

	public IPWSetVCOMsg(String a_vco, HashSet a_validVCOSet) {
		this();

		m_vco         = a_vco;
		m_validVCOSet = a_validVCOSet;
	}

	public IPWSetVCOMsg(String a_vco) {
		this();

		m_vco         = a_vco;
		m_validVCOSet = null;
	}

	public String getVCO() {
		return m_vco;
	}

	public HashSet getValidVCOList() {
		return m_validVCOSet;
	}

	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			IPWSetVCOMsg msg = IPWSetVCOMsg.getInstance();

			String  vco1 = "C:\\MGC";
			HashSet vcos = new HashSet();
			vcos.add(vco1);
			vcos.add("C:\\MGC1");
			vcos.add("C:\\MGC2");

			IPWSetVCOMsg msg2 = new IPWSetVCOMsg(vco1, vcos);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}

			msg2 = new IPWSetVCOMsg(vco1);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}
		}
	}
}
