/*
 * Reads library XML objects from disk and finds their relative paths under a root directory.
 * readLibraryObject checks that the file under the given directory is readable and parses it
 * through PxDataWrapperFactoryImpl. Parse and I/O failures become PxIndexerException, with
 * messages built from the decoded libraryStrings. The nested scanners walk fixed folder layouts
 * below a root and return paths that start with decoded labels. All labels and message fragments
 * are decoded once, in static initializers, by per-class XOR routines, and every scanner loop
 * reads the shared init flags in IndexInformationMap.
 */
package com.raltetor.PlatformExpressImpl.locator;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.locator.PxIndexerException;
import com.raltetor.PlatformExpressII.locator.PxLibraryHandler;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.ExtensionFilter;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.SAXException;

//
// PxDefaultLibraryHandler implements the PxLibraryHandler interface
// to provide a basic means of reading library objects from the
// file system.
//
class PxDefaultLibraryHandler implements PxLibraryHandler
{
    //--------------------------------------------------------------------
    public PxElement readLibraryObject(String dirName, String filePath)
        throws PxIndexerException
    {
      // Uses option mask 2 as the default. The mask is passed unchanged to
      // PxDataWrapperFactoryImpl.getElement, which decides what it means.
      return readLibraryObject(dirName, filePath, 2);
    }
    //--------------------------------------------------------------------
    public PxElement readLibraryObject(String dirName, String filePath, int optMask)
        throws PxIndexerException
    {
        PxElement element = null;

        // filePath is resolved against dirName, so it may contain separators, as the paths the
        // scanners build do.
        File file = new File(dirName, filePath);
        // canRead is false both for a missing file and for one without read permission. Either
        // case fails here before parsing is tried, with the absolute path appended to message
        // fragment 2.
        if (! file.canRead())
        {
            throw new PxIndexerException(libraryStrings[2]
                                         + file.getAbsolutePath() + "");
        }

        try
        {
            // The absolute path is passed, so the result does not depend on the working directory.
            // The third argument is null in this call.
            element = PxDataWrapperFactoryImpl.getElement(file.getAbsolutePath(), optMask, null);
        }
        catch (SAXException e)
        {
            // Only the text of the SAX error is kept. The message is fragment 9, then the path,
            // then fragment 11, then the parser's message.
            throw new PxIndexerException(libraryStrings[9]
                                         + file.getAbsolutePath()
                                         + libraryStrings[11] + e.getMessage());
        }
        catch (IOException e)
        {
            // I/O failures use fragments 1 and 6 instead, so the two kinds of failure are built
            // from separate text.
            throw new PxIndexerException(libraryStrings[1]
                                         + file.getAbsolutePath()
                                         + libraryStrings[6] + e.getMessage());
        }

        return element;
    }

    //--------------------------------------------------------------------
    private static class SameNameXmlFileFilter implements FilenameFilter
    {
        /**
         * Extension an accepted name must have. It is compared exactly, and case-sensitively,
         * against the text after the last dot, and it is decoded once when the class is
         * initialized.
         */
        private static final String xmlExtension;

        //--------------------------------------------------------------------
        static
        {
           String encodedKey = "";
xmlExtension = decodeString(72, decodeChars(encodedKey));        }

        //--------------------------------------------------------------------
        private String baseName = null;

        //--------------------------------------------------------------------
        public SameNameXmlFileFilter(String baseName)
        {
            // A null or blank baseName makes accept fall back to the name of the directory being
            // listed.
            this.baseName = baseName;
        }

