/*
 * Shows installer dialogs in a single reusable JFrame whose page is either an HTML template,
 * rendered in a JTextPane with embedded Swing components, or a Java panel supplied by the caller.
 * The showDialog methods queue the page on the event dispatch thread and then block the calling
 * thread in getDismissBtn on the class monitor until dismiss sets the dismissed flag and notifies.
 * render reads the template, loads its meta properties, runs the codelet's preLoad, expands
 * iterators and sets the text. It then fires a "page" property change whose handler binds the
 * bound properties into the components, sizes and centres the frame, and creates the buttons.
 * While a page renders, a cached image of the previous content covers the text pane. When a button
 * is chosen, MsgButtonPanel writes the component values back to the bound properties. The static
 * field richUIDialog holds the current instance, and every static method works through it.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.dialogs.AbstractTKDlg;
import com.raltetor.install.toolkit.dialogs.SplashScreenModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * One frame serves a sequence of pages; showDialog creates it on first use and reuses it
 * afterwards until dismiss disposes it or getWindow(true) sets it aside.
 */
public class
RichUIDialog
	extends            JFrame
{
    /**
     * isSigned compares the serial number of the first certificate that signed the verifier class
     * with this value; a mismatch only adds the UNSIGNED prefix to the title.
     */
    private static final int    RESOURCES_CERTIFICATE_SERIAL_NUMBER = 1180356087;

    /**
     * Splits a view name such as "os[value=linux]" into the name "os", the attribute "value" and
     * the value "linux"; the groups are greedy, so "a[b=c=d]" gives attribute "b=c" and value "d".
     */
    private static final Pattern  specifierPattern = Pattern.compile ("(.*)\\[(.*)=(.*)\\]");

    /**
     * Lock shared by the timeout timer and the runnable that ends rendering, so that exactly one
     * of them dismisses: the timer either sees renderingCompleted and dismisses, or sets
     * dialogTimeout for the completion runnable to act on.
     */
    Object  timeoutMonitor  = new Object ();
    /**
     * Set when the timeout fires before rendering has completed; render resets it for each page.
     */
    boolean dialogTimeout;
    /**
     * Single-shot timer built from the .timeout property of the current page; dismiss(boolean)
     * stops it so that it cannot dismiss the following page.
     */
    private Timer  timeoutTimer;

    /**
     * Maps a radio button name to the list of JRadioButtons carrying it; it is rebuilt for each
     * page before binding and emptied by adjustButtonsSelections.
     */
    HashMap radioButtonsMap;

    /**
     * The dialog that the static methods act on; the constructor sets it, while dismiss and
     * getWindow(true) clear it.
     */
    static RichUIDialog  richUIDialog;

    // The dialog set aside by getWindow(true), and its content, until a template page takes it back
    private static RichUIDialog  hiddenRichUIDialog;
    /**
     * Content pane saved by getWindow(true) and put back by reattachWindow; null while the dialog
     * is attached.
     */
    private Container  hiddenContentPane;

    // The Java panel shown in place of the HTML content, or null for a template page
    private JPanel  javaPanel;

    // Used to cache the dialog typically for handling resizing
    BufferedImage  bufferedImage;

    /**
     * Set to false by showDialog before the page is queued and to true by dismiss, so that
     * getDismissBtn does not wait for a dismissal that has already happened.
     */
    private static boolean dismissed;
    /**
     * Passes the text pane's "page" events on to listeners registered with
     * addPagePropertyListener, once binding and sizing of the page are finished or have failed.
     */
    static SwingPropertyChangeSupport swingPropertyChangeSupport =
        new SwingPropertyChangeSupport(RichUIDialog.class);

    /**
     * Path of the template relative to the templates package; it is null for a dialog created for
     * a Java panel.
     */
    String  templatePath;
           /* The dialog has been shown                                                               */
    boolean
            shown;

           /* true if the Html has been fully rendered.  Note - dialog shouldn't be sized until done */
    boolean
            renderingCompleted;

    /**
     * Builds the editor kit used to parse the template for meta properties, and expands the
     * template's iterators before the text is set.
     */
    private TK_IteratorHelper     iteratorHelper = new TK_IteratorHelper ();
    private ButtonNavArea         buttonNavArea1 = new ButtonNavArea ();
    /**
     * Scroll pane holding the text pane; it is placed in jLayeredPanel, whose children get their
     * sizes from sizeSet rather than from a layout manager.
     */
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Returning true from getScrollableTracksViewportWidth keeps the pane as wide as the viewport,
     * so HTML text wraps instead of scrolling horizontally.
     */
    JTextPane jTextPane1 = new JTextPane()
    {
       public boolean
       getScrollableTracksViewportWidth ()
       {
          return true;
       }

       public void
       paint (Graphics  graphics)
       {
          super.paint (graphics);

          // The first paint after renderingCompleted becomes true hides the overlay, so the cached
          // image is removed only once the real content has been painted.
          if(renderingCompleted)
             /* Once rendering is completed the buffer image component is hidden so that it no
                longer paints on top of the content of the text pane.
                             */
             bufferimageComponent.setVisible(false);
       }
    };

    /**
     * Panel in the south of the frame that holds the navigation buttons and turns a button press
     * into a property update and a dismissal.
     */
    MsgButtonPanel  msgButtonPanel=new MsgButtonPanel(this);
    private BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Thin black-bordered strip, 2 pixels high, added above the buttons only for wizard dialogs.
     */
    private JPanel       separatorPanel = new JPanel();
    /**
     * Header at the top of the frame; it is created in the constructor after the first render, so
     * render's header update finds null during construction.
     */
    private TK_Header_Area  tK_Header_Area1;

    /* While the text pane is being rendered, the content of this panel is painted into a buffer
       image.  The 'bufferimageComponent' displays this cached image until rendering is completed.
      */
    private JPanel      contentPanel = new JPanel()
    {
       public void
       paint (Graphics  graphics)
       {
          // While the overlay is hidden, every paint first draws the panel into bufferedImage and
          // then copies the image to the screen, so the image always holds the last page shown;
          // while the overlay is visible the image is left as it is, so it keeps showing the
          // previous page.
          if(!bufferimageComponent.isVisible())
          {
             // Create the buffer image on the first paint or when the panel size has changed
             if(bufferedImage        == null ||
                bufferedImage.getWidth () != getWidth () ||
                bufferedImage.getHeight () != getHeight ())
             {
                // The image is recreated only when the size differs; for example, a change from
                // 600x400 to 750x450 gives a new 750x450 image, while a repaint at the same size
                // reuses the old one.
                bufferedImage = getGraphicsConfiguration().createCompatibleImage (getWidth (), getHeight ());
             }

             // This Graphics object is used to paint the component content to the buffer image
             Graphics  g2d = bufferedImage.getGraphics();
             super.paint(g2d);
             // getGraphics on a BufferedImage returns a new Graphics object, so it is disposed
             // after each paint.
             g2d.dispose();
          }

          /* If the data has been rendered to the buffer image, paint using this content. Otherwise,
             paint the panel directly.
           */
          if((bufferedImage != null))
             graphics.drawImage (bufferedImage, 0, 0, null);
          else
             super.paint(graphics);
       }
    };
    /**
     * Overlay placed on layer 2 above the scroll pane; while visible it paints only the cached
     * image, hiding a page that is still being laid out.
     */
    JComponent  bufferimageComponent = new JComponent()
    {
       public void
       paint (Graphics  graphics)
       {
          if((bufferedImage != null))
             graphics.drawImage (bufferedImage, 0, 0, null);
       }
    };
  /**
   * JLayeredPane has no layout manager, so its preferred size is taken from the scroll pane, and
   * sizeSet sets the sizes of its children by hand.
   */
  private JLayeredPane jLayeredPanel =
      new JLayeredPane()
    {
      public Dimension
      getPreferredSize()
      {
         return jScrollPane1.getPreferredSize ();
      }
    };
  private BorderLayout borderLayout2 = new BorderLayout();

  /**
   * Glass pane recorded by busy before it installs its own.
   */
  private static Component originalGlassPane;

  /**
   * Removed while the frame is detached by getWindow(true), so a caller's use of the window does
   * not trigger these size checks, and added back by reattachWindow.
   */
  private ComponentAdapter  resizeListener =
       new ComponentAdapter()
       {
          public void
          componentResized (ComponentEvent e)
          {
              /* Update the layout of the content after the resize
               */
             sizeSet ();

             /* Make sure the any size constraints are adhered to
               */
             checkScreenSizeConstraints ();
          }
       };

  public
  RichUIDialog (String  templatePath)
  {
     // Must come first because getRootView and ViewParser work through the static field, not
     // through this.
     richUIDialog = this;

          // Associate the JTextPane to the view parser
     ViewParser.setRootView( getRootView());

     // This listener starts binding and sizing; render fires the "page" property itself, because
     // setText does not.
     jTextPane1.addPropertyChangeListener (
        new PropertyChangeListener()
        {
           public void
           propertyChange(PropertyChangeEvent e)
           {
              jTextPane1_propertyChange(e);
           }
        }
     );

     // A Java panel page creates the dialog without a template
     if(templatePath != null)
        setPage (templatePath);

     try
     {
        // An exception from jbInit is logged and construction goes on with whatever layout was
        // built.
        jbInit ();
     }
     catch (Exception e)
     {
        ErrorLogger.handleError (e);
     }

     URL     url;
     // Set RICHUI dialog icon
     url = getExistingResource (BoundProperties.boundProperties.lookupProperty(".icon", "cpIcon.gif"));
     if(url == null)
        url = getExistingResource ("cpIcon.gif");
     if(url != null)
        setIconImage ((new ImageIcon (url)).getImage());

     if(tK_Header_Area1 != null)
        getContentPane().remove (tK_Header_Area1);
     // The header text comes from the .header property; later pages update it through render or
     // showDialog(JPanel).
     tK_Header_Area1 = new TK_Header_Area(BoundProperties.boundProperties.lookupProperty(".header"));
     getContentPane().add (tK_Header_Area1, BorderLayout.NORTH);
     
     // In wizard mode the buttons sit on the east side of the panel with the separator above them;
     // otherwise they fill the centre.
     msgButtonPanel.add (buttonNavArea1, BoundProperties.boundProperties.isWizard() ? BorderLayout.EAST : BorderLayout.CENTER);

     if(BoundProperties.boundProperties.isWizard())
        msgButtonPanel.add (separatorPanel, BorderLayout.NORTH);

     jLayeredPanel.add(jScrollPane1);
     // A component added without a layer goes to the default layer 0, so the overlay on layer 2
     // paints above the scroll pane.
     jLayeredPanel.add(bufferimageComponent, Integer.valueOf(2));

     // The buffer image is only displayed while a page is being rendered
     bufferimageComponent.setVisible(false);

     // contentPanel already has the BorderLayout set by jbInit, which ran just above.
     contentPanel.add(jLayeredPanel, BorderLayout.CENTER);

     setBackground (Color.white);

  // Allow the page to be manually refreshed to support easier HTML editing
  MouseAdapter  mouseListener =
     new MouseAdapter() {
        public void
        mouseClicked (MouseEvent  event)
        {
           if(event.getButton() == MouseEvent.BUTTON1 &&
              (event.getModifiers() & MouseEvent.CTRL_MASK) != 0)
              render ();
        }
     };


  buttonNavArea1.addMouseListener (mouseListener);
  msgButtonPanel.addMouseListener (mouseListener);

  // A release over a label view finds the component the label names and gives it focus; toggle
  // buttons are flipped as well, so clicking a label's text checks or unchecks its box.
  jTextPane1.addMouseListener
   (new MouseAdapter()
    {
       public void
       mouseReleased(MouseEvent event)
       {
           ViewParser.ViewData tmp =
             (new ViewParser()).getViewAt(event.getPoint());

           if(tmp != null)
           {
              java.awt.Component component;
              // getLabelFor's value goes through getView, so it may carry a [attribute=value]
              // specifier.
              View view = RichUIDialog.getView(tmp.getLabelFor ());

              if(view instanceof ComponentView)
                 if((component = ((ComponentView)view).getComponent ()) != null)
                 {
                    component.requestFocus ();

                    if(component instanceof JToggleButton)
                       ((JToggleButton)component).setSelected (!((JToggleButton)component).isSelected ());
                 }
           }

       }
    });

    // Registered last, once the layout exists; sizeSet, called from it, needs the layered pane and
    // its children in place.
    this.addComponentListener (resizeListener);

 }

 public void
 setPage (String newPageURL)
 {
    // render reads templatePath, so the path must be set before rendering; render runs on the
    // calling thread, which showDialog makes the dispatch thread.
    templatePath = newPageURL;

    render ();
 }

 /**
  * buttonSet is a bit mask over bits 0 to 15. Bits 2048 and 1024 are placed after all the others,
  * and the buttons are then passed in reverse order. Only four slots exist, so a fifth or later
  * button is dropped.
  */
 private void setButtons (int buttonSet, int focusButton, boolean createAccel)
 {
     // b0 to b3 hold MSI button codes in the order they are found; -1 marks an empty slot and is
     // checked when the focus button is looked up.
     int i;
     int buttonCount = 0,
         focusIndex = -1,
         b0 = -1,
         b1 = -1,
         b2 = -1,
         b3 = -1;

     // find focused button
     for (i = 15; i >= 0; i--)
     {
         int buttonCode = buttonSet & (1 << i);
         if (buttonCode != 0)
         {
             buttonCount++;
             if (buttonCode == focusButton)
                 focusIndex = buttonCount;
         }
     }

     int count = 0;
     // For buttonSet 1|2|2048 this loop puts code(2) in b0 and code(1) in b1, and the 2048 step
     // below puts code(2048) in b2, so the three-button configuration receives code(2048),
     // code(1), code(2).
     for (i = 15; i >= 0; i--)
     {
         int buttonCode = 1 << i;
         /* The 2048 and 1024 buttons are processed separately so that they are placed last.
          */
         if (buttonCode == 1024 || buttonCode == 2048 ||
             ((buttonSet & buttonCode) == 0))
             continue;

         buttonCode = ButtonNavArea.getCorspondingMSI_buttonCode(buttonCode);
         switch (count++)
         {
         case 0: b0 = buttonCode; break;
         case 1: b1 = buttonCode; break;
         case 2: b2 = buttonCode; break;
         case 3: b3 = buttonCode; break;
         }
     }

     if ((buttonSet & 2048) != 0)
        switch (count++)
        {
           case 0: b0 = ButtonNavArea.getCorspondingMSI_buttonCode(2048);  break;
           case 1: b1 = ButtonNavArea.getCorspondingMSI_buttonCode(2048);  break;
           case 2: b2 = ButtonNavArea.getCorspondingMSI_buttonCode(2048);  break;
           case 3: b3 = ButtonNavArea.getCorspondingMSI_buttonCode(2048);  break;
        }

     if ((buttonSet & 1024) != 0)
     switch (count++)
     {
     case 0: b0 = ButtonNavArea.getCorspondingMSI_buttonCode(1024);  break;
     case 1: b1 = ButtonNavArea.getCorspondingMSI_buttonCode(1024); break;
     case 2: b2 = ButtonNavArea.getCorspondingMSI_buttonCode(1024); break;
     case 3: b3 = ButtonNavArea.getCorspondingMSI_buttonCode(1024); break;
     }

     // focusButton -1 focuses position buttonCount, and 0 leaves focusIndex at -1, which later
     // moves focus out of the button area; any other value must match one of the placed buttons,
     // giving 1 for b0 up to 4 for b3.
     if(createAccel && focusButton != 0)
        if(focusButton == -1)
           focusIndex = buttonCount;
        else
        {
           int focusCode = ButtonNavArea.getCorspondingMSI_buttonCode(focusButton);
           if((b0 == focusCode) && (b0 != -1))
              focusIndex = 1;
           else if((b1 == focusCode) && (b1 != -1))
              focusIndex = 2;
           else if((b2 == focusCode) && (b2 != -1))
              focusIndex = 3;
           else if((b3 == focusCode) && (b3 != -1))
              focusIndex = 4;
           else
           {
              ErrorLogger.logError ("TKD037",
                 "Invalid focus button ID value provided '" + focusButton + "', left handside button "+
                 "will be focused instead. Correct value is the ID of one of the buttons specified in "+
                 ".btnSet, or 0 for no focus.");
              // An ID not among the placed buttons is logged as TKD037 and gets the same position
              // as -1.
              focusIndex = buttonCount;
           }
        }

     ButtonNavArea.Configuration  configuration = null;

     // Note that fall throughs are intentional
     switch (buttonCount)
     {
     // More than four set bits log TKD017 and fall through to the four-button case, which uses
     // only the first four slots filled.
     default:
        ErrorLogger.logError("TKD017", "Invalid buttons count. Maximum number of buttons is 4.");
     case 4:
       configuration = new ButtonNavArea.Configuration (b3, b2, b1, b0, focusIndex);
       break;

     case 3:
       configuration = new ButtonNavArea.Configuration (b2, b1, b0, focusIndex);
       break;

     case 2:
        configuration = new ButtonNavArea.Configuration (b1, b0, focusIndex);
        break;

     case 1:
        configuration = new ButtonNavArea.Configuration (b0, focusIndex);
        break;

     case 0:
        // An empty button set still gets one button, the MSI code for bit value 1, with focus 1.
        configuration = new ButtonNavArea.Configuration (ButtonNavArea.getCorspondingMSI_buttonCode(1), 1);
        break;
     }

     buttonNavArea1.setButtons (configuration);
     final int  finalFocusIndex = focusIndex;

     // Focus is set later on the dispatch thread, after ButtonNavArea has built the buttons for
     // the new configuration.
     if(createAccel)
        SwingUtilities.invokeLater (
           new Runnable() {
              public void
              run()
              {
                 if(finalFocusIndex != -1)
                    buttonNavArea1.setFocusDefault ();
                 else
                    buttonNavArea1.transferFocusUpCycle ();
           } });
 }

 final void
 createButtons (boolean  createAccel)
 {
    // An unset or unusable .btnSet falls back to 1, a single button for bit value 1.
    int  buttonSet = BoundProperties.boundProperties.lookupIntProperty(".btnSet",        -1,
                                                                       "TKD024", "buttons definition");
    if(buttonSet == -1)
       buttonSet     = 1;

    // Without accelerators the focus lookup is skipped and -1 is passed; render uses this for its
    // first layout, before the page is bound.
    int  focusButton = !createAccel ?
                          -1 :
                          BoundProperties.boundProperties.lookupIntProperty(".btnSetFocus", -1,
                                                                          "TKD025", "button set focus definition");
    // The two lookups differ only in their default, so they agree only when .btnSetFocus is
    // actually set; TKD037 is therefore logged only when the property is given and resolves to -1.
    if(createAccel && (focusButton == -1) &&
        (BoundProperties.boundProperties.lookupIntProperty(".btnSetFocus", -1, "TKD025", "button set focus definition") ==
         BoundProperties.boundProperties.lookupIntProperty(".btnSetFocus", -2, "TKD025", "button set focus definition")))
      ErrorLogger.logError("TKD037", "Invalid focus button ID value provided '" + focusButton + "'," +
                                    " left side button will be focused instead. Correct value is the ID of one of the" +
                                    " buttons specified in .btnSet, or 0 for no focus.");

    setButtons(buttonSet, focusButton, createAccel);
    // The button area's size may have changed, so the panel is validated before the frame is
    // sized.
    msgButtonPanel.validate ();
 }

 /** Causes each view to be adjusted to align its components vertically.
  */
final void
patchViewTree (View  view)
{
   // Alignment 0.5 centres a component on the text line; 0.7 puts it lower, used for text fields,
   // radio buttons, check boxes and combo boxes.
   if(view instanceof ComponentView)
   {
      java.awt.Component  component = ((ComponentView)view).getComponent ();

      if(component == null)
         return;

      ((JComponent)component).setAlignmentY (0.5f);

      if(component instanceof JTextComponent)
         ((JComponent)component).setAlignmentY (0.7f);

      if(component instanceof JRadioButton)
      {
         // A TEXT attribute on the input becomes the button label; without it the button's own
         // text stays.
         String      text = view.getAttributes ().getAttribute (HTML.Attribute.TEXT) != null ?
                               view.getAttributes ().getAttribute (HTML.Attribute.TEXT).toString () : 
                               null;

         ((JComponent)component).setAlignmentY (0.7f);
         // Radio buttons and check boxes get their own image icons, with separate images for
         // focused and selected states, and are made transparent so the page background shows
         // through.
         adjustToggleFocus ((JToggleButton)component, "radioButton");

         ((JToggleButton)component).setOpaque (false);
         if(text != null)
            ((JToggleButton)component).setText (text);
      }

      if(component instanceof JCheckBox)
      {
         String      text = view.getAttributes ().getAttribute (HTML.Attribute.TEXT) != null ?
                               view.getAttributes ().getAttribute (HTML.Attribute.TEXT).toString () : 
                               null;
         ((JComponent)component).setAlignmentY (0.7f);
         adjustToggleFocus ((JToggleButton)component, "checkboxButton");

         ((JToggleButton)component).setOpaque (false);
         if(text != null)
            ((JToggleButton)component).setText (text);
      }

      if(component instanceof JComboBox)
      {
         ((JComponent)component).setAlignmentY (0.7f);
         ((JComboBox)component).setBackground (Color.white);
      }
   }

   for(int  i = 0; i < view.getViewCount (); i++)
      patchViewTree (view.getView(i));

}

 /** Causes each view to be adjusted for comments.  Comment elements are returned as views with
     a component which has to be hidden.
  */
final void
adjustCommentViewTree (View  view)
{
   // The editor kit is expected to create a ComponentView for each comment element; its component
   // is hidden after the page has been sized.
   if(view.getElement ().getName ().equalsIgnoreCase ("comment"))
   {
      java.awt.Component component = ((ComponentView)view).getComponent ();

      if((component != null))
         component.setVisible (false);
   }

   for(int  i = 0; i < view.getViewCount (); i++)
      adjustCommentViewTree (view.getView(i));

}

   /**
    * Add focus listener to correct button icon
    */
   private void
   adjustToggleFocus (final JToggleButton  button, final String  toggleName)
   {
      // Ensure selected radio button has selected icon
      button.setSelectedIcon (new ImageIcon (ClassLoader.getSystemResource (
         "com/raltetor/install/toolkit/customdialogs/images/" + toggleName + "Selected.gif")));

      button.setIcon (new ImageIcon (ClassLoader.getSystemResource (
            "com/raltetor/install/toolkit/customdialogs/images/" + toggleName + ".gif")));

      // Swapping both icons on focus changes shows the focus mark whether or not the button is
      // selected.
      button.addFocusListener (           
         new FocusAdapter()
         {
            public void
            focusGained(FocusEvent  event)
            {
               button.setSelectedIcon (new ImageIcon (ClassLoader.getSystemResource (
                  "com/raltetor/install/toolkit/customdialogs/images/" + toggleName + "FocusedSelected.gif")));

               button.setIcon (new ImageIcon (ClassLoader.getSystemResource (
                     "com/raltetor/install/toolkit/customdialogs/images/" + toggleName + "Focused.gif")));
            }

            public void
            focusLost (FocusEvent  event)
            {
               button.setSelectedIcon (new ImageIcon (ClassLoader.getSystemResource (
                  "com/raltetor/install/toolkit/customdialogs/images/" + toggleName + "Selected.gif")));

               button.setIcon (new ImageIcon (ClassLoader.getSystemResource (
                     "com/raltetor/install/toolkit/customdialogs/images/" + toggleName + ".gif")));
            }
         }
      );
   }


 private void
 updateProperties (View  view, Map  properties, Set  unset)
  {
    // Walks the view tree depth first and records the value of each named component; when two
    // components share a name, the later one in the tree overwrites the earlier one in properties.
    if(view instanceof ComponentView)
    {
       java.awt.Component component = ((ComponentView)view).getComponent ();
       Object             name = view.getAttributes ().getAttribute (HTML.Attribute.NAME);

       if(name != null && component != null)
       {
          if(component instanceof JTextComponent)
             properties.put (name.toString (), ((JTextComponent)component).getText ());

          if(component instanceof JLabel)
             properties.put (name.toString (), ((JLabel)component).getText ());

          if(component instanceof TK_NonStretchingStaticText)
             properties.put (name.toString (), ((TK_NonStretchingStaticText)component).getText ());

          // Only the selected radio button of a group contributes, with its VALUE attribute; an
          // unselected group adds nothing to properties.
          if(component instanceof JRadioButton)
             if(((JRadioButton)component).isSelected ())
                properties.put (name.toString (),
                   view.getAttributes ().getAttribute (HTML.Attribute.VALUE).toString ());

          // A checked box stores its VALUE attribute, while an unchecked one goes to unset so that
          // navButtonSelected can remove the property.
          if(component instanceof JCheckBox)
             if(((JCheckBox)component).isSelected ())
                properties.put (name.toString (),
                   view.getAttributes ().getAttribute (HTML.Attribute.VALUE).toString ());
             else
                unset.add (name.toString ());

          // A combo box with no selection contributes nothing.
          if(component instanceof JComboBox)
             if(((JComboBox)component).getSelectedItem () != null)
                properties.put (name.toString (),
                   ((JComboBox)component).getSelectedItem ().toString ());
       }

    }

    for(int  i = 0; i < view.getViewCount (); i++)
       updateProperties (view.getView(i), properties, unset);

 }

 final void
 applyProperties (View  view)
 {
    // The name is taken first from the view's attributes and then from its element's, the same
    // lookup that getView uses.
    HTMLDocument  htmlDocument = (HTMLDocument)view.getDocument ();
    Object         name    = null;
    Object         nameObj = view;

    if(view.getAttributes () != null)
       name = view.getAttributes ().getAttribute (HTML.Attribute.NAME);

    if(name == null)
       name = view.getElement ().getAttributes ().getAttribute (HTML.Attribute.NAME);

    // Set the inline HTML from the bound property, or from the VALUE attribute if the property is empty

    if(view instanceof TK_INLINE_View)
    {
      try{
          // Only the start tag of an inline element carries the content; its HTML comes from the
          // bound property of its name, falls back to the VALUE attribute when that property is
          // empty, and is applied only when the property has no qualifiers.
          if(view.getElement ().getAttributes ().getAttribute (HTML.Attribute.ENDTAG) == null)
          {
             String valueAtt = BoundProperties.boundProperties.lookupProperty(name.toString ());
             if(valueAtt.length () == 0)
                if(view.getElement ().getAttributes ().getAttribute (HTML.Attribute.VALUE) != null)
                   valueAtt = view.getElement ().getAttributes ().getAttribute (HTML.Attribute.VALUE).toString ();
             HashMap map = BoundProperties.boundProperties.lookupPropertyQualifiers(name.toString ());
             if(map==null || map.isEmpty ())
                ((TK_INLINE_View)view).setHTML (valueAtt);
          }
       }
       catch(Exception e)
       {
          ErrorLogger.handleError (e);
       }
    }

    if(view instanceof ComponentView)
    {
       java.awt.Component component = ((ComponentView)view).getComponent ();

       if((component != null))
       {
          // Styles from the page's stylesheet give each component the font and colours of the text
          // around it.
          AttributeSet  attributeSet = htmlDocument.getStyleSheet ().getViewAttributes (view);

          // Set the non-hidden components visually the same as adjacent text.
          component.setFont (htmlDocument.getFont (attributeSet));
          component.setBackground (htmlDocument.getBackground (attributeSet));
          component.setForeground (htmlDocument.getForeground (attributeSet));

             // DO NOT MOVE THIS CODE.  IT MUST COME AFTER THE BLOCK ABOVE
          if(component instanceof JScrollPane)
          {
             ((JScrollPane)component).setHorizontalScrollBarPolicy (
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
             ((JScrollPane)component).setVerticalScrollBarPolicy (
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

             component = ((JScrollPane)component).getViewport ().getComponent (0);
          }

          if(component instanceof JTextArea)
          {
             boolean  readonly = false;

             // Any readonly attribute, whatever its value, makes the text area non-editable.
             if(view.getAttributes ().getAttribute ("readonly") != null)
                readonly = true;

             ((JTextArea)component).setEditable (!readonly);
             ((JTextArea)component).setLineWrap (true);
             ((JTextArea)component).setWrapStyleWord (true);
          }

       }

       if(name != null)
       {
          // Bound values are written only when the property exists; looking it up with a null
          // default tells an unset property apart from an empty one.
          if((BoundProperties.boundProperties.lookupProperty(name.toString (), null)) != null)
          {
             String valueAtt = BoundProperties.boundProperties.lookupProperty(name.toString ());

             if(component instanceof JTextComponent)
                ((JTextComponent)component).setText (valueAtt);

             if(component instanceof JLabel)
                ((JLabel)component).setText (valueAtt);

             if(component instanceof TK_NonStretchingStaticText)
                ((TK_NonStretchingStaticText)component).setText (valueAtt);

             // A radio button or check box is selected exactly when the bound value equals its
             // VALUE attribute, so each radio button of a group checks the same value.
             if(component instanceof JRadioButton)
                ((JRadioButton)component).setSelected (valueAtt.equals (
                    view.getAttributes ().getAttribute (HTML.Attribute.VALUE)));

             if(component instanceof JCheckBox)
                ((JCheckBox)component).setSelected (valueAtt.equals (
                    view.getAttributes ().getAttribute (HTML.Attribute.VALUE)));

             if(component instanceof JComboBox)
             {
                String  object = valueAtt;
                ComboBoxModel  model = ((JComboBox)component).getModel ();

                // Combo items are matched ignoring case; if several match, the last one stays
                // selected.
                for(int i = 0; i < model.getSize (); i++)
                   if(object.equalsIgnoreCase (model.getElementAt (i).toString ()) )
                      ((JComboBox)component).setSelectedItem (model.getElementAt (i));
             }
          }

          // Setters then receive the component, after any scroll pane unwrap, rather than the
          // view; a component view with no component passes null.
          nameObj = component;
       }
    }

    // Setters registered for the name run after the value is applied, for every named view,
    // component or not.
    if(name != null)
       BoundProperties.boundProperties.executeSetters (nameObj, name.toString ());

    for(int  i = 0; i < view.getViewCount (); i++)
       applyProperties (view.getView(i));

 }
 final void
 scanRadioButtons (View    view, Map map)
 {
    Object  name = null;

    if(view.getAttributes () != null)
       name = view.getAttributes ().getAttribute (HTML.Attribute.NAME);

    if(name == null)
       name = view.getElement ().getAttributes ().getAttribute (HTML.Attribute.NAME);

    if(view instanceof ComponentView)
    {
       java.awt.Component component = ((ComponentView)view).getComponent ();

       // Only named radio buttons are registered, in tree order, and the first one registered per
       // name is the default adjustButtonsSelections picks.
       if(name != null && component != null && component instanceof JRadioButton)
          registerRadioButton (name.toString (), ((JRadioButton)component));

    }

    for(int i = 0; i < view.getViewCount (); i++)
       scanRadioButtons (view.getView(i), map);

 }

 private void loadMetaProperties(Element element)
 {
     // Any element carrying both NAME and CONTENT attributes sets a property; a property that
     // already has a non-empty value keeps it, so values set before the page win over the
     // template.
     if(element.getAttributes( ) != null)
     {
         Object metaName = element.getAttributes( ).getAttribute(HTML.Attribute.NAME);
         Object metaContent = element.getAttributes( ).getAttribute(HTML.Attribute.CONTENT);
         if(metaName != null &&
            metaContent != null)
         {
            if(DirectorHelper.getProperty(metaName.toString()).length() == 0)
                DirectorHelper.setProperty(metaName.toString(), metaContent.toString(), 1);
         }
     }
     for(int i = 0; i < element.getElementCount(); i++)
         loadMetaProperties(element.getElement(i));
 }

 private void
 registerRadioButton (String  name, JRadioButton  button)
 {
    // Buttons are grouped by their name attribute alone, since the buttons are not put into
    // ButtonGroups here.
    List  buttons = (List)radioButtonsMap.get(name);

    if(buttons == null)
    {
       buttons = new ArrayList ();
       radioButtonsMap.put (name, buttons);
    }

    buttons.add (button);
 }

 final void
 adjustButtonsSelections()
 {
    Iterator  buttonListIter = radioButtonsMap.values().iterator();
    boolean   radioSetHasSelection;

    // Examine all sets to see if one of the radios in each is selected
    while (buttonListIter.hasNext())
    {
       radioSetHasSelection = false;

           // Cycle thought the buttons determine if any one is selected
       List            buttons = (List)buttonListIter.next();
       Iterator        buttonIter = buttons.iterator();
       JRadioButton    button;
       while(buttonIter.hasNext())
       {
          button = (JRadioButton) buttonIter.next();
          if(button.isSelected())
          {
             radioSetHasSelection = true;
             break;
          }

       }

       // After examining all the buttons, make sure one is selected
       if(!radioSetHasSelection && !buttons.isEmpty())
          ((JRadioButton) buttons.get(0)).setSelected(true);
    }

    // The map is emptied once used, so each page registers its radio buttons from scratch.
    radioButtonsMap.clear();
 }


 /** Traverses the view tree and completes the FileReader components.
  */
final void
completeFileReadersInitialization (View  view)
{
   if(view instanceof ComponentView)
   {
      java.awt.Component component = ((ComponentView)view).getComponent ();

      if((component != null) && component instanceof TK_FileReader)
      {
         TK_FileReader  fileReader = ((TK_FileReader)component);

         // Called after the page is sized and shown, so each file reader is told it is complete,
         // laid out again and scrolled back to the top.
         fileReader.initializationComplete ();
         fileReader.invalidate ();
         fileReader.getVerticalScrollBar().setValue(0);
      }
   }

   for(int  i = 0; i < view.getViewCount (); i++)
      completeFileReadersInitialization (view.getView(i));

}

/** Traverses the view tree and lets the scroll panes show a vertical scroll bar as needed.
*/
final void
completeScrollPanesInitialization (View  view)
{
   if(view instanceof ComponentView)
   {
      java.awt.Component component = ((ComponentView)view).getComponent ();

      if((component != null) && component instanceof JScrollPane)
         ((JScrollPane)component).setVerticalScrollBarPolicy (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
   }

   for(int  i = 0; i < view.getViewCount (); i++)
      completeScrollPanesInitialization (view.getView(i));

}

final void
invalidateViews (View  view)
{
   // Every view is told its preferred size may have changed, so that the root view's preferred
   // span is computed again for the width set just before.
   view.preferenceChanged(view, true, true);

   if(view instanceof ComponentView)
   {
      java.awt.Component component = ((ComponentView)view).getComponent ();

      // The component's parent lays out again so embedded components take sizes that match the new
      // view layout.
      if(component != null)
         component.getParent ().doLayout ();
   }

   for(int  i = 0; i < view.getViewCount (); i++)
      invalidateViews (view.getView(i));

}

 private void
 jbInit ()
       throws Exception
  {
     // The close box does nothing, so a dialog ends only through a button, the timeout or a forced
     // dismissal.
     setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
     jTextPane1.setBorder(null);
     jTextPane1.setFocusCycleRoot(false);
     // The text pane itself takes no keyboard focus, leaving it to the embedded components and the
     // buttons.
     jTextPane1.setFocusable(false);
     jScrollPane1.setBorder(null);
     msgButtonPanel.setLayout(borderLayout1);
     separatorPanel.setBorder(BorderFactory.createLineBorder (Color.black));
     // 14 by 2 pixels; the border layout stretches the width, so only the 2-pixel height counts.
     separatorPanel.setPreferredSize(new Dimension(14, 2));
     contentPanel.setLayout(borderLayout2);
     getContentPane().add(msgButtonPanel, BorderLayout.SOUTH);
     msgButtonPanel.setBackground(Color.white);
     getContentPane().add(contentPanel, BorderLayout.CENTER);
     jScrollPane1.getViewport().add(jTextPane1, null);
  }

 /** Constructs the content of the dialog box with the HTML template, both as standard
     HTML and proprietary HTML components.
  */
 final void
 render ()
  {
    // Looked up first so the title can show whether the resources JAR holding the template is
    // signed.
    URL  url = getTemplateURL();

    // Read the property file unless running under the director
    if(!BoundProperties.boundProperties.isDirector)
       BoundProperties.boundProperties.readPropertiesFile ();

    if(tK_Header_Area1 != null)
       tK_Header_Area1.setHeader (BoundProperties.boundProperties.lookupProperty(".header"));

    this.setTitle ((isSigned (url) ? "" : "UNSIGNED - Not for Deployment! ") +
                   BoundProperties.boundProperties.lookupProperty (".title", "Mentor Graphics Install"));

    // The dialog is resizable unless .unresizable parses as true, case-insensitively; an unset
    // property leaves it resizable.
    boolean  resizable = !Boolean.valueOf(BoundProperties.boundProperties.lookupProperty (".unresizable")).booleanValue ();

    if(isResizable () != resizable)
       setResizable (resizable);

    Rectangle r = new Rectangle (Toolkit.getDefaultToolkit ().getScreenSize ());

    // On a 1920x1080 screen a maximised frame is limited to 1536x864 at (192, 108).
    int maxWidth = (int)(r.width * .8);
    int maxHeight = (int)(r.height * .8);

    setMaximizedBounds (new Rectangle((int)(r.width * .1), (int)(r.height * .1), maxWidth, maxHeight));

    // Before the first showing, buttons are built without focus so the frame's preferred size
    // includes the button area; the page handler builds them again with focus.
    if(!shown)
       createButtons(false);

    // The overlay covers the pane with the last painted page until the text pane's paint sees
    // renderingCompleted.
    bufferimageComponent.setVisible (true);

    renderingCompleted = false;
    dialogTimeout = false;

    jTextPane1.setEditable(false);

    // A new editor kit also gives the pane a fresh document, so nothing from the previous page's
    // document stays.
    jTextPane1.setEditorKit(new CustomHTMLEditorKit (this));

    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    if(url == null)
      ErrorLogger.RichUIError.throwError ("TKD007", "HTML template '" + templatePath + "' not found");


     // Set dialog timeout
    int     timeout = BoundProperties.boundProperties.lookupIntProperty(".timeout", -1,
                                                                        "TKD026", "timeout value");
    // The .timeout delay is in milliseconds and counts from the start of rendering; it is the
    // timer, not the render, that ends the page.
    if(timeout != -1 )
    {
       timeoutTimer = new Timer (timeout, new ActionListener ()
         {
           public void
           actionPerformed(ActionEvent  event)
           {
              synchronized (timeoutMonitor)
              {
                 // Runs on the dispatch thread as a Swing timer; if the page is still rendering,
                 // the completion runnable performs the dismissal.
                 if(renderingCompleted)
                    dismiss(false);
                 else
                    dialogTimeout = true;
              }
           }
         });
       timeoutTimer.setRepeats (false);
       timeoutTimer.start ();
    }

    String  htmlFileContent = null;
    boolean succeed = false;
    try{
          // Get and assign template content
        htmlFileContent = TK_FileReader.getFileContents (url);

     // Create a temporary instance of an HTML Editor since it is easiest to use this capabilities of
     // the editor kit as a parser
        TK_IteratorHelper.IteratorCustomHTMLEditorKit  editorKit =
           iteratorHelper.createModifiedEditorKit();

        // The template is parsed here into a throwaway document only to read its meta properties;
        // the pane parses it again after iterators are expanded.
        Document document = editorKit.createDefaultDocument();
      
     // The template is parsed once to load the meta properties before the iterators are processed
        editorKit.read (new StringReader(htmlFileContent), document, 0);

        loadMetaProperties(document.getDefaultRootElement());

        TK_Codelet  codelet = getCodeletClass ();

        // The codelet is notified before the iterators are processed and the content is loaded
        if(codelet != null)
           codelet.preLoad ();

        // Iterators are expanded after the meta properties and the codelet's preLoad, so both can
        // set properties that the iterators read.
        htmlFileContent = iteratorHelper.processIterators (htmlFileContent);

        ((HTMLDocument)jTextPane1.getDocument ()).setBase (url);
        jTextPane1.setText (htmlFileContent);
        // setText does not fire "page", so the event is fired after the current event finishes,
        // which starts binding in jTextPane1_propertyChange.
        SwingUtilities.invokeLater (new Runnable () {
            public void run()
            {
               jTextPane1.firePropertyChange ("page", false, true);
            }
       });

       succeed = true;
     }
     catch(java.lang.SecurityException  e)
     {
        // A SecurityException while reading the content of a signed JAR is reported as tampering
        // (TKD005).
        ErrorLogger.handleError ("TKD005", "Resources JAR containing the template '" +
            url + "' has been tampered with", e);
     }
     catch(IOException  e)
     {
        ErrorLogger.handleError ("TKD007", "HTML template '" +
            templatePath + "' not found", e);
     }
     catch(Exception  e)
     {
        ErrorLogger.handleError ("TKD008", "Unexpected error while rendering " +
              "the HTML template '" + templatePath + "'", e);
     }

     // On any failure the dialog is disposed later on the dispatch thread, which also wakes the
     // caller blocked in getDismissBtn.
     if (!succeed)
     {   
        SwingUtilities.invokeLater(
             new Runnable()
             {
                public void
                run()
                {
                    dismiss (true);
                }
             });

           return;
     }

 }

    /** Returns the URL of the current HTML template resource.
     */
 private URL
 getTemplateURL ()
  {
    // Returns null when the template is not on the system class path.
    return ClassLoader.getSystemResource (
    "com/raltetor/install/toolkit/customdialogs/templates/" + templatePath);
 }

 /**
  * Instantiates and returns an instance of the codelet associated with the dialog. The
  * codelet to be associated with the dialog is specified through the codelet name
  * property. If the property was not set, null is returned by this method
  *
  * @return - codelet object or null
  */
final TK_Codelet
getCodeletClass ()
{
        TK_Codelet     codelet = null;
        String         codeletName = BoundProperties.boundProperties.lookupProperty (".codeletName");

        if((codeletName != null) && (codeletName.length () > 0))
             try
             {
                   // A new codelet is created on each call, so preLoad, preBind and postBind, and
                   // doDismiss each run on different instances and share no fields.
                   codelet = (TK_Codelet)Class.forName (codeletName).newInstance ();
             }
             catch(Throwable e)
             {
                // Throwable is caught so that a class that is missing or fails to initialise only
                // logs TKD031 and the page goes on without a codelet.
                ErrorLogger.handleError ("TKD031", "Failed to load the codelet '" + codeletName +
                    "' associated with the HTML template '" + templatePath + "'", e);
            }
        return codelet;
}

    private boolean
    isSigned (URL  resourcesJARURL)
    {
       if(resourcesJARURL == null)
          return false;

       try
       {
         String  resourcesJARURLString = resourcesJARURL.toString ();
         // A resource inside a JAR has a URL such as jar:file:/x/res.jar!/com/...; with no '!' the
         // template is not in a JAR and counts as unsigned.
         int     bangIndex = resourcesJARURLString.indexOf ('!');

          if(bangIndex == -1)
             return false;

          // For jar:file:/x/res.jar!/... the text before '!' minus its first four characters,
          // "jar:", gives file:/x/res.jar.
          URL  jarURL = new URL(resourcesJARURLString.substring (0, bangIndex).substring (4));

          // A null parent loader means the verifier class is loaded from that JAR alone, not from
          // the application class path.
          ClassLoader  resourcesClassLoader =
             URLClassLoader.newInstance (new URL[] { jarURL }, null);

          Class          resourcesVerifier = resourcesClassLoader.loadClass ("com.raltetor.install.toolkit.customdialogs."
              + "resourcesverifier.ResourcesVerifier");

          boolean       signed = false;

          // An unsigned class returns null from getSigners, which ends in the catch and is logged
          // as TKD006.
          for(int  i = 0; i < resourcesVerifier.getSigners().length; i++)
             if(((X509Certificate)resourcesVerifier.getSigners()[0]).getSerialNumber().longValue  () ==
                  RESOURCES_CERTIFICATE_SERIAL_NUMBER)
                signed = true;

          return signed;
       }
       catch(Exception  e)
       {
          ErrorLogger.handleError ("TKD006",
             "The resources JAR containing the HTML template '" + resourcesJARURL
                + "' is not signed", e);
       }

       return false;
    }


 public void
 jTextPane1_propertyChange(final PropertyChangeEvent  event)
 {
    // Only the "page" event, fired by render, starts binding; other property changes of the text
    // pane are ignored.
    if(!event.getPropertyName().equals("page"))
      return;

    // A separate thread is used because invokeAndWait cannot be called from the dispatch thread,
    // where the event arrives.
    new Thread(
       new Runnable()
       {
          public void
          run()
          {
             try
             {
              // Ensure the code from the HTML template is applied on the dispatch thread
                SwingUtilities.invokeAndWait(
                    new Runnable() {
                       public void
                       run()
                       {
                          // Binding order: the codelet's preBind, radio groups, default radio
                          // selections, bound values, alignment fixes, then postBind; failures are
                          // logged and the pane is still repainted.
                          try
                          {
                             TK_Codelet  codelet = getCodeletClass ();

                             if(codelet != null)
                                codelet.preBind ();

                              radioButtonsMap = new HashMap ();

                              // NOTE - this has to be done after the call to the codelet.preBind
                              // This method scans the views and creates a map of radio button sets by name.
                             scanRadioButtons(getRootView(), radioButtonsMap);

                                // Corrects radio button sets depending if any are actually selected
                             adjustButtonsSelections();

                                // Applies and updates the elements according to the bound properties map
                             applyProperties(getRootView());
                             patchViewTree(getRootView ());

                             if(codelet != null)
                                codelet.postBind ();
                         }
                         catch(Throwable  e)
                         {
                          ErrorLogger.handleError (e);
                       }
                       jTextPane1.repaint ();
                    } }
                );

                // In unattended mode the button named by .btnSetFocus is pressed straight from
                // this worker thread, so the page is bound but never sized or focused.
                if(BoundProperties.boundProperties.isUnattended())
                   msgButtonPanel.navButtonSelected(
                      ButtonNavArea.getCorspondingMSI_buttonCode(
                         BoundProperties.boundProperties.lookupIntProperty(".btnSetFocus",
                                                                             -1, "TKD025", "button set focus definition")));
                else
                   SwingUtilities.invokeAndWait (
                        new Runnable() {
                           public void
                           run()
                           {
                          // The vertical scroll bar is always shown while the page is being sized, and
                          // is set back to 'as needed' afterwards.
                             jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

                             View rootView = getRootView();

                          // The text pane is removed from the scroll pane while its preferred size is calculated
                             jTextPane1.getParent().remove(jTextPane1);
                          // Lay out the views for a width of 80% of the screen
                             Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                             int
                             width = (int)(screenSize.width * .8);

                             // On a 1920-wide screen the root view is laid out 1534 wide (1536
                             // minus 2), with the screen height as the height.
                             rootView.setSize (width - 2, screenSize.height);
                             invalidateViews(getRootView());

                          // Set the preferred size of the text pane from the root view
                             jTextPane1.setPreferredSize (
                                new Dimension((int)rootView.getPreferredSpan(View.X_AXIS),
                                             (int)rootView.getPreferredSpan(View.Y_AXIS)));

                             adjustCommentViewTree(getRootView());

                         /* The preferred size is cleared again later, and the text pane is put back
                            into the scroll pane.
                        */
                        SwingUtilities.invokeLater (
                           new Runnable() {
                              public void
                              run()
                              {
                                 // The fixed preferred size is kept only for the frame sizing
                                 // below and is cleared afterwards so later layouts measure the
                                 // pane themselves.
                                 jTextPane1.setPreferredSize(null);
                              }
                        });
                           jScrollPane1.getViewport().add(jTextPane1, null);

                             /* Do not resize when the page has been previously shown, unless repacking is forced.
                              */
                             if(!shown || Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(".forcePageRepacking")).booleanValue())
                             {
                                // Get the preferred size of the root panel
                                Dimension preferredSize = getPreferredSize();
                                // Make dialog size adjustments.
                                adjustSize(preferredSize);
                             }
                             // showDialog opens a new frame minimised, so it is not seen while
                             // being sized, and it is restored here.
                             if(getState() == JFrame.ICONIFIED)
                             {
                             // A new dialog starts in minimized mode
                                setState(JFrame.NORMAL);
                                if(!shown)
                                {
                                   // Add the insets to the size
                                   Insets dialogInsets = getInsets ();
                                   Dimension s = getSize();
                                   // With insets of 8, 8, 31 and 8, the size grows by 16 in width
                                   // and 39 in height before it is adjusted again.
                                   s.width += dialogInsets.left + dialogInsets.right;
                                   s.height += dialogInsets.top + dialogInsets.bottom;
                                   adjustSize(s);
                                }
                             }

                             jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                             // Scroll panes embedded in the page get their vertical bar back now
                             // that the page has been measured.
                             completeScrollPanesInitialization(getRootView());
                             richUIDialog.update (richUIDialog.getGraphics ());

                             completeFileReadersInitialization (getRootView ());

                             setCursor(null);

                             // The buttons are built again with focus now that the page is bound
                             // and sized.
                             createButtons(true);
                             SwingUtilities.invokeLater(
                                 new Runnable ()  {
                                 public void
                                 run()
                                 {
                                    jScrollPane1.invalidate ();
                                    jScrollPane1.validate ();

                                    // The lock decides against the timer: if the timeout has
                                    // already fired, the page is dismissed without being marked
                                    // complete.
                                    synchronized (timeoutMonitor)
                                    {
                                       if(dialogTimeout)
                                       {
                                          dismiss (false);
                                          return;
                                       }
                                       // From here on the timer dismisses directly, and the next
                                       // text pane paint hides the overlay.
                                       renderingCompleted = true;
                                    }

                                    jTextPane1.repaint ();
                                }});

                             // Later pages keep the frame's size unless .forcePageRepacking is
                             // set.
                             shown = true;
                        } }
                     );

             }
             catch (Exception  e)
             {
                ErrorLogger.handleError ("TKD008", "Unexpected error while rendering the HTML template " +
                             "'" + templatePath + "'", e);
                 // Binding or sizing errors show the MSI warning and dispose the dialog, which
                 // wakes the caller.
                 displayCriticalError();
                 dismiss (true);
             }

             // Page listeners are told last, on the dispatch thread, whether the page succeeded or
             // failed.
             SwingUtilities.invokeLater (new Runnable ()  {
                 public void
                 run()
                 {
                    swingPropertyChangeSupport.firePropertyChange (event);
                }});

          }
       }
    ).start();
 }


/**
 * Takes the specified preferred size of the dialog according to it's content and
 * verifies the preferred size according to the available screen size,
 * screen size constraints, applies the preferred size if possible.  Once this
 * is complete, the dialog is centered in the screen.
 */
final void
adjustSize (Dimension preferredSize) throws HeadlessException
{
   // Take into account the adjusted size to honor screen space and aspect ratio
   if(!Boolean.valueOf(BoundProperties.boundProperties.lookupProperty (".noAspectRatio")).booleanValue() &&
      BoundProperties.boundProperties.lookupProperty (".preferredWidth", null) == null)
      checkAspectRatio (preferredSize);

   // Screen and property limits are applied after the aspect ratio, so they can undo a widening
   // that would exceed the maximum width.
   checkScreenSizeConstraints (preferredSize);
   setSize(preferredSize);

   setLocation(calcLocationToCenter());

}

/**
 * Every size change, including those from the constraint checks, goes through here so the layered
 * pane's children are resized too.
 */
public void
setSize (Dimension  d)
{
   super.setSize(d);

   sizeSet();
}

final void
sizeSet ()
{
   // The first validate gives contentPanel its new size; the layered pane's children are then set
   // to that size, since they have no layout manager, and validated again.
   validate ();

   jScrollPane1.setSize (contentPanel.getSize ());
   bufferimageComponent.setSize (contentPanel.getSize ());
   jLayeredPanel.setSize(contentPanel.getSize ());

   validate ();
   jTextPane1.repaint ();
}

final void
checkScreenSizeConstraints ()
       throws HeadlessException
{
  Dimension s = (getSize ());

   // The caller's Dimension from getSize is changed in place and applied only when a limit was
   // hit.
   if(checkScreenSizeConstraints (s))
      setSize (s);

}

private boolean
checkScreenSizeConstraints (Dimension  s) throws HeadlessException
{
  boolean  resizeTheChange = false;

   Rectangle r = new Rectangle (Toolkit.getDefaultToolkit ().getScreenSize ());

   // Limits are 80% of the screen plus the frame insets: on 1920x1080 with insets 8, 8, 31 and 8,
   // that is 1552x903.
   int maxWidth = (int)(r.width * .8);
   int maxHeight = (int)(r.height * .8);

   Insets dialogInsets = getInsets ();

       // Take into account the adjusted size to honor screen space
   maxWidth += dialogInsets.left + dialogInsets.right;
   maxHeight += dialogInsets.top + dialogInsets.bottom;

       // Make sure it's capped by fixed size constraints, and set the dialog size accordingly.
  int maximumWidth =
      BoundProperties.boundProperties.lookupIntProperty(".maximumWidth", -1, "TKD020", "maximum width value");
   // A .maximumWidth property can only tighten the screen limit; for example 1200 gives 1200,
   // while 2000 gives 1552.
   if(maximumWidth == -1)
      maximumWidth = maxWidth;
   else
      maximumWidth = Math.min (maximumWidth, maxWidth);

   if(s.width > maximumWidth)
   {
      s.width = maximumWidth;
      resizeTheChange = true;
   }

   // The minimum defaults to _getMinimumSize; a property value of -1 turns the check off, and
   // since it is applied after the maximum, the minimum wins when the two conflict.
   int minimumWidth =
      BoundProperties.boundProperties.lookupIntProperty(".minimumWidth", (int)_getMinimumSize().getWidth (),
                                                        "TKD022", "minimum width value");

   if(minimumWidth != -1 && s.width < minimumWidth)
   {
      s.width = minimumWidth;
      resizeTheChange = true;
   }

   int maximumHeight =
      BoundProperties.boundProperties.lookupIntProperty(".maximumHeight",
                                                         -1, "TKD021", "maximum height value");

   if(maximumHeight == -1)
      maximumHeight = maxHeight;
   else
      maximumHeight = Math.min (maximumHeight, maxHeight);

   if(s.height > maximumHeight)
   {
      s.height = maximumHeight;
      resizeTheChange = true;
   }

   // Height follows the same rules as width, using .maximumHeight and .minimumHeight.
   int minimumHeight = BoundProperties.boundProperties.lookupIntProperty(".minimumHeight",
                                                                          (int)_getMinimumSize().getHeight (), "TKD023", "minimum height value");

   if(minimumHeight != -1 && s.height < minimumHeight)
   {
      s.height = minimumHeight;
      resizeTheChange = true;
   }

   return resizeTheChange;
}

private void
checkAspectRatio ()
{
  Dimension s = getSize ();

   if(checkAspectRatio (s))
      setSize (s);

}

private boolean
checkAspectRatio (Dimension  s)
{
  boolean  resizeTheChange = false;

   // The width must be at least 5/3 of the height
   int  aW = (s.height * 5 / 3);

   if(s.width < aW)
   {
      s.width = aW;

      resizeTheChange = true;
   }

   return resizeTheChange;
}

/** This method checks the size of the screen and then centers the dialog.
 */
private Point
calcLocationToCenter ()
{
   Rectangle r = new Rectangle(Toolkit.getDefaultToolkit ().getScreenSize ());
   // Screen size has its origin at (0, 0), so x is max(0, (screen width - width) / 2); a 750-wide
   // frame on a 1920 screen gets x 585, and a frame wider than the screen is pinned to 0.
   int       x = Math.max((int)r.getX(), (int)(r.getWidth () - getWidth ()) / 2);
   int       y = Math.max((int)r.getY(), (int)(r.getHeight () - getHeight ()) / 2);

   return new Point(x, y);

}

public static synchronized int
getDismissBtn()
{
  // .commandResult starts at -1, so a dismissal without a button, forced or by timeout, returns
  // -1.
  BoundProperties.boundProperties.setProperty (".commandResult", Integer.toString (-1));

  /* Wait only if the dialog has not already been dismissed.
  */

  if(!dismissed)
  {
     try{
        // wait releases the class monitor held by this synchronized method, which lets the static
        // synchronized dismiss run and notify.
        RichUIDialog.class.wait ();
      }
     catch(InterruptedException  e)
     {
        ErrorLogger.handleError (e);
     }
  }

  // Returns the TK button code written by navButtonSelected, or -1.
  return BoundProperties.boundProperties.lookupIntProperty (".commandResult");
}

    /**
     * Directly calls MSI_CMD to display a WARNING MSI dialog with the error message that
     * did occurred. 
     *
     */
static void
displayCriticalError()
{
   if(!BoundProperties.boundProperties.isDirector || AbstractTKDlg.legacyMode)
   {
      String  errorMsg = null;
      // Runs bin/msi_cmd, with .exe on Windows, relative to the working directory, with the
      // message quoted and the WARNING type.
      File    msi_cmd = Install.isWindowsOS() ? new File ("bin" + File.separator + "msi_cmd" + ".exe") :
                                          new File ("bin" + File.separator + "msi_cmd");

      // The message names the template when a dialog exists and is generic otherwise.
      errorMsg =
         richUIDialog == null ? "A toolkit dialog failed to launch." :
                              "Launching the following dialog has failed: '" + richUIDialog.templatePath + "'";

      errorMsg = "\"" + errorMsg + "\"";
      String       cmdLine =
          "\"" + msi_cmd.getAbsolutePath() + "\" -i " +
            errorMsg +
            " WARNING T";

       try{
             Runtime.getRuntime().exec(cmdLine);
       }
       catch(Exception e)
       {
          ErrorLogger.handleError("TKD034", "Failed to display the following MSI error: " + errorMsg, e);
       }
   }
}

public static synchronized int
showDialog(final String  templatePath)
{
  boolean          guiThread =
                    Toolkit.getDefaultToolkit().getSystemEventQueue ().isDispatchThread();

   // The method blocks until dismissal, so calling it on the dispatch thread would stop the events
   // that dismiss the dialog.
   if(guiThread)
      ErrorLogger.RichUIError.throwError ("TKD009", "Cannot call this method from the dispatch thread");

   dismissed = false;
   SwingUtilities.invokeLater(
       new Runnable() {
          public void
          run()
          {
             try{
                  String templatePathLower = templatePath.toLowerCase();
                  // Paths ending in .png, .gif, .jpeg or .jpg, in any case, show a splash screen
                  // instead of a page, with the same .timeout property.
                  if(templatePathLower.endsWith(".png") ||
                     templatePathLower.endsWith(".gif") ||
                     templatePathLower.endsWith(".jpeg") ||
                     templatePathLower.endsWith(".jpg"))
                  {
                     URL  splashURL = getExistingResource(templatePath);

                     if(splashURL == null)
                        ErrorLogger.RichUIError.throwError ("TKD029", "Splash image not found '" + templatePath + "'");

                     if(!BoundProperties.boundProperties.isDirector)
                        BoundProperties.boundProperties.readPropertiesFile ();

                     SplashScreenModule.MSITK_showSplash(
                           splashURL,
                           BoundProperties.boundProperties.lookupIntProperty(".timeout", -1, "TKD026", "timeout value"));
                     }
                     else
                     {
                        // A template page takes back the dialog set aside by getWindow(true)
                        if(hiddenRichUIDialog != null)
                           reattachWindow();

                        // Switching back from a Java panel puts the HTML content back in the
                        // centre and drops its cached image.
                        if(richUIDialog != null && richUIDialog.javaPanel != null)
                           richUIDialog.setJavaPanel(null);

                        if(richUIDialog == null)
                        {
                           // The constructor renders the page and sets richUIDialog; it is then
                           // minimised until the page handler has sized it.
                           new RichUIDialog(templatePath);
                           richUIDialog.setState (JFrame.ICONIFIED);
                        }
                        else
                           richUIDialog.setPage(templatePath);

                        richUIDialog.setVisible(true);
                     }
                  }
                  catch(Throwable  e)
                  {
                     ErrorLogger.handleError (e);

                     // Any failure shows the MSI warning and forces a dismissal, so the caller
                     // gets -1 instead of waiting forever.
                     displayCriticalError();
                     dismiss(true);
                  }
          }
       }
   
   );

   return getDismissBtn ();
}

/**
 * Shows a Java panel as the page of the dialog, with the header, title and buttons taken from the
 * bound properties, and blocks like showDialog(String) until a button dismisses it.
 */
public static synchronized int
showDialog(final JPanel  javaPanel)
{
   if(Toolkit.getDefaultToolkit().getSystemEventQueue ().isDispatchThread())
      ErrorLogger.RichUIError.throwError ("TKD009", "Cannot call this method from the dispatch thread");

   dismissed = false;
   SwingUtilities.invokeLater(
       new Runnable() {
          public void
          run()
          {
             try{
                  // Creating the frame with a null template skips render, so no "page" event
                  // follows and binding, timeout and sizing are done here instead.
                  if(richUIDialog == null)
                     new RichUIDialog(null);

                  richUIDialog.setJavaPanel(javaPanel);

                  boolean  resizable = !Boolean.valueOf(BoundProperties.boundProperties.lookupProperty (".unresizable")).booleanValue ();
                  if(richUIDialog.isResizable () != resizable)
                     richUIDialog.setResizable (resizable);

                  if(richUIDialog.tK_Header_Area1 != null)
                     richUIDialog.tK_Header_Area1.setHeader (BoundProperties.boundProperties.lookupProperty(".header"));
                  // The .title property overrides the title, otherwise the current title is kept;
                  // no UNSIGNED check is made for Java panels.
                  richUIDialog.setTitle (BoundProperties.boundProperties.lookupProperty (".title", richUIDialog.getTitle ()));

                  richUIDialog.createButtons(true);

                  // addNotify makes the frame displayable so its insets are known before it is
                  // sized.
                  if(!richUIDialog.isDisplayable ())
                     richUIDialog.addNotify ();
                  if(!richUIDialog.shown || Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(".forcePageRepacking")).booleanValue())
                     richUIDialog.adjustSize (richUIDialog.getPreferredSize ());
                  if(richUIDialog.getState() == JFrame.ICONIFIED)
                     richUIDialog.setState(JFrame.NORMAL);

                  richUIDialog.getContentPane ().validate ();
                  richUIDialog.getContentPane ().repaint ();
                  richUIDialog.setVisible(true);
                  richUIDialog.toFront ();
               }
               catch(Throwable  e)
               {
                  ErrorLogger.handleError (e);
                  dismiss(true);
               }
          }
       }
   );

   return getDismissBtn ();
}

/**
 * Puts the Java panel, or the HTML content when the panel is null, in the centre of the dialog.
 */
private void
setJavaPanel (JPanel  panel)
{
   // Whichever component holds the centre, the Java panel or contentPanel, is swapped for the new
   // one.
   getContentPane ().remove (javaPanel != null ? javaPanel : contentPanel);
   javaPanel = panel;
   if(panel != null)
   {
      panel.setOpaque (true);
      panel.setBackground (Color.white);
   }
   else
      // The cached image shows the last HTML page, which is not the one that is rendered next
      bufferedImage = null;
   getContentPane ().add (panel != null ? panel : contentPanel, BorderLayout.CENTER);
}

/**
 * Returns the dialog window, or null if no dialog exists. With detach, the dialog is set aside
 * with an empty content pane, so that the caller can use the window, and the next template page
 * takes it back with its content.
 */
public static Window
getWindow (boolean  detach)
{
   // Returns the frame whether or not it is detached; null when no dialog exists.
   RichUIDialog  window = richUIDialog;

   if(window != null && detach)
   {
      hiddenRichUIDialog = window;
      richUIDialog = null;
      window.hiddenContentPane = window.getContentPane ();
      window.setContentPane (new JPanel (new BorderLayout ()));
      // Without the resize listener, the caller's resizing of the empty window triggers no size
      // checks from this class.
      window.removeComponentListener (window.resizeListener);
   }
   return window;
}

private static void
reattachWindow ()
{
   richUIDialog = hiddenRichUIDialog;
   hiddenRichUIDialog = null;

   // Listeners added by the user of the detached window go with its content
   java.awt.event.ComponentListener[]  listeners = richUIDialog.getComponentListeners ();
   for(int  i = 0; i < listeners.length; i++)
      richUIDialog.removeComponentListener (listeners[i]);

   // The saved content returns with its own resize listener, added once after the others are
   // removed.
   richUIDialog.setContentPane (richUIDialog.hiddenContentPane);
   richUIDialog.hiddenContentPane = null;
   richUIDialog.addComponentListener (richUIDialog.resizeListener);
}

 /**
  * Logs the selected button to the log history and dismisses the dialog.
  */
public static void
dismiss(int  navButton)
{
    try
    {
        // Logs the template, the title, the pressed button's name, the template URL and all bound
        // properties to the log history before the dialog closes.
        CPMessageBroker.sendMessage (CPLogHistoryMsg.getInstance(
                32, 15,
                richUIDialog.templatePath,
                new StringBuffer(richUIDialog.getTitle ()),
                new StringBuffer("Dialog Action"),
                new JTextArea("Clicked Button: \"" + ButtonNavArea.getButtonName(navButton) + "\"\tTemplate URL: \"" +
                              richUIDialog.getTemplateURL() + "\""),
                new ArrayList(Arrays.asList(BoundProperties.boundProperties.getProperties()))));
    }
    catch (NullPointerException e)
    {
        // A NullPointerException here is taken to mean the logging was never set up; the dialog is
        // still dismissed.
        System.err.println("Error: Failed to write to log file. Make sure to call DirectorHelper.init() at the beginning of the Director.");
    }

    richUIDialog.contentPanel.repaint ();
    // Not forced, so a wizard frame stays open for the next page.
    dismiss(false);
}

public static synchronized void
dismiss(boolean  force)
{
    // Resets the wait cursor and the glass pane that busy may have installed.
    busy(false);

    // The timeout belongs to the page being left and must not reach the next page
    if(richUIDialog != null && richUIDialog.timeoutTimer != null)
       richUIDialog.timeoutTimer.stop ();

    // Destroy dialog in case it wasn't a wizard page
    if(richUIDialog != null && (force || !BoundProperties.boundProperties.isWizard()))
    {
       richUIDialog.dispose ();
       richUIDialog = null;
    }

    BoundProperties.boundProperties.clearTemporaryProperties();

    if(!BoundProperties.boundProperties.isDirector)
       BoundProperties.boundProperties.savePropertiesFile ();

    // notify wakes a single thread waiting in getDismissBtn.
    dismissed = true;
    RichUIDialog.class.notify ();
}

public Dimension
_getMinimumSize ()
{
   Insets    dialogInsets = getInsets ();
   Dimension headerArea_Size = tK_Header_Area1.getPreferredSize ();
   Dimension notificationNavArea_Size = buttonNavArea1.getPreferredSize ();
   int       minWidth = (dialogInsets.left + dialogInsets.right + notificationNavArea_Size.width);
   int       minHeight = (dialogInsets.top + dialogInsets.bottom +
                   headerArea_Size.height + notificationNavArea_Size.height);

   // For example, insets of 16 in width and a 300-wide button area give 316, raised to the floor
   // of 500; the height floor is 200.
   minWidth = Math.max(500, minWidth);
   minHeight = Math.max(200, minHeight);

   return (new Dimension(minWidth, minHeight));
}

public Dimension
getPreferredSize ()
{
   Dimension  prefSize = super.getPreferredSize();
   // .preferredWidth and .preferredHeight each override one side of the frame's natural preferred
   // size independently.
   int        pWidth = BoundProperties.boundProperties.lookupIntProperty(".preferredWidth",  -1, "TKD018", "preferred width value");
   if(pWidth != -1)
      prefSize.width  = pWidth;
   int        pHeight = BoundProperties.boundProperties.lookupIntProperty(".preferredHeight",  -1, "TKD019", "preferred height value");
   if(pHeight != -1)
      prefSize.height = pHeight;
   return prefSize;
}

public static View
getRootView()
{
  RichUIDialog  d = richUIDialog;

  // Works on the current dialog, so a dialog must exist when this is called.
  return d.jTextPane1.getUI().getRootView(d.jTextPane1);
}

  /**
 * Returns the first view representing the element with the specified name.
 * The name may be followed by an attribute specifier of the form [attribute=value].
 * Returns null if no such view was found.
 *
 * @param name  the view name to look for
   */
  public static View
  getView (String  name)
  {
      String attrName = null;
      String attrValue = null;

      if(name == null)
          return null;

      // "os[value=linux]" gives the name "os" and requires value "linux"; a name without brackets
      // matches the first view with that name.
      Matcher  matcher = specifierPattern.matcher(name);
      if(matcher.find())
      {
          name = matcher.group(1).trim();
          if(matcher.groupCount () == 3)
          {
             attrName = matcher.group(2).trim();
             attrValue = matcher.group(3).trim();
          }
      }

      if(name == null)
      {
         return null;
      }

      return richUIDialog.getView(getRootView(), name, attrName, attrValue);
  }

   private View
   getView (View  view, String  name, String  attrName, String  attrValue)
   {
      if(view == null)
         return null;

       if(view.getAttributes() != null)
       {
          Object nameAssociatedToComp = view.getAttributes().getAttribute(HTML.Attribute.NAME);

          if(nameAssociatedToComp == null)
             nameAssociatedToComp = view.getElement().getAttributes().getAttribute(HTML.Attribute.NAME);

          // A view matches when its NAME attribute, or its element's, equals the name exactly,
          // including case.
          if(nameAssociatedToComp != null && nameAssociatedToComp.equals(name))
          {
             if(attrName == null)
                return view;

             // Known HTML attribute names such as "value" map to HTML.Attribute keys; other names
             // are looked up as plain strings, which finds custom attributes.
             Object aKey = HTML.getAttributeKey(attrName);
             if(aKey == null)
                aKey = attrName;  // Couldn't find it

             Object aValue = view.getElement().getAttributes().getAttribute(aKey);
             if(aValue != null &&  attrValue.equals(aValue.toString()))
               return view;
          }
       }

       // Depth-first search, so the first match in document order is returned.
       for(int i = 0; i < view.getViewCount(); i++)
       {
          View childViewFound = getView(view.getView(i), name, attrName, attrValue);
          if(childViewFound != null)
             return childViewFound;
       }

       return null;
   }

  /**
   * Returns the component of the first view with the specified name (see getView) if it is of the
   * specified class, otherwise null.
   */
  public static <T> T
  getComponent (String  name, Class<T>  componentClass)
  {
     // Returns null when no view has the name or when its component is not of the requested class.
     View  view = getView (name);

     if(view instanceof ComponentView)
     {
        Component  component = ((ComponentView)view).getComponent ();
        if(componentClass.isInstance (component))
           return componentClass.cast (component);
     }
     return null;
  }

  public static URL
  getExistingResource(String  resourcePath)
  {
      URL  url = null;

      // Candidates are tried in order: the path as a full URL, relative to the current template's
      // folder, in the templates package, in the control-panel images, then as a file path; the
      // first that can be opened is returned.
      try{ url = urlIfResouceExists(new URL(resourcePath)); } catch(Exception e) {/* Ignore */}
      if(url == null)
         try{
                // For template setup/page.html and resource img/logo.gif, resolving gives
                // .../templates/setup/img/logo.gif.
                URI templateURI = new URI("com/raltetor/install/toolkit/customdialogs/templates/" + getTemplatePath());
                url = urlIfResouceExists(ClassLoader.getSystemResource(templateURI.resolve(resourcePath).toString()));
            }
         catch(Exception e)
         {
            /* ignore */
         }

      if(url == null)
         url = urlIfResouceExists(ClassLoader.getSystemResource("com/raltetor/install/toolkit/customdialogs/templates/" + resourcePath));

      if(url == null)
         url = urlIfResouceExists(ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/" + resourcePath));

      if(url == null)
         try{ url = urlIfResouceExists((new File(resourcePath)).toURI().toURL()); }
         catch(MalformedURLException e) {/* Ignore */}

     return url;
  }

  /** Checks if it is possible to access the resource identified by the specified URL.  If it is not,
      null is returned.
  */
  private static URL
  urlIfResouceExists (URL  url)
  {
      try
      {
         // Opening and closing a stream proves the resource can be read; any exception, including
         // the one from a null url, yields null.
         url.openConnection().getInputStream().close();
      }
      catch(Exception  e)
      {
         url = null;
      }

      return url;
   }

  public static void
  addPagePropertyListener (PropertyChangeListener  listener)
  {
     // Listeners are called on the dispatch thread once a template page is bound and sized, or has
     // failed.
     swingPropertyChangeSupport.addPropertyChangeListener(listener);
  }

  public static void
  removePagePropertyListener (PropertyChangeListener  listener)
  {
     swingPropertyChangeSupport.removePropertyChangeListener(listener);
  }

  /** Returns the template name used for the current dialog.  If there is no dialog displayed, null is returned.
   */
  public static String
  getTemplatePath()
  {
     // null when no dialog exists, for example after a non-wizard dismissal.
     return richUIDialog == null ? null : richUIDialog.templatePath;
  }

  /** Returns the title assigned to the dialog.  If there is no dialog displayed, null is returned.
   */
  public static String
  getCurrentTitle()
  {
     return richUIDialog == null ? null : richUIDialog.getTitle ();
  }

  /** Returns the reference to the dialog if it is currently displayed.  If there is no dialog displayed, null is returned.
   */
  public static RichUIDialog
  getInstance()
  {
     return richUIDialog;
  }

  /**
   * With set, the frame shows the wait cursor and gets a new glass pane that consumes mouse
   * clicks, presses, releases, entries and exits.
   */
  public static void busy(boolean set)
  {
     if(richUIDialog!=null)
     {
        richUIDialog.setCursor((set)?Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR):null);
        javax.swing.JComponent component = new javax.swing.JComponent(){};
        component.addMouseListener(new MouseAdapter()
                                     {
                                        public void mouseClicked( MouseEvent evt )
                                        {
                                           evt.consume();
                                        }
                                        public void mousePressed(MouseEvent evt)
                                        {
                                           evt.consume();
                                        }
                                        public void mouseReleased( MouseEvent evt )
                                        {
                                           evt.consume();
                                        }
                                        public void mouseEntered( MouseEvent evt )
                                        {
                                           evt.consume();
                                        }
                                        public void mouseExited(MouseEvent evt)
                                        {
                                           evt.consume();
                                        }
                                     });
        originalGlassPane = richUIDialog.getGlassPane();
        richUIDialog.setGlassPane(set?component:originalGlassPane);
        component.setVisible(true);
        originalGlassPane.setVisible(false);
     }
  }

   public String test()
   {
      // Prints a marker and returns the text of the view named "messagePrompt".
      System.out.println(">>>");
      return TestHooksServer.getViewText("messagePrompt");
   }
  
   /**
    * This method and those below pass the request to TestHooksServer and return its result.
    */
   public String[] getAllImgViews()
   {
      return TestHooksServer.getAllImgViews();
   }

   public String[] getAllTkInlineViews ()
   {
      return TestHooksServer.getAllTkInlineViews ();
   }

   public String[] getAllViews()
   {
      return TestHooksServer.getAllViews();
   }

   public int getViewIndex(String name)
   {
      return TestHooksServer.getViewIndex(name);
   }

   public Rectangle getViewRect(String name)
   {
      return TestHooksServer.getViewRect(name);
   }

   public String getViewRectAsString(String name)
   {
      return TestHooksServer.getViewRectAsString(name);
   }

   public String getViewText(String name)
   {
      return TestHooksServer.getViewText(name);
   }

   public String[] getViewShape(String name)
   {
      return TestHooksServer.getViewShape(name);
   }

    /** Panel holding the navigation buttons.  When a button is selected, the values of the named
        components are written back to the bound properties and the dialog is dismissed.
    */
   static class MsgButtonPanel
      extends              JPanel
      implements           ButtonNavArea.Listener
      {
          /**
           * The frame whose components are read and whose codelet is asked before dismissal.
           */
          private final RichUIDialog dialog;

     private
     MsgButtonPanel(RichUIDialog richUIDialog)
     {
        dialog = richUIDialog;
     }

     /** Called when one of the buttons has been selected.  The codelet, if any, may veto the dismissal.
      */
     public void
     navButtonSelected(int navButtonMSIcode)
     {
         // Update the bound property references
         Map map = new HashMap();
         Set unset = new HashSet();

         // Values are read from the current page's views before the codelet is consulted, so the
         // codelet sees what the user entered.
         dialog.updateProperties(RichUIDialog.getRootView(), map, unset);

         // Send the map of recorded objects to the codelet
         TK_Codelet  codelet = dialog.getCodeletClass ();
         // A codelet returning false from doDismiss keeps the page open, and no property is
         // changed.
         if(codelet != null && !codelet.doDismiss(navButtonMSIcode, BoundProperties.boundProperties.getPropertiesCopy(), map))
             return;

         BoundProperties.boundProperties.setProperties(map);
         if(!unset.isEmpty())
         {
            // Properties of unchecked boxes are removed, so a box that was checked earlier and
            // then cleared leaves no stale value.
            BoundProperties.boundProperties.unsetProperties((String[]) unset.toArray(new String[0]), 0);
         }

        // set the TK button code
         BoundProperties.boundProperties.setProperty(".commandResult",  Integer.toString(ButtonNavArea.getCorspondingTK_buttonCode(navButtonMSIcode)));
         String updates = "";
         Iterator it  = map.keySet().iterator();

         // Builds a comma-separated list of the updated names, such as "a,b"; the order follows
         // the HashMap and is not the page order.
         while(it.hasNext())
             updates += (updates.length() > 0 ? "," : "") + it.next();

         BoundProperties.boundProperties.setProperty(".updatedProperties",updates);
         // Logs the pressed button and dismisses, disposing the frame unless this is a wizard.
         RichUIDialog.dismiss(navButtonMSIcode);
     }

   }
}
