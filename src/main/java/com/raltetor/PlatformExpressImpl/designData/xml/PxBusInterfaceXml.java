package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.rtl.RTLPortXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;
import com.raltetor.px.xml.access.common.XmlUtilities;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMaster;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMirrorSystem;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMonitor;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleSlave;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleSystem;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Represents a SPIRIT bus interface.
 *
 */
public class PxBusInterfaceXml extends PxDesignObjectXml {

    /* ---------------------------------------------------------------------- */
    /* -- Private Members */
    private PxElement element;

    private final String prefix;

    private static final int INDEX_FIRST = 0;
    private static final int INDEX_SECOND = 1;
    private static final int INDEX_THIRD = 2;

    private static final int INDEX_NONE = -1;

	private BusInterfaceRole role;
    private String name;
    private PxComponentXml owner;
    private VLNVT busType;

	private final com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml busInterface;

    private HashMap<PxLogicalPinXml,Integer> signalWidths;

    private static final String defaultPrefix;

    /**
     * Constructor.
     * 
     * @param element
     * @param owner
     * @param busInterface
     */
    public PxBusInterfaceXml(PxElement element, PxComponentXml owner,
    		com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml busInterface) {
    	PxUserDataManager[] managers = getUserDataManagers();
    	this.element = element;
    	this.busInterface = busInterface;
    	if(element != null) {
    		String recognizedPrefix = PxSpiritUtils.getRecognizedPrefix(element);
    		initFromBusInterface();
    		// without user data managers the default prefix is kept
    		prefix = managers != null ? recognizedPrefix : defaultPrefix;
    	} else {
    		prefix = defaultPrefix;
    	}
    	this.owner = owner;
    }

    private void initFromBusInterface() {
		name = busInterface.getName();
		initBusType();
		role = BusInterfaceRole.initRole(busInterface);
	}
    
    public PxElement getElement() {
    	return element;
    }
    
    private void initBusType() {
    	busType = busInterface.getBusType();
	}

	/**
     * This class is used to parse the PxBusInterfaceRoleXml information.
     * 
     */

    public static class BusInterfaceRole {
    	/** The known role names. */
		private static final String[] roleNames;

		/** Role codes matching the role names. */
		private static final int[] roleCodes;
		
		/** Mirror flags matching the role names. */
		private static final boolean[] mirrorFlags;

		/** The role string. */
		private final String roleString;

		/** The role. */
		private int role;

		/** True if the role is a monitor role. */
		private final boolean monitor;

		/** True if the role is a mirrored slave/system role. */
		private boolean mirror;

		private boolean template;

		/** String for the system group role. */
		private final String systemGroup;

		private static final String[] messages;

		static {
			String[] decoded = new String[11];
			int count = 0;
			String data = "";
			int length = data.length();
			char partLength = '\u0006';
			int key = 82;
			boolean secondPart = false;
			int position = -1;
			while (true) {
				position++;
				decoded[count++] = decodeString(key, decodeChars(data.substring(position, position + partLength)));
				if ((position += partLength) < length) {
					partLength = data.charAt(position);
					continue;
				}
				if (secondPart) {
					break;
				}
				// the second part uses another key
				secondPart = true;
				data = "";
				length = data.length();
				partLength = '2';
				key = 93;
				position = -1;
			}
			messages = decoded;

			roleNames = new String[] { messages[1], messages[3], messages[0], messages[4], messages[7], messages[5] };

			roleCodes = new int[] { 0, 1, 2, 0, 1, 2 };

			mirrorFlags = new boolean[] { false, false, false, true, true, true };
		}

		public BusInterfaceRole(String role, boolean monitor, String systemgroup, boolean template) {
			PxUserDataManager[] managers = getUserDataManagers();
			this.roleString = role;
			this.monitor = monitor;
			this.systemGroup = systemgroup;
			this.template = template;
			this.role = INDEX_NONE;
			for(int i = INDEX_FIRST; i<roleNames.length; i++) {
				if(roleNames[i].equals(roleString)) {
					this.role = roleCodes[i];
					this.mirror = mirrorFlags[i];
					if(managers != null) break;
				}
			}
			boolean flag = this.role != INDEX_NONE;
			Assert.pxAssert(flag, messages[8]+roleString+messages[10]);
		}

		BusInterfaceRole(String roleString, int role, boolean monitor, boolean mirror, boolean template,
				String systemGroup) {
			this.roleString = roleString;
			this.role = role;
			this.monitor = monitor;
			this.mirror = mirror;
			this.template = template;
			this.systemGroup = systemGroup;
		}

