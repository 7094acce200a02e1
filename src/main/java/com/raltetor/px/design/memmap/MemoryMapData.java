/*
 * Base class for objects that sit in a memory-map tree as the user object of a MemoryMapNode. The
 * node is set up either by the two-argument constructor or by a later attachNode call. Either way
 * it is made by the overridable createNode, added under the root if one is given, and linked back
 * to this object. Queries for component, bus interface, address space and address adjuster go up
 * the tree to the nearest ancestor holding a MemoryMapData and use its answer. Subclasses that
 * answer these queries directly end the search. Static helpers put a range, a configuration and a
 * size onto a node or onto a new child node.
 */
package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.design.PxAddressSpace;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.px.memorymap.AddressDimension;
import com.raltetor.px.memorymap.Describable;
import com.raltetor.px.memorymap.Dimension;
import com.raltetor.px.memorymap.Dumpable;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.memorymap.NodeConfiguration;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;
import com.raltetor.px.xml.access.common.PxObjectXml;

import java.io.PrintStream;
import java.util.EnumSet;

public abstract class MemoryMapData<D> implements Dumpable, Describable {

    /**
     * findByDataType and findByDataTypes compare ancestors against this value.
     */
    public abstract MemoryMapDataType getDataType();

    /**
     * Set once by attachNode and null until then.
     */
    private MemoryMapNode node;
    private D data;

    /**
     * Leaves the entry unattached, so a subclass can prepare createNode's inputs before it calls
     * attachNode itself.
     */
    protected MemoryMapData(D dataValue) {
        data = dataValue;
    }

    /**
     * Attaches at once, so a subclass's createNode runs before the subclass constructor body and
     * must not depend on that subclass's own fields.
     */
    protected MemoryMapData(MemoryMapNode root, D dataValue) {
        data = dataValue;
        attachNode(root);
    }

