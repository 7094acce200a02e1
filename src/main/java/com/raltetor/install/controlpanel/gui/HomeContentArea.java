package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;

/************************************************************************
 *  This class represents the initial content area that is displayed
 *  to the user when Install control panel is first started.
 ************************************************************************/
public class HomeContentArea extends ContentArea {

    /**
     * Makes the install button the default and focused one, and registers it as the component to
     * refocus after busy operations. Call it only once the area is shown, since requestFocus has
     * no effect on a component that is not displayed.
     */
    public void setInitialFocus() {
      installProductsB.setDefaultCapable(true);

      installProductsB.requestFocus();

      InstallGUI.setBusyFocus(installProductsB);
    } //setInitialFocus

    public static String screenTitle = "Acme Software Install";

    /**
     * Built once at class load from screenTitle, so assigning a new screenTitle later does not
     * change the locator.
     */
    private static String locatorString = (new StringBuffer()).append(InstallGUI.locatorSep).
                                          append(screenTitle).toString();

    private CPPushButton installProductsB = null;

    public HomeContentArea() {
        // The second argument is a single space rather than empty text, so the minor instruction
        // line is never blank.
        super(screenTitle, new String(" "));

        setLayout(new BorderLayout());

        Box bVertInstallButtons = Box.createVerticalBox();

        bVertInstallButtons.add(Box.createVerticalStrut(20));

        // Each press clears the rollover highlight before the action runs, so the button does not
        // stay highlighted while the install screens take over.
        installProductsB = new CPPushButton("noI_installProducts", 
                                                  new AbstractAction() {
                                                      public void 
                                                      actionPerformed(ActionEvent e)
                                                      {
                                                          //turn off highlighting
                                                          ((JButton)e.getSource()).getModel().setRollover(false);

                                                          doInstallProducts();
                                                      } 
                                                  }); 
        installProductsB.setDefaultCapable(true);
        // Negative insets pull the button's content past its border, which keeps the image buttons
        // tight against their layout boxes.
        installProductsB.setMargin(new Insets(-4, -4, -4, -4));
        installProductsB.setToolTipText("Click here to install or update Acme Software Products.");
        installProductsB.setMnemonic('I');

        // Create and attach the buttons to it's own horizontal box.
        Box bHorInstallProductsButton = Box.createHorizontalBox();
        // The 60 pixel rigid area sets the button's indent from the left edge. The glue after the
        // button takes up the remaining width.
        bHorInstallProductsButton.add(Box.createRigidArea(new Dimension(60, 10)));
        bHorInstallProductsButton.add(installProductsB);
        bHorInstallProductsButton.add(Box.createHorizontalGlue());

        // Then attach the horizontal boxes to the vertical box.
        bVertInstallButtons.add(bHorInstallProductsButton);

        Box bHorVerifyInstallButton = Box.createHorizontalBox();

        CPPushButton verifyInstallation = new CPPushButton("verifyInstallation", new AbstractAction() {
                                                    public void actionPerformed(ActionEvent e) {
                                                           //turn off highlighting
                                                           ((JButton)e.getSource()).getModel().setRollover(false);

                                                           doVerifyInstall();
                                                        }
                                              });

        verifyInstallation.setMargin(new Insets(-4, -4, -4, -4));
        verifyInstallation.setToolTipText("Click here to verify an installation.");
        verifyInstallation.setMnemonic('V');

        // Create and attach the buttons to it's own horizontal box.
        bHorVerifyInstallButton.add(Box.createRigidArea(new Dimension(100, 10)));
        bHorVerifyInstallButton.add(verifyInstallation);
        bHorVerifyInstallButton.add(Box.createHorizontalGlue());

        // Add the button box to the vertical box.
        bVertInstallButtons.add(bHorVerifyInstallButton);

        // Add glue to the bottom of the box to keep the items in
        // this panel from being stretched out when added to the GUI.
        bVertInstallButtons.add(Box.createGlue());
        add(bVertInstallButtons, BorderLayout.CENTER);
    }

    /**
     * The home screen has no input to check, so leaving it is always allowed.
     */
    public boolean isValidExitState() {

      return true;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public String getLocator() {
        return locatorString;
    }

    /**
     * Assumes this area sits two levels below an AppArea in the containment tree. Any other parent
     * chain causes a ClassCastException, and an unattached area causes a NullPointerException.
     */
    final void doInstallProducts() {
           ((AppArea)getParent().getParent()).t_doInstallProducts();
    }

    final void doVerifyInstall() {
           ((AppArea)getParent().getParent()).t_doVerifyInstallation();
    }


} // class HomeContentArea
