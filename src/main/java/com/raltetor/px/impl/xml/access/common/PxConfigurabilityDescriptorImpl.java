package com.raltetor.px.impl.xml.access.common;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import com.raltetor.px.xml.access.common.PxAttributeXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * XML Access implementation of a Configurability Descriptor object.
 *
 */
public class PxConfigurabilityDescriptorImpl implements PxConfigurabilityDescriptor
{
// Data Members
    private String crossRef;
    private Resolve resolve;
    private String id;
    private String dependency;
    private Number minimum;
    private Number maximum;
    private RangeType rangeType;
    private Float order;
    private ChoiceStyle choiceStyle;
    private String choiceRef;
    private Format format;
    private String prompt;
    private Direction direction;
    private Set<String> configGroups;
    private Boolean hasConfigGroups ; // set to true/false based on whether or not the config descriptor has any configGroup
    private String defaultString;
    private PxAttributeXml[] attributes;
    private static final String[] strings;
    private static String stringState;
    static
    {
        final String[] decoded = new String[34];
        int count = 0;

        // The encoded table is read in two parts, each decoded with its own key
        String encoded = "";
        int len = ("").length();
        setStringState("");
        char chunkLength = '\u000b';
        int key = 98;
        int charIdx = -1;
        boolean secondPart = false;

        while (true)
        {
            charIdx++;
            decoded[count++] = decodeString(key,
                    toXorChars(encoded.substring(charIdx, charIdx + chunkLength)));
            charIdx += chunkLength;
            if (charIdx < len)
            {
                chunkLength = encoded.charAt(charIdx);
                continue;
            }
            if (secondPart)
                break;

            secondPart = true;
            encoded = "";
            len = ("").length();
            chunkLength = '\u0007';
            charIdx = -1;
            key = 112;
        }

        strings = decoded;
    }

// Constructor(s)

    /**
     * Constructor
     *
     * @param p1sdObj1 Spirit Object
     */
    public PxConfigurabilityDescriptorImpl(Object p1sdObj1)
    {
        final String state = PxConfigurabilityDescriptorImpl.getStringState();
        do
        {
            if (p1sdObj1 instanceof HasCommonAttributes)
            {
                HasCommonAttributes p1sdObj = (HasCommonAttributes)p1sdObj1;

                // Initialize the simple general data members
                this.crossRef = null;

                // Initialize the complex data members
                this.resolve = (p1sdObj.getResolve() == null) ? null :
                        Resolve.getValue(p1sdObj.getResolve().value());

                // Initialize the complex data members
                this.id = p1sdObj.getId();
                this.dependency = p1sdObj.getDependency();
                this.minimum = (p1sdObj.getMinimum() == null) ? null :
                        (StringUtility.convertEngrStringToBigInt(p1sdObj.getMinimum()).intValue());
                this.maximum = (p1sdObj.getMaximum() == null) ? null :
                        (StringUtility.convertEngrStringToBigInt(p1sdObj.getMaximum()).intValue());
                this.rangeType = (p1sdObj.getRangeType() == null) ? null :
                        RangeType.getValue(p1sdObj.getRangeType().value());
                this.order = p1sdObj.getOrder();
                this.choiceRef = p1sdObj.getChoiceRef();
                this.format = (p1sdObj.getFormat() == null) ? null :
                        Format.getValue(p1sdObj.getFormat().value());
                this.prompt = p1sdObj.getPrompt();
                groups:
                {
                    if (p1sdObj.getConfigGroups() == null)
                    {
                         this.configGroups = Collections.emptySet() ;
                         if  (state != null)
                             break groups;
                    }

                    this.configGroups = new HashSet<String> (p1sdObj.getConfigGroups ()) ;
                }
                this.hasConfigGroups = configGroups.size() > 0 ? Boolean.TRUE : Boolean.FALSE;
                PxConfigurabilityRegistry.registerDescriptor(this);
            	if (state != null)
                     break ;
            }

            // Initialize the simple general data members
            this.crossRef = null;

            // Initialize the complex general data members
            this.resolve = null;
            this.id = null;
            this.dependency = null;
            this.minimum = 0;
            this.maximum = 0;
            this.rangeType = null;
            this.order = -1f;
            this.choiceRef = null;
            this.format = null;
            this.prompt = null;
            this.configGroups = Collections.emptySet();
            this.hasConfigGroups = Boolean.FALSE;
        } while (false);

        // Principle assignments
        do
        {
            // Initialize the simple general data members
            this.choiceStyle = null;
            this.direction = null;

            if (p1sdObj1 instanceof HasOtherAttributes)
            {
                final Map<QName, String> otherAttMap = ((HasOtherAttributes)p1sdObj1).getOtherAttributes();
                String s = otherAttMap.get(new QName(strings[30],strings[16]));
                directions:
                {
                    if (strings[27].equals(s)) {
                        this.direction = Direction.VERTICAL;
                        if  (state != null)
                            break directions;
                    }
                    if (strings[10].equals(s)) {
                        this.direction = Direction.HORIZONTAL;
                    }
                }

                s = otherAttMap.get(new QName(strings[4],strings[0]));
                if (strings[12].equals(s)) {
                    this.choiceStyle = ChoiceStyle.radio;
                    if  (state != null)
                        break;
                }
                if (strings[13].equals(s)) {
                    this.choiceStyle = ChoiceStyle.combo;
                }
            }
        } while (false);

        this.defaultString = p1sdObj1 instanceof HasValue ?
                ((HasValue)p1sdObj1).getValue() : null;

        this.attributes = p1sdObj1 instanceof HasOtherAttributes ?
                toAttributes(p1sdObj1) : new PxAttributeXml[0];
        if  (PxObjectXmlImpl.getCachedObjects() != null)
            PxConfigurabilityDescriptorImpl.setStringState("");
    }