        //--------------------------------------------------------------------
        @Override
        public boolean accept(File dir, String fileName)
        {
            // Splitting at the last dot means only the final extension counts: a.b.c has base a.b
            // and extension c. A name ending in a dot has an empty extension.
            int index = fileName.lastIndexOf('.');
            // Names with no dot have no extension and are rejected at once.
            if (index < 0) return false;

            String xmlFileBaseName = fileName.substring(0, index);
            String ext = fileName.substring(index + 1, fileName.length());

            // dir is the directory passed to File.list, so with no base name each directory
            // matches only files named after itself.
            String compareName = dir.getName();
            if (StringUtility.isValidNonWhiteString(baseName))
            {
                compareName = baseName;
            }

            // Both parts must match exactly. With base name case1, case1.x is accepted only if x
            // equals the decoded extension, while Case1.x and case1.y.x are rejected.
            if (xmlExtension.equals(ext) && compareName.equals(xmlFileBaseName))
            {
                return true;
            }

            return false;
        }

        
        /**
         * Each char is XORed with key ^ code, where code cycles through seven constants by
         * position, so index 0 and index 7 share a mask. With key 72, the mask at index 0 is 72 ^
         * 0x2f = 0x67. The array is changed in place and the result is interned.
         */
        private static String decodeString(int key, char[] data)
        {
            int dataLength = data.length;
            int dataIndex = 0;
            while (dataLength > dataIndex)
            {
                int codeNum = dataIndex % 7;
                int code;

switch (codeNum)
{
    case 6: code = 0x5f; break;
    case 5: code = 0x56; break;
    case 4: code = 0x40; break;
    case 3: code = 0x33; break;
    case 2: code = 0x01; break;
    case 1: code = 0x2a; break;
    default: code = 0x2f; break;
}
data[dataIndex] = (char)(data[dataIndex] ^ (key ^ code));
                dataIndex++;
            }
            
            return (new String(data)).intern();
        }
        
        /**
         * Inputs shorter than two chars have their first char XORed with 0x5f before the
         * positional mask. Longer inputs come back as an unchanged fresh copy of their chars.
         */
        private static char[] decodeChars(String encodedKey)
        {
            char[] keyArray = encodedKey.toCharArray();
            if (keyArray.length < 2)
            {
keyArray[0] = (char)(keyArray[0] ^ 0x5f);            }
            return keyArray;
        }
    }

    //--------------------------------------------------------------------
    private static class DirScanner
    {
        /**
         * Name of the folder scanned below the root's label-2 directory. It is also inserted into
         * each qualified path.
         */
        private String folderName;
        
        /**
         * Three decoded labels: index 0 is the extension filter, 1 the prefix of returned paths,
         * and 2 the directory under the scan root.
         */
        private static final String[] pathLabels;
        //--------------------------------------------------------------------
        static
        {
           String encodedKey = "";
pathLabels = decodeStrings(encodedKey, 40);        }

        DirScanner(String fName)
        {
            folderName = fName;
        }

        
        /**
         * Same scheme as the other decoders, using this class's seven constants. With key 40, the
         * mask at index 0 is 40 ^ 0x22 = 0x0a.
         */
        private static String decodeString(int key, char[] data)
        {
            int dataLength = data.length;
            int dataIndex = 0;
            while (dataLength > dataIndex)
            {
                int codeNum = dataIndex % 7;
                int code;

switch (codeNum)
{
    case 6: code = 0x55; break;
    case 5: code = 0x5b; break;
    case 4: code = 0x58; break;
    case 3: code = 0x67; break;
    case 2: code = 0x07; break;
    case 1: code = 0x28; break;
    default: code = 0x22; break;
}
data[dataIndex] = (char)(data[dataIndex] ^ (key ^ code));
                dataIndex++;
            }
            
            return (new String(data)).intern();
        }
        