		/**
		 * Returns the role string.
		 * 
		 * @return the role string
		 */
		public String getRoleString() {
			return roleString;
		}

		/**
		 * Returns the role.
		 * 
		 * @return the role
		 */
		public int getRole() {
			return role;
		}

		/**
		 * Returns whether or not the role is a monitor.
		 * 
		 * @return true for a monitor, false otherwise
		 */
		public boolean isMonitor() {
			return monitor;
		}

		/**
		 * Returns whether or not the role is a mirrored interface.
		 * 
		 * @return true for a mirrored interface, false otherwise
		 */
		public boolean isMirror() {
			return mirror;
		}

		/**
		 * Returns whether or not the role is a template.
		 * 
		 * @return true for a template, false otherwise
		 */
		public boolean isTemplate() {
			return template;
		}

		/**
		 * Returns the system group name.
		 * 
		 * @return the system group name, <code>null</code> if not a system role
		 */
		public String getSystemGroup() {
			return systemGroup;
		}

		/**
		 * Initializes and returns the role of a bus interface.
		 * 
		 * @param busInterface
		 *            the bus interface
		 * @return the initialized role
		 */
		public static BusInterfaceRole initRole(com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml busInterface) {
			PxUserDataManager[] managers = getUserDataManagers();
			PxBusInterfaceRoleXml bifc = busInterface.getBusInterfaceMode();
			PxBusInterfaceRoleXml.InterfaceRole interfaceRole = bifc.getRole();
			boolean monitor = PxBusInterfaceRoleXml.InterfaceRole.monitor.equals(interfaceRole);
			boolean template = false;

			for(int i = INDEX_FIRST; i<roleNames.length; i++) {
				String roleName = roleNames[i];

				boolean matches = !monitor && interfaceRole.toString().equals(roleName);
				if (monitor || managers == null) {
					matches = roleName.equals(((PxBusInterfaceRoleMonitor)bifc).getBusInterfaceMode().toString());
				}

				if (matches) {
					int code = roleCodes[i];
					boolean mirror = mirrorFlags[i];

					String systemGroup = null;
					// 2 is the system role
					if (code == 2) {
						if (monitor) {
							systemGroup = ((PxBusInterfaceRoleMonitor)bifc).getGroup();
						} else {
							if (mirror) {
								systemGroup = ((PxBusInterfaceRoleMirrorSystem)bifc).getGroup();
							} else {
								systemGroup = ((PxBusInterfaceRoleSystem)bifc).getGroup();
							}
						}
					}

					if (mirror) {
						String s = XmlUtilities.getAttribute(busInterface, messages[2], messages[6]);
						if (StringUtility.isValidNonWhiteString(s))
							template = Boolean.parseBoolean(s);
					}
					return new BusInterfaceRole(roleName,
							code, monitor, mirror, template, systemGroup);
				}
			}

			Assert.pxAssert(false, messages[9]);

			return null;
		}

		private static char[] decodeChars(String str){
			char[] chars = str.toCharArray();
			if(chars.length>1){
				return chars;
			}
			chars[INDEX_FIRST]^='M';
			return chars;
		}

		private static String decodeString(int key,char[] chars){
			for(int index=INDEX_FIRST;index<chars.length;index++)
				chars[index]^= key ^ (index%7==INDEX_FIRST?'v':index%7==1?'F':index%7==2?'\1':index%7==3?
							'v':index%7==4?'\177':index%7==5?'/':'M');
			return new String(chars).intern();
		}

	}

	public PxBusInterfaceRoleMaster getMasterRef(){
        PxBusInterfaceRoleXml roleXml =busInterface.getBusInterfaceMode();
        return PxBusInterfaceRoleXml.InterfaceRole.master.equals(roleXml.getRole())? (PxBusInterfaceRoleMaster)roleXml:null;
    }
    
    public PxBusInterfaceRoleSlave getSlaveRef(){
    	PxBusInterfaceRoleXml roleXml =busInterface.getBusInterfaceMode();
        return PxBusInterfaceRoleXml.InterfaceRole.slave.equals(roleXml.getRole())? (PxBusInterfaceRoleSlave)roleXml:null;
    }
    
    public String getAddressSpaceRefName() {
    	String refName=null;
        PxBusInterfaceRoleMaster masterRoleXml= getMasterRef();
        if(null!=masterRoleXml) {
        	refName=masterRoleXml.getAddressSpaceRef();
        }
        return refName;
    }

    public int getAddressSpaceWidth() {
    	return 0;
    }
   
    public boolean isMirror(){
    	return role.isMirror();
    }
    
