package com.raltetor.install.toolkit.customdialogs.templates.basic_templates;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.TK_FileReader;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Used by installer properties file to integrate the ReleaseNoteDialog UI with the backend codelet class.
 * It registers a hyperlink listener on the release note view so that activated links are opened.
 */
public class ReleaseNoteDialogCodelet extends BasicDialogsCodelet { 
    /*
     * Listener class for hyperlink events
     */
    private static HyperlinkListener hyperlinkListener =
    new HyperlinkListener() {
        public void hyperlinkUpdate(HyperlinkEvent e) {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                // Only activated links (clicks) are opened. Hover enter and exit events are
                // ignored, and the link target is taken from the event description.
                Install.openURL(e.getDescription());
            }
        }
    };

    /* post bind */
    public void postBind() {
        // UI component fileReader
        TK_FileReader fileReader = DirectorHelper.getComponent("fileReader",TK_FileReader.class);
        // The listener is added only when the first component of the viewport is a URLPanel. Any
        // other view gets no hyperlink handling.
        if (fileReader.getViewport().getComponentCount() > 0) {
            Object view = fileReader.getViewport().getComponent(0);
            if (view instanceof TK_FileReader.URLPanel) {
                TK_FileReader.URLPanel urlPanel = (TK_FileReader.URLPanel)view;
                // need to register a hyperlink listener for this component
                Install.createGUI();
                // Prevent multiple listeners
                urlPanel.removeHyperlinkListener(hyperlinkListener);
                // Because the listener is one shared static instance, removing it first keeps
                // repeated postBind calls from registering it twice.
                urlPanel.addHyperlinkListener(hyperlinkListener);
            }
        }//getComponentCount() >0

        //call the superclass to process common properties
        super.postBind();
    }//postBind ends
}
