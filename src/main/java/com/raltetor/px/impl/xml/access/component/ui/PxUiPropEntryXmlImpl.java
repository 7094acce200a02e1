/*
 * Wraps one namespaced XML element as a property-entry UI element that records which property it
 * refers to. The constructor reads a single property-id attribute, and getPropId returns it
 * unchanged. The two attribute-name strings come from a table the static initializer decodes once
 * at class load, before any constructor can index it.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiPropEntryXml;

public class PxUiPropEntryXmlImpl extends PxUiElementXmlImpl implements
    PxUiPropEntryXml
{

    /**
     * Raw attribute text; it is null whenever getAttribute returns null.
     */
    private String propId;
    private static final String[] strings4;

    public PxUiPropEntryXmlImpl(XmlElementNS XmlElementNS)
    {
        super(XmlElementNS);
        // Set after super so this kind overrides the inherited field.
        elementType = PxUiElementXml.ElementType.PropEntry;
        // Entry 1 is passed first and entry 0 second. The table order decides which argument gets
        // which string.
        propId = XmlElementNS.getAttribute(strings4[1], strings4[0]);
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiPropEntryXml#getPropId()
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
                  // The extra mask applies only to one-character chunks. Longer chunks go to the
                  // decoder unchanged.
                  source[0] ^= 81;
            }
            return source;
        }
         /**
          * Per-character XOR with key ^ c, c chosen by index mod 7. Indexes 0 and 1 share the
          * constant 117, so with key 17 both use 17 ^ 117 = 100.
          */
         private static String decodeString5(int numb, char[] source)
        {
            char[] Temp = source;
            int key = numb;
            for (int i = 0, strLength = Temp.length; i < strLength; i++)
            {
                if (i % 7 == 0)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 117 ));
                else if (i % 7 == 1)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 117 ));
                else if (i % 7 == 2)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 19 ));
                else if (i % 7 == 3)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 49 ));
                else if (i % 7 == 4) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 75 ));
                else if (i % 7 == 5) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 51 ));
                else
                    Temp[i] = (char) (Temp[i] ^ (key ^ 81 ));
            }
            return new String(Temp).intern();
        }
        // the encoded text is a series of chunks, each after the first preceded by its length
        static {
            // -1 so the pre-increment starts the first chunk at 0 and skips each length character
            // later.
            int _real_pos      = -1;
            int _chunk_len     = '.';
            int _output_arr_ks = 0;
            int _gcr_periods   = ""
                                 .length();
            String _inp_helper = "";
            // Two slots, one per string the constructor needs. More chunks than slots would
            // overflow the array.
            String[] _out_string_array = new String[2];

            do {
                _real_pos += 1; 
                int _key = 17;
                String _chunk = _inp_helper.substring(_real_pos, _real_pos+_chunk_len);
                _out_string_array[_output_arr_ks++] = decodeString5(_key, prepareChars(_chunk));
                // Jumps past the chunk. If text remains, the character there gives the next
                // length, and the next increment steps past it.
                _real_pos   = _real_pos + _chunk_len;
                if (_real_pos < _gcr_periods)
                    _chunk_len = _inp_helper.charAt(_real_pos);
            }
            while (_real_pos < _gcr_periods);
            
            strings4 = _out_string_array; 
        }
}
