/*
 * Reruns the dialog's adjustDialogSize after every resize of the component it listens to, so size
 * limits reapply.
 */
package com.raltetor.install.toolkit.dialogs;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PanelResizingListener extends ComponentAdapter {
	private AbstractTKDlg aDlg;
	
	public PanelResizingListener (AbstractTKDlg aDlg) {
		this.aDlg=aDlg;
	}
	
	public void componentResized (ComponentEvent e){
		aDlg.adjustDialogSize ();
	}
 
}
