package com.raltetor.install.controlpanel.messaging;

import com.raltetor.FileEntry;

import java.util.ArrayList;

public class RTLSetComponentsMsg extends CPMessage
{
    private ArrayList<FileEntry> replacements = null;
    private ArrayList<FileEntry> filesToReplace = null;

    //singleton...
    private RTLSetComponentsMsg()
    {
    }

    public static final RTLSetComponentsMsg instance = new RTLSetComponentsMsg();
    /**
     * Resets the static onEdt and eventSource; the shared instance has both lists null.
     */
    public static RTLSetComponentsMsg getInstance()
    {
        onEdt = true;
        eventSource = null;
        
        // If you need extra information in the message
        // then you'll have to create it here and fill in the information.
        return instance;
    }

    /**
     * Raw lists are accepted unchecked, so elements are not verified to be FileEntry until a
     * reader casts them. Both lists are kept by reference, so later changes by the sender show
     * through.
     */
    public RTLSetComponentsMsg(ArrayList replacements, ArrayList filesToReplace)
    {
        this.replacements = replacements;
        this.filesToReplace = filesToReplace;
    }
    
    // return ArrayList<FileEntry>
    public ArrayList getReplacements()
    {
        return replacements;
    }

    public ArrayList getFilesToReplace()
    {
        return filesToReplace;
    }
    
    public static interface Listener extends CPMessageListener
    {
        void RTLSetComponentsMsgSent(RTLSetComponentsMsg m);
    }

}
