package com.raltetor.PlatformExpressImpl.rtl;

import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.RTLSignalConstraint;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.rtl.RTLLogicalPort;
import com.raltetor.PlatformExpressImpl.design.PxChannel2;
import com.raltetor.PlatformExpressImpl.design.PxLogicalPinImpl;
import com.raltetor.PlatformExpressImpl.design.PxPortII;
import com.raltetor.PlatformExpressImpl.design.RTLSignalConstraintImpl;
import com.raltetor.PlatformExpressImpl.designData.xml.RTLSignalConstraintXml;
import com.raltetor.PlatformExpressImpl.designData.xml.rtl.RTLLogicalPortXml;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This is the {@link RTLLogicalPort} implementation class.
 */
public class RTLLogicalPortImpl extends PxLogicalPinImpl 
	implements RTLLogicalPort
{
	/**
	 * Creates an new instance for the {@link RTLLogicalPort}.
	 * 
	 * @param xml The underlying xml.
	 */
	public RTLLogicalPortImpl(final RTLLogicalPortXml xml, final PxChannel2 channel)
	{
		super(xml.getAbstractXml(), channel);
		
		this.xml = xml;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isClock()
	{
		return xml.isClock();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isReset()
	{
		return xml.isReset();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAddress()
	{
		return xml.isAddress();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isData()
	{
		return xml.isData();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<PxSynthesisSignalConstraint> getSynthesisSignalConstraints()
	{
		if(synthesisSignalConstraints == null)
		{
			synthesisSignalConstraints = xml.getSynthesisSignalConstraintXmls();
		}
		return synthesisSignalConstraints;
	}
    /**
     * Retrieves the signal constraints for this port.
     * 
     * @return The signal constraints.
     */
    @Override
    public Collection<RTLSignalConstraint> getSignalConstraints() {
        if (signalConstraints == null) {
            signalConstraints = new ArrayList<RTLSignalConstraint>();
            for (final Iterator iterator = xml.getSignalConstraints().iterator(); iterator.hasNext(); ) {
                final RTLSignalConstraintXml constraintXml = (RTLSignalConstraintXml) iterator.next();
                RTLSignalConstraintImpl constraintImpl = new RTLSignalConstraintImpl(constraintXml);
                signalConstraints.add(constraintImpl);
            }
        }
        return signalConstraints;
    }
	/**
	 * @return The mapped ports with the input direction.
	 */
	public Collection<PxPort> getInputPorts()
	{
		return filterDirection(getMappedPorts(), RTLDirection.IN);
	}
	/**
	 * @return The mapped ports with the output direction.
	 */
	public Collection<PxPort> getOutputPorts()
	{
		return filterDirection(getMappedPorts(), RTLDirection.OUT);
	}
	/**
	 * @return The mapped ports with the inout direction.
	 */
	public Collection<PxPort> getInoutPorts()
	{
		return filterDirection(getMappedPorts(), RTLDirection.INOUT);
	}
    /**
     * @return Returns a list of <code>PxPortII</code>.
     */
    @Override
    @SuppressWarnings("unchecked")
	protected Collection<PxPort> getMappedPorts()
    {
    	return super.getMappedPorts();
    }
	/**
	 * Filters the passed in ports by the specified direction.
	 * 
	 * @param ports The ports to filter.
	 * @param direction The direction to filter on.
	 * @return The filtered ports.
	 */
    public static Collection<PxPort> filterDirection(final Collection<PxPort> ports, final RTLDirection direction)
    {
        final Collection<PxPort> filteredPorts = new ArrayList<PxPort>();
        final List list = new ArrayList();
        list.addAll(ports);
        for (final Iterator<PxPort> iterator = list.iterator();
        	iterator.hasNext();
        	) {
        	
        	final PxPortII port = (PxPortII)iterator.next();
            if (!port.getDirection().equals(direction)) continue;
            filteredPorts.add(port);
        }
        return filteredPorts;
    }
    /**
     * @return Returns a list of <code>PxPort</code> port objects.
     */
    public Collection<PxPort> getInoutAndOutputPorts()
    {
    	final Collection<PxPort> inoutPorts = getInoutPorts();
    	final Collection<PxPort> outputPorts = getOutputPorts();
    	final Collection<PxPort> inoutAndOutputPorts = new ArrayList<PxPort>();
    	inoutAndOutputPorts.addAll(inoutPorts);
    	inoutAndOutputPorts.addAll(outputPorts);
    	return inoutAndOutputPorts;
    }
    /**
     * The underlying xml.
     */
    private RTLLogicalPortXml xml;
    /**
     * Constraints associated with this port.
     */
    private Collection<RTLSignalConstraint> signalConstraints;
    /**
     * The synthesis constraints.
     */
    private List<PxSynthesisSignalConstraint> synthesisSignalConstraints;
}
