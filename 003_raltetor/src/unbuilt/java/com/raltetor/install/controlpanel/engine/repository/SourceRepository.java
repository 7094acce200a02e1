/*
 * Keeps one source repository for the install engine: it holds the source path the user entered
 * and answers the broker's get-source-info message by sending back a GUIInfo view. GUIInfo is an
 * inner class, so it reads the outer object's release list, path and substitute table each time it
 * is called rather than copying them. The constructor registers this object as a listener and
 * freeResources unregisters it, so each instance should be freed before it is dropped.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg;

import java.io.File;
import java.io.IOException;

public class SourceRepository extends Repository implements IPWGetSourceRepoInfoMsg.Listener
{
    /**
     * Live read-only view handed to the GUI through the set-source-info message; every getter goes
     * back to the enclosing repository.
     */
    public class GUIInfo
    {
        public String getSourcePath()
        {
            return SourceRepository.this.getRepositoryPath();
        }

        /**
         * Builds a fresh array of each release's GUI view in list order. A null list and an empty
         * list both give null, never a zero-length array, so callers must check for null.
         */
        public Release.GUIInfo[] getReleases()
        {
            if(SourceRepository.this.m_releases == null)
            {
                return null;
            }

            int releaseCount = SourceRepository.this.m_releases.size();

            if(releaseCount < 1)
            {
                return null;
            }

            Release.GUIInfo[] releaseInfos = new Release.GUIInfo[releaseCount];

            for(int i = 0; i < releaseCount; i++)
            {
                releaseInfos[i] = ((Release)SourceRepository.this.m_releases.get(i)).getGUIInfo();
            }

            return releaseInfos;
        }

        /**
         * Looks up the substitute for the given key in the inherited substitute table. Gives null
         * for a null key, when no table has been built, or when the key is absent.
         */
        public String getSubstituteVCO(String alternateVCO)
        {
            if(alternateVCO == null)
            {
                return null;
            }

            if(SourceRepository.this.m_subVCOTable == null)
            {
                return null;
            }

            return (String)SourceRepository.this.m_subVCOTable.get(alternateVCO);
        }
    }

    /*
     * Member Variables
     */
    private GUIInfo m_guiInfo  =  null;
    private String  m_userSrc  =  null;

    /*
     * Accessor Methods
     */
    public GUIInfo getGUIInfo() { return m_guiInfo; }

    /*
     * Constructors
     */
    public SourceRepository(String srcPath, String userSrc)
    {
        // The user's raw entry is kept apart from the repository path so reEvaluatePath can turn
        // it into a canonical path again later.
        super(srcPath, 2);

        m_userSrc = userSrc;

        CPMessageBroker.addMsgListener(IPWGetSourceRepoInfoMsg.getInstance(), this);

        m_guiInfo = new GUIInfo();
    }

    /*
     * MessageListener
     */
    public void getSourceRepoInfoMsgSent()
    {
        /*
         * Sets SourceRepository Info
         */
        CPMessageBroker.sendMessage(new IPWSetSourceRepoInfoMsg(m_guiInfo));
    }

    /**
     * Gives the first release whose relative path exactly matches productTraits; the match is
     * case-sensitive. Gives null when there are no releases or none match.
     */
    public Release getRelease(String productTraits)
    {
        if (m_releases == null)
        {
            return null;
        }

        int releaseCount = m_releases.size();

        if(releaseCount < 1)
        {
            return null;
        }

        Release release;

        for(int i = 0; i < releaseCount; i++)
        {
            release = (Release)m_releases.get(i);

            if(release.getRelativeReleasePath().compareTo(productTraits) == 0)
            {
                return release;
            }
        }

        return null;
    }

    /**
     * Turns the user's source entry into a canonical path and stores it with setPath, but only
     * when it names an existing directory. Anything else leaves the path unchanged and shows an
     * error, IPW199 when it is not a directory and IPW200 when canonicalising fails.
     */
    public void reEvaluatePath()
    {
        if (m_userSrc == null)
            return;

        String path = null;
        File inputSrc = null;

        /* Validate that our source path is valid. */
        inputSrc = new File(m_userSrc);
        if (inputSrc != null && inputSrc.isDirectory())
        {
            try
            {
                path = inputSrc.getCanonicalPath();
                if (path == null)
                    throw new IOException();
            }
            catch (IOException ioe)
            {
                Install.msgout(6, "IPW200",
                               new StringBuffer("Invalid Source"),
                               new StringBuffer("Source could not be validated."));
                return;
            }

            if (path != null)
                setPath(path);
        }
        else
        {
            Install.msgout(6, "IPW199",
                           new StringBuffer("Invalid Source"),
                           new StringBuffer("Source could not be validated."));
        }
    }

    /*
     * Memory Management
     */
    public void freeResources()
    {
        // The listener is removed before m_guiInfo is cleared, so no later message makes this
        // object send a null view.
        removeMsgListeners();

        m_guiInfo = null;
        m_userSrc = null;

        super.freeResources();
    }

    public void removeMsgListeners()
    {
        CPMessageBroker.removeMsgListener(IPWGetSourceRepoInfoMsg.getInstance(), this);
    }

    /**
     * Equality depends only on the user's source entry. An instance whose entry is null equals
     * only itself, which matches hashCode returning 0 for that case.
     */
    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;

        if(obj instanceof SourceRepository)
        {
            if (m_userSrc == null)
                return false;

            SourceRepository srcRepo = (SourceRepository)obj;
          return m_userSrc.equals(srcRepo.m_userSrc);
        }

        return false;
    }

    public int hashCode()
    {
        if (m_userSrc == null)
            return 0;

        return m_userSrc.hashCode();
    }
}