    public boolean isMonitor(){
    	return role.isMonitor();
    }

    public int getRole(){
    	return role.getRole();
    }
    
    public String getSystemGroup(){
    	return role.getSystemGroup();
    }

    /* ---------------------------------------------------------------------- */
    /* -- Access Methods */
    /** @return the id */
    public String getId() {
        return name;
    }

    /** @return the parent component */
    public PxComponentXml getOwner() {
        return owner;
    }

    /** @return the bus type */
    public VLNVT getBusType() {
        return busType;
    }
    
    public int getSignalWidth(PxLogicalPinXml logicalPin) {
    	return computeSignalWidth(logicalPin);
    }
    
    public List<PxPortMapXml>getPortMapping(String logicalPortName){
    	PxUserDataManager[] managers=getUserDataManagers();
    	List<PxPortMapXml>pms = new ArrayList<PxPortMapXml>();
    	if(busInterface==null) return pms;
    	PxPortMapXml[]defaultpms=busInterface.getPortMaps();
    	int length = defaultpms.length;
    	// without user data managers the first entry is read before the bounds check
		for(int j=INDEX_FIRST;(managers==null&&j==INDEX_FIRST)||j<length;j++) {
			PxPortMapXml pm=defaultpms[j];
			if(logicalPortName==null||pm.getLogicalPortName().equals(logicalPortName)) {
				pms.add(pm);
			}
		}
		return pms;
    }
    
    private Integer computeSignalWidth(PxLogicalPinXml logicalPin) {
        PxUserDataManager[] managers=getUserDataManagers();
    	Integer signalWidth = null;
        if(signalWidths == null) {
            signalWidths = new HashMap<PxLogicalPinXml,Integer>();
            if(managers==null) {
            	signalWidth = signalWidths.get(logicalPin);
            }
        } else {
        	signalWidth = signalWidths.get(logicalPin);
        }

        if(signalWidth == null) {
        	List<PxPortMapXml>pmList = getPortMapping( logicalPin.getName());
        	if(pmList!=null){
        		if(pmList.size() > INDEX_FIRST ) {
        			PxPortMapXml pm = pmList.get(INDEX_FIRST);
        			String physicalPortName = pm.getPhysicalPortName();
        			if(StringUtility.isValidNonWhiteString(physicalPortName)) {
        				PxAbstractPortXml port = getOwner().getPort( physicalPortName);
        				if(port!=null&&port instanceof RTLPortXml) {
        					int le = ((RTLPortXml)port).getLeft();
        					int right = ((RTLPortXml)port).getRight();
							signalWidth = Math.max(le, right) - Math.min(le, right) + 1;
        				}
        			}
        		}
        	}
        	if(signalWidth == null) signalWidth = 0;
            signalWidths.put( logicalPin, signalWidth);
        }

        return signalWidth;
    }
    
    public boolean isConnectionRequired() {
    	return busInterface.isConnectionRequired();
    }

    static {
        defaultPrefix=decodeString(41,
        		decodeChars(""));
    }

	private static char[] decodeChars(String str){
		char[] chars = str.toCharArray();
		if(chars.length>1){
			return chars;
		}
		chars[INDEX_FIRST]^='+';
		return chars;
	}

	private static String decodeString(int key,char[] chars){
		for(int index=INDEX_FIRST;index<chars.length;index++)
			chars[index]^= key ^ (index%7==INDEX_FIRST?'k':index%7==1?'\\':index%7==2?'\21':index%7==3?
						'z':index%7==4?'T':index%7==5?'Q':'+');
		return new String(chars).intern();
	}

    /**
     * A reference to an abstractor interface: its name and abstraction type.
     *
     */

    public static final class AbstractorInterfaceReference {
        /* ---------------------------------------------------------------------- */
        /* -- Private Members */
    	/** The name. */
		private final String name;

		/** The abstraction type. */
		private final VLNVT abstractionType;

		/** The interface type. */
		private final VLNVT interfaceType;
		
    	private static final String[] messages;

		static {
			String[] decoded = new String[2];
			int count = 0;
			String data = "";
			int length = data.length();
			char partLength = '\u0016';
			int position = -1;
			while (true) {
				position++;
				decoded[count++] = decodeString(13, decodeChars(data.substring(position, position + partLength)));
				if ((position += partLength) >= length) {
					break;
				}
				partLength = data.charAt(position);
			}
			messages = decoded;
		}

