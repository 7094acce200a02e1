package com.raltetor.install.controlpanel.gui;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Push button drawn with graphics that change on rollover, press and focus.
 */
public class CPPushButton extends JButton
  implements FocusListener {

  public CPPushButton(Action action) {

    super(action);

    // This constructor loads no graphics, so the button keeps the icon from the action and only
    // gets this class's look settings.
    initButton();
  }

  /**
   * Creates a new push button whose graphics are loaded for the given
   * button name.
   *
   * @param buttonType the button name (e.g. ok, next, etc.)
   * @param action the action associated with this button
   */
  public CPPushButton(String buttonType, Action action) {

    super(action);

    // The graphics are loaded before initButton; together they turn off the default painting so
    // the icons alone show each state.
    loadGraphics(buttonType);

    initButton();

    // The name is set to the button type, and changeButton keeps this in step when the type
    // changes.
    setName(buttonType);
  }

  /**
   * Creates a new push button with the graphics of the given button name and
   * no action; listeners are added by the caller.
   */
  public CPPushButton(String buttonType) {
    this(buttonType, (Action)null);
  }

  /**
   * Creates a new push button with the graphics of the given button name that
   * calls the given listener when pressed.
   */
  public CPPushButton(String buttonType, ActionListener listener) {
    this(buttonType, (Action)null);
    addActionListener(listener);
  }

  /**
   * Sets up the icons for the respective button.  Called so that the button
   * name (e.g. ok, next, etc.) can be passed to an existing button to
   * change the button at one time.
   * @param buttonType the button name (e.g. ok, next, etc.)
   */
  private void loadGraphics(String buttonType) {
    // normal (or unselected) button graphic
    setIcon(InstallGUI.getImageIcon(buttonType + "Button.gif"));
    // button with mouse over, graphic changes
    setRolloverIcon(InstallGUI.getImageIcon(buttonType + "ButtonRoll.gif"));
    // button with mouse click, graphics changes
    setPressedIcon(InstallGUI.getImageIcon(buttonType + "ButtonPress.gif"));
    // button with focus
    setSelectedIcon(InstallGUI.getImageIcon(buttonType + "ButtonFocus.gif"));
    // button with mouse over and focus
    setRolloverSelectedIcon(InstallGUI.getImageIcon(buttonType +
                                                    "ButtonFocusRoll.gif"));
  }

  /**
   * Internal method that runs whenever button is created, regardless
   * of origin.
   */
  private void initButton() {

    addFocusListener(this);
    setOpaque(false);
    setContentAreaFilled(false);
    setBorderPainted(false);
    setRolloverEnabled(true); // button graphics change on a mouse over
    // The focus look comes from the selected icon set in focusGained, so Swing's own focus
    // painting would draw on top of it.
    setFocusPainted(false); // our graphics determine how a focus state looks

  }

  /**
   * Changes the current button to a new button with the same properties
   * @param buttonType the button name (e.g. ok, next, etc.)
   */
  public void changeButton(String buttonType) {

    // The icons are swapped in place, so the action and listeners stay attached to the same
    // button.
    loadGraphics(buttonType);

    setName(buttonType);

    // force a repainting of the current gui
    InstallGUI.repaintGUI();
  }

  public void focusGained(FocusEvent e) {
    // Selection is used to show focus; the selected and rollover-selected icons act as the focus
    // graphics.
    JButton component = (JButton)e.getComponent();
    // gains selected graphic
    component.setSelected(true);
  }

  public void focusLost(FocusEvent e) {
    JButton component = (JButton)e.getComponent();
    // reverts to normal graphic
    component.setSelected(false);
  }

  /**
   * Overridden to allow this button to respond to the <code>Enter</code> 
   * keystroke.
   *
   * @param e a <code>KeyEvent</code>.
   */
  protected void processKeyEvent(KeyEvent e) {

    if (e.getKeyCode() == (KeyEvent.VK_ENTER)) {

      // Only the key release clicks, so one Enter press gives one click. Enter presses and typed
      // events are dropped and never reach the superclass.
      if (e.getID() == KeyEvent.KEY_RELEASED) {
        // simulate a button click - registers a click including the ENTER
        // key stroke
        doClick();
      }
    }
    else {
      // don't care about the keystroke - pass up to super class
      super.processKeyEvent(e);
    }
  }

  /**
   * Frees unmanaged references, if any.  
   */
  public void freeResources() {

    // This undoes the self-registration made in initButton.
    removeFocusListener(this);

  }

  public static class UnitTest {

    // a button must be constructible around a do-nothing action
    public void test_addActionListener_0() {
      // CPPushButton$1 supplies an action whose actionPerformed is empty.
      new CPPushButton(new CPPushButton$1(this));
    }
  }
}
