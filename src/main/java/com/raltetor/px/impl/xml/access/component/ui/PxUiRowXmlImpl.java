/*
 * Wraps one namespaced XML element as a row container. It reads layout attributes and turns each
 * child element into a UI node. Anchor and fill become enum constants, while the grid size,
 * padding, insets and weights are kept as raw strings. The children are resolved in document
 * order: first as containers, and otherwise as plain UI elements. Every attribute name comes from
 * a sixteen-entry string table that the static initializer fills from two encoded blocks before
 * any constructor runs.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiContainerElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiContainerXml;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiRowXml;

public class PxUiRowXmlImpl extends PxUiContainerXmlImpl implements PxUiRowXml
{
    /**
     * Null when the attribute is missing; otherwise an enum constant parsed in the constructor.
     */
    private PxUiElementXml.Anchor anchor;
    private PxUiElementXml.FillMode fill;
    /**
     * The grid, padding, inset and weight values stay as raw strings. Parsing and range checks
     * happen wherever callers use them.
     */
    private String gridheight;
    private String gridwidth;
    private String ipadx;
    private String ipady;
    private String insetTop;
    private String insetLeft;
    private String insetRight;
    private String insetBottom;
    private String weightx;
    private String weighty;
    /**
     * One slot per child element, in the same order as the XML children.
     */
    private PxUiContainerElementXml[] containerElements;
    private static final String[] strings;

    public PxUiRowXmlImpl(XmlElementNS e)
    {
        super(e);
        // Assigned after super so the Row kind replaces the inherited container type.
        containerType = PxUiContainerXml.ContainerType.Row;
        // The null check and the value read use different entry pairs, 15/14 and 7/13.
        // Enum.valueOf needs the exact constant name, so any other text throws
        // IllegalArgumentException out of the constructor.
        anchor = e.getAttribute(strings[15], strings[14]) == null ? null
            : PxUiElementXml.Anchor.valueOf(e.getAttribute(strings[7], strings[13]));
        // Same pattern as anchor, with 3/13 checked and 8/13 read. Text that is not a FillMode
        // constant name throws IllegalArgumentException.
        fill = e.getAttribute(strings[3], strings[13]) == null ? null
            : PxUiElementXml.FillMode.valueOf(e.getAttribute(strings[8], strings[13]));
        // Every remaining lookup pairs a name entry with entry 13 as the other argument.
        gridheight = e.getAttribute(strings[5], strings[13]);
        gridwidth = e.getAttribute(strings[6], strings[13]);
        ipadx = e.getAttribute(strings[1], strings[13]);
        ipady = e.getAttribute(strings[9], strings[13]);
        insetTop = e.getAttribute(strings[12], strings[13]);
        insetLeft = e.getAttribute(strings[0], strings[13]);
        insetRight = e.getAttribute(strings[4], strings[13]);
        insetBottom = e.getAttribute(strings[2], strings[13]);
        weightx = e.getAttribute(strings[10], strings[13]);
        weighty = e.getAttribute(strings[11], strings[13]);
        // Children are walked in document order, so index i of the result matches index i of this
        // array.
        XmlElementNS[] children = e.getChildElementsNS();
        containerElements = new PxUiContainerElementXml[children.length];
        for (int i = 0; i < children.length; i++)
        {
            // A container lookup is tried first. A null result means the child is not a container
            // kind, and it falls through to the plain element lookup.
            containerElements[i] = PxUiContainerXmlImpl.getContainer(children[i]);
            if (containerElements[i] == null)
            {
                containerElements[i] = PxUiElementXmlImpl.getUiElement(children[i]);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getAnchor()
     */
    @Override
    public PxUiElementXml.Anchor getAnchor()
    {
        return anchor;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getFill()
     */
    @Override
    public PxUiElementXml.FillMode getFill()
    {
        return fill;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getGridheight()
     */
    @Override
    public String getGridheight()
    {
        return gridheight;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getGridwidth()
     */
    @Override
    public String getGridwidth()
    {
        return gridwidth;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getIpadx()
     */
    @Override
    public String getIpadx()
    {
        return ipadx;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getIpady()
     */
    @Override
    public String getIpady()
    {
        return ipady;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getInsetTop()
     */
    @Override
    public String getInsetTop()
    {
        return insetTop;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getInsetLeft()
     */
    @Override
    public String getInsetLeft()
    {
        return insetLeft;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getInsetRight()
     */
    @Override
    public String getInsetRight()
    {
        return insetRight;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getInsetBottom()
     */
    @Override
    public String getInsetBottom()
    {
        return insetBottom;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getWeightx()
     */
    @Override
    public String getWeightx()
    {
        return weightx;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getWeighty()
     */
    @Override
    public String getWeighty()
    {
        return weighty;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.xml.access.component.ui.PxUiRowXml#getContainerElements()
     */
    @Override
    public PxUiContainerElementXml[] getContainerElements()
    {
        // Returns the field itself, so changes a caller makes to the array are visible to this
        // object.
        return containerElements;
    }
        // single-character chunks get an extra XOR before decoding
        private static char[] prepareChars(String string) {
            char[] source = string.toCharArray();
            if(source.length < 2 ) {  
                  source[0] ^= 117;
            }
            return source;
        }
         /**
          * Per-character XOR with key ^ c, c picked by index mod 7. Indexes 4 and 6 share the
          * constant 117. With the first block's key 71, index 0 uses 71 ^ 112 = 55.
          */
         private static String decodeString(int numb, char[] source)
        {
            char[] Temp = source;
            int key = numb;
            for (int i = 0, strLength = Temp.length; i < strLength; i++)
            {
                if (i % 7 == 0)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 112 ));
                else if (i % 7 == 1)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 121 ));
                else if (i % 7 == 2)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 48 ));
                else if (i % 7 == 3)
                    Temp[i] = (char) (Temp[i] ^ (key ^ 98 ));
                else if (i % 7 == 4) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 117 ));
                else if (i % 7 == 5) 
                    Temp[i] = (char) (Temp[i] ^ (key ^ 100 ));
                else
                    Temp[i] = (char) (Temp[i] ^ (key ^ 117 ));
            }
            return new String(Temp).intern();
        }
        // two encoded blocks of length-prefixed chunks, each decoded with its own key
        static {
            // -1 so the first pre-increment reads from position 0 and later increments skip the
            // length characters.
            int _real_pos      = -1;
            // The first block's opening chunk length is a plain int; the second block uses a char
            // literal.
            int _chunk_len     = 9;
            int _output_arr_ks = 0;
            int _gcr_periods   = ""
                                 .length();
            String _inp_helper = "";
            // Sixteen slots, filled by both blocks in sequence. The constructor indexes up to 15,
            // so both blocks together must supply all sixteen.
            String[] _out_string_array = new String[16];

            do {
                _real_pos += 1; 
                int _key = 71;
                String _chunk = _inp_helper.substring(_real_pos, _real_pos+_chunk_len);
                _out_string_array[_output_arr_ks++] = decodeString(_key, prepareChars(_chunk));
                // Moves past the chunk. If text remains, the character there is the next length,
                // and the next increment skips it.
                _real_pos   = _real_pos + _chunk_len;
                if (_real_pos < _gcr_periods)
                    _chunk_len = _inp_helper.charAt(_real_pos);
            }
            while (_real_pos < _gcr_periods);

            // Resets position, length and text but not _output_arr_ks, so the second block's
            // strings follow the first block's in the table.
            _real_pos    = -1;
            _chunk_len   = '.';
            _gcr_periods = "".length();
            _inp_helper  = "";

            do {
                 _real_pos += 1; 
                 // Second key, 98; each chunk must be decoded with the key of the block it sits
                 // in.
                 int _key = 98;
                 String _chunk = _inp_helper.substring(_real_pos, _real_pos+_chunk_len);
                  _out_string_array[_output_arr_ks++] = decodeString(_key, prepareChars(_chunk));
                 _real_pos   = _real_pos + _chunk_len;
                 if (_real_pos < _gcr_periods)
                     _chunk_len = _inp_helper.charAt(_real_pos);
            }
            while (_real_pos < _gcr_periods);
            
            // Assigned only after both blocks finish, so readers never see a partly filled table.
            strings = _out_string_array; 
        }
}