    /**
    * XmlElementNS Constructor
    *
    * @param p1sdObj1 XML Element
    */
    public PxConfigurabilityDescriptorImpl(XmlElementNS p1sdObj1)
    {
        final String state = PxConfigurabilityDescriptorImpl.getStringState();
        final String[] strings = PxConfigurabilityDescriptorImpl.strings ;

        // Initialize the complex data members
        this.crossRef = p1sdObj1.getAttribute(strings[33],strings[4]);

        this.resolve = (p1sdObj1.getAttribute(strings[31],strings[4]) == null) ? null :
                Resolve.getValue(p1sdObj1.getAttribute(strings[6],strings[4]));

        // Initialize the complex data members
        this.id = p1sdObj1.getAttribute(strings[2],strings[4]);
        this.dependency = p1sdObj1.getAttribute(strings[24],strings[4]);
        this.minimum = (p1sdObj1.getAttribute(strings[18],strings[4]) == null) ? null :
                    (StringUtility.convertEngrStringToBigInt(p1sdObj1.getAttribute(strings[32],strings[4])).intValue());
        this.maximum = (p1sdObj1.getAttribute(strings[23],strings[4]) == null) ? null :
                    (StringUtility.convertEngrStringToBigInt(p1sdObj1.getAttribute(strings[26],strings[4]))).intValue();
         this.rangeType = null;
         this.order = (p1sdObj1.getAttribute(strings[15],strings[4]) == null) ? null
                         : (Float.parseFloat(p1sdObj1.getAttribute(strings[19],strings[4])));
        this.choiceStyle = (p1sdObj1.getAttribute(strings[1],strings[4]) == null) ? null :
 	         ChoiceStyle.valueOf(p1sdObj1.getAttribute(strings[1],strings[4]));
        this.choiceRef = p1sdObj1.getAttribute(strings[8],strings[4]);
        final String cfg = p1sdObj1.getAttribute(strings[25],strings[4]);
        this.configGroups = splitConfigGroups(cfg);
        this.hasConfigGroups = configGroups.size() > 0 ? Boolean.TRUE : Boolean.FALSE;
        this.format = (p1sdObj1.getAttribute(strings[3],strings[4]) == null) ? null :
            Format.getValue(p1sdObj1.getAttribute(strings[9],strings[4]));
        this.prompt = p1sdObj1.getAttribute(strings[14],strings[4]);
        this.direction = (p1sdObj1.getAttribute(strings[28],strings[4]) == null) ? null :
            Direction.valueOf(p1sdObj1.getAttribute(strings[28],strings[4]));
        this.defaultString = p1sdObj1.getValue();

        // Handle the possible other attributes
        List<String> predefinedAttributes = new ArrayList<String>();
        predefinedAttributes.add(strings[21]);
                    predefinedAttributes.add(strings[22]);
                    predefinedAttributes.add(strings[6]);
                    predefinedAttributes.add(strings[11]);
                    predefinedAttributes.add(strings[17]);
        predefinedAttributes.add(strings[32]);
        predefinedAttributes.add(strings[26]);
        predefinedAttributes.add(strings[19]);
        predefinedAttributes.add(strings[1]);
        predefinedAttributes.add(strings[20]);
                    predefinedAttributes.add(strings[7]);
                    predefinedAttributes.add(strings[9]);
                    predefinedAttributes.add(strings[29]);
                    predefinedAttributes.add(strings[28]);
        final XmlQName tokens[] = p1sdObj1.getAttributeQNames();
        final List<PxAttributeXml> attrList = new ArrayList<PxAttributeXml>();
        int i = 0 ;
        // Without a string state the first token is read before any bounds check
        boolean skipCheck = false;
        if  (state == null)
        {
            PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[1]);
            skipCheck = true;
        }

