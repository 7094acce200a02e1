/*
 * Provides the removal-confirmation screen, which displays an HTML summary supplied by message.
 * The constructor registers for the set-page message. requestData sends the request message, and
 * the reply reaches setVerifyPageMsgReceived, which replaces this panel's contents with a
 * read-only HTML pane in a scroll pane. The inner FocusJEditorPane reads the owner's scrollpane,
 * v_scrollBar and focusPanel fields, so a page must have been received before it handles keys or
 * focus.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.RPWRequestVerifyPageMsg;
import com.raltetor.install.controlpanel.messaging.RPWSetVerifyPageMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class RPWVerifyRemoveCA extends ContentArea implements RPWSetVerifyPageMsg.Listener {
    public static String screenTitle = "Confirm Removal Selection";
    private static String locatorString;

    private StringBuffer htmlPage;
    private FocusJEditorPane infoPane;
    private JPanel focusPanel;
    private JScrollPane scrollpane;
    private JScrollBar v_scrollBar;

    static{
        // Joins four parts, each preceded by InstallGUI.locatorSep:
        // ProductsContentArea.screenTitle, ProductsContentArea.rpwName and this screen's title.
        locatorString = new StringBuffer().append(InstallGUI.locatorSep).append(ProductsContentArea.screenTitle).append(InstallGUI.locatorSep).append(ProductsContentArea.rpwName).append(InstallGUI.locatorSep).append(RPWVerifyRemoveCA.screenTitle).toString();
    }

    public RPWVerifyRemoveCA(){
        super(screenTitle, new String("Verify you want to remove the following products."), new ButtonNavArea.Configuration(3, 9, 6, 7, ButtonNavArea.BTN4));
        htmlPage = null;
        infoPane = null;
        focusPanel = null;
        scrollpane = null;
        v_scrollBar = null;
        setLayout(new BorderLayout());
        CPMessageBroker.addMsgListener(RPWSetVerifyPageMsg.getInstance(), this);
    }

    public void resetScreen(){
        // Empties the panel so no earlier page stays visible; the next page message rebuilds it.
        removeAll();
        htmlPage = null;
        infoPane = null;
        focusPanel = null;
        super.resetScreen();
    }

    public void requestData(){
        CPMessageBroker.sendMessage(RPWRequestVerifyPageMsg.getInstance());
    }

    /**
     * The screen has no input to validate, so leaving it is always allowed.
     */
    public boolean isValidExitState(){
        return true;
    }

    public String getScreenTitle(){
        return screenTitle;
    }

    public String getLocator(){
        return locatorString;
    }

    public void setVerifyPageMsgReceived(RPWSetVerifyPageMsg msg){
        // Each page message discards the previous contents and builds fresh components, so
        // repeated messages do not stack panes.
        removeAll();
        htmlPage = msg.getPage();
        infoPane = new FocusJEditorPane(this);
        infoPane.setContentType("text/html");
        infoPane.setEditable(false);
        infoPane.setOpaque(false);
        infoPane.setText(htmlPage.toString());
        // Moves the caret to the start so the view opens at the top of the page.
        infoPane.setCaretPosition(0);
        scrollpane = new JScrollPane(infoPane);
        scrollpane.setFocusable(false);
        scrollpane.getHorizontalScrollBar().setFocusable(false);
        scrollpane.getVerticalScrollBar().setFocusable(false);
        scrollpane.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
        scrollpane.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));
        scrollpane.getViewport().setBackground(Color.white);
        // Kept for the arrow-key handling in FocusJEditorPane.
        v_scrollBar = scrollpane.getVerticalScrollBar();
        focusPanel = new JPanel(new BorderLayout());
        focusPanel.setBackground(Color.white);
        focusPanel.setOpaque(false);
        focusPanel.setBorder(new BevelBorder(1, Color.gray, Color.gray));
        focusPanel.add(scrollpane, "Center");
        JPanel jpanel = new JPanel(new BorderLayout());
        jpanel.setBorder(new EmptyBorder(20, 20, 20, 20));
        jpanel.setBackground(Color.white);
        jpanel.add(focusPanel, "Center");
        add(jpanel, "Center");
    }

    public void removeMsgListeners(){
        CPMessageBroker.removeMsgListener(RPWSetVerifyPageMsg.getInstance(), this);
    }

    /**
     * Returns null until a page has been received.
     */
    public String getText(){
        if(infoPane == null){
            return null;
        } else{
            return infoPane.getText();
        }
    }

    /**
     * Replaces the editor's keyboard handling with scrolling of the owner's viewport, and
     * highlights the owner's focusPanel border while the pane has focus.
     */
    public static class FocusJEditorPane extends JEditorPane implements FocusListener {
        private Border originalBorder;
        private Border focusBorder;
        private final RPWVerifyRemoveCA owner;

        public FocusJEditorPane(RPWVerifyRemoveCA owner){
            originalBorder = null;
            focusBorder = null;
            this.owner = owner;
            addFocusListener(this);
        }

        protected void processKeyEvent(KeyEvent event){
            int i = event.getKeyCode();
            switch(i){
            // 33 is VK_PAGE_UP and 402 is KEY_RELEASED, so paging happens once per key release. It
            // moves up one view height less 20 pixels of overlap, clamped at 0: y 300 with a
            // 200-pixel view gives 120.
            case 33:
                if(event.getID() == 402){
                    Rectangle rectangle = owner.scrollpane.getViewport().getViewRect();
                    Point point = owner.scrollpane.getViewport().getViewPosition();
                    point.y = point.y - rectangle.height + 20;
                    if(point.y < 0) point.y = 0;
                    owner.scrollpane.getViewport().setViewPosition(point);
                    owner.scrollpane.revalidate();
                }
                break;

            case 34:
                // VK_PAGE_DOWN moves down one view height less 20. If the new view bottom reaches
                // the pane's last pixel, y is set to that pixel: y 100, view 200 and pane height
                // 400 give 280, and since 280 + 180 = 460 is at least 399, y becomes 399.
                if(event.getID() == 402){
                    Rectangle rectangle1 = owner.scrollpane.getViewport().getViewRect();
                    Point point1 = owner.scrollpane.getViewport().getViewPosition();
                    point1.y = (point1.y + rectangle1.height) - 20;
                    int k = getHeight() - 1;
                    if(point1.y + rectangle1.height - 20 >= k) point1.y = k;
                    owner.scrollpane.getViewport().setViewPosition(point1);
                    owner.scrollpane.revalidate();
                }
                break;

            // VK_HOME (36) and VK_END (35) act on every event for the key, not just on release.
            // They jump to the top or to the pane's last pixel.
            case 36:
                Point point2 = owner.scrollpane.getViewport().getViewPosition();
                point2.y = 0;
                owner.scrollpane.getViewport().setViewPosition(point2);
                owner.scrollpane.revalidate();
                break;

            case 35:
                Point point3 = owner.scrollpane.getViewport().getViewPosition();
                point3.y = getHeight() - 1;
                owner.scrollpane.getViewport().setViewPosition(point3);
                owner.scrollpane.revalidate();
                break;

            // VK_DOWN (40) and VK_UP (38) move the scroll bar by its block increment, and are not
            // limited to key release.
            case 40:
                owner.v_scrollBar.setValue(owner.v_scrollBar.getValue() + owner.v_scrollBar.getBlockIncrement());
                break;

            case 38:
                owner.v_scrollBar.setValue(owner.v_scrollBar.getValue() - owner.v_scrollBar.getBlockIncrement());
                break;

            case 9:
                // Tab is swallowed here
                break;

            // Keys not listed keep the editor's normal handling.
            default:
                super.processKeyEvent(event);
                break;
            }
        }

        public void focusGained(FocusEvent e){
            // The bevel border is captured on the first focus gain. The dark grey matte border
            // reuses its insets, so the panel's size does not change when focus toggles.
            if(originalBorder == null){
                originalBorder = owner.focusPanel.getBorder();
                focusBorder = new MatteBorder(originalBorder.getBorderInsets(owner.focusPanel), Color.darkGray);
            }
            owner.focusPanel.setBorder(focusBorder);
        }

        public void focusLost(FocusEvent focusevent){
            // Restores the bevel border captured on the first focus gain.
            owner.focusPanel.setBorder(originalBorder);
        }
    }
}
