/*
 * Wraps one namespaced XML element as a property-choices UI element. The constructor reads two
 * attributes, a start and an end, and keeps them as raw strings for the getters. The attribute
 * names come from a four-entry string table. The static initializer fills that table from two
 * encoded blocks before any instance is built.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiPropChoicesXml;

public class PxUiPropChoicesXmlImpl extends PxUiElementXmlImpl implements
    PxUiPropChoicesXml
{
    /**
     * Raw attribute text, not parsed; any number or format checks are left to the callers of
     * getStart.
     */
    private String start;
    private String end;
    private static final String[] strings3;

    public PxUiPropChoicesXmlImpl(XmlElementNS XmlElementNS)
    {
        super(XmlElementNS);
        // Assigned after super so the kind set here wins over the inherited field's earlier value.
        elementType = PxUiElementXml.ElementType.PropChoices;
        // Each lookup takes a pair of table entries, 3 and 2 for start and 0 and 1 for end. The
        // pairs are indexed in different orders, so any reordering of the table must keep both
        // pairs in step.
        start = XmlElementNS.getAttribute(strings3[3], strings3[2]);
        end = XmlElementNS.getAttribute(strings3[0], strings3[1]);
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiPropChoicesXml#getStart()
     */
    @Override
    public String getStart()
    {
        return start;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiPropChoicesXml#getEnd()
     */
    @Override
    public String getEnd()
    {
        return end;
    }
        // single-character chunks get an extra XOR before decoding
        private static char[] prepareChars(String string) {
            char[] source = string.toCharArray();
            if(source.length < 2 ) {  
                  source[0] ^= 11;
            }
            return source;
        }
         /**
          * Each character is XORed with key ^ c, where c is picked by index mod 7. With key 89,
          * index 0 uses 89 ^ 111 = 54, and with the second block's key 39 it uses 39 ^ 111 = 72.
          * The same key must be used here as was used to encode.
          */
         private static String decodeString4(int numb, char[] source)
        {
            char[] Temp = source;
            int key = numb;
            for (int i = 0, strLength = Temp.length; i < strLength; i++)
            {
                if (i % 7 == 0)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 111 ));
                else if (i % 7 == 1)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 71 ));
                else if (i % 7 == 2)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 39 ));
                else if (i % 7 == 3)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 18 ));
                else if (i % 7 == 4) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 99 ));
                else if (i % 7 == 5) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 52 ));
                else
                    Temp[i] = (char) (Temp[i] ^ (key ^ 11 ));
            }
            return new String(Temp).intern();
        }
        // two encoded blocks of length-prefixed chunks, each decoded with its own key
        static {
            // -1 so the first pre-increment reads the first chunk from position 0.
            int _real_pos      = -1;
            // A plain int first length, where the second block uses a char literal.
            int _chunk_len     = 3;
            int _output_arr_ks = 0;
            int _gcr_periods   = ""
                                 .length();
            String _inp_helper = "";
            // Four slots shared by both blocks. The total number of chunks across the blocks must
            // not exceed this, or the store throws ArrayIndexOutOfBoundsException.
            String[] _out_string_array = new String[4];

            do {
                _real_pos += 1; 
                int _key = 89;
                String _chunk = _inp_helper.substring(_real_pos, _real_pos+_chunk_len);
                _out_string_array[_output_arr_ks++] = decodeString4(_key, prepareChars(_chunk));
                _real_pos   = _real_pos + _chunk_len;
                if (_real_pos < _gcr_periods)
                    _chunk_len = _inp_helper.charAt(_real_pos);
            }
            while (_real_pos < _gcr_periods);

            // Resets position, length and text for the second block but keeps _output_arr_ks. Its
            // strings therefore land in the slots after the first block's.
            _real_pos    = -1;
            _chunk_len   = '.';
            _gcr_periods = ""
                           .length();
            _inp_helper  = "";

            do {
                 _real_pos += 1; 
                 // A different key from the first block, so chunks must be decoded in the block
                 // they were encoded for.
                 int _key = 39;
                 String _chunk = _inp_helper.substring(_real_pos, _real_pos+_chunk_len);
                  _out_string_array[_output_arr_ks++] = decodeString4(_key, prepareChars(_chunk));
                 _real_pos   = _real_pos + _chunk_len;
                 if (_real_pos < _gcr_periods)
                     _chunk_len = _inp_helper.charAt(_real_pos);
            }
            while (_real_pos < _gcr_periods);
            
            // Assigned only after both blocks finish, so the final field never holds a half-filled
            // array.
            strings3 = _out_string_array; 
        }
}
