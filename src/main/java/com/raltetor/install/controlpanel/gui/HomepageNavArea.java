/*
 * Builds the homepage footer navigation: an exit button on the east side and, for the ALL type, a
 * non-focusable HTML pane of footer links. Both the exit button and the links act by posting a
 * CPExecuteBusyMsg through CPMessageBroker that carries a BusyUIRunnable, whose codeBlock then
 * does the real work. Link clicks reach hyperlinkUpdate, which maps each href keyword to one of
 * three prebuilt runnables. Exit first deletes a lock file in the session target, then posts the
 * exit messages.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 *
 * <code>
 * <b>HomepageNavArea</b>
 *   - Defines the navigation area on the homepage that will allow
 *     events related to navigation buttons to be handled.
 * </code>
**/
public class HomepageNavArea
  extends NavArea
    implements
      HyperlinkListener
{

    /**
     * Editor pane that stays out of keyboard focus: isFocusable reports false, and if focus
     * arrives anyway, focusGained passes it straight on.
     */
    public static class NoFocusJEditorPane
        extends JEditorPane
        implements FocusListener 
    {
        
        private final HomepageNavArea navArea;

        public NoFocusJEditorPane(
            final HomepageNavArea navArea
        ) 
        {
            super();
            this.navArea = navArea;
            // The pane listens to its own focus events, so focusGained below fires whenever this
            // pane is focused.
            this.addFocusListener(this);
            
        }
        
        public boolean isFocusable() {
            return false;
        }
        
        public void focusGained(
            FocusEvent fe
        ) {
            // Moves focus to the next component in traversal order, so focus never settles on the
            // footer text.
            this.transferFocus();
        }

        public void focusLost(
                FocusEvent fe
        ) {
            
        }
        
    } // End static class NoFocusJEditorPane ____________________________
    
    ////////////////////////////////////////////////////////////////////
    // static

    static public int ALL = 1;

    ///////////////////////////////////////////////////////////////////////
    // local

    private NoFocusJEditorPane jep = new NoFocusJEditorPane(this);

    /** This is the default constructor. **/
    public HomepageNavArea()
    {
      super();
      // The exit button is added here, so it appears whichever constructor is used; the anonymous
      // subclass's initializer block sets its tooltip, Alt+X mnemonic and padding.
      add(new CPPushButton(
          "exit",
          new ActionListener() { 
              public void actionPerformed(ActionEvent ae) { 
                  exitGracefully();
              }
           }
      )
      {
          {
              setToolTipText("Click here to exit the application.");
              setMnemonic('X');
              setBorder(new EmptyBorder(0,0,15,10));
          }
      },BorderLayout.EAST);
    }

    /**
     * Builds the navigation area; with ALL the footer links are shown too.
    **/
    public HomepageNavArea(int navType)
    {
      // Runs the no-arg constructor first so the exit button is always added; for any navType
      // other than ALL the constructor stops there and no links are shown.
      this();
      if (navType != ALL) {
        return;
      }
      JLabel spacer = new JLabel(" ");
      spacer.setBorder(new EmptyBorder(0,70,0,0));
      add(spacer, BorderLayout.WEST);

      jep.setEditable(false);
      jep.addHyperlinkListener(this);
      // The content type must be set before setText, otherwise the markup string would be shown as
      // plain text instead of parsed as HTML.
      jep.setContentType("text/html");
      jep.setBorder(new EmptyBorder(0,0,7,0));
      StringBuffer html = new StringBuffer("<CENTER>");
      html.append("<FONT FACE=\"Helvetica\" SIZE=2 COLOR=\"#808080\">");
      // The href values are bare keywords, not URLs; hyperlinkUpdate compares getDescription
      // against exactly "license", "company" and "support", so renaming one here means changing it
      // there too.
      html.append("<A HREF=\"license\">License Agreement</A> | ");
      html.append("<A HREF=\"company\">Company Information</A> | ");
      html.append("<A HREF=\"support\">SupportNet</A></FONT>");
      html.append("<BR><FONT FACE=\"Helvetica\" SIZE=2 COLOR=\"#396B9C\">");
      html.append("Copyright Acme Design Systems Corporation 2001-2008, All Rights Reserved</FONT></CENTER>");
      jep.setText(html.toString());
      add(jep, BorderLayout.CENTER);
    }

    final void exitGracefully() {
        // The lock file sits in the session target directory; the result of delete is not checked,
        // so the exit messages are posted whether or not it was removed.
        File ll = new File(
             InstallationSessionMgr.getInstance().getSessionTarget(),
             "msi.lock");
        if (ll.exists())
          ll.delete();
        CPMessageBroker.sendMessage(
            new CPExecuteBusyMsg(
                "Exiting Install ...",
                new InstallGUI.BusyUIRunnable () {
                    protected void codeBlock() {
                        // Signal the exit, then ask for the process exit.
                        CPMessageBroker.sendMessage(
                            CPExitMsg.getInstance()
                        );
                        CPMessageBroker.sendMessage(
                            CPInstallExitMsg.getInstance(0)
                        );
                    }
                }
            )
        );
    }


    /**
     * Runnable for the License Agreement Display
    **/
    private final InstallGUI.BusyUIRunnable displayLicenseAgreementRunnable =
      new InstallGUI.BusyUIRunnable()
      {
        // Each runnable is a final field, so every click on the same link reuses one instance
        // rather than building a new one.
        protected void codeBlock()
        {
          t_displayLicenseAgreement();
        }
      };

    /**
     * Open the company information html page.
    **/
    private final InstallGUI.BusyUIRunnable displayCompanyRunnable =
      new InstallGUI.BusyUIRunnable()
      {
        protected void codeBlock()
        {
          t_displayCompanyInformation();
        }
      };

    /**
     * Open the SupportNet html page.
    **/
    private final InstallGUI.BusyUIRunnable displaySupportNetRunnable =
      new InstallGUI.BusyUIRunnable()
      {
        protected void codeBlock()
        {
          t_displaySupportNet();
        }
      };


    //////////////////////////////////////////////////////////////////////////////
    // HyperlinkListener
    public void hyperlinkUpdate(HyperlinkEvent e) {
      // Only ACTIVATED (click) events act; hover ENTERED and EXITED events, and any description
      // other than the three keywords, do nothing.
      if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          if(e.getDescription().compareTo("license") == 0) {
            CPMessageBroker.sendMessage(
                new CPExecuteBusyMsg(
                  "Displaying License Agreement screen ...",
                  displayLicenseAgreementRunnable
                )
            );
          }
          else if(e.getDescription().compareTo("company") == 0) {
            CPMessageBroker.sendMessage(
                new CPExecuteBusyMsg(
                  "Displaying Company Information screen ...",
                  displayCompanyRunnable
                )
            );
          }
          else if(e.getDescription().compareTo("support") == 0) {
            CPMessageBroker.sendMessage(
                new CPExecuteBusyMsg(
                  "Displaying SupportNet screen ...",
                  displaySupportNetRunnable
                )
            );
          }
      }
    }


    ///////////////////////////////////////////////////////////////////////
    // private methods
    /**
     * Display license agreement action. Shows the bundled license
     * agreement in a dialog, or reports that it is missing.
    **/
    private void t_displayLicenseAgreement()
    {
      // Resolved through the system class loader; if the page is not on the classpath, url is null
      // and the else branch reports CP0010.
      URL url = ClassLoader.getSystemResource(
                    "com/raltetor/install/controlpanel/gui/images/EULA.html"
      );

      if (url != null)
      {
        CPShowHTMLDlg dlg =
          new CPShowHTMLDlg(
                "License Agreement",
                "End User License Agreement that must be agreed to in"
                +" order to install and use Acme Design Systems software.",
                url);
        dlg.pack();
        dlg.show();
        // Once show returns, the dialog's resources are released and only then is the window
        // disposed.
        dlg.freeResources();
        dlg.dispose();
        dlg = null;

        url = null;
      }
      else {
        Install.msgout("License Agreement not found.","CP0010");
      }
    }

    /**
     * Open the company information html page.
    **/
    private void t_displayCompanyInformation()
    {
      // Runs inside displayCompanyRunnable's codeBlock, so the busy message is posted before the
      // browser request.
      Install.openURL("http://www.vendor.example/company/");
    }

    /**
     * Open the SupportNet html page.
    **/
    private void t_displaySupportNet()
    {
      Install.openURL("http://supportnet.vendor.example/");
    }

    ///////////////////////////////////////////////////////////////////////
    // public methods
    public String getText() {
      return jep.getText();
    }

    // Quick invocation interface for unit tests.
    public void hyperlinkActivate(String eventDescription) {
      // Builds a synthetic ACTIVATED event with a null URL, so tests go through the same keyword
      // dispatch; passing "license", for example, posts the license busy message.
      hyperlinkUpdate(new HyperlinkEvent(
                            this,
                            HyperlinkEvent.EventType.ACTIVATED,
                            null,
                            eventDescription));
    }

} // end class HomepageNavArea
