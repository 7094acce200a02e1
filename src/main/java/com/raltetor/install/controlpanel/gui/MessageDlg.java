/*
 * Builds modal Swing message dialogs centered over the application window. Each has a button row
 * chosen from an integer dialog type, an optional instruction area and a caller-supplied content
 * panel. The static showMessageDlg methods assemble that content from a detail text, an optional
 * wrapping text area and an optional list of lines, add an icon and, for the no-nag types, a
 * checkbox. They then show the dialog, which blocks until a button handler hides it. The pressed
 * button's ID is stored on the instance by the inner button panel and read back after show
 * returns, then translated into a no-nag code where needed before the dialog is freed and
 * disposed.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/** A general purpose Message dialog.
 *  An optional JPanel may be supplied which will be used for the custom content.
 */
public class MessageDlg extends JDialog
{
    // Messages -----------------------------------------------------------------------------
    // CP messages

    public static final String CP0000 = "CP0000";
    /**
     * Message identifier constants: every value in this block, and in the IPW, RPW, IR and VPW
     * blocks below, is exactly its own name, so the field and its string can be used
     * interchangeably, for example as the tag that showMessageDlg puts in brackets in the title.
     * This block runs from 0000 to 0074 with no gaps.
     */
    public static final String CP0001 = "CP0001";
    public static final String CP0002 = "CP0002";
    public static final String CP0003 = "CP0003";
    public static final String CP0004 = "CP0004";
    public static final String CP0005 = "CP0005";
    public static final String CP0006 = "CP0006";
    public static final String CP0007 = "CP0007";
    public static final String CP0008 = "CP0008";
    public static final String CP0009 = "CP0009";
    public static final String CP0010 = "CP0010";
    public static final String CP0011 = "CP0011";
    public static final String CP0012 = "CP0012";
    public static final String CP0013 = "CP0013";
    public static final String CP0014 = "CP0014";
    public static final String CP0015 = "CP0015";
    public static final String CP0016 = "CP0016";
    public static final String CP0017 = "CP0017";
    public static final String CP0018 = "CP0018";
    public static final String CP0019 = "CP0019";
    public static final String CP0020 = "CP0020";
    public static final String CP0021 = "CP0021";
    public static final String CP0022 = "CP0022";
    public static final String CP0023 = "CP0023";
    public static final String CP0024 = "CP0024";
    public static final String CP0025 = "CP0025";
    public static final String CP0026 = "CP0026";
    public static final String CP0027 = "CP0027";
    public static final String CP0028 = "CP0028";
    public static final String CP0029 = "CP0029";
    public static final String CP0030 = "CP0030";
    public static final String CP0031 = "CP0031";
    public static final String CP0032 = "CP0032";
    public static final String CP0033 = "CP0033";
    public static final String CP0034 = "CP0034";
    public static final String CP0035 = "CP0035";
    public static final String CP0036 = "CP0036";
    public static final String CP0037 = "CP0037";
    public static final String CP0038 = "CP0038";
    public static final String CP0039 = "CP0039";
    public static final String CP0040 = "CP0040";
    public static final String CP0041 = "CP0041";
    public static final String CP0042 = "CP0042";
    public static final String CP0043 = "CP0043";
    public static final String CP0044 = "CP0044";
    public static final String CP0045 = "CP0045";
    public static final String CP0046 = "CP0046";
    public static final String CP0047 = "CP0047";
    public static final String CP0048 = "CP0048";
    public static final String CP0049 = "CP0049";
    public static final String CP0050 = "CP0050";
    public static final String CP0051 = "CP0051";
    public static final String CP0052 = "CP0052";
    public static final String CP0053 = "CP0053";
    public static final String CP0054 = "CP0054";
    public static final String CP0055 = "CP0055";
    public static final String CP0056 = "CP0056";
    public static final String CP0057 = "CP0057";
    public static final String CP0058 = "CP0058";
    public static final String CP0059 = "CP0059";
    public static final String CP0060 = "CP0060";
    public static final String CP0061 = "CP0061";
    public static final String CP0062 = "CP0062";
    public static final String CP0063 = "CP0063";
    public static final String CP0064 = "CP0064";
    public static final String CP0065 = "CP0065";
    public static final String CP0066 = "CP0066";
    public static final String CP0067 = "CP0067";
    public static final String CP0068 = "CP0068";
    public static final String CP0069 = "CP0069";
    public static final String CP0070 = "CP0070";
    public static final String CP0071 = "CP0071";
    public static final String CP0072 = "CP0072";
    public static final String CP0073 = "CP0073";
    public static final String CP0074 = "CP0074";

    /**
     * Unlike the identifiers above, this field holds a single space rather than its own name, as
     * does the field that ends each identifier block below; passed as a tag it is non-null, so
     * showMessageDlg would still add brackets, e.g. a title of "Setup  [ ]".
     */
    public static final String CP_NEED_REVIEW = " ";

    // IPW messages