        /**
         * encodedKey holds a first chunk of charIncrement chars, then, for each later chunk, one
         * char whose numeric value is that chunk's length followed by the chunk. Trace: index
         * becomes 0, chunk [0,3) is read and index moves to 3. If chars remain, charAt(3) gives
         * the next length n and the next chunk is [4, 4+n). At most three strings fit the result.
         */
        private static String[] decodeStrings(String encodedKey, int key)
        {
          String[] strings = new String[3];
          int count = 0;
          char[] keyArray = encodedKey.toCharArray();
          int keyLength = keyArray.length;
          int index = -1;
          int charIncrement = 3;

          // each further chunk is prefixed by its length
          while (true) {
                index++;
                // substring throws if a length prefix points past the end of encodedKey.
                String encodedString = encodedKey.substring(index, index + charIncrement);
                String decodedString = decodeString(key, decodeChars(encodedString));
                strings[count++] = decodedString;
                index = index + charIncrement;
                if (index >= keyLength) break;
                // The prefix is read as a char code, so a length of 16 is stored as the char with
                // code 16.
                charIncrement = encodedKey.charAt(index);
          }

          return strings;
        }
        
        private static char[] decodeChars(String encodedKey)
        {
            char[] keyArray = encodedKey.toCharArray();
            if (keyArray.length < 2)
            {
keyArray[0] = (char)(keyArray[0] ^ 0x55);            }
            return keyArray;
        }

        //--------------------------------------------------------------------
        String[] findFiles(String dirName)
        {
        // The expected layout is dirName/label2/folderName. If either level is not a directory, an
        // empty array is returned rather than null.
        File parentDir = new File(dirName, pathLabels[2]);
            int[] initFlags = IndexInformationMap.getInitFlags();

            if (parentDir.isDirectory())
            {
        File folder = new File(parentDir, folderName);

                if (folder.isDirectory())
                {
        // Only names passing ExtensionFilter with label 0 are listed. File.list gives bare names,
        // which qualify turns into relative paths.
        String[] rval = folder.list(new ExtensionFilter(pathLabels[0]));
                    String[] libFiles = new String[rval.length];
                    // without init flags the first entry is taken before the bounds check
                    for (int i = 0; (initFlags == null && i == 0) || i < rval.length; i++)
                    {
                        // Results keep the order File.list returns, which is unspecified.
                        libFiles[i] = qualify(rval[i]);
                    }
                    return libFiles;
                }
            }

            return new String[0];
        }

        //--------------------------------------------------------------------
        private String qualify(String xmlFileName)
        {
        // Example: with folderName f and file n.x, the result is label 1, a separator, f, a
        // separator, then n.x.
        return pathLabels[1]
                + File.separator + folderName + File.separator
                + xmlFileName;
        }
    }

    //--------------------------------------------------------------------

    private static class ShallowScanner extends DirScanner
    {
        //--------------------------------------------------------------------
        private static final String[] pathLabels;
        
        /**
         * Four labels are decoded in two passes. The first uses key 76 and a 16-char first chunk;
         * the second appends at the returned count with key 16. Indexes 0 and 1 name the scanned
         * directories, and 2 and 3 start the returned paths.
         */
        static
        {
           String[] strings = new String[4];
           int count = decodeShallowStrings(strings, 0, "", 16, 76);
           decodeShallowStrings(strings, count, "", 16, 16);
pathLabels = strings;        }

        ShallowScanner(String profile_dirName)
        {
            super(profile_dirName);
        }
        
        /**
         * Mask at index 0 for key 76 is 76 ^ 0x7b = 0x37.
         */
        private static String decodeShallowString(int key, char[] data)
        {
            int dataLength = data.length;
            int dataIndex = 0;
            while (dataLength > dataIndex)
            {
                int codeNum = dataIndex % 7;
                int code;

switch (codeNum)
{
    case 6: code = 0x65; break;
    case 5: code = 0x3c; break;
    case 4: code = 0x3f; break;
    case 3: code = 0x4b; break;
    case 2: code = 0x72; break;
    case 1: code = 0x66; break;
    default: code = 0x7b; break;
}
data[dataIndex] = (char)(data[dataIndex] ^ (key ^ code));
                dataIndex++;
            }
            
            return (new String(data)).intern();
        }
        
