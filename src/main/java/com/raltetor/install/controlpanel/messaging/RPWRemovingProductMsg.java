/*
 * Reports the progress of a product removal through one shared INSTANCE. Each getInstance overload
 * rewrites its fields in place and returns it, so a listener must read the values before the next
 * call. The progress overloads also rebuild a display label from the release, product and file
 * names and record whether the label changed. The two-argument overload clears the names and the
 * label and reports 100 percent.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Used to report the progress and state of a product removal
 *
 */

public class RPWRemovingProductMsg extends CPMessage {
	/**
	 * Holds one of the type constants below, and stays at -1 until an overload sets it.
	 */
	private        int     m_type       = -1;
	private        String  m_msg        = null;
	private        String  releaseName  = null;
	private        String  productName  = null;
	private        String  fileName     = null;
	private        int     percentComplete = 0;

	static public final int REMOVAL_IN_PROGRESS       = 0;
	static public final int REMOVAL_COMPLETE          = 1;
	static public final int REMOVAL_CANCELLED         = 2;
	static public final int COMPLETED_WITH_ERRORS     = 3;
	static public final int REMOVAL_ERROR             = 4;
    static public final int RUNNING_PRE_UNINSTALL_SCRIPTS = 8;
    static public final int RUNNING_POST_UNINSTALL_SCRIPTS = 9;
    
	public int getMsgType() {
		return m_type;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public String getProductName() {
		return productName;
	}

	public String getFileName() {
		return fileName;
	}

	public int getPercentComplete() {
		return percentComplete;
	}

	public String getMsg() {
		return m_msg;
	}

	/**
	 * The status text for the release, product and file of a progress fill;
	 * labelChanged tells whether it differs from the previous fill.
	 */
	public boolean labelChanged = false;
	private String label = null;

	public String getLabel() {
		return label;
	}

	/**
	 * For example, ("R","P","f") gives the label "R  P  f". Repeating the same three names sets
	 * labelChanged to false, and any different name sets it to true. A null label, at the start or
	 * after the two-argument overload, always counts as changed. A null name appears in the label
	 * as the text null.
	 */
	private static void setLabel(String a_relName, String a_prodName, String a_filename) {
		String newLabel = a_relName + "  " + a_prodName + "  " + a_filename;
		INSTANCE.labelChanged = !newLabel.equals(INSTANCE.label);
		INSTANCE.label = newLabel;
	}

	public interface Listener extends CPMessageListener {
		public void removingProductMsgSent(RPWRemovingProductMsg a_msg);
	}

	public static final RPWRemovingProductMsg INSTANCE = new RPWRemovingProductMsg();

	private RPWRemovingProductMsg() {}

	static public RPWRemovingProductMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}

	static public RPWRemovingProductMsg getInstance(String a_relName, String a_prodName,
	                                                String a_filename, int a_precentComplete) {
		INSTANCE.releaseName    = a_relName;
		INSTANCE.productName    = a_prodName;
		INSTANCE.fileName       = a_filename;
		INSTANCE.percentComplete= a_precentComplete;
		// Resets the type to in-progress and clears any message text left by another overload.
		INSTANCE.m_type         = REMOVAL_IN_PROGRESS;
		INSTANCE.m_msg          = null;
		setLabel(a_relName, a_prodName, a_filename);

		return INSTANCE;
	}

	static public RPWRemovingProductMsg getInstance(String a_relName, String a_prodName,
													String a_filename, int a_type, String a_msg, int a_precentComplete) {
		INSTANCE.releaseName    = a_relName;
		INSTANCE.productName    = a_prodName;
		INSTANCE.fileName       = a_filename;
		INSTANCE.m_type         = a_type;
		INSTANCE.m_msg          = a_msg;
		INSTANCE.percentComplete= a_precentComplete;
		setLabel(a_relName, a_prodName, a_filename);

		return INSTANCE;
	}

	/**
	 * Used for end or error states: the names and label are cleared and progress is forced to 100,
	 * while labelChanged keeps its last value.
	 */
	static public RPWRemovingProductMsg getInstance(int a_type, String a_msg) {
		INSTANCE.releaseName    = null;
		INSTANCE.productName    = null;
		INSTANCE.fileName       = null;
		INSTANCE.m_type         = a_type;
		INSTANCE.m_msg          = a_msg;
		INSTANCE.percentComplete= 100;
		INSTANCE.label          = null;

		return INSTANCE;
	}
}
