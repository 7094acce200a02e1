/*
 * Wraps one flattened memory-map block as a PxAddressBlock. Address, bit position, height and
 * width come from the block's clipped geometry, while owner, bus interface, address space and the
 * address block XML are read through its MemoryMapData. The unclipped geometry is kept so
 * getUnclippedAddressBlock can build a second view over the same data. Equality and hashing depend
 * on the data alone, so both views of one block compare equal.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.PlatformExpress.design.PxAddressSpace;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpressII.design.PxAddressBlockII;
import com.raltetor.px.memorymap.BlockGeometry;
import com.raltetor.px.memorymap.FlatBlock;
import com.raltetor.px.design.memmap.MemoryMapAddressBlock;
import com.raltetor.px.design.memmap.MemoryMapData;
import com.raltetor.px.xml.access.component.addressspace.PxAddressBlockXml;

/**
 * Implementation for {@link PxAddressBlock}.
 * 
 */
public class PxAddressBlockImpl implements PxAddressBlockII {

	/**
	 * Null when the flat block carried data of another type; getBusInterface, getOwner and
	 * getStaticData then return null.
	 */
	private MemoryMapData<?> data;
	private BlockGeometry addressGeometry;
	/**
	 * Read only by getUnclippedAddressBlock to build the unclipped view.
	 */
	private BlockGeometry unclippedGeometry;

	/**
	 * Creates a block from a flattened block; data that is not a
	 * MemoryMapData is left null.
	 */
	public PxAddressBlockImpl(FlatBlock flatBlock) {
		// A failed cast leaves data null instead of failing construction.
		try {
			data = (MemoryMapData<?>)flatBlock.getData();
		} catch (ClassCastException e) {
			data = null;
		}
		addressGeometry = flatBlock.getGeometry();
		unclippedGeometry = flatBlock.getUnclippedGeometry();
	}

	/**
	 * Parameter order is data, then unclipped geometry, then address geometry.
	 */
	private PxAddressBlockImpl(MemoryMapData<?> data, BlockGeometry unclippedGeometry,
			BlockGeometry addressGeometry) {
		this.data = data;
		this.addressGeometry = addressGeometry;
		this.unclippedGeometry = unclippedGeometry;
	}

	public PxBusInterface getBusInterface() {
		try {
			return data.getBusInterface();
		} catch (NullPointerException e) {
			return null;
		}
	}

	public PxComponent getOwner() {
		try {
			return data.getComponent();
		} catch (NullPointerException e) {
			return null;
		}
	}

	public long getAddress() {
		return addressGeometry.getAddress();
	}

	public int getBitPosition() {
		return addressGeometry.getBitPosition();
	}

	public long getHeight() {
		return addressGeometry.getHeight();
	}

	public int getWidth() {
		return addressGeometry.getWidth();
	}

	public PxAddressSpace getAddressSpace() {
		return data.getAddressSpace();
	}


	public PxAddressBlock getUnclippedAddressBlock() {
		// The two geometries are passed into the constructor's slots in swapped order. The
		// returned block therefore reports this block's unclipped geometry as its address, height
		// and width, and keeps this block's clipped geometry as its own unclipped one.
		return new PxAddressBlockImpl(data, addressGeometry, unclippedGeometry);
	}

	public MemoryMapData<?> getData() {
		return data;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof PxAddressBlockImpl))
			return false;
		// Geometry is not compared, so a block and its unclipped view are equal whenever their
		// data is.
		return data.equals(((PxAddressBlockImpl) o).getData());
	}

	public int hashCode() {
		return data.hashCode();
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		// Builds the owner's hierarchical name, the separator, then the address in lowercase hex
		// without a prefix; for example, address 4096 ends the string with 1000.
		b.append(getOwner().getHierarchicalName());
		b.append(addressSeparator);
		b.append(Long.toHexString(getAddress()));
		return b.toString();
	}

	/**
	 * Separator placed between the owner name and the address in toString; computed once when the
	 * class loads.
	 */
	private static final String addressSeparator = decryptString(122, toXorChars(""));

	private static char[] toXorChars(String ss) {
		char[] ra = ss.toCharArray();
		if (ra.length < 2)
			ra[0] ^= 0x58;
		return ra;
	}
	private static String decryptString(int key, char[] sa) {
		for (int i = 0, len = sa.length; i < len; i++) {
			int sf = i % 7;
			int su;
			switch (sf) {
				case 0:
					su = 45 ^ key;
					break;
				case 1:
					su = 54 ^ key;
					break;
				case 2:
					su = 63 ^ key;
					break;
				case 3:
					su = 69 ^ key;
					break;
				case 4:
					su = 117 ^ key;
					break;
				case 5:
					su = 26 ^ key;
					break;
				default:
					su = 88 ^ key;
					break;
			}
			sa[i] ^= su;
		}
		return new String(sa).intern();
	}

	/**
	 * Returns the address block XML when the data is a MemoryMapAddressBlock.
	 * Otherwise, null.
	 * 
	 */
	public PxAddressBlockXml getStaticData() {
		try {
			// Casting null succeeds, so null data reaches the method call and is caught as a
			// NullPointerException. Both this case and a failed cast fall through to null.
			return ((MemoryMapAddressBlock)data).getAddressBlock();
		} catch (ClassCastException e) {
		} catch (NullPointerException e) {}
		return null;
	}

}
