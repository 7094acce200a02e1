package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.PersistentDesignDataXml;
import com.raltetor.px.design.ComponentDocument;

/** 
 * The class that provides PxEditableDesignObject support for the
 * PxDataNode that is stored by a component or design.
 */
public class PersistentDesignData implements PxDataNode, PxEditableDesignObject {
	/**
	 * Rebuild the identifier of this object type from an element.
	 * Without child elements the identifier of the root design's data is returned.
	 */
    static PxDesignObjectIdentifier identifierFromElement(PxElement e) {
        PxElement [] ids = e.getChildElements();
        if (ids.length == 0) {
            return new PxPersistentDataIdentifier();
        }
        PxDesignObjectIdentifier id = DesignIdentifierReader.read(ids[0]);
        if (id == null) {
            return null;
        }
        return new SubdesignPersistentDataIdentifier(id);
    }

    /**
     * Identifier for the persistent data of a root design.  All instances
     * of the same class are equal.
     */
    private static class PxPersistentDataIdentifier implements PxDesignObjectIdentifier {
        /**
         * Handled restoration of the associated object.
         */
        public PxEditableDesignObject getDesignObject(PxDesignImpl design) {
            return design.getPersistentDesignData();
        }
        /**
         * No presentation name.
         */
        public String getPresentationName(final PxDesignImpl design) {
            return null;
        }

        public int hashCode() {
            return this.getClass().hashCode();
        }
        public boolean equals(Object other) {
            if (other == null) {
            	return false;
            }
            return this.getClass().equals(other.getClass());
        }
    }

    /**
     * Identifier for subdesign persistent data
     */
    private static class SubdesignPersistentDataIdentifier extends PxPersistentDataIdentifier {
    	/**
    	 * Get the target identifier
    	 */
    	SubdesignPersistentDataIdentifier(PxComponent target) {
    		targetIdentifier = ((PxEditableDesignObject)target).getDesignIdentifier();
    	}
    	
        /**
         * Initialize identifier
         */
        SubdesignPersistentDataIdentifier(PxDesignObjectIdentifier target) {
            targetIdentifier = target;
        }

        /**
         * Handled restoration of the associated object.
         */
        public PxEditableDesignObject getDesignObject(PxDesignImpl parentDesign) {
            PxEditableDesignObject target = targetIdentifier.getDesignObject(parentDesign);
            if (target instanceof PxHierComponentImpl) {
                return ((PxHierComponentImpl)target).getPersistentDesignData();                
            } else {
                return null;
            }
        }

        public int hashCode() {
            return targetIdentifier.hashCode();
        }

        public boolean equals(Object other) {
            if (other instanceof SubdesignPersistentDataIdentifier) {
                SubdesignPersistentDataIdentifier otherId = (SubdesignPersistentDataIdentifier)other;
                return targetIdentifier.equals(otherId.targetIdentifier);
            } else {
                return false;
            }
        }
        // Identifier for the owning component
        private PxDesignObjectIdentifier targetIdentifier;
    }

    /**
     * Creates the persistent data for the given design.
     */
    public PersistentDesignData(PxCommonDesign newParent) {
        commonDesign = newParent;
        xml = new PersistentDesignDataXml(this);
    }

    /**
     * Return the data node container of this object.
     */
    public PxDataNode getPxDataNode() {
        return xml;
    }
    
    /**
     * Return dom object associated with this data access object
     */
    public Object getDataNode() {
        return getPxDataNode().getDataNode();
    }
    
    /**
     * Return non-cloned dom object associated with this data access object
     */
    public Object getEditableDataNode() {
        return getPxDataNode().getEditableDataNode();
    }
    
    /**
     * Return our design implementation
     */
    public PxDesignImpl getDesignImpl() {
        if (commonDesign instanceof PxDesignImpl) {
            return (PxDesignImpl)commonDesign;
        }
        if (commonDesign instanceof PxDesignInstance) {
            return (PxDesignImpl)((PxDesignInstance)commonDesign).getRootDesign();
        }
        return null;
    }

    /**
     * Return our parent component
     */
    public PxComponentII getParentImpl() {
        return (PxComponentII)commonDesign;
    }

    /**
     * Return our design identifier, created on first use.
     */
    public PxDesignObjectIdentifier getDesignIdentifier() {
        if (designIdentifier == null) {
            if (getParentImpl().getRootDesign() == getParentImpl()) {
                designIdentifier = new PxPersistentDataIdentifier();
            } else {            
                designIdentifier = new SubdesignPersistentDataIdentifier((PxComponent) getParentImpl());
            }
        }
        return designIdentifier;
    }

    // ------------------------------------------------------
    // -- Encoded strings --
    // ------------------------------------------------------
    
    private static final String decodedText = decodeString(0x17, toXorChars(""));
    
    // common design for which persistent design data is used
    private PxCommonDesign commonDesign;
    
    private PxDesignObjectIdentifier designIdentifier;

    // ------------------------------------------------------

    public com.raltetor.px.design.ComponentDocument getOldImplDoc() {
        return xml;
    }

    // ------------------------------------------------------
    // -- Members -
    // ------------------------------------------------------

    // Dom adapter for this class
    private PersistentDesignDataXml xml;

    // Single-character strings get an extra xor before decoding
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x32;
        }
        return chars;
    }

    // Xors each character with the key and a mask that repeats every seven characters
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 103;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
