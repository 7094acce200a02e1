package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxAbstractBusInterface;
import com.raltetor.PlatformExpress.design.PxAbstractor;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxSignalMap;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.PlatformExpressII.design.PxDesignConfiguration;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStylesFactory;
import com.raltetor.PlatformExpressII.hdlstyles.PxModelCompatabilityChecker;
import com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxVerificationEnvironmentXml;
import com.raltetor.PlatformExpressImpl.rtl.RTLPortImpl;
import com.raltetor.PlatformExpressImpl.tlm.TLMPortImpl;
import com.raltetor.px.design.PinSlice;
import com.raltetor.px.xml.access.abstraction.PxAbstractionInterfaceXml;
import com.raltetor.px.xml.access.abstraction.PxAbstractorXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;
import com.raltetor.px.xml.access.component.filesets.PxFileSetXml;
import com.raltetor.px.xml.access.component.model.PxModelXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxViewXml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Implementation of PxAbstractor backed by its XML data. */
@SuppressWarnings({"rawtypes", "unchecked" }) 
public class PxAbstractorImpl implements PxAbstractor {

    private PxDesignConfiguration configuration;
    private PxAbstractorXml xmlData;
    private String displayName;
    private String instanceName;
    private Collection<PxPort> ports;
    
    private PxFileSet[] fileSets;
    private PxAbstractBusInterface[] abstractBusInterfaces;
    private Map verificationEnvironments;

    /** Decoded string table. */
    private static final String[] STRINGS;

