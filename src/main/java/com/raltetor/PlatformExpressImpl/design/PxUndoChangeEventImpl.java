package com.raltetor.PlatformExpressImpl.design;

/**
 * Describes the undo/redo status.
 */
public class PxUndoChangeEventImpl implements PxUndoChangeEvent {
    
    /** 
     * Constructor for PxUndoChangeEventImpl 
     * @param undoMgr the undo manager
     * @param undoPresentation what to display for the undo string
     * @param redoPresentation what to display for the redo string
     */
    public PxUndoChangeEventImpl( PxUndoManagerImpl undoMgr, 
                                  String undoPresentation, 
                                  String redoPresentation )
    {
        super();
        undoManager = undoMgr;
        this.undoPresentation = undoPresentation;
        this.redoPresentation = redoPresentation;
    }

    /** return whether this undo can be undone */
    public boolean canUndo() { 
        return undoPresentation != null;
    }
    
    /** return whether this undo can be redone */
    public boolean canRedo() {
        return redoPresentation != null;
    }
    
    /** return the string to be displayed for the undo */
    public String getUndoPresentation() { 
        return undoPresentation == null ? presentationLabels[1] : undoPresentation;
    }
    
    /** return the string to be displayed for the redo */
    public String getRedoPresentation() { 
        return redoPresentation == null ? presentationLabels[0] : redoPresentation;
    }

    public PxUndoManager getUndoManager() {
        return undoManager;
    }
    
    private static char[] toCharsAdjusted (String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 9;
        }
        return chars;
    }

    private static String xorChars (int index, char[] carray) {
        for (int i = 0, n = carray.length, mod = 7, key = index; i < n; i++) {
            switch (i % mod) {
                case 0 :
                    key = index ^ 29;
                    break;
                case 1 :
                    key = index ^ 3;
                    break;
                case 2 :
                    key = index ^ 101;
                    break;
                case 3 :
                    key = index ^ 63;
                    break;
                case 4 :
                    key = index ^ 93;
                    break;
                case 5 :
                    key = index ^ 95;
                    break;
                case 6 :
                    key = index ^ 9;
                    break;
            }
            carray[i] = (char)(carray[i] ^ key);
        }
        return new String(carray).intern();
    }

    private static final String[] presentationLabels;

    // Decode the packed labels; each part after the first is prefixed by its length
    static {
        String packed = "";
        String[] labels = new String[2];
        int count = 0;
        int partLength = '\u0004';
        for (int pos = 0; ; pos++) {
            labels[count++] = xorChars (4, toCharsAdjusted (packed.substring (pos, pos + partLength)));
            if ((pos += partLength) >= packed.length()) {
                break;
            }
            partLength = packed.charAt (pos);
        }
        presentationLabels = labels;
    }


    private String undoPresentation;
    private String redoPresentation;
    
    // The undo manager we're associated with
    private PxUndoManagerImpl undoManager;
}
