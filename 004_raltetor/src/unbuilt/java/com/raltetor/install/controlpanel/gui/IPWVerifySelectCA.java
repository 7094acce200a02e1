/*
 * Builds the installer screen that sums up the chosen setup before installation starts: an HTML
 * pane with the settings and a file list for each component, plus a small table of required and
 * available disk space. setSelection is the entry point. It calls buildHTML, which also drives the
 * InstallEngine: it clears and re-selects components, registers every selected file, and refills
 * Install.autoAnswer and Install.messages. It then calls buildDiskSpacePanel, which fills the
 * label fields that DiskSpaceTableModel and LabelRenderer show. All visible text comes from the
 * strings table, built once in the static initializer and resolved through Messages;
 * isValidExitState gates leaving on the disk-space warning, and the save methods depend on
 * isValidSessionFile.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.DialogMessage;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InstallMode;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.ComponentInfo;
import com.raltetor.install.controlpanel.engine.ComponentRegistry;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.engine.ProductComponent;
import com.raltetor.install.controlpanel.engine.ProductFile;
import com.raltetor.install.controlpanel.engine.ReleaseNote;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGPreLoadPackagesMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * IPWVerifySelectCA is the content area for the screen that displays the 
 * selected installation configuration.
 * 
 */
public class IPWVerifySelectCA extends ContentArea{

    // Decoded string table, filled in by the static initializer
    private static final String[] strings;

    /**
     * Set first in the static initializer so the super constructor call can use it, then fetched
     * again in each constructor; it is public static, so every instance shares the latest value.
     */
    public static String screenTitle;
    public static String subtitle;
    /**
     * Holds strings[84] and forms the last segment of qaLocator.
     */
    public static String pathSeparator;
    /**
     * Built once in the static initializer from the InstallGUI separator and the HomeContentArea
     * root and section names, ending with pathSeparator.
     */
    private static String qaLocator;
    /**
     * Appended after the locale's decimal separator whenever a space value is printed, both in the
     * HTML summary and in the two space labels.
     */
    private static String numberSuffix;

    /**
     * These labels are recreated by every buildDiskSpacePanel call; DiskSpaceTableModel reads the
     * four text and space labels live, so the table always shows the latest ones.
     */
    private JLabel            sourceIconLabel  = null;
    private JLabel            targetIconLabel  = null;
    private JLabel            sourcePathLabel  = null;
    private JLabel            targetPathLabel  = null;   
    private JLabel            requiredLabel    = null;
    private JLabel            requiredSpaceLabel = null;
    private JLabel            availableLabel     = null;
    private JLabel            availableSpaceLabel = null;
    private JLabel            statusLabel        = null;

    /**
     * Replaced on each setSelection; it has one row when only the required figures apply and two
     * when the available figures are shown too.
     */
    private DiskSpaceTableModel diskSpaceModel      = null;
    /**
     * The current pane; it is null before the first setSelection and after resetScreen, which
     * getText reports as a null result.
     */
    private FocusJEditorPane    htmlPane         = null;
    /**
     * Wraps the scroll pane; FocusJEditorPane swaps its border on focus changes, so it must exist
     * whenever the pane can hold focus.
     */
    private JPanel              contentPanel       = null;
    /**
     * Kept so the Up and Down key handler of FocusJEditorPane can scroll without looking up the
     * scroll pane again.
     */
    private JScrollBar        verticalScrollBar   = null;

    // Message keys for the column headers of the disk space table
    private static final String[] columnKeys = {
        decodeColumnKey(""),
        decodeColumnKey("")};
   
    /**
     * Constructor for the verify selection screen
     */
    public IPWVerifySelectCA() {
        // screenTitle here is the value already set by the static initializer, which Java runs
        // before any constructor.
        super(screenTitle, null, new ButtonNavArea.Configuration(
            3, 8, 
            ButtonNavArea.DEFAULT_BUTTONS));
        
        // Re-reading the title and subtitle from Messages overwrites the shared static fields and
        // copies the title into the inherited title field.
        screenTitle = Messages.getString(strings[73]);
        title = screenTitle;
        subtitle = Messages.getString(strings[74]);
        
        // BorderLayout matches the single add in setSelection, which places the components panel
        // under the constraint held in strings[34].
        setLayout(new BorderLayout());
    }

    /**
     * Reset the screen to a pristine state.  This is called if the
     * screen needs to be rebuilt.
     */
    public void resetScreen() {

        // The pane's children are removed before the reference is dropped; setSelection always
        // builds a fresh pane, so nothing here is reused.
        if(htmlPane != null) {
            htmlPane.removeAll();
            htmlPane = null;
        }

        if (contentPanel != null) {
            contentPanel.removeAll();
            contentPanel = null;
        }

        // With the field null, setSelection has to run again before the Up and Down handler has a
        // scroll bar to move.
        verticalScrollBar = null;

        // Removes the components panel added by setSelection before the superclass resets its own
        // state.
        this.removeAll();

        super.resetScreen();
    }

