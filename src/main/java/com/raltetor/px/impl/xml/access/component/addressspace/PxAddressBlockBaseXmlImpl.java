/*
 * Builds a fixed snapshot of an address block or a banked block from the JAXB-generated objects,
 * reading every property once in the constructor so the getters only return stored values. Both
 * constructors fill the same fields in the same way. Generated enum values are turned into
 * PxMemoryBlockDataXml constants through their string value, and a missing volatile flag becomes
 * FALSE. Register and register file lists go through ObjectLoader into arrays. A class-wide
 * initialized flag is set true when the class loads and can be read or changed through static
 * methods by any caller.
 */
package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressBlockTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBankedBlockTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPRegisterFileXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.component.addressspace.PxAddressBlockBaseXml;
import com.raltetor.px.xml.access.component.addressspace.PxBlockSizeXml;
import com.raltetor.px.xml.access.component.addressspace.PxRegisterFileXml;
import com.raltetor.px.xml.access.component.addressspace.PxRegisterXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;
import com.raltetor.px.xml.access.component.memmap.PxTypedMemoryBlock;

import java.util.List;

/**
 * Address properties common to an address block and a banked block.
 *
 * @see PxAddressBlockBaseXml
 */
public class PxAddressBlockBaseXmlImpl extends PxObjectXmlImpl 
    implements PxAddressBlockBaseXml
{
    /** See {@link #getBlockSize()} */
    private PxBlockSizeXml blockSize;
    /** See {@link #getRegisters()} */
    private PxRegisterXml registers[];
    /** See {@link #getRegisterFiles()} */
    private PxRegisterFileXml registerFiles[];
    /** See {@link #getUsage()} */
    private PxMemoryBlockDataXml.Usage usage;
    /** See {@link #isVolatile()} */
    private Boolean volatileFlag;
    /** See {@link #getAccess()} */
    private PxMemoryBlockDataXml.Access access;
    /** See {@link #getTypeIdentifier()} */
    private String typeIdentifier;
    /** See {@link #getId()} */
    private String id;
    
    public PxAddressBlockBaseXmlImpl(GenSPAddressBlockTypeXmlImpl addressBlock)
    {
        super(addressBlock);
        
        // PxBlockSizeXmlImpl is given the whole generated block rather than a single size
        // property.
        this.blockSize =  
            new PxBlockSizeXmlImpl(addressBlock);
        // Usage is looked up by name with valueOf, while access below uses Access.getValue, so the
        // two mappings follow different lookup rules.
        this.usage = 
            addressBlock.getUsage() == null ? null :
            PxMemoryBlockDataXml
            .Usage.valueOf(addressBlock.getUsage().value());
        // A block with no volatile attribute reports FALSE, so isVolatile never returns null here;
        // PxAlternateRegisterXmlImpl keeps null instead.
        this.volatileFlag = addressBlock.isVolatile();
        if(this.volatileFlag == null)
            this.volatileFlag=Boolean.FALSE;
        this.access = 
            addressBlock.getAccess() == null ? null :
            PxMemoryBlockDataXml
            .Access.getValue(addressBlock.getAccess().value());
        // An absent register list gives an empty array, so getRegisters never returns null and
        // callers can loop over it directly.
        this.registers =
            (addressBlock.getRegister() == null)
            ?
            new PxRegisterXml[0]
            :
            loadRegisters(addressBlock.getRegister());
        // As with registers, an absent register file list gives an empty array rather than null.
        this.registerFiles =
            (addressBlock.getRegisterFile() == null)
            ?
            new PxRegisterFileXml[0]
            :
            loadRegisterFiles(addressBlock.getRegisterFile());
        // Only the address block constructor sets the type identifier.
        this.typeIdentifier = addressBlock.getTypeIdentifier();
        this.id = addressBlock.getId();
    }
    
    /**
     * Maps a banked block the same way as an address block, except typeIdentifier is never
     * assigned, so getTypeIdentifier returns null for banked blocks.
     */
    public PxAddressBlockBaseXmlImpl(GenSPBankedBlockTypeXmlImpl addressBlock)
    {
        super(addressBlock);
        
        this.blockSize =  
            new PxBlockSizeXmlImpl(addressBlock);
        this.usage = 
            addressBlock.getUsage() == null ? null :
            PxMemoryBlockDataXml
            .Usage.valueOf(addressBlock.getUsage().value());
        this.volatileFlag = addressBlock.isVolatile();
        if(this.volatileFlag == null)
            this.volatileFlag=Boolean.FALSE;
        this.access = 
            addressBlock.getAccess() == null ? null :
            PxMemoryBlockDataXml
            .Access.getValue(addressBlock.getAccess().value());
        this.registers =
            (addressBlock.getRegister() == null)
            ?
            new PxRegisterXml[0]
            :
            loadRegisters(addressBlock.getRegister());
        this.registerFiles =
            (addressBlock.getRegisterFile() == null)
            ?
            new PxRegisterFileXml[0]
            :
            loadRegisterFiles(addressBlock.getRegisterFile());
        this.id = addressBlock.getId();
    }
    
    
    /**
     * ObjectLoader calls create for each generated register to wrap it in a PxRegisterXmlImpl. The
     * resulting list is then copied into an array of exactly its size.
     */
    private static PxRegisterXml[] loadRegisters(
            List<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl> registers)
    {
        List<PxRegisterXml> _registers =
            new ObjectLoader<GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl,PxRegisterXml>()
        {
            @Override
            public PxRegisterXml create(GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl from)
            {
                return new PxRegisterXmlImpl(from);
            }
        }
        .load(registers);
        return _registers.toArray(new PxRegisterXml[_registers.size()]);
    }
    
    /**
     * Same conversion as loadRegisters, with each generated register file wrapped in a
     * PxRegisterFileXmlImpl.
     */
    private static PxRegisterFileXml[] loadRegisterFiles(
            List<GenSPRegisterFileXmlImpl> registerFiles)
    {
        List<PxRegisterFileXml> _registerFiles =
            new ObjectLoader<GenSPRegisterFileXmlImpl,PxRegisterFileXml>()
        {
            @Override
            public PxRegisterFileXml create(GenSPRegisterFileXmlImpl from)
            {
                return new PxRegisterFileXmlImpl(from);
            }
        }
        .load(registerFiles);
        return _registerFiles.toArray(
                new PxRegisterFileXml[_registerFiles.size()]);
    }
    
    /**
     * Actual implementation of {@link PxAddressBlockBaseXml#getBlockSize()}
     *
     * @return A {@link PxAddressBlockBaseXml#getBlockSize()}.
     */
    public PxBlockSizeXml getBlockSize()
    {
        return blockSize;
    }
    
    /**
     * Actual implementation of {@link PxAddressBlockBaseXml#getUsage()}
     *
     * @return A {@link PxAddressBlockBaseXml#getUsage()}.
     */
    public PxMemoryBlockDataXml.Usage getUsage()
    {
        return usage;
    }
    
    /**
     * Actual implementation of {@link PxAddressBlockBaseXml#isVolatile()}
     *
     * @return A {@link PxAddressBlockBaseXml#isVolatile()}.
     */
    public Boolean isVolatile()
    {
        return volatileFlag;
    }
    
    /**
     * Actual implementation of {@link PxAddressBlockBaseXml#getAccess()}
     *
     * @return A {@link PxAddressBlockBaseXml#getAccess()}.
     */
    public PxMemoryBlockDataXml.Access getAccess()
    {
        return access;
    }
    
    /**
     * Actual implementation of {@link PxAddressBlockBaseXml#getRegisters()}
     *
     * @return A {@link PxAddressBlockBaseXml#getRegisters()}.
     */
    public PxRegisterXml[] getRegisters()
    {
        // Returns the stored array itself, so a caller that replaces an element changes what later
        // calls see.
        return registers;
    }
    
    /**
     * Actual implementation of {@link PxAddressBlockBaseXml#getRegisterFiles()}
     *
     * @return A {@link PxAddressBlockBaseXml#getRegisterFiles()}.
     */
    public PxRegisterFileXml[] getRegisterFiles()
    {
        return registerFiles;
    }
    
    /**
     * Actual implementation of
     * {@link PxAddressBlockBaseXml#getTypeIdentifier()}
     *
     * @return A {@link PxAddressBlockBaseXml#getTypeIdentifier()}.
     */
    public String getTypeIdentifier()
    {
        return typeIdentifier;
    }
    
    /**
     * Actual implementation of
     * {@link PxAddressBlockBaseXml#getId()}
     *
     * @return A {@link PxAddressBlockBaseXml#getId()}.
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * Actual implementation of
     * {@link PxTypedMemoryBlock#getType()}
     *
     * @return A {@link PxTypedMemoryBlock#getType()}.
     */
    public PxTypedMemoryBlock.MemoryBlockType getType()
    {
        // The type is fixed, so a block built from a banked block also reports Address.
        return PxTypedMemoryBlock.MemoryBlockType.Address;
    }


	/**
	 * One static flag shared by every instance and every caller of the static methods below, with
	 * no synchronization.
	 */
	private static boolean initialized = false;
	public static void setInitialized(boolean initialize)
	{
		PxAddressBlockBaseXmlImpl.initialized = initialize;
	}
	public static boolean isInitialized()
	{
		return PxAddressBlockBaseXmlImpl.initialized;
	}
	public static boolean isUninitialized()
	{
		return !isInitialized();
	}
	
	/**
	 * Runs once when the class is initialized; the flag starts false, so this sets it true and
	 * isInitialized stays true until setInitialized(false) is called.
	 */
	static
	{
		if ( isUninitialized() )
			setInitialized(true);
	}
	
}
