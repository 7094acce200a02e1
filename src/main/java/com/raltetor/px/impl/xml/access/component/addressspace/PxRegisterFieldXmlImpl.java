package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPEnumeratedValuesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFieldTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxBoolConfigurableElementImpl;
import com.raltetor.px.impl.xml.access.common.PxIntegerConfigurableElementImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;
import com.raltetor.px.xml.access.component.addressspace.PxEnumeratedValue;
import com.raltetor.px.xml.access.component.addressspace.PxRegisterFieldXml;
import com.raltetor.px.xml.access.component.addressspace.PxWriteValueConstraintXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;

import java.util.List;

/**
 * See {@link PxRegisterFieldXml}.
 * 
 * @see PxRegisterFieldXml
 */
public class PxRegisterFieldXmlImpl extends PxObjectXmlImpl
    implements PxRegisterFieldXml
{
    /** See {@link #getBitOffset()} */
    private int bitOffset;
    /** See {@link #getTypeIdentifier()} */
    private String typeIdentifier;
    /** See {@link #getBitWidth()} */
    private PxIntegerConfigurableElement bitWidth;
    /** See {@link #isVolatile()} */
    private Boolean volatileFlag;
    /** See {@link #getAccess()} */
    private PxMemoryBlockDataXml.Access access;
    /** See {@link #getEnumeratedValues()} */
    private PxEnumeratedValue enumeratedValues[];
    /** See {@link #getModifiedWriteValue()} */
    private String modifiedWriteValue;
    /** See {@link #getWriteValueConstraint()} */
    private PxWriteValueConstraintXml writeValueConstraint;
    /** See {@link #getReadAction()} */
    private String readAction;
    /** See {@link #isTestable()} */
    private PxBoolConfigurableElement testable;
    /** See {@link #getId()} */
    private String id;
    
    public PxRegisterFieldXmlImpl(GenSPFieldTypeXmlImpl field)
    {
        super(field);
        
        this.bitOffset = field.getBitOffset().intValue();
        this.typeIdentifier = field.getTypeIdentifier();
        this.bitWidth =
            new PxIntegerConfigurableElementImpl(field.getBitWidth());
        boolean _uninitialized = PxAddressBlockBaseXmlImpl.isUninitialized();
        this.volatileFlag = field.isVolatile();
        this.access = 
            field.getAccess() == null ? null :
            PxMemoryBlockDataXml
            .Access.getValue(field.getAccess().value());
        this.enumeratedValues =
            field.getEnumeratedValues() == null ? new PxEnumeratedValue[0] :
            loadEnumeratedValues(field.getEnumeratedValues().getEnumeratedValue());
        this.modifiedWriteValue = field.getModifiedWriteValue();
        this.writeValueConstraint = 
            field.getWriteValueConstraint() == null ? null :
            new PxWriteValueConstraintXmlImpl(field.getWriteValueConstraint());
        this.readAction = field.getReadAction();
        this.testable = 
            new PxBoolConfigurableElementImpl(field.getTestable());
        if ( PxObjectXmlImpl.getCachedObjects() != null )
        	PxAddressBlockBaseXmlImpl.setInitialized(!_uninitialized);
    }
    
    private static PxEnumeratedValue[] loadEnumeratedValues(
            List<GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl> enumeratedValues)
    {
        List<PxEnumeratedValue> _enumeratedValues = 
            new ObjectLoader<GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl, PxEnumeratedValue>()
        {
            @Override
            public PxEnumeratedValue create(GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl from)
            {
                return new PxEnumeratedValueImpl(from);
            }
        }
        .load(enumeratedValues);
        return _enumeratedValues.toArray(
                new PxEnumeratedValue[_enumeratedValues.size()]);
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#getBitOffset()}
     *
     * @return A {@link PxRegisterFieldXml#getBitOffset()}.
     */
    public int getBitOffset()
    {
        return bitOffset;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#getTypeIdentifier()}
     *
     * @return A {@link PxRegisterFieldXml#getTypeIdentifier()}.
     */
    public String getTypeIdentifier()
    {
        return typeIdentifier;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#getBitWidth()}
     *
     * @return A {@link PxRegisterFieldXml#getBitWidth()}.
     */
    public PxIntegerConfigurableElement getBitWidth()
    {
        return bitWidth;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#isVolatile()}
     *
     * @return A {@link PxRegisterFieldXml#isVolatile()}.
     */
    public Boolean isVolatile()
    {
        return volatileFlag;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#getAccess()}
     *
     * @return A {@link PxRegisterFieldXml#getAccess()}.
     */
    public PxMemoryBlockDataXml.Access getAccess()
    {
        return access;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#getEnumeratedValues()}
     *
     * @return A {@link PxRegisterFieldXml#getEnumeratedValues()}.
     */
    public PxEnumeratedValue[] getEnumeratedValues()
    {
        return enumeratedValues;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#getModifiedWriteValue()}
     *
     * @return A {@link PxRegisterFieldXml#getModifiedWriteValue()}.
     */
    public String getModifiedWriteValue()
    {
        return modifiedWriteValue;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#getWriteValueConstraint()}
     *
     * @return A {@link PxRegisterFieldXml#getWriteValueConstraint()}.
     */
    public PxWriteValueConstraintXml getWriteValueConstraint()
    {
        return writeValueConstraint;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#getReadAction()}
     *
     * @return A {@link PxRegisterFieldXml#getReadAction()}.
     */
    public String getReadAction()
    {
        return readAction;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#isTestable()}
     *
     * @return A {@link PxRegisterFieldXml#isTestable()}.
     */
    public PxBoolConfigurableElement isTestable()
    {
        return testable;
    }
    
    /**
     * Actual implementation of
     * {@link PxRegisterFieldXml#getId()}
     *
     * @return A {@link PxRegisterFieldXml#getId()}.
     */
    public String getId()
    {
        return id;
    }
}
