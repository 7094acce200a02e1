package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPSetCheckConflictsMsg;
import com.raltetor.install.controlpanel.messaging.CPSetIgnoreTargetScriptsMsg;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Provide a GUI to set options for the installation. When this content area
 * is exited, the selected options are sent through the CPMessageBroker,
 * unless the options have been overridden by an input file.
 */
public class OptionsCA extends ContentArea {
	/**
	 * Reference for the title of this content area
	 */
	public static String screenTitle = "Application Options";

	/**
	 * Define the static location string for the history breadcrumb.
	 */
	private static String locatorString = new StringBuffer()
			.append(InstallGUI.locatorSep)
			.append(HomeContentArea.screenTitle)
			.append(InstallGUI.locatorSep)
			.append(OptionsCA.screenTitle)
			.toString();

	/**
	 * Checkbox for Run only scripts associated with products in this
	 * installation.
	 */
	private JCheckBox cb_ignoreTargetScripts = null;

	/**
	 * Checkbox for Check install product selection for incompatibilities.
	 */
	private JCheckBox cb_checkConflicts = null;

	/**
	 * Checkbox for Select products found at the target
	 */
	private JCheckBox cb_SBT = null;

	/**
	 * Checkbox for Select products with licenses
	 */
	private JCheckBox cb_SBLF = null;

	/**
	 * Holds the initial values for Ignore Target Scripts
	 */
	private boolean m_initialIgnoreTargetScripts = true;

	/**
	 * Holds the initial value for Check Conflicts
	 */
	private boolean m_initialCheckConflicts = true;

	/**
	 * Holds the initial value for Select products at target
	 */
	private boolean m_initialSBT = true;

	/**
	 * Holds the initial value for Select products with licenses
	 */
	private boolean m_initialSBLF = true;

	/**
	 * Set when an input file overrides the options; the checkboxes are then disabled and their
	 * values are never sent.
	 */
	private boolean m_overrideOptions = false;

	/**
	 * Constructor
	 */
	public OptionsCA () {
		// The meaning of the ButtonNavArea.Configuration numbers is set by that class.
		super (screenTitle,
				new String("Set application options."),
				new ButtonNavArea.Configuration (10, 6, 7, ButtonNavArea.BTN3));

		this.setLayout(new BorderLayout());

		JPanel pnlQuestions = new JPanel();
		pnlQuestions.setLayout(new BoxLayout(pnlQuestions, BoxLayout.Y_AXIS));
		pnlQuestions.setOpaque(false);
		pnlQuestions.setBorder(new EmptyBorder(30, 60, 10, 20));

		// Each option is a checkbox with a wrapped, read-only description indented 20 pixels
		// beneath it; the same pattern repeats for all four options.
		NoFocusJTextArea text = new NoFocusJTextArea(this, "Automatically select previously installed products for update.");
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBorder(new EmptyBorder(10, 20, 0, 0));

		cb_SBT = new JCheckBox("Auto-select products that exist at target");
		cb_SBT.setOpaque(false);
		Font f = cb_SBT.getFont();
		cb_SBT.setFont(new Font("Lucida Sans Regular", Font.PLAIN, f.getSize()));

		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(cb_SBT, BorderLayout.NORTH);
		panel.add(text, BorderLayout.CENTER);
		pnlQuestions.add(panel);

		text = new NoFocusJTextArea(this, "Automatically select products that have licenses.");
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBorder(new EmptyBorder(10, 20, 0, 0));

		cb_SBLF = new JCheckBox("Auto-select products with licenses");
		cb_SBLF.setOpaque(false);
		f = cb_SBLF.getFont();
		cb_SBLF.setFont(new Font("Lucida Sans Regular", Font.PLAIN, f.getSize()));

		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(cb_SBLF, BorderLayout.NORTH);
		panel.add(text, BorderLayout.CENTER);
		pnlQuestions.add(panel);

		text = new NoFocusJTextArea(this, "Controls conflict checking and resolving on selected products prior to installation.");
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBorder(new EmptyBorder(10, 20, 0, 0));

		cb_checkConflicts = new JCheckBox("Check for conflicts in product selection");
		cb_checkConflicts.setOpaque(false);
		f = cb_checkConflicts.getFont();
		cb_checkConflicts.setFont(new Font("Lucida Sans Regular", Font.PLAIN, f.getSize()));

		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(cb_checkConflicts, BorderLayout.NORTH);
		panel.add(text, BorderLayout.CENTER);
		pnlQuestions.add(panel);

		text = new NoFocusJTextArea(this, "Deselecting allows pre-existing scripts at the target to run even if not associated with the current install or update.");
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBorder(new EmptyBorder(10, 20, 0, 0));

		cb_ignoreTargetScripts = new JCheckBox("Run only scripts associated with current install or update");
		cb_ignoreTargetScripts.setOpaque(false);
		f = cb_ignoreTargetScripts.getFont();
		cb_ignoreTargetScripts.setFont(new Font("Lucida Sans Regular", Font.PLAIN, f.getSize()));

		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(cb_ignoreTargetScripts, BorderLayout.NORTH);
		panel.add(text, BorderLayout.CENTER);
		pnlQuestions.add(panel);

		pnlQuestions.add(Box.createVerticalGlue());

		this.add(pnlQuestions, BorderLayout.CENTER);

		// Must run after every checkbox exists, because it sets their selection.
		setCurrentOptions();
	}

