package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.adhoc.AdhocComponent;
import com.raltetor.PlatformExpress.adhoc.AdhocContainerFactory;
import com.raltetor.PlatformExpress.adhoc.AdhocPort;
import com.raltetor.PlatformExpress.common.identifier.PxObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.AdhocComponentImpl;
import com.raltetor.PlatformExpressImpl.design.AdhocContainerImpl;
import com.raltetor.PlatformExpressImpl.design.PxCommonDesign;
import com.raltetor.PlatformExpressImpl.design.PxComponentImpl;
import com.raltetor.PlatformExpressImpl.design.PxDesignII;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.rtl.RTLPortImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;
import com.raltetor.px.locator.Locator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class PxPDIImpl implements PxPDI {

	private final PxDesignPowerDomain[] connectedDomains ;
	private VLNVT template = null;

	private AdhocComponent adhocComponent = null;
	
	public static final VLNVT PDI_IDENTIFIER ;

	private static final String reservedLabel;

	private static final String alternateLabel;

	private static final String domainIdAttribute;

	private static final String pdiDataTag;

	private static final String[] stringTable;

	// Decodes the string table and initializes the constants derived from it.
	static {
		String[] table = new String[51];
		int count = 0;
		String encoded = "";
		int length = ""
				.length();
		char chunkLength = '\u000e';
		int pos = -1;
		outer: while (true) {
			int key = 112;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				String decoded = decode(key, toXorChars(chunk));
				switch (pass) {
					case 0:
						{
							table[count++] = decoded;
							if ((pos += chunkLength) < length) {
								chunkLength = encoded.charAt(pos);
								break;
							}
							stringTable = table;
							alternateLabel = stringTable[49];
							domainIdAttribute = stringTable[45];
							reservedLabel = stringTable[31];
							pdiDataTag = stringTable[14];
							PDI_IDENTIFIER = VLNVTFactory.getVLNVTIdentifier(stringTable[25], stringTable[0], stringTable[40], stringTable[50],
									SpiritObjectTypes.COMPONENT.toString());
							break outer;
						}
					default:
						table[count++] = decoded;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\u0006';
						pos = -1;
						break;
				}
				key = 105;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
	}
				
	private PxPDIImpl(PxDesignPowerDomain dpd1, PxDesignPowerDomain dpd2) {
		connectedDomains = new PxDesignPowerDomain[2];
		connectedDomains[0] = dpd1;
		connectedDomains[1] = dpd2;
	}

	private PxPDIImpl(PxCommonDesign design,PxComponent adhocComp) {
		connectedDomains = new PxDesignPowerDomain[2];
		PxElement PDIGrandChildBase = PxDataWrapperFactoryImpl.getElement(adhocComp.getPersistentData()).getElement(pdiDataTag);
		Assert.pxAssert(PDIGrandChildBase != null,stringTable[8]);
		VLNVT vlnvt = VLNVTFactoryImpl.getVLNVTIdentifier((Element) PDIGrandChildBase.getDataNode(),PxObjectTypes.PDI.toString());
		VLNVT actualVlnvt =((PxProjectImpl)adhocComp.getProject()).getProjectLocator().findPDITemplate(vlnvt); 
		Assert.pxAssert(actualVlnvt, stringTable[19]+vlnvt.toString()+stringTable[34] );
		this.template = actualVlnvt;
		PxElement[] connections = PDIGrandChildBase.getElements(stringTable[4]);
		Assert.pxAssert(connections.length == 2,stringTable[42]+template.toString()+stringTable[37]+connections.length+"" );
		connectedDomains[0] = design.getDesignPD(connections[0].getAttribute(stringTable[3]));
		Assert.pxAssert(connectedDomains[0],stringTable[13]);
		connectedDomains[1] = design.getDesignPD(connections[1].getAttribute(domainIdAttribute));
		Assert.pxAssert(connectedDomains[1],stringTable[43]);

		AdhocComponent[] adHocComponents = AdhocContainerFactory.getContainer((PxComponent) design).getComponents() ;
		for (AdhocComponent adHC : adHocComponents){
			if (((AdhocComponentImpl)adHC).getComponent().equals(adhocComp)){
				adhocComponent = adHC;
				break ;
			}
		}

		Assert.pxAssert(adhocComponent , stringTable[1]+getName()+stringTable[35] );
	}

    public String getName() {
        return joinDomainNames(stringTable[20]);
    }

	private String joinDomainNames(String joiner) {
	    return connectedDomains[0].getName() + joiner + connectedDomains[1].getName();
    }

    private String getBaseName() {
        return joinDomainNames("");
    }

    public AdhocComponent getAdhocComponent(){
		return this.adhocComponent;
	}
	
	private void setupPorts() throws PxDesignException {
		clearPorts();
		createSignalComponentPDs();
	}
	

	
	private void applyLanguageTemplate() throws PxDesignException{
		String language;
		Locator projectLocator = ((PxProjectImpl) connectedDomains[0].getOwner().getProject()).getProjectLocator();
        try {
			language = (String)projectLocator.getInformation(template, stringTable[23]);
			((AdhocComponentImpl) adhocComponent).setLang(language);
			if(language.equalsIgnoreCase(stringTable[32])){			
				adhocComponent.createTemplateFile(getBaseName() + stringTable[27],true);
			}else if(language.equalsIgnoreCase(stringTable[9])){
				adhocComponent.createTemplateFile(getBaseName() + stringTable[47],true);
			}
		} catch (PxDesignException e) {
			throw wrapException(e);
		}
	}

	private void clearPorts(){
		removePorts(adhocComponent.getPorts(), null);
	}

	private static void removePorts(AdhocPort[] ports, PxCommonDesign owner) {
	    try {
			if(owner != null){
				for(AdhocPort port : ports){
					port.removeConnections();
					port.remove();
				}
			}				
		} catch (PxDesignException e) {
				PxLog.exception(null, e);
		}
    }

	private void createSignalComponentPDs() throws PxDesignException {
		ExternalSignal[] externalSignals = loadSignals();
		PxDesignPowerDomain[] dpds = getConnectedDPDs();
		PxPort[] ports = null;
		for(ExternalSignal externalSignal : externalSignals){
			createSignalPort(externalSignal);
		}
		for(ExternalSignal externalSignal : externalSignals){
			String domainName = externalSignal.getDomain();
	        PxComponent comp = getOwnedComponent();
			String name;
			for (PxPort thisport: adhocComponent.getPorts()) {
				if (thisport.getName().equals(externalSignal.getName())) {
					ports = new PxPort[] { thisport };
					break;
				}
			}
			try{
				if(domainName.equalsIgnoreCase(stringTable[10])){
					if(!dpds[0].getName().equals(stringTable[46])){
						name = externalSignal.getName()+stringTable[5]+comp.getDisplayName();
						ExternalSignalComponentPD componentPD = new ExternalSignalComponentPD(name,dpds[0].getConstraints(),comp,dpds[0],new PxBusInterface[0],ports);
						((PxComponentImpl)comp).addComponentPD(componentPD);
						componentPD.save();
						try{
							dpds[0].addComponentPD(componentPD);
							((PxDesignPowerDomainImpl)dpds[0]).save();
						}catch(PxDesignException e){
							PxLog.exception(this, e);
							System.out.println(e.getMessage());
						}
					}else{
						name = externalSignal.getName()+stringTable[39]+comp.getDisplayName();
						ExternalSignalComponentPD componentPD = new ExternalSignalComponentPD(name,DefaultDesignPowerDomain.getDefaultDPDConstraints(),comp,null,new PxBusInterface[0],ports);
						((PxComponentImpl)comp).addComponentPD(componentPD);
						componentPD.save();						
					}					
				}else if(domainName.equalsIgnoreCase(stringTable[2])){
					if(!dpds[1].getName().equals(stringTable[28])){
						name = externalSignal.getName()+stringTable[41]+comp.getDisplayName();
						ExternalSignalComponentPD componentPD = new ExternalSignalComponentPD(name,dpds[1].getConstraints(),comp,dpds[1],new PxBusInterface[0],ports);
						((PxComponentImpl)comp).addComponentPD(componentPD);
						componentPD.save();
						try{
							dpds[1].addComponentPD(componentPD);
							((PxDesignPowerDomainImpl)dpds[1]).save();
						}catch(PxDesignException e){
							PxLog.exception(this, e);
							System.out.println(e.getMessage());
						}
					}else{
						name = externalSignal.getName()+stringTable[33]+comp.getDisplayName();
						ExternalSignalComponentPD componentPD = new ExternalSignalComponentPD(name,DefaultDesignPowerDomain.getDefaultDPDConstraints(),comp,null,new PxBusInterface[0],ports);
						((PxComponentImpl)comp).addComponentPD(componentPD);
						componentPD.save();
					}					
				}else if (domainName.equalsIgnoreCase(stringTable[44])){
					name = externalSignal.getName()+stringTable[33]+comp.getDisplayName();
					ExternalSignalComponentPD componentPD = new ExternalSignalComponentPD(name,DefaultDesignPowerDomain.getDefaultDPDConstraints(),comp,null,new PxBusInterface[0],ports);
					((PxComponentImpl)comp).addComponentPD(componentPD);
					componentPD.save();					
				}
			}catch(PxDesignException e){
				throw wrapException(e);
			}
		}
	}

	private void createSignalPort(ExternalSignal signal) throws PxDesignException{		
		adhocComponent.createPort(signal.getName(), 0, signal.getWidth(), signal.getDirection());
	}

	private ExternalSignal[] loadSignals() {
		Assert.pxAssert(template,stringTable[48] + template.toString() + stringTable[16]);
		return (ExternalSignal[]) ((PxProjectImpl) connectedDomains[0].getOwner().getProject()).getProjectLocator().getInformation(template, stringTable[6]);
	}
	
	private void createAdhocComponent() throws PxDesignException {				
		if(adhocComponent == null){
            AdhocContainerImpl container = (AdhocContainerImpl) AdhocContainerFactory.getContainer((PxComponent) connectedDomains[0].getOwner());
            String instanceName = getBaseName();
            String definitionName = instanceName + stringTable[15];
			adhocComponent = container.createComponent(instanceName,definitionName,true);
			writeConnectionElement();
		}	
	}

	private void writeDomainReference(PxElement parent,PxDesignPowerDomain domain) {
		PxElement domainRef = parent.addChild(stringTable[18]);
		domainRef.setAttribute(domainIdAttribute, domain.getID());
	}

	private void saveTemplateReference() {
		PxElement element = getPDIElement();
		writeVlnv(template, element);
	}

	private PxElement getPDIElement() {
		PxElement dataWrapper = PxDataWrapperFactoryImpl.getElement(((AdhocComponentImpl) adhocComponent).getComponent().getPersistentData());
		PxElement element = PxElementImpl.getChildAndCreate(dataWrapper, stringTable[21]);
	    return element;
    }

	private static void writeVlnv(VLNVT vlnvt, PxElement element) {
	    element.setAttribute(stringTable[12], vlnvt.getVendor());
		element.setAttribute(stringTable[38], vlnvt.getLibrary());
		element.setAttribute(stringTable[11], vlnvt.getName());
		element.setAttribute(stringTable[24], vlnvt.getVersion().toString());
		element.setAttribute(stringTable[17], vlnvt.getType());
    }

	/* (non-Javadoc)
	 * @see com.raltetor.PlatformExpressImpl.powerdomain.PxPDI#getConnectedDPDs()
	 */
	@Override
    public PxDesignPowerDomain[] getConnectedDPDs() {
		return connectedDomains;
	}

	/* (non-Javadoc)
	 * @see com.raltetor.PlatformExpressImpl.powerdomain.PxPDI#setTemplate(com.raltetor.PlatformExpress.common.identifier.VLNVT)
	 */
	@Override
    public void setTemplate(VLNVT vlnv)throws PxDesignException {
		Locator localProjectLocator = Locator.getProjectLocator(connectedDomains[0].getOwner().getProject());
		template = localProjectLocator.findPDITemplate(vlnv);
		
		createAdhocComponent();
		setupPorts();
		applyLanguageTemplate();
		saveTemplateReference();
	}

	private void writeConnectionElement() {
		PxElement PDIGrandChildBase = getPDIElement();
		PxElement connections = PDIGrandChildBase.addChild(stringTable[22]);
		writeDomainReference(connections, getConnectedDPDs()[0]);
		writeDomainReference(connections, getConnectedDPDs()[1]);
    }
	
	
	/**
	 * @return the PDI template, or null if none is set
	 */
	@Override
	public VLNVT getTemplate(){
		return this.template != null ? this.template : null;
	}

	
	
	
	public static PxPDI[] getAvailablePDIs(PxCommonDesign design,PxPDI[] pdis , boolean createNew) {

		ArrayList<PxPDI> availablePDIs = new ArrayList<PxPDI>();
		PxDesignPowerDomain[] allPDs = design.getDesignPDs();
		for(int i =0; i < allPDs.length;i++){
			PxDesignPowerDomain dpdi = allPDs[i];
			for(int j =i+1; j < allPDs.length;j++){
				PxDesignPowerDomain dpdj = allPDs[j];
				if(hasConnections(dpdi,dpdj,design)){
					PxPDI pdi = findMatchingPDI(dpdi,dpdj ,pdis);
					if(pdi== null && createNew){
						availablePDIs.add(createPDI(dpdi,dpdj));
					}
					if(pdi != null){
						availablePDIs.add(pdi);
					}
				}
			}
		}
		return availablePDIs.toArray(new PxPDI[availablePDIs.size()]);		
	}
	
	private static PxPDI findMatchingPDI(PxDesignPowerDomain dpd1,PxDesignPowerDomain dpd2 , PxPDI[] pdis) {
		if(pdis == null)return null;
		for (PxPDI pdi : pdis){
			PxDesignPowerDomain[] connections = pdi.getConnectedDPDs();
			if((connections[0].equals(dpd1) && connections[1].equals(dpd2)) || 
					(connections[0].equals(dpd2) && connections[1].equals(dpd1))){
				return pdi;
			}
		}
		return null;
	}
	
	private static PxPDI createPDI(PxDesignPowerDomain dpd1, PxDesignPowerDomain dpd2){
		return new PxPDIImpl(dpd1,dpd2);
	}
	
	private static boolean hasConnections(PxDesignPowerDomain dpd1, PxDesignPowerDomain dpd2, PxCommonDesign design){
		
		Object[] connectedElements = findConnections(dpd1,dpd2,design,true);
		if(connectedElements.length > 0){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isPDINeeded(PxPDI pdi){
		if(pdi != null){
			return hasConnections(pdi.getConnectedDPDs()[0],
					pdi.getConnectedDPDs()[1], pdi.getConnectedDPDs()[0].getOwner()); 
		}
		return false;
	}
	
	
	public static Object[] getPDIConnections(PxPDI pdi){
		return findConnections(pdi.getConnectedDPDs()[0],
				pdi.getConnectedDPDs()[1],  pdi.getConnectedDPDs()[0].getOwner(),false);
	}
	
	private static Object[] findConnections(PxDesignPowerDomain dpd1, PxDesignPowerDomain dpd2, PxCommonDesign design, boolean hasOnlyOne){
		ArrayList<Object> connectedElements = new ArrayList<Object>();
		PxComponentPowerDomain[] cpds1 = dpd1.getComponentPDs();
		PxComponentPowerDomain[] cpds2 = dpd2.getComponentPDs();
		if(cpds1.length > 0 && cpds2.length > 0){
			for( PxComponentPowerDomain cpd1 : cpds1){
				for( PxComponentPowerDomain cpd2 : cpds2){
					Object[] connected = findBusConnections(cpd1, cpd2, design,hasOnlyOne);
					if(connected.length > 0){
						if(hasOnlyOne){
							return new Object[1];
						}
						connectedElements.addAll(Arrays.asList(connected));
					}					
				}				
			}			
		}
		return connectedElements.toArray(new Object[connectedElements.size()]);		
	}
	
	private static Object[] findBusConnections(PxComponentPowerDomain cpd1, PxComponentPowerDomain cpd2,
												PxCommonDesign design, boolean hasOnlyOne) {
		
		ArrayList<Object> connectedElements = new ArrayList<Object>();
		PxBusInterface[] bi1s = cpd1.getBusInterfaces();
		PxBusInterface[] bi2s = cpd2.getBusInterfaces();
		if(bi1s.length > 0 && bi2s.length > 0){
			List<PxBusInterface>  bi2List = Arrays.asList(bi2s);
			for (PxBusInterface bi1 : bi1s){
				PxBusInterface bi2 = bi1.getConnectedBusInterface();
				if(bi2 != null && bi2List.contains(bi2)){
					if(hasOnlyOne){
						return new Object[1];
					}else{
						connectedElements.add(bi1);
						connectedElements.add(bi2);
					}					
				}
			}
		}
		return connectedElements.toArray(new Object[connectedElements.size()]);
	}
	

	public static AdhocPort[] addTransmissionSignals(PxCommonDesign design) throws PxDesignException{
		ArrayList<AdhocPort> allPorts = new ArrayList<AdhocPort>();
		for( PxPDI pdi : design.getDesignPDIs()){
			AdhocPort[] ports = ((PxPDIImpl)pdi).addTransmissionSignalsToAdhoc();
			try {
				((PxPDIImpl)pdi).applyLanguageTemplate();
			} catch (PxDesignException e) {
				removeTransmissionSignalsFromAdhoc(allPorts.toArray(new AdhocPort[allPorts.size()]), design);
				throw e;
			}
			allPorts.addAll(Arrays.asList(ports));
		}
		return allPorts.toArray(new AdhocPort[allPorts.size()]);
	}
	
	public static void removeTransmissionSignalsFromAdhoc(AdhocPort[] ports,PxCommonDesign design){
		removePorts(ports , design);
	}
	
	
	public AdhocPort[] addTransmissionSignalsToAdhoc() {
		
		PxLog.debug(this, stringTable[36]+getName()+stringTable[30]);
		ArrayList<AdhocPort> buildinPorts = new ArrayList<AdhocPort>();
		Object[] conns = getPDIConnections(this);
		

		try {
			for(int i =0; i < conns.length;i+=2){
				Object conn1 = conns[i];
				Object conn2 = conns[i+1];
				
				if(conn1 instanceof PxBusInterface){
					Assert.pxAssert(conn2 instanceof PxBusInterface,stringTable[26]+conn2.getClass().getName()+stringTable[30]);
					
					collectPhysicalPorts(conn1, buildinPorts);
					collectPhysicalPorts(conn2, buildinPorts);
				}else if(conn1 instanceof PxPort){
					Assert.pxAssert(conn2 instanceof PxPort,stringTable[7]+conn2.getClass().getName()+stringTable[30]);
					buildinPorts.add(createRtlPort(conn1));
					buildinPorts.add(createRtlPort(conn2));
				}else{
					Assert.pxAssert(false,stringTable[29]+conn1.getClass().getName()+stringTable[30] );
				}
				
			}
		} catch (PxDesignException e) {
			PxLog.exception(this, e);
		}
		return buildinPorts.toArray(new AdhocPort[buildinPorts.size()]);
	}

	private void collectPhysicalPorts(Object o, ArrayList<AdhocPort> buildinPorts)
			throws PxDesignException {		
		PxPort[] physPorts = new ArrayList<PxPort>(((PxBusInterface)o).getConnectedPhysicalPorts()).toArray(new PxPort[0]);
		for (PxPort pport: physPorts) {
			buildinPorts.add(createRtlPort(pport));
		}
	}

	private AdhocPort createRtlPort(Object conn1) throws PxDesignException {
		AdhocPort port = null;
		RTLPortImpl pxport = (RTLPortImpl) conn1;
		port = adhocComponent.createPort(pxport, 0, pxport.getWidth(),
				RTLPortImpl.getInverseDirection(pxport));
		return port;
	}

	public static boolean isConnectedThroughPDI(Object elem, PxCommonDesign design){
		
		for( PxPDI pdi : design.getDesignPDIs()){
			PxDesignPowerDomain[] dpds = pdi.getConnectedDPDs();
			Object[] conns = findConnections(dpds[0], dpds[1], design, false);
			List<Object> connList = new ArrayList<Object>(Arrays.asList(conns));
			if(connList.contains(elem)){
				return true;
			}
		}
		return false;
	}

	
	public static PxPDI[] loadPDIsFromDOM(PxCommonDesign design){
		
		PxComponent[] adhocSubs = getPDIComponents(design);
		PxPDI[] pdis = new PxPDI[adhocSubs.length];
		int i =0;
		for(PxComponent comp : adhocSubs ){
			pdis[i++] = new PxPDIImpl(design, comp);
		}
		return pdis;
	}
	
	public static PxComponent[] getPDIComponents(PxCommonDesign design) {
        ArrayList<PxComponent> pdiList = new ArrayList<PxComponent>();
    	for(PxComponent comp : ((PxComponent) design).getSubcomponents()){
    		if(isPDIComponent(comp)){
    			pdiList.add(comp);
    		}				
    	}
    	return pdiList.toArray(new PxComponent[pdiList.size()]);
    }
	
	public static boolean isPDIComponent(PxComponent component){
		return PDI_IDENTIFIER.equals(component.getIdentifier());
	}
	
	public static PxPDI getPDI(PxComponent adhocComp){
		for( PxPDI pdi : ((PxDesignII) adhocComp.getRootDesign()).getDesignPDIs()){
			if(((PxPDIImpl)pdi).getOwnedComponent().equals(adhocComp)){
				return pdi;
			}
		}
		return null;
	}
	


	private PxComponent getOwnedComponent(){
		if(adhocComponent == null) return null;
		PxComponent comp = ((AdhocComponentImpl)adhocComponent).getComponent();
		return comp;
	}
	

	public void setHdlBody(String body, String header)throws PxDesignException {
		adhocComponent.setVHDLDeclaration(header);
		adhocComponent.setBody(body);
		File file = adhocComponent.getTemplateFile();
		try {
			if(file != null){
				adhocComponent.createTemplateFile(file.getAbsolutePath(),true);
			}
        } catch (PxDesignException e) {
	        throw wrapException(e);
        }
	}
	
	private static PxDesignException wrapException(PxDesignException e) {
        return e;
    }

	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x4d;
		}
		return chars;
	}

	private static String decode(int key, char[] value) {
		for (int i = 0; i < value.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 92;
					break;
				case 4:
					mask = 114;
					break;
				case 5:
					mask = 33;
					break;
				default:
					mask = 77;
					break;
			}
			value[i] = (char) (value[i] ^ (key ^ mask));
		}
		return new String(value).intern();
	}
	
	public static class ExternalSignal {
		private final String name;
		private final int width;
		private final String direction;
		private final String domain;
		
		public ExternalSignal(PxElement element) {
			name = element.getAttribute(attributeNames[0]);
			domain = element.getAttribute(attributeNames[3]);
			width = Integer.parseInt(element.getAttribute(attributeNames[1]));
			direction = element.getAttribute(attributeNames[2]);
		}

		public String getName() {
			return name;
		}

		public int getWidth() {
			return width;
		}

		public String getDirection() {
			return direction;
		}

		public String getDomain() {
		    return domain;
	    }
		
		private static final String[] attributeNames;

		// Decodes the attribute names read by the constructor.
		static {
			String[] table = new String[4];
			int count = 0;
			String encoded = "";
			int length = "".length();
			char chunkLength = '\u0004';
			int pos = -1;
			outer: while (true) {
				int key = 88;
				pos++;
				String chunk = encoded.substring(pos, pos + chunkLength);
				int pass = -1;
				while (true) {
					String decoded = decode(key, toXorChars(chunk));
					switch (pass) {
						case 0:
							table[count++] = decoded;
							if ((pos += chunkLength) < length) {
								chunkLength = encoded.charAt(pos);
								break;
							}
							attributeNames = table;
							break outer;
						default:
							table[count++] = decoded;
							if ((pos += chunkLength) < length) {
								chunkLength = encoded.charAt(pos);
								continue outer;
							}
							encoded = "";
							length = "".length();
							chunkLength = '\t';
							pos = -1;
							break;
					}
					key = 100;
					pos++;
					chunk = encoded.substring(pos, pos + chunkLength);
					pass = 0;
				}
			}
		}

		private static char[] toXorChars(String value) {
			char[] xor = value.toCharArray();
			if (xor.length < 2) {
				xor[0] ^= 0x2a;
			}
			return xor;
		}

		private static String decode(int key, char[] value) {
			for (int i = 0; i < value.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 93;
						break;
					case 1:
						mask = 23;
						break;
					case 2:
						mask = 66;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 4;
						break;
					default:
						mask = 42;
						break;
				}
				value[i] = (char) (value[i] ^ (key ^ mask));
			}
			return new String(value).intern();
		}
	}
}