    public static final String IPW000 = "IPW000";
    /**
     * Same value-equals-name rule, numbered 000 to 207 without gaps.
     */
    public static final String IPW001 = "IPW001";
    public static final String IPW002 = "IPW002";
    public static final String IPW003 = "IPW003";
    public static final String IPW004 = "IPW004";
    public static final String IPW005 = "IPW005";
    public static final String IPW006 = "IPW006";
    public static final String IPW007 = "IPW007";
    public static final String IPW008 = "IPW008";
    public static final String IPW009 = "IPW009";
    public static final String IPW010 = "IPW010";
    public static final String IPW011 = "IPW011";
    public static final String IPW012 = "IPW012";
    public static final String IPW013 = "IPW013";
    public static final String IPW014 = "IPW014";
    public static final String IPW015 = "IPW015";
    public static final String IPW016 = "IPW016";
    public static final String IPW017 = "IPW017";
    public static final String IPW018 = "IPW018";
    public static final String IPW019 = "IPW019";
    public static final String IPW020 = "IPW020";
    public static final String IPW021 = "IPW021";
    public static final String IPW022 = "IPW022";
    public static final String IPW023 = "IPW023";
    public static final String IPW024 = "IPW024";
    public static final String IPW025 = "IPW025";
    public static final String IPW026 = "IPW026";
    public static final String IPW027 = "IPW027";
    public static final String IPW028 = "IPW028";
    public static final String IPW029 = "IPW029";
    public static final String IPW030 = "IPW030";
    public static final String IPW031 = "IPW031";
    public static final String IPW032 = "IPW032";
    public static final String IPW033 = "IPW033";
    public static final String IPW034 = "IPW034";
    public static final String IPW035 = "IPW035";
    public static final String IPW036 = "IPW036";
    public static final String IPW037 = "IPW037";
    public static final String IPW038 = "IPW038";
    public static final String IPW039 = "IPW039";
    public static final String IPW040 = "IPW040";
    public static final String IPW041 = "IPW041";
    public static final String IPW042 = "IPW042";
    public static final String IPW043 = "IPW043";
    public static final String IPW044 = "IPW044";
    public static final String IPW045 = "IPW045";
    public static final String IPW046 = "IPW046";
    public static final String IPW047 = "IPW047";
    public static final String IPW048 = "IPW048";
    public static final String IPW049 = "IPW049";
    public static final String IPW050 = "IPW050";
    public static final String IPW051 = "IPW051";
    public static final String IPW052 = "IPW052";
    public static final String IPW053 = "IPW053";
    public static final String IPW054 = "IPW054";
    public static final String IPW055 = "IPW055";
    public static final String IPW056 = "IPW056";
    public static final String IPW057 = "IPW057";
    public static final String IPW058 = "IPW058";
    public static final String IPW059 = "IPW059";
    public static final String IPW060 = "IPW060";
    public static final String IPW061 = "IPW061";
    public static final String IPW062 = "IPW062";
    public static final String IPW063 = "IPW063";
    public static final String IPW064 = "IPW064";
    public static final String IPW065 = "IPW065";
    public static final String IPW066 = "IPW066";
    public static final String IPW067 = "IPW067";
    public static final String IPW068 = "IPW068";
    public static final String IPW069 = "IPW069";
    public static final String IPW070 = "IPW070";
    public static final String IPW071 = "IPW071";
    public static final String IPW072 = "IPW072";
    public static final String IPW073 = "IPW073";
    public static final String IPW074 = "IPW074";
    public static final String IPW075 = "IPW075";
    public static final String IPW076 = "IPW076";
    public static final String IPW077 = "IPW077";
    public static final String IPW078 = "IPW078";
    public static final String IPW079 = "IPW079";
    public static final String IPW080 = "IPW080";
    public static final String IPW081 = "IPW081";
    public static final String IPW082 = "IPW082";
    public static final String IPW083 = "IPW083";
    public static final String IPW084 = "IPW084";
    public static final String IPW085 = "IPW085";
    public static final String IPW086 = "IPW086";
    public static final String IPW087 = "IPW087";
    public static final String IPW088 = "IPW088";
    public static final String IPW089 = "IPW089";
    public static final String IPW090 = "IPW090";
    public static final String IPW091 = "IPW091";
    public static final String IPW092 = "IPW092";
    public static final String IPW093 = "IPW093";
    public static final String IPW094 = "IPW094";
    public static final String IPW095 = "IPW095";
    public static final String IPW096 = "IPW096";
    public static final String IPW097 = "IPW097";
    public static final String IPW098 = "IPW098";
    public static final String IPW099 = "IPW099";
    public static final String IPW100 = "IPW100";
    public static final String IPW101 = "IPW101";
    public static final String IPW102 = "IPW102";
    public static final String IPW103 = "IPW103";
    public static final String IPW104 = "IPW104";
    public static final String IPW105 = "IPW105";
    public static final String IPW106 = "IPW106";
    public static final String IPW107 = "IPW107";
    public static final String IPW108 = "IPW108";
    public static final String IPW109 = "IPW109";
    public static final String IPW110 = "IPW110";
    public static final String IPW111 = "IPW111";
    public static final String IPW112 = "IPW112";
    public static final String IPW113 = "IPW113";
    public static final String IPW114 = "IPW114";
    public static final String IPW115 = "IPW115";
    public static final String IPW116 = "IPW116";
    public static final String IPW117 = "IPW117";
    public static final String IPW118 = "IPW118";
    public static final String IPW119 = "IPW119";
    public static final String IPW120 = "IPW120";
    public static final String IPW121 = "IPW121";
    public static final String IPW122 = "IPW122";
    public static final String IPW123 = "IPW123";
    public static final String IPW124 = "IPW124";
    public static final String IPW125 = "IPW125";
    public static final String IPW126 = "IPW126";
    public static final String IPW127 = "IPW127";
    public static final String IPW128 = "IPW128";
    public static final String IPW129 = "IPW129";
    public static final String IPW130 = "IPW130";
    public static final String IPW131 = "IPW131";
    public static final String IPW132 = "IPW132";
    public static final String IPW133 = "IPW133";
    public static final String IPW134 = "IPW134";
    public static final String IPW135 = "IPW135";
    public static final String IPW136 = "IPW136";
    public static final String IPW137 = "IPW137";
    public static final String IPW138 = "IPW138";
    public static final String IPW139 = "IPW139";
    public static final String IPW140 = "IPW140";
    public static final String IPW141 = "IPW141";
    public static final String IPW142 = "IPW142";
    public static final String IPW143 = "IPW143";
    public static final String IPW144 = "IPW144";
    public static final String IPW145 = "IPW145";
    public static final String IPW146 = "IPW146";
    public static final String IPW147 = "IPW147";
    public static final String IPW148 = "IPW148";
    public static final String IPW149 = "IPW149";
    public static final String IPW150 = "IPW150";
    public static final String IPW151 = "IPW151";
    public static final String IPW152 = "IPW152";
    public static final String IPW153 = "IPW153";
    public static final String IPW154 = "IPW154";
    public static final String IPW155 = "IPW155";
    public static final String IPW156 = "IPW156";
    public static final String IPW157 = "IPW157";
    public static final String IPW158 = "IPW158";
    public static final String IPW159 = "IPW159";
    public static final String IPW160 = "IPW160";
    public static final String IPW161 = "IPW161";
    public static final String IPW162 = "IPW162";
    public static final String IPW163 = "IPW163";
    public static final String IPW164 = "IPW164";
    public static final String IPW165 = "IPW165";
    public static final String IPW166 = "IPW166";
    public static final String IPW167 = "IPW167";
    public static final String IPW168 = "IPW168";
    public static final String IPW169 = "IPW169";
    public static final String IPW170 = "IPW170";
    public static final String IPW171 = "IPW171";
    public static final String IPW172 = "IPW172";
    public static final String IPW173 = "IPW173";
    public static final String IPW174 = "IPW174";
    public static final String IPW175 = "IPW175";
    public static final String IPW176 = "IPW176";
    public static final String IPW177 = "IPW177";
    public static final String IPW178 = "IPW178";
    public static final String IPW179 = "IPW179";
    public static final String IPW180 = "IPW180";
    public static final String IPW181 = "IPW181";
    public static final String IPW182 = "IPW182";
    public static final String IPW183 = "IPW183";
    public static final String IPW184 = "IPW184";
    public static final String IPW185 = "IPW185";
    public static final String IPW186 = "IPW186";
    public static final String IPW187 = "IPW187";
    public static final String IPW188 = "IPW188";
    public static final String IPW189 = "IPW189";
    public static final String IPW190 = "IPW190";
    public static final String IPW191 = "IPW191";
    public static final String IPW192 = "IPW192";
    public static final String IPW193 = "IPW193";
    public static final String IPW194 = "IPW194";
    public static final String IPW195 = "IPW195";
    public static final String IPW196 = "IPW196";
    public static final String IPW197 = "IPW197";
    public static final String IPW198 = "IPW198";
    public static final String IPW199 = "IPW199";
    public static final String IPW200 = "IPW200";
    public static final String IPW201 = "IPW201";
    public static final String IPW202 = "IPW202";
    public static final String IPW203 = "IPW203";
    public static final String IPW204 = "IPW204";
    public static final String IPW205 = "IPW205";
    public static final String IPW206 = "IPW206";
    public static final String IPW207 = "IPW207";

