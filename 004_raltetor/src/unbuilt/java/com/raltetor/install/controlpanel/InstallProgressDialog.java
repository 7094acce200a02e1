/*
 * Builds a modal installer dialog whose content depends on an int type: 3 gives a cancel button
 * over an indeterminate progress bar, 0 gives finish and skip buttons with optional log controls,
 * 1 gives retry and ignore buttons under a message formatted with the log file argument, and any
 * other value gives one abort button. The constructor picks the instruction text, calls buildPanel
 * for the lower half, packs and centres the window, then focuses the default button that
 * buildPanel chose. Each button action writes a fixed code into result and disposes the dialog, so
 * callers read getResult once the dialog has closed. Text comes from a static table run through
 * decode, used either directly or as keys passed to Messages.get. A window adapter is registered
 * through the shared ExitHandler.windowAdapter slot and removed again by detach.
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

/**
 * Modal dialog showing a message with action buttons, or a progress bar,
 * depending on its type.
 */
public class InstallProgressDialog extends JDialog {

   // Strings are stored XOR-encoded and decoded on class load.
   private static final String[] strings = new String[]{
      decode("") ,                decode("") ,              // 0, 1
      decode("") ,                decode("") ,              // 2,3
      decode("") ,                decode("") ,              // 4,5
      decode("") ,                decode("") ,              // 6,7

      decode("") ,                decode("") ,              // 8, 9
      decode("") ,                decode("") ,              // 10,11
      decode("") ,                decode("") ,              // 12,13
      decode("") ,                decode("") ,              // 14,15

      decode("") ,                decode("") ,              // 16,17
      decode("") ,                decode("") ,              // 18,19
      decode("") ,                decode("") ,              // 20,21
      decode("") ,                decode("") ,              // 22,23
      decode("") ,                decode("") ,              // 24,25
      decode("") ,                decode("") ,              // 26,27
      decode("") ,                decode("") ,              // 28,29
      decode("") ,                decode("") ,              // 30,31
      decode("") ,                decode("") ,              // 32,33
      decode("")                                            // 34
   };

   /**
    * Written by whichever button action ran: 10 for abort, 6 for cancel, 13 for finish or retry,
    * 14 for ignore or skip. It stays -1 if the dialog closes any other way; because codes are
    * shared, callers tell finish from retry by the type they asked for.
    */
   int result = -1;
   boolean complete = false;

   /**
    * Starts as a table entry; for type 0 with a non-null log file it is replaced by that path,
    * which is also preselected in the combo box.
    */
   String message = InstallProgressDialog.strings[33];
   /**
    * Assigned on every path through buildPanel, so the constructor's final requestFocus only works
    * because buildPanel has already run.
    */
   private CPPushButton defaultButton = null;

   private InstructArea instructArea = null;

   public InstallProgressDialog(int type) {
      this(type, null);
   }

   /**
    * The owner is the application frame and the dialog is modal. logFile may be null: type 0 then
    * omits the log controls, and type 1 formats the word null into its message.
    */
   public InstallProgressDialog(int type, String logFile) {
      super(InstallGUI.getApp(),
         Messages.get(InstallProgressDialog.strings[29]), true);

      final boolean debug = ExitHandler.debug;

      setLayout(new BorderLayout());

      setResizable(false);

      // The adapter goes into a shared static slot, so creating another dialog replaces the one
      // that detach will later remove.
      ExitHandler.windowAdapter = new WindowDeactivatedAdapter(this);
      // With no application frame the adapter listens to this dialog itself; otherwise it listens
      // to the frame.
      if ( null == InstallGUI.getApp() ) {
         addWindowListener(ExitHandler.windowAdapter);
         if ( debug ) {
            CPMessage.count += 1;
            InstallGUI.getApp().addWindowListener(
               ExitHandler.windowAdapter);
         }
      } else {
         InstallGUI.getApp().addWindowListener(
            ExitHandler.windowAdapter);
      }

      // Without debug each case breaks after setting its text. With ExitHandler.debug true the
      // cases fall through, so each later assignment overwrites the earlier one and the default
      // text ends up shown for every type.
      switch ( type ) {
         case 3:
            instructArea = new InstructArea(Messages.get(
               InstallProgressDialog.strings[34]), null,
               false, false);
            if ( !debug )
               break;

         case 0:
            instructArea = new InstructArea(Messages.get(
               InstallProgressDialog.strings[27]), null,
               false, false);
            if ( !debug )
               break;

         case 1:
            instructArea = new InstructArea(Messages.get(
               InstallProgressDialog.strings[28]), null,
               false, false);
            if ( !debug )
               break;

         default:
            instructArea = new InstructArea(Messages.get(
               InstallProgressDialog.strings[30]), null, false, false);
            break;
      }

      getContentPane().add(instructArea, InstallProgressDialog.strings[31]);


      // buildPanel must run before pack so its components count toward the computed size.
      getContentPane().add(buildPanel(type, logFile), InstallProgressDialog.strings[32]);
      pack();

      // Center the dialog over its parent.
      final Rectangle bounds = InstallGUI.getApp().getBounds();
      // Worked example: a parent at x=100 and 800 wide with a dialog 300 wide gives x = 100 + 400
      // - 150 = 350. A dialog wider than a parent near the screen edge can come out negative,
      // which is clamped to 0.
      final Point point = new Point();

      point.x = bounds.x + (bounds.width / 2) -
         (getSize().width / 2);

      if ( point.x < 0 )
         point.x = 0;

      point.y = bounds.y + (bounds.height / 2) -
         (getSize().height / 2);

      if ( point.y < 0 )
         point.y = 0;

      setLocation(point);
      defaultButton.requestFocus();
   }

