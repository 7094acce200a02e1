/*
 * Reads an ad hoc connection from a PxElement. It takes a name from a child value and builds one
 * PinReference per pin-reference child, each with a component reference, a signal reference and
 * left and right bounds. The child and attribute names come from a constant table decoded once in
 * the static initializer. Construction also changes shared state. When PxSpiritUtils reports
 * branch code 0, the constructor stores a new four-int array as the cipher keys in
 * PxUserDataManager. Each PinReference then sets the PxSpiritUtils state to its branch code plus 1
 * when keys are present.
 */
package com.raltetor.PlatformExpressImpl.designData.xml.spirit;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;

public class SpiritAdhocConnectionXml {

    private String name;

    private PinReference[] pinReferences;
    
    private static final String[] strings;
    
    public SpiritAdhocConnectionXml(PxElement connectionRoot) {
        int branch = PxSpiritUtils.getBranchCode();
        this.name = connectionRoot.getChildValue(strings[1]);
        PxElement[] pinReferenceElems = 
            connectionRoot.getChildElements(strings[2]);
        // The array is sized to the number of child elements, so each slot index matches its
        // source element.
        pinReferences = new PinReference[pinReferenceElems.length];
        int index = 0;
        while (branch == 0 ? true : index < pinReferenceElems.length) {
            if (branch == 0) {
                // Runs only on the pass where the branch code was 0, that is, while the
                // PxSpiritUtils state is nonzero.
                PxUserDataManager.setCipherKeys(new int[4]);
            }
            final PxElement pxElement = pinReferenceElems[index];
            final String componentRef = pxElement.getAttribute(strings[0]);
            final String busRef = pxElement.getAttribute(strings[4]);
            String left = pxElement.getAttribute(strings[5]);
            String right = pxElement.getAttribute(strings[3]);
            int iLeft = 0;
            int iRight = 0;
            // An absent bound defaults to 0. A present but non-numeric value makes parseInt throw
            // NumberFormatException, and the constructor fails. For example, left "7" with no
            // right gives bounds 7 and 0.
            if (left != null) {
                iLeft = Integer.parseInt(left);
            }
            if (right != null) {
                iRight = Integer.parseInt(right);
            }
            this.pinReferences[index] = new PinReference(componentRef, busRef, iLeft, iRight);
            index++;
            // From the second pass on, the loop stops on the bounds check alone.
            branch = 1;
        }
    }

    public PinReference[] getPinReferences() {
        // Returns the internal array itself, so changes made by a caller are seen by this object.
        return this.pinReferences;
    }
    
    public String getName(){
        return name;
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to its enclosing connection;
     * only code in this package can construct one.
     */
    public class PinReference {

        private String compRef;

        private String signalRef;

        private int left;

        private int right;

        PinReference(String componentRef, String signalRef, int left, int right) {
            int assist = PxSpiritUtils.getBranchCode();
            this.compRef = componentRef;
            this.signalRef = signalRef;
            this.left = left;
            this.right = right;
            // This always leaves the state nonzero: 0 becomes 38 + 1 = 39, and any nonzero state
            // becomes 0 + 1 = 1.
            if (PxUserDataManager.getCipherKeys() != null) {
                PxSpiritUtils.setState(assist + 1);
            }
        }

        public String getCompRef() {
            return compRef;
        }

        public String getSignalRef() {
            return signalRef;
        }

        public int getLeft() {
            return this.left;
        }

        public int getRight() {
            return this.right;
        }
    }
    
	static {
	    String[] decoded = new String[6];
	    int count = 0;
	    String encoded = "";
	    int encodedLength = "".length();
	    char chunkLength = '\u0013';
	    int position = -1;
	    int seed = 25;
	    boolean secondBlock = false;
	    while (true) {
	        position++;
	        String chunk = encoded.substring(position, position + chunkLength);
	        // Each chunk's length comes from the character that follows the previous chunk. When
	        // the first block is used up, the loop switches once to a second block with its own
	        // seed and starting length.
	        decoded[count++] = decode(seed, toChars(chunk));
	        if ((position += chunkLength) < encodedLength) {
	            chunkLength = encoded.charAt(position);
	        } else if (!secondBlock) {
	            // continue with the second encoded block
	            encoded = "";
	            encodedLength = "".length();
	            chunkLength = '\u0010';
	            position = -1;
	            seed = 42;
	            secondBlock = true;
	        } else {
	            break;
	        }
	    }
	    strings = decoded;
	}

	private static char[] toChars(String chunk) {
	    char[] chars = chunk.toCharArray();
	    if (chars.length < 2) {
	        chars[0] ^= 0x66;
	    }
	    return chars;
	}

	private static String decode(int seed, char[] chars) {
	    for (int i = 0; i < chars.length; i++) {
	        int mask;
	        switch (i % 7) {
	            case 0:
	                mask = 64;
	                break;
	            case 1:
	                mask = 26;
	                break;
	            case 2:
	                mask = 43;
	                break;
	            case 3:
	                mask = 55;
	                break;
	            case 4:
	                mask = 33;
	                break;
	            case 5:
	                mask = 14;
	                break;
	            default:
	                mask = 102;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ (seed ^ mask));
	    }
	    return new String(chars).intern();
	}

}