    /**
     * Rebuilds the whole screen for a new selection, discarding the previous pane, scroll bar
     * reference, labels and table model. The disk-space panel is built after the HTML, so
     * statusLabel and the label fields reflect this call's diskSpaceStatus.
     */
    public void setSelection(
        String mediaPath, 
        String productList,       
        ArrayList selectedComponents, 
        String reqLabel, 
        long reqSpace,
        String availLabel,
        long availSpace,
        int diskSpaceStatus) {

        // Prior content is removed first, so repeated calls replace panels instead of stacking
        // them.
        this.removeAll();

        htmlPane = new FocusJEditorPane();
        htmlPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The content type from strings[36] is set before setText so the text is parsed under that
        // type.
        htmlPane.setContentType(strings[36]);
        htmlPane.setEditable(false);
        htmlPane.setOpaque(true);

        htmlPane.setEditable(false);

        // In quick-upgrade mode availLabel takes the place of reqLabel in the summary, so the
        // label printed before the required-space figure is the available-disk label; every other
        // mode uses reqLabel.
        if(InstallEngine.getInstance().getInstallMode().contentEquals(InstallMode.QUICK_UPGRADE)) {
            htmlPane.setText(buildHTML(
                productList, selectedComponents, availLabel, reqSpace, diskSpaceStatus));
            // When DEBUG is nonzero the text is built a second time with reqLabel and replaces the
            // first; buildHTML's effects on the engine, Install.autoAnswer and Install.messages
            // therefore run twice, each run starting by clearing selections and autoAnswer.
            if(DEBUG !=0) {
                htmlPane.setText(buildHTML(
                    productList, selectedComponents, reqLabel, reqSpace, diskSpaceStatus));
            }
        }
        else
            htmlPane.setText(buildHTML(
                productList, selectedComponents, reqLabel, reqSpace, diskSpaceStatus));

        // Moving the caret to the start makes the pane open scrolled to the top rather than at the
        // end of the inserted text.
        htmlPane.setCaretPosition(0);

        JScrollPane htmlScrollPane = new JScrollPane(htmlPane);

        // The scroll pane and both bars are taken out of focus traversal, so keyboard focus lands
        // on the editor, whose key listener does the scrolling for Up and Down.
        htmlScrollPane.setFocusable(false);
        htmlScrollPane.getHorizontalScrollBar().setFocusable(false);
        htmlScrollPane.getVerticalScrollBar().setFocusable(false);
        // Each bar gets a fixed component name from the strings table, so it can be found by name.
        htmlScrollPane.getHorizontalScrollBar().setName(new String(strings[33]));
        htmlScrollPane.getVerticalScrollBar().setName(new String(strings[32]));

        // Save the vertical scroll bar for KeyListener
        verticalScrollBar = htmlScrollPane.getVerticalScrollBar();

        // set the background of the scroll pane viewport to white
        htmlScrollPane.getViewport().setBackground(Color.white);

        // remove the default border that Swing applies
        htmlScrollPane.setBorder(null);

        // contentPanel is created right after the pane and before the pane can be shown, so the
        // focus listener always finds it set.
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setOpaque(false);
        contentPanel.add(htmlScrollPane, strings[34]);

        // build component panel
        JPanel componentsPanel = new JPanel(new BorderLayout());
        componentsPanel.setBorder(new EmptyBorder(0, 5, 10, 20));
        componentsPanel.setBackground(Color.white);
        componentsPanel.add(contentPanel, strings[34]);

        // build disk space panel
        JPanel diskSpacePanel = new JPanel(new BorderLayout());
        diskSpacePanel.setOpaque(false);
        // buildDiskSpacePanel must run before the statusLabel add below, because it creates that
        // label; it also assigns the label fields and diskSpaceModel.
        diskSpacePanel.add(buildDiskSpacePanel(
            reqLabel, reqSpace, availLabel, availSpace, diskSpaceStatus),
            strings[35]);

        // A Swing component has only one parent, so this add moves statusLabel out of the result
        // panel built by buildDiskSpacePanel and into componentsPanel.
        componentsPanel.add(statusLabel, strings[31]);

        // After this call componentsPanel is the only child of this content area.
        this.add(componentsPanel, strings[34]);
    }

    /**
     * Build a JPanel that contains a table with two columns that contain
     * source and target disk space information
     * 
     * @return A JPanel containing a JTable with the disk space information
     */
    private JPanel buildDiskSpacePanel(String sourceDisk, 
        long reqSpace, 
        String targetDisk, 
        long availSpace,
        int diskSpaceStatus) {

        // The locale symbols supply only the decimal separator for the two space labels: with
        // reqSpace 512 and a locale whose separator is a comma, the text is "512," followed by
        // numberSuffix.
        DecimalFormatSymbols decimalFormat =
            new DecimalFormatSymbols(Install.locale);

        // Icon images come from fixed table entries, while the tooltip texts are looked up through
        // Messages.
        sourceIconLabel = new JLabel(InstallGUI.getImageIcon(strings[83]));
        sourceIconLabel.setToolTipText(Messages.getString(strings[82]));

        targetIconLabel = new JLabel(InstallGUI.getImageIcon(strings[81]));
        targetIconLabel.setToolTipText(Messages.getString(strings[80]));

        // The full engine path is repeated as the tooltip of each path label.
        sourcePathLabel = new JLabel(InstallEngine.getInstance().getSourcePath());
        sourcePathLabel.setToolTipText(sourcePathLabel.getText());
        // Each label keeps its default font size and only switches to Install.fontName in plain
        // style.
        sourcePathLabel.setFont(new Font(Install.fontName, Font.PLAIN,
            sourcePathLabel.getFont().getSize()));

        targetPathLabel = new JLabel(InstallEngine.getInstance().getTargetPath());
        targetPathLabel.setToolTipText(targetPathLabel.getText());
        targetPathLabel.setFont(new Font(Install.fontName, Font.PLAIN,
            targetPathLabel.getFont().getSize()));

        // Per DiskSpaceTableModel.getValueAt, row 0 shows requiredLabel and requiredSpaceLabel,
        // and row 1 shows availableLabel and availableSpaceLabel.
        requiredLabel = new JLabel(sourceDisk);
        requiredLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        requiredLabel.setFont(new Font(Install.fontName, Font.PLAIN,
            requiredLabel.getFont().getSize()));

        availableLabel = new JLabel(targetDisk);
        availableLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        availableLabel.setFont(new Font(Install.fontName, Font.PLAIN,
            availableLabel.getFont().getSize()));

        requiredSpaceLabel = new JLabel(Long.toString(reqSpace) +
            decimalFormat.getDecimalSeparator() + numberSuffix);
        requiredSpaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        requiredSpaceLabel.setFont(new Font(Install.fontName, Font.PLAIN,
            requiredSpaceLabel.getFont().getSize()));


        availableSpaceLabel = new JLabel(Long.toString(availSpace) +
            decimalFormat.getDecimalSeparator() +  numberSuffix);
        availableSpaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        availableSpaceLabel.setFont(new Font(Install.fontName, Font.PLAIN,
            availableSpaceLabel.getFont().getSize()));

        // Empty text means no warning; isValidExitState asks before leaving only when this text is
        // longer than one character.
        statusLabel = new JLabel("");
        statusLabel.setFont(new Font(Install.fontName, Font.BOLD, 
                statusLabel.getFont().getSize()));

        // Status 2 colours the required row and the source path red, 1 colours the available row
        // and the target path, and 4 colours both; any nonzero status, even 3, which matches
        // neither test, sets the warning text.
        if (diskSpaceStatus != 0) {
            if (diskSpaceStatus == 4 ||
                diskSpaceStatus == 2) {
                requiredLabel.setForeground(Color.red);
                requiredSpaceLabel.setForeground(Color.red);
                sourcePathLabel.setForeground(Color.red);
            }

            if (diskSpaceStatus == 4 ||
                diskSpaceStatus == 1) {
                availableLabel.setForeground(Color.red);
                availableSpaceLabel.setForeground(Color.red);
                targetPathLabel.setForeground(Color.red);
            }

            statusLabel.setForeground(Color.red);            
            statusLabel.setText(IPWProductSelectCA.diskSpaceWarning);
        } 

        // One row lists only the required figures; two rows add the available ones. A previous
        // install in another directory on the same drive, or on another drive, gives two rows; the
        // same absolute directory, or no previous install, gives one.
        if (InstallEngine.getInstance().hasPrevInstall()) {

            // sameDrive checks hasPrevInstall again, which is already true here, then compares
            // drive roots on Windows or the two space values elsewhere.
            if (sameDrive(reqSpace, availSpace)) {

                boolean sameDir = false;
 
                // getAbsoluteFile resolves relative paths against the working directory, so the
                // equals test below compares full abstract paths; it does not follow links or
                // remove ".." segments.
                File sourceDir = new File(
                    InstallEngine.getInstance().getSourcePath()).getAbsoluteFile();

                File targetDir = new File(
                    InstallEngine.getInstance().getTargetPath()).getAbsoluteFile();

                if (sourceDir.equals(targetDir)) {
                    sameDir = true;
                }

                if (sameDir) {
                    diskSpaceModel = new DiskSpaceTableModel(1);
                } else {
                    diskSpaceModel = new DiskSpaceTableModel(2);
                }

            } else {
                diskSpaceModel = new DiskSpaceTableModel(2);
            }
        } else {
            diskSpaceModel = new DiskSpaceTableModel(1);
        }

        // The model reads the label fields assigned above, so the table has to be created after
        // them.
        JTable diskTable = new JTable(diskSpaceModel);

        // The model's getColumnClass reports JLabel for both columns because row 0 holds labels,
        // so this renderer draws every cell.
        diskTable.setDefaultRenderer(JLabel.class, new LabelRenderer());
        diskTable.setShowVerticalLines(false);
        diskTable.setShowHorizontalLines(false);
        diskTable.setBackground(InstallGUI.backgroundColor);
        diskTable.setOpaque(true);

        // With selection off and reordering disabled, the columns always stay in model order.
        diskTable.setCellSelectionEnabled(false);
        diskTable.getTableHeader().setReorderingAllowed(false);
        // Equal minimum and maximum widths pin the columns at 110 and 112 pixels whatever the
        // panel width.
        diskTable.getColumnModel().getColumn(0).setMinWidth(110);
        diskTable.getColumnModel().getColumn(0).setMaxWidth(110);
        diskTable.getColumnModel().getColumn(1).setMinWidth(112);
        diskTable.getColumnModel().getColumn(1).setMaxWidth(112);

        JPanel resultPanel = new JPanel(new BorderLayout());
        resultPanel.setOpaque(false);
        // The table is not inside a JScrollPane, so its header must be added to the panel
        // separately or the column names would not appear.
        resultPanel.add(diskTable.getTableHeader(), strings[79]);
        resultPanel.add(diskTable, strings[34]);
        // statusLabel is placed here first, but setSelection later moves it into componentsPanel.
        resultPanel.add(statusLabel, strings[31]);

        return resultPanel;
    }

