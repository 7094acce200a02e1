package com.raltetor.px.impl.xml.access.busdef;

import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.busdef.PxBusPortDriver;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.filesets.PxFileSetXml;

/**
 * XML Access implementation of a Bus Interface Port Driver object.
 *
 */
public class PxBusPortDriverImpl extends PxObjectXmlImpl
	implements PxBusPortDriver
{
// Data Members
    private String name2;
    private PxConfigurabilityDescriptor value;
    private PxConfigurabilityDescriptor strength;
    private PxFileSetXml fileSets;

// Constructor(s)

    /**
     * Sole constructor
     *
     * @param spiritObj spirit Object
     */
    public PxBusPortDriverImpl(Object spiritObj)
    {
	// Call the base class
	super(spiritObj);

	int state = PxBusDefinitionXmlImpl.getState();

	this.name2 = null;
	this.value = null;
	this.strength = null;
	this.fileSets = null;

	// Advance the shared state while cached objects are present
	if (PxObjectXmlImpl.getCachedObjects() != null)
	{
	    state++;
	    PxBusDefinitionXmlImpl.setState(state);
	}
    }	// end constructor

// Methods

    @Override
    public String getName()
    {
        return name2;
    }
    @Override
    public PxConfigurabilityDescriptor getValue()
    {
        return value;
    }
    @Override
    public PxConfigurabilityDescriptor getStrength()
    {
        return strength;
    }
    @Override
    public PxFileSetXml getFileSets()
    {
        return fileSets;
    }
 
}	// end PxBusPortDriverImpl
