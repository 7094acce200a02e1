/*
 * Wraps one schema register element in a view whose getters return values the constructor copied
 * out of the JAXB object once. Absent collections become zero-length arrays, and an absent
 * volatile flag becomes FALSE. Nested fields and alternate registers are turned into wrapper
 * objects by ObjectLoader subclasses defined in the two static helpers. The constructor first
 * reads a flag from PxAddressBlockBaseXmlImpl. For a register without a reset element, it may
 * replace the shared cached-object array held by PxObjectXmlImpl.
 */
package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFieldTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPRegisterFileXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.impl.xml.access.common.PxLongConfigurableElementImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxLongConfigurableElement;
import com.raltetor.px.xml.access.component.addressspace.PxAlternateRegisterXml;
import com.raltetor.px.xml.access.component.addressspace.PxRegisterFieldXml;
import com.raltetor.px.xml.access.component.addressspace.PxRegisterXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;

import java.math.BigInteger;
import java.util.List;

/**
 * Implementation class for a register.
 */
public class PxRegisterXmlImpl extends PxObjectXmlImpl implements PxRegisterXml
{
  /** Implements getter method. */
  public BigInteger[] getDimensions()
  { return dimensions; }
  private BigInteger[] dimensions;
  
  /** Implements getter method. */
  public String getAddressOffset()
  { return addressOffset; }
  private String addressOffset;
  
  /** Implements getter method. */
  public String getTypeIdentifier()
  { return typeIdentifier; }
  private String typeIdentifier;
  
  /** Implements getter method. */
  public PxLongConfigurableElement getSize()
  { return size; }
  private PxLongConfigurableElement size;
  
  /** Implements getter method. */
  public Boolean isVolatile()
  { return volatileFlag; }
  private Boolean volatileFlag;
  
  /** Implements getter method. */
  public PxMemoryBlockDataXml.Access getAccess()
  { return access; }
  private PxMemoryBlockDataXml.Access access;
  
  /** Implements getter method. */
  public PxConfigurabilityDescriptor getResetValue()
  { return resetValue; }
  private PxConfigurabilityDescriptor resetValue;

  /** Implements getter method. */
  public PxConfigurabilityDescriptor getResetMask()
  { return resetMask; }
  private PxConfigurabilityDescriptor resetMask;

  /** Implements getter method. */
  public PxRegisterFieldXml[] getFields()
  { return fields; }
  private PxRegisterFieldXml fields[];

  /** Implements getter method. */
  public PxAlternateRegisterXml[] getAlternateRegisters()
  { return alternateRegisters; }
  private PxAlternateRegisterXml[] alternateRegisters;
  
  /** Implements getter method. */
  public String getId()
  { return id; }
  private String id;
   
  /**
   * Needs a non-null genRegister; whether its reset element is present decides which of the two
   * reset branches below runs.
   */
  public PxRegisterXmlImpl(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl genRegister)
  {
    super(genRegister);
    // Read before any field is set, and used only in the branch for a register with no reset
    // element.
    boolean isBlockInitialized = PxAddressBlockBaseXmlImpl.isInitialized();
    
    List<BigInteger> dim = genRegister.getDim(); 
    // A missing dim list gives a zero-length array, so callers can loop without a null check; a
    // list holding 4 and 2 becomes {4, 2} in the same order.
    dimensions = dim == null? new BigInteger[0] : dim.toArray(new BigInteger[dim.size()]);
    addressOffset = genRegister.getAddressOffset();
    size = new PxLongConfigurableElementImpl(genRegister.getSize());
    volatileFlag = genRegister.isVolatile();
    // An unset volatile attribute arrives as null and is stored as FALSE, so isVolatile returns
    // TRUE or FALSE and never null.
    volatileFlag = volatileFlag == null ? Boolean.FALSE : volatileFlag;
    // The schema enum is converted through its string value() and Access.getValue, which keeps the
    // two enum types apart; with no access attribute, access stays null.
    access = genRegister.getAccess() == null ? null : PxMemoryBlockDataXml.Access.getValue(genRegister.getAccess().value());
    // The two ifs are complementary: with no reset element both descriptors are null, and
    // otherwise the next block sets each one from its own part.
    if (genRegister.getReset() == null)
    {
      resetValue = null;
      resetMask = null;
      // The shared cache is replaced with a new one-slot array only when there is no reset element
      // and the block flag read at the start was false.
      if (!isBlockInitialized)
        PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[1]);
    }
    if (genRegister.getReset() != null)
    {
      // Value and mask are checked separately, so a reset element with a value but no mask yields
      // a value descriptor and a null mask.
      resetValue = genRegister.getReset().getValue() == null ? null :
        new PxConfigurabilityDescriptorImpl(genRegister.getReset().getValue());
      resetMask = genRegister.getReset().getMask() == null ? null :
        new PxConfigurabilityDescriptorImpl(genRegister.getReset().getMask());
    }
    
    // Fields and alternate registers both default to zero-length arrays; the alternate list is
    // taken from inside its wrapper element.
    fields = genRegister.getField() == null ? new PxRegisterFieldXml[0] : loadFields(genRegister.getField());
    typeIdentifier = genRegister.getTypeIdentifier();
    alternateRegisters = genRegister.getAlternateRegisters() == null ? new PxAlternateRegisterXml[0] :
      loadAlternateRegisters(genRegister.getAlternateRegisters().getAlternateRegister());
    id = genRegister.getId();

  }
  
  // Init the fields from the object factory.
  private static PxRegisterFieldXml[] loadFields(List<GenSPFieldTypeXmlImpl> listOfGenField)
  {
    // The anonymous subclass supplies create, which wraps one schema field in a
    // PxRegisterFieldXmlImpl; load returns the list of those wrappers.
    ObjectLoader<GenSPFieldTypeXmlImpl, PxRegisterFieldXml> loader = 
      new ObjectLoader<GenSPFieldTypeXmlImpl, PxRegisterFieldXml>()
      {
        @Override
        public PxRegisterFieldXml create(GenSPFieldTypeXmlImpl schemaObject)
        { return new PxRegisterFieldXmlImpl(schemaObject); }
      };
    
    List<PxRegisterFieldXml> pxFields = loader.load(listOfGenField);
    
    // Sizing the target array to the list length lets toArray fill it in place and keep the list
    // order.
    return pxFields.toArray(new PxRegisterFieldXml[pxFields.size()]);
  }
  
  private static PxAlternateRegisterXml[] loadAlternateRegisters(
    List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl>
    listOfGenAltRegister)
  {
    // Follows the same pattern as loadFields, here wrapping each alternate register in a
    // PxAlternateRegisterXmlImpl.
    ObjectLoader<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl, PxAlternateRegisterXml> loader = 
      new ObjectLoader<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl, PxAlternateRegisterXml>()
      {
        @Override
        public PxAlternateRegisterXml create(
          GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl schemaObject)
        { return new PxAlternateRegisterXmlImpl(schemaObject); }
      };
    
    List<PxAlternateRegisterXml> pxAltRegisters = loader.load(listOfGenAltRegister);
    
    return pxAltRegisters.toArray(new PxAlternateRegisterXml[pxAltRegisters.size()]);   }
}
