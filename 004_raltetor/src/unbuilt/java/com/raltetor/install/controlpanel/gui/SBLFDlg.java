/*
 * Shows a modal dialog that lists servers and their latest states, fed by SBLFServerMsg events
 * from CPMessageBroker, and hides itself once an SBLFCompletedMsg arrives. The dialog is a lazily
 * created singleton. Its table model reads the dialog's two parallel lists, serverNames and
 * serverStates, which sblfServerMsgSent keeps in step. The single button always ends by sending
 * SBLFCompletedMsg, which this dialog also listens for. A static done flag records completion, so
 * the no-argument setVisible keeps the dialog hidden once it is set.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SBLFCompletedMsg;
import com.raltetor.install.controlpanel.messaging.SBLFServerMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class SBLFDlg extends JDialog implements SBLFCompletedMsg.Listener,
		SBLFServerMsg.Listener {


	CPPushButton actionButton = null;

	private static SBLFDlg instance = null;
	/**
	 * Static, so the completed state belongs to the class rather than to one dialog, and it
	 * outlives freeResources.
	 */
	private static boolean sblfDone = false;
	private JPanel buttonPanel = null;
	private SBLFTableModel tableModel;
	/**
	 * Parallel to serverStates: the name at index i owns the state at index i, and both lists
	 * double as the table's row data.
	 */
	private ArrayList serverNames;
	private ArrayList serverStates;

	/**
	 * Texts used for titles, message keys, layout constraints and a log line, looked up by index.
	 */
	private static final String[] STRINGS = decodeStrings(
			new String[] { "", "", "", "", "", "", "", "", "", "" },
			new int[] { 40, 113, 94, 60, 109 });

	/**
	 * XORs every character of each encoded text with the key, cycling
	 * through the key by character position.
	 */
	static String[] decodeStrings(String[] encoded, int[] key) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				// The key repeats along the text: with a five-entry key, position 7 uses key[2]. A
				// zero-length key fails with ArithmeticException for any non-empty text.
				chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	
	public SBLFTableModel getTableModel() {
		// Each call builds a new model over the same server lists and makes it the one
		// sblfServerMsgSent notifies.
		tableModel = new SBLFTableModel();
		return tableModel;
	}
	

	public static SBLFDlg getInstance() 
	{
		if( null == instance ) 
		{
			// Swing components must be created on the event dispatch thread. Off that thread,
			// invokeAndWait blocks until construction has finished there.
			if (SwingUtilities.isEventDispatchThread()) 
			{
				instance = new SBLFDlg(InstallGUI.getApp());
			} 
			else 
			{
				try
				{
					SwingUtilities.invokeAndWait( new Runnable() 
					{
						public void run() 
						{
							instance = new SBLFDlg(InstallGUI.getApp());
						}
					});
				}
				catch( Exception e )
				{
					// If construction throws, the failure is only printed, and the method can
					// return null.
					e.printStackTrace();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * Same lazy creation as the no-argument form, but with a caller-supplied owner. The owner is
	 * used only if no instance exists yet.
	 */
	public static SBLFDlg getInstance(final JFrame owner) 
	{
		if( null == instance ) 
		{
			if (SwingUtilities.isEventDispatchThread()) 
			{
				instance = new SBLFDlg(owner);
			} 
			else 
			{
				try
				{
					SwingUtilities.invokeAndWait( new Runnable() 
					{
						public void run() 
						{
							instance = new SBLFDlg(owner);
						}
					});
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
		return instance;
	}
	
	
	public SBLFDlg(JFrame frame) 
	{
		// True makes the dialog modal.
		super(frame,Messages.getString(STRINGS[9]), true);
		serverNames = new ArrayList();
		serverStates = new ArrayList();
		tableModel = new SBLFTableModel();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // the window's close
														// button does nothing
		CPMessageBroker.addMsgListener(SBLFServerMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(SBLFCompletedMsg.getInstance(), this);

		// Must come before setupChildren, because its pack call sizes the dialog from this
		// preferred size, and the centering below reads that size.
		setPreferredSize(new Dimension(700, 500));
		setupChildren();

		Rectangle bounds;
		// With no owner frame, the dialog is centred on the whole screen instead.
		if (frame == null) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			bounds = new Rectangle(0, 0, screenSize.width, screenSize.height);
		} else {
			bounds = frame.getBounds();
		}

		Point position = new Point();
		// Centres the dialog horizontally on the bounds. Example: x=100, width=1000, dialog width
		// 700 gives 100+(500-350)=250. A result below zero is clamped so the left edge stays
		// visible.
		position.x = bounds.x + (bounds.width / 2 - getSize().width / 2);
		if (position.x < 0) {
			position.x = 0;
		}

		position.y = bounds.y + (bounds.height / 2 - getSize().height / 2);
		if (position.y < 0) {
			position.y = 0;
		}

		setLocation(position);

		this.setBackground(Color.white);
	}

	
	private void setupChildren() {
		JPanel fillerPanel = new JPanel();
		fillerPanel.setLayout(new BoxLayout(fillerPanel, BoxLayout.Y_AXIS));
		fillerPanel.add(Box.createVerticalStrut(20));
		fillerPanel.setBorder(new EmptyBorder(0, 20, 0, 20));
		fillerPanel.setOpaque(true);
		fillerPanel.setBackground(Color.white);

		// Always true when called from the constructor, which creates the model first.
		if (tableModel != null) {
			JTable table = new JTable(tableModel);

			table.setPreferredScrollableViewportSize(new Dimension(500, 100));
			final SBLFTableLabel tableRenderer = new SBLFTableLabel(table);
			// Only cells whose column class is String use this renderer.
			table.setDefaultRenderer(String.class, tableRenderer);

			table.setShowVerticalLines(false);
			table.setShowHorizontalLines(false);
			table.setBackground(Color.white);
			table.setOpaque(false);
			table.setCellSelectionEnabled(false);

			// Pins the state column at 140 pixels, so the name column gets all remaining width.
			table.getColumnModel().getColumn(1).setMaxWidth(140);
			table.getColumnModel().getColumn(1).setMinWidth(140);

			// Create the scroll pane and add the table to it.
			JScrollPane scrollPane = new JScrollPane(table);
			scrollPane.getHorizontalScrollBar().setName(
					new String(STRINGS[5]));
			scrollPane.getVerticalScrollBar().setName(
					new String(STRINGS[0]));
			scrollPane.getViewport().setBackground(Color.white);
			// Wrap the scroll pane in a bevelled panel.
			JPanel bevelPanel = new JPanel(new BorderLayout());
			bevelPanel.setOpaque(false);
			bevelPanel.setBackground(table.getBackground());
			bevelPanel.setBorder(new BevelBorder(BevelBorder.LOWERED,
					Color.gray, Color.gray));
			bevelPanel.add(scrollPane, STRINGS[6]);

			fillerPanel.add(bevelPanel);
		}

		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.setBorder(new EmptyBorder(0, 20, 10, 20));
		textPanel.setBackground(Color.white);

		InstallGUI.MIPTextPane headerLabel = new InstallGUI.MIPTextPane(
				Messages.getString(STRINGS[2]));
		headerLabel.setBorder(new EmptyBorder(0, 20, 20, 20));
		headerLabel.setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize));
		textPanel.add(headerLabel, STRINGS[3]);

		InstallGUI.MIPTextPane m_ErrorMsg = new InstallGUI.MIPTextPane(
				Messages.getString(STRINGS[4]));
		m_ErrorMsg.setBorder(new EmptyBorder(0, 20, 10, 20));

		textPanel.add(m_ErrorMsg, STRINGS[7]);

		fillerPanel.add(Box.createVerticalStrut(20));
		fillerPanel.add(textPanel);

		buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		actionButton = new CPPushButton(STRINGS[1],
				new AbstractAction() {
					private static final String[] BUTTON_STRINGS = decodeStrings(
							new String[] { "", "", "", "", "", "", "", "" },
							new int[] { 6, 11, 5, 29, 62 });

					public void actionPerformed(ActionEvent ev) {
						((JButton) ev.getSource()).getModel().setRollover(
								false);

						// Whether or not an operation is running, the branch ends by sending
						// SBLFCompletedMsg, which this dialog handles by hiding itself. The
						// branches differ only in showing a message versus logging a history
						// entry.
						if( ControlPanelEngine.getInstance().isOperationInProgress() )
						{
							Install.showMessage(
									1,
									BUTTON_STRINGS[4],
									new StringBuffer(Messages
											.getString(BUTTON_STRINGS[7])),
									new StringBuffer(Messages
											.getString(BUTTON_STRINGS[2])),
									new InfoTextArea(Messages.getString(BUTTON_STRINGS[0])),
									10);
							CPMessageBroker.sendMessage(SBLFCompletedMsg
									.getInstance());
						}
						else
						{
							CPMessageBroker
								.sendMessage(CPLogHistoryMsg.getInstance(
										256,
										1,
										BUTTON_STRINGS[1],
										new StringBuffer(
												Messages.getString(BUTTON_STRINGS[3])),
										new StringBuffer(
												Messages
														.getString(BUTTON_STRINGS[5])),
										new InfoTextArea(
												Messages.getString(BUTTON_STRINGS[6])),
										null));
							CPMessageBroker.sendMessage(SBLFCompletedMsg
									.getInstance());
						}
					}
				});

		buttonPanel.add(actionButton);

		fillerPanel.add(buttonPanel);

		// Emptying all four traversal key sets stops Tab and the cycle keys from moving focus
		// between the panel's children.
		fillerPanel.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
		fillerPanel.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
		fillerPanel.setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS, Collections.EMPTY_SET);
		fillerPanel.setFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS, Collections.EMPTY_SET);

		getContentPane().add(fillerPanel);

		pack();

		addWindowListener(new WindowAdapter() 
		{
			public void windowActivated(WindowEvent ev) 
			{
				// Deferred so the focus request runs after the activation event has been fully
				// processed.
				SwingUtilities.invokeLater(new Runnable() 
				{
					public void run() 
					{
						if (actionButton != null) 
						{
							actionButton.requestFocus();
							InstallGUI.setBusyFocus(actionButton);
							actionButton.setSelected(true);
						}

					}

				});
			}
		});
	}

	
	public synchronized boolean isSBLFDone() {
		return sblfDone;
	}

	
	public synchronized void setSBLFDone(boolean close) {
		sblfDone = close;
	}

	/**
	 * Shows the dialog only while completion has not been recorded. After sblfCompletedMsgSent,
	 * calling this keeps it hidden.
	 */
	public void setVisible() {
		if (isSBLFDone())
			super.setVisible(false);
		else
			super.setVisible(true);
	}

	  public void sblfServerMsgSent(SBLFServerMsg msg) 
	  {
	    String msgName = msg.getServerName();
	    String msgState = msg.getServerState();
	    // Upserts by name, and a duplicate name updates the first match. Example: names [A,B] with
	    // states [up,down] and message (B,stopped) gives idx 1, so the states become [up,stopped].
	    int idx = serverNames.indexOf(msgName);
	      if (idx < 0) {
	        serverNames.add(msgName);
	        serverStates.add(msgState);
	      } else {
	        // Guards against the lists falling out of step. In that case a log line is written and
	        // the table is not refreshed.
	        if (idx < serverStates.size())
	          serverStates.set(idx, msgState);
	        else {
	          Install.LOG.getWriter().println(STRINGS[8]);
	          Install.LOG.getWriter().flush();
	          return;
	        }
	      }
	      if( null != tableModel )
	    	  tableModel.fireTableDataChanged();
	  }

	
	public void sblfCompletedMsgSent() {
		// The flag is set before hiding, so a later setVisible() call sees completion.
		setSBLFDone(true);
		setVisible(false);
	}

	/**
	 * Removes all message listeners.
	 */
	@Override
	public void removeAllMsgListeners() {
		removeMsgListenersHelper();
	}

	/**
	 * Removes this dialog's message listeners. Shared by
	 * removeAllMsgListeners and freeResources.
	 */
	private void removeMsgListenersHelper() {
		CPMessageBroker.removeMsgListener(SBLFServerMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(SBLFCompletedMsg.getInstance(), this);
	}

	/**
	 * Releasing the dialog only detaches it from the broker. The done flag and the server lists
	 * are left unchanged.
	 */
	public void freeResources() {
		removeMsgListenersHelper();
	}
	

	public class SBLFTableModel extends AbstractTableModel {

		/**
		 * Column 0 takes its header from COLUMN_STRINGS[1], and column 1 from COLUMN_STRINGS[0].
		 */
		final String[] columnNames = {
		  Messages.getString(SBLFTableModel.COLUMN_STRINGS[1]),
		  Messages.getString(SBLFTableModel.COLUMN_STRINGS[0])};

		private static final String[] COLUMN_STRINGS = decodeStrings(
				new String[] { "", "" },
				new int[] { 92, 78, 39, 22, 110 });

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			// One row per known server name, so rows are added only by sblfServerMsgSent.
			if (null == serverNames)
				return 0;
			else
				return serverNames.size();
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			// Column 0 reads serverNames, and every other column reads serverStates. Out-of-range
			// rows yield null instead of throwing.
			if (col == 0) {
				if (null == serverNames)
					return null;
				if (row >= serverNames.size())
					return null;

				return serverNames.get(row);
			} else {
				if (null == serverStates)
					return null;
				if (row >= serverStates.size())
					return null;

				return serverStates.get(row);
			}
		}

		public Class getColumnClass(int c) {
			// Derives the type from row 0's value, so the column class depends on the data already
			// present.
			return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

	}

	
	public class SBLFTableLabel extends JLabel implements TableCellRenderer 
	{

		public SBLFTableLabel(JTable table) 
		{
			// Transparent, so the table's white background shows through the cells.
			setOpaque(false);
			setFont(table.getFont());
		}

		public Component getTableCellRendererComponent(JTable table, Object value, 
		                                               boolean isSelected, boolean hasFocus,
				                                           int row, int column) 
		{
			// The value is cast to String, and a null value leaves the cell blank.
			setText((String)value);
			return this;
		}

	}

}
