/*
 * Wraps an existing port as seen through one bus interface, giving its ids and signal names an
 * optional prefix and optionally swapping its IN and OUT direction. Most queries go straight to
 * the wrapped source port, while component, design, owner and connection status come from the bus
 * interface. Methodology-specific data such as offset, bit select, default value, driver, bounds
 * and direction is read from the source only when its methodology matches a fixed decoded string;
 * otherwise neutral values like 0 or null are returned. Equality and hashing use only the source
 * port and the bus interface, so prefix and inversion do not affect identity.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxAbstractComponent;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Wrap PxPort objects and translate names (used to produce prefixed
 * bus-interface versions of signals).
 */
public class PinReflection implements PxPort, RTLPort, PxPhysicalPortII, PxPortII {
    /**
     * Constructor.
     * @param source the port to be wrapped.
     * @param busInterface the bus-interface on which this port is a member.
     * @param staticData the static port data.
     * @param prefix the prefix to be added to ids and signal names.
     * @param inverted direction should be flipped, 'in' and 'out' should be interchanged.
     */
    public PinReflection(final PxPort source, final PxBusInterface busInterface,
                         final PxPortXml staticData, final String prefix, final boolean inverted) {
        // The cast means the constructor throws ClassCastException for any PxPort that is not a
        // PxAbstractPort.
        this.source = (PxAbstractPort)source;
        this.busInterface = busInterface;
        this.prefix = prefix;
        this.inverted = inverted;
        this.staticData = staticData;
    }

    // ----------------------------------------------
    // -- PxAbstractPort methods --
    // ----------------------------------------------

    /**
     * Access the source port.
     * @return the source port of this pin reflection. 
     */
    public PxAbstractPort getSource() { 
        return source;                                 
    }

    /**
     * Returns the source's signal name without the prefix, unlike getSignalName; toString uses
     * this unprefixed form.
     */
    public String getName() {
        return source.getSignalName();
    }

    public PxComponent getComponent() {
        return busInterface.getComponent();
    }

    /**
     * The parent instance is the design reached through the bus interface, not the owning
     * component.
     */
    public PxComponent getParentInstance() {
        return getDesign();
    }

    public PxDesign getDesign() {
        return busInterface.getDesign();
    }

    public String getId() {
        return prefixName(source.getId());
    }

    public String getSignalName() {
        return prefixName(source.getSignalName());
    }

    public String getPortId() {
        return prefixName(source.getPortId());
    }
    /**
     * Built from the prefixed port id, so it differs from the source's unique id whenever a prefix
     * is set.
     */
    public Object getUniqueId() {
        return PxAbstractPort.toUniqueId(this.getPortId());
    }

    public Collection<PxPort> getChannelMappedPhysicalPorts() {
        return source.getChannelMappedPhysicalPorts();
    }

    /**
     * Apply the prefix when getting the physical name.
     */
    private String prefixName(final String base) {
        // A null or empty prefix leaves the name unchanged; otherwise an underscore joins them, so
        // prefix "m" and base "clk" give "m_clk".
        final String prefix2 = (prefix == null  || prefix.length() <= 0) ? "" : prefix + '_';
        return prefix2 + base;
    }

    // ----------------------------------------------
    // -- Physical port methods --
    // ----------------------------------------------
    public int getOffset() {
        // The cast to PxPhysicalPortII is only reached when the methodology check passes.
        return isSourceMethodology() ? ((PxPhysicalPortII)source).getOffset() : 0;                                 
    }
    
    // ----------------------------------------------
    // -- Port methods --
    // ----------------------------------------------

    public PxComponent getOwner() {
        return busInterface.getOwner();
    }

    /**
     * @return null
     */
    public PxAbstractComponent getAbstractOwner() {
        return null;
    }

    public String getMethodology() {
        return source.getMethodology();
    }

