/*
 * Swing action whose actionPerformed does nothing; it only holds the UnitTest instance passed to
 * it.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CPPushButton$1 extends AbstractAction {
  private final CPPushButton.UnitTest test;

  CPPushButton$1(CPPushButton.UnitTest test) {
    this.test = test;
  }

  // does nothing
  public void actionPerformed(ActionEvent e) {
  }
}
