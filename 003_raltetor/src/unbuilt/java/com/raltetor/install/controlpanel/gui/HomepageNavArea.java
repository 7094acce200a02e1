/*
 * Builds the nav strip for the home page. An exit button is always present, and in ALL mode a
 * read-only HTML pane adds three links. Exiting and every link action go through CPMessageBroker
 * as a CPExecuteBusyMsg wrapping an InstallGUI.BusyUIRunnable, whose codeBlock does the real work.
 * That work is showing the license dialog, opening a web page, or announcing exit and stopping the
 * JVM. hyperlinkActivate lets callers drive the same link dispatch with just a description string.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/*****************************************************************************************
 *  Nav area used for the home page instead of a button nav area.
 *
 *  Contains an "Exit" button and, in ALL mode, a non-editable text pane with
 *  hyperlinks to the license agreement, company information and SupportNet.
 ****************************************************************************************/
public class HomepageNavArea extends NavArea implements HyperlinkListener {

    /**
     * Not final and compared by value in the int constructor. Any type other than the current
     * value of ALL yields the exit button alone.
     */
    public static int ALL = 1;

    /**
     * Reports itself as not focusable and hands on any focus it still gains through transferFocus,
     * so keyboard focus passes over the link text.
     */
    public static class NoFocusJEditorPane extends JEditorPane implements FocusListener {

       private final HomepageNavArea owner;

       public NoFocusJEditorPane(HomepageNavArea owner) {
          this.owner = owner; 

          addFocusListener(this);
       }

       public boolean isFocusable() {
         return false;
       }

       public void focusGained(FocusEvent fe) { 
         transferFocus();
       }

       public void focusLost(FocusEvent fe) { 
       }
    }

    /**
     * Created for every instance but added to the layout only in ALL mode. getText still reads it
     * when it was never filled.
     */
    private NoFocusJEditorPane jep = new NoFocusJEditorPane(this);