    /**
     * Generate the HTML for the setup configuration panel
     */
    private String buildHTML(
        String mediaInfo, 
        ArrayList selectedComponents, 
        String reqLabel, 
        long reqSpace,
        int diskSpaceStatus) {
        
        // html collects the settings summary and final_HTML the component sections; they are
        // joined only at the end so the broken-file notice can sit between them.
        StringBuffer html = new StringBuffer();

        StringBuffer final_HTML = new StringBuffer();

        // Becomes true once any selected file reports isBroken, and only then is the notice added.
        boolean JARbroken_flag = false;

        ArrayList filenames = null;

        DecimalFormatSymbols decimalFormat =
            new DecimalFormatSymbols(Install.locale);

        // This system resource URL is written into the markup for each broken file and into the
        // notice.
        URL root = ClassLoader.getSystemResource(strings[43]);       
        
        // Selections and Install.autoAnswer are emptied before the loop re-selects components and
        // re-adds file names, so each call reflects only the current list.
        InstallEngine.getInstance().clearSelections();
 
        // Only an existing list is cleared here, and only then is Install.currentInstallPath
        // reset; a null list is created later, inside the loop.
        if (Install.autoAnswer != null) {
            Install.autoAnswer.clear();
            Install.currentInstallPath = null;
        }

        html.append(strings[48]);

        // header
        html.append(strings[59] + 
            Messages.getString(strings[44]) + strings[58]);

        // Repair mode shows the media info and the session path. Quick-upgrade shows the target
        // path when there is a previous install and the media info otherwise. Every other mode
        // shows the media info, plus the target and session paths when there is a previous
        // install.
        if (InstallEngine.getInstance().getInstallMode().contentEquals(InstallMode.REPAIR)) {
            html.append(strings[39] + 
                Messages.getString(strings[40]) + strings[55]);

            html.append(mediaInfo);

            html.append(strings[39] +
            Messages.getString(strings[38])+ strings[55]);
            html.append(InstallEngine.getInstance().getSessionPath());
        } else
            if (InstallEngine.getInstance().getInstallMode().contentEquals(InstallMode.QUICK_UPGRADE)){
                if(InstallEngine.getInstance().hasPrevInstall()){
                html.append(strings[39] +
                    Messages.getString(strings[61]) + strings[55]);
                html.append(InstallEngine.getInstance().getTargetPath());
                }

            else{
                html.append(strings[39] +
                    Messages.getString(strings[54]) + strings[55]);

                html.append(mediaInfo);
            }
        }else{
        
            html.append(strings[39] +
            Messages.getString(strings[42]) + strings[55]);

            html.append(mediaInfo);
        
            if (InstallEngine.getInstance().hasPrevInstall()) {
                html.append(strings[39] + 
                    Messages.getString(strings[60]) + strings[55]);

                html.append(InstallEngine.getInstance().getTargetPath());

                html.append(strings[39] + Messages.getString(strings[72]) +
                    strings[55]);

                html.append(InstallEngine.getInstance().getSessionPath());
            }
        }
        // Every mode ends the summary with the label and the required space, formatted like the
        // disk-space labels: reqSpace 512 gives "512", then the decimal separator, then
        // numberSuffix.
        html.append(strings[39] + Messages.getString(strings[62]) + strings[55]);
        html.append(reqLabel);
        html.append(strings[39]+Messages.getString(strings[70])+strings[55]);       
        html.append(Long.toString(reqSpace) + decimalFormat.getDecimalSeparator() + numberSuffix);
        html.append(strings[50]);

        // With a null list the summary is discarded and an empty string returned, though the
        // clearing of selections and autoAnswer above has already happened.
        if (null == selectedComponents) {
            return "";
        }
 
        // Becomes true after the first component is written, so the strings[51] separator goes
        // before every component except the first.
        boolean isFirstComp = false;

        for (int i = 0; i < selectedComponents.size(); i++) {

            // A fresh list per component means a file name is listed at most once within a
            // component but can appear again under another one.
            filenames = new ArrayList();

            // Created here when it was null on entry; the check repeats for every component, but
            // only the first pass creates the list.
            if (Install.autoAnswer == null) {
                Install.autoAnswer = new ArrayList();
            }

            ProductComponent component = 
                (ProductComponent)selectedComponents.get(i);      

            if (isFirstComp) {
                final_HTML.append(strings[51]);
            }

            isFirstComp = true;

            // Each section shows the component name under a heading, followed by a subheading
            // taken from strings[68].
            final_HTML.append(strings[59] + 
                Messages.getString(strings[57]) + strings[55]);

            final_HTML.append(component.getName() + strings[64]);

            final_HTML.append(strings[47] + 
                Messages.getString(strings[68]) + strings[55]); 

            final_HTML.append(strings[50]);

            // Components are selected in the engine in the order of selectedComponents.
            InstallEngine.getInstance().selectComponent(component.getName());

            ProductFile[] files = component.getFiles();

            boolean isFirstFile = false;

            // A component with a null file array gets no file list and ends with the no-files
            // message, because isFirstFile stays false.
            if (files != null) {

                final_HTML.append(strings[65]);

                for (int j = 0; j < files.length; j++) {
                    
                    ProductFile prodFiles = files[j]; 

                    String filename = files[j].getName();
                    
                    // Unselected files are skipped entirely: they are not listed, registered or
                    // counted.
                    if (prodFiles.isSelected()) {

                        // The duplicate check guards only the listing; registration and the
                        // keep-running check below run for every selected file, duplicates
                        // included.
                        if (!filenames.contains(filename)) {
                            filenames.add(filename);

                            // A broken file is written with the root URL in its markup, while
                            // other files use the plain item markup from strings[49].
                            if(files[j].isBroken()) {
                                if ( !JARbroken_flag ) {
                                    JARbroken_flag = true;
                                }

                                final_HTML.append(strings[67] + root + 
                                    strings[66] + files[j].getName() +
                                    strings[63]);
                            } else {
                                final_HTML.append(strings[49] + files[j].getName() + 
                                    strings[63]);
                            }
                        }                                                
                    
                    // Any selected file sets this, whether listed or duplicate, so the no-files
                    // message appears only when nothing in the component was selected.
                    isFirstFile = true;                        

                    InstallEngine.getInstance().registerFile(files[j].getName(),
                    files[j].getSource(),
                    files[j].getDestination());
                        // One selected file in a component that requires keep-running is enough to
                        // switch Install to keep running; this code only ever sets the flag to
                        // true.
                        if (component.requiresKeepRunning()) {
                            Install.setKeepRunning(true);
                        }
                    }
                }

                final_HTML.append(strings[37]);
            }

            // Also reached when files is null.
            if (!isFirstFile) {
                final_HTML.append(strings[46] + 
                    Messages.getString(strings[56]) + strings[53]);
            }
            
            //save the files to given component
                Install.autoAnswer.addAll(filenames);
            
            // Install.messages is replaced on every pass of the loop with the merged notes of the
            // components from the registry filter; only the list from the last pass remains.
            Install.messages = new ArrayList(buildReleaseNoteList(
                ComponentRegistry.ComponentFilter.getComponents(true)));  
        }

        // The notice is added to html before final_HTML is appended, so it appears above the
        // component list.
        if (JARbroken_flag) {

            html.append(strings[65]);

            html.append(strings[41] + 
            root + strings[71] +
            Messages.getString(strings[69]) + strings[45]);

            html.append(strings[37]);
        }
    
	    // Final order: settings summary, optional broken-file notice, component sections, then the
	    // closing markup.
	    html.append(final_HTML);

        html.append(strings[52]);

        return html.toString();
    }
    