    /**
     * Returns a new list each call holding only this reflection's bus interface, so callers may
     * change it without affecting this object.
     */
    public Collection<PxBusInterface> getMappedBusInterfaces() {
        final ArrayList<PxBusInterface> res = new ArrayList<PxBusInterface>();
        res.add(busInterface);
        return res;
    }

    // ----------------------------------------------
    // -- RTLPort methods --
    // ----------------------------------------------

    public RTLDirection getDirection() {
        // Gives null when the source methodology does not match; otherwise the source direction,
        // swapped if this reflection is inverted.
        return !isSourceMethodology() ? null : reflect(source.getDirection(), inverted); 
    }

    public PxVector getVector() {
        // When the source has no vector, a read-only 0..0 vector is returned whose setters throw
        // UnsupportedOperationException, so this method never returns null.
        return ((RTLPort)source).getVector() != null ? ((RTLPort)source).getVector() : new PxVector() {
            public int getLeftBound() {return 0;}

            public int getRightBound() {return 0;}

            public void setLeftBound(final int leftBound) {throw new UnsupportedOperationException();}

            public void setRightBound(final int rightBound) {throw new UnsupportedOperationException();}};
    }
    
    /**
     * Whether the methodology of the source port equals the third decoded string.
     */
    private boolean isSourceMethodology() {
        return source.getMethodology().equals(decodedStrings[2]);
    }

    public void clearCachedStructures() { 
    }

    //----------------------------------------------
    // -- Utility methods --
    // ----------------------------------------------

    /**
     * Swap IN and OUT when invert is set
     */
    private static RTLDirection reflect(final RTLDirection direction, final boolean invert) {
        // With invert set, IN becomes OUT and OUT becomes IN; any other direction, and every
        // direction when invert is false, passes through unchanged.
        return (!invert) ? direction : direction.equals(RTLDirection.IN) ? RTLDirection.OUT : direction.equals(RTLDirection.OUT) ? RTLDirection.IN : direction;
    }


    // ----------------------------------------------
    // -- Signal drivers --
    // ----------------------------------------------
    public boolean isGeneratedDriver() {
        return false;
    }

    /**
     * Reports the bus interface's connection state, the same value as isConnected.
     */
    public boolean isConnectedViaBusinterface() {
        return busInterface.isConnected();
    }
    public boolean isConnected() {
        return busInterface.isConnected();
    }
    public boolean isConnectedMonitor() {
        return false;
    }
    public boolean isBitSelect() {
        return isSourceMethodology() ? ((PxPhysicalPortII)source).isBitSelect() : false;                                 
    }
    // ------------------------------------------------------------------------

    public void dump(final PrintStream out, final int level) {
        // Dumping is not supported here; it always throws with the first decoded message.
        throw new RuntimeException(decodedStrings[0]);
    }
    public String getDefaultValue() {
        return isSourceMethodology() ? ((RTLPort)source).getDefaultValue() : null;
    }
    public PxSynthesisSignalConstraint[] getSynthesisSignalConstraints() {
        return null;
    }
    /**
     * Ignores the value, so the source's default value is never changed through a reflection.
     */
    public void setDefaultValue(final String value) throws PxDesignException {
    }

    public boolean isAllLogicalDirectionsAllowed() {
        // Unlike its neighbours, this casts to RTLPort without checking the methodology first.
        return ((RTLPort)source).isAllLogicalDirectionsAllowed();
    }

    public PxDriver getDriver() {
        return isSourceMethodology() ? ((RTLPort)source).getDriver() :null;
    }

    /**
     * Returns 0 when the methodology does not match or the source has no vector.
     */
    public int getLeftBound() {
        if (isSourceMethodology()) {
            final PxVector vector = ((RTLPort)source).getVector();
            if (vector != null) {
                return vector.getLeftBound();
            }
        }
        return 0;
    }

    public int getRightBound() {
        if (isSourceMethodology()) {
            final PxVector vector = ((RTLPort)source).getVector();
            if (vector != null) {
                return vector.getRightBound();
            }
        }
        return 0;
    }
  