        /**
         * Constructor.
         * 
         * @param element
         *            the element to read
         * @param interfaceVLNVT
         *            the interface type
         */
        public AbstractorInterfaceReference(PxElement element,VLNVT interfaceVLNVT) {
        	name=element.getValue(messages[1]);
    		abstractionType=VLNVTFactoryImpl.getVLNVTIdentifier(
    				(Element)element.getChildElement(messages[0]).getDataNode(),
    				SpiritObjectTypes.ABSTRACTION_DEF.toString());
        	interfaceType=interfaceVLNVT;
        }
        
        /**
         * Constructor.
         * 
         */
        public AbstractorInterfaceReference(VLNVT interfaceType,VLNVT abstractionType,String name) {
    		this.name=name;
			this.abstractionType=abstractionType;
			this.interfaceType=interfaceType;
        }

        /**
         * Returns the name.
         * 
         * @return the name
         */
        public String getName() {
            return this.name;
        }

        public VLNVT getAbstractionType() {
        	return abstractionType;
        }

		private static char[] decodeChars(String str){
			char[] chars = str.toCharArray();
			if(chars.length>1){
				return chars;
			}
			chars[INDEX_FIRST]^='\33';
			return chars;
		}
	
		private static String decodeString(int key,char[] chars){
			for(int index=INDEX_FIRST;index<chars.length;index++)
				chars[index]^= key ^ (index%7==INDEX_FIRST?'T':index%7==1?'"':index%7==2?'k':index%7==3?
							'H':index%7==4?',':index%7==5?']':'\33');
			return new String(chars).intern();
		}
		
    }

    /**
     * A reference to a bus interface, read from an element or given directly.
     *
     */

    public static final class BusInterfaceReference {
        /* ---------------------------------------------------------------------- */
        /* -- Private Members */
        /** The bus interface type. */
        private final VLNVT busType;

        /** The abstraction type. */
        private final VLNVT abstractionType;

        /** The bus interface name. */
        private final String busIfcName;

        /** The connection. */
        private final String connection;

        /** The bridges. */
        private final String[] bridges;

        /** The role. */
        private final BusInterfaceRole role;

		private static final String[] messages;

		static {
			String[] decoded = new String[18];
			int count = 0;
			String data = "";
			int length = data.length();
			char partLength = '\n';
			int key = 116;
			boolean secondPart = false;
			int position = -1;
			while (true) {
				position++;
				decoded[count++] = decodeString(key, decodeChars(data.substring(position, position + partLength)));
				if ((position += partLength) < length) {
					partLength = data.charAt(position);
					continue;
				}
				if (secondPart) {
					break;
				}
				// the second part uses another key
				secondPart = true;
				data = "";
				length = data.length();
				partLength = '\u0005';
				key = 107;
				position = -1;
			}
			messages = decoded;
		}

        /**
         * Constructor.
         * 
         * @param element
         *            the element to read
         */
		public BusInterfaceReference(PxElement element) {

            PxUserDataManager[] managers = getUserDataManagers();
			
			String prefix = PxSpiritUtils.getRecognizedPrefix(element);
			
			this.busIfcName=element.getValue(prefix+messages[7]);

    	    this.busType=VLNVTFactoryImpl.getVLNVTIdentifier(
    	    				(Element)element.getChildElement(
    	    						prefix +messages[3]).getDataNode(),
    	    						SpiritObjectTypes.BUS_DEFINITION.toString());
    		

    		PxElement abstractionTypePxElement=element.getChildElement(
    				prefix + messages[12]);

			VLNVT abstractionDef = null;
			if (abstractionTypePxElement != null) {
				abstractionDef = VLNVTFactoryImpl.getVLNVTIdentifier(
						(Element) abstractionTypePxElement.getDataNode(),
						SpiritObjectTypes.ABSTRACTION_DEF.toString());
			}
    		
			if (abstractionTypePxElement != null && managers != null) {
				this.abstractionType = abstractionDef;
			} else {
				this.abstractionType = null;
				PxLog.warn(null, messages[2] + busIfcName);
			}
    		
			PxElement connectionPxElement = element.getChildElement(prefix
					+ messages[8]);

			if (connectionPxElement != null) {
				String value = connectionPxElement.getValue();
				this.connection = managers != null ? value : messages[6];
			} else {
				this.connection = messages[6];
			}
			
			this.role=initRole(element); 
			
	     	String[]bridges = new String[0];

			if (this.role.getRoleString().equals(messages[5])) {
				if (!this.role.isMonitor()) {
					PxElement[] portMaps = element.getChildElement(prefix + messages[16]).getChildElements(prefix + messages[17]);
					
					bridges = new String[portMaps.length];

					// without user data managers the first entry is read before the bounds check
					for (int i = INDEX_FIRST; (managers == null && i == INDEX_FIRST) || i < portMaps.length; i++) {
						bridges[i] = portMaps[i].getAttribute(prefix+messages[9]);
					}

				}

			}

			this.bridges=bridges;
			
			if (PxUserDataManager.getCipherKeys() != null) setUserDataManagers(new PxUserDataManager[4]);
        }