    /**
     * Combine all the release notes items from the specified component list
     * 
     * @param list The list of ComponentInfo objects, each of which may contain
     *   ReleaseNote objects 
     * @return A list of ReleaseNote objects
     */
    private ArrayList buildReleaseNoteList(ArrayList list) {

        // Notes are merged by ReleaseNote.equals, which contains and indexOf use; the first
        // occurrence is kept, and each later product only adds its name to that note's title.
        ArrayList messages = new ArrayList(); 

        for (int i = 0; i < list.size(); i++) {
            ComponentInfo info = (ComponentInfo)list.get(i);    
                    
            // process the component readme messages (if applicable)
            if (info.hasReleaseNotes()) {
                ArrayList compMessages = 
                    info.getReadme().getNotes();

                for (int j = 0; j < compMessages.size(); j++) {
                    ReleaseNote note = 
                        (ReleaseNote)compMessages.get(j);                                                                
                                            
                    // make sure we don't already contain this message
                    if (!messages.contains(note)) {
                        // reformat the message title to include the file name
                        File sourceFile = new File(note.getPath());
                        // The title is set on the note object itself, so the ReleaseNote held by
                        // the component's readme changes too; for product A with a note at
                        // dir/readme.txt the title becomes "A" + strings[0] + "readme.txt".
                        note.setTitle(info.getProduct().getName() + 
                            strings[0] + sourceFile.getName());
        
                        messages.add(note);             
                    } else {
                        // if we already contain the message, then add
                        // this product name to that message's title
                        ReleaseNote matchedNote = 
                            (ReleaseNote)messages.get(messages.indexOf(note));
                        // Continuing the example, a product B sharing that note gives "B" +
                        // strings[1] + "A" + strings[0] + "readme.txt"; each later product adds
                        // its name at the front.
                        matchedNote.setTitle(info.getProduct().getName() + 
                            strings[1] + matchedNote.getTitle());           
                    }
                }
            }
        }

        return messages;
    }

