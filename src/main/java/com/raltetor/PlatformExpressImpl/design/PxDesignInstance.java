package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxAdhocConnection;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxExternalPortReference;
import com.raltetor.PlatformExpress.design.PxInternalPortReference;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.design.PxDesignConfiguration;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifierFactory;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.designData.UnmarshalledDesign;
import com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxDesignObjectXml;
import com.raltetor.PlatformExpressImpl.powerdomain.DefaultDesignPowerDomain;
import com.raltetor.PlatformExpressImpl.powerdomain.PxComponentPowerDomain;
import com.raltetor.PlatformExpressImpl.powerdomain.PxComponentPowerDomainImpl;
import com.raltetor.PlatformExpressImpl.powerdomain.PxDesignPowerDomain;
import com.raltetor.PlatformExpressImpl.powerdomain.PxDesignPowerDomainImpl;
import com.raltetor.PlatformExpressImpl.powerdomain.PxPDI;
import com.raltetor.PlatformExpressImpl.powerdomain.PxPDIImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.design.VEnvIdentifier;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterfaceXmlImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A hierarchical component that refers to a design.
 */
public class PxDesignInstance extends PxComponentImpl
	implements DesignVariables, PxCommonDesign{

	private PxConfiguratorsData configurators = null;
	private boolean valid = true;
	private LinkedHashMap<String, PxBusInterface> hierConnections = new LinkedHashMap<>();
	private Map verificationEnvironments;
	private Map<String, PxComponentAddressSpace> addressSpaces;
	private PxChannel2[] channels;
	private PxInterconnectionsImpl interconnections;
	private ArrayList<PxDesignPowerDomainImpl> designPowerDomains;
	private PxPDI[] designPDIs;

	private PxHierComponentImpl parentComponent;

	private static final String[] STRINGS;

	// decodes the string table
	static{
		String[] decoded = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0016';
		int offset = -1;
		outer: while (true) {
			int key = 79;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							break;
						}
						STRINGS = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0004';
						offset = -1;
						break;
				}
				key = 42;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	/*
	 * return the parent component of this instance
	 */
	@Override
	protected PxComponent getParentComponent() {
		return parentComponent;
	}

	/**
	 * Completes initialization after the sub components have been
	 * initialized.
	 */
	@Override
	public void postSubComponentInitialization() throws PxDesignException {
		this.afterSubComponentInit();
		this.initConfigurators();
		
	}

	private void initConfigurators() {
		this.configurators = new PxConfiguratorsData(this,
				((PxProjectImpl) this.getProject()).getProjectLocator());
	}

	public PxDesignInstance(UnmarshalledDesign unmarshalled,
			PxHierComponentImpl parent, PxComponent pxComp, boolean forRefresh,
			String displayName, String desc) throws PropertyStructureException,
			PxDesignException {
		
		super();
		this.parentComponent = parent;
		init(unmarshalled, pxComp, parent, displayName, desc);
	}

	@Override
	void resetState() {
		super.resetState();
		clearCaches();
	}

	private void initFromDesign(PxComponent pxComp,
			UnmarshalledDesign unmarshalled, String displayName, String desc)
			throws PropertyStructureException {
			this.resetState();
		
		this.setIdentifier(unmarshalled.getIdentifier());
		this.setReferencedComponent(pxComp);
		this.clearCaches();
		this.initConfigurators();
		((AdhocContainerImpl) this.getContainer()).initialize();
	}

	

	/**
	 * Lazily builds and answers the map of exported bus interfaces of the
	 * subcomponents.
	 */
	public Map<String, PxBusInterface> getHierConnections() {
		
		if (this.hierConnections == null) {
			this.hierConnections = new LinkedHashMap();
			this.initHierConnections();
		}
		return this.hierConnections;
		
	}

	public void initHierConnections() {
		
		if (this.getUnmarshalledDesign() == null)
			return;
		if (this.getUnmarshalledDesign().isPre4_0Design()) {
			PxComponent[] subComps = this.getAllSubcomponents();
			for (int i = 0; i < subComps.length; i++) {
				PxBusInterface[] busInterfaces = subComps[i].getBusInterfaces();
				for (int i1 = 0; i1 < busInterfaces.length; i1++) {
					PxBusInterface pbi = busInterfaces[i1];
					if (pbi.isConnected()) {
						continue;
					}
					String busName = pbi.getOwner().getDisplayName() + "" + pbi.getName();
					this.hierConnections.put(busName, pbi);
				}
			}
		}

		Iterator it = this.getUnmarshalledDesign().getHierConnections()
				.iterator();
		
		
		while (it.hasNext()) {
			
			GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl e = (GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl) it
					.next();
			GenSPInterfaceXmlImpl genSPInterface = e.getInterface();
			// Use this SubComponent ID to get to the correct PxComponent
			// instance in the Design.
			PxComponent pxComp = this.getSubComponent(genSPInterface
					.getComponentRef());
			
			PxBusInterface[] busInterfaces = pxComp.getAllBusInterfaces();
			
			for (int i = 0; i < busInterfaces.length; i++) {
				
				PxBusInterface pbi = busInterfaces[i];
				if (pbi.getName().equals(genSPInterface.getBusRef())) {
					
					this.hierConnections.put(e.getInterfaceRef(), pbi);
					break;
				}
			}
		}

	}

	/**
	 * Sets up the internal state of this object
	 * 
	 * @param design
	 *            the unmarshalled design that contains the information
	 * @param pxComp
	 *            the referenced component
	 * @param parent
	 */
	@Override
	void init(UnmarshalledDesign design, PxComponent pxComp,
			PxComponent parent, String displayName, String desc)
			throws PropertyStructureException, PxDesignException {

		super.init(design, pxComp, parent, displayName, desc);

		initFromDesign(pxComp, design, displayName, desc);
	}

	/**
	 * add a subcomponent to this hierarchical component
	 */
	@Override
	protected void addSubComponent(String key, PxComponent value) {

		super.addSubComponent(key, value);

	}

	@Override
	protected void invalidate() {
		
		if (parentIsValid()) {
			this.valid = false;
		}
		
		super.invalidate();

	}

	/**
	 * Lazily initialize and answer the interconnections.
	 */
	@Override
	public PxInterconnectionsImpl getInterconnections() {
		
		if (this.interconnections == null) {
			this.interconnections = new PxInterconnectionsImpl(this);
			
		}
		return this.interconnections;
		
	}

	@Override
	public void initializeInterconnections() throws PxDesignException {
		this.interconnections = new PxInterconnectionsImpl(this);
		
		this.interconnections.initialize(this.getUnmarshalledDesign());
	}

	/**
	 * Answers the bus interface connected to the given one.
	 */
	@Override
	public PxBusInterface getConnection(PxBusInterface pbi) {
		return this.getInterconnections().getConnection(pbi);
	}

	public List<PxInterconnectionImpl> getInterConnectionsList() {

		return this.getInterconnections().getConnections();
	}

	/**
	 * @return This component's type.
	 */
	@Override
	public int getType() {
		return 2;
	}

	@Override
	public PxDesignPowerDomain[] getDesignPDs() {
		initDesignPowerDomains();
		return designPowerDomains
				.toArray(new PxDesignPowerDomain[designPowerDomains.size()]);
	}

	@Override
	public PxDesignPowerDomain getDesignPD(String name) {
		PxDesignPowerDomain[] designPDs = this.getDesignPDs();
		
		for (int i = 0; i < designPDs.length; i++) {
			PxDesignPowerDomain designPowerDomain = designPDs[i];
			if (name.equals(designPowerDomain.getID())) {
				return designPowerDomain;
			}
		}
		return null;
	}

	/**
	 * @return the element name of the design power domains in the persistent data
	 */
	static String getDesignPowerDomainTag() {
		return STRINGS[6];
	}

	private void initDesignPowerDomains() {
		
		if (designPowerDomains == null) {
			ArrayList designPDs = new ArrayList();
			PxElement[] pdElems = PxDataWrapperFactoryImpl
					.getElement(this.getPersistentData())
					.getElements(PxDesignInstance.STRINGS[6]);
			for (int i = 0; i < pdElems.length; i++) {
				PxElement pxElement = pdElems[i];
				designPDs.add(new PxDesignPowerDomainImpl(this, pxElement));
			}
			designPDs.add(new DefaultDesignPowerDomain(this));
			designPowerDomains = designPDs;
		}
	}

	@Override
	public boolean requiresTransform() {
		return false;
	}

	@Override
	public PxPDI[] getDesignPDIs() {
		return getPDIs(false);
	}

	private PxPDI[] getPDIs(boolean forceReload) {
		this.refreshPDIs(forceReload);
		return this.designPDIs;
	}

	private void refreshPDIs(boolean forceReload) {
		
		if (this.designPDIs == null) {
			this.designPDIs = PxPDIImpl.loadPDIsFromDOM(this);
		}
		this.designPDIs = PxPDIImpl.getAvailablePDIs(this, this.designPDIs,
				forceReload);
		
	}

	public PxComponentPowerDomain[] getHDComponentPowerDomains() {
		
		ArrayList hdComponentPowerDomains = new ArrayList();

		// Get all the Power Supply Ports on the Design Level...
		List designLevelPSPorts = new ArrayList();
		designLevelPSPorts.addAll(this.getPorts());
		// Connected to the design level we have Bus Interfaces...
		PxBusInterface[] bis = this.getAllBusInterfaces();
		for (int i = 0; i < bis.length; i++) {
			PxBusInterface busInterface = bis[i];
			// Get the innermost interface
			PxBusInterface innermost = busInterface.getInnermostInterface();
			// From the innermost find it's parent component & it's PDs
			PxComponentPowerDomain[] subCompPDs = ((PxComponentII) innermost
					.getOwner()).getComponentPDs();
			for (int j = 0; j < subCompPDs.length; j++) {
				PxComponentPowerDomain pd = subCompPDs[j];
				List pdBusInterfaces = new ArrayList(Arrays.asList(pd
						.getBusInterfaces()));
				if (pdBusInterfaces.contains(innermost)) {
					PxBusInterface[] pdbiArray = new PxBusInterface[1];
					pdbiArray[0] = busInterface;
					hdComponentPowerDomains.add(new PxComponentPowerDomainImpl(
							this.getDisplayName() + '_'
									+ busInterface.getName()
									+ PxDesignInstance.STRINGS[5], pd.getConstraints(),
							this, pdbiArray, new PxPort[0]));
					break;
				}
			}
		}
		PxBusInterface[] busInterfaces = bis;
		for (int i = 0; i < busInterfaces.length; i++) {
			PxBusInterface busInterface = busInterfaces[i];
			for (Iterator iterator = busInterface.getConnectedPhysicalPorts().iterator(); iterator.hasNext();) {
				PxPort pxPort = (PxPort) iterator.next();
				if (designLevelPSPorts.contains(pxPort)) {
					designLevelPSPorts.remove(pxPort);
				}
			}
		}
		for (Iterator iterator = designLevelPSPorts.iterator(); iterator
				.hasNext();) {
			PxPort designPSPort = (PxPort) iterator.next();
			PxComponentPowerDomain[] cpds = ((PxComponentII) designPSPort
					.getOwner()).getComponentPDs();
			PxPort portRef = designPSPort.getOwner().getPort(
					designPSPort.getName());
			for (int j = 0; j < cpds.length; j++) {
				PxComponentPowerDomain cpd = cpds[j];
				List cpdPPs = new ArrayList(Arrays.asList(cpd.getPorts()));
				if (cpdPPs.contains(portRef)) {
					PxPort[] ports = new PxPort[1];
					ports[0] = designPSPort;
					hdComponentPowerDomains.add(new PxComponentPowerDomainImpl(
							this.getDisplayName() + '_'
									+ designPSPort.getName()
									+ PxDesignInstance.STRINGS[2], cpd.getConstraints(),
							this, new PxBusInterface[0], ports));
					break;
				}
			}
		}
		return (PxComponentPowerDomain[]) hdComponentPowerDomains
				.toArray(new PxComponentPowerDomain[0]);
	}

	/**
	 * Opens the design this instance refers to
	 */
	@Override
	public PxDesign getEditable() {
		
		try {
			return this.getProject().openDesign(this.getIdentifier());
		} catch (PxDesignException pxde) {
			Assert.pxAssert(false, PxDesignInstance.STRINGS[1] + this.getIdentifier().getName()
					+ PxDesignInstance.STRINGS[4] + this.getIdentifier()
					+ PxDesignInstance.STRINGS[9] + pxde.getMessage());
		}
		return null;
	}

	@Override
	public String getObjectLocation() {
		File designFolder = new File(this.getEditable().getDesignDirectory()
				.getDesignDirectory());
		return designFolder.getAbsolutePath();
	}

	@Override
	public PersistentDesignData getPersistentDesignData() {
		return ((PxDesignImpl) this.getEditable())
				.getPersistentDesignData();
	}

	@Override
	public PxComponentXml getComponentXmlObject() {
		return null;
	}

	@Override
	public Object getEditableDataNode() {
		return null;
	}

	@Override
	public PxBusInterface addErroredBusInterface(String interfaceName,
			VLNVT vlnvReference, String desc) {
		PxBusInterface returnValue = null;
		try {
			returnValue = new PxBusInterfaceError(this.parentComponent,
					vlnvReference, interfaceName, desc);
		} catch (PxDesignException e) {
			PxLog.error(this, PxDesignInstance.STRINGS[3] + interfaceName
					+ PxDesignInstance.STRINGS[0] + this.getDisplayName()
					+ PxDesignInstance.STRINGS[8] + e.getMessage());
		}
		return returnValue;
	}

	@Override
	public ComponentDocument getOldImplDoc() {
		return getDocument();
	}

	@Override
	public boolean isValid() {
		return valid;
	}

	private void clearCaches() {
		this.hierConnections = null;

		this.channels = null;
		super.refreshPortList();

		this.verificationEnvironments = null;
		this.addressSpaces = null;
		this.configurators = null;

	}

	private void afterSubComponentInit() {

	}

	@Override
	public boolean isHierarchical() {
		return true;
	}

	@Override
	public boolean isExported(PxBusInterface busInterface) {
		if (busInterface == null)
			return false;

		return isOwnSubComponent(busInterface.getOwner())
				&& this.getHierConnections().containsValue((Object) busInterface);
	}

	private boolean isOwnSubComponent(PxComponent component) {
		return this.getSubComponent(component.getInstanceName()) == component;
	}

	// ///////////////////////////////
	// // Configurable methods //
	// ///////////////////////////////
	@Override
	public PxConfiguratorsData getConfigurators() {
		return this.configurators;
	}

	@Override
	public PxProperty getConfigurableRoot() {
		return this.getProperties();
	}

	@Override
	public String getUniqueIdentifier() {
		return this.getDisplayName();
	}

	@Override
	protected Map getVerificationEnvironments() {
		if (this.verificationEnvironments == null) {
			this.verificationEnvironments = PxHierUtilities
					.getVerificationEnvironmentsMap(this.parentComponent);
		}
		return this.verificationEnvironments;
	}

	@Override
	public String getConfigurableType() {
		return PxDesignInstance.STRINGS[7];
	}

	@Override
	public String getModelName() {
		return ((PxDesignImpl) this.getEditable()).getDesignName();
	}

	@Override
	public PxComponentAddressSpace[] getAddressSpaces() {
		Collection asColl = this.getAddressSpaceMap().values();
		return (PxComponentAddressSpace[]) asColl
				.toArray(new PxComponentAddressSpace[asColl.size()]);
	}

	@Override
	public PxComponentAddressSpace getAddressSpace(String name) {
		return getAddressSpaceMap().get(name);
	}

	private Map<String, PxComponentAddressSpace> getAddressSpaceMap() {
		if (this.addressSpaces == null) {
			Map addressSpacesMap = new LinkedHashMap();
			PxBusInterface[] busIfaces = getBusInterfaces();
			
			if (busIfaces != null && busIfaces.length > 0) {
				for (int i = 0; i < busIfaces.length; i++) {
					PxBusInterface pxBusInterface = busIfaces[i];
					PxComponentAddressSpace componentAddressSpace = pxBusInterface
							.getAddressSpace();
					if (componentAddressSpace != null) {
						String key = PxHierUtilities.getHierNameForName(
								componentAddressSpace.getOwner(),
								componentAddressSpace.getName());
						addressSpacesMap.put(key, componentAddressSpace);
					}
				}

			}
			this.addressSpaces = addressSpacesMap;
		}
		return this.addressSpaces;
	}

	@Override
	public PxChannel[] getChannels() {
		return new PxChannel[0];
	}

	@Override
	public PxView[] getViews() {
		Collection viewsColl = getVerificationEnvironments().values();
		return (PxView[]) viewsColl.toArray(new PxView[viewsColl.size()]);
	}

	@Override
	public void setCurrentVerificationEnvironment(String envID) {
		super.setCurrentVerificationEnvironment(envID);
		// reset all subcomponents, then map this component's view onto
		// the subcomponent views
		PxComponent[] subcomponents = this.getSubcomponents();
		for (int i = 0; i < subcomponents.length; i++) {
			PxComponent subComp = subcomponents[i];
			((PxComponentII) subComp)
					.setCurrentVerificationEnvironment("");
		}
		if (!StringUtility.isValidNonWhiteString(envID)) {
			return;
		}
		PxViewImpl view = (PxViewImpl) this.getCurrentView();
		VEnvIdentifier vEnvId = null;
		if (view != null) {
			vEnvId = view.getVenvIdentifier();
		}
		for (int i = 0; i < subcomponents.length; i++) {
			PxComponent subComp = subcomponents[i];
			if (vEnvId == null) {
				continue;
			}
			PxViewImpl compatibleView = (PxViewImpl) ((PxComponentII) subComp)
					.getCompatibleModel(HdlStyleIdentifierFactory
							.getHdlStyleIdentifier(vEnvId.getEnvIdentifiers()[0], vEnvId.getLanguage()));
			((PxComponentII) subComp)
					.setCurrentVerificationEnvironment(compatibleView.getRefId());
		}
	}

	@Override
	public PxDesignImpl getDesignImpl() {
		return (PxDesignImpl) getEditable();
	}

	// Common Interface Methods
	@Override
	PxDesignObjectXml getDesignObjectXml() {
		return this.getComponentXmlObject();
	}

	@Override
	public boolean isDesignInstance() {
		return true;
	}

	private LinkedHashMap<String, PxAdhocConnection> adhocConnections = null;

	@Override
	public PxAdhocConnection getAdhocConnection(String name) {
		return getAdhocConnectionMap().get(name);
	}

	private void loadAdhocConnections(
			LinkedHashMap<String, PxAdhocConnection> adhocConnections) {
		// Rescan existing connections and add them

		PxDesign design = this.getEditable();

		for (Iterator iterator = design.getAdhocConnections().iterator(); iterator
				.hasNext();) {
			PxAdhocConnection oae = (PxAdhocConnection) iterator.next();

			PxAdhocConnectionImpl oai;
			try {
				oai = new PxAdhocConnectionImpl(oae.getName(), this);
				if (StringUtility.isValidNonWhiteString(oae.getDescription())) {
					oai.setDescription(oae.getDescription());
				}
				if (StringUtility.isValidNonWhiteString(oae.getDisplayName())) {
					oai.setDisplayName(oae.getDisplayName());
				}
				if (StringUtility.isValidNonWhiteString(oae.getTiedValue())) {
					oai.setTiedValue(oae.getTiedValue());
				}

				for (Iterator iterator1 = oae.getInternalPortReferences()
						.iterator(); iterator1.hasNext();) {
					PxInternalPortReference ir = (PxInternalPortReference) iterator1
							.next();
					oai.addInternalRefRaw(ir.getComponentReference(), ir
							.getPort().getName(), ir.getLeft(), ir.getRight());
				}

				for (Iterator iterator2 = oae.getExternalPortReferences()
						.iterator(); iterator2.hasNext();) {
					PxExternalPortReference er = (PxExternalPortReference) iterator2
							.next();
					oai.addExternalRefRaw(er.getName(), er.getLeft(), er
							.getRight());
				}

				adhocConnections.put(oai.getName(), oai);

			} catch (PxDesignException e) {
				new RuntimeException(e);
			}
		}
	}

	private Map<String, PxAdhocConnection> getAdhocConnectionMap() {
		if (adhocConnections == null) {
			adhocConnections = new LinkedHashMap<String, PxAdhocConnection>();
			loadAdhocConnections(adhocConnections);
		}
		return adhocConnections;
	}

	/**
	 * Answers a copy of the adhoc connections of this instance.
	 */
	@Override
	public List<PxAdhocConnection> getAdhocConnections() {
		List list = new ArrayList();
		list.addAll(Collections.unmodifiableCollection(this
				.getAdhocConnectionMap().values()));
		return list;
	}

	/**
	 * Builds the nets of the adhoc connections.
	 * 
	 * @return the nets
	 * @throws PxDesignException
	 *             with the first logged error, if any error was logged
	 */
	@Override
	public PxAdhocConnectionNets getAdhocConnectionsNets()
			throws PxDesignException {
		PxAdhocConnectionNets netlistProcessor = new PxAdhocConnectionNets(this);
		if (netlistProcessor.getNetsLog().hasErrors()) {
			throw PxDesignException.newException(netlistProcessor.getNetsLog()
					.getErrors().get(0));
		}
		return netlistProcessor;
	}

	@Override
	public PxDesignConfiguration getDesignConfig() {
		return ((PxDesignImpl) this.getEditable()).getDesignConfig();

	}

	@Override
	public void initAdhocConnections() throws PxDesignException {

	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x70;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 5;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 107;
					break;
				default:
					mask = 112;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
