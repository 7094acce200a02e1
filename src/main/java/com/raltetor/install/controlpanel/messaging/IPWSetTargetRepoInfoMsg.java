/*
 * Carries a target repository's GUI info to listeners that implement the nested Listener. The
 * shared INSTANCE, returned by getInstance without any reset, holds no info, while the public
 * constructor builds a separate message around one GUIInfo. The nested UnitTest checks that these
 * are distinct objects.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.TargetRepository;

public class IPWSetTargetRepoInfoMsg extends CPMessage {

	/**
	 * Null on the shared INSTANCE; only the public constructor sets it, and nothing here changes
	 * it afterwards.
	 */
	private TargetRepository.GUIInfo m_info = null;

	public interface Listener extends CPMessageListener {
		public void setTargetRepoInfoMsgSent(IPWSetTargetRepoInfoMsg a_msg);
	}

	public static final IPWSetTargetRepoInfoMsg INSTANCE = new IPWSetTargetRepoInfoMsg();

	private IPWSetTargetRepoInfoMsg() {}

	static public IPWSetTargetRepoInfoMsg getInstance() {
		return INSTANCE;
	}

	public IPWSetTargetRepoInfoMsg(TargetRepository.GUIInfo a_info) {
		this();

		m_info = a_info;
	}

	public TargetRepository.GUIInfo getGUIInfo() {
		return m_info;
	}

	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			IPWSetTargetRepoInfoMsg msg  = IPWSetTargetRepoInfoMsg.getInstance();
			// A repository registers with the broker, so the broker is made first.
			new CPMessageBroker();
			// A repository rooted at the current directory is built only to obtain a real GUIInfo
			// for the test.
			TargetRepository.GUIInfo info = new TargetRepository(".").getGUIInfo();

			IPWSetTargetRepoInfoMsg msg2 = new IPWSetTargetRepoInfoMsg(info);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}
		}
	}
}
