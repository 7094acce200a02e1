package com.raltetor.install.toolkit.dialogs;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every change type refreshes the text, so InputDlg.inputString follows the field after each edit.
 */
class MyDocumentListener implements DocumentListener {
   private InputDlg inputDlg;


   public MyDocumentListener(InputDlg inputDlg) {
      this.inputDlg = inputDlg;
   }

  // Gives notification that there was an insert into the document.
  public void insertUpdate(DocumentEvent e) {inputDlg.updateInputText();}

  // Give notification that a portion of the document has been
  // removed.
  public void removeUpdate(DocumentEvent e) {inputDlg.updateInputText();}

  // Gives notification that an attribute or set of attributes changed.
  public void changedUpdate(DocumentEvent e) {inputDlg.updateInputText();}

}
