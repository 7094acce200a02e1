package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.project.PxDesignDirectoryImpl;
import com.raltetor.px.design.PropertyStructureException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * A central place for creating PxDesigns
 */
public class PxDesignFactoryImpl {
    
    public static PxDesign newDesign(PxProject containingProject,
            VLNVT designIdentifier) throws PxDesignException {
        
        PxDesignImpl.checkDesignName(containingProject, designIdentifier.getName());
        PxDesignImpl design = new PxDesignImpl(containingProject, designIdentifier);
        return design;
    }
    
    /**
     * Read a design file and its interfaces (and sub-design files &
     * interfaces, if present) from disk.
     * 
     * @param containingProject
     * @param designFileAnchor
     * @param moduleClassification
     * @param defaultConfig 
     * @return a design
     * @throws PxDesignException 
     */
    public static PxDesign readDesign(PxProject containingProject,
            String designFileAnchor, String[] moduleClassification, PxDesignConfigurationImpl defaultConfig)
            throws PxDesignException
    {
        String topDesignFilePath = null;
        try {
            topDesignFilePath = new File(designFileAnchor).getCanonicalPath();
        } catch (IOException e) {
            throw PxDesignException.newException(
                    decodedStrings[3] + designFileAnchor + decodedStrings[6] + e.getMessage(), e);
        }

        final String errorMessage = decodedStrings[2] + topDesignFilePath + decodedStrings[4];

        PxDesignImpl design = null;
        
        try {
            design = new PxDesignImpl(containingProject, topDesignFilePath);
            ((PxProjectImpl) containingProject).setDefaultConfig(defaultConfig, design);
            design.instantiateSubcomponents(design.getUnmarshalledDesign());
        } catch (PropertyStructureException ex) {
            PxLog.exception(null, ex);
            PxLog.error(null, errorMessage);
            throw PxDesignException.newException(ex.getMessage());
        } catch (SAXException ex) {
            PxLog.exception(null, ex);
            PxLog.error(null, errorMessage);
            throw PxDesignException.newException(errorMessage + "\n" + ex.getMessage(), ex);
        } catch (IOException ex) {
            PxLog.error(null, decodedStrings[7] + topDesignFilePath);
            PxLog.error(null, ex.getMessage());
            throw PxDesignException.newException(ex.getMessage(), ex);
        }

        // Record the modification stamp, one less if the design was modified internally
        long lastModifiedTime = design.getModificationStamp();
        if (design.wasInternallyModified()) {
            lastModifiedTime -= 1;
        }
        design.setUserData(decodedStrings[0], decodedStrings[1], new Long(lastModifiedTime));
       
        return design;
    }

    /**
     * Read a design from disk and attach it to the project directory of the given design.
     * @param masterDesign the design whose project directory is adopted
     * @param designRootPath the file path of the design to read
     * @return the design
     * @throws PxDesignException 
     */
    public static PxDesign loadDesign(PxDesign masterDesign, String designRootPath) 
        throws PxDesignException
    {
        PxDesignImpl design = (PxDesignImpl) readDesign(null, designRootPath, null, null);
        
        // If the directory has subdirectories, copy it into the master design's location
        
        File rootDir = new File(design.getObjectLocation());
        
        FileFilter ff = new FileFilter() {
            
            @Override
            public boolean accept(final File f) {
                return f.isDirectory();
            }
        };
        
        File[] files = rootDir.listFiles(ff);

        if (files.length > 0) {           
            String targetDirectoryPath = masterDesign.getObjectLocation();
            PxDesignDirectoryImpl sourceDirectory = (PxDesignDirectoryImpl) (design.getDesignDirectory());

            PxDesignDirectoryImpl.copyDirectory(design.getObjectLocation(), targetDirectoryPath);
        }

        design.adoptProjectDirectory((PxDesignImpl) masterDesign);           
        design.setUserData(decodedStrings[8], decodedStrings[5], new Long(design.getModificationStamp() - 1));

        return design;
    }
    
    private final static String[] decodedStrings;

    static {
        String[] strings = new String[9];
        int count = unpackStrings("", '2', 113, strings, 0);
        unpackStrings("", '\u0017', 7, strings, count);
        decodedStrings = strings;
    }
    
    // -----------------------------------------------------
    //     String Encryption support
    // -----------------------------------------------------

    // Splits a packed string into length-prefixed segments, decodes each into the
    // array starting at the given index and returns the next free index
    private static int unpackStrings(String packed, char firstLength, int key, String[] target, int index) {
        int segmentLength = firstLength;
        int position = 0;
        while (true) {
            target[index++] = decode(key, prepareChars(packed.substring(position, position + segmentLength)));
            position += segmentLength;
            if (position >= packed.length()) {
                return index;
            }
            segmentLength = packed.charAt(position);
            position++;
        }
    }

    // Single-character constants carry an extra mask on their only character
    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x26;
        }
        return chars;
    }

    // Reverses the XOR masking of an encoded string constant
    private static String decode(int key, char[] chars) {
        int[] masks = { 95, 56, 83, 15, 12, 76, 38 };
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
        }
        return new String(chars).intern();
    }
    
}