        while (skipCheck || i < tokens.length)
        {
            skipCheck = false;
            if (tokens[i].getNamespaceURL().equalsIgnoreCase(strings[4]))
            {
                if (!predefinedAttributes.contains(tokens[i].getLocalName()))
                {
                    attrList.add(new PxAttributeXmlImpl(
                                    tokens[i].getNamespaceURL(),
                                    tokens[i].getLocalName(),
                                    p1sdObj1.getAttribute(
                                            tokens[i].getLocalName(),
                                            tokens[i].getNamespaceURL()))) ;

                }

            }

            i++ ;
        }

        this.attributes = attrList.toArray(new PxAttributeXml[attrList.size()]);
        PxConfigurabilityRegistry.registerDescriptor(this);
    }

    /**
     * Convert Object into attribute array
     *
     * @param obj Object to be converted
     *
     * @return attribute array
     */
    private PxAttributeXml[] toAttributes(final Object obj)
    {
        final String state = PxConfigurabilityDescriptorImpl.getStringState();
        final Map<QName, String> otherAttrs = (obj instanceof HasOtherAttributes) ?
                        ((HasOtherAttributes)obj).getOtherAttributes()
                        : new HashMap<QName, String>(0);
        final PxAttributeXml[] attrs = new PxAttributeXml[otherAttrs.size()];
        int i = 0;
        final Iterator<QName> iterQnames = otherAttrs.keySet().iterator();
        // Without a string state the first entry is read before any hasNext check
        boolean skipCheck = (state == null);
        while (skipCheck || iterQnames.hasNext())
        {
            skipCheck = false;
            final QName qn = iterQnames.next();
            final String attValue = otherAttrs.get(qn);
            attrs[i++] = new PxAttributeXmlImpl(
                            qn.getNamespaceURI(),
                            qn.getLocalPart(),
                            attValue);
        }

        return attrs;

    }

    /**
     * Split a large string into parts based on delimiters
     * and store each token in its own entry into a list
     *
     * @param list string to be tokenized
     *
     * @return A set of all the leaf nodes of the configGroup
     * 		in the list
     */
    private Set<String> splitConfigGroups(String list )
    {
        if (list == null)
            return Collections.emptySet();

        String[] toks = list.split(strings[5]);
        Set<String> vec;

        if (toks.length == 1)
            vec = Collections.singleton(toks[0]);
        else
            vec = new HashSet<String>(Arrays.asList(toks));

        return vec;
    }

    @Override
    public String getDefaultString()
    {
        return defaultString;
    }

    public Object getDefaultValue()
    {
        return null;
    }

    @Override
    public PxAttributeXml[] getAttributes()
    {
        return attributes ;
    }

    @Override
    public String getCrossRef()
    {
        return crossRef ;
    }

    @Override
    public Resolve getResolve()
    {
        return resolve;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getDependency()
    {
        return dependency ;
    }

    @Override
    public Number getMinimum()
    {
        return minimum ;
    }

    @Override
    public Number getMaximum()
    {
        return maximum ;
    }

    @Override
    public RangeType getRangeType()
    {
        return rangeType ;
    }

    @Override
    public Float getOrder()
    {
        return order ;
    }

    @Override
    public ChoiceStyle getChoiceStyle()
    {
        return choiceStyle;
    }

    @Override
    public Format getFormat()
    {
        return format;
    }

    @Override
    public String getPrompt()
    {
        return prompt;
    }

    @Override
    public String getChoiceRef()
    {
        return choiceRef;
    }

    @Override
    public Direction getDirection()
    {
        return direction;
    }

    @Override
    public Set<String> getConfigGroups()
    {
        return Collections.unmodifiableSet(configGroups);
    }

    public Boolean hasConfigGroup(String name)
    {
        if (name == null || name.equals(""))
        {
            return hasConfigGroups;
        }

        return configGroups.contains(name) ;

    }
    public static void setStringState(String state)
    {
        PxConfigurabilityDescriptorImpl.stringState = state;
    }
    public static String getStringState()
    {
        return stringState;
    }

    private static String decodeString(final int shifter, final char toDecode[])
    {
        for (int i = 0, len = toDecode.length; i < len; i++)
        {
            int key = 0;
            switch (i % 7)
            {
                case 3 :
                    key = 0x35;
                    break;
                case 5 :
                    key = 0x6b;
                    break;
                case 0 :
                    key = 0x5b;
                    break;
                case 1 :
                    key = 0x43;
                    break;
                case 4 :
                    key = 0x43;
                    break;
                case 2 :
                    key = 0x02;
                    break;
                default :
                    key = 0x1e;
                    break;
            }
            toDecode[i] = (char) (toDecode[i] ^ (shifter ^ key));

        }

        return new String(toDecode).intern();
    }

    private static char[] toXorChars(String encoded)
    {
        final char[] chars = encoded.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x1e;

        return chars;
    }

}	// end PxConfigurabilityDescriptorImpl
