package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxAbstractionDefinition;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxSignalMap;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.RTLSignalConstraint;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.rtl.RTLLogicalPort;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Calculate some values related to the data being transferred between the IP and the bus.
 * 
 */
public class AddressDataBits {

	private static final PxLogicalPort[] NO_PORTS = new PxLogicalPort[0];
	private PxLogicalPort[] addressPorts;
	private PxLogicalPort[] dataPorts;
	
	public AddressDataBits(PxAbstractionDefinition bd) {
		addressPorts = NO_PORTS;
		dataPorts = NO_PORTS;
		if(bd != null) {
			ArrayList<PxLogicalPort> addressList = new ArrayList<PxLogicalPort>();
			ArrayList<PxLogicalPort> dataList = new ArrayList<PxLogicalPort>();
			for(PxLogicalPort logicalPort : bd.getLogicalPorts()) {
				if(logicalPort.isAddress()) {
					addressList.add(logicalPort);
				}
				if(logicalPort.isData()) {
					dataList.add(logicalPort);
				}
			}
			if(!addressList.isEmpty()) {
				addressPorts = addressList.toArray(new PxLogicalPort[addressList.size()]);
			}
			if(!dataList.isEmpty()) {
				dataPorts = dataList.toArray(new PxLogicalPort[dataList.size()]);
			}
		}
	}

	private static int minPhysicalIndex(PxLogicalPort[] logicalPorts, PxBusInterface bus) {
		int minIndex = Integer.MAX_VALUE;
		PxSignalMap[] maps = bus.getSignalMaps();
		for (PxLogicalPort logicalPort : logicalPorts) {
			for(PxSignalMap map : maps) {
				if(map.getBusSignalName().equals(logicalPort.getName())) {
					PxVector vector = map.getPhysicalVector();
					if(!(vector == null)) {
						int start = Math.min(vector.getLeftBound(), vector.getRightBound());
						if(!(start == 0)) {
							minIndex = Math.min(minIndex, start);
						} else {
							return 0;
						}
					} else {
						return 0;
					}
				}
			}
		}
		if(minIndex == Integer.MAX_VALUE) {
			return 0;
		}
		return minIndex;
	}

	private static int countBusBits(PxLogicalPort[] logicalPorts, PxBusInterface bus) {
		if(logicalPorts == null) {
			return 0;
		}
		int inputs = 0;
		int outputs = 0;
		Set<RTLPort> rtlPorts = new HashSet<RTLPort>();
		for (PxLogicalPort logicalPort : logicalPorts) {
			if (logicalPort instanceof RTLLogicalPort) {
				java.util.Collection<PxPort> ports = bus.getMappedSignals(logicalPort.getName());
				for (PxPort p : ports) {
					if (p instanceof RTLPort) {
						rtlPorts.add((RTLPort)p);
					}
				}
			}
		}
		for (RTLPort port : rtlPorts) {
			PxVector vector = port.getVector();
			int portBits = 1;
			if(vector != null) {
				int leftBound = vector.getLeftBound();
				int rightBound = vector.getRightBound();
				int bigger = Math.max(leftBound, rightBound);
				int smaller = Math.min(leftBound, rightBound);
				portBits = bigger-smaller + 1;
			}
			if(port.getDirection() != RTLDirection.IN) {
				outputs += portBits;
			}
			if(port.getDirection() != RTLDirection.OUT) {
				inputs += portBits;
			}
		}
		return Math.max(inputs, outputs);
	}

	private static int countConstrainedBits(PxLogicalPort[] logicalPorts) {
		if(logicalPorts == null) {
			return 0;
		}
		int inputs = 0;
		int outputs = 0;
		for (PxLogicalPort logicalPort : logicalPorts) {
			if (logicalPort instanceof RTLLogicalPort) {
				RTLLogicalPort rtlPort = (RTLLogicalPort)logicalPort;
				for(RTLSignalConstraint sc :  rtlPort.getSignalConstraints()) {
					int signalWidth = 0;
					if(sc.getSignalWidth() != null) {
						try {
							signalWidth = Integer.parseInt(sc.getSignalWidth());
							if(signalWidth == 0) {
								signalWidth = 1;
							}
						} catch(NumberFormatException e) {
						}
					}
					if(sc.getDirection() != RTLDirection.IN) {
						outputs += signalWidth;
					}
					if(sc.getDirection() != RTLDirection.OUT) {
						inputs += signalWidth;
					}
				}
			}
		}
		return Math.max(inputs, outputs);
	}

	/**
	 * Returns true if the address and data comes from an RTL logical port.
	 * @return true if the address and data comes from an RTL logical port.
	 */
	public boolean isRTL() {
		if(addressPorts != null && addressPorts.length > 0 && addressPorts[0] instanceof RTLLogicalPort) {
			return true;
		}
		if(dataPorts != null && dataPorts.length > 0 && dataPorts[0] instanceof RTLLogicalPort) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the number of bits in the address bus.
	 * @return the number of bits in the address bus.
	 */
	public int getAddressBitWidth(PxBusInterface intf) {
		return countBusBits(addressPorts, intf);
	}

	/**
	 * Returns the number of bits in the data bus.
	 * @return the number of bits in the data bus.
	 */
	public int getDataBitWidth(PxBusInterface intf) {
		return countBusBits(dataPorts, intf);
	}

	/**
	 * Returns the range of the address bus.
	 * @return the range of the address bus.
	 */
	public long getAddressRange(PxBusInterface intf) {
		// calculate the maximum address range as 2^(number of bits)
		int addressBits = getAddressBitWidth(intf);
		long range = Math.round(Math.pow(2, Math.min(63, addressBits)));
		return range;
	}

	/**
	 * Returns the bit offset into the data bus.
	 * @return the bit offset into the data bus.
	 */
	public int getDataBitOffset(PxBusInterface intf) {
		return minPhysicalIndex(dataPorts, intf);
	}

	/**
	 * Returns the value of the number of bits in the data bus field
	 * @return the value of the number of bits in the data bus field
	 */
	public int getConstrainedDataBitWidth() {
		return countConstrainedBits(dataPorts);
	}

	/**
	 * Returns the value of the address range field
	 * @return the value of the address range field
	 */
	public long getConstrainedAddressRange() {
		int addressBits = countConstrainedBits(addressPorts);
		// calculate the maximum address range as 2^(number of bits)
		long range = Math.round(Math.pow(2, Math.min(63, addressBits)));
		return range;
	}
}