        /**
         * Same length-prefixed layout as DirScanner.decodeStrings, but the caller picks the first
         * chunk length and the start slot. It returns the next free slot, so a second call can
         * append.
         */
        private static int decodeShallowStrings(String[] strings, int count, String encodedKey, int charIncrement, int key)
        {
          char[] keyArray = encodedKey.toCharArray();
          int keyLength = keyArray.length;
          int index = -1;

          // each further chunk is prefixed by its length
          while (true) {
                index++;
                String encodedString = encodedKey.substring(index, index + charIncrement);
                String decodedString = decodeShallowString(key, decodeShallowChars(encodedString));
                strings[count++] = decodedString;
                index = index + charIncrement;
                if (index >= keyLength) break;
                charIncrement = encodedKey.charAt(index);
          }

          return count;
        }
        
        /**
         * Inputs shorter than two chars have their first char XORed with 0x65. Others are copied
         * unchanged.
         */
        private static char[] decodeShallowChars(String encodedKey)
        {
            char[] keyArray = encodedKey.toCharArray();
            if (keyArray.length < 2)
            {
keyArray[0] = (char)(keyArray[0] ^ 0x65);            }
            return keyArray;
        }
    
        //--------------------------------------------------------------------
        @Override
        String[] findFiles(String dirName)
        {
        ArrayList rval = new ArrayList();

            int[] initFlags = IndexInformationMap.getInitFlags();
        // Walks dirName/label0/label1 and treats each subdirectory there as one profile.
        java.io.File parentDir = new java.io.File(dirName, pathLabels[0]);

            if (parentDir.isDirectory())
            {
        File subDir = new File(parentDir, pathLabels[1]);

                if (subDir.isDirectory())
                {
        File[] files = subDir.listFiles();        

                    // without init flags the first entry is taken before the bounds check
                    for (int ii=0; (initFlags == null && ii == 0) || ii < files.length; ii++)
                    {
                        if (files[ii].isDirectory())
                        {
        File profDir = files[ii];

                            // sameNameFilter has no base name, so this lists files whose base name
                            // equals profDir's own name and whose extension is the decoded one.
                            String[] libFiles = profDir.list(sameNameFilter);
        if (libFiles.length == 1)                        // find array of names that match sameNameFilter, has to be 1
                            {
        String currdir = profDir.getName();
                                String fn = libFiles[0];

                                // A profile with zero or several matching files is skipped, so the
                                // result can be shorter than the number of subdirectories.
                                rval.add(buildPath(currdir, fn));
                            }
                        }
                    }
                }
            }
    String[] ret_string_array = (String[])rval.toArray(new String[rval.size()]);  // toArray collapses the array list to regular array as rval is declared of ArrayList type

            // When cipher keys exist, a fresh two-element array is passed to
            // IndexInformationMap.setInitFlags, the map whose getInitFlags every scanner reads
            // before looping. This runs after the scan, and the flags were already copied to a
            // local, so it does not change the current call.
            if (PxUserDataManager.getCipherKeys() != null)
                IndexInformationMap.setInitFlags(new int[2]);

            return ret_string_array;

        }
        
        private static String buildPath( String currdir, String fn)
        {
            // Example: profile p with file p.x gives label2/label3/p/p.x, using the platform
            // separator.
            return pathLabels[2]
                + File.separator + pathLabels[3]
                + File.separator + currdir
                + File.separator + fn;
        }
    }
    //--------------------------------------------------------------------

    private static class DeepScanner extends DirScanner
    {
        //--------------------------------------------------------------------
        private static final String[] pathLabels;
        
        /**
         * Two passes fill four labels. The first uses key 53 and a nine-char first chunk, the
         * second key 4. Indexes 3 and 1 locate the case directories, and 2 and 0 start the
         * returned paths.
         */
        static
        {
           String[] strings = new String[4];
           int count = decodeDeepStrings(strings, 0, "", 9, 53);
           decodeDeepStrings(strings, count, "", 16, 4);
pathLabels = strings;        }
        