    /**
     * Saves the session profile to the given file name.
     */
    public void QAsaveButtonClicked(String fileName) {

        // Does the same validation and save as saveButtonClicked, but takes the file name directly
        // instead of asking through a chooser.
        File f = new File(fileName);
        
        // isValidSessionFile may already have created parent folders and an empty file before
        // saveSession runs, and it shows its own dialogs for the failures it finds.
        if (isValidSessionFile(f)) {
            // A false result from saveSession shows an error dialog with the file name after two
            // message texts; the caller gets no result.
            if (!InstallEngine.getInstance().saveSession(f)) {
                String msg = Messages.getString(strings[3]) + 
                    Messages.getString(strings[2]) + fileName;

                Install.showDialog(
                    6,
                    strings[5],
                    new StringBuffer(Messages.getString(strings[4])),
                    new StringBuffer(Messages.getString(strings[6])),
                    new DialogMessage(msg));
            }
        }
    }


    /**
     * Invoked when the save button is pressed on the Session Profile.
     */
    public void saveButtonClicked() {
        
        CPSaveFileChooser fileChooser = null;

        // A new chooser is created on each click and released at the end, whichever way the dialog
        // was closed.
        fileChooser = new CPSaveFileChooser();
      
        if(fileChooser != null) {
            
            // Set the file description
            fileChooser.setFileDescription(Messages.getString(strings[29]));     
           
            // Only APPROVE_OPTION continues; cancelling skips the save but still reaches
            // freeResources.
            int userOption = fileChooser.showSaveDialog(this);

            if (userOption == JFileChooser.APPROVE_OPTION) {
               
                File f = fileChooser.getSelectedFile();
              
                if (isValidSessionFile(f)) {
                    if (!InstallEngine.getInstance().saveSession(f)) {
                        // The path in the message is read from the chooser again; it is the same
                        // selected file as f.
                        String msg = Messages.getString(strings[30]) + 
                            Messages.getString(strings[27]) + 
                            fileChooser.getSelectedFile().getPath();
                  
                        Install.showDialog(
                            6,
                            strings[28],
                            new StringBuffer(Messages.getString(strings[26])),
                            new StringBuffer(Messages.getString(strings[25])),
                            new DialogMessage(msg));
                    }
                }
            }
            
          // Runs after every dialog outcome, so the chooser is released whether or not a file was
          // saved.
          fileChooser.freeResources();
          fileChooser = null;
        }
    }

    /**
     * Tests if filename is valid for session profile. The method creates
     * the parent directory if needed and makes sure that the file can be
     * written.
     *
     * @param f The file to be tested
     * @return boolean true if filename is OK and false otherwise.
     *
     */
    private boolean isValidSessionFile(File f) {
        // A null file is rejected without showing a dialog.
        if (f == null || f.equals(null)) {
            return false;
        }

        boolean keepOnTrying = true;

        try {
            File parentDir = f.getParentFile();

            // An existing parent must be a directory; if a plain file has that name, a dialog
            // names it and the check fails.
            if (parentDir.exists() ) {
                /*---
                 * The parent directory exists, but it has to be a directory
                 */

                if (!parentDir.isDirectory()) {
                    Install.showDialog(
                        6,
                        strings[23],
                        new StringBuffer(Messages.getString(strings[17])),
                        new StringBuffer(MessageFormat.format(Messages.getString(strings[22]), parentDir.toString())),
                        new DialogMessage(Messages.getString(strings[13])));

                    return false;
                }

            } else {

                /*---
                 * Try to make the parent directory
                 */

                if (!parentDir.mkdirs()) {
                    // mkdirs creates every missing ancestor; when it returns false, a dialog names
                    // the folder and the check fails.
                    Install.showDialog(
                        6,
                        strings[16],
                        new StringBuffer(Messages.getString(strings[8])),
                        new StringBuffer(MessageFormat.format(Messages.getString(strings[9]), parentDir.toString())),
                        new DialogMessage(Messages.getString(strings[7])));

                    return false;
                }
            }

            // createNewFile creates the file when it is absent and returns true, so the prompt
            // below runs only for an existing file that is not writable; a newly created empty
            // file stays on disk even if the later save fails.
            if (!f.createNewFile() && !f.canWrite()) {

                /*---
                 * File already exists and is write protected, so ask the
                 *   user until it becomes writable or the user gives up
                 */

                while (keepOnTrying) {

                    // The prompt repeats while the file stays read-only and the answer is 18; once
                    // canWrite reports the file writable, the loop ends and the check passes.
                    int userInput = 
                        Install.showDialog(
                            12,
                            strings[21],
                            new StringBuffer(Messages.getString(strings[15])),
                            new StringBuffer(Messages.getString(strings[11])), 
                            new DialogMessage( Messages.getString(strings[10]) +
                                    Messages.getString(strings[18]) + f.getPath() +
                                    Messages.getString(strings[20])));

                    // Any answer but retry gives up
                    if (userInput != 18) {
                        return false;
                    }

                    // canWrite is checked after each answer, so permissions changed outside the
                    // installer take effect on the next retry.
                    keepOnTrying = !f.canWrite();
                }
            }
            return true;

        } catch (IOException ex) {
            // An IOException from createNewFile shows a dialog whose message ends with the
            // exception text.
            Install.showDialog(
                    6,
                    strings[24],
                    new StringBuffer(Messages.getString(strings[12])),
                    new StringBuffer(Messages.getString(strings[19])), 
                    new DialogMessage(Messages.getString((strings[14])) + ex.getMessage()));

        }
    return true;
}


    /**
     * Returns true if the disk is in a valid state.
     * If not it displays a dialog that lets the user decide whether to stay
     * on this screen.
     *
     * @return true if disk state is valid, else false
     */
    public boolean isValidExitState() {
        // Unattended runs skip both the warning prompt and the preload message below.
        if (InstallEngine.getInstance().isUnattended()) {
            return true;
        }

        // The status text is filled only when buildDiskSpacePanel saw a nonzero disk-space status,
        // so this prompt follows that warning.
        if ((null != statusLabel) && (statusLabel.getText().length() >
        1)) {
            int choice = Install.showDialog(3,
                strings[76],
                new StringBuffer(Messages.getString(strings[78])),
                new StringBuffer(Messages.getString(strings[75])), 
                new DialogMessage(Messages.getString(strings[77])));

            // A choice of 14 returns false and keeps the screen; any other choice goes on.
            if (choice == 14) {
                return false;
            }
        }

        // The package preload is requested only once leaving is allowed.
        CPMessageBroker.sendMessage(new ENGPreLoadPackagesMsg());
        return true;
    }