    @Override
	public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        MemoryMapData<?> otherTyped = (MemoryMapData<?>) other;
        // Equality depends only on the wrapped data: two entries that both hold null are equal
        // whatever their types or nodes.
        if (getData() == null) {
            if (otherTyped.getData() == null) {
                return true;
            }
            return false;
        }
        if (getData().equals(otherTyped.getData())) {
            return true;
        }
        return false;
    }

    protected boolean attachNode(MemoryMapNode root) {
        // A second call does nothing and returns false, so the node is never replaced.
        if (node != null) {
            return false;
        }
        node = createNode();
        if (root != null) {
            // The node that root.addChild returns replaces the created one, and the user object is
            // set on that returned node.
            node = root.addChild(node);
        }
        node.setUserObject(this);
        return true;
    }

    protected MemoryMapData<?> findByDataType(MemoryMapDataType targetDataType) {
        // Starts at this entry's own node, so it can return this entry itself. The first match
        // going upward wins, and an unattached entry gets null.
        for (MemoryMapNode current = getMemoryMapNode(); current != null; current = current.getParent()) {
            Object u = current.getUserObject();
            if (u instanceof MemoryMapData) {
                MemoryMapData<?> containingData = (MemoryMapData<?>) u;
                MemoryMapDataType type = containingData.getDataType();
                if (targetDataType == type) {
                    return containingData;
                }
            }
        }
        return null;
    }

    protected MemoryMapData<?> findByDataTypes(EnumSet<MemoryMapDataType> set) {
        // Same walk as findByDataType but matching any type in the set; an empty set always yields
        // null.
        for (MemoryMapNode current = getMemoryMapNode(); current != null; current = current.getParent()) {
            Object u = current.getUserObject();
            if (u instanceof MemoryMapData) {
                MemoryMapData<?> containingData = (MemoryMapData<?>) u;
                MemoryMapDataType type = containingData.getDataType();
                if (set.contains(type)) {
                    return containingData;
                }
            }
        }
        return null;
    }

    /**
     * @return the node holding this data in the memory map
     */
    public MemoryMapNode getMemoryMapNode() {
        return node;
    }

    /* (non-Javadoc)
     * @see com.raltetor.px.memorymap.Dumpable#dump(PrintStream, String)
     */
    @Override
	public void dump(PrintStream p, String indent) {
        // Prints one line per entry: the indent followed by the label.
        p.println(indent + getLabel());
    }

    public PxComponent getComponent() {
        if (getMemoryMapNode() == null) {
            return null;
        }
        // Starts at the parent, not at this node. It returns the first data-holding ancestor's
        // answer even when that answer is null, without searching further.
        for (MemoryMapNode current = getMemoryMapNode().getParent();
                current != null; current = current.getParent()) {
            Object u = current.getUserObject();
            if (u instanceof MemoryMapData) {
                MemoryMapData<?> containingData = (MemoryMapData<?>) u;
                return containingData.getComponent();
            }
        }
        return null;
    }

    public PxBusInterface getBusInterface() {
        if (getMemoryMapNode() == null) {
            return null;
        }
        // Same nearest-ancestor delegation as getComponent.
        for (MemoryMapNode current = getMemoryMapNode().getParent();
                current != null; current = current.getParent()) {
            Object u = current.getUserObject();
            if (u instanceof MemoryMapData) {
                MemoryMapData<?> containingData = (MemoryMapData<?>) u;
                return containingData.getBusInterface();
            }
        }
        return null;
    }

    public PxAddressSpace getAddressSpace() {
        if (getMemoryMapNode() == null) {
            return null;
        }
        // Same nearest-ancestor delegation as getComponent.
        for (MemoryMapNode current = getMemoryMapNode().getParent();
                current != null; current = current.getParent()) {
            Object u = current.getUserObject();
            if (u instanceof MemoryMapData) {
                MemoryMapData<?> containingData = (MemoryMapData<?>) u;
                return containingData.getAddressSpace();
            }
        }
        return null;
    }

    public String getLabel() {
        // Relies on a subclass overriding getObjectXML, because the default implementation returns
        // null.
        return getObjectXML().getName();
    }

    @Override
    public String description() {
        // Uses the bus interface identity when there is one and the component identity otherwise.
        // Each getter call repeats the upward walk.
        if (getBusInterface() != null) {
            return MemMapIdentityUtil.identify(getBusInterface());
        }
        return MemMapIdentityUtil.identify(getComponent());
    }

    public PxObjectXml getObjectXML() {
        return null;
    }
    
    /**
     * Reads an address (a base address, or a range with its width) of this
     * data's component.
     *
     * @param value the address value
     * @param exprData the bit part, or null for none
     * @return the address read
     * @throws PropertyStructureException if the values cannot be read
     */
    protected AddressDimension readAddress(PxConfigurabilityDescriptor value,
            PxIntegerConfigurableElement exprData) throws PropertyStructureException {
        return MemoryMapDataUtil.toDimension(getComponent(), value, exprData);
    }

    protected Dimension createDimension(PxConfigurabilityDescriptor value,
            PxIntegerConfigurableElement exprData) throws PropertyStructureException {
    	// Makes the same call as readAddress, with the result typed as Dimension.
    	return MemoryMapDataUtil.toDimension(getComponent(), value, exprData);
    }
 
    protected MemoryMapNode createNode() {
        // Returns a plain node by default; subclasses here return a SpaceNode or a node prepared
        // elsewhere.
        return new MemoryMapNode();
    }

    protected AddressAdjuster getAddressAdjuster() {
        // Needs an attached node: unlike getComponent, this method has no null check before
        // getParent.
        for (MemoryMapNode current = getMemoryMapNode().getParent();
                current != null; current = current.getParent()) {
            Object u = current.getUserObject();
            if (u instanceof MemoryMapData) {
                MemoryMapData<?> containingData = (MemoryMapData<?>) u;
                return containingData.getAddressAdjuster();
            }
        }
        return null;
    }

    protected D getData() {
        return data;
    }

    protected static void applyTo(MemoryMapNode node, Dimension dimension,
            NodeConfiguration configuration, int size) {
        // A null dimension, a null configuration or a zero size each leave that part of the node
        // untouched.
        if (dimension != null) {
            node.setRange(dimension);
            node.setRangeFixed(true);
        }
        if (configuration != null) {
            node.setConfiguration(configuration);
        }
        if (size != 0) {
            // A nonzero size is passed to setOffsetValue together with the offset value 0.
            node.setOffsetValue(0L, size);
        }
    }

    protected static MemoryMapNode configureChild(MemoryMapNode parent,
            Dimension dimension, NodeConfiguration configuration, int size) {
        // When there is nothing to apply, no child is made and the parent itself is returned, so
        // callers can keep adding children without a check.
        if (dimension == null && configuration == null && size == 0) {
            return parent;
        }
        MemoryMapNode node = parent.addChild(new MemoryMapNode());
        applyTo(node, dimension, configuration, size);
        return node;
    }

    protected void configure(Dimension dimension,
            NodeConfiguration configuration, int size) {
        if (dimension == null && configuration == null && size == 0) {
            return;
        }
        // Applies the values to the node's configurable node rather than to the node itself, and
        // skips the call when there is nothing to apply.
        applyTo(getMemoryMapNode().getConfigurableNode(), dimension, configuration, size);
    }

    /**
     * @param formats the formats to set
     */
    public static void setFormats(String[] formats) {
        // The array is static and shared by all entries; the subclasses here each keep their own
        // private table with the same name.
        MemoryMapData.formats = formats;
    }

    /**
     * @return the formats
     */
    public static String[] getFormats() {
        return formats;
    }
    private static String[] formats;

    static {
        // Gives the field a two-slot array of nulls, so getFormats does not return null.
        if (getFormats() == null) {
            setFormats(new String[2]);
        }
    }

}
