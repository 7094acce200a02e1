package com.raltetor.install.toolkit.customdialogs;

import java.util.Map;

/**
 * Hooks that let applications customize installer dialogs.
 */

public interface TK_Codelet {
	/**
	 * Called before the dialog definition is loaded.
	 */
	public void preLoad();
	/**
	 * Called before binding is performed.
	 */
	public void preBind();
	/**
	 * Called after binding is performed.
	 */
	public void postBind();
	/**
	 * @param option
	 * @param attrs
	 * @param resources
	 * @return true if the dialog should close.
	 */
	public boolean doDismiss(int option, Map attrs, Map resources);
}
