/*
 * JTextArea subclass whose only constructor passes the initial text through.
 */
package com.raltetor.install.controlpanel;

import javax.swing.JTextArea;

public class InfoTextArea extends JTextArea {

   public InfoTextArea(String text) {
      super(text);
   }

}