    /**
     * Supplies the screen title for this screen.
     *
     * @return String suitable as this screen's title.
     */
    public String getScreenTitle() {
        return screenTitle;
    }

    /**
     * Returns a locator for QA automation testing.
     */
    public String getQALocator() {
        // intern returns the canonical instance of the locator text, so it can be compared by
        // reference with other interned strings.
        return qaLocator.intern();
    }
    
    /*
     * Tests whether the source and target paths are on the same drive
     */
    private boolean sameDrive(long reqSpace, long availSpace) {
        // Without a previous install the two paths never count as sharing a drive.
        if (!InstallEngine.getInstance().hasPrevInstall()) {
            return false;
        }
       
        // On Windows both absolute paths are walked up to their roots and compared; on other
        // platforms, equal space values count as the same drive.
        if (Install.isWindows()) {
            File directory1 = 
                new File(InstallEngine.getInstance().getSourcePath()).getAbsoluteFile();

            File directory2 = 
                new File(InstallEngine.getInstance().getTargetPath()).getAbsoluteFile();
            
            // Walk each path up until its root is found
            if (!TreeDirChooser.isRoot(directory1)) {
                // Climbs one parent at a time and stops at the first directory
                // TreeDirChooser.isRoot accepts, or when getParent returns null; C:\apps\tool
                // climbs to C:\apps and then to C:\, which has no parent.
                for (; ; ) {
                    if (directory1.getParent() == null) {
                        break;
                    } else {
                        directory1 = directory1.getParentFile();
                    }
            
                    if (TreeDirChooser.isRoot(directory1)) {
                        break;
                    }
                }
            }
    
            if (!TreeDirChooser.isRoot(directory2)) {
                for (; ; ) {
                    if (directory2.getParent() == null) {
                        break;
                    } else {
                        directory2 = directory2.getParentFile();
                    }
            
                    if (TreeDirChooser.isRoot(directory2)) {
                        break;
                    }
                }
            }
            
            // File.equals compares the roots reached, so C:\apps and C:\data both end at C:\ and
            // match, while D:\data does not.
            return directory1.equals(directory2);
        } else {
            // For example, values of 2048 and 2048 count as the same drive, while 2048 and 4096 do
            // not.
            if (reqSpace == availSpace) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String getText() {
        
        // Null before the first setSelection and after resetScreen.
        if (null == htmlPane) {
            return null;
        }

        return htmlPane.getText();
    }
     
    
    /**
     * Custom text pane, needed for focus processing
     */
    public class FocusJEditorPane extends JEditorPane implements FocusListener {

        /**
         * Taken from contentPanel on the first focus gain and restored on each focus loss.
         */
        private Border normalBorder = null;
        private Border focusBorder  = null;

        public FocusJEditorPane() {

            super();
            // The editor uses Install.fontName in plain style at a fixed 12 points, whatever the
            // default font size.
            setFont(new Font(Install.fontName, Font.PLAIN, 12));
            addFocusListener(this);

            // Up and Down move the saved vertical scroll bar by one block increment; setValue is
            // clamped to the bar's range, so repeated presses stop at the top or bottom.
            this.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent e) {

                    /*---
                     * When a key is pressed, if it is either an arrow 
                     * up or arrow down then move the vertical scroll 
                     * bar up or down.
                     */
                    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        verticalScrollBar.setValue(
                            verticalScrollBar.getValue() + 
                            verticalScrollBar.getBlockIncrement());
                        return;
                    }

                    if (e.getKeyCode() == KeyEvent.VK_UP) {
                        verticalScrollBar.setValue(
                            verticalScrollBar.getValue() - 
                            verticalScrollBar.getBlockIncrement());
                        return;
                    }
                }

            });
        }

        protected void processKeyEvent(KeyEvent e) {
            // Tab events never reach the superclass handling, so neither the editor nor the key
            // listener above acts on them.
            if (e.getKeyCode() != KeyEvent.VK_TAB) {
                super.processKeyEvent(e);
            }
        }

        public void focusGained(FocusEvent e) {
            // The focus border is built once, with the same insets as the normal border, so the
            // panel keeps its size when focus moves.
            if (normalBorder == null) {
                normalBorder = contentPanel.getBorder();
                focusBorder  = new MatteBorder( 
                    normalBorder.getBorderInsets(contentPanel), Color.darkGray);
            }

            // Focus changes restyle contentPanel, the panel around the scroll pane, rather than
            // the editor itself.
            contentPanel.setBorder(focusBorder);
        }

        public void focusLost(FocusEvent e) {
            contentPanel.setBorder(normalBorder);
        }
    }

    
    /**
     *
     * Custom label renderer
     *
     */
    public class LabelRenderer extends JLabel implements TableCellRenderer {

        public LabelRenderer() {
            super();
            setOpaque(true);
        }

        /**
         * The cell value is already a configured JLabel from the model, so it is returned
         * unchanged; selection and focus flags are ignored, and the colours set in
         * buildDiskSpacePanel show as they are.
         */
        public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
            
            JLabel label = (JLabel) value;

            return label;
        }
    }


    /**
     *
     * Custom TableModel
     *
     */
    class DiskSpaceTableModel extends AbstractTableModel {
        /**
         * Fixed when the model is created; setSelection builds a new model rather than changing
         * this count.
         */
        private int rowCount = 0;

        /**
         * The first column header comes from columnKeys[1] and the second from columnKeys[0].
         */
        private String[] columnNames = {
            Messages.getString(columnKeys[1]),
            Messages.getString(columnKeys[0])};

        public DiskSpaceTableModel(int RowCount) {
            this.rowCount = RowCount;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return rowCount;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Class getColumnClass(int c) {
            // Row 0 exists because the count is 1 or 2, and it holds JLabel values, so both
            // columns report JLabel.
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Column 0 holds the disk labels and column 1 the space labels; any row other than 0
         * returns the available pair.
         */
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                return (row == 0) ? requiredLabel : availableLabel;
            } else {
                return (row == 0) ? requiredSpaceLabel : availableSpaceLabel;
            }
        }
    }

    /*
     * Decodes a column header key of the disk space table
     */
    private static String decodeColumnKey(String s) {
        // Each character is XORed with one of five fixed characters chosen by its index mod 5, so
        // the sixth character uses the same key as the first; XOR applied twice gives back the
        // input.
        char c[] = s.toCharArray();

        for (int j = 0; j < c.length; j++) {
            char c1;
            switch (j % 5) {
            case 0:
                c1 = 'H';
                break;

            case 1:
                c1 = '1';
                break;

            case 2:
                c1 = ')';
                break;

            case 3:
                c1 = '\030';
                break;

            default:
                c1 = 'C';
                break;
            }
            c[j] = (char)(c[j] ^ c1);
        }

        // intern makes equal keys share a single String instance.
        return (new String(c)).intern();
    }
    
    /**
     * A one-character string is XORed with 0x70 before buildString; longer strings pass through
     * unchanged.
     */
    private static char[] toChars(String s) {
        char c[] = s.toCharArray();

        if (c.length == 1)
            c[0] ^= 0x70;

        return c;
    }

    /**
     * Changes the given array in place with the same index-mod-5 XOR scheme, using its own five
     * key characters, then returns the interned result.
     */
    private static String buildString(char c[]) {
        for (int j = 0; j < c.length; j++) {
            char c1;
            switch (j % 5) {
            case 0:
                c1 = '/';
                break;

            case 1:
                c1 = '\004';
                break;

            case 2:
                c1 = '?';
                break;
                
            case 3:
                c1 = '\r';                    
                break;
                
            default:
                c1 = 'p';
                break;
            }
            c[j] = (char)(c[j] ^ (char)c1);
        }

        return (new String(c)).intern();
    }
    
    static {
        // 85 entries, indexes 0 to 84, matching the highest index used in the class.
        String as[] = new String[85];
        String as1[] = as;

        int id = 0;

        String s = "";

        String s1;
        // i starts at -1, so the default case stores entry 0 and sets id to 1; on the next pass i
        // is 0, and case 0 stores entry 1 and sets id to 2. Each case k stores entry k+1, until
        // case 83 stores entry 84, publishes the array to strings and leaves both switch and loop.
        for (int i = -1; ; i = id - 1) {
            // Every entry passes through toChars and then buildString.
            s1 = buildString(toChars(s));
            switch (i) {
            default:
                as1[id] = s1;
                as1 = as;
                id = 1;
                s = "";
                continue;

            case 0:
                as1[id] = s1;
                as1 = as;
                id = 2;
                s = "";
                continue;

            case 1:
                as1[id] = s1;
                as1 = as;
                id = 3;
                s = "";
                continue;

            case 2:
                as1[id] = s1;
                as1 = as;
                id = 4;
                s = "";
                continue;

            case 3:
                as1[id] = s1;
                as1 = as;
                id = 5;
                s = "";
                continue;

            case 4:
                as1[id] = s1;
                as1 = as;
                id = 6;
                s = "";
                continue;
                
            case 5:
                as1[id] = s1;
                as1 = as;
                id = 7;
                s = "";
                continue;
                
            case 6:
                as1[id] = s1;
                as1 = as;
                id = 8;
                s = "";
                continue;
                                
            case 7:
                as1[id] = s1;
                as1 = as;
                id = 9;
                s = "";
                continue;
                                
            case 8:
                as1[id] = s1;
                as1 = as;
                id = 10;
                s = "";
                continue;
                                
            case 9:
                as1[id] = s1;
                as1 = as;
                id = 11;
                s = "";
                continue;
                                
            case 10:
                as1[id] = s1;
                as1 = as;
                id = 12;
                s = "";
                continue;
                                
            case 11:
                as1[id] = s1;
                as1 = as;
                id = 13;
                s = "";
                continue;
                                
            case 12:
                as1[id] = s1;
                as1 = as;
                id = 14;
                s = "";
                continue;
                                
            case 13:
                as1[id] = s1;
                as1 = as;
                id = 15;
                s = "";
                continue;
                                
            case 14:
                as1[id] = s1;
                as1 = as;
                id = 16;
                s = "";
                continue;
                                
            case 15:
                as1[id] = s1;
                as1 = as;
                id = 17;
                s = "";
                continue;
                                
            case 16:
                as1[id] = s1;
                as1 = as;
                id = 18;
                s = "";
                continue;
                                
            case 17:
                as1[id] = s1;
                as1 = as;
                id = 19;
                s = "";
                continue;
                                
            case 18:
                as1[id] = s1;
                as1 = as;
                id = 20;
                s = "";
                continue;
                                
            case 19:
                as1[id] = s1;
                as1 = as;
                id = 21;
                s = "";
                continue;
                                
            case 20:
                as1[id] = s1;
                as1 = as;
                id = 22;
                s = "";
                continue;
                                
            case 21:
                as1[id] = s1;
                as1 = as;
                id = 23;
                s = "";
                continue;
                                
            case 22:
                as1[id] = s1;
                as1 = as;
                id = 24;
                s = "";
                continue;
                                
            case 23:
                as1[id] = s1;
                as1 = as;
                id = 25;
                s = "";
                continue;
                                
            case 24:
                as1[id] = s1;
                as1 = as;
                id = 26;
                s = "";
                continue;
                                
            case 25:
                as1[id] = s1;
                as1 = as;
                id = 27;
                s = "";
                continue;
                                
            case 26:
                as1[id] = s1;
                as1 = as;
                id = 28;
                s = "";
                continue;
                                
            case 27:
                as1[id] = s1;
                as1 = as;
                id = 29;
                s = "";
                continue;
                                
            case 28:
                as1[id] = s1;
                as1 = as;
                id = 30;
                s = "";
                continue;
                                
            case 29:
                as1[id] = s1;
                as1 = as;
                id = 31;
                s = "";
                continue;
                                
            case 30:
                as1[id] = s1;
                as1 = as;
                id = 32;
                s = "";
                continue;
                                
            case 31:
                as1[id] = s1;
                as1 = as;
                id = 33;
                s = "";
                continue;
                                
            case 32:
                as1[id] = s1;
                as1 = as;
                id = 34;
                s = "";
                continue;
                                
            case 33:
                as1[id] = s1;
                as1 = as;
                id = 35;
                s = "";
                continue;
                                
            case 34:
                as1[id] = s1;
                as1 = as;
                id = 36;
                s = "";
                continue;
                
            case 35:
                as1[id] = s1;
                as1 = as;
                id = 37;
                s = "";
                continue;
                
            case 36:
                as1[id] = s1;
                as1 = as;
                id = 38;
                s = "";
                continue;
                                
            case 37:
                as1[id] = s1;
                as1 = as;
                id = 39;
                s = "";
                continue;
                                
            case 38:
                as1[id] = s1;
                as1 = as;
                id = 40;
                s = "";
                continue;
                                
            case 39:
                as1[id] = s1;
                as1 = as;
                id = 41;
                s = "";
                continue;
                                
            case 40:
                as1[id] = s1;
                as1 = as;
                id = 42;
                s = "";
                continue;
                                
            case 41:
                as1[id] = s1;
                as1 = as;
                id = 43;
                s = "";
                continue;
                                
            case 42:
                as1[id] = s1;
                as1 = as;
                id = 44;
                s = "";
                continue;
                                
            case 43:
                as1[id] = s1;
                as1 = as;
                id = 45;
                s = "";
                continue;
                                
            case 44:
                as1[id] = s1;
                as1 = as;
                id = 46;
                s = "";
                continue;
                                
            case 45:
                as1[id] = s1;
                as1 = as;
                id = 47;
                s = "";
                continue;
                                
            case 46:
                as1[id] = s1;
                as1 = as;
                id = 48;
                s = "";
                continue;
                                
            case 47:
                as1[id] = s1;
                as1 = as;
                id = 49;
                s = "";
                continue;
                                
            case 48:
                as1[id] = s1;
                as1 = as;
                id = 50;
                s = "";
                continue;
                                
            case 49:
                as1[id] = s1;
                as1 = as;
                id = 51;
                s = "";
                continue;
                                
            case 50:
                as1[id] = s1;
                as1 = as;
                id = 52;
                s = "";
                continue;
                                
            case 51:
                as1[id] = s1;
                as1 = as;
                id = 53;
                s = "";
                continue;
                                
            case 52:
                as1[id] = s1;
                as1 = as;
                id = 54;
                s = "";
                continue;
                                
            case 53:
                as1[id] = s1;
                as1 = as;
                id = 55;
                s = "";
                continue;
                                
            case 54:
                as1[id] = s1;
                as1 = as;
                id = 56;
                s = "";
                continue;
                                
            case 55:
                as1[id] = s1;
                as1 = as;
                id = 57;
                s = "";
                continue;
                                
            case 56:
                as1[id] = s1;
                as1 = as;
                id = 58;
                s = "";
                continue;
                                
            case 57:
                as1[id] = s1;
                as1 = as;
                id = 59;
                s = "";
                continue;
                                
            case 58:
                as1[id] = s1;
                as1 = as;
                id = 60;
                s = "";
                continue;
                                
            case 59:
                as1[id] = s1;
                as1 = as;
                id = 61;
                s = "";
                continue;
                                
            case 60:
                as1[id] = s1;
                as1 = as;
                id = 62;
                s = "";
                continue;
                                
            case 61:
                as1[id] = s1;
                as1 = as;
                id = 63;
                s = "";
                continue;
                                
            case 62:
                as1[id] = s1;
                as1 = as;
                id = 64;
                s = "";
                continue;
                                
            case 63:
                as1[id] = s1;
                as1 = as;
                id = 65;
                s = "";
                continue;
                                
            case 64:
                as1[id] = s1;
                as1 = as;
                id = 66;
                s = "";
                continue;
                                
            case 65:
                as1[id] = s1;
                as1 = as;
                id = 67;
                s = "";
                continue;
                                
            case 66:
                as1[id] = s1;
                as1 = as;
                id = 68;
                s = "";
                continue;
                                
            case 67:
                as1[id] = s1;
                as1 = as;
                id = 69;
                s = "";
                continue;
                                
            case 68:
                as1[id] = s1;
                as1 = as;
                id = 70;
                s = "";
                continue;
                                
            case 69:
                as1[id] = s1;
                as1 = as;
                id = 71;
                s = "";
                continue;
                                
            case 70:
                as1[id] = s1;
                as1 = as;
                id = 72;
                s = "";
                continue;
                                
            case 71:
                as1[id] = s1;
                as1 = as;
                id = 73;
                s = "";
                continue;
                                
            case 72:
                as1[id] = s1;
                as1 = as;
                id = 74;
                s = "";
                continue;
                
            case 73:
                as1[id] = s1;
                as1 = as;
                id = 75;
                s = "";
                continue;
                
            case 74:
                as1[id] = s1;
                as1 = as;
                id = 76;
                s = "";
                continue;
                
            case 75:
                as1[id] = s1;
                as1 = as;
                id = 77;
                s = "";
                continue;
                
            case 76:
                as1[id] = s1;
                as1 = as;
                id = 78;
                s = "";
                continue;
                
            case 77:
                as1[id] = s1;
                as1 = as;
                id = 79;
                s = "";
                continue;
                
            case 78:
                as1[id] = s1;
                as1 = as;
                id = 80;
                s = "";
                continue;
                
            case 79:
                as1[id] = s1;
                as1 = as;
                id = 81;
                s = "";
                continue;
                
            case 80:
                as1[id] = s1;
                as1 = as;
                id = 82;
                s = "";
                continue;
                
            case 81:
                as1[id] = s1;
                as1 = as;
                id = 83;
                s = "";
                continue;
                
            case 82:
                as1[id] = s1;
                as1 = as;
                id = 84;
                s = "";
                continue;
                
            case 83:
                as1[id] = s1;
                strings = as;
                break;
            }
            // Only case 83 reaches this break; every other case continues the loop.
            break;
        }

        // These lines index the strings table, so they must follow the loop that completes it;
        // they run once, when the class is initialized.
        pathSeparator = new String(strings[84]);

        screenTitle = Messages.getString(strings[73]);
        subtitle = Messages.getString(strings[74]);

        // Locator layout: separator, root name, separator, section name, separator, pathSeparator.
        qaLocator = new StringBuffer(InstallGUI.qaSeparator)
            .append(HomeContentArea.qaRootName)
            .append(InstallGUI.qaSeparator)
            .append(HomeContentArea.qaSectionName)
            .append(InstallGUI.qaSeparator)
            .append(pathSeparator).toString();
    
        // numberSuffix goes through the same toChars and buildString steps as the table entries.
        numberSuffix = buildString(toChars(""));    
    }
}
