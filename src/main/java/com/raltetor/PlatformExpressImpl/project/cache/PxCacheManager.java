package com.raltetor.PlatformExpressImpl.project.cache;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.project.PxDesignDirectoryImpl;
import com.raltetor.PlatformExpressImpl.project.PxProjectChangeListener;
import com.raltetor.PlatformExpressImpl.project.PxProjectEvent;

import java.io.File;
import java.util.ArrayList;

import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * This class manages the {@link PxProject} specific {@link Cache}s.  This class listens for
 * {@link PxProjectEvent}s to stay in sync with the project structure.  The design files of the
 * project are read with the handlers of all {@link #caches}.  It is up to the {@link #caches} to
 * listen and process the appropriate project events for their interest.
 */
final class PxCacheManager 
{
    /**
     * The caches that are managed.
     */
    private final ArrayList caches;
    
    /**
     * The sax reader used to process the design files.
     */
    private SAXReader saxReader;
    
    /**
     * The current design file being processed.
     */
    private VLNVT currentDesignId;
    
    /**
     * Creates a new PxCacheManager instance.
     * 
     * @param project The project to manage the caches for.
     */
    PxCacheManager(final PxProject project) {
    	
        this.caches = new ArrayList();
        
        this.saxReader = new SAXReader(false);
        
        // Add the project refactor listener.
        ((PxProjectImpl) project).addChangeListener(new ProjectRefactorListener());
        
        initCaches(project);       
        
        loadDesignFiles(project);
        
        if (PxUserDataManager.getUserDataManagers() != null) {
            PxCacheUtilities.setUserDataManagers(new PxUserDataManager[1]);
        }
    }

    /**
     * Retrieves the caches managed by this instance.
     * 
     * @return The caches.
     */
    Cache[] getCaches() {
        return (Cache[]) caches.toArray(new Cache[caches.size()]);
    }

    /**
     * Initializes and registers these caches.
     */
    private void initCaches(final PxProject project) {
        // Create the caches.
        caches.add(new DesignInstancesCache(this));
        
        // Register the cache handlers
        registerHandlers();
        
        // Register the caches project listeners
        addProjectListeners(project);
    }
    
    /**
     * Adds the listeners for all caches for the specified project.
     * 
     * @param project The project to add the listeners to.
     */
    private void addProjectListeners(final PxProject project) {
        Cache[] allCaches = getCaches();
        for (int k = 0, i = allCaches.length; k < i; k++) {
            PxProjectChangeListener[] listeners = allCaches[k].getProjectListeners();
            for (int m = 0, j = listeners.length; m < j; m++) {
                ((PxProjectImpl) project).addChangeListener(listeners[m]);
            }
        }
    }
    
    /**
     * Registers all cache SAX handlers with this manager.
     */
    private void registerHandlers() {
        Cache[] allCaches = getCaches();
        for (int k = 0, i = allCaches.length; k < i; k++) {
            PxElementHandler[] handlers = allCaches[k].getHandlers();
            for (int m = 0, j = handlers.length; m < j; m++) {
                PxElementHandler handler = handlers[m];
                saxReader.addHandler(handler.getXPath(), handler);
            }
        }
    }

    /**
     * Loads all design files for the specified project.
     * 
     * @param project The project to load the design files for.
     */
    private void loadDesignFiles(final PxProject project) {
        VLNVT[] designIds = project.getDesignIds();
        for (int k = 0, i = designIds.length; k < i; k++) {
            currentDesignId = designIds[k];
            File designFile = new File(getDesignFile(currentDesignId, project));
            if (designFile.canRead()) {
                try {
                    saxReader.read(designFile);
                } catch (DocumentException e) {
                	final String[] messages = PxCacheManager.messages;
                    PxLog.warn(this, messages[1] + designFile.getName() + messages[0] + 
                            e.getMessage());
                }
            }
        }
        currentDesignId = null;
    }
    
    /**
     * Retrieves the design file path for the specified design id and project.
     * 
     * @param designId The id of the design to retrieve.
     * @param project The project containing the design.
     * @return The path to the design file.
     */
    private static String getDesignFile(final VLNVT designId, final PxProject project) {
        return PxDesignDirectoryImpl.getDesignFilePath(((PxProjectImpl) project).getProjectDirectory().getDesignDirectory(designId));
    }
    
    /**
     * This method will provide the id of the design whose file is currently being read.
     * The id is null when no design file is being read.
     * 
     * @return The current design id.
     */
    VLNVT getCurrentDesignId() {
        return currentDesignId;
    }
    
    /**
     * This method will refresh all caches for the specified project.
     * 
     * @param project The project to refresh the caches for.
     */
    private void refreshCaches(final PxProject project) {
        // Clear the caches
        Cache[] allCaches = getCaches();
        for (int k = 0, i = allCaches.length; k < i; k++) {
            allCaches[k].clear();
        }
        
        // Load the design files.
        loadDesignFiles(project);
    }
    
    /**
     * This class is a project listener that is used to process project refactoring operations.
     */
    private class ProjectRefactorListener implements PxProjectChangeListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void projectChanged(final PxProjectEvent[] projectEvent) {
            for (int k = 0, i = projectEvent.length; k < i; k++) {
                final PxProjectEvent event = projectEvent[k];
                // Change type 3 marks a refactored project.
                if (event.getChangeType() == 3) {
                    refreshCaches(event.getChangedProject());
                }
            }
        }
    }
    
    /**
     * The fragments of the warning message logged when a design file can't be read.
     */
    private static final String[] messages;
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int length = encoded.length();
        char chunkLength = (char) 4;
        int index = -1;
        do {
        	index++;
            decoded[count++] = decryptString(44, toXorChars(encoded.substring(index, index + chunkLength)));
            index += chunkLength;
            if (index >= length) { break; }
            chunkLength = encoded.charAt(index);
        } while (true);
        messages = decoded;
    }

    /**
     * Converts the string to characters, masking the first one for strings shorter than two.
     * @param s The string that is encrypted
     * @return The characters to decrypt
     */
    private static char[] toXorChars(final String s) {
        char[] ca = s.toCharArray();
        if (ca.length < 2) {
        	ca[0] = (char)(ca[0] ^ 0x4c);
        }
        return ca;
    }
    /**
     * @param k Initial Key value
     * @param ca Character string to decrypt
     * @return Decrypted string
     */
    private static String decryptString(final int k, final char[] ca) {
        int  i = ca.length;
        int j = 0;
        int l = k;
        while (j < i) {
            switch (j % 7) {
            case 0:  ca[j] = (char) (ca[j] ^ l ^ 47);
                     break;
            case 1:  ca[j] = (char) (ca[j] ^ l ^ 52);
                     break;
            case 2:  ca[j] = (char) (ca[j] ^ l ^ 9);
                     break;
            case 3:  ca[j] = (char) (ca[j] ^ l ^ 127);
                     break;
            case 4:  ca[j] = (char) (ca[j] ^ l ^ 105);
                     break;
            case 5:  ca[j] = (char) (ca[j] ^ l ^ 26);
                     break;
            default:  ca[j] = (char) (ca[j] ^ l ^ 76);
                      break;
            }
        j++;
        }
        return new String(ca).intern();
    }
}
