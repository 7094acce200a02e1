/*
 * Message that passes a list of available runtime file entries to Listener implementations.
 * getInstance resets the static onEdt and eventSource fields, then returns a shared instance whose
 * list is null. The one-argument constructor keeps the list it is given as is, by reference.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.FileEntry;

import java.util.ArrayList;

public class RTLUpdateAvailableRuntimeFileInfoMsg extends CPMessage
{
    private ArrayList<FileEntry> filesAvailable = null;

    //singleton...
    private RTLUpdateAvailableRuntimeFileInfoMsg()
    {
    }

    public static final RTLUpdateAvailableRuntimeFileInfoMsg instance = new RTLUpdateAvailableRuntimeFileInfoMsg();
    public static RTLUpdateAvailableRuntimeFileInfoMsg getInstance()
    {
        // If you need extra information in the message
        // then you'll have to create it here and fill in the information.
        onEdt = true;
        eventSource = null;
        
        return instance;
    }

    public RTLUpdateAvailableRuntimeFileInfoMsg(ArrayList<FileEntry> filesAvailable)
    {
        // Chains to the private constructor, so any setup added there also runs here.
        this();
        this.filesAvailable = filesAvailable;
    }

    public ArrayList<FileEntry> getFilesAvailable()
    {
        return filesAvailable;
    }
    
    public static interface Listener extends CPMessageListener
    {
        void RTLUpdateAvailableRuntimeFileInfoMsgSent(RTLUpdateAvailableRuntimeFileInfoMsg m);
    }

}