        DeepScanner(String folderName)
        {
            super(folderName);
        }

        
        /**
         * Mask at index 0 for key 53 is 53 ^ 0x45 = 0x70.
         */
        private static String decodeDeepString(int key, char[] data)
        {
            int dataLength = data.length;
            int dataIndex = 0;
            while (dataLength > dataIndex)
            {
                int codeNum = dataIndex % 7;
                int code;

switch (codeNum)
{
    case 6: code = 0x11; break;
    case 5: code = 0x41; break;
    case 4: code = 0x0d; break;
    case 3: code = 0x1f; break;
    case 2: code = 0x45; break;
    case 1: code = 0x1b; break;
    default: code = 0x45; break;
}
data[dataIndex] = (char)(data[dataIndex] ^ (key ^ code));
                dataIndex++;
            }
            
            return (new String(data)).intern();
        }
        
        /**
         * Appends decoded chunks starting at slot count and returns the next free slot, using the
         * same length-prefixed layout as the other decoders.
         */
        private static int decodeDeepStrings(String[] strings, int count, String encodedKey, int charIncrement, int key)
        {
          char[] keyArray = encodedKey.toCharArray();
          int keyLength = keyArray.length;
          int index = -1;

          // each further chunk is prefixed by its length
          while (true) {
                index++;
                String encodedString = encodedKey.substring(index, index + charIncrement);
                String decodedString = decodeDeepString(key, decodeDeepChars(encodedString));
                strings[count++] = decodedString;
                index = index + charIncrement;
                if (index >= keyLength) break;
                charIncrement = encodedKey.charAt(index);
          }

          return count;
        }
        
        /**
         * Inputs shorter than two chars have their first char XORed with 0x11. Others are copied
         * unchanged.
         */
        private static char[] decodeDeepChars(String encodedKey)
        {
            char[] keyArray = encodedKey.toCharArray();
            if (keyArray.length < 2)
            {
keyArray[0] = (char)(keyArray[0] ^ 0x11);            }
            return keyArray;
        
        }

        //--------------------------------------------------------------------
        @Override
        String[] findFiles(String dirName)
        {
        ArrayList rval = new ArrayList();

            int[] initFlags = IndexInformationMap.getInitFlags();
        // Walks dirName/label3/label1/case/entry/file, one level deeper than ShallowScanner.
        java.io.File parentDir = new java.io.File(dirName, pathLabels[3]);

            if (parentDir.isDirectory())
            {
        File subDir = new File(parentDir, pathLabels[1]);

                if (subDir.isDirectory())
                {
        File[] files = subDir.listFiles();        

                    // without init flags the first entry is taken before the bounds check
                    for (int ii=0; (initFlags == null && ii == 0) || ii < files.length; ii++)
                    {
                        if (files[ii].isDirectory())
                        {
        File caseDir = files[ii];

                                // Every entry of a case directory is visited, plain files
                                // included. For those, list returns null, which the check below
                                // skips.
                                File[] files2 = caseDir.listFiles();
                                for (int jj=0; (initFlags == null && jj == 0) || jj < files2.length; jj++)
                                {
        File subFile = files2[jj];

                                    // files in the entry named like the case directory
                                    String[] libFiles = subFile.list(new SameNameXmlFileFilter(caseDir.getName()));
                                    // The filter compares against the case directory's name, not
                                    // the entry's. So case c1 with entry v2 accepts only a file in
                                    // v2 named c1 with the decoded extension, and exactly one such
                                    // file is required.
                                    if (libFiles != null && libFiles.length == 1)
                                    {
                                        String fileName = subFile.getName();

                                        rval.add(buildPath(caseDir.getName(), fileName, 
                                                    libFiles[0]));
                                    }
                                }
                        }
                    }
                }
            }
    String[] ret_val_array = (String[])rval.toArray(new String[rval.size()]);

            return ret_val_array;
        }
        private static String buildPath(String caseName, String fileName, String libFileName)
        {
            // Example: case c1, entry v2 and file c1.x give label2/label0/c1/v2/c1.x.
            return pathLabels[2]+ File.separator + pathLabels[0]
                + File.separator + caseName
                + File.separator + fileName
                + File.separator + libFileName;
        }

    }
    //--------------------------------------------------------------------
    private static final String libDirName;
    private static final String subdirName;    
    private static final String dataSubdir;
    private static final String resourceSubdir;
    private static final String indexSubdir;
    private static final String profileSubdir;
    private static final String fallbackName;
    private static final String metaSubdir;
    /**
     * Shared filter with no base name. ShallowScanner uses it so each profile directory matches
     * files named after itself.
     */
    private static final FilenameFilter sameNameFilter;

