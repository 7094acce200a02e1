package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetLanguageMsg;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

// Show modal dialog to allow the user to select the language the install
//   GUI displays in.
// Used as a runnable task.
//
class LanguageDialogTask implements Runnable {
    // outer instance
    //
    final Install install;

    // constructor
    //
    LanguageDialogTask(Install install) {
        this.install = install;
    }

    // run dialog as a task
    //
    public void run() {
        // clear and hide the splash window
        //
        if (null != Install.splash) {
            Install.splash.setVisible(false);
            Install.splash.dispose();
            Install.splash = null;
        }

        if (false == GraphicsEnvironment.isHeadless()) {
            // display the dialog to choose the language
            //
            JOptionPane pane = new JOptionPane(
                    dialogStrings[1],   // message
                    JOptionPane.QUESTION_MESSAGE,  // type
                    JOptionPane.OK_CANCEL_OPTION // option
            );
            JDialog dialog = pane.createDialog(
                    dialogStrings[0]  // title
            );
            // keep the dialog above other windows
            //
            dialog.setAlwaysOnTop(true);

            // request the option pane to create an input component
            //
            pane.setWantsInput(true);

            // tell it what values to display as the choices
            //
            pane.setSelectionValues(Install.getLanguageNames());

            // set the default selection.
            //
            pane.setInitialSelectionValue(Install.getCurrentLocale().getDisplayName(Install.getCurrentLocale()));

            // calculate size of the dialog
            //
            dialog.pack();

            // display the dialog
            //
            dialog.setVisible(true);

            // process the user input which should equal the string that describes a Locale
            //
            String userChoice = (String)pane.getInputValue();
            if (null != userChoice && JOptionPane.UNINITIALIZED_VALUE != userChoice) {
                // yes. user did not hit cancel
                //
                CPMessageBroker.sendMessage(new CPSetLanguageMsg(userChoice));
            }
        }
    }

    // title and message of the dialog
    //
    private static final String[] dialogStrings = { decode("")
                                                  , decode("")};

    // reverses the character masking of the stored strings
    //
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
