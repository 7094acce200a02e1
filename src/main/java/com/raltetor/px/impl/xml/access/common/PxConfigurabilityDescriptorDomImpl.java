/*
 * Exposes the configuration metadata of one XML element through PxConfigurabilityDescriptor by
 * reading the wrapped element's attributes each time a getter is called. The standard attributes
 * are looked up in the namespace passed at construction, or in the SPIRIT 1685-2009 namespace when
 * that is null. choiceStyle and direction are read from a fixed platform namespace instead. The
 * parsing getters return null for missing or unparseable text, except getResolve, which falls back
 * to IMMEDIATE. getAttributes and getConfigGroups compute their result on the first call and then
 * return the cached value, so later edits to the element are not reflected; equality and hashing
 * go by the underlying data node.
 */
package com.raltetor.px.impl.xml.access.common;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.common.xmldata.XmlReference;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxAttributeXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PxConfigurabilityDescriptorDomImpl implements PxConfigurabilityDescriptor
{
    /**
     * Constant names must equal the XML attribute local names exactly, since they serve both as
     * lookup keys via name() and as the filter in isConifgAttr via valueOf.
     */
    private static enum AttrNames
    {
        resolve, id, dependency, minimum, maximum, rangeType, order, choiceRef, format, prompt, configGroups,
        bitStringLength
    }
    
    /**
     * Attributes read from the platform namespace rather than namespace(); also used to keep them
     * out of getAttributes.
     */
    private static enum PxAttrNames
    {
        choiceStyle, direction
    }
    
    private XmlElementNS xml;
    private String altNS;
    /**
     * Null until the first getAttributes call builds it.
     */
    private PxAttributeXml[] attributeCache;
    
    /**
     * Null until the first getConfigGroups call; never null afterwards, because parseConfigGroups
     * returns an empty set when the attribute is absent.
     */
    private Set<String> configGroupsCache;
    
    public PxConfigurabilityDescriptorDomImpl(XmlElementNS xml, String altNS)
    {
        this.xml = xml;
        this.altNS = altNS;
    }
    
    private String namespace()
    {
        return altNS == null ? "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009" : altNS;
    }
    
    /**
     * valueOf throws IllegalArgumentException for any name that is not a constant name, turned
     * here into false; the match is case-sensitive, so "Resolve" is not recognised.
     */
    private static boolean isConifgAttr(String name)
    {
        try
        {
            AttrNames.valueOf(name);
            return true;
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }
    
    private static boolean isPxConifgAttr(String name)
    {
        try
        {
            PxAttrNames.valueOf(name);
            return true;
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }
    
    /**
     * Splits on runs of whitespace and drops duplicates: "a  b a" gives {a, b}. A single token
     * gives a singleton set, and every returned set is unmodifiable.
     */
    private Set<String> parseConfigGroups(String configGroups)
    {
        if (configGroups == null)
            return Collections.emptySet();
        String[] groups = configGroups.split("\\s+");
        if (groups.length == 1)
        {
            return Collections.singleton(groups[0]);
        }
        return Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(groups)));
    }
    
    @Override
    public String getDefaultString()
    {
        return xml.getValue();
    }
    
    @Override
    public PxAttributeXml[] getAttributes()
    {
        // An attribute is kept unless this class interprets it, meaning an AttrNames name in
        // namespace() or a PxAttrNames name in the platform namespace; for example, an attribute
        // called resolve in some third namespace still appears here.
        if (attributeCache == null)
        {
            XmlQName[] all = xml.getAttributeQNames();
            ArrayList<PxAttributeXml> others = new ArrayList<PxAttributeXml>();
            
            for (XmlQName attrName : all)
            {
                if (!(namespace().equals(attrName.getNamespaceURL()) && isConifgAttr(attrName.getLocalName()))
                        && !("http://www.raltetor.com/platform_ex/Namespace/IP".equals(attrName.getNamespaceURL()) && isPxConifgAttr(attrName
                                .getLocalName())))
                {
                    others.add(new PxAttributeXmlImpl(attrName.getNamespaceURL(), attrName.getLocalName(), xml
                            .getAttribute(attrName.getLocalName(), attrName.getNamespaceURL())));
                }
            }
            
            attributeCache = others.toArray(new PxAttributeXml[others.size()]);
            
        }
        return attributeCache;
        
    }
    
    @Override
    public String getCrossRef()
    {
        return null;
    }
    
    @Override
    public Resolve getResolve()
    {
        // Resolve.getValue upper-cases the text, so "user" and "User" both give USER.
        String value = xml.getAttribute(AttrNames.resolve.name(), namespace());
        Resolve result = null;
        
        if (value != null)
        {
            try
            {
                result = Resolve.getValue(value);
            }
            catch (IllegalArgumentException e)
            {
            }
        }
        
        // An absent or unrecognised resolve value yields IMMEDIATE, never null.
        return result == null ? Resolve.IMMEDIATE : result;
    }
    
    @Override
    public String getId()
    {
        return xml.getAttribute(AttrNames.id.name(), namespace());
    }
    
    @Override
    public String getDependency()
    {
        return xml.getAttribute(AttrNames.dependency.name(), namespace());
    }
    
    @Override
    public Number getMinimum()
    {
        // Parsed as engineering-notation text into a BigInteger and narrowed with intValue(); text
        // that fails to parse gives null.
        String value = xml.getAttribute(AttrNames.minimum.name(), namespace());
        if (value != null)
        {
            try
            {
                return Integer.valueOf(StringUtility.convertEngrStringToBigInt(value).intValue());
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return null;
    }
    
    @Override
    public Number getMaximum()
    {
        // Same conversion as getMinimum.
        String value = xml.getAttribute(AttrNames.maximum.name(), namespace());
        if (value != null)
        {
            try
            {
                return Integer.valueOf(StringUtility.convertEngrStringToBigInt(value).intValue());
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return null;
    }
    
    @Override
    public RangeType getRangeType()
    {
        String value = xml.getAttribute(AttrNames.rangeType.name(), namespace());
        if (value != null)
        {
            try
            {
                // Matches the schema spelling exactly, e.g. "unsigned int"; any other text gives
                // null.
                return RangeType.getValue(value);
            }
            catch (IllegalArgumentException e)
            {
                return null;
            }
        }
        return null;
    }
    
    @Override
    public Float getOrder()
    {
        String value = xml.getAttribute(AttrNames.order.name(), namespace());
        if (value != null)
        {
            try
            {
                // Accepts Java float syntax such as "2" or "1.5"; anything else gives null.
                return Float.valueOf(value);
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return null;
    }
    
    @Override
    public ChoiceStyle getChoiceStyle()
    {
        String value = xml.getAttribute(PxAttrNames.choiceStyle.name(), "http://www.raltetor.com/platform_ex/Namespace/IP");
        
        if (value != null)
        {
            try
            {
                // valueOf matches the constant names case-sensitively, so only "radio" or "combo"
                // are recognised.
                return ChoiceStyle.valueOf(value);
            }
            catch (IllegalArgumentException e)
            {
                return null;
            }
        }
        return null;
    }
    
    @Override
    public Format getFormat()
    {
        String value = xml.getAttribute(AttrNames.format.name(), namespace());
        if (value != null)
        {
            try
            {
                // Format.getValue needs the schema spelling, e.g. "bool" or "bitString"; others
                // give null.
                return Format.getValue(value);
            }
            catch (IllegalArgumentException e)
            {
                return null;
            }
        }
        return null;
    }
    
    @Override
    public String getPrompt()
    {
        return xml.getAttribute(AttrNames.prompt.name(), namespace());
    }
    
    @Override
    public String getChoiceRef()
    {
        return xml.getAttribute(AttrNames.choiceRef.name(), namespace());
    }
    
    @Override
    public Direction getDirection()
    {
        String value = xml.getAttribute(PxAttrNames.direction.name(), "http://www.raltetor.com/platform_ex/Namespace/IP");
        if (value != null)
        {
            try
            {
                // Only the upper-case text "VERTICAL" or "HORIZONTAL" matches; "vertical" gives
                // null.
                return Direction.valueOf(value);
            }
            catch (IllegalArgumentException e)
            {
                return null;
            }
        }
        return null;
    }
    
    @Override
    public Set<String> getConfigGroups()
    {
        if (configGroupsCache == null)
        {
            configGroupsCache = parseConfigGroups(xml.getAttribute(AttrNames.configGroups.name(), namespace()));
        }
        return configGroupsCache;
    }
    
    /**
     * Uses the same engineering-notation conversion and int narrowing as getMinimum; null when
     * absent or unparseable.
     */
    public Integer getBitStringLength()
    {
        String value = xml.getAttribute(AttrNames.bitStringLength.name(), namespace());
        if (value != null)
        {
            try
            {
                return Integer.valueOf(StringUtility.convertEngrStringToBigInt(value).intValue());
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return null;
        
    }
    
    /**
     * For an XmlReference, the node it points to is used, so two descriptors built over different
     * references to one node compare equal; otherwise the element itself is used.
     */
    private Object getReferenceObject()
    {
        if (xml instanceof XmlReference)
        {
            return ((XmlReference) xml).getDataNode();
        }
        return xml;
    }
    
    /**
     * Both equals and hashCode depend only on getReferenceObject, which keeps them consistent;
     * altNS and the caches play no part.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof PxConfigurabilityDescriptorDomImpl)
        {
            return getReferenceObject().equals(((PxConfigurabilityDescriptorDomImpl) obj).getReferenceObject());
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        return getReferenceObject().hashCode();
    }
}
