/*
 * Draws an installer push button as bold text with no border or fill, and highlights it with a
 * filled area and a focus color while it holds keyboard focus. The button listens to its own focus
 * and mouse events. setEnabled(true) attaches those listeners and setEnabled(false) removes them,
 * so a disabled button does not react. The button handles ENTER itself and clicks on key release;
 * a static flag shared by every instance can make the next release be ignored once. Captions come
 * from Messages, looked up by a prefix taken from labels followed by the given text.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JButton;

public class CPPushButton extends JButton implements FocusListener, MouseListener
{
	/**
	 * Static, so one flag covers every CPPushButton. ignoreEnterUpOnce sets it; any ENTER press,
	 * any ENTER release, or any other key release clears it.
	 */
	private static boolean ignoreEnter = false;

	/**
	 * Prefixes joined to the text before the Messages lookup; each constructor uses its own index.
	 */
	private static final String[] labels = {
		"",  "",    "",
	};

    public CPPushButton(String name)
    {
    	this(name, (Action) null);
    }
    
    public CPPushButton(String text, Action action)
    {
        super(action);
        initButton();

        // With null text the button keeps no name and no caption.
        if( null != text )
        {
            setName(text);
            setText(Messages.getString(labels[2] + text));
        }
    }

    public CPPushButton(String dir, String uniqueID)
    {
    	// This constructor does not call super with an Action. uniqueID becomes the component name
    	// and dir forms the caption key.
    	initButton();
        this.setName(uniqueID);
        this.setText(Messages.getString(labels[0]+dir));
    }
    
    public CPPushButton(String dir, String uniqueID, Action action)
    {
        super(action);
    	initButton();
        this.setName(uniqueID);
        this.setText(Messages.getString(labels[1]+dir));
    }

    private void initButton()
    {
        setForeground(InstallGUI.buttonForeground);
    	setBackground(Color.white);
    	setFont(new Font(Install.fontName, Font.BOLD, Install.scaleFont(16)));
    	// The content area is hidden until focusGained fills it, so an idle button shows only its
    	// text.
    	setContentAreaFilled(false);
    	setBorderPainted(false);
    	setFocusPainted(false);
	}

    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        if (!flag)
        {
            setForeground(Color.lightGray);
            
            // make sure focus/mouse listeners are removed
            this.removeFocusListener(this);
            this.removeMouseListener(this);
        }
        else
        {
            setForeground(InstallGUI.buttonForeground);
            boolean hasFocusListener = false;
            FocusListener[] focl = this.getFocusListeners();
            // Only the focus listener is checked, and the mouse listener is added alongside it. So
            // a second setEnabled(true) finds this button already listening and adds neither,
            // which avoids handlers firing twice.
            for (int i = 0; !hasFocusListener && i < focl.length; i++)
            {
                if (focl[i].equals(this))
                {
                    hasFocusListener = true;
                }
            }
            if (!hasFocusListener)
            {
                this.addFocusListener(this);
                this.addMouseListener(this);
            }
        }
    }

    public void changeButton(String text)
    {
        // Changes only the component name, not the visible text, and then repaints the whole GUI.
        this.setName(text);
        InstallGUI.repaintGUI();
    }
    
    public void focusGained(FocusEvent event)
    {
        // Casts the event source to JButton and marks it selected. The filled content area and the
        // focus color show which button owns focus.
        JButton button = (JButton) event.getComponent();
        button.setSelected(true);
        button.setForeground(InstallGUI.focusForeground);

        button.setContentAreaFilled(true);
    }
    
    public void focusLost(FocusEvent event)
    {
        JButton button = (JButton) event.getComponent();
        button.setSelected(false);
        button.setForeground(InstallGUI.buttonForeground);
        button.setContentAreaFilled(false);
    }

    public void mouseEntered(MouseEvent event)
    {
        if (InstallGUI.focusOnMouseEnter)
        {
            // When InstallGUI.focusOnMouseEnter is set, hovering pulls focus here, which in turn
            // triggers the focusGained highlight.
            this.requestFocus();
        }
    }

    public void mouseExited(MouseEvent event)
    {
    }

    public void mousePressed(MouseEvent event)
    {
    }

    public void mouseClicked(MouseEvent event)
    {
    }

    public void mouseReleased(MouseEvent event)
    {
    }
    
    public void ignoreEnterUpOnce()
    {
        // A full press and release on this button still clicks, because the press clears the flag.
        // Only a release with no press here since the call is swallowed, such as ENTER pressed
        // elsewhere and released after focus moved here.
        ignoreEnter = true;
    }
    
    // override
    protected void processKeyEvent(KeyEvent event)
    {
    	// ENTER events never reach super.processKeyEvent: a release clicks or is swallowed, a
    	// press clears the flag, and KEY_TYPED is dropped.
    	if (event.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // ENTER clicks on release; the first release may be ignored once
            if (event.getID() == KeyEvent.KEY_RELEASED)
            {
                    if (ignoreEnter)
                    {
                        ignoreEnter = false;
                        event.consume();
                        return;
                    }
                // A release with the flag clear clicks the button through doClick.
                this.doClick();
                return;
            }
            
            if (event.getID() != KeyEvent.KEY_PRESSED)
            {
                return;
            }
            ignoreEnter = false;
            return;
        }
        // Any other key's release also clears the pending ignore.
        if (event.getID() == KeyEvent.KEY_RELEASED)
        {
            ignoreEnter = false;
        }
        super.processKeyEvent(event);
    }

    public void freeResources()
    {
        // Removes only the focus listener; the mouse listener stays attached.
        removeFocusListener(this);
    }

    /* Returns the PID of the currently running app
     */
    public String qaGetPID() {
        // Returns Install.getPid() unchanged.
        return Install.getPid();
    }
    
}
