package com.raltetor.install.controlpanel.messaging;

import com.raltetor.FileEntry;

import java.util.ArrayList;

public class RTLUpdateCurrentRuntimeFileInfoMsg extends CPMessage
{
    private ArrayList<FileEntry> filesFound = null;

    //singleton...
    private RTLUpdateCurrentRuntimeFileInfoMsg()
    {
    }

    public static final RTLUpdateCurrentRuntimeFileInfoMsg instance = new RTLUpdateCurrentRuntimeFileInfoMsg();
    /**
     * Resets the static onEdt and eventSource; the shared instance returns null from
     * getFilesFound.
     */
    public static RTLUpdateCurrentRuntimeFileInfoMsg getInstance()
    {
        onEdt = true;
        eventSource = null;
        
        // If you need extra information in the message
        // then you'll have to create it here and fill in the information.
        return instance;
    }

    public RTLUpdateCurrentRuntimeFileInfoMsg(ArrayList<FileEntry> filesFound)
    {
        // Runs the private constructor first, so any setup added there also applies here.
        this();
        this.filesFound = filesFound;
    }

    public ArrayList<FileEntry> getFilesFound()
    {
        return filesFound;
    }

    public static interface Listener extends CPMessageListener
    {
        void RTLUpdateCurrentRuntimeFileInfoMsgSent(RTLUpdateCurrentRuntimeFileInfoMsg m);
    }

}
