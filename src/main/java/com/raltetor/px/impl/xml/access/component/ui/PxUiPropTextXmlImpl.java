/*
 * Wraps one namespaced XML element as a property-text UI element tied to a property id. The
 * constructor reads the id attribute once, and getPropId returns it as read. The lookup names come
 * from a two-entry table that the static initializer decodes when the class loads, so the table is
 * ready before any constructor runs.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiPropTextXml;

public class PxUiPropTextXmlImpl extends PxUiElementXmlImpl implements
    PxUiPropTextXml
{
    /**
     * Unparsed attribute text; null when the lookup returns null.
     */
    private String propId;
    private static final String[] strings5;

    public PxUiPropTextXmlImpl(XmlElementNS e)
    {
        super(e);
        // Set after super so the PropText kind replaces the inherited value.
        elementType = PxUiElementXml.ElementType.PropText;
        // Uses entries 1 and 0 in that order; both must be decoded before this line, which the
        // static initializer guarantees.
        propId = e.getAttribute(strings5[1], strings5[0]);
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiPropTextXml#getPropId()
     */
    @Override
    public String getPropId()
    {
        return propId;
    }
        // single-character chunks get an extra XOR before decoding
        private static char[] prepareChars(String string) {
            char[] source = string.toCharArray();
            if(source.length < 2 ) {  
                  source[0] ^= 109;
            }
            return source;
        }
         /**
          * Each character is XORed with key ^ c, with c picked by index mod 7. With key 106, index
          * 0 uses 106 ^ 99 = 9, and index 7 uses the same mask again.
          */
         private static String decodeString6(int numb, char[] source)
        {
            char[] Temp = source;
            int key = numb;
            for (int i = 0, strLength = Temp.length; i < strLength; i++)
            {
                if (i % 7 == 0)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 99 ));
                else if (i % 7 == 1)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 18 ));
                else if (i % 7 == 2)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 22 ));
                else if (i % 7 == 3)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 45 ));
                else if (i % 7 == 4) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 34 ));
                else if (i % 7 == 5) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 7 ));
                else
                    Temp[i] = (char) (Temp[i] ^ (key ^ 109 ));
            }
            // Interned, so repeated lookups with the same name reuse one string instance.
            return new String(Temp).intern();
        }
        // the encoded text is a series of chunks, each after the first preceded by its length
        static {
            // -1 because the position is incremented before each read.
            int _real_pos      = -1;
            int _chunk_len     = '.';
            int _output_arr_ks = 0;
            int _gcr_periods   = ""
                                 .length();
            String _inp_helper = "";
            // Sized to the two strings the constructor reads; the chunk count must match.
            String[] _out_string_array = new String[2];

            do {
                _real_pos += 1; 
                int _key = 106;
                String _chunk = _inp_helper.substring(_real_pos, _real_pos+_chunk_len);
                _out_string_array[_output_arr_ks++] = decodeString6(_key, prepareChars(_chunk));
                // Steps past the chunk. The character there, if any, sets the next chunk length
                // and is itself skipped by the next increment.
                _real_pos   = _real_pos + _chunk_len;
                if (_real_pos < _gcr_periods)
                    _chunk_len = _inp_helper.charAt(_real_pos);
            }
            while (_real_pos < _gcr_periods);
            
            strings5 = _out_string_array; 
        }
}
