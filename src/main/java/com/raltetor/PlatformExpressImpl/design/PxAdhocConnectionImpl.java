package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.adhoc.AdhocPort;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxAdhocConnection;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxExternalPortReference;
import com.raltetor.PlatformExpress.design.PxInternalPortReference;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.PlatformExpress.design.tlm.TLMPort;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.designData.xml.PxDesignObjectXml;
import com.raltetor.PlatformExpressImpl.util.SchemaTypesValidator;
import com.raltetor.px.design.ComponentDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PxAdhocConnectionImpl extends PxDesignObjectImpl implements PxAdhocConnection
{
	private PxCommonDesign owner;
	private List<PxExternalPortReference> externalPortRefs = new ArrayList<PxExternalPortReference>();
	private List<PxInternalPortReference> internalPortRefs = new ArrayList<PxInternalPortReference>();
	private int tlmCount = 0;
	private int rtlCount = 0;
	private PxInternalPortReference rtlOutPortRef = null;
	private boolean validating = false;
	private String validationError = null;
	private PxNameGroupImpl nameGroup = null;
	private String tiedValue = null;
	private static final String[] STRINGS;

	// Decodes the packed string table used for messages and methodology names.
	static
	{
		String[] decoded = new String[91];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000e';
		int pos = -1;
		outer: while (true)
		{
			int key = 122;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true)
			{
				String value = decode(key, toChars(chunk));
				switch (stage)
				{
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength)
						{
							chunkLength = packed.charAt(pos);
							break;
						}
						STRINGS = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength)
						{
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u000f';
						pos = -1;
						break;
				}
				key = 79;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public PxAdhocConnectionImpl (String theName, PxCommonDesign theOwner) throws PxDesignException
	{
		// Validate the name and the owner
		if ((theName == null) || (theOwner == null))
		{
			throw PxDesignException.newException(STRINGS[86]);
		}

		this.owner = theOwner;

		// Set the name
		this.nameGroup = new PxNameGroupImpl(theName);
	}


	public PxAdhocConnectionType getAdhocConnectionType()
	{
		PxAdhocConnectionType result = PxAdhocConnectionType.NEUTRAL;

		if (rtlCount > 0)
		{
			result = PxAdhocConnectionType.RTL;
		}
		else if (tlmCount > 0)
		{
			result = PxAdhocConnectionType.TLM;
		}

		return result;
	}

	private void createExternalPortRef(String extRefName, Integer left, Integer right) throws PxDesignException
	{
		// Validate the design object
		if (!this.isUnranged(left, right))
		{
			throw PxDesignException.newException(STRINGS[75] + extRefName + STRINGS[88] + getName()
					+ STRINGS[59] + STRINGS[77]);
		}

		// Check to see if a new external port reference can be added.
		this.validateXsName(extRefName);

		if (this.validating)
		{
			this.appendExternalPortRef(extRefName);
		}
		else
		{
			// Send a request to perform command mapping to the editor
			((PxDesignImpl) this.owner).getEditor().addAdhocExternalPortReference(extRefName, null, null, this);
		}
	}

	void appendExternalPortRef(String extRefName) throws PxDesignException
	{
		// Create the new PxExternalPortReference object.
		PxExternalPortReferenceImpl portRef = new PxExternalPortReferenceImpl(extRefName, null, null, getDesign() );

		externalPortRefs.add(portRef);
	}

	private void validateXsName(String extRefName) throws PxDesignException
	{
		String errorDetail = SchemaTypesValidator.isValid_XS_Name(extRefName);

		if (errorDetail != null)
		{
			throw PxDesignException.newException(STRINGS[17] + extRefName + STRINGS[49] + errorDetail);
		}
	}

	@Override
	public void addExternalPortReference(String extRefName, Integer left, Integer right)
			throws PxDesignException
	{
		PxAdhocConnectionType adhocConnectionType = this.getAdhocConnectionType();

		// Check if the name of the reference is part of
		// adhoc connection group.
		this.checkPortNotInOtherConnections(extRefName);

		if (adhocConnectionType.equals(PxAdhocConnectionType.RTL))
		{
			this.addRtlExternalPortRef(extRefName, left, right);
		}
		else if (adhocConnectionType.equals(PxAdhocConnectionType.TLM))
		{
			this.createExternalPortRef(extRefName, left, right);
		}
		else if (this.isUnranged(left, right))
		{
			this.addExternalPortRefWithoutRange(extRefName);
		}
		else
		{
			this.addRtlExternalPortRef(extRefName, left, right);
		}
	}

	private void checkPortNotInOtherConnections(String extRefName)
	{
		List<String> portRefs = new ArrayList<String>();
		PxDesign design = this.getDesign();

		// Get the list of adhoc connections.
		Iterator<PxAdhocConnection> iPortRef = design.getAdhocConnections().iterator();

		while (iPortRef.hasNext())
		{
			PxAdhocConnection con = iPortRef.next();

			PxAdhocConnectionImpl adhocConImpl = (PxAdhocConnectionImpl) con;

			// Check if the external reference exists in the adhoc
			// connection group.
			List<PxExternalPortReference> extPortRefs = adhocConImpl
					.searchForExternalPortReferences(extRefName);

			if (!extPortRefs.isEmpty())
			{
				portRefs.add(con.getName());
			}
		}

		if (!portRefs.isEmpty())
		{
			String gpName = "";

			// Get the iterator to the group name
			Iterator<String> iPort = portRefs.iterator();

			while (iPort.hasNext())
			{
				String name = iPort.next();
				gpName += name;
				gpName += STRINGS[87];
			}

			PxLog.warn(this, STRINGS[46] + extRefName + STRINGS[14] + STRINGS[22] + gpName + STRINGS[54]);
		}

	}

	private void addExternalPortRefWithoutRange(String extRefName) throws PxDesignException
	{
		this.createExternalPortRef(extRefName, null, null);
	}

	private void addRtlExternalPortRef(String extRefName, Integer left, Integer right)
			throws PxDesignException
	{
		// Check if the external reference can be added.
		this.checkExternalPortAddable(extRefName, left, right);

		if (this.validating)
		{
			this.storeExternalPortRef(extRefName, left, right);
		}
		else
		{
			// Send a request to perform command mapping to the editor
			((PxDesignImpl) this.owner).getEditor().addAdhocExternalPortReference(extRefName, left, right, this);
		}
	}

	void storeExternalPortRef(String extRefName, Integer left, Integer right)
	{
		// Create the new PxExternalPortReference object.
		PxExternalPortReferenceImpl portRef = new PxExternalPortReferenceImpl(extRefName, left, right, getDesign());

		externalPortRefs.add(portRef);

		if (!this.isUnranged(left, right))
		{
			this.rtlCount++;
		}
	}

	private void checkRtlConnWidth(RTLPort rtlPort, Integer left, Integer right)
			throws PxDesignException
	{
		int rtlConnWidth = this.getRtlConnWidth();

		if (rtlConnWidth != 0)
		{
			int portWidth = this.computeRtlWidth(rtlPort, left, right);

			if (portWidth != rtlConnWidth)
			{
				throw PxDesignException.newException(STRINGS[23] + rtlPort.getName() + STRINGS[56] + getName()
						+ STRINGS[74] + portWidth + STRINGS[58] + STRINGS[35] + rtlConnWidth + STRINGS[54]);
			}
		}
	}

	private void addRtlInternalPortRef(RTLPort rtlPort, Integer left, Integer right)
			throws PxDesignException
	{
		this.checkRtlPortAddable(rtlPort, left, right);

		if (this.validating)
		{
			this.storeRtlInternalPortRef(rtlPort, left, right);
		}
		else
		{
			// Send a request to perform command mapping to the editor
			String parentName = rtlPort.getComponent().getInstanceName();
			((PxDesignImpl) this.owner).getEditor().addAdhocInternalPortReference(parentName, rtlPort.getName(), left, right, this);
		}
	}

	void storeRtlInternalPortRef(RTLPort rtlPort, Integer left, Integer right)
			throws PxDesignException
	{
		PxInternalPortReferenceImpl portRef =
				new PxInternalPortReferenceImpl(rtlPort.getComponent().getInstanceName(),
						rtlPort.getName(), left, right, getComponent());

		internalPortRefs.add(portRef);
		this.rtlCount++;

		if (rtlPort.getDirection().equals(RTLDirection.OUT))
		{
			this.rtlOutPortRef = portRef;
		}
	}

	private void checkRtlPortAddable(RTLPort rtlPort, Integer left, Integer right)
			throws PxDesignException
	{
		// Check that the connection is not a TLM connection.
		if (this.isTlmConnection())
		{
			throw PxDesignException.newException(STRINGS[60] + rtlPort.getName() + STRINGS[3] + getName()
					+ STRINGS[5] + STRINGS[26]);
		}

		// Check that the range is well formed.
		this.checkRangeBounds(rtlPort.getName(), left, right);

		// Check if out port is not already part of the
		// substitution group.
		this.checkOutPortNotDuplicate(rtlPort);

		// Check if range specified overflows bounds
		// of actual port
		this.checkRtlVectorBounds(rtlPort, left, right);

		// Check whether port width matches the connection width.
		this.checkRtlConnWidth(rtlPort, left, right);

		// Check that a port without out direction is not bus connected.
		this.checkPortNotOutDirection(rtlPort);

		// Check to see if the component exports a PxBusInterface
		// that maps to this PxPort.
		this.checkBusInterfacesNotExported(rtlPort);
	}

	private void checkExternalPortAddable(String extRefName, Integer left, Integer right)
			throws PxDesignException
	{
		// Check that the connection is not a TLM connection.
		if (this.isTlmConnection())
		{
			throw PxDesignException.newException(STRINGS[31] + extRefName + STRINGS[88] + getName()
					+ STRINGS[71] + STRINGS[44]);
		}

		// Check if the external reference name is a valid name.
		this.validateXsName(extRefName);

		// Check that the range is well formed.
		this.checkRangeBounds(extRefName, left, right);

		// Check to see if the range connection width adheres to
		// the rtl connection width
		this.checkExternalRangeWidth(extRefName, left, right);
	}

	private void checkExternalRangeWidth(String extRefName, Integer left, Integer right)
			throws PxDesignException
	{
		int rtlConnWidth = this.getRtlConnWidth();

		if (rtlConnWidth != 0)
		{
			if (this.isUnranged(left, right))
			{
				return;
			}

			int extRefWidth = Math.max(left, right) - Math.min(left, right) + 1;

			if (extRefWidth != rtlConnWidth)
			{
				throw PxDesignException.newException(STRINGS[76] + extRefName + STRINGS[51] + getName()
						+ STRINGS[32] + extRefWidth + STRINGS[73] + STRINGS[21] + rtlConnWidth + STRINGS[85]);
			}
		}
	}

	private void checkRangeBounds(String portName, Integer left, Integer right)
			throws PxDesignException
	{
		String errorMessage = STRINGS[20] + portName + STRINGS[50] + STRINGS[45] + getName()
				+ STRINGS[84] + STRINGS[28];

		try
		{
			if (((left == null) && (right != null)) || ((left != null) && (right == null)))
			{
				throw PxDesignException.newException(errorMessage);
			}
			else if (this.isUnranged(left, right))
			{
				return;
			}
			else if ((left < 0) || (right < 0))
			{
				throw PxDesignException.newException(errorMessage);
			}
		}
		catch (PxDesignException e)
		{
			throw e;
		}
	}

	private boolean isUnranged(Integer left, Integer right)
	{
		boolean result = false;

		if ((left == null) && (right == null))
		{
			result = true;
		}

		return result;
	}

	private boolean isTlmConnection()
	{
		return this.getAdhocConnectionType().equals(PxAdhocConnectionType.TLM);
	}

	private boolean isRtlConnection()
	{
		return this.getAdhocConnectionType().equals(PxAdhocConnectionType.RTL);
	}

	private void createTlmInternalPortRef(TLMPort tlmPort) throws PxDesignException
	{
		this.checkTlmPortAddable(tlmPort);

		if (this.validating)
		{
			this.storeTlmInternalPortRef(tlmPort);
		}
		else
		{
			// Send a request to perform command mapping to the editor
			String parentName = tlmPort.getComponent().getInstanceName();
			((PxDesignImpl) this.owner).getEditor().addAdhocInternalPortReference(parentName, tlmPort.getName(), null, null, this);
		}
	}

	void storeTlmInternalPortRef(TLMPort tlmPort)
	{
		PxInternalPortReferenceImpl portRef =
				new PxInternalPortReferenceImpl(tlmPort.getComponent().getInstanceName(),
						tlmPort.getName(), null, null, getComponent());

		internalPortRefs.add(portRef);
		this.tlmCount++;
	}

	private void checkTlmPortAddable(TLMPort tlmPort) throws PxDesignException
	{
		// Check that the connection is not an RTL connection.
		if (this.isRtlConnection())
		{
			throw PxDesignException.newException(STRINGS[40] + tlmPort.getName() + STRINGS[68] + getName()
					+ STRINGS[81] + STRINGS[47]);
		}

		// Check that the port is not bus connected.
		this.checkPortNotBusConnected(tlmPort);

		// Check to see if the component exports a PxBusInterface
		// that maps to this PxPort.
		this.checkBusInterfacesNotExported(tlmPort);
	}

	private void checkBusInterfacesNotExported(PxPort port) throws PxDesignException
	{
		String errorMessage = STRINGS[90] + port.getName() + STRINGS[88] + getName() + STRINGS[63];

		Collection<PxBusInterface> mappedBuses = port.getMappedBusInterfaces();

		if (!mappedBuses.isEmpty())
		{
			Iterator<PxBusInterface> busItr = mappedBuses.iterator();

			while (busItr.hasNext())
			{
				PxBusInterface busIfc = busItr.next();
				if (this.getDesign().isExported(busIfc))
				{
					throw PxDesignException.newException(errorMessage);
				}
			}
		}
	}

	private void checkPortNotBusConnected(PxPort port) throws PxDesignException
	{
		String errorMessage = STRINGS[90] + port.getName() + STRINGS[88] + getName() + STRINGS[38]
				+ STRINGS[53];
		if (port.isConnectedViaBusinterface())
		{
			throw PxDesignException.newException(errorMessage);
		}
	}

	private void checkRtlVectorBounds(RTLPort rtlPort, Integer left, Integer right)
			throws PxDesignException
	{
		String errorMessage = STRINGS[90] + rtlPort.getName() + STRINGS[88] + getName() + STRINGS[12];

		if (rtlPort instanceof AdhocPort)
		{
			AdhocPort adhoc = (AdhocPort) rtlPort;
			adhoc.getVector(left, right);
		}

		// Check whether range for non vector object
		if (rtlPort.getVector() == null)
		{
			if (this.isUnranged(left, right))
			{
				return;
			}
			else
			{
				throw PxDesignException.newException(errorMessage + STRINGS[33] + STRINGS[9] + STRINGS[72]);
			}
		}

		// Range cannot be specified for unranged connections
		if (!this.isUnranged(left, right))
		{
			int vectorLeftBound = rtlPort.getVector().getLeftBound();
			int vectorRightBound = rtlPort.getVector().getRightBound();

			// Check to see if the range lies within the vector bounds.
			if (vectorLeftBound < vectorRightBound)
			{
				this.checkRangeWithinVectorBounds(left, right, Integer.valueOf(vectorLeftBound),
						Integer.valueOf(vectorRightBound), rtlPort);
			}
			// Check to see if the range lies within the vector bounds.
			else if (vectorLeftBound > vectorRightBound)
			{
				this.checkRangeWithinVector(left, right, vectorLeftBound, vectorRightBound, rtlPort);
			}
		}
	}

	/**
	 * Returns the connection's pin width
	 * @return int
	 */
	public int getRtlConnWidth()
	{
		int result = 0;

		// Check if there is a connection type defined
		if (getAdhocConnectionType().compareTo(PxAdhocConnectionType.NEUTRAL) == 0)
		{
			return result;
		}

		// Check if any internal port references have been specified
		if (!this.internalPortRefs.isEmpty())
		{
			// Use the width of the first internal port reference.
			PxInternalPortReference portRef = this.internalPortRefs.get(0);

			result = this.computeRtlWidth((RTLPort) portRef.getPort(), portRef.getLeft(), portRef
					.getRight());
		}
		else
		{
			// Get the external reference's range.
			for (PxExternalPortReference extPortRef : externalPortRefs)
			{
				// Use the width of the first ranged external reference
				if (!this.isUnranged(extPortRef.getLeft(), extPortRef.getRight()))
				{
					int width = Math.max(extPortRef.getLeft(), extPortRef.getRight())
							- Math.min(extPortRef.getLeft(), extPortRef.getRight()) + 1;

					result = width;
					break;
				}
			}
		}

		return result;
	}

	private int computeRtlWidth(RTLPort rtlPort, Integer left, Integer right)
	{
		int result;

		if (rtlPort.getVector() == null)
		{
			result = 1;
		}
		else
		{
			int portLeftBound = (left != null) ? left : rtlPort.getVector().getLeftBound();
			int portRightBound = (right != null) ? right : rtlPort.getVector().getRightBound();

			result = Math.max(portLeftBound, portRightBound) - Math.min(portLeftBound, portRightBound)	+ 1;
		}

		return result;
	}

	private void checkRangeWithinVector(Integer left, Integer right, int vectorLeft,
			int vectorRight, RTLPort rtlPort) throws PxDesignException
	{
		String portName = rtlPort.getName();
		String errorMessage = STRINGS[0] + portName + STRINGS[64] + STRINGS[1] + getName() + STRINGS[79];
		String separator = STRINGS[19];

		if (right < vectorRight)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[6] + STRINGS[13] + STRINGS[37] + separator);
		}

		if (right > vectorLeft)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[6] + STRINGS[34] + STRINGS[37] + separator);
		}

		if (right > left)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[6] + STRINGS[52] + separator);
		}

		if (left > vectorLeft)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[10] + STRINGS[67] + STRINGS[37] + separator);
		}

		if (left < vectorRight)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[10] + STRINGS[2] + STRINGS[37] + separator);
		}

	}

	private void checkRangeWithinVectorBounds(Integer left, Integer right, Integer vectorLeftBound,
			Integer vectorRightBound, RTLPort rtlPort) throws PxDesignException
	{
		String portName = rtlPort.getName();
		String errorMessage = STRINGS[57] + portName + STRINGS[62] + STRINGS[24] + getName() + STRINGS[15];
		String separator = STRINGS[42];

		if (left < vectorLeftBound)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[25] + STRINGS[4] + STRINGS[7] + separator);
		}

		if (left > vectorRightBound)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[10] + STRINGS[70] + STRINGS[37] + separator);
		}

		if (left > right)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[10] + STRINGS[48] + separator);
		}

		if (right > vectorRightBound)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[29] + STRINGS[30] + STRINGS[37] + separator);
		}

		if (right < vectorLeftBound)
		{
			throw PxDesignException.newException(errorMessage + STRINGS[6] + STRINGS[80] + STRINGS[37] + separator);
		}
	}

	private void checkOutPortNotDuplicate(RTLPort rtlPort) throws PxDesignException
	{
		if (rtlPort.getDirection().compareTo(RTLDirection.OUT) == 0)
		{
			// Check if there is already a PxInternalPortReference
			// with PxRTLPort of direction OUT
			if (this.containsOutPort())
			{
				throw PxDesignException.newException(STRINGS[55] + rtlPort.getName() + STRINGS[8] + STRINGS[39]
						+ getName() + STRINGS[82] + STRINGS[16] + STRINGS[11]);
			}
		}
	}

	@Override
	public String getDescription()
	{
		return this.nameGroup.getDescription();
	}

	@Override
	public String getDisplayName()
	{
		return this.nameGroup.getDisplayName();
	}

	@Override
	public List<PxExternalPortReference> getExternalPortReferences()
	{
		List<PxExternalPortReference> extRefs = Collections.unmodifiableList(this.externalPortRefs);
		return extRefs;
	}

	@Override
	public List<PxInternalPortReference> getInternalPortReferences()
	{
		List<PxInternalPortReference> intRefs = Collections.unmodifiableList(this.internalPortRefs);
		return intRefs;
	}

	@Override
	public String getName()
	{
		return this.nameGroup.getName();
	}

	@Override
	public void removeExternalPortReference(PxExternalPortReference extPortRef)
			throws PxDesignException
	{
		// Send a request to perform command mapping to the editor
		((PxDesignImpl) this.owner).getEditor().removeAdhocExternalPortReference(extPortRef.getName(), extPortRef.getLeft(), extPortRef.getRight(), this);
	}

	boolean removeExternalRef (PxExternalPortReference ref)
	{
	  boolean result = false;

	  if (this.externalPortRefs.contains(ref))
	  {
	  	if (this.isRtlConnection())
	  	{
	  		if (!this.isUnranged(ref.getLeft(), ref.getRight()))
	  		{
	  			this.rtlCount--;
	  		}
	  	}

			result = this.externalPortRefs.remove(ref);
	  }

	  return result;
	}

	@Override
	public void removeInternalPortRefefence(PxInternalPortReference intRef) throws PxDesignException
	{
		// Send a request to perform command mapping to the editor
		((PxDesignImpl) this.owner).getEditor().removeAdhocInternalPortReference(intRef.getComponentReference(), intRef.getName(), intRef.getLeft(), intRef.getRight(), this);
	}

	boolean removeInternalRef(PxInternalPortReference ref)
	{
	  boolean result = false;

	  if (this.internalPortRefs.contains(ref))  
	  {
	  	PxPort refdPort = ref.getPort();
	  	
	  	if (refdPort != null)
	  	{
	  		if (refdPort.getMethodology().equals(STRINGS[27]))
	  		{
	  			this.tlmCount--;
	  		}
	  		else if (refdPort.getMethodology().equals(STRINGS[83]))
	  		{
	  			this.rtlCount--;
	  		
	  			if (((RTLPort)refdPort).getDirection().equals(RTLDirection.OUT))
	  			{
	  				this.rtlOutPortRef = null;
	  			}
	  		}
	  	}
	  	
	  	result = this.internalPortRefs.remove(ref);
	  }
	  
	  return result;
	}

	@Override
	public PxComponent getComponent()
	{
		return (PxComponent) this.owner;
	}

	@Override
	public PxDesign getDesign()
	{
		return ((PxComponent) this.owner).getDesign();
	}

	@Override
	public PxComponent getParentInstance()
	{
		return this.getComponent().getParentInstance();
	}

	@Override
	public void setDescription(String description) throws PxDesignException
	{
		if (this.owner instanceof PxDesignImpl)
		{
			((PxDesignImpl) this.owner).getEditor().setAdhocDescription(description, this);
		}
		else
		{
			this.storeDescription(description);
		}
	}

	void storeDescription(String description)
	{
		this.nameGroup.setDescription(description);
	}

	@Override
	public void setDisplayName(String displayName) throws PxDesignException
	{
		if (this.owner instanceof PxDesignImpl)
		{
			((PxDesignImpl) this.owner).getEditor().setAdhocDisplayName(displayName, this);
		}
		else
		{
			this.storeDisplayName(displayName);
		}
	}

	void storeDisplayName(String displayName)
	{
		this.nameGroup.setDisplayName(displayName);
	}

	@Override
	public void addInternalPortReference(PxPort port, Integer left, Integer right)
			throws PxDesignException
	{
		if (port == null)
		{
			throw PxDesignException.newException(STRINGS[65] + getName() + STRINGS[54]);
		}

		if (port.getMethodology().equals(STRINGS[41]))
		{
			this.addRtlInternalPortRef((RTLPort) port, left, right);
		}
		else if (port.getMethodology().equals(STRINGS[43]))
		{
			this.createTlmInternalPortRef((TLMPort) port);
		}
		else
		{
			throw PxDesignException.newException(STRINGS[61]);
		}
	}

	@Override
	public String getTiedValue()
	{
		return this.tiedValue;
	}

	@Override
	public void setTiedValue(String tiedValue) throws PxDesignException
	{
		String errorDetail = SchemaTypesValidator.isValid_scaledNonNegativeInteger(tiedValue);

		if (errorDetail != null)
		{
			throw PxDesignException.newException(errorDetail);
		}

		if (this.owner instanceof PxDesignImpl)
		{
			((PxDesignImpl) this.owner).getEditor().setAdhocTiedValue(tiedValue, this);
		}
		else
		{
			this.storeTiedValue(tiedValue);
		}
	}

	void storeTiedValue(String tiedValue)
	{
		this.tiedValue = tiedValue;
	}

	void addExternalRefRaw(String externalRefName, Integer left, Integer right)
	{
		// Create the new PxExternalPortReferenceImpl object
		PxExternalPortReferenceImpl portRef =	new PxExternalPortReferenceImpl(externalRefName, left, right, getDesign());
		this.externalPortRefs.add(portRef);
	}

	void addInternalRefRaw(String componentReference, String portName, Integer left, Integer right)
	{
		// Create the new PxInternalPortReferenceImpl object
		PxInternalPortReferenceImpl portRef =	new PxInternalPortReferenceImpl(componentReference, portName, left, right, getComponent());
		this.internalPortRefs.add(portRef);		
	}

	public String validateAndAdjustAdhocConnection()
	{
	  // Store the sets of port information in a temporary list	
		this.validationError = null;
		List<PxInternalPortReference> intRefs = new ArrayList<PxInternalPortReference>();
		List<PxExternalPortReference> extRefs = new ArrayList<PxExternalPortReference>();

		// Place the connection internal and external port references
		// in the designated lists.
		intRefs.addAll(this.internalPortRefs);
		extRefs.addAll(this.externalPortRefs);

		// Clear the port references so that each one can be
		// validated and added again.
		this.internalPortRefs.clear();
		this.externalPortRefs.clear();

		// Reset stats on TLM port references and outport.
		this.tlmCount = 0;
		this.rtlCount = 0;
		this.rtlOutPortRef = null;

		// Validate and add the internal port references again.
		Iterator<PxInternalPortReference> iIntRef = intRefs.iterator();

		while (iIntRef.hasNext())
		{
			PxInternalPortReference intRef = iIntRef.next();

			try
			{
				PxPort port = this.lookupSubComponentPort(intRef.getComponentReference(), intRef.getName());
				this.validating = true;
				this.addInternalPortReference(port, intRef.getLeft(), intRef.getRight());
				this.validating = false;
			}
			catch (PxDesignException e)
			{
				this.validating = false;
				this.validationError = e.getMessage();
				break;
			}
		}

		// Iterate through the list and validate the submission of
		// external port references and report any error with it.
		Iterator<PxExternalPortReference> iExtRef = extRefs.iterator();

		// Only continue when the initial check has passed and
		// found not to have problems with it.
		while ((this.validationError == null) && (iExtRef.hasNext()))
		{
			PxExternalPortReference extRef = iExtRef.next();
			try
			{
				this.validating = true;
				this.addExternalPortReference(extRef.getName(), extRef.getLeft(), extRef.getRight());
				this.validating = false;
			}
			catch (PxDesignException e)
			{
				this.validating = false;
				this.validationError = e.getMessage();
				break;
			}
		}

		// If an error has been detected in the check,
		// restore the original port references.
		if (this.validationError != null)
		{

			// Reset all type counters.
			this.tlmCount = 0;
			this.rtlCount = 0;
			this.rtlOutPortRef = null;

			this.internalPortRefs.clear();
			this.externalPortRefs.clear();

			this.internalPortRefs.addAll(intRefs);
			this.externalPortRefs.addAll(extRefs);

			intRefs = null;
			extRefs = null;
		}

		return this.validationError;
	}

	private PxPort lookupSubComponentPort(String compName, String portName)
			throws PxDesignException
	{
		PxPort result = null;

		PxComponent comp = this.getDesign().getSubComponent(compName);

		if ((comp == null) || (comp instanceof PxComponentError))
		{
			throw PxDesignException.newException(STRINGS[66] + compName + "");
		}

		result = comp.getPort(portName);

		if (result == null)
		{
			throw PxDesignException.newException(STRINGS[78] + portName + STRINGS[18] + compName + "");
		}

		return result;
	}

	public void removeAllPortReferences() throws PxDesignException
	{
		// Dispose off all the external port references.
		while (!this.externalPortRefs.isEmpty())
		{
			int lastInd = this.externalPortRefs.size() - 1;
			PxExternalPortReference extRef = this.externalPortRefs.get(lastInd);
			this.removeExternalPortReference(extRef);
		}

		// Dispose off all the internal port references.
		while (!this.internalPortRefs.isEmpty())
		{
			int lastInd = this.internalPortRefs.size() - 1;
			PxInternalPortReference intRef = this.internalPortRefs.get(lastInd);
			this.removeInternalPortRefefence(intRef);
		}
	}

	@Override
	PxDesignObjectXml getDesignObjectXml()
	{
		return null;
	}

	@Override
	public String getHierarchicalName()
	{
		return this.owner.getHierarchicalName() + "" + this.getName();
	}

	@Override
	public String getInstanceName()
	{
		return this.getName();
	}

	@Override
	public PxProject getProject()
	{
		return this.owner.getProject();
	}

	@Override
	public PxDesign getRootDesign()
	{
		return this.owner.getRootDesign();
	}

	@Override
	public PxDesignObjectIdentifier getDesignIdentifier()
	{
		return ((PxDesignImpl)this.owner).getDesignIdentifier();
	}

	@Override
	public PxDesignImpl getDesignImpl()
	{
		return (PxDesignImpl)this.owner.getRootDesign();
	}

	@Override
	public ComponentDocument getOldImplDoc()
	{
		return null;
	}

	@Override
	public PxComponentII getParentImpl()
	{
		return (PxComponentII)this.owner;
	}

	@Override
	public boolean isValid()
	{
		final PxCommonDesign enclosingDesign = this.owner;

		final boolean valid;

		if (enclosingDesign.getAdhocConnection(getName()) == this)
		{
			valid = true;
		}
		else
		{
			valid = false;
		}

		return valid;
	}

	/**
	 * Indicates whether the connection contains a PxRTLPort
	 * of direction {@link com.raltetor.PlatformExpress.design.rtl.RTLDirection#OUT OUT} .
	 * @return boolean
	 */
	public boolean containsOutPort()
	{
		boolean isSet = false;

		if (this.rtlOutPortRef != null)
		{
			isSet = true;
		}

		return isSet;
	}

	
	public List<String> addPortReferences(PxExternalPortReference[] portRefs)
	{
		// Collects the error messages of the references that could not be added
		List<String> names = new ArrayList<String>();

		for (PxExternalPortReference portRef : portRefs)
		{
			if (portRef instanceof PxInternalPortReference)
			{
				try
				{
					PxInternalPortReference intPortRef = (PxInternalPortReference) portRef;
					this.addInternalPortReference(intPortRef.getPort(), portRef.getLeft(),
							portRef.getRight());

				}
				catch (PxDesignException e)
				{
					names.add(e.getMessage());
				}
			}
			else
			{
				try
				{
					this.addExternalPortReference(portRef.getName(), portRef.getLeft(), portRef
							.getRight());
				}
				catch (PxDesignException e)
				{
					names.add(e.getMessage());
				}
			}
		}

		return names;
	}

	public PxInternalPortReference getRtlOutPort()
	{
		return this.rtlOutPortRef;
	}

	public String getValidationError()
	{
		return this.validationError;
	}

	public List<PxInternalPortReference> searchForInternalPortReferences(String extRefName,	String compRefName)
	{
		List<PxInternalPortReference> refs = new ArrayList<PxInternalPortReference>();

		// Start searching through the list of internal port references.
		Iterator<PxInternalPortReference> iIntPort = this.internalPortRefs.iterator();

		while (iIntPort.hasNext())
		{
			PxInternalPortReference intPort = iIntPort.next();
			String name = intPort.getName();
			String compName = intPort.getComponentReference();

			if ((name.equals(extRefName)) && (compName.equals(compRefName)))
			{
				refs.add(intPort);
			}
		}

		return refs;
	}

	public boolean containsIntPrtRfs()
	{
		boolean result = false;

		if (this.internalPortRefs.isEmpty() == false)
		{
			result = true;
		}

		return result;
	}

	public boolean containsExtPrtRfs()
	{
		boolean result = false;

		if (this.externalPortRefs.isEmpty() == false)
		{
			result = true;
		}

		return result;
	}

	public List<PxInternalPortReference> searchForInternalPortReferences(String intPortName)
	{
		List<PxInternalPortReference> intPorts = new ArrayList<PxInternalPortReference>();

		// Start searching through the list of internal port references.
		Iterator<PxInternalPortReference> iIntPort = this.internalPortRefs.iterator();

		while (iIntPort.hasNext())
		{
			PxInternalPortReference intPort = iIntPort.next();
			String compName = intPort.getComponentReference();
			
			if (compName.equals(intPortName))
			{
				intPorts.add(intPort);
			}
		}

		return intPorts;
	}

	public List<PxExternalPortReference> searchForExternalPortReferences(String extRefName)
	{
		List<PxExternalPortReference> extPortRefs = new ArrayList<PxExternalPortReference>();

		// Start searching through the list of external port references.
		Iterator<PxExternalPortReference> iExtPort = externalPortRefs.iterator();

		while (iExtPort.hasNext())
		{
			PxExternalPortReference extPort = iExtPort.next();

			if (extPort.getName().equals(extRefName))
			{
				extPortRefs.add(extPort);
			}
		}

		return extPortRefs;
	}

	PxAdhocConnection copy() throws PxDesignException
	{
		PxAdhocConnectionImpl conCopy =	new PxAdhocConnectionImpl(this.getName(), (PxCommonDesign) this.getDesign());

		// Copy data into newly constructed adhoc connection.
		conCopy.rtlOutPortRef = this.rtlOutPortRef;
		conCopy.validationError = this.validationError;

		//record port references in used lists.
		conCopy.externalPortRefs = new ArrayList<PxExternalPortReference>(externalPortRefs);
		conCopy.validating = this.validating;
		conCopy.internalPortRefs = new ArrayList<PxInternalPortReference>(this.internalPortRefs);
		conCopy.nameGroup.setDescription(this.getDescription());
		conCopy.nameGroup.setDisplayName(this.getDisplayName());

		// Copy the port type counters.
		conCopy.rtlCount = this.rtlCount;
		conCopy.tlmCount = this.tlmCount;

		return conCopy;
	}

	private void checkPortNotOutDirection(PxPort port) throws PxDesignException
	{
		if (((RTLPort) port).getDirection().equals(RTLDirection.OUT))
		{
			// Do not check for direction for an out port.
			return;
		}

		String errorMessage = STRINGS[36] + port.getName() + STRINGS[88] + getName() + STRINGS[89]
				+ STRINGS[69];

		// Check to see if the RTL port is bus connected.
		if (port.isConnectedViaBusinterface())
		{
			throw PxDesignException.newException(errorMessage);
		}
	}

	private static char[] toChars(String text)
	{
		char[] chars = text.toCharArray();

		if (chars.length < 2)
		{
			chars[0] ^= 0x55;
		}

		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for (int index = 0; index < chars.length; index++)
		{
			int mask;

			switch (index % 7)
			{
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 1;
					break;
				case 4:
					mask = 101;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 85;
					break;
			}

			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}

		return new String(chars).intern();
	}
	
}
