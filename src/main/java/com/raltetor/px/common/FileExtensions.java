/*
 * Holds five string constants that the static initializer computes at class load. It slices chunks
 * from a source string, runs each through an XOR transform and collects the results in reading
 * order. It then assigns the results to the constants.
 */
package com.raltetor.px.common;

public class FileExtensions {

    public static final String XML;

    public static final String PROJECT;

    public static final String DESIGN;

    public static final String DESIGN_BACKUP;

    public static final String CVE;

    /**
     * A one-char array has that char XOR-ed with a fixed value before the key pass; longer arrays
     * pass through unchanged.
     */
    private static char[] prepareChars(String string)
    {
        char[] chars = string.toCharArray();
        if(chars.length < 2)
            chars[0] ^= 66;
        return chars;
    }

    /**
     * Each char is XOR-ed with key XOR a mask picked by its index modulo 7, so the masks repeat
     * every seven chars. Running the same key twice restores the input. The result is interned.
     */
    private static String xorWithKey(int key, char[] chars)
    {
        int length = chars.length;
        for(int i = 0; i < length; i++)
        {
            int mask;
            switch(i % 7)
            {
            case 0:
                mask = 4;
                break;

            case 1:
                mask = 27;
                break;

            case 2:
                mask = 108;
                break;

            case 3:
                mask = 68;
                break;

            case 4:
                mask = 48;
                break;

            case 5:
                mask = 124;
                break;

            default:
                mask = 66;
                break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }

        return (new String(chars)).intern();
    }

    // decodes the constant values when the class is loaded
    static 
    {
        String[] values = new String[5];
        int count = 0;
        String encoded = "";
        int length = "".length();
        // After the first chunk, each chunk's length is read as a char value from the source
        // string itself.
        char chunkLength = '\004';
        int offset = -1;
        outer:
        while(true)
        {
            int key = 9;
            offset++;
            // offset is incremented before slicing, so it steps over the length char that preceded
            // this chunk; for the first chunk it goes from -1 to 0.
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while(true)
            {
                String value = xorWithKey(key, prepareChars(chunk));
                switch(stage)
                {
                // Second pass: chunks from the second source are decoded with key 87 and appended
                // after the first pass's values. Breaking the switch loops again with key 87.
                case 0:
                    values[count++] = value;
                    if((offset += chunkLength) < length)
                    {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    // Assignment happens only after both passes are exhausted, so each final field
                    // is set exactly once. Index 1 goes to CVE and index 4 to PROJECT.
                    XML = values[0];
                    PROJECT = values[4];
                    DESIGN = values[2];
                    DESIGN_BACKUP = values[3];
                    CVE = values[1];
                    break outer;

                // First pass: every chunk is decoded with key 9, and continue outer restarts with
                // key 9. When the source runs out, the state switches to a second source string
                // and falls through to key 87.
                default:
                    values[count++] = value;
                    if((offset += chunkLength) < length)
                    {
                        chunkLength = encoded.charAt(offset);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    chunkLength = '\004';
                    offset = -1;
                    break;
                }
                key = 87;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }
}