    //----------------------------------------------------------------
    // Encoded strings
    //----------------------------------------------------------------
    private static final String[] decodedStrings;

    // The packed text holds the encoded strings; each chunk after the first is preceded by its length
    static {
        // Fills the three message slots in order; decodedStrings[0] and [1] are thrown by dump and
        // setOffset, and [2] is the methodology compared in isSourceMethodology.
        final String[] strings = new String[3];
        int count = 0;
        final String packed = "";
        final int length = packed.length();
        // The first chunk has a fixed length of 20; each later length is read from the character
        // before its chunk.
        char chunkLength = '\u0014';
        int index = -1;
        while (true) {
            // Steps past the length character of the next chunk; on the first pass it moves index
            // from -1 to 0.
            index++;
            strings[count++] = decodeString(0x7e, toXorChars(packed.substring(index, index + chunkLength)));
            // After each chunk index points at the next length character, and the loop ends once
            // that position reaches the end of the packed text.
            if ((index += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        decodedStrings = strings;
    }


    public void setOffset(final int offset) {
        // The offset is fixed by the source, so setting it always throws with the second decoded
        // message.
        throw new RuntimeException(decodedStrings[1]);
    }

    public int getArrayIndex(final Collection<PxPort> heritage) {
        return source.getArrayIndex(heritage);
    }

    /**
     * Width counts both bounds, so left 7 and right 0 give |7-0|+1 = 8; when the methodology does
     * not match, both bounds are 0 and the width is 1.
     */
    public int getWidth() {
        return getVector() == null ? 0 :
        Math.abs(getLeftBound() - getRightBound()) + 1;
    }
    public Collection<PxLogicalPort> getMappedLogicalPorts() {
        return source.getMappedLogicalPorts();
    }

    //--------------------------------------------------------------------------------------------
    public boolean equals(Object other) {
        if (this==other) return true;
        if (other==null) return false;
        // For another PxPort class, the decision is handed to that object's equals so both sides
        // can agree.
        if ((this.getClass()!=other.getClass()) && (other instanceof PxPort)) {
            return other.equals(this);
        }
        // From here other has the same class as this, so the cast holds.
        final PinReflection otherP = (PinReflection)other;
        if (!busInterface.equals(otherP.busInterface)) {
            return false;
        }
        if (!source.equals(otherP.source)) {
            return false;
        }
        return true;
    }
    // Consistent with equals()
    public int hashCode() {        
        // Uses the same two fields as equals, so equal reflections get equal hash codes.
        return 29 * source.hashCode() + busInterface.hashCode();
    }

    public PxPortXml getStaticData() {
        return staticData;
    }

    public String toString() {
        return getName();
    }

    // Single-character strings get an extra xor before decoding
    private static char[] toXorChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length < 2) {
            // A text of one character is first xored with 9 before the per-position decoding.
            chars[0] ^= 9;
        }
        return chars;
    }

    // Xors each character with the key and a mask that repeats every seven characters
    private static String decodeString(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 9;
                    break;
                case 5:
                    mask = 81;
                    break;
                default:
                    mask = 9;
                    break;
            }
            // Each character is xored with the key combined with a mask chosen by position modulo
            // 7, so with key 0x7e position 8 uses mask 6, the same as position 1.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning returns the canonical String instance, so equal decoded texts share one
        // object.
        return new String(chars).intern();
    }
    
    // ------------------------------------------------------
    // -- Members --
    // ------------------------------------------------------
    // the source port
    private PxAbstractPort source;
    // bus-interface for mapping
    private PxBusInterface busInterface;
    // The prefix
    private String prefix;
    // whether the direction needs to be 'toggled'.
    private boolean inverted;
    
    /**
     * Kept as passed to the constructor and returned by getStaticData; nothing here reads it
     * otherwise.
     */
    private PxPortXml staticData;
}
