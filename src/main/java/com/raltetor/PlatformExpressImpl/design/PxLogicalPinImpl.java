package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.PxLogicalPinXml;
import com.raltetor.px.common.Assert;

import java.util.ArrayList;
import java.util.Collection;

public class PxLogicalPinImpl implements PxLogicalPort, PxLogicalPortII {

	private ArrayList mappedPorts = new ArrayList();
	
	PxChannel2 channel;
	PxLogicalPinXml xmlPin;
	private Object uniqueId;


	
	public static boolean isRTL(PxLogicalPort port)
	{
		return port.getMethodology().equals(methodologies[0]);
	}
	
	public static boolean isTLM(PxLogicalPort port)
	{
		return port.getMethodology().equals(methodologies[1]);
	}
	
	public PxLogicalPinImpl(PxLogicalPinXml xmlPin, PxChannel2 channel)
	{
		this.channel = channel;
		this.xmlPin = xmlPin;
	}

	public PxLogicalPinImpl(PxElement pxElement, PxChannel2 channel)
	{
		this(new PxLogicalPinXml(pxElement), channel);
	}

	public PxChannel2 getChannel()
	{
		return channel;
	}
	
	public Object getUniqueId()
	{
		if(uniqueId==null)
		{
			uniqueId = PxAbstractPort.toUniqueId(getUniqueIdKey());
		}
		
		return uniqueId;
	}
	
	private String getUniqueIdKey()
	{
		return getHierId()+"_"+getName();
	}

	private String getHierId() {
		PxComponent hostComponent = getChannel().getComponent();
		return PxHierUtilities.getInnerHierIdForName(hostComponent.getRootDesign(), hostComponent, getChannel().getInstanceName());
	}

	public String getName() {
		return xmlPin.getName();
	}

	public String getMethodology() {
		return xmlPin.getMethodology();
	}

	public boolean requiresDriver() {
		return xmlPin.requiresDriver();
	}

	public boolean isClock() {
		return xmlPin.isClock();
	}

	public boolean isReset() {
		return xmlPin.isReset();
	}

	public boolean isFixed() {
		return xmlPin.isFixed();
	}

	public boolean isAddress() {
		return false;
	}

	public boolean isData() {
		return false;
	}

	public Object getDataNode()
	{
		return xmlPin.getDataNode(); 
	}
	public Object getEditableDataNode()
	{
		return getDataNode();
	}

	public Collection<PxPort> getPorts() {
		
		ArrayList<PxPort> ports = new ArrayList<PxPort>();
		
		PxChannel2 channel = getChannel();
		if(channel==null)
		{
			return new ArrayList<PxPort>();
		}
		
		PxBusInterface busses[] = channel.getConnectedBusInterfaces();
		
		for (PxBusInterface busInterface : busses) {
			ArrayList<PxPort> signals = new ArrayList<PxPort>();
			
			signals.addAll(busInterface.getMappedSignals(getName()));
			
			for (PxPort port : signals) {
				ports.add(port);
			}
		}
		
		return ports;
	}

	public void mapPhysicalPort(PxPort port)
	{
		Assert.pxAssert(port!=null);
		mappedPorts.add(port);
	}
	
	public void resetPhysicalPortMappings()
	{
		mappedPorts = new ArrayList(); 
	}
	
	protected Collection<PxPort> getMappedPorts()
	{
		return mappedPorts;
	}
	public Collection<PxPort> getBusInterfacePort(PxBusInterface busInterface) {
		return busInterface.getMappedSignals(getName());
	}

	private String defaultValue = "";

	private static final String[] methodologies;

	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		while (true)
		{
			pos++;
			String value = decode(73, toChars(packed.substring(pos, pos + chunkLength)));
			decoded[count++] = value;
			if ((pos += chunkLength) >= length)
			{
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		methodologies = decoded;
	}
	
	public void setDefault(String val)
	{
		defaultValue = val;
	}
	
	public String getDefaultVal()
	{
		return defaultValue;
	}

	
	public boolean equals(Object obj)
	{
		if(this==obj)
		{
			return true;
		}
			
		if(!(obj instanceof PxLogicalPinImpl))
		{
			return false;
		}
		
		PxLogicalPinImpl thatObject = (PxLogicalPinImpl)obj;
		
		if(this.channel==null && thatObject.channel!=null)
		{
			return false;
		}
		
		if(this.channel!=null && !this.channel.equals(thatObject.channel))
		{
			return false;
		}
		if(this.xmlPin==null && thatObject.xmlPin!=null)
		{
			return false;
		}
		
		if(this.xmlPin!=null && !this.xmlPin.equals(thatObject.xmlPin))
		{
			return false;
		}
		
		return true;
	}

	public int hashCode()
	{
		int thisHash = 0;
		if(channel!=null)
		{
			thisHash = channel.hashCode();
		}
		
		int result = 29*thisHash + xmlPin.hashCode();
		
		return result;
	}
	
	public String toString()
	{
		return getName();
	}
	
	public PxLogicalPinXml getXmlObject()
	{
		return xmlPin;
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0xf;
		}
		return chars;
	}

	// XORs each character with the key and a position-dependent mask
	private static String decode(int key, char[] chars)
	{
		for (int pos = 0; pos < chars.length; pos++)
		{
			int mask;
			switch (pos % 7)
			{
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 9;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 37;
					break;
				default:
					mask = 15;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