    public static final String IPW_NEED_REVIEW = " ";

    // RPW messages

    public static final String RPW000 = "RPW000";
    /**
     * Same value-equals-name rule, numbered 000 to 035.
     */
    public static final String RPW001 = "RPW001";
    public static final String RPW002 = "RPW002";
    public static final String RPW003 = "RPW003";
    public static final String RPW004 = "RPW004";
    public static final String RPW005 = "RPW005";
    public static final String RPW006 = "RPW006";
    public static final String RPW007 = "RPW007";
    public static final String RPW008 = "RPW008";
    public static final String RPW009 = "RPW009";
    public static final String RPW010 = "RPW010";
    public static final String RPW011 = "RPW011";
    public static final String RPW012 = "RPW012";
    public static final String RPW013 = "RPW013";
    public static final String RPW014 = "RPW014";
    public static final String RPW015 = "RPW015";
    public static final String RPW016 = "RPW016";
    public static final String RPW017 = "RPW017";
    public static final String RPW018 = "RPW018";
    public static final String RPW019 = "RPW019";
    public static final String RPW020 = "RPW020";
    public static final String RPW021 = "RPW021";
    public static final String RPW022 = "RPW022";
    public static final String RPW023 = "RPW023";
    public static final String RPW024 = "RPW024";
    public static final String RPW025 = "RPW025";
    public static final String RPW026 = "RPW026";
    public static final String RPW027 = "RPW027";
    public static final String RPW028 = "RPW028";
    public static final String RPW029 = "RPW029";
    public static final String RPW030 = "RPW030";
    public static final String RPW031 = "RPW031";
    public static final String RPW032 = "RPW032";
    public static final String RPW033 = "RPW033";
    public static final String RPW034 = "RPW034";
    public static final String RPW035 = "RPW035";

    public static final String RPW_NEED_REVIEW = " ";

    // Install Request Messages -----------------------------------------------------------------

    public static final String IR0000 = "IR0000";
    /**
     * Same value-equals-name rule with four digits, numbered 0000 to 0022.
     */
    public static final String IR0001 = "IR0001";
    public static final String IR0002 = "IR0002";
    public static final String IR0003 = "IR0003";
    public static final String IR0004 = "IR0004";
    public static final String IR0005 = "IR0005";
    public static final String IR0006 = "IR0006";
    public static final String IR0007 = "IR0007";
    public static final String IR0008 = "IR0008";
    public static final String IR0009 = "IR0009";
    public static final String IR0010 = "IR0010";
    public static final String IR0011 = "IR0011";
    public static final String IR0012 = "IR0012";
    public static final String IR0013 = "IR0013";
    public static final String IR0014 = "IR0014";
    public static final String IR0015 = "IR0015";
    public static final String IR0016 = "IR0016";
    public static final String IR0017 = "IR0017";
    public static final String IR0018 = "IR0018";
    public static final String IR0019 = "IR0019";
    public static final String IR0020 = "IR0020";
    public static final String IR0021 = "IR0021";
    public static final String IR0022 = "IR0022";

