/*
 * Loads an abstraction definition from project library data into an object holding its identifier,
 * its logical pins keyed by name, whether it is addressable, the definition it extends and its bus
 * type. Instances are built only through the static factory, which caches them per project and per
 * identifier. The first lookup for a project registers a directory update listener that empties
 * the cache for every project. Construction resolves the identifier before parsing pins, and
 * element and attribute names come from a static pool decoded at class load.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxDataWrapperFactory;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.rtl.RTLLogicalPortXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.designData.xml.tlm.TLMLogicalPortXml;
import com.raltetor.PlatformExpressImpl.project.PxDirectoriesImpl;
import com.raltetor.PlatformExpressImpl.project.PxUpdateListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PxAbstractionDefinitionXml {
	private VLNVT identifier, extendedDefinition, busType;
	private LinkedHashMap<String, PxLogicalPinXml> logicalPins;
	private PxDataNode dataNode;
	private boolean addressable = false;
	private static HashMap<PxProject, HashMap<VLNVT, PxAbstractionDefinitionXml>> definitionCache;
	/**
	 * Repeated calls with an equal project and identifier return the same instance until the cache
	 * is cleared or remove drops the project. A failing construction throws before anything is
	 * stored, so the next call tries again.
	 */
	public static PxAbstractionDefinitionXml getAbtstractionDefinitionXml(final PxProject project, final VLNVT aDef)
			throws PxDesignException {
		if ( definitionCache == null ) {
			definitionCache = new HashMap<PxProject, HashMap<VLNVT, PxAbstractionDefinitionXml>>();
		}
		HashMap<VLNVT, PxAbstractionDefinitionXml> abstractionDefinitionMap = definitionCache.get(project);
		if ( abstractionDefinitionMap == null ) {
			abstractionDefinitionMap = new HashMap<VLNVT, PxAbstractionDefinitionXml>();
			definitionCache.put(project, abstractionDefinitionMap);
			((PxDirectoriesImpl)project.getPxDirectories()).addUpdateListener(new PxUpdateListener(){

				public void updated(Object obj) {
					// Clears the entries of all projects, not only this one. Later lookups for a
					// project then create a fresh project map and register a further listener.
					definitionCache.clear();
					
				}
				
			});
		}
		PxAbstractionDefinitionXml definition = abstractionDefinitionMap.get(aDef);
		if ( definition == null ) {
			definition = new PxAbstractionDefinitionXml(project, aDef);
			abstractionDefinitionMap.put(aDef, definition);
		}
		return definition;
	}
	
	private PxAbstractionDefinitionXml(PxProject ilProject, VLNVT aDefID)
		throws PxDesignException
	{
		// A null result means no matching definition was found. The message joins pool entry 8
		// with the requested identifier.
		this.identifier = PxDirectoriesImpl.findAbstractionDefinition(ilProject, aDefID);
		if ( this.identifier == null ) {
			throw PxDesignException.newException(strings[8] + aDefID);
		}
		
		loadPins(ilProject);
	}
	
	public VLNVT getIdentifier() {
		return this.identifier;
	}
	
	public PxLogicalPinXml[] getLogicalPinsXml() {
		// Returns the pins in document order as a new array.
		return logicalPins.values().toArray(new PxLogicalPinXml[logicalPins.values().size()]);
	}
	
	public PxLogicalPinXml getLogicalPinXml(String name){
		return logicalPins.get(name);
	}
	
	private void loadPins(final PxProject ilProject)
		throws PxDesignException
	{
		this.dataNode = ilProject.getPxDirectories().readLibraryData(this.identifier);

		PxDataWrapperFactory factory = PxDataWrapperFactory.newInstance(strings[15]);
		final PxUserDataManager[] userDataManagers = PxDesignObjectXml.getUserDataManagers();
		
		PxElement adefElem = factory.newWrapper( this.dataNode );
		String nsPrefix;
		
		// Insertion order follows document order. A repeated pin name replaces the earlier pin's
		// value but keeps its first position.
		logicalPins = new LinkedHashMap<String, PxLogicalPinXml>();
		nsPrefix = PxSpiritUtils.getRecognizedPrefix( adefElem );
		PxElement[] pinElems;
		PxElement portsContainer;
		
		portsContainer = adefElem.getChildElement(strings[1]);
		// A missing ports container yields no pins rather than an error.
		pinElems = ( portsContainer != null ) ?
			portsContainer.getChildElements(strings[9]):
			new PxElement[0];
		
		for ( final PxElement pinEl: pinElems ) {
			PxLogicalPinXml pin;
			// RTL is tested before TLM, so an element that passes both tests becomes an RTL port.
			if ( PxLogicalPinXml.isRTL(pinEl) ) {
				pin = new RTLLogicalPortXml(pinEl);
				
				if ( ((RTLLogicalPortXml)pin).isAddress() ) {
					addressable = true;
				}
			} else if ( PxLogicalPinXml.isTLM(pinEl) ) {
				pin = new TLMLogicalPortXml(pinEl);
			} else {
				pin = new PxLogicalPinXml(pinEl);
			}
			logicalPins.put(pin.getName(), pin );
		}
		
		// A pin flagged as an address already settles the result; only otherwise is the boolean
		// element under the definition consulted.
		if ( !this.addressable ) {
			addressable = readBooleanElement( adefElem, nsPrefix + strings[0] + strings[6] + nsPrefix + strings[14] );
		}
		
		PxElement extendsElem;
		extendsElem = adefElem.getChildElement(nsPrefix + strings[13]);
		if ( extendsElem != null ) {
			this.extendedDefinition = readVlnv(extendsElem, SpiritObjectTypes.ABSTRACTION_DEF.toString());
		}
		// Unlike the extends element, the bus type element is read without a presence check.
		busType = readVlnv(adefElem.getChildElement(nsPrefix + strings[10]), SpiritObjectTypes.BUS_DEFINITION.toString());
	}
	
	private VLNVT readVlnv(PxElement el, String type) {
		// All four attributes are read in the element's own namespace, in pool order 5, 11, 3, 7,
		// and passed with the object type to the identifier factory.
		final String ns = el.getNamespaceURI();
		return VLNVTFactory.getVLNVTIdentifier(el.getAttribute(ns, strings[5]), el.getAttribute(ns, strings[11]), el.getAttribute(ns, strings[3]), el.getAttribute(ns, strings[7]), type);
	}
	
	public Object getDataNode()
	{
		return this.dataNode;
	}
	
	public boolean isAddressable()
	{
		return this.addressable;
	}
	
	public VLNVT getExtends() {
		return extendedDefinition;
	}

	private static boolean readBooleanElement(PxElement parentElem, String elemName)
	{
		boolean result = false;
		PxElement booleanElem;
		
		booleanElem = parentElem.getElement(elemName);
		// An absent element counts as false.
		if ( booleanElem == null ) {
			return result;
		}
		
		// Boolean.valueOf gives true only for the text true in any letter case; any other text,
		// and null, give false.
		result = Boolean.valueOf(booleanElem.getValue());
		return result;
	}
	
	@Override
	public int hashCode() {
	    // Uses only the identifier, the same field equals compares, so equal definitions hash
	    // alike.
	    final int prime = 29;
	    return prime + getIdentifier().hashCode();
	}
	
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        
        PxAbstractionDefinitionXml other = (PxAbstractionDefinitionXml) obj;
        if (!this.identifier.equals(other.identifier)) return false;
        
        return true;
    }
    
    /**
     * Drops only this project's cached definitions; the update listener registered for it is left
     * in place.
     */
    public static void remove(PxProject project){
        if (definitionCache!=null){
            definitionCache.remove(project);
        }
    }
    
	public VLNVT getBusType() {
		return busType;
	}
	
    private static final String mapTag;
    private static final String portMapTag;
    private static final String rootTag;
    private static final String nameTag;

    /**
     * The pool has 17 entries. The four tag fields alias indices 16, 4, 2 and 12, and other code
     * indexes it directly.
     */
    private static final String[] strings;
    static {
       String stringPool[] = new String[17];
       int count = 0;
       // two encoded blocks, each a run of length-prefixed chunks with its own key
       String encoded = "";
       int length = encoded.length();
       // The first chunk is 21 chars long, and later lengths come from the char before each chunk.
       // Key 127 covers this block and key 57 the next.
       int chunkLength = 21;
       int pos = -1;
       do {
          pos++;
          stringPool[count++] = decode(127, unmask(encoded.substring(pos, pos + chunkLength)));
          pos += chunkLength;
          if (pos < length) {
             chunkLength = encoded.charAt(pos);
          }
       } while (pos < length);

       encoded = "";
       length = encoded.length();
       // The second block starts with a 47-char chunk and keeps filling the pool after the first
       // block's entries.
       chunkLength = 47;
       pos = -1;
       do {
          pos++;
          stringPool[count++] = decode(57, unmask(encoded.substring(pos, pos + chunkLength)));
          pos += chunkLength;
          if (pos < length) {
             chunkLength = encoded.charAt(pos);
          }
       } while (pos < length);

       strings = stringPool;
       rootTag = stringPool[16];
       nameTag = stringPool[4];
       portMapTag = stringPool[2];
       mapTag = stringPool[12];
    }

	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			// Only single-character chunks are XORed with 0x24 here; longer ones reach decode
			// unchanged.
			chars[0] ^= 0x24;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every 7 positions. For example, key 127 at position 0 gives 127 ^ 2
			// = 125, and key 57 at the same position gives 57 ^ 2 = 59.
			switch (i % 7) {
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 119;
					break;
				case 4:
					mask = 6;
					break;
				case 5:
					mask = 118;
					break;
				default:
					mask = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
