/*
 * Builds a fixed snapshot of an alternate register from its generated element, copying every value
 * in the constructor. Alternate group names are flattened into a String array. Access is mapped
 * through its string value. Reset value and mask are wrapped in configurability descriptors only
 * when present. Fields are converted into PxRegisterFieldXmlImpl objects through ObjectLoader.
 * Unlike the address block classes, the volatile flag is stored as given and may be null.
 */
package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFieldTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPRegisterFileXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.addressspace.PxAlternateRegisterXml;
import com.raltetor.px.xml.access.component.addressspace.PxRegisterFieldXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;

import java.util.List;

/**
 * See {@link PxAlternateRegisterXml}.
 * 
 * @see PxAlternateRegisterXml
 */
public class PxAlternateRegisterXmlImpl extends PxObjectXmlImpl 
    implements PxAlternateRegisterXml 
{
    /** See {@link #getAlternateGroups()} */
    private String alternateGroups[];
    /** See {@link #getTypeIdentifier()} */
    private String typeIdentifier;
    /** See {@link #isVolatile()} */
    private Boolean volatileFlag;
    /** See {@link #getAccess()} */
    private PxMemoryBlockDataXml.Access access;
    /** See {@link #getResetValue()} */
    private PxConfigurabilityDescriptor resetValue;
    /** See {@link #getResetMask()} */
    private PxConfigurabilityDescriptor resetMask;
    /** See {@link #getFields()} */
    private PxRegisterFieldXml fields[];
    /** See {@link #getId()} */
    private String id;
    
    public PxAlternateRegisterXmlImpl(
            GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl alternateRegister)
    {
        super(alternateRegister);
        // The alternateGroups element and its list are both optional. A null at either level
        // leaves groups null, which turns into an empty array in the next step.
        List<String> groups =
            (alternateRegister.getAlternateGroups() == null) 
            ? 
            null 
            : 
            alternateRegister.getAlternateGroups().getAlternateGroup();
        this.alternateGroups =
            (groups == null)
            ?
            new String[0]
            :
            groups.toArray(new String[groups.size()]);
        // The type identifier and id are copied as given, so either may be null.
        this.typeIdentifier = alternateRegister.getTypeIdentifier();
        // No default is applied, so isVolatile returns null when the element has no volatile
        // attribute.
        this.volatileFlag = alternateRegister.isVolatile();
        // A missing access stays null; otherwise the generated value's string is resolved by
        // Access.getValue.
        this.access = 
            alternateRegister.getAccess() == null ? null :
            PxMemoryBlockDataXml
            .Access.getValue(alternateRegister.getAccess().value());
        // The reset value needs both the reset element and its value part. For example, a reset
        // holding a value but no mask gives a non-null resetValue and a null resetMask.
        this.resetValue = 
            (alternateRegister.getReset() == null) ?
            null : 
            (alternateRegister.getReset().getValue() == null) ?
            null : 
            new PxConfigurabilityDescriptorImpl(
                    alternateRegister.getReset().getValue());
        // The same two-level check as the reset value, applied to the mask.
        this.resetMask = 
            alternateRegister.getReset() == null ? null :
            alternateRegister.getReset().getMask() == null ? null :
            new PxConfigurabilityDescriptorImpl(
                    alternateRegister.getReset().getMask());
        // An absent field list gives an empty array, so getFields never returns null.
        this.fields =
            (alternateRegister.getField() == null) ? 
            new PxRegisterFieldXml[0] :
            loadFields(alternateRegister.getField());
        this.id = alternateRegister.getId();
    }
    
    /**
     * ObjectLoader calls create for each generated field to wrap it in a PxRegisterFieldXmlImpl.
     * The list is then copied into an array of the same size.
     */
    private static PxRegisterFieldXml[] loadFields( 
            List<GenSPFieldTypeXmlImpl> fields)
    {
        List<PxRegisterFieldXml> _fields = 
            new ObjectLoader<GenSPFieldTypeXmlImpl, PxRegisterFieldXml>()
        {
            @Override
            public PxRegisterFieldXml create(GenSPFieldTypeXmlImpl from)
            {
                return new PxRegisterFieldXmlImpl(from);
            }
        }
        .load(fields);
        return _fields.toArray(new PxRegisterFieldXml[_fields.size()]);
    }
    
    
    /**
     * Actual implementation of
     * {@link PxAlternateRegisterXml#getAlternateGroups()}
     *
     * @return A {@link PxAlternateRegisterXml#getAlternateGroups()}.
     */
    public String[] getAlternateGroups()
    {
        // Returns the stored array itself rather than a copy.
        return alternateGroups;
    }
    
    /**
     * Actual implementation of
     * {@link PxAlternateRegisterXml#getTypeIdentifier()}
     *
     * @return A {@link PxAlternateRegisterXml#getTypeIdentifier()}.
     */
    public String getTypeIdentifier()
    {
        return typeIdentifier;
    }
    
    /**
     * Actual implementation of
     * {@link PxAlternateRegisterXml#isVolatile()}
     *
     * @return A {@link PxAlternateRegisterXml#isVolatile()}.
     */
    public Boolean isVolatile()
    {
        return volatileFlag;
    }
    
    /**
     * Actual implementation of
     * {@link PxAlternateRegisterXml#getAccess()}
     *
     * @return A {@link PxAlternateRegisterXml#getAccess()}.
     */
    public PxMemoryBlockDataXml.Access getAccess()
    {
        return access;
    }
    
    /**
     * Actual implementation of
     * {@link PxAlternateRegisterXml#getResetValue()}
     *
     * @return A {@link PxAlternateRegisterXml#getResetValue()}.
     */
    public PxConfigurabilityDescriptor getResetValue()
    {
        return resetValue;
    }
    
    /**
     * Actual implementation of
     * {@link PxAlternateRegisterXml#getResetMask()}
     *
     * @return A {@link PxAlternateRegisterXml#getResetMask()}.
     */
    public PxConfigurabilityDescriptor getResetMask()
    {
        return resetMask;
    }
    
    /**
     * Actual implementation of
     * {@link PxAlternateRegisterXml#getFields()}
     *
     * @return A {@link PxAlternateRegisterXml#getFields()}.
     */
    public PxRegisterFieldXml[] getFields()
    {
        return fields;
    }
    
    /**
     * Actual implementation of
     * {@link PxAlternateRegisterXml#getId()}
     *
     * @return A {@link PxAlternateRegisterXml#getId()}.
     */
    public String getId()
    {
        return id;
    }
}