    /**
     * Thirteen decoded strings. The name fields take slots 0, 3, 4, 5, 7, 8, 10 and 12, and slots
     * 1, 2, 6, 9 and 11 are message fragments for readLibraryObject.
     */
    private static final String[] libraryStrings;

    /**
     * Reads length-prefixed chunks from encodedKey into strings, starting at slot count. The first
     * chunk has charIncrement chars, and each later one is preceded by a char whose code is its
     * length. Returns the next free slot.
     */
    private static int decodeStrings(String[] strings, int count, String encodedKey, int charIncrement, int key) {
        char[] keyArray = encodedKey.toCharArray();
        int keyLength = keyArray.length;
        int index = -1;

        // each further chunk is prefixed by its length
        while (true) {
            index++;
            String encodedString = encodedKey.substring(index, index + charIncrement);
            String decodedString = decodeString(key, decodeChars(encodedString));
            strings[count++] = decodedString;
            index = index + charIncrement;
            if (index >= keyLength) break;
            charIncrement = encodedKey.charAt(index);
        }

        return count;
    }

    /**
     * Mask at index 0 is key ^ 0x04, so key 42 gives 0x2e and key 109 gives 0x69.
     */
    private static String decodeString(int key, char[] data)
    {
        int dataLength = data.length;
        int dataIndex = 0;
        while (dataLength > dataIndex)
        {
            int codeNum = dataIndex % 7;
            int code;

switch (codeNum)
{
    case 6: code = 0x32; break;
    case 5: code = 0x17; break;
    case 4: code = 0x56; break;
    case 3: code = 0x2b; break;
    case 2: code = 0x70; break;
    case 1: code = 0x5d; break;
    default: code = 0x04; break;
}
data[dataIndex] = (char)(data[dataIndex] ^ (key ^ code));
            dataIndex++;
        }
        
        return (new String(data)).intern();
    }
    
    /**
     * Inputs shorter than two chars have their first char XORed with 0x32 before the positional
     * mask.
     */
    private static char[] decodeChars(String encodedKey)
    {
        char[] keyArray = encodedKey.toCharArray();
        if (keyArray.length < 2)
        {
keyArray[0] = (char)(keyArray[0] ^ 0x32);        }
        return keyArray;
    }
    
    /**
     * The first pass uses key 42 and a 16-char first chunk. The second appends at the returned
     * count with key 109 and a 4-char first chunk. Together they must fill no more than the 13
     * slots allocated.
     */
    static
    {
        String[] strings = new String[13];
        int count = decodeStrings(strings, 0, "", 16, 42);
        decodeStrings(strings, count, "", 4, 109);
libraryStrings = strings;
        // The named fields are plain aliases of slots in libraryStrings, so changing the encoded
        // data changes which text each field holds.
        dataSubdir = libraryStrings[4];
        indexSubdir = libraryStrings[8];
        profileSubdir = libraryStrings[3];
        subdirName = libraryStrings[10];        
        metaSubdir = libraryStrings[5];
        resourceSubdir = libraryStrings[7];
        libDirName = libraryStrings[0];

        fallbackName = libraryStrings[12];

        // Built last, with a null base name, so accept compares each file against the name of the
        // directory being listed.
        sameNameFilter = new SameNameXmlFileFilter(null);
    }

    //--------------------------------------------------------------------
}
