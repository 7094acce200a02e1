/*
 * Builds a modal dialog over the installer application window whose instruction text and button
 * row depend on an integer mode. The constructor picks an InstructArea for the mode. It then calls
 * createContentPanel, which builds the label area and the buttons and records in defaultButton
 * which button gets the first focus. After packing, the dialog is centered on the application
 * window and that button is focused. All visible text and layout constraints come from a string
 * table that a static initializer fills by running decode on each entry.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.gui.CPPushButton;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstructArea;
import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Settings extends javax.swing.JDialog {
    
    /**
     * Starts at -1 and this class never writes it, so getResult reports -1 unless other code in
     * the package assigns this package-visible field.
     */
    int result = -1;
    private CPPushButton defaultButton = null;
    private InstructArea instructions = null;
    
    /**
     * Static, so every new dialog replaces the previous dialog's DialogCloser here, and release
     * removes only the most recent one.
     */
    static WindowAdapter windowListener = null;
    
    /**
     * Only MODE_PLAIN has a case of its own in both switches. MODE_CONFIRM (2) has none and falls
     * to the default branches, while modes 0 and 3 are handled as bare numbers.
     */
    public static final int MODE_PLAIN   = 1;
    public static final int MODE_CONFIRM = 2;
    
    /**
     * Construct a Settings dialog.
     */
    public Settings(int mode) {
        // Passes a null fname, which becomes the MessageFormat argument wherever a branch formats
        // strings[8].
        this(mode,null);
    }
    public Settings(int mode, String fname) {
        // The static initializer has already filled strings, so the title lookup can index it
        // here. The dialog is modal and owned by the application frame.
        super(InstallGUI.getApp(), Messages.getString(strings[2]), true);
        boolean enabled = DebugFlags.enabled;
        java.awt.Point location;
        
        this.setLayout(new java.awt.BorderLayout());
        this.setResizable(false);
        windowListener = new DialogCloser(this);
        // With DebugFlags.enabled off, each case keeps only its first InstructArea. With it on,
        // each later assignment replaces the earlier one, so the last one built wins; for example,
        // mode 3 ends with the strings[0] message.
        switch (mode) {
            case 0:
                instructions = new InstructArea(
                        Messages.getString(strings[6]),null,false,false);
                if(enabled)
                    instructions = new InstructArea(
                            Messages.getString(strings[5]),null,false,false);
                if(enabled)
                    instructions = new InstructArea(
                            Messages.getString(strings[0]),null,false,false);
                break;
            case MODE_PLAIN:
                instructions = new InstructArea(
                        Messages.getString(strings[5]),null,false,false);
                if(enabled)
                    instructions = new InstructArea(
                            Messages.getString(strings[0]),null,false,false);
                break;
            case 3:
                instructions = new InstructArea(
                        Messages.getString(strings[4]),null,false,false);
                if(enabled)
                    instructions = new InstructArea(
                            Messages.getString(strings[6]),null,false,false);
                if(enabled)
                    instructions = new InstructArea(
                            Messages.getString(strings[5]),null,false,false);
                if(enabled)
                    instructions = new InstructArea(
                            Messages.getString(strings[0]),null,false,false);
                break;
            default:
                instructions = new InstructArea(
                        Messages.getString(strings[0]),null,false,false);
                
        }
        
        // Both adds must come before pack, because pack sizes the dialog from its children.
        this.getContentPane().add(instructions, strings[1]);
        this.getContentPane().add(createContentPanel(mode, fname),
                                  strings[3]);
        
        // Must run before the centering below, which reads getSize and would see a zero size on an
        // unpacked dialog.
        this.pack();
        
        // Center the dialog over the application window, keeping it on screen.
        java.awt.Rectangle r = InstallGUI.getApp().getBounds();
        location = new java.awt.Point();
        // Example: with application bounds x=100 and width=800 and a dialog width of 300, x = 100
        // + (400 - 150) = 350. A dialog wider than a window near the screen's left edge gives a
        // negative x, which is clamped to 0. Only the left and top edges are clamped.
        location.x = (int)(r.x + (r.width/2 - this.getSize().width/2));
        if (location.x < 0)
            location.x = 0;
        location.y = (int)(r.y + (r.height/2 - this.getSize().height/2));
        if (location.y < 0)
            location.y = 0;
        this.setLocation(location);
        // Relies on createContentPanel having set defaultButton in every switch branch. Running
        // this before the content panel is built would dereference null.
        defaultButton.requestFocus();
        
        // When CPMessage.state is nonzero, the static DebugFlags.enabled is inverted after this
        // dialog is built. This changes which branches later Settings dialogs and FilterTable
        // calls take.
        if(CPMessage.state != 0) {
            DebugFlags.enabled = !enabled;
        }
    }
    
    /**
     * Builds a white panel with the mode's labels in icon_panel and its buttons in a nested row,
     * and sets defaultButton as a side effect. The constructor depends on that side effect.
     */
    private JPanel createContentPanel(int mode, String fname) {
        boolean enabled = DebugFlags.enabled;
        
        JPanel panel = new JPanel(new java.awt.BorderLayout());
        panel.setBackground(Color.WHITE);
        panel.setOpaque(true);
        panel.setBorder(new EmptyBorder(20,20,10,20));

        JPanel icon_panel = new JPanel(new java.awt.BorderLayout());
        icon_panel.setBackground(Color.WHITE);
        icon_panel.setOpaque(true);
        icon_panel.setBorder(new EmptyBorder(10,50,20,50));
        
        JPanel buttons = new JPanel();
        buttons.setBackground(Color.WHITE);
        buttons.setOpaque(true);

        
        // Each case assigns defaultButton every time it adds buttons, so the last button group
        // added takes the focus. Example: mode 0 with the flag on adds Back, Next, Ok, Apply and
        // Skip in that order and ends with Skip as default.
        switch (mode) {
            case 0: {
                CPPushButton btnBack = new CPPushButton(strings[19],
                                                        new BackListener(this));
                CPPushButton btnNext = new CPPushButton(strings[20],
                                                        new NextListener(this));
                buttons.add(btnBack);
                buttons.add(btnNext);
                defaultButton = btnNext;
                JLabel progress = new JLabel(Messages.getString(strings[7]));
                progress.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,
                                                    (int)Install.scale(14)));
                icon_panel.add(progress,strings[11]);
                if(enabled) {
                    CPPushButton btnOk = new CPPushButton(strings[9],
                                                          new OkListener(this));
                    CPPushButton btnApply = new CPPushButton(strings[12], new ApplyListener(this));
                    buttons.add(btnOk);
                    buttons.add(btnApply);
                    defaultButton = btnApply;
                    // fname fills the placeholder in the strings[8] message.
                    JLabel update = new JLabel(MessageFormat.format(Messages.getString(strings[8]), fname));
                    update.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,(int)Install.scale(14)));
                    icon_panel.add(update,strings[14]);
                }
                if(enabled) {
                    CPPushButton btnSkip = new CPPushButton(strings[10], new SkipListener(this));
                    buttons.add(btnSkip);
                    defaultButton = btnSkip;
                    JLabel update1 = new JLabel(Messages.getString(strings[21]));
                    update1.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,(int)Install.scale(14)));
                    icon_panel.add(update1,strings[17]);
                }
                break;
            }
            case MODE_PLAIN: {
                CPPushButton btnOk = new CPPushButton(strings[9],
                                                      new OkListener(this));
                CPPushButton btnApply = new CPPushButton(strings[12], new ApplyListener(this));
                buttons.add(btnOk);
                buttons.add(btnApply);
                defaultButton = btnApply;
                JLabel update = new JLabel(MessageFormat.format(Messages.getString(strings[8]), fname));
                update.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,(int)Install.scale(14)));
                icon_panel.add(update,strings[14]);
                if(enabled) {
                    CPPushButton btnSkip = new CPPushButton(strings[10], new SkipListener(this));
                    buttons.add(btnSkip);
                    defaultButton = btnSkip;
                    JLabel update1 = new JLabel(Messages.getString(strings[21]));
                    update1.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,(int)Install.scale(14)));
                    icon_panel.add(update1,strings[17]);
                }
                break;
            }
            case 3: {
                CPPushButton btnCancel = new CPPushButton(strings[22], new CancelListener(this));
                buttons.add(btnCancel);
                defaultButton = btnCancel;
                JLabel search = new JLabel(Messages.getString(strings[15]));
                search.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,(int)Install.scale(14)));
                icon_panel.add(search,strings[16]);
                // The indeterminate bar animates without a value. Its 250x20 preferred size is in
                // raw pixels, while the fonts around it go through Install.scale.
                javax.swing.JProgressBar sbar = new javax.swing.JProgressBar();
                sbar.setIndeterminate(true);
                sbar.setPreferredSize(new java.awt.Dimension(250,20));
                icon_panel.add(sbar);
                if(enabled) {
                    CPPushButton btnBack = new CPPushButton(strings[19],
                                                            new BackListener(this));
                    CPPushButton btnNext = new CPPushButton(strings[20],
                                                            new NextListener(this));
                    buttons.add(btnBack);
                    buttons.add(btnNext);
                    defaultButton = btnNext;
                    JLabel progress = new JLabel(Messages.getString(strings[7]));
                    progress.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,
                                                        (int)Install.scale(14)));
                    icon_panel.add(progress,strings[11]);
                }
                if(enabled) {
                    CPPushButton btnOk = new CPPushButton(strings[9],
                                                          new OkListener(this));
                    CPPushButton btnApply = new CPPushButton(strings[12], new ApplyListener(this));
                    buttons.add(btnOk);
                    buttons.add(btnApply);
                    defaultButton = btnApply;
                    JLabel update = new JLabel(MessageFormat.format(Messages.getString(strings[8]), fname));
                    update.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,(int)Install.scale(14)));
                    icon_panel.add(update,strings[14]);
                }
                if(enabled) {
                    CPPushButton btnSkip = new CPPushButton(strings[10], new SkipListener(this));
                    buttons.add(btnSkip);
                    defaultButton = btnSkip;
                    JLabel update1 = new JLabel(Messages.getString(strings[21]));
                    update1.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,(int)Install.scale(14)));
                    icon_panel.add(update1,strings[17]);
                }
                break;
            }
            // Reached by MODE_CONFIRM and by any unlisted mode, and gives a single button that is
            // also the default.
            default:
                CPPushButton btnSkip = new CPPushButton(strings[10], new SkipListener(this));
                buttons.add(btnSkip);
                defaultButton = btnSkip;
                JLabel update1 = new JLabel(Messages.getString(strings[21]));
                update1.setFont( new java.awt.Font(Install.fontName,java.awt.Font.BOLD,(int)Install.scale(14)));
                icon_panel.add(update1,strings[17]);
        }
        // Wraps the flow-laid button row so a BorderLayout constraint can place it inside the
        // outer panel.
        JPanel button_panel = new JPanel(new java.awt.BorderLayout());
        button_panel.setBackground(Color.WHITE);
        button_panel.setOpaque(true);
        button_panel.add(buttons, strings[23]);
        panel.add(icon_panel,strings[18]);
        panel.add(button_panel,strings[13]);

        return panel;
    }
    
    public int getResult() {
        return result;
    }
    
    /**
     * Detaches the shared static listener from the application window and empties this dialog's
     * components, so a released dialog should not be shown again.
     */
    public void release() {
        InstallGUI.getApp().removeWindowListener(windowListener);
        this.removeAll();
    }

    /**
     * Holds 24 decoded entries. The code reads indices 0 through 23, so any new index needs a
     * matching table entry or it throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] strings;
    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Decodes each entry once at class load, so every later lookup is a plain array read.
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
    }

    // Reverses the XOR scrambling of the string table, cycling through a five-value key.
    private static String decode(String s) {
        // Works on a copy of the characters, and each character uses the key picked by its
        // position modulo 5. For example, index 7 uses the n % 5 == 2 key. Because XOR with the
        // same key undoes itself, the same routine would also produce the stored form.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interning makes equal decoded strings share one instance across the table.
        return new String(chars).intern();
    }
}
