package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxFileImpl;
import com.raltetor.PlatformExpressImpl.design.PxFileSetImpl;
import com.raltetor.PlatformExpressImpl.designData.xml.PxFileSetXml;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;

public class PxFileSetFactory
{
    /**
     * Creates a design file and associates it with the file set.
     * 
     * @param fileSet
     *            object to associate the file with
     * @param fileName
     *            name of file to add
     * @param fileType
     *            type of file
     * @return newly added file object
     */
    public static PxFile addFile(PxFileSet fileSet, String fileName, String fileType)
    {
        com.raltetor.PlatformExpressImpl.design.PxUserDataManager[] userDataManagers = PxDesignException.getUserDataManagers();
        PxFileImpl newFile = new PxFileImpl(fileName, fileType, fileSet.getOwner(), null, true, fileSet);
        fileSet.addFile(newFile);
        if (com.raltetor.PlatformExpressImpl.design.PxUserDataManager.getCipherKeys() != null)
            PxDesignException.setUserDataManagers(new com.raltetor.PlatformExpressImpl.design.PxUserDataManager[4]);
        return newFile;
    }

    /**
     * Creates a new file set object.
     * 
     * @param owner
     *            design component that will own the file set
     * @return newly created file set
     */    
	
    public static PxFileSet newFileSet(PxDesignObject owner)
    {
        com.raltetor.PlatformExpressImpl.design.PxUserDataManager[] userDataManagers = PxDesignException.getUserDataManagers();
        PxElement wrapper = PxDataWrapperFactoryImpl.getInternal().newWrapper(wrapperName);
        PxFileSetXml staticData = new PxFileSetXml(wrapper);
        PxFileSetImpl fileSet = new PxFileSetImpl(staticData, (PxComponent) owner);
        if (userDataManagers != null)
            com.raltetor.PlatformExpressImpl.design.PxUserDataManager.setCipherKeys(new int[2]);
        return fileSet;
    }

    private PxFileSetFactory(){}
    private static final String wrapperName;
    private static final String decodeString(int u, char[] c){
        int exitLength = c.length;
        for(int i=0; exitLength >i; i++) {
            int y;
            {
                switch(i % 7) {
                case 0: y = 8; break;
                case 1: y = 45; break;
                case 2: y = 77; break;
                case 3: y = 96; break;
                case 4: y = 25; break;
                case 5: y = 117; break;
                default: y = 78; break; }                                  
            }                                                                   
            c[i] = (char)(c[i] ^ (u ^ y));
        }
        return (new String(c)).intern();
    } 
    private static final char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) { c[0] = (char)(c[0] ^ 0x4e); }
        return c;
    }
    static {
        wrapperName = decodeString(12, toXorChars(""));
    }
}