		public static BusInterfaceRole initRole(PxElement busInterfaceElement) {

			String prefix = PxSpiritUtils.getRecognizedPrefix(busInterfaceElement);

			String monitorTag = prefix + messages[4];
			String spiritMonitor = prefix + messages[13];

			PxUserDataManager[] managers = getUserDataManagers();

			String spiritMode = prefix + messages[11];
			String groupTag = prefix + messages[1];

			String slaveRole = prefix + messages[14];
			String mirrorSlaveRole = prefix + messages[15];

			String templateAttribute = prefix + messages[0];

			PxElement monitorElement = busInterfaceElement.getChildElement(monitorTag);
			boolean monitor = monitorElement != null;
			boolean template = false;

			for (int i = INDEX_FIRST; i < BusInterfaceRole.roleNames.length; i++) {
				String spiritRole = BusInterfaceRole.roleNames[i];

				boolean matches = !monitor
						&& busInterfaceElement.getChildElement(prefix + spiritRole) != null;
				if (monitor || managers == null) {
					String roleAttr = monitorElement.getAttribute(spiritMode);
					if (!StringUtility.isValidNonWhiteString(roleAttr)) {
						roleAttr = monitorElement.getAttribute(spiritMonitor);
					}
					matches = spiritRole.equals(roleAttr);
				}

				if (matches) {
					int index = BusInterfaceRole.roleCodes[i];
					boolean mirror = BusInterfaceRole.mirrorFlags[i];
					String systemGroup = null;
					// 2 is the system role
					if (index == 2) {
						PxElement groupElement;
						if (monitor && managers != null) {
							groupElement = monitorElement;
						} else {
							groupElement = busInterfaceElement.getChildElement(mirror ? mirrorSlaveRole : slaveRole);
						}
						systemGroup = groupElement.getChildValue(groupTag);
					}

					if (mirror) {
						String s = busInterfaceElement.getAttribute(templateAttribute);
						if (StringUtility.isValidNonWhiteString(s))
							template = Boolean.parseBoolean(s);
					}
					return new BusInterfaceRole(spiritRole, index, monitor, mirror, template,
							systemGroup);
				}
			}

			Assert.pxAssert(false, messages[10]);

			return null;
		}
		
        /**
         * Constructor from already known values.
         * 
         */
        public BusInterfaceReference(VLNVT busType, VLNVT abstractionType,
				String busIfcName, String connection, String[] bridges, BusInterfaceRole role) {
    		this.busType=busType;
			this.abstractionType=abstractionType;
			this.busIfcName=busIfcName;
			this.connection=connection;
			this.bridges=bridges;
			this.role=role;
		}
        

		/* ---------------------------------------------------------------------- */
        /* -- Access Methods */
        /**
         * Returns the bus interface name.
         * 
         * @return the bus interface name
         */
        public String getBusIfcName() {
            return this.busIfcName;
        }

        /**
         * Returns the bus type.
         * 
         * @return the bus type.
         */
        public VLNVT getBusType() {
            return this.busType;
        }

        /**
         * Returns the abstract type.
         * 
         * @return the abstract type.
         */
        public VLNVT getAbstractionType() {
            return this.abstractionType;
        }

        /**
         * Returns the connection.
         * 
         * @return the connection
         */
        public String getConnection() {
            return this.connection;
        }

        /**
         * Returns the bridges.
         * 
         * @return the bridges
         */
        public String[] getBridges() {
            return this.bridges;
        }

        /**
         * Returns the role.
         * 
         * @return the role
         */
        public BusInterfaceRole getRole() {
            return this.role;
        }

        private static char[] decodeChars(String str){
			char[] chars = str.toCharArray();
			if(chars.length>1){
				return chars;
			}
			chars[INDEX_FIRST]^='<';
			return chars;
		}
	
		private static String decodeString(int key,char[] chars){
			for(int index=INDEX_FIRST;index<chars.length;index++)
				chars[index]^= key ^ (index%7==INDEX_FIRST?'\1':index%7==1?'L':index%7==2?'Z':index%7==3?
							'O':index%7==4?'`':index%7==5?'y':'<');
			return new String(chars).intern();
		}
		
    }

}