    // Unpacks the string table used by this class.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        outer: while (true) {
            int key = 88;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String text = decode(key, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u000e';
                        pos = -1;
                        break;
                }
                key = 120;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        STRINGS = decoded;
    }

    /** Unused private constructor. */
    @SuppressWarnings("unused")
    private PxAbstractorImpl() {
    }

    /** {@inheritDoc} */
    public String toString() {
        return getDisplayName();
    }

    /** Creates an abstractor from its XML data. */
    public PxAbstractorImpl(PxAbstractorXml data, PxDesignConfiguration configuration, String displayName) {
        xmlData = data;
        this.displayName = displayName;
        this.instanceName = this.displayName;
        this.configuration = configuration;
        initPorts();
    }
    
    /** {@inheritDoc} */
    public String getName() {
        return xmlData.getIdentifier().getName();
    }

    /** {@inheritDoc} */
    public VLNVT getId() {
        return xmlData.getIdentifier();
    }

    /** {@inheritDoc} */
    public PxAbstractBusInterface[] getBusInterfaces() {
        if (abstractBusInterfaces == null) {
            abstractBusInterfaces = new PxAbstractBusInterface[2];
            for (int i = 0; i < abstractBusInterfaces.length; i++) {
                PxAbstractionInterfaceXml absIfc = xmlData.getAbstractorInterfaces()[i];                
                abstractBusInterfaces[i] = new PxAbstractorBusInterfaceImpl(this, absIfc);
            }
        }
        
        return abstractBusInterfaces;
    }
    
    
    /** {@inheritDoc} */
    public VLNVT getIdentifier() {
        return getId();
    }

    /** {@inheritDoc} */
    public String getDisplayName() {
        return displayName;
    }

    /** {@inheritDoc} */
    public String getInstanceName() {
        return instanceName;
    }
    
    /**
     * Gets the PxPort with the given name (PxRTLPort or PxTLMPort)
     * @param name - the name of the port
     * @return <code>PxPort</code> the port or <i>null</i> if port of that name doesn't exist.
     */
    public PxPort getPort(String name) {
        initPorts();
        for ( PxPort port : getPorts()) {
            if (port.getName().equals(name))
                return port;
        }
        return null;
    }

    /** {@inheritDoc} */
    public PxAbstractorXml getStaticData() {
        return xmlData;
    }

    /** {@inheritDoc} */
    public PxDesign getDesign() {
        return ((PxDesignConfigurationImpl) configuration).getDesign();
    }
    
    
    /**
     * Initializes the contained ports (PxRTLPorts and PxTLMPorts)
     * and stores them in the ports collection.
     */
    private void initPorts() {
        if (ports == null) {
            ArrayList portList = new ArrayList();
            
            // initialize any top-level ports
            for (PxPortXml pxPortXml : xmlData.getModel().getPorts()) {
                
                if (PxPortXml.PortStyle.wire.equals(pxPortXml.getStyle()))
                    portList.add(new RTLPortImpl(this, pxPortXml));
                else
                    portList.add(new TLMPortImpl(this, pxPortXml));                    
            }        
            ports = portList;
        }
    }

    /** {@inheritDoc} */
    public Collection<PxPort> getPorts() {
        return ports;
    }

    /**
     * Looks through filesets related to this design object, finds the fileset matching fid, then returns it.
     * Returns null if no fileset is matched.
	 *
     * @param fid - filset ID to match
     * @return <code>PxFileSet</code>
     */
    public PxFileSet getFileSet(String fid) {
        if (fileSets==null) {
            getFileSets();
        }
        for (int i = 0; i < fileSets.length; i++) {
            if (fileSets[i].getId().equalsIgnoreCase(fid))
                    return fileSets[i];
        }
        return null;
    }
    

    /** {@inheritDoc} */
    public String getLocation() {
        return null;
    }
    
    /** {@inheritDoc} */    
    public String getHierarchicalName() {
        return getName();
    }

    /** {@inheritDoc} */    
    public String locatePath(String path) {
        String relPath = path.trim();
        
        if (path.startsWith(STRINGS[3]))
            return path;
        
        File absFile = new File(relPath);
        if (absFile.exists())
            return relPath;
        
        PxProjectImpl project = (PxProjectImpl) getDesign().getProject();
        String docPath = project.getLocator().getObjectPath(getId());
        String docDir = new File(docPath).getParent();
        File file = new File(docDir, path);
        
        String absPath = null;
        try {
            absPath = file.getCanonicalPath();
        } catch (IOException e) {
            PxLog.exception(this, e);
        }      
        return absPath;
    }

    
    /** {@inheritDoc} */
    public PxFileSet[] getFileSets() {
        if (fileSets==null) {
            PxFileSetXml[] fileSetXmlArray = getStaticData().getFileSets();
            fileSets = new PxFileSet[fileSetXmlArray.length];
            for (int i=0; i < fileSets.length; i++) {
                fileSets[i] = new PxFileSetImpl(fileSetXmlArray[i], this);
            }
        }
        return fileSets;
    }

    
    /** {@inheritDoc} */
    public List<PxConfigurationElement> getConfigurationElements() {
    	return null;
    }

    /** {@inheritDoc} */
    public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor config) {
    	return null;
    }

    /** {@inheritDoc} */
    public Map<String, PxConfigurabilityDescriptor> getConfigIDMap() {
    	return null;
    }

    /** {@inheritDoc} */
    public PxConfigurationElement getConfigurationElement(String configName) {
    	return null;
    }

    /** {@inheritDoc} */
    public PxConfigEditingContext getConfigEditor() {
    	return null;
    }    

    /** {@inheritDoc} */
    public PxView getCurrentView() {
        HdlStyleIdentifier hdlStyleId = HdlStylesFactory.getCurrentHdlStyleIdentifier(getDesign());
        return selectView(hdlStyleId);
    }

    /**
     * Selects the best view to use based on the hdl style parameter given
	 *
     * @param hdlStyleId
     * @return <code>PxView</code>
     */
    private PxView selectView(HdlStyleIdentifier hdlStyleId) {
    	PxProject pxProject = getDesign().getProject();
        
        // get the checker that will select a view
        PxModelCompatabilityChecker compatabilityChecker = HdlStylesFactory.getHdlStyle(pxProject, hdlStyleId)
                .getCompatabilityChecker(((PxProjectImpl) pxProject).getProjectLocator());
        if (compatabilityChecker!=null) {
            PxView selectedView = compatabilityChecker.selectEnvironment(hdlStyleId, getVerificationEnvironments());
            return selectedView;
        }
        return null;
    }

    /** {@inheritDoc} */
    public PxView [] getVerificationEnvironments() {
        initVerificationEnvironments();
        Collection collection = getVerificationEnvironmentMap().values();
        return (PxView []) collection.toArray(new PxView[collection.size()]);
    }

    /**
     * Builds the verification environments from the model views, keyed by their ref id.
     * Does nothing if they were already built.
     */
    protected void initVerificationEnvironments() {
        if (getVerificationEnvironmentMap() != null) {
            PxLog.debug(this, STRINGS[6]);
            return;
        }
        setVerificationEnvironmentMap(new LinkedHashMap());
        PxModelXml model = getStaticData().getModel();
        for (PxViewXml viewXml : model.getViews()) {
            PxVerificationEnvironmentXml envXml = new PxVerificationEnvironmentXml(viewXml, model);
            PxViewImpl view = new PxViewImpl(envXml, this);
            String refId = view.getRefId();
            getVerificationEnvironmentMap().put(refId, view);
        }
    }

    protected Map getVerificationEnvironmentMap() {
        return verificationEnvironments;
    }

    protected void setVerificationEnvironmentMap(LinkedHashMap<? extends Object, ? extends Object> verificationEnvironments) {
        this.verificationEnvironments = verificationEnvironments;
    }


    /**
     * Pairs an abstractor mode with its system group.
     */
    public static class AbstractorMode {
        private String abstractorMode;
        private String systemGroup;

        public AbstractorMode(String abstractorMode, String systemGroup) {
            this.abstractorMode = abstractorMode;
            this.systemGroup = systemGroup;
        }
        
        public String getAbstractorMode() { return abstractorMode; }
        public String getSystemGroup() { return systemGroup; }
    }
    
    /**
     * OutputRole from AbstractorMode, or 0 if the mode has no output role
     */
    public static int getOutputRole(AbstractorMode mode) {
    	int ret = 0;
    	String amode = mode.getAbstractorMode();
        
        if (amode.equals(STRINGS[0])) {
            ret = new PxBusInterfaceXml.BusInterfaceRole(STRINGS[1], false, null, false).getRole();
            
        } else if (amode.equals(STRINGS[5])) {
            ret = new PxBusInterfaceXml.BusInterfaceRole(STRINGS[2], false, null, false).getRole();

        } else if (!amode.equals(STRINGS[8]) && amode.equals(STRINGS[4])) {
            ret = new PxBusInterfaceXml.BusInterfaceRole(STRINGS[7], false, mode.getSystemGroup(), false).getRole();
        }

        return ret;
    }

    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1e;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 7) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 72;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 22;
                    break;
                default:
                    mask = 30;
                    break;
            }
            chars[n] = (char) (chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    
    /**
     * PxAbstractBusInterface implementation
     */
    public class PxAbstractorBusInterfaceImpl implements PxAbstractBusInterface {
        
        private PxAbstractionInterfaceXml interfaceXml;
        private PxAbstractor owner;

        /** Decoded message fragments. */
        private static final String[] MESSAGE_PARTS;

        // Unpacks the message fragments used by this class.
        static {
            String[] decoded = new String[10];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0005';
            int pos = -1;
            outer: while (true) {
                int key = 22;
                pos++;
                String chunk = packed.substring(pos, pos + chunkLength);
                int stage = -1;
                while (true) {
                    String text = decodeText(key, toTextChars(chunk));
                    switch (stage) {
                        case 0:
                            decoded[count++] = text;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                break;
                            }
                            break outer;
                        default:
                            decoded[count++] = text;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                continue outer;
                            }
                            packed = "";
                            packedLength = "".length();
                            chunkLength = '\u0006';
                            pos = -1;
                            break;
                    }
                    key = 59;
                    pos++;
                    chunk = packed.substring(pos, pos + chunkLength);
                    stage = 0;
                }
            }
            MESSAGE_PARTS = decoded;
        }
        
        /**
         * Create a AbstractBusInterface object
         * @param data the reference BusInterface XML
         */
        public PxAbstractorBusInterfaceImpl(PxAbstractor owner, PxAbstractionInterfaceXml data) {
            this.owner=owner;
            interfaceXml = data;
        }
        
        /**
         * @return the abstraction type (name and version) declared for this bus interface
         */ 
        public VLNVT getAbstractionId() {
            return interfaceXml.getAbstractionType();
        }
        
        /**
         * Gets the portMaps defined for this AbstractionInterface.
         * @return <code>PxSignalMap[]</code>
         */
        public PxSignalMap [] getSignalMaps() {
            PxPortMapXml[] portMapXmlArray = interfaceXml.getPortMaps();
            return PxSignalMapImpl.getSignalMaps(this.owner, portMapXmlArray);
        }
        
        /**
         * Gets the name of this abstraction interface.
         * @return <code>String</code>
         * @see com.raltetor.px.xml.access.abstraction.PxAbstractionInterfaceXml
         */
        public String getName() {
            return interfaceXml.getName();
        }
        
        /**
         * Returns a list of objects representing all parameters (which are called "Configuration Element"s) within a model element.
         * @return <code>List</code>
         */
        public List<PxConfigurationElement> getConfigurationElements() {
        	return null;
        }
        
        /**
         * Returns a <b>PxConfigurationElement</b> object representing a parameter (specified by an PxParameter element) within a model element.
         * @param parameterName - the location specified for a parameter
         * @return <code>PxConfigurationElement</code>
         */
        public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor parameterName) {
        	return null;
        }
        /**
         * Returns the mapping between the element ID and the
         * PxConfigurabilityDescriptor
         * @return <code>Map</code>
         */
        public Map<String, PxConfigurabilityDescriptor> getConfigIDMap() {
        	return null;
        }
        
        /**
         * Returns a <b>PxConfigurationElement</b> object representing a parameter identified by the unique ID within a model element.
         * @param id the unique ID for this parameter
         * @return <code>PxConfigurationElement</code>
         */
        public PxConfigurationElement getConfigurationElement(String id) {
    		return null;
    	}
        
        /**
         * Gets a <b>PxConfigEditingContext</b> object where user can set values to all parameters (which are called "Configuration Element"s).
         */
        public PxConfigEditingContext getConfigEditor() {
        	return null;
        }       
        
        /**
         * Returns a string representation of this Bus Interface in the following format:<br>
         *<code>[OwnerComponent String]_[BusInterfaceName]</code>
         * <br>
         * e.g. "comp1_A"
         * @return <code>String</code>
         */
        public String toString() {
            return owner.toString()+"_"+getName();
        }

        /**
		 * Returns the PxAbstractor that owns this PxabstractBusInterface
		 */
		@Override
		public PxAbstractor getOwner() {
			return this.owner;
		}
        
        /**
         * Returns the physical ports (or slices of them) mapped by this interface.
         * 
         * @return <code>Collection</code>
         * @see com.raltetor.px.xml.access.abstraction.PxAbstractionInterfaceXml
         */
        public Collection<PxPort> getConnectedPhysicalPorts() {
        	PxPortMapXml[] portMapXmlArray = interfaceXml.getPortMaps();
        	List<PxPort> connectedPorts = new ArrayList<PxPort> (portMapXmlArray.length);
            // for each port map, look up the physical port
            for (PxPortMapXml portMapXml : portMapXmlArray) {
	            PxPort physicalPort = getOwner().getPort(portMapXml.getPhysicalPortName());
	            PxVectorXml physPortVector = portMapXml.getPhysicalVector();
	            if (physPortVector!=null) {
	            	int left = PxConfigUtility.getIntegerValue(getOwner(), physPortVector.getLeft());
	            	int right = PxConfigUtility.getIntegerValue(getOwner(), physPortVector.getRight());
	            	try {
	            		connectedPorts.add(new PinSlice(physicalPort, left, right));
	            	} catch (NumberFormatException nfe) {
	            		String errorMsg = MESSAGE_PARTS[2]+getName()+MESSAGE_PARTS[8]+physicalPort.getOwner().getInstanceName()+MESSAGE_PARTS[3]+left+MESSAGE_PARTS[0]+right+MESSAGE_PARTS[5]+
						getOwner().getIdentifier().getName();
	            		System.err.println(errorMsg);
	            		throw new RuntimeException(nfe.getMessage());
	            	}	            	
	            } else {
	            	connectedPorts.add(physicalPort);
	            }
            }			            
            
            return connectedPorts;
        }
        
        Collection<PxPort> getPortsForLogicalPort(String logicalPortName) {
        	// collect the port maps of the given logical port
            PxPortMapXml[] portMapXmlArray = interfaceXml.getPortMaps();
            List<PxPortMapXml> portMapsForLogicalPorts = new ArrayList<PxPortMapXml> ();
            for (PxPortMapXml portMapXml : portMapXmlArray) {
                if (logicalPortName.equals(portMapXml.getLogicalPortName())) {
                    portMapsForLogicalPorts.add(portMapXml);
                }
            }
        	
            List<PxPort> portsForPortMap = new ArrayList<PxPort> (portMapsForLogicalPorts.size());
            PxPort port = null;
            for (PxPortMapXml xml : portMapsForLogicalPorts) {
            	// find the abstractor port named by this port map
	            for (PxPort p : ((PxAbstractorImpl.this).ports)) {
	            	if (p.getName().equals(xml.getPhysicalPortName())) {
	            		port = p;
	            		break;
	            	}
	            }
             	
            	PxVectorXml physPortVector = xml.getPhysicalVector();
            	if (physPortVector!=null) {
            		int left = PxConfigUtility.getIntegerValue(this, physPortVector.getLeft());
            		int right = PxConfigUtility.getIntegerValue(this, physPortVector.getRight());
	            	try {
	            		portsForPortMap.add(new PinSlice(port, left, right));
	            	} catch (NumberFormatException nfe) {
	            		String errorMsg = MESSAGE_PARTS[1]+getName()+MESSAGE_PARTS[9]+port.getOwner().getInstanceName()+MESSAGE_PARTS[6]+left+MESSAGE_PARTS[7]+right+MESSAGE_PARTS[4]+
						getOwner().getIdentifier().getName();
	            		System.err.println(errorMsg);
	            		throw new RuntimeException(nfe.getMessage());
	            	}
            	} else {
            		portsForPortMap.add(port);
            	}
            }
            
            return portsForPortMap;
        }

        private static char[] toTextChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x6d;
            }
            return chars;
        }

        private static String decodeText(int key, char[] chars) {
            for (int n = 0; n < chars.length; n++) {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    
    }
   
 }
