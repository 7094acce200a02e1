package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.StringDecoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * An extended JButton class that behaves for our purposes and maintains a name.
 *
 */
@SuppressWarnings("serial")
public class CPPushButton extends JButton implements FocusListener, MouseListener
{
	private static final String textPrefixes[] = { "", "", "" };

	static private boolean ignoreEnterUp = false;

	/**
	 * Construct a CPPushButton with the text that is shown on the button.
	 *
	 * @param title
	 */
	public CPPushButton(String title)
	{
		this(title,(Action)null);
	}

	/**
	 * Construct a CPPushButton with a text that is shown on the button
	 *
	 * @param title
	 * @param a
	 */
	public CPPushButton(String title, Action a)
	{
		super(a);
		initButton();

		if (null != title)
		{
			setName(title);
			setText(StringDecoder.decode(textPrefixes[2]+title));
		}
	}

	/**
	 * Construct a CPPushButton with a name that is for identification, and text that is
	 * shown on the button.
	 * @param title
	 * @param name
	 */
	public CPPushButton(String title, String name)
	{
		initButton();

		setName(name);
		setText(StringDecoder.decode(textPrefixes[0]+title));
	}

	/**
	 * Construct a CPPushButton with a name that is for identification, a text that is shown on
	 * the button and an action
	 *
	 * @param title
	 * @param name
	 * @param a
	 */
	public CPPushButton(String title, String name, Action a)
	{
		super(a);
		initButton();

		setName(name);
		setText(StringDecoder.decode(textPrefixes[1]+title));
	}

	private void initButton()
	{
		setForeground(InstallGUI.foregroundColor);
		setBackground(Color.WHITE);
		setFont(new Font(Install.fontName, Font.BOLD, Install.scaleFontSize(16)));
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
	}


	/**
	 * @see javax.swing.AbstractButton#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		if (!enabled)
		{
			setForeground(Color.LIGHT_GRAY);
			removeFocusListener(this);
			removeMouseListener(this);
		}
		else
		{
			setForeground(InstallGUI.foregroundColor);

			// Avoid listeners being attached to the button multiple times,
			// by checking that there is no listener attached already:
			boolean focusListenerRegistered = false;
			FocusListener[] focusListeners = this.getFocusListeners();

			for (int i=0; !focusListenerRegistered && i<focusListeners.length; i++)
			{
				if (focusListeners[i].equals(this))
				{
					focusListenerRegistered = true;
				}
			}

			if (! focusListenerRegistered)
			{
				this.addFocusListener(this);
				this.addMouseListener(this);
			}
		}
	}

	public void changeButton(String newButton)
	{
		setName(newButton);

		InstallGUI.repaintGUI();
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		JButton button = (JButton) e.getComponent();
		button.setSelected(true);
		button.setForeground(InstallGUI.focusForegroundColor);
		button.setContentAreaFilled(true);
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		JButton button = (JButton) e.getComponent();
		button.setSelected(false);
		button.setForeground(InstallGUI.foregroundColor);
		button.setContentAreaFilled(false);
	}

	@Override
	public void mouseClicked(MouseEvent me)
	{
	}

	@Override
	public void mousePressed(MouseEvent me)
	{
	}

	@Override
	public void mouseEntered(MouseEvent me)
	{
		if(InstallGUI.focusOnMouseEnter)
		{
			requestFocus();
		}
	}

	@Override
	public void mouseExited(MouseEvent me)
	{
	}

	@Override
	public void mouseReleased(MouseEvent me)
	{
	}

	public void ignoreEnterUpOnce() {
		ignoreEnterUp = true;
	}

	/**
	 * Process key events from keyboard's enter button:
	 *  Perform button's action when ENTER is released, unless ignoreEnterUpOnce() was called
	 *  Other key events go to the underlying JButton
	 */
	@Override
	protected void processKeyEvent(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getID() == KeyEvent.KEY_RELEASED) {
				if (ignoreEnterUp == true) {
					ignoreEnterUp = false;
					e.consume();
					return;
				}

				doClick();
				return;
			}

			if (e.getID() != KeyEvent.KEY_PRESSED)
				return;

			ignoreEnterUp = false;
			return;
		}

		if (e.getID() == KeyEvent.KEY_RELEASED)
			ignoreEnterUp = false;

		// Pass all other key events to the underlying JButton:
		super.processKeyEvent(e);
	}

	public void freeResources()
	{
		removeFocusListener(this);
	}

	public String qaGetPID()
	{
		return Install.getPid();
	}
}
