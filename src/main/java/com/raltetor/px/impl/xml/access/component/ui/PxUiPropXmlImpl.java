/*
 * Wraps one namespaced XML element as a property UI element that names a property id. The
 * constructor reads one attribute, and getPropId returns it unchanged. The attribute names come
 * from a two-entry table decoded once by the static initializer, which completes before the first
 * instance is built.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiPropXml;

public class PxUiPropXmlImpl extends PxUiElementXmlImpl
    implements
    PxUiPropXml
{
    /**
     * Raw attribute text; null when getAttribute returns null.
     */
    private String propId;
    private static final String[] strings6;

    public PxUiPropXmlImpl(XmlElementNS XmlElementNS)
    {
        super(XmlElementNS);
        // Set after super so the Prop kind overrides the inherited field.
        elementType = PxUiElementXml.ElementType.Prop;
        // Entries 0 and 1 are passed in that order, unlike the sibling classes, which pass 1 then
        // 0.
        propId = XmlElementNS.getAttribute(strings6[0], strings6[1]);
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiPropXml#getPropId()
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
                  source[0] ^= 68;
            }
            return source;
        }
         /**
          * XOR with key ^ c per character, c chosen by index mod 7. With key 74, index 0 uses 74 ^
          * 111 = 37, and every seventh character repeats that mask.
          */
         private static String decodeString7(int numb, char[] source)
        {
            char[] Temp = source;
            int key = numb;
            for (int i = 0, strLength = Temp.length; i < strLength; i++)
            {
                if (i % 7 == 0)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 111 ));
                else if (i % 7 == 1)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 46 ));
                else if (i % 7 == 2)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 123 ));
                else if (i % 7 == 3)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 39 ));
                else if (i % 7 == 4) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 82 ));
                else if (i % 7 == 5) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 53 ));
                else
                    Temp[i] = (char) (Temp[i] ^ (key ^ 68 ));
            }
            return new String(Temp).intern();
        }
        // the encoded text is a series of chunks, each after the first preceded by its length
        static {
            int _real_pos      = -1;
            // The first chunk's length is a plain int. Later lengths are read from the text
            // itself.
            int _chunk_len     = 6;
            int _output_arr_ks = 0;
            int _gcr_periods   = ""
                                 .length();
            String _inp_helper = "";
            // Two slots, matching the two strings the constructor uses.
            String[] _out_string_array = new String[2];

            do {
                _real_pos += 1; 
                int _key = 74;
                String _chunk = _inp_helper.substring(_real_pos, _real_pos+_chunk_len);
                _out_string_array[_output_arr_ks++] = decodeString7(_key, prepareChars(_chunk));
                // Skips past the chunk. If text remains, that character is read as the next length
                // and passed over by the next increment.
                _real_pos   = _real_pos + _chunk_len;
                if (_real_pos < _gcr_periods)
                    _chunk_len = _inp_helper.charAt(_real_pos);
            }
            while (_real_pos < _gcr_periods);
            
            // Single assignment of the final table, done before any constructor can read it.
            strings6 = _out_string_array; 
        }
}
