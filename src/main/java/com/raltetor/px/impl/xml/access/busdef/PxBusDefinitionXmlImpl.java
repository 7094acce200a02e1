package com.raltetor.px.impl.xml.access.busdef;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusDefinitionXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxSpiritObjectImpl;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.busdef.PxBusDefinitionXml;

/**
 * XML Access implementation of a Bus Definition object.
 *
 */
public class PxBusDefinitionXmlImpl extends PxObjectXmlImpl
	implements PxBusDefinitionXml
{
// Data Members
    private VLNVT identifier;
    private Boolean directConnection;
    private Boolean addressable;
    private VLNVT extendedBusType;
    private java.math.BigInteger maxMasters;
    private java.math.BigInteger maxSlaves;
    private String[] systemGroupNames;

    private GenSPBusDefinitionXmlImpl spiritObject;

    // Shared state value, also updated by other XML access classes
    private static int state;

    static
    {
	if (getState() != 0)
	    setState(116);
    }

// Constructor(s)

    /**
     * Sole constructor
     *
     * @param bd The spirit object for the Bus Definition
     */
    public PxBusDefinitionXmlImpl(GenSPBusDefinitionXmlImpl bd)
    {
	// Call the base class
	super(bd);

	int flag = getStateFlag();

	this.spiritObject = bd;

	// Get the value of the simple data members
	this.identifier = XmlUtils.getComponentIdentifier(bd);
	this.directConnection = bd.isDirectConnection();
	this.addressable = bd.isIsAddressable();

	// Get the value of the complex data members
	this.extendedBusType = (bd.getExtends() == null) ? null :
		XmlUtils.getComponentIdentifier(bd.getExtends());

	this.maxMasters = bd.getMaxMasters();

	this.maxSlaves = bd.getMaxSlaves();

	this.systemGroupNames = (bd.getSystemGroupNames() == null) ? new String[0] :
		XmlUtils.getStrings(bd.getSystemGroupNames().getSystemGroupName());

	if (flag == 0)
	    PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[2]);

    }	// end constructor

// Methods

    @Override
    public VLNVT getIdentifier()
    {
        return identifier;
    }
    @Override
    public Boolean isDirectConnection()
    {
        return(directConnection);
    }
    @Override
    public Boolean isAddressable()
    {
        return(addressable);
    }
    @Override
    public VLNVT getExtendedBusType()
    {
        return extendedBusType;
    }
    @Override
    public java.math.BigInteger getMaxMasters()
    {
        return maxMasters;
    }
    @Override
    public java.math.BigInteger getMaxSlaves()
    {
        return maxSlaves;
    }
    @Override
    public String[] getSystemGroupNames()
    {
        return systemGroupNames;
    }

    /**
     * Returns an output stream (byte stream) of itself (the Bus Definition)
     *
     * @return The SPIRIT stream for the bus definition
     */
    @Override
    public java.io.ByteArrayOutputStream toStream()
    {
	return PxSpiritObjectImpl.writeSpiritObject(spiritObject);
    }

    public static void setState(int state)
    {
	PxBusDefinitionXmlImpl.state = state;
    }

    public static int getState()
    {
	return state;
    }

    /**
     * @return 2 while the shared state is 0, otherwise 0
     */
    public static int getStateFlag()
    {
	if (getState() == 0)
	    return 2;
	return 0;
    }

}	// end PxBusDefinitionXmlImpl