    public static final String IR_NEED_REVIEW = " ";

    // Validate Action Messages -----------------------------------------------------------------

    public static final String VPW000 = "VPW000";
    /**
     * Same value-equals-name rule, numbered 000 to 006.
     */
    public static final String VPW001 = "VPW001";
    public static final String VPW002 = "VPW002";
    public static final String VPW003 = "VPW003";
    public static final String VPW004 = "VPW004";
    public static final String VPW005 = "VPW005";
    public static final String VPW006 = "VPW006";

    public static final String VPW_NEED_REVIEW = " ";

    /**
     * Same single-space value as the field ending each identifier block; no CAW identifier
     * constants are declared in this class.
     */
    public static final String CAW_NEED_REVIEW = " ";

    // Dialog type values
    public static final int UNKNOWN_DLGTYPE    = -1;
    /**
     * Dialog type codes passed as dlgType to the constructor and to showMessageDlg. The
     * constructor maps each to a button configuration, and showMessageDlg maps them to an icon and
     * to the presence of the no-nag checkbox. WAIT_ONLY and ICON_ONLY get no button row, and
     * UNKNOWN_DLGTYPE or any unlisted value gets a ButtonNavArea on which setButtons is never
     * called.
     */
    public static final int OK_ONLY            = 1;
    public static final int OK_CANCEL          = 2;
    public static final int YES_NO             = 3;
    public static final int YES_NO_NONAG       = 4;
    public static final int YES_NO_HELP        = 5;
    public static final int ERROR_OK           = 6;
    public static final int ERROR_OK_CANCEL    = 7;
    public static final int ERROR_OK_NONAG     = 8;
    public static final int WAIT_ONLY          = 9;
    public static final int ICON_ONLY          = 10;
    public static final int SKIP_RETRY_CANCEL  = 11;
    public static final int RETRY_CANCEL       = 12;
    public static final int RETRY_SKIP_SKIPALL_CANCEL  = 13;
    public static final int SKIP_RETRY_BROWSE_CANCEL  = 14;

    // Nag flags, all true by default.
    public static boolean nag_selectProductVCO   = true;
    /**
     * Static, so one set is shared by every dialog and caller in the JVM; nothing in this class
     * reads them, and initNags is the only code here that writes them.
     */
    public static boolean nag_selectProductALL   = true;
    public static boolean nag_historyMsgSent     = true;
    public static boolean nag_validOSLink        = true;
    public static boolean nag_ioError            = true;

    //
    // Initialize the nag flags back to the default state.
    //
    public static void initNags()
    {
        // Restores all five flags to true, the same values as their initializers, so any flag a
        // caller has cleared is back to its start state.
        nag_selectProductVCO   = true;
        nag_selectProductALL   = true;
        nag_historyMsgSent     = true;
        nag_validOSLink        = true;
        nag_ioError            = true;
    }

    // No nag return values
    public static final int NONAG_TRUE         = -1000;
    /**
     * Returned by showMessageDlg in place of a button ID for the no-nag types: ERROR_OK_NONAG
     * yields NONAG_TRUE or NONAG_FALSE from the checkbox alone, and YES_NO_NONAG yields one of the
     * YES_ or NO_ pairs. All are negative and distinct, so they cannot be confused with each other
     * or with the positive literal button IDs used in this file.
     */
    public static final int NONAG_FALSE        = -2000;
    public static final int YES_NONAG_TRUE     = -3000;
    public static final int YES_NONAG_FALSE    = -4000;
    public static final int NO_NONAG_TRUE      = -5000;
    public static final int NO_NONAG_FALSE     = -6000;
    public static final int YES_NO_NONAG_UNDEFINED = -7000;

    // Instance variables within the message dlg
    private MessageDlg m_thisDlg = null;

    /**
     * Hosts the button row and implements ButtonNavArea.Listener; as an inner class it writes
     * straight into the enclosing dialog's buttonSelected and hides that dialog through m_thisDlg,
     * which the constructor sets to this before any button can be pressed.
     */
    class MsgButtonPanel extends JPanel implements ButtonNavArea.Listener
    {
        public MsgButtonPanel() { super(); }
        public void navButtonSelected(int buttonID)
        {
            // The ID must be stored before hiding: hiding the modal dialog lets the blocked show()
            // in showMessageDlg return, and the code there reads buttonSelected immediately.
            buttonSelected = buttonID;
            m_thisDlg.setVisible(false);
        }
    }

    /**
     * ID of the last button pressed. It stays 0 when no button was ever pressed, as in WAIT_ONLY
     * and ICON_ONLY dialogs, and for the non-no-nag types showMessageDlg returns it unchanged.
     */
    private int buttonSelected = 0;

    /**
     * Null for WAIT_ONLY and ICON_ONLY dialogs and after freeResources; the focus listener and
     * freeResources both test it for null before use.
     */
    ButtonNavArea bna = null;
    /**
     * Built in the constructor's switch, stays null for unlisted dialog types, and is handed back
     * to bna.freeResources before both references are cleared.
     */
    private ButtonNavArea.Configuration cfg = null;

    static Class unitTestClass;