	/**
	 * Unless the options are overridden, sends the ignoreTargetScripts, the
	 * checkConflicts, the SBLF and SBT flags through the message broker.
	 */
	public boolean isValidExitState() {
		// Always returns true, so this screen never blocks navigation. Its only effect is to
		// publish the options when they are not overridden.
		if (m_overrideOptions)
			return true;

		CPMessageBroker.sendMessage(new CPSetCheckConflictsMsg(cb_checkConflicts.isSelected()));
		CPMessageBroker.sendMessage(new CPSetIgnoreTargetScriptsMsg(cb_ignoreTargetScripts.isSelected()));
		CPMessageBroker.sendMessage(new CPSetAutoUpdateProdMsg(cb_SBT.isSelected(), cb_SBLF.isSelected()));
		// the accepted values become the ones a later Cancel goes back to
		setCurrentOptions();
		return true;
	}

	/**
	 * Gets the current options by sending a CPGetMSIOptionsMsg through the
	 * message broker and then updating the current checkboxes.
	 */
	private void setCurrentOptions() {
		// getInstance appears to return a shared message that the broker fills in during
		// sendMessage; the getters are read only after the send.
		CPGetMSIOptionsMsg msgOptionValuesFromMsiHelper = CPGetMSIOptionsMsg.getInstance();
		CPMessageBroker.sendMessage(msgOptionValuesFromMsiHelper);

		m_initialSBT = msgOptionValuesFromMsiHelper.getSBT();
		cb_SBT.setSelected(m_initialSBT);

		m_initialSBLF = msgOptionValuesFromMsiHelper.getSBLF();
		cb_SBLF.setSelected(m_initialSBLF);

		m_initialCheckConflicts = msgOptionValuesFromMsiHelper.getCheckConflicts();
		cb_checkConflicts.setSelected(m_initialCheckConflicts);

		m_initialIgnoreTargetScripts = msgOptionValuesFromMsiHelper.ignoreTargetScripts();
		cb_ignoreTargetScripts.setSelected(m_initialIgnoreTargetScripts);

		if (msgOptionValuesFromMsiHelper.getOverride()) {
			m_overrideOptions = true;

			cb_ignoreTargetScripts.setEnabled(false);
			cb_checkConflicts.setEnabled(false);
			cb_SBT.setEnabled(false);
			cb_SBLF.setEnabled(false);

			// Replaces the instruction text inherited from ContentArea so the user sees why the
			// boxes are disabled.
			minorInst = new String("Install options have been overriden by an input file");
		}
	}

	/**
	 * Whether any checkbox differs from the value it was given when the
	 * options were read.
	 */
	public boolean changesMade() {
		return cb_SBT.isSelected() != m_initialSBT
			|| cb_SBLF.isSelected() != m_initialSBLF
			|| cb_checkConflicts.isSelected() != m_initialCheckConflicts
			|| cb_ignoreTargetScripts.isSelected() != m_initialIgnoreTargetScripts;
	}

	/**
	 * Puts every checkbox back to the value it was given when the options
	 * were read.
	 */
	public void resetOptions() {
		cb_SBT.setSelected(m_initialSBT);
		cb_SBLF.setSelected(m_initialSBLF);
		cb_checkConflicts.setSelected(m_initialCheckConflicts);
		cb_ignoreTargetScripts.setSelected(m_initialIgnoreTargetScripts);
	}

	/**
	 * Return the title of this CA
	 * @return title String
	 */
	public String getScreenTitle() {
		return screenTitle;
	}

	/**
	 * Return the breadcrumb information for this CA
	 * @return locator String
	 */
	public String getLocator() {
		// Returns the breadcrumb path, Home >> Application Options, joined by locatorSep.
		return locatorString.intern();
	}

	/*
	 * Nothing to do since nothing is being listened to
	 */
	public void removeMsgListeners() {
	}

	/**
	 * A custom JTextArea class that will never get focus.
	 */
	public static class NoFocusJTextArea extends JTextArea {
		/**
		 * The dad argument is accepted but not used.
		 */
		public NoFocusJTextArea (OptionsCA dad, String text) {
			super (text);
			setFont(new Font("Lucida Sans Regular", Font.PLAIN, 12));
		}

		/*
		 * Force this panel to be an unfocusable component.
		 */
		public boolean isFocusable() {
			return false;
		}
	}
}