    public HomepageNavArea() {
        // The button is held in a variable named cancel, but its action runs exitGracefully.
        CPPushButton cancel = new CPPushButton("exit", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
              exitGracefully();
            } 
        });
        cancel.setToolTipText("Click here to exit the application.");
        cancel.setMnemonic('X');
        // EmptyBorder takes top, left, bottom, right, so this pads 15 pixels below and 10 to the
        // right.
        cancel.setBorder(new EmptyBorder(0, 0, 15, 10));
        add(cancel, BorderLayout.EAST);
    }

    public HomepageNavArea(int type) {
        // Runs the no-argument constructor first, so the exit button is present in both modes.
        this();

        // If we are in ALL mode, put together the text area and the hyperlinks
        if (type != ALL)
            return;

        JLabel spacer = new JLabel(" ");
        // The 70-pixel left inset on the WEST spacer pushes the centered link text away from the
        // left edge.
        spacer.setBorder(new EmptyBorder(0, 70, 0, 0));
        add(spacer, BorderLayout.WEST);

        jep.setEditable(false);
        jep.addHyperlinkListener(this);
        // setText comes after this call so the markup is parsed as HTML rather than shown as plain
        // text.
        jep.setContentType("text/html");
        jep.setBorder(new EmptyBorder(0,0,7,0));

        // The HREF values are bare words, not URLs. hyperlinkUpdate matches them through
        // getDescription, which returns the raw HREF text.
        StringBuffer text = new StringBuffer("<CENTER>");
        text.append("<FONT FACE=\"Helvetica\" SIZE=2 COLOR=\"#808080\">");
        text.append("<A HREF=\"license\">License Agreement</A> | ");
        text.append("<A HREF=\"company\">Company Information</A> | ");
        text.append("<A HREF=\"support\">SupportNet</A></FONT>");
        text.append("<BR><FONT FACE=\"Helvetica\" SIZE=2 COLOR=\"#396B9C\">");
        text.append("Copyright &copy; Acme Software Corporation 2001-2006, All Rights Reserved</FONT></CENTER>");
        jep.setText(text.toString());
        add(jep, BorderLayout.CENTER);
    }



    final void exitGracefully() {
        // The runnable first sends CPExitMsg so listeners learn of the exit, then calls
        // System.exit(0), which never returns. Reversing the order would stop the JVM before the
        // message is sent.
        CPMessageBroker.sendMessage( 
                       new CPExecuteBusyMsg("Exiting Install ...",
                                    new InstallGUI.BusyUIRunnable() {
                                        protected void codeBlock() {
                                             //inform controller that app is exiting
                                             CPMessageBroker.sendMessage(CPExitMsg.getInstance());
                                             System.exit(0);
                                        }
                                    }));                            

    }


    /**
     * The three runnables are built once per instance and reused for every click on their link.
     */
    private final InstallGUI.BusyUIRunnable displayLicenseAgreementRunnable = 
        new InstallGUI.BusyUIRunnable() {
                       protected void codeBlock() {
                                  t_displayLicenseAgreement();
                              } //codeBlock()

        };

    private final InstallGUI.BusyUIRunnable displayCompanyRunnable = 
        new InstallGUI.BusyUIRunnable() {
                       protected void codeBlock() {
                                  t_displayCompanyInformation();
                              } //codeBlock()

        };

    private final InstallGUI.BusyUIRunnable displaySupportNetRunnable = 
        new InstallGUI.BusyUIRunnable() {
                       protected void codeBlock() {
                                  t_displaySupportNet();
                              } //codeBlock()

        };


    /**
     *  Handles the activated hyperlinks of the text pane.
     *
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only ACTIVATED events act, so hover enter and exit are ignored. Descriptions must match
        // "license", "company" or "support" exactly, case included, and any other description does
        // nothing.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            if (e.getDescription().compareTo("license") == 0) {
                CPMessageBroker.sendMessage(
                    new CPExecuteBusyMsg("Displaying License Agreement screen ...", 
                                         displayLicenseAgreementRunnable));
            }
            else if (e.getDescription().compareTo("company") == 0) {
                CPMessageBroker.sendMessage(
                    new CPExecuteBusyMsg("Displaying Company Information screen ...", 
                                         displayCompanyRunnable));
            }
            else if (e.getDescription().compareTo("support") == 0) {
                CPMessageBroker.sendMessage(
                    new CPExecuteBusyMsg("Displaying SupportNet screen ...", 
                                         displaySupportNetRunnable));
            }

        } //if event type is right

    } //hyperlinkUpdate


    /**
     * Loads the EULA page through the system class loader. If the resource is absent, the CP0010
     * message is reported instead. Once show returns, the dialog's resources are freed and the
     * dialog is disposed, in that order.
     */
    private void t_displayLicenseAgreement() {

        // Display License Agreement
        URL licenseURL = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/EULA.html");
        if (licenseURL != null) {
            CPShowHTMLDlg s = new CPShowHTMLDlg("License Agreement",
                                                "End User License Agreement that "+"must be agreed to in order to "+
                                                "install and use Acme Software software.",
                                                licenseURL);
            s.pack();
            s.show();
            s.freeResources();
            s.dispose();
            s = null;
        } 
        else {
            Install.msgout("License Agreement not found.", "CP0010");
        }

    } //displayLicenseAgreement()

    /**
     * Passes a fixed address to Install.openURL and does no checking of its own.
     */
    private void t_displayCompanyInformation() {
        String url = "http://www.company.example/corp_info/";
        Install.openURL(url);
    }

    private void t_displaySupportNet() {
        String url = "http://www.company.example/supportnet/";
        Install.openURL(url);
    }

    public String getText() {
      return jep.getText();
    }

    /**
     * Builds a synthetic ACTIVATED event with a null URL and desc as its description, so the
     * dispatch runs as for a click. For example, "support" queues the SupportNet runnable.
     */
    public void hyperlinkActivate(String desc) {
      hyperlinkUpdate(new HyperlinkEvent(this, 
      HyperlinkEvent.EventType.ACTIVATED, null, desc));
    }
}