    /**
     * Builds the whole dialog: a white BorderLayout panel with the button row in SOUTH, an
     * InstructArea in NORTH when title or text is non-null, and the content in CENTER, then packs
     * and centers it over the frame. It does not show the dialog; because it is modal, the
     * caller's showing call blocks until a button hides it. A defaultButtonID of
     * ButtonNavArea.BTNNULL selects the per-type default.
     */
    public MessageDlg(int dlgType, String dlgTitle, String dlgText, JPanel content, int defaultButtonID)
    {
        // Modal, owned by the application frame and given an empty title; both static factories
        // set the real title after construction.
        super(InstallGUI.getApp(), "", true);   // call the modal constructor of the superclass

        // Do not allow window to go away when 'X' is pressed.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // m_thisDlg is used to hide the dialog when a button is pressed.
        m_thisDlg = this;


        // The main message dlg content panel; all subpanels go in here
        //
        JPanel mainContentPanel = new JPanel(new BorderLayout());
        mainContentPanel.setBackground(Color.white);
        
        // WAIT_ONLY and ICON_ONLY skip this whole block, leaving bna and cfg null; with no buttons
        // and the close box disabled, such a dialog can only be hidden by other code.
        if (dlgType != WAIT_ONLY && dlgType != ICON_ONLY)
        {
            MsgButtonPanel navButtonPanel = new MsgButtonPanel();
            navButtonPanel.setBackground(Color.white);
    
            // Created before the switch, so it exists and is added to the panel even when no case
            // sets cfg.
            bna = new ButtonNavArea();
            // Each case chooses button IDs plus a default, and the ternary keeps the caller's
            // defaultButtonID unless it is BTNNULL. Example: YES_NO_HELP with BTNNULL gets BTN2,
            // while YES_NO_HELP with BTN3 keeps BTN3.
            switch (dlgType)
            {
                // The three single-button types pass BTN1 directly, so the caller's
                // defaultButtonID is ignored for them.
                case OK_ONLY:
                case ERROR_OK:
                case ERROR_OK_NONAG:

                    // OK
                    cfg = new ButtonNavArea.Configuration(10, ButtonNavArea.BTN1);
                    break;
    
                case OK_CANCEL:
                case ERROR_OK_CANCEL:

                    // OK, CANCEL
                    cfg = new ButtonNavArea.Configuration(10,
                                                          6,
                                                          ((defaultButtonID != ButtonNavArea.BTNNULL) ? defaultButtonID : ButtonNavArea.BTN1));
    
                    break;

                // The NONAG variant gets the same buttons as YES_NO; its checkbox is added only by
                // showMessageDlg, so constructing YES_NO_NONAG directly shows no checkbox.
                case YES_NO:
                case YES_NO_NONAG:

                    // YES, NO; default button is YES
                     cfg = new ButtonNavArea.Configuration(13, 14,
                                                          ((defaultButtonID != ButtonNavArea.BTNNULL) ? defaultButtonID : ButtonNavArea.BTN1));
                    break;


                case YES_NO_HELP:
                    // YES, NO, HELP; default button is NO
                    cfg = new ButtonNavArea.Configuration(13, 14,
                                                          7,
                                                          ((defaultButtonID != ButtonNavArea.BTNNULL) ? defaultButtonID : ButtonNavArea.BTN2));
                    break;


                case SKIP_RETRY_CANCEL:
                    // SKIP, RETRY, CANCEL; default button is RETRY
                    cfg = new ButtonNavArea.Configuration(16, 18,
                                                          6,
                                                          ((defaultButtonID != ButtonNavArea.BTNNULL) ? defaultButtonID : ButtonNavArea.BTN2));
                    break;


                case RETRY_CANCEL:

                    // RETRY, CANCEL; default button is CANCEL
                    cfg = new ButtonNavArea.Configuration(18,
                                                          6,
                                                          ((defaultButtonID != ButtonNavArea.BTNNULL) ? defaultButtonID : ButtonNavArea.BTN2));
                    break;


                case RETRY_SKIP_SKIPALL_CANCEL:

                    // RETRY, SKIP, SKIP ALL, CANCEL; default button is CANCEL
                    cfg = new ButtonNavArea.Configuration(18, 16, 19,
                                                          6,
                                                          ((defaultButtonID != ButtonNavArea.BTNNULL) ? defaultButtonID : ButtonNavArea.BTN4));
                    break;

                case SKIP_RETRY_BROWSE_CANCEL:

                    // SKIP, RETRY, BROWSE, CANCEL; default button is BROWSE
                    cfg = new ButtonNavArea.Configuration(16, 18, 20,
                                                          6,
                                                          ((defaultButtonID != ButtonNavArea.BTNNULL) ? defaultButtonID : ButtonNavArea.BTN3));
                    break;

                // Unlisted types, including UNKNOWN_DLGTYPE, leave cfg null, so the guard below
                // skips setButtons.
                default:
                    break;

            }  // switch dlgType



            if (cfg != null)
            {
                bna.setButtons(cfg);
            }

            navButtonPanel.add(bna);

            // Add bna to the main content panel
            //
            mainContentPanel.add(navButtonPanel, BorderLayout.SOUTH);
        }

        // Add the instructions to the top of the main content panel.
        //
        if (dlgTitle != null || dlgText != null)
        {
            // Both static factories in this class pass null for title and text, so their dialogs
            // never get this area; showMessageDlg puts the header into the window title instead.
            mainContentPanel.add(new InstructArea(dlgTitle, dlgText), BorderLayout.NORTH);
        }

        // Last of all add the content
        //
        if (content != null)
        {
            // CENTER takes any extra space under BorderLayout, while the button row and
            // instruction area keep their preferred heights.
            mainContentPanel.add(content, BorderLayout.CENTER);
        }

        getContentPane().add(mainContentPanel);


        // Must run before the centering below, because getSize() then returns the packed size of
        // the finished layout.
        pack();

        // The following code centers the dialog over the main ControlPanel window
        Rectangle bounds = InstallGUI.getApp().getBounds();
        Point ulPoint = new Point();
        // Integer centering over the frame, clamped so the dialog never starts left of or above
        // the screen origin. Example: frame x=100, width 800, dialog width 600 gives 100 + (400 -
        // 300) = 200; a frame at x=0, width 400, with the same dialog gives 0 + (200 - 300) =
        // -100, clamped to 0. The y line works the same way with heights.
        ulPoint.x = bounds.x + (bounds.width / 2 - getSize().width / 2);
        if (ulPoint.x < 0) ulPoint.x = 0;
        ulPoint.y = bounds.y + (bounds.height / 2 - getSize().height / 2);
        if (ulPoint.y < 0) ulPoint.y = 0;
        setLocation(ulPoint);

        // Give the default button the focus whenever the dialog is activated.
        addWindowListener(new WindowAdapter()
        {
            // Runs on every activation, not only the first, so focus goes back to the default
            // button each time the user returns to the dialog.
            public void windowActivated(WindowEvent e)
            {
                // Deferred with invokeLater so the focus request runs after Swing has finished
                // handling the activation event; bna is read when the task runs, so a dialog freed
                // in between simply skips the call.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        if (bna != null)
                        {
                            bna.setFocusDefault();
                        }
                    }
                });
            }
        });
    }

    /** Put up a simple message dialog showing the detail text, with no supplied
     * content below it. The title is built from the header and the tag; null parts are left out.
     */

    public static int showMessageDlg(int dlgType, String tag, StringBuffer header, StringBuffer detail, int defaultButtonID)
    {
        // Delegates with no text area and, through the next overload, no line list, so the content
        // holds only the detail label, icon and any no-nag checkbox.
        return showMessageDlg(dlgType, tag, header, detail, null, defaultButtonID);
    }


    /**
     * Same as the seven-argument form with a null line list.
     */
    public static int showMessageDlg(int dlgType, String tag, StringBuffer header, StringBuffer detail, JTextArea txtArea, int defaultButtonID)
    {
        return showMessageDlg(dlgType, tag, header, detail, txtArea, defaultButtonID, null);
    }


    /**
     * Assembles the content panel: detail in a header label with a type-based icon, then an
     * optional wrapping text area and an optional line list, then a no-nag checkbox. It hands this
     * to a new MessageDlg, blocks in show() until a button is pressed, converts the result for the
     * no-nag types and disposes the dialog before returning. The txtArea passed in is restyled in
     * place.
     */
    public static int showMessageDlg(int dlgType, String tag, StringBuffer header, StringBuffer detail, JTextArea txtArea, int defaultButtonID,
                                     ArrayList txtLines)
    {
        // Width shared by every preferred size set below; preferredExtraHeight matters only in the
        // text area branch, which overwrites its -100 start value in every case before using it.
        int preferredWidth = 600;
        int preferredExtraHeight = -100;

        // Create main panel composite panel which will be added to the dlg as content
        JPanel content = new JPanel(new BorderLayout());
        content.setOpaque(false);  // needed else the dlg stuff behind will bleed through!
        // Insets of 10 on top and 20 on each side, with none at the bottom.
        content.setBorder(new EmptyBorder(10, 20, 0, 20));


        // Create the header JLabel (1st element of the panel)
        JLabel headerLabel = new JLabel();

        // The text area below copies this font and color, so the label and the wrapped text match.
        headerLabel.setFont(new Font("Lucida Sans Regular",Font.PLAIN, 14));
        headerLabel.setForeground(Color.black);
        headerLabel.setOpaque(false);

        // The label shows detail, not header; header becomes the window title further down. A null
        // detail still leaves the label in place, carrying only the icon.
        if (detail != null)
        {
            headerLabel.setText(detail.toString());
        }

        // Set the gap between the icon and the text
        headerLabel.setIconTextGap(20);

        ImageIcon icon = null;
        // Question icon for every multi-button type, error icon for the three ERROR_ types and
        // exclamation icon for OK_ONLY; WAIT_ONLY, ICON_ONLY and unlisted types get none, and a
        // null from getImageIcon is skipped by the check below.
        switch (dlgType)
        {
            case OK_CANCEL:
            case YES_NO:
            case YES_NO_NONAG:
            case YES_NO_HELP:
            case SKIP_RETRY_CANCEL:
            case RETRY_CANCEL:
            case RETRY_SKIP_SKIPALL_CANCEL:
            case SKIP_RETRY_BROWSE_CANCEL:

                icon = InstallGUI.getImageIcon("Question.gif");
                break;

            case ERROR_OK:
            case ERROR_OK_CANCEL:
            case ERROR_OK_NONAG:

                // Need ERROR icon
                icon = InstallGUI.getImageIcon("Error.gif");
                break;

            case OK_ONLY:

                icon = InstallGUI.getImageIcon("Exclamation.gif");
        }

        if (icon != null) headerLabel.setIcon(icon);

        content.add(headerLabel, BorderLayout.NORTH);

        // Operating on the textArea needs to be done before the
        // text area appears on the screen and things like setLineWrap
        // etc. only work as expected before instantiating components
        // in the dlg.
        JScrollPane scrollPane = null;
        JPanel customTextAreaPanel = null;
        JPanel customTextListPanel = null;
        // The caller's text area is changed in place before it is wrapped in the scroll pane: it
        // becomes read-only, takes the header's font and color, turns transparent and wraps at
        // word boundaries.
        if (txtArea != null)
        {
            txtArea.setEditable(false);
            txtArea.setFont(headerLabel.getFont());
            txtArea.setForeground(headerLabel.getForeground());
            txtArea.setOpaque(false);

            // If the viewport is to be opaque then background needs to be set and
            // the JScrollPane border should be turned off -> EmptyBorder.
            txtArea.setLineWrap(true);

            // Wrap at word boundaries.
            txtArea.setWrapStyleWord(true);

            // This is needed to allow people to tab off!
            txtArea.addKeyListener(new KeyAdapter()
            {
                // Tab is caught in all three key callbacks and moves focus on, because a JTextArea
                // otherwise keeps Tab for itself and focus would stay inside it.
                public void keyTyped(KeyEvent evt)
                {
                    if (evt.getKeyCode() == KeyEvent.VK_TAB) txtArea.transferFocus();
                }

                public void keyReleased(KeyEvent evt)
                {
                    if (evt.getKeyCode() == KeyEvent.VK_TAB) txtArea.transferFocus();
                }

                public void keyPressed(KeyEvent evt)
                {
                    if (evt.getKeyCode() == KeyEvent.VK_TAB) txtArea.transferFocus();
                }
            });
            scrollPane = new JScrollPane(txtArea);

            // Only the viewport is painted white; the text area stays transparent, so the white
            // viewport shows behind the text.
            JViewport selectedProductsVP = scrollPane.getViewport();
            
            // setOpaque() on the ViewPort must be true to ensure the background painting is active.
            // setBackground() on the ViewPort will change the background color
            selectedProductsVP.setOpaque(true);
            selectedProductsVP.setBackground(Color.white);

            customTextAreaPanel = new JPanel(new BorderLayout());
            customTextAreaPanel.setOpaque(false);   // needed else the dialog stuff behind will bleed thru
            // Side insets of 52 indent the text further than the content's 20.
            customTextAreaPanel.setBorder(new EmptyBorder(10, 52, 10, 52));

            // Size the panel by the number of lines; short texts get no scroll pane border.
            switch (txtArea.getLineCount())
            {
                // getLineCount counts lines separated by newlines in the text, not wrapped rows.
                // None or one line gets 60 px, two get 80 px and three get 120 px, each without a
                // scroll pane border.
                case 0:
                case 1:


                    preferredExtraHeight = 60;
                    customTextAreaPanel.setPreferredSize(new Dimension(preferredWidth, preferredExtraHeight));

                    scrollPane.setBorder(BorderFactory.createEmptyBorder());
                    break;

                case 2:

                    preferredExtraHeight = 80;
                    customTextAreaPanel.setPreferredSize(new Dimension(preferredWidth, preferredExtraHeight));

                    scrollPane.setBorder(BorderFactory.createEmptyBorder());
                    break;

                case 3:

                    preferredExtraHeight = 120;
                    customTextAreaPanel.setPreferredSize(new Dimension(preferredWidth, preferredExtraHeight));

                    scrollPane.setBorder(BorderFactory.createEmptyBorder());

                    break;

                // Four or more lines also get 120 px but keep the scroll pane's default border
                // around the scrolling area.
                default:

                    preferredExtraHeight = 120;
                    customTextAreaPanel.setPreferredSize(new Dimension(preferredWidth, preferredExtraHeight));
            }

            customTextAreaPanel.add(scrollPane, BorderLayout.CENTER);

        }

        // The list goes into a new read-only text area with one element per row; the caller's list
        // is only read.
        if (txtLines != null)
        {
            // The lines are shown one per row in a scrollable text area.

            customTextListPanel = new JPanel();
            // The height is fixed at 100 px whatever the number of lines.
            customTextListPanel.setPreferredSize(new Dimension(preferredWidth, 100));

            customTextListPanel.setOpaque(false);   // needed else the dialog stuff behind will bleed thru
            customTextListPanel.setBorder(new EmptyBorder(10, 52, 10, 52));

            customTextListPanel.setLayout(new BorderLayout());

            int size = txtLines.size();
            int i = 0;

            // The first element seeds the area, with 6 rows and 1 column as preferred-size hints,
            // so the list must hold at least one element or get(0) throws
            // IndexOutOfBoundsException; each element is cast to String, so any other type throws
            // ClassCastException.
            JTextArea contextTextArea = new JTextArea((String)txtLines.get(i), 6, 1);
            contextTextArea.setEditable(false);

            // This is needed to allow people to tab off!
            contextTextArea.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent evt)
                {
                    if (evt.getKeyCode() == KeyEvent.VK_TAB) contextTextArea.transferFocus();
                }

                public void keyReleased(KeyEvent evt)
                {
                    if (evt.getKeyCode() == KeyEvent.VK_TAB) contextTextArea.transferFocus();
                }

                public void keyPressed(KeyEvent evt)
                {
                    if (evt.getKeyCode() == KeyEvent.VK_TAB) contextTextArea.transferFocus();
                }
            });
            // Appends the remaining elements with a newline before each and none at the end: ["a",
            // "b", "c"] gives a, b and c on three rows.
            for (i = 1; i < size; i++)
            {
                contextTextArea.append("\n");
                contextTextArea.append((String)txtLines.get(i));
            }
            // Unlike the text area branch, this scroll pane keeps its default border and viewport,
            // and the area does not wrap, so long lines scroll sideways.
            customTextListPanel.add(new JScrollPane(contextTextArea), BorderLayout.CENTER);
        }

        // With both panels the content gets 400 px of height, and with one it gets 200 px; with
        // both, the line list takes CENTER and grows, while the text area sits below it at its
        // fixed preferred height.
        if (customTextAreaPanel != null || customTextListPanel != null)
        {
            JPanel areaPanel = new JPanel();
            areaPanel.setOpaque(false);   // needed else the dialog stuff behind will bleed thru
            areaPanel.setLayout(new BorderLayout());

            if (customTextAreaPanel != null && customTextListPanel != null)
            {
                content.setPreferredSize(new Dimension(preferredWidth, 400));
                areaPanel.add(customTextAreaPanel, BorderLayout.SOUTH);
                areaPanel.add(customTextListPanel, BorderLayout.CENTER);
            }
            else if (customTextAreaPanel != null)
            {
                content.setPreferredSize(new Dimension(preferredWidth, 200));
                areaPanel.add(customTextAreaPanel, BorderLayout.CENTER);

            }
            else if (customTextListPanel != null)
            {
                content.setPreferredSize(new Dimension(preferredWidth, 200));
                areaPanel.add(customTextListPanel, BorderLayout.CENTER);
            }

            // Add areaPanel to the content panel
            if (areaPanel != null) content.add(areaPanel, BorderLayout.CENTER);
        }


        // Add a dont ask again checkbox if the dlgType is ERROR_OK_NONAG or YES_NO_NONAG.

        JCheckBox checkBox = null;
        // Only the two NONAG types get the checkbox, and checkBox stays null for all others; the
        // result code below reads it only for those same two types.
        if (dlgType == MessageDlg.ERROR_OK_NONAG ||
            dlgType == MessageDlg.YES_NO_NONAG)
        {
            checkBox = new JCheckBox("Don't ask again during this installation!");
            checkBox.setOpaque(false);

            JPanel checkBoxPanel = new JPanel();
            checkBoxPanel.setOpaque(false);

            checkBoxPanel.add(checkBox);
            // SOUTH of content, which itself fills the dialog's CENTER, so the checkbox sits just
            // above the button row.
            content.add(checkBoxPanel, BorderLayout.SOUTH);
        }

        // Null title and text stop the constructor from adding an InstructArea, since all the text
        // is already inside content.
        MessageDlg dlg = new MessageDlg(dlgType, null, null, content, defaultButtonID);
        if (header != null || tag != null)
        {
            // Example: header "Install" with tag "CP0003" gives "Install  [CP0003]" with two
            // spaces, tag alone gives "[CP0003]", and header alone gives "Install". With both null
            // the title stays empty.
            StringBuffer t = new StringBuffer();
            if (header != null) t.append(header.toString());
            if (tag != null)
            {
                if (header != null)
                    t.append("  [" + tag + "]");
                else t.append("[" + tag + "]");
            }
            dlg.setTitle(t.toString());
        }
        // Second pack after the title is set; pack resizes the window but keeps the location the
        // constructor chose.
        dlg.pack();
        // show() is the deprecated equivalent of setVisible(true); because the dialog is modal it
        // blocks here until navButtonSelected hides it, so everything below runs after the user
        // has chosen.
        dlg.show();

        // Do the translation from YES_NO_NONAG to
        // YES_NO_NONAG_TRUE/FALSE for the YES/NO_NONAG case
        //
        int result;
        // Example: for YES_NO_NONAG, pressing the button with ID 13 with the box ticked yields
        // YES_NONAG_TRUE. ERROR_OK_NONAG ignores which button was pressed and reports only the
        // checkbox state.
        if (dlgType == MessageDlg.ERROR_OK_NONAG)   // NONAG_TRUE, NONAG_FALSE
        {
            if (checkBox.isSelected())
                result = NONAG_TRUE;
            else
                result = NONAG_FALSE;
        }
        else if (dlgType == MessageDlg.YES_NO_NONAG)   // YES_NONAG_TRUE, YES_NONAG_FALSE, NO_NONAG_TRUE, NO_NONAG_FALSE
        {
            // IDs other than 13 and 14 pass through as raw button IDs, e.g. 0 if buttonSelected
            // was never set.
            if (dlg.buttonSelected == 13)   // YES
            {
                if (checkBox.isSelected())
                    result = YES_NONAG_TRUE;
                else
                    result = YES_NONAG_FALSE;
            } else if (dlg.buttonSelected == 14)   // NO
            {
                if (checkBox.isSelected())
                    result = NO_NONAG_TRUE;
                else
                    result = NO_NONAG_FALSE;
            }
            else
               result = dlg.buttonSelected;
        }
        else // all the rest
            result = dlg.buttonSelected;

        // Cleanup follows the result computation because it empties the dialog: freeResources
        // releases the button area and children, and dispose releases the native window resources.
        if (dlg != null)
        {
            dlg.freeResources();
            dlg.removeAll();
            dlg.dispose();
            dlg = null;
        }

        return result;

    }

    //-----------------------------------------------------------------------------
    // createIconDlg - CreateIconDialog
    //
    // Creates the minimalist format dialog pop with just an icon
    //
    //-----------------------------------------------------------------------------

    static MessageDlg createIconDlg(JLabel icon, StringBuffer title)
    {
        // Create  panel which will be added to the dlg as content
        JPanel content = new JPanel(new BorderLayout());
        content.setOpaque(false);   // needed else the dialog stuff behind will bleed thru

        // With a null icon the content panel is empty, and the packed dialog shows little more
        // than its title bar.
        if (icon != null)
        {
            content.add(icon, BorderLayout.CENTER);
        }

        // ICON_ONLY gives no button row and no InstructArea, and the close box does nothing. The
        // dialog is returned unshown; because it is modal, showing it blocks the calling thread
        // until other code hides it.
        MessageDlg dlg = new MessageDlg(MessageDlg.ICON_ONLY, null, null, content,
                                                       ButtonNavArea.BTNNULL);
        if (title != null)
        {
            dlg.setTitle(title.toString());
        }

        // Unlike showMessageDlg, nothing here calls freeResources or dispose; whoever holds the
        // returned dialog must do that.
        return dlg;

    }

    //-----------------------------------------------------------------------------
    // freeResources
    //
    //-----------------------------------------------------------------------------
    public void freeResources()
    {
        // Hands cfg back to the button area before clearing both references, then removes the
        // dialog's children. A second call skips the ButtonNavArea step because bna is then null.
        if (bna != null)
        {
            bna.freeResources(cfg);
            bna = null;
        }

        cfg = null;
        removeAll();
    }

    static Class classForName(String className)
    {
        try
            {
                // Class.forName(String) loads and also initializes the class; the catch turns the
                // checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
                // same message, so callers need no try block.
                return Class.forName(className);
            }
        catch (ClassNotFoundException e) 
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
    }

}
