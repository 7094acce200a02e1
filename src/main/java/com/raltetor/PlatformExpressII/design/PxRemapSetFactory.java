package com.raltetor.PlatformExpressII.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpressImpl.design.PxBusInterfaceII;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMirrorSlave;
import com.raltetor.px.xml.access.component.busifc.PxRemapAddress;
import com.raltetor.px.xml.access.component.memmap.PxMemoryMapXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryRemapXml;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This factory class can be used to create remap sets. A
 * PxRemapSet object will be immutable after its construction.
 *
 */

public class PxRemapSetFactory {

  private static final String[] fragments;

  private static final String firstFragment;

  // Decodes the message table used by the state checks below.
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '4';
    int pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decode(6, toCharBuffer(packed.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= packedLength)
        break;
      chunkLength = packed.charAt(pos);
    }
    fragments = decoded;
    firstFragment = fragments[0];
  }
  
    private PxRemapSet remapSet;
    
    /*
     * Remap states are bound to a set of specific component
     * identifiers and/or a set of specific instance names.
     */
 
    /**
     * A map which binds remap states to VLNV identifiers.
     */   
    private Map<String,Set<VLNVT>> identifiersByState;
    
    /**
     * A map which binds remap states to component instance names.
     */
    private Map<String, Set<String>> componentNamesByState;
    
    
    /**
     * Returns a new factory instance. Use this method to create an instance.
     */
    public static PxRemapSetFactory newInstance() {
        return new PxRemapSetFactory();
    }

    /*
     * The object can only be created via 'newInstance()'.
     */
    private PxRemapSetFactory() {
    }

    /**
     * Enables a remap with the give name on any and all components that have
     * the given VLVNT identifier. A remap state is case sensitive and represents
     * a single remap for a component. If you wish to enable multiple remaps on the
     * same components, you must either call this method again or use a separate 
     * PxRemapSetFactory instance. Merging two or more PxRemapSet objects is not
     * supported. 
     * @param remapState name of the remap to enable (i.e. "Alternative_1")
     * @param vendor vendor part of the VLNV identifier of the components.
     * @param library library part of the VLNV identifier of the components.
     * @param name name part of the VLNV identifier of the components.
     * @param version version part of the VLNV identifier of the components.
     * @throws NullPointerException if remapState is <code>null</code>
     * @throws IllegalStateException if this factory has been used to create at least one
     * PxRemapSet instance.
     */
    public void enableState(String remapState, String vendor, String library, String name, String version) 
    	throws IllegalStateException
    {
      boolean initFlag = PxComponentUtilities.isInitFlag();
      if (remapSet != null) 
        throw new IllegalStateException(firstFragment);
        if (remapState == null)
            throw new NullPointerException();
        
        // Here we store remaps by remap state for easy retrieval later on
        if (identifiersByState == null)
        	identifiersByState = new HashMap<String,Set<VLNVT>>();
        Set<VLNVT> identifierSet = identifiersByState.get(remapState);
        if (identifierSet == null) {
        	identifierSet = new HashSet<VLNVT>();
        	identifiersByState.put(remapState,identifierSet);
        }
        identifierSet.add(VLNVTFactory.getVLNVTIdentifier(vendor,library,name,version,null));
        if (PxUserDataManager.getStateMarker() == null)
            return;
        PxComponentUtilities.setInitFlag(!initFlag);
    }
    
    /**
     * Enables a remap state on a component instance level.
     * @param remapState name of the remap to enable (i.e. "Alternative_1")
     * @param instanceName instance name of the component
     * @throws NullPointerException is either argument is <code>null</code>
     * @throws IllegalStateException if this factory has been used to create at least one
     * PxRemapSet instance.
     */
    public void enableState(String remapState, String instanceName) throws IllegalStateException {
      if (remapSet != null) 
        throw new IllegalStateException(fragments[1]);
        if (remapState == null || instanceName == null)
            throw new NullPointerException();
        
        if (componentNamesByState == null)
        	componentNamesByState = new HashMap<String, Set<String>>();
        
        Set<String> componentNameSet = componentNamesByState.get(remapState);
        if (componentNameSet == null) {
        	componentNameSet = new HashSet<String>();
        	componentNamesByState.put(remapState,componentNameSet);
        }
        componentNameSet.add(instanceName);
    }

    private static String instanceNameOf(PxComponent component) {
        return component.getInstanceName();
    }
    
    /**
     * Enables a remap with the give name on a given component.
     * A remap state is case sensitive. If you wish to enable multiple remaps on the
     * same components, you must either call this method again or use a separate 
     * PxRemapSetFactory instance. Merging two or more PxRemapSet objects is not
     * supported.
     * @param remapState name of the remap to enable (i.e. "Alternative_1")
     * @param component target component
     * @throws NullPointerException is either argument is <code>null</code>
     * @throws IllegalStateException if this factory has been used to create at least one
     * PxRemapSet instance.
     */
    public void enableState(String remapState, PxComponent component) throws IllegalStateException {
    	enableState(remapState,instanceNameOf(component));
    }

    /**
     * Returns the created remap set.
     */
    public PxRemapSet getRemapSet() {
        if (remapSet == null)
            remapSet = new PxRemapSetImpl();
        return remapSet;
    }
    
    private class PxRemapSetImpl implements PxRemapSet {
 
    		@Override
    		public Set<String> getActiveRemaps(PxBusInterface busInterface) {

    		  boolean initFlag = PxComponentUtilities.isInitFlag();

    		  if (busInterface == null || busInterface.getRole() != 1)
        			return Collections.emptySet();
    		  final Set<String> remapStates = busInterface.isMirror()? 
        			collectMirrorRemapStates((PxBusInterfaceRoleMirrorSlave)busInterface.getStaticData().getBusInterfaceMode()):
        			collectMemoryRemapStates(((PxBusInterfaceII)busInterface).getMemoryMapData());
        	
        	/*
        	 * First, remove all irrelevant remap states
        	 */
        	if (remapStates.isEmpty()) {
        		return(remapStates);
        	}
        	
        	final PxComponent component = busInterface.getComponent();
        	Iterator<String> iter1 =  remapStates.iterator();
        	
        	while (iter1.hasNext()) {
        		final String remapState = iter1.next();
        		if (!isActiveFor(remapState,component)) {
        			iter1.remove();
        		}
        	}

        	if (remapStates.isEmpty())
        	  return Collections.emptySet();
        	
        	if (remapStates.size() == 1)
        	  return Collections.singleton(remapStates.iterator().next());
        	
        	return(remapStates);
        }
  
    		private Set<String> collectMemoryRemapStates(PxMemoryMapXml memoryMapXml) {
      	  boolean uninitialized = PxComponentUtilities.isUninitialized();

      	  PxMemoryRemapXml[] remaps;

      	  Set<String> remapStates;

    			if (memoryMapXml == null)
    				return Collections.emptySet();
    			final PxMemoryRemapXml[] memoryRemaps = memoryMapXml.getMemoryRemaps();
    			if (memoryRemaps == null || memoryRemaps.length <= 0)
    				return Collections.emptySet();
    			
    			remaps = memoryRemaps;
    			remapStates = new HashSet<String>(remaps.length);
    			
    			for (final PxMemoryRemapXml remap : remaps) {
    				remapStates.add(remap.getState());
    			}
    			return remapStates;
      	}
  
      	private Set<String> collectMirrorRemapStates(PxBusInterfaceRoleMirrorSlave mirrorSlave) {
      		if (mirrorSlave == null)
      			return(Collections.emptySet());
      		else {
      			final PxRemapAddress[] remapAddresses = mirrorSlave.getRemapAddresses();
      			if (remapAddresses != null && remapAddresses.length > 0) {
      				Set<String> remapStates = null;
      				for (final PxRemapAddress remapAddress : remapAddresses) {
      					final String remapState = remapAddress.getState();
      					if (StringUtility.isValidString(remapState)) {
      						if (remapStates == null) {
      							remapStates = new HashSet<String>(remapAddresses.length);
      						}
      						remapStates.add(remapState);
      					}	
      				}
      				if(remapStates!=null)
      					return(remapStates);
      			}
      		}
      		return(Collections.emptySet());
      	}
    }
    
    /**
     * Returns a PxRemapSet which enables no remaps.
     */
    public static PxRemapSet getDefaultRemapSet() {
      return(defaultRemapSet);
    }
    
    
    private boolean isActiveFor(String remapState, PxComponent component) {
    	boolean initFlag = PxComponentUtilities.isInitFlag();
    	if (componentNamesByState != null) {
    		final Set<String> componentSet = componentNamesByState.get(remapState);
    		if (componentSet != null && componentSet.contains(instanceNameOf(component)))
    			return(true);
    	}
    	
    	if (identifiersByState != null) {
    		final Set<VLNVT> identifierSet = identifiersByState.get(remapState);
    		if (identifierSet != null) {
    			final VLNVT identifier = component.getIdentifier();
    			Iterator<VLNVT> identifierIterator =  identifierSet.iterator();
    			while (identifierIterator.hasNext()) {
    				if (matchesVlnvt(identifierIterator.next(), identifier))
    					return true;
    			}
    		}
    	}
    	return(false);
    }
    
    private static boolean matchesVlnvt(VLNVT vlnvt1, VLNVT vlnvt2) {
      if (vlnvt1.getName() != null && !vlnvt1.getName().equals(vlnvt2.getName()))
        return false;
      if (vlnvt1.getVendor() != null && !vlnvt1.getVendor().equals(vlnvt2.getVendor()))
        return false;
      if (vlnvt1.getLibrary() != null && !vlnvt1.getLibrary().equals(vlnvt2.getLibrary()))
        return false;
      if (vlnvt1.getVersion() != null && !vlnvt1.getVersion().equals(vlnvt2.getVersion()))
        return false;      
      return true;
    }
    
    private static final PxRemapSet defaultRemapSet = new PxRemapSet() {
      
      @Override
      public Set<String> getActiveRemaps(PxBusInterface busInterface) {
        return Collections.emptySet();
      }
    };
  
static private char[] toCharBuffer(String sval) {
  char[] cbuf = sval.toCharArray();
  if (cbuf.length < 2)
    cbuf[0] ^= (17);
  return cbuf;
}

static private String decode(int key, char[] cbuf) {
  for (int pos = 0; pos < cbuf.length; pos++) {
    int mask;
    switch (pos % 7) {
      case 0:
        mask = 48;
        break;
      case 1:
        mask = 121;
        break;
      case 2:
        mask = 46;
        break;
      case 3:
        mask = 127;
        break;
      case 4:
        mask = 70;
        break;
      case 5:
        mask = 10;
        break;
      default:
        mask = 17;
        break;
    }
    cbuf[pos] = (char) (cbuf[pos] ^ (key ^ mask));
  }
  return new String(cbuf).intern();
}

}
