/*
 * Wraps one namespaced XML element as an icon UI element. The constructor copies the element's
 * text value and splits one attribute into a set of config groups, and the two getters return them
 * later. Attribute names come from a string table built by the static initializer. The JVM runs
 * that initializer before the first constructor call, so the table is always filled when the
 * constructor indexes it.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiIconXml;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PxUiIconXmlImpl extends PxUiElementXmlImpl implements
    PxUiIconXml
{
    /**
     * Filled once in the constructor, never null: splitToSet returns an empty set when the
     * attribute is null.
     */
    private Set<String> configGroups;
    private String value;
    private static final String[] strings2;

    public PxUiIconXmlImpl(XmlElementNS XmlElementNS)
    {
        super(XmlElementNS);
        // Assigned after the superclass constructor runs, so the icon kind replaces whatever that
        // constructor left in the inherited field.
        elementType = PxUiElementXml.ElementType.Icon;
        value = XmlElementNS.getValue();
        // Table entries 2 and 0 are the two lookup arguments. The attribute may come back null,
        // which splitToSet turns into an empty set.
        configGroups = splitToSet(XmlElementNS.getAttribute(strings2[2], strings2[0]));
    }

    /**
     * Returns immutable sets for the null and one-part cases and a mutable HashSet otherwise.
     * Duplicates collapse, so parts a, b, a give a set of two.
     */
    private Set<String> splitToSet(String s)
    {
        if (s == null)
        {
            return Collections.emptySet();
        }
        // split treats its argument as a regular expression and drops trailing empty parts. Text
        // with no match, including the empty string, comes back as a single part.
        String[] parts = s.split(strings2[1]);
        if (parts.length == 1)
        {
            return Collections.singleton(parts[0]);
        }
        return new HashSet<>(Arrays.asList(parts));
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiIconXml#getValue()
     */
    @Override
    public String getValue()
    {
        return value;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiIconXml#getConfigGroups()
     */
    @Override
    public Set<String> getConfigGroups()
    {
        // Builds a read-only view on each call, so callers cannot change the stored set through
        // it.
        return Collections.unmodifiableSet(configGroups);
    }
        // single-character chunks get an extra XOR before decoding
        private static char[] prepareChars(String string) {
            // The array is changed in place and passed on to the decoder, which changes it again.
            // A chunk needs at least one character because index 0 is read whenever the length is
            // below 2.
            char[] source = string.toCharArray();
            if(source.length < 2 ) {  
                  source[0] ^= 53;
            }
            return source;
        }
         /**
          * XORs each character with the key combined with one of seven constants chosen by index
          * mod 7, so index 7 reuses the mask of index 0. With key 77, index 0 uses 77 ^ 98 = 47.
          * Applying the same masks a second time restores the input.
          */
         private static String decodeString3(int numb, char[] source)
        {
            char[] Temp = source;
            int key = numb;
            for (int i = 0, strLength = Temp.length; i < strLength; i++)
            {
                if (i % 7 == 0)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 98 ));
                else if (i % 7 == 1)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 42 ));
                else if (i % 7 == 2)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 62 ));
                else if (i % 7 == 3)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 48 ));
                else if (i % 7 == 4) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 75 ));
                else if (i % 7 == 5) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 59 ));
                else
                    Temp[i] = (char) (Temp[i] ^ (key ^ 53 ));
            }
            // Interned, so equal decoded strings share one instance.
            return new String(Temp).intern();
        }
        // the encoded text is a series of chunks, each after the first preceded by its length
        static {
            // Starts at -1 because each pass increments the position before reading. That puts the
            // first chunk at 0 and later steps over each length character.
            int _real_pos      = -1;
            // A char literal used through its numeric code as the length of the first chunk.
            int _chunk_len     = '.';
            int _output_arr_ks = 0;
            int _gcr_periods   = ""
                                 .length();
            String _inp_helper = "";
            String[] _out_string_array = new String[3];

            do {
                _real_pos += 1; 
                int _key = 77;
                String _chunk = _inp_helper.substring(_real_pos, _real_pos+_chunk_len);
                _out_string_array[_output_arr_ks++] = decodeString3(_key, prepareChars(_chunk));
                // Moves past the chunk. If text remains, the character there becomes the next
                // chunk's length, and the next pass's increment skips it.
                _real_pos   = _real_pos + _chunk_len;
                if (_real_pos < _gcr_periods)
                    _chunk_len = _inp_helper.charAt(_real_pos);
            }
            while (_real_pos < _gcr_periods);
            
            // The only write to the final table; every constructor reads it afterwards.
            strings2 = _out_string_array; 
        }
}