   /**
    * Each char is XORed with one of five keys chosen by its index mod 5, so index 7 uses the third
    * key, 96. XOR with the same key is its own inverse, and interning makes equal decoded strings
    * share one instance.
    */
   private static String decode(String s) {
      final char[] chars = s.toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
         final int key;
         switch ( i % 5 ) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 109;
               break;
            case 2:
               key = 96;
               break;
            case 3:
               key = 68;
               break;
            default:
               key = 15;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Returns a white panel holding the message area above a button row. The branch taken for type
    * decides which buttons go into buttonPanel, which one becomes defaultButton and what the
    * message area shows.
    */
   private JPanel buildPanel(int type, String logFile) {
      final boolean debug = ExitHandler.debug;

      final JPanel panel = new JPanel(new BorderLayout());
      panel.setBackground(Color.WHITE);
      panel.setOpaque(true);
      panel.setBorder(new EmptyBorder(20, 20, 10, 20));

      final JPanel messagePanel = new JPanel(new BorderLayout());
      messagePanel.setBackground(Color.WHITE);
      messagePanel.setOpaque(true);
      messagePanel.setBorder(new EmptyBorder(10, 50, 20, 50));

      final JPanel buttonPanel = new JPanel();
      buttonPanel.setBackground(Color.WHITE);
      buttonPanel.setOpaque(true);

      // With debug on, each branch falls into the next. A type 3 dialog then gathers cancel,
      // finish, skip, retry, ignore and abort buttons, and defaultButton ends on abort, unless
      // logFile is null, in which case it stops after the type 0 buttons.
      switch ( type ) {
         case 3:
         {
            final CPPushButton cancelButton = new CPPushButton(InstallProgressDialog.strings[7],
               new CancelAction(this));
            buttonPanel.add(cancelButton);
            defaultButton = cancelButton;

            final JLabel progressLabel = new JLabel(Messages.get(
               InstallProgressDialog.strings[4]));

            progressLabel.setFont(new Font(Install.fontName, Font.BOLD,
               Install.scaledSize(14)));
            messagePanel.add(progressLabel, InstallProgressDialog.strings[20]);

            final JProgressBar progressBar = new JProgressBar();
            progressBar.setIndeterminate(true);
            progressBar.setPreferredSize(new Dimension(250, 20));
            messagePanel.add(progressBar);

            if ( !debug )
               break;
         }

         case 0:
         {
            final CPPushButton finishButton = new CPPushButton(InstallProgressDialog.strings[22],
               new FinishAction(this));

            final CPPushButton skipButton = new CPPushButton(InstallProgressDialog.strings[8],
               new SkipAction(this));
            buttonPanel.add(finishButton);
            buttonPanel.add(skipButton);
            defaultButton = skipButton;

            final JLabel complete = new JLabel(Messages.get(
               InstallProgressDialog.strings[14]));
            complete.setFont(new Font(Install.fontName, Font.BOLD,
               Install.scaledSize(14)));
            messagePanel.add(complete, InstallProgressDialog.strings[18]);

            // Without a log file, type 0 shows only the completion label and its two buttons.
            if ( null == logFile )
               break;

            final JCheckBox showLog = new JCheckBox(Messages.get(
               InstallProgressDialog.strings[6]));
            showLog.setBorder(new EmptyBorder(0, 18, 0, 0));
            showLog.setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
            showLog.addActionListener(new CheckBoxListener(this));
            messagePanel.add(showLog, InstallProgressDialog.strings[15]);

            // The first item is localized text; the other three are taken from the table
            // unchanged.
            final String[] items = new String[4];
            items[0] = Messages.get(InstallProgressDialog.strings[11]);
            items[1] = InstallProgressDialog.strings[2];
            items[2] = InstallProgressDialog.strings[16];
            items[3] = InstallProgressDialog.strings[13];

            ExitHandler.comboBox = new JComboBox<String>(items);
            // Selection happens before the listener is attached, so setting the initial value does
            // not fire ComboBoxListener. On a non-editable combo, a path that matches none of the
            // four items leaves the selection unchanged.
            message = logFile;
            ExitHandler.comboBox.setSelectedItem(message);
            ExitHandler.comboBox.addActionListener(new ComboBoxListener(this));

            final JPanel logPanel = new JPanel(new BorderLayout());
            logPanel.setBackground(Color.WHITE);
            logPanel.setOpaque(true);
            logPanel.setBorder(new EmptyBorder(10, 40, 0, 0));
            logPanel.add(ExitHandler.comboBox, InstallProgressDialog.strings[5]);

            final JLabel logText = new JLabel(Messages.get(InstallProgressDialog.strings[3]));
            logText.setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
            logPanel.add(logText, InstallProgressDialog.strings[12]);

            messagePanel.add(logPanel, InstallProgressDialog.strings[24]);

            if ( !debug )
               break;
         }

         case 1:
         {
            final CPPushButton retryButton = new CPPushButton(InstallProgressDialog.strings[0],
               new RetryAction(this));
            final CPPushButton ignoreButton = new CPPushButton(InstallProgressDialog.strings[19],
               new IgnoreAction(this));
            buttonPanel.add(retryButton);
            buttonPanel.add(ignoreButton);
            defaultButton = ignoreButton;

            // MessageFormat substitutes logFile for the {0} placeholder in the localized pattern.
            final JLabel processLabel = new JLabel(MessageFormat.format(
               Messages.get(InstallProgressDialog.strings[17]),
               logFile));
            processLabel.setFont(new Font(Install.fontName, Font.BOLD,
               Install.scaledSize(14)));
            messagePanel.add(processLabel, InstallProgressDialog.strings[26]);

            if ( !debug )
               break;
         }

         default:
         {
            final CPPushButton abortButton = new CPPushButton(InstallProgressDialog.strings[1],
               new AbortAction(this));
            buttonPanel.add(abortButton);
            defaultButton = abortButton;

            final JLabel warningLabel = new JLabel(
               Messages.get(InstallProgressDialog.strings[25]));
            warningLabel.setFont(new Font(Install.fontName, Font.BOLD,
               Install.scaledSize(14)));
            messagePanel.add(warningLabel, InstallProgressDialog.strings[10]);
         }
      }

      final JPanel rootPanel = new JPanel(new BorderLayout());

      rootPanel.setBackground(Color.WHITE);

      rootPanel.setOpaque(true);

      rootPanel.add(buttonPanel, InstallProgressDialog.strings[9]);

      panel.add(messagePanel, InstallProgressDialog.strings[23]);

      panel.add(rootPanel, InstallProgressDialog.strings[21]);

      return panel;
   }

   /**
    * Returns -1 until a button action has run.
    */
   public int getResult() {
      return result;
   }

   public boolean isComplete() {
      return complete;
   }

   public String getMessage() {
      return message;
   }

   /**
    * Removes whatever adapter ExitHandler.windowAdapter holds at call time, not necessarily the
    * one this dialog registered, and needs the application frame to be non-null.
    */
   public void detach() {
      InstallGUI.getApp().removeWindowListener(
         ExitHandler.windowAdapter);
      removeAll();
   }

}
