package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class CPShowErrorsDlg
  extends JDialog
{

    /**
     * Kept so the nested button panel and the window listener can hide this dialog; it always
     * holds this instance once the constructor has run.
     */
    private CPShowErrorsDlg m_thisDlg = null;

    /**
     * The button area and its configuration are held in fields so freeResources can hand the
     * configuration back to the same area later.
     */
    ButtonNavArea bna = null;
    private
      ButtonNavArea.Configuration cfg = null;

    /**
     * Footer panel that hosts the button area and acts as its listener; any button press only
     * hides the dialog.
     */
    static class ButtonPanel extends JPanel implements ButtonNavArea.Listener {

	private final CPShowErrorsDlg dialog;

	public ButtonPanel(
	  final CPShowErrorsDlg dlg
	) {
	    this.dialog = dlg;
	}
	
	/**
	 * The button ID is ignored, so every button in the area closes the dialog the same way.
	 */
	public void navButtonSelected(int buttonID){
	    this.dialog.m_thisDlg.setVisible(false);
	}

    } // End class ButtonPanel ____________________________________________

  /**
    * The CPShowErrorsDlg constructor that takes all of the errors, warnings,
    * notices and other warnings (all with no specific consistent format)
    * to display in this dialog.
    *
    * @param errors ArrayList of errors (consistent format?).
    * @param warnings ArrayList of warnings (consistent format?).
    * @param notices ArrayList of notices (consistent format?).
    * @param otherWarnings ArrayList of "other" warnings (consistent format?).
    * @param criticalError true to append the critical error notice.
  **/
  public CPShowErrorsDlg(
      ArrayList errors,
      ArrayList warnings,
      ArrayList notices,
      ArrayList otherWarnings,
      boolean criticalError
  ) {
    // The dialog is modal, so showing it blocks the caller until it is hidden.
    super(InstallGUI.getApp(), "Scripting Errors and Information", true);
    // Closing is routed through the window listener below, which hides rather than disposes, so
    // the caller still owns disposal and freeResources.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    m_thisDlg = this;

    // FEATURE PANEL
    JPanel featurePanel = new JPanel(new BorderLayout());
    featurePanel.setBackground(Color.white);
    featurePanel.setBorder(new EmptyBorder(10,20,0,20));
    {
        ButtonPanel buttonPanel = new ButtonPanel (this);
        buttonPanel.setBackground(Color.white);

        bna = new ButtonNavArea();
        // Configures the area with the single BTN1 button; 10 is the same ID that HomePageArea
        // treats as OK.
        cfg = new ButtonNavArea.Configuration (
                            10,
                            ButtonNavArea.BTN1);
        bna.setButtons(cfg);
        buttonPanel.add (bna);

        featurePanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    String instruction =
        "The following lists error and/or informational messages resulting"
        +" from installation scripts.";
    JPanel instructPanel = null; // reassigned here for readibility only!
    instructPanel = new InstructArea(
                        "Scripting Errors and Information",
                        instruction);
    featurePanel.add(instructPanel, BorderLayout.NORTH);

    JPanel mainArea = buildContent(errors, warnings, notices, otherWarnings, criticalError);
    featurePanel.add(mainArea, "Center");

    getContentPane().add(featurePanel);
    // pack must run before the position is computed, because the centering below uses the packed
    // size.
    pack();

    // Center the dialog across the application window, but keep it
    // from being placed beyond the left or top edge of the screen.
    Rectangle  thisMWbounds    = InstallGUI.getApp().getBounds();
    Point      dialogLocation  = new Point();
    // Example: an app window at x=100, width 800 and a dialog 500 wide gives 100 + 400 - 250 =
    // 250; a negative result is clamped to 0.
    dialogLocation.x = thisMWbounds.x + ( (thisMWbounds.width/2)
                                        - (this.getSize().width/2));
    if (dialogLocation.x < 0) dialogLocation.x = 0;
    dialogLocation.y = thisMWbounds.y + ( (thisMWbounds.height/2)
                                        - (this.getSize().height/2));
    if (dialogLocation.y < 0) dialogLocation.y = 0;
    this.setLocation(dialogLocation);

    addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		  m_thisDlg.setVisible(false);
		}
      });
  }


  /**
   * Builds the center panel with one row per message, in the order errors, warnings, notices,
   * other warnings, then the critical notice. Null lists count as empty, and the list elements are
   * cast to String.
   */
  private JPanel buildContent(
      ArrayList errors,
      ArrayList warnings,
      ArrayList notices,
      ArrayList otherWarnings,
      boolean criticalError
  ) {
    int e = 0, w = 0, n = 0, o = 0, c = 0;

    JPanel rVal = new JPanel(new BorderLayout());
    rVal.setOpaque(false);
    rVal.setBorder(new EmptyBorder(10,20,0,20));

    if(errors != null){ e = errors.size(); }
    if(warnings != null){ w = warnings.size(); }
    if(notices != null){ n = notices.size(); }
    if(otherWarnings != null){ o = otherWarnings.size(); }

    // A critical error adds two rows, a blank spacer and the cancellation notice, so c is 2 and
    // not 1.
    if(criticalError) { c = 2; }

    // Example: 3 errors, no warnings, 1 notice and a critical error give 3 + 0 + 1 + 0 + 2 = 6
    // labels.
    int numMsg = e + w + n + o + c;

    // With nothing to show, a single notice label replaces the list and no scroll pane is built.
    if(numMsg <= 0){
      //Display "no error messages" text in an icon.

      JLabel err = new JLabel();
      err.setFont(new Font(Install.currentFont, Font.PLAIN, 14));
      err.setForeground(Color.black);
      err.setOpaque(false);
      err.setText("No messages at this time.");
      err.setIconTextGap(20);
      ImageIcon icon = null;
      icon = InstallGUI.getImageIcon("Exclamation.gif");
      err.setIcon(icon);

      JPanel tRVal = new JPanel();
      tRVal.setOpaque(false);
      tRVal.setBorder(new EmptyBorder(20,52,10,52));
      tRVal.setLayout(new BorderLayout());
      tRVal.add(err, BorderLayout.CENTER);

      //Do NOT add the tRVal panel to the rVal panel because
      //it makes the content area, which is the center of the
      //content area, appear very "empty." By returning the tRVal
      //panel, the message appears in place of the content area.

      return tRVal;
    }

    // Sized exactly to numMsg; each loop below advances listIdx, so the sections fill consecutive
    // slots without gaps.
    JLabel[] labels = new JLabel[numMsg];

    int listIdx = 0;
    if(errors != null){            //BEGIN ERRORS

      // listIdx keeps counting across all four loops, which makes it the running offset into
      // labels.
      for(int i = 0; i < e; i = i + 1, listIdx = listIdx + 1){

        labels[listIdx] = new JLabel();
        labels[listIdx].setFont(new Font(Install.currentFont, Font.PLAIN, 14));
        labels[listIdx].setForeground(Color.black);
        labels[listIdx].setOpaque(false);
        labels[listIdx].setText((String)errors.get(i));
        labels[listIdx].setIconTextGap(20);
        ImageIcon icon = null;
        icon = InstallGUI.getImageIcon("Error.gif");
        labels[listIdx].setIcon(icon);
      }
    }                                 //END ERRORS

    if(warnings != null){             //BEGIN WARNINGS

      for(int i = 0; i < w; i = i + 1, listIdx = listIdx + 1){

        labels[listIdx] = new JLabel();
        labels[listIdx].setFont(new Font(Install.currentFont, Font.PLAIN, 14));
        labels[listIdx].setForeground(Color.black);
        labels[listIdx].setOpaque(false);
        labels[listIdx].setText((String)warnings.get(i));
        labels[listIdx].setIconTextGap(20);
        ImageIcon icon = null;
        icon = InstallGUI.getImageIcon("Warning.gif");
        labels[listIdx].setIcon(icon);
      }
    }                                 //END WARNINGS

    if(notices != null){              //BEGIN NOTICES

      for(int i = 0; i < n; i = i + 1, listIdx = listIdx + 1){

        labels[listIdx] = new JLabel();
        labels[listIdx].setFont(new Font(Install.currentFont, Font.PLAIN, 14));
        labels[listIdx].setForeground(Color.black);
        labels[listIdx].setOpaque(false);
        labels[listIdx].setText((String)notices.get(i));
        labels[listIdx].setIconTextGap(20);
        ImageIcon icon = null;
        icon = InstallGUI.getImageIcon("Exclamation.gif");
        labels[listIdx].setIcon(icon);
      }
    }                                 //END NOTICES

    if(otherWarnings != null){        //BEGIN OTHERWARNINGS

      for(int i = 0; i < o; i = i + 1, listIdx = listIdx + 1){

        labels[listIdx] = new JLabel();
        labels[listIdx].setFont(new Font(Install.currentFont, Font.PLAIN, 14));
        labels[listIdx].setForeground(Color.black);
        labels[listIdx].setOpaque(false);
        labels[listIdx].setText((String)otherWarnings.get(i));
        labels[listIdx].setIconTextGap(20);
        ImageIcon icon = null;
        icon = InstallGUI.getImageIcon("Warning.gif");
        labels[listIdx].setIcon(icon);
      }
    }                                 //END OTHERWARNINGS

    // These two rows fill the last two slots that c reserved; neither row gets an icon.
    if(criticalError){
        labels[listIdx] = new JLabel();
        labels[listIdx].setFont(new Font(Install.currentFont, Font.PLAIN, 14));
        labels[listIdx].setForeground(Color.black);
        labels[listIdx].setOpaque(false);
        labels[listIdx].setText(" ");
        labels[listIdx].setIconTextGap(20);
        listIdx = listIdx + 1;

        labels[listIdx] = new JLabel();
        labels[listIdx].setFont(new Font(Install.currentFont, Font.PLAIN, 14));
        labels[listIdx].setForeground(Color.black);
        labels[listIdx].setOpaque(false);
        labels[listIdx].setText("*** Found critical error(s). Installation is being cancelled. ***");
        labels[listIdx].setIconTextGap(20);
    }

    // The list holds JLabel objects, not strings, so it needs the renderer below to show their
    // text and icon.
    JList lst = new JList(labels); //Create a JList containing the JLabels.
    lst.setCellRenderer(new IconCellRenderer(this)); //Use the list cell renderer below.

    JScrollPane s = new JScrollPane(lst);
    s.setPreferredSize(new Dimension(425,256));

    JPanel tRVal = new JPanel();
    tRVal.setOpaque(false);
    tRVal.setBorder(new EmptyBorder(20,52,10,52));
    tRVal.setLayout(new BorderLayout());
    tRVal.add(s, BorderLayout.CENTER);

    //Do NOT add the tRVal panel to the rVal panel because
    //it makes the content area, which is the center of the
    //content area, appear very "empty." By returning the tRVal
    //panel, the message appears in place of the content area.

    return tRVal;
  }

  /**
   * Copies the text and icon of each JLabel list value onto one reused label and applies the
   * list's selection colors. The font here is 12 point, so the 14 point font set on the source
   * labels does not show.
   */
  static class IconCellRenderer
      extends JLabel
      implements ListCellRenderer {

    private final CPShowErrorsDlg dialog;

    IconCellRenderer(
        final CPShowErrorsDlg dlg
    ) {
        this.dialog = dlg;
    }

    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus
    ) {
      // For values that are not JLabels the renderer is returned unchanged and keeps the previous
      // cell's state.
      if (value != null && value instanceof JLabel) {
        JLabel l = (JLabel)value;
        setText(l.getText());
        setIcon(l.getIcon());
        if (isSelected) {
          setBackground(list.getSelectionBackground());
          setForeground(list.getSelectionForeground());
        } else {
          setBackground(list.getBackground());
          setForeground(list.getForeground());
        }
        setEnabled(list.isEnabled());
        setFont(new Font(Install.currentFont, Font.PLAIN, 12));
      }
      return this;
    }

  } // End static class IconCellRenderer _______________________________

  /**
   * Returns the configuration to the button area and drops both references, so a second call does
   * nothing.
   */
  public void freeResources() {
      if (this.bna != null) {
          this.bna.freeResources(this.cfg);
          this.bna = null;
      }
      this.cfg = null;
  }

} // End class CPShowErrorsDlg  ________________________________________
