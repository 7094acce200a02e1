/*
 * Builds a modal install prompt whose text, buttons and extra controls depend on an int flags
 * value (3, 0, 1 or any other), then centers it over the application window. Each button's action
 * stores a numeric result through the static setResult accessor and disposes the dialog, so the
 * caller reads getResult, isAccepted and getSelection once the dialog has closed. The constructor
 * and buildPanel share state through ExitHandler: the flag that makes both switches fall through,
 * the window listener that sets InstallGUI.deactivated, and the combo box of the flags-0 case.
 * cleanUp should run before the next dialog is built, because each construction replaces
 * ExitHandler.listener.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.CPPushButton;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstructArea;
import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class InstallPromptDialog extends JDialog {

	/**
	 * Stays -1 until setResult is called; the button actions in this package store 6, 10, 13 or
	 * 14.
	 */
	private int result = -1;
	/**
	 * Private and changed after construction only through the static setAccepted accessor.
	 */
	private boolean accepted = false;
	/**
	 * Starts as a table entry and is replaced by the license argument in the flags-0 path, or
	 * later by setSelection.
	 */
	private String selection = labels[27];
	/**
	 * Assigned by buildPanel on every path through its switch; with the flag set, the default
	 * case's button is the last assignment and wins.
	 */
	private CPPushButton defaultButton = null;
	/**
	 * Built in the constructor from one of four message keys; when the flag forces fall-through,
	 * the default case's text is the one kept.
	 */
	private InstructArea instructArea = null;

    /**
     * Constructor.
     * @param flags the kind of dialog to show
     */
	public InstallPromptDialog(int flags) {
		// Passes no license, so a flags-0 dialog built this way shows no checkbox or combo box.
		this(flags, null);
	}

    /**
     * Constructor.
     * @param flags the kind of dialog to show
     * @param license the initial selection, also used in the message text
     */
	public InstallPromptDialog(int flags, String license) {
		// The true argument makes the dialog modal, owned by the application window and titled
		// from a localized message.
		super(InstallGUI.getApp(), Messages.get(labels[33]), true);

		// Read once; a nonzero flag makes both switches run every case from the matched one down
		// to default.
		int flag = ExitHandler.flag;

		setLayout(new BorderLayout());

		setResizable(false);

		// Each new dialog replaces the shared listener, so cleanUp on an older dialog would remove
		// this newer listener instead of its own.
		ExitHandler.listener = new DeactivationListener(this);

		// Without an application window the listener is attached to the dialog itself; otherwise
		// it goes on the application window, which is where cleanUp removes it from.
		if (null == InstallGUI.getApp()) {
			addWindowListener(ExitHandler.listener);
			if (flag != 0) {
				int count = CPMessage.count;
				count++;
				CPMessage.count = count;
				InstallGUI.getApp().addWindowListener(ExitHandler.listener);
			}
		} else {
			InstallGUI.getApp().addWindowListener(ExitHandler.listener);
		}

		// a set flag lets each case fall through into the next one
		switch (flags) {

		case 3:
			instructArea = new InstructArea(Messages.get(labels[34]), null, false, false);
			if (flag == 0) {
				break;
			}

		case 0:
			instructArea = new InstructArea(Messages.get(labels[30]), null, false, false);
			if (flag == 0) {
				break;
			}

		case 1:
			instructArea = new InstructArea(Messages.get(labels[32]), null, false, false);
			if (flag == 0) {
				break;
			}

		default:
			instructArea = new InstructArea(Messages.get(labels[28]), null, false, false);
		}

		// The instruction text and the built panel go into two regions of the BorderLayout set
		// above, named by table entries.
		getContentPane().add(instructArea, labels[31]);

		getContentPane().add(buildPanel(flags, license), labels[29]);

		// pack must run before positioning, because the centering below uses the packed size.
		pack();

		Rectangle parentRect = InstallGUI.getApp().getBounds();
		Point thisPosition = new Point();
		// Centers horizontally over the parent: parent x 100, width 800 and dialog width 400 give
		// 100 + (400 - 200) = 300; parent x 0, width 300 and dialog width 500 give -100, clamped
		// to 0.
		thisPosition.x = parentRect.x + (parentRect.width / 2 - getSize().width / 2);
		if (thisPosition.x < 0) {
			thisPosition.x = 0;
		}
		// Same centering vertically, also clamped at 0.
		thisPosition.y = parentRect.y + (parentRect.height / 2 - getSize().height / 2);
		if (thisPosition.y < 0) {
			thisPosition.y = 0;
		}
		setLocation(thisPosition);

		// defaultButton is not null here, because every path through buildPanel's switch assigns
		// it.
		defaultButton.requestFocus();
	}

    /**
     * Build Panel
     * @param flags the kind of dialog to show
     * @param license the initial selection, also used in the message text
     * @return the panel
     */
	private JPanel buildPanel(int flags, String license) {

		// Builds a white outer panel holding a text panel and a button row, choosing message,
		// buttons and controls by flags; each button's action is bound to this dialog.
		int flag = ExitHandler.flag;

		JPanel picpanel = new JPanel(new BorderLayout());
		picpanel.setBackground(Color.WHITE);
		picpanel.setOpaque(true);
		// EmptyBorder takes top, left, bottom, right, so the outer panel gets 20 pixels on three
		// sides and 10 at the bottom.
		picpanel.setBorder(new EmptyBorder(20, 20, 10, 20));

		JPanel textpanel = new JPanel(new BorderLayout());
		textpanel.setBackground(Color.WHITE);
		textpanel.setOpaque(true);
		textpanel.setBorder(new EmptyBorder(10, 50, 20, 50));

		JPanel buttonpanel = new JPanel();
		buttonpanel.setBackground(Color.WHITE);
		buttonpanel.setOpaque(true);
		CPPushButton button;
		CPPushButton altButton;

		CPPushButton tertiaryButton;
		JLabel label;

		// a set flag lets each case fall through into the next one
		switch (flags) {

		// Progress case: one button whose action stores 6, a bold label and an indeterminate bar,
		// so no progress value has to be fed in.
		case 3:

			button = new CPPushButton(labels[10], new PrimaryButtonAction(this));
			buttonpanel.add(button);
			defaultButton = button;

			label = new JLabel(Messages.get(labels[17]));
			label.setFont(new Font(Install.fontName, Font.BOLD, Install.scaledSize(14)));

			textpanel.add(label, labels[12]);

			JProgressBar progressBar = new JProgressBar();
			progressBar.setIndeterminate(true);

			progressBar.setPreferredSize(new Dimension(250, 20));

			textpanel.add(progressBar);

			if (flag == 0) {
				break;
			}

		// Two buttons storing 13 and 14; the second one becomes the focused default.
		case 0:
			button = new CPPushButton(labels[2], new SecondaryButtonAction(this));
			CPPushButton buttonAlt = new CPPushButton(labels[1], new TertiaryButtonAction(this));
			buttonpanel.add(button);
			buttonpanel.add(buttonAlt);
			defaultButton = buttonAlt;

			JLabel labelAlt = new JLabel(Messages.get(labels[24]));
			labelAlt.setFont(new Font(Install.fontName, Font.BOLD, Install.scaledSize(14)));

			textpanel.add(labelAlt, labels[16]);

			// With no license the switch ends here even when the flag is set, so case 1 and
			// default are skipped.
			if (null == license) {
				break;
			}

			// The checkbox's listener gets this dialog; the checkbox itself is not kept in a
			// field.
			JCheckBox checkbox = new JCheckBox(Messages.get(labels[22]));
			checkbox.setBorder(new EmptyBorder(0, 18, 0, 0));
			checkbox.setFont(new Font(Install.fontName, Font.PLAIN, Install.baseSize));
			checkbox.addActionListener(new AutoUpdateCheckListener(this));
			textpanel.add(checkbox, labels[18]);

			// Only the first item is localized; the other three table entries are shown as stored.
			String[] selectionList = new String[] { Messages.get(labels[7]), labels[19], labels[26], labels[13] };

			// Kept in the static ExitHandler.combo, so a later dialog of this kind replaces it.
			ExitHandler.combo = new JComboBox<String>(selectionList);

			// selection takes the license even if it is not one of the items; a non-editable
			// JComboBox then keeps its current item, so the shown item and selection can differ.
			selection = license;
			ExitHandler.combo.setSelectedItem(selection);

			ExitHandler.combo.addActionListener(new ComboSelectionListener(this));

			JPanel panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.WHITE);
			panel.setOpaque(true);
			panel.setBorder(new EmptyBorder(10, 40, 0, 0));

			panel.add(ExitHandler.combo, labels[25]);
			JLabel selectionDescription = new JLabel(Messages.get(labels[3]));
			selectionDescription.setFont(new Font(Install.fontName, Font.PLAIN, Install.baseSize));

			panel.add(selectionDescription, labels[15]);

			textpanel.add(panel, labels[20]);

			if (flag == 0) {
				break;
			}

		// Retry case: two buttons storing 13 and 14, with the second one focused.
		case 1:
			altButton = new CPPushButton(labels[8], new SecondaryRetryAction(this));
			tertiaryButton = new CPPushButton(labels[11], new TertiaryRetryAction(this));
			buttonpanel.add(altButton);
			buttonpanel.add(tertiaryButton);

			defaultButton = tertiaryButton;

			// The license fills argument 0 of the localized pattern; MessageFormat prints a null
			// license as the text null.
			label = new JLabel(MessageFormat.format(Messages.get(labels[14]), new Object[] { license }));
			label.setFont(new Font(Install.fontName, Font.BOLD, Install.scaledSize(14)));

			textpanel.add(label, labels[5]);

			if (flag == 0) {
				break;
			}

		// Fallback for any other flags value and the last stop of a full fall-through: one button
		// storing 10.
		default:

			button = new CPPushButton(labels[21], new QuaternaryButtonAction(this));
			buttonpanel.add(button);

			defaultButton = button;

			label = new JLabel(Messages.get(labels[23]));
			label.setFont(new Font(Install.fontName, Font.BOLD, Install.scaledSize(14)));

			textpanel.add(label, labels[6]);
		}

		// The button row is wrapped in a BorderLayout panel so it can be placed in a named region
		// of the outer panel.
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.setBackground(Color.WHITE);
		buttons.setOpaque(true);
		buttons.add(buttonpanel, labels[4]);

		picpanel.add(textpanel, labels[9]);

		picpanel.add(buttons, labels[0]);

		return (picpanel);
	}

	/**
	 * Meaningful once a button action has closed the modal dialog; until then it returns -1.
	 */
	public int getResult() {
		return (result);
	}

	public boolean isAccepted() {
		return (accepted);
	}

	public String getSelection() {
		return (selection);
	}

	/**
	 * Removes the current shared listener from the application window, then calls removeAll; run
	 * it before another dialog replaces ExitHandler.listener.
	 */
	public void cleanUp() {

		InstallGUI.getApp().removeWindowListener(ExitHandler.listener);
		removeAll();

	}

	/**
	 * The static package-level setters let the action classes write the private fields; each
	 * returns the value it stored.
	 */
	static int setResult(InstallPromptDialog dialog, int result) {
		dialog.result = result;
		return result;
	}

	static boolean setAccepted(InstallPromptDialog dialog, boolean accepted) {
		dialog.accepted = accepted;
		return accepted;
	}

	/**
	 * Static read of accepted for classes in the package; gives the same value as isAccepted.
	 */
	static boolean getAccepted(InstallPromptDialog dialog) {
		return dialog.accepted;
	}

	static String setSelection(InstallPromptDialog dialog, String selection) {
		dialog.selection = selection;
		return selection;
	}

	/**
	 * Filled once by the static block below with 35 strings, which are passed to Messages.get, to
	 * CPPushButton and used as layout constraints.
	 */
	private static final String[] labels;

	// decodes the string table when the class is loaded
	static {
		// Size 35 matches the slots filled, 0 through 34.
		String[] table = new String[35];
		String[] target = table;
		int index = 0;
		String encoded = "";
		// -1 sends the first pass to the default case, which fills slot 0; each case k then fills
		// slot k+1, and case 33 fills slot 34.
		int next = -1;
		decode: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					// Each inner pass XORs one character with a key that repeats every five
					// positions, then hands back to the length check.
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 94;
							break;
						case 1:
							key = 65;
							break;
						case 2:
							key = 94;
							break;
						case 3:
							key = 26;
							break;
						default:
							key = 81;
							break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				// Once pos reaches the string length, the decoded string is interned and stored at
				// index, and next picks the following slot.
				if ((limit = limit) <= pos) {
					String decoded = new String(buffer).intern();
					int at = limit;
					switch (current) {
					case 0:
						target[index] = decoded;
						target = table;
						index = 2;
						encoded = "";
						next = 1;
						continue decode;
					case 1:
						target[index] = decoded;
						target = table;
						index = 3;
						encoded = "";
						next = 2;
						continue decode;
					case 2:
						target[index] = decoded;
						target = table;
						index = 4;
						encoded = "";
						next = 3;
						continue decode;
					case 3:
						target[index] = decoded;
						target = table;
						index = 5;
						encoded = "";
						next = 4;
						continue decode;
					case 4:
						target[index] = decoded;
						target = table;
						index = 6;
						encoded = "";
						next = 5;
						continue decode;
					case 5:
						target[index] = decoded;
						target = table;
						index = 7;
						encoded = "";
						next = 6;
						continue decode;
					case 6:
						target[index] = decoded;
						target = table;
						index = 8;
						encoded = "";
						next = 7;
						continue decode;
					case 7:
						target[index] = decoded;
						target = table;
						index = 9;
						encoded = "";
						next = 8;
						continue decode;
					case 8:
						target[index] = decoded;
						target = table;
						index = 10;
						encoded = "";
						next = 9;
						continue decode;
					case 9:
						target[index] = decoded;
						target = table;
						index = 11;
						encoded = "";
						next = 10;
						continue decode;
					case 10:
						target[index] = decoded;
						target = table;
						index = 12;
						encoded = "";
						next = 11;
						continue decode;
					case 11:
						target[index] = decoded;
						target = table;
						index = 13;
						encoded = "";
						next = 12;
						continue decode;
					case 12:
						target[index] = decoded;
						target = table;
						index = 14;
						encoded = "";
						next = 13;
						continue decode;
					case 13:
						target[index] = decoded;
						target = table;
						index = 15;
						encoded = "";
						next = 14;
						continue decode;
					case 14:
						target[index] = decoded;
						target = table;
						index = 16;
						encoded = "";
						next = 15;
						continue decode;
					case 15:
						target[index] = decoded;
						target = table;
						index = 17;
						encoded = "";
						next = 16;
						continue decode;
					case 16:
						target[index] = decoded;
						target = table;
						index = 18;
						encoded = "";
						next = 17;
						continue decode;
					case 17:
						target[index] = decoded;
						target = table;
						index = 19;
						encoded = "";
						next = 18;
						continue decode;
					case 18:
						target[index] = decoded;
						target = table;
						index = 20;
						encoded = "";
						next = 19;
						continue decode;
					case 19:
						target[index] = decoded;
						target = table;
						index = 21;
						encoded = "";
						next = 20;
						continue decode;
					case 20:
						target[index] = decoded;
						target = table;
						index = 22;
						encoded = "";
						next = 21;
						continue decode;
					case 21:
						target[index] = decoded;
						target = table;
						index = 23;
						encoded = "";
						next = 22;
						continue decode;
					case 22:
						target[index] = decoded;
						target = table;
						index = 24;
						encoded = "";
						next = 23;
						continue decode;
					case 23:
						target[index] = decoded;
						target = table;
						index = 25;
						encoded = "";
						next = 24;
						continue decode;
					case 24:
						target[index] = decoded;
						target = table;
						index = 26;
						encoded = "";
						next = 25;
						continue decode;
					case 25:
						target[index] = decoded;
						target = table;
						index = 27;
						encoded = "";
						next = 26;
						continue decode;
					case 26:
						target[index] = decoded;
						target = table;
						index = 28;
						encoded = "";
						next = 27;
						continue decode;
					case 27:
						target[index] = decoded;
						target = table;
						index = 29;
						encoded = "";
						next = 28;
						continue decode;
					case 28:
						target[index] = decoded;
						target = table;
						index = 30;
						encoded = "";
						next = 29;
						continue decode;
					case 29:
						target[index] = decoded;
						target = table;
						index = 31;
						encoded = "";
						next = 30;
						continue decode;
					case 30:
						target[index] = decoded;
						target = table;
						index = 32;
						encoded = "";
						next = 31;
						continue decode;
					case 31:
						target[index] = decoded;
						target = table;
						index = 33;
						encoded = "";
						next = 32;
						continue decode;
					case 32:
						target[index] = decoded;
						target = table;
						index = 34;
						encoded = "";
						next = 33;
						continue decode;
					case 33:
						target[index] = decoded;
						// The table is published to labels only after its last slot is filled.
						labels = table;
						break decode;
					default:
						target[index] = decoded;
						target = table;
						index = 1;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
	}

}
