package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.component.PxComponentXml;

public class PxPlatformCoreImpl extends PxComponentImpl implements
		PxPlatformCoreII {
	
	public PxPlatformCoreImpl(PxElement element, PxComponent parent2, boolean b, String string, String string2, PxComponentXml componentSection) throws PropertyStructureException, PxDesignException {
		super(element, parent2, b, string, string2,componentSection);
	}
	
	public int getType()
	{
		return 1;
	}

	public PxElement getCpuElementByCpuName(String cpuName) {
		PxElement rootElement = PxDataWrapperFactoryImpl.getElement(getDocument().getRoot());
		String prefix = PxSpiritUtils.getRecognizedPrefix(rootElement);
		return rootElement.getElement(cpuStrings[3]+prefix+cpuStrings[6]+prefix+cpuStrings[5]+cpuName+cpuStrings[9]);
	}
	
	public String getCpuName(int index)
	{
		PxElement cpuElement = getCpuElementyByIndex(index);
		if(cpuElement==null)
		{
			return null;
		}
		
		String prefix = PxSpiritUtils.getRecognizedPrefix(cpuElement);
		
		return cpuElement.getChildValue(prefix+cpuStrings[2]);
	}

	public int getNumberOfCPUs() {
		PxElement rootElement = getElement();
		String prefix = PxSpiritUtils.getRecognizedPrefix(rootElement);
		PxElement[] cpuElements = rootElement.getElements(cpuStrings[11]+prefix+cpuStrings[10]);
	   	return cpuElements.length;
	}

    private static final String[] cpuStrings;

    static
    {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u000f';
        int pos = -1;
        outer: while (true)
        {
            int key = 125;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int batch = -1;
            while (true)
            {
                String value = decode(key, toChars(chunk));
                switch (batch)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        cpuStrings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        // switch to the second packed block, decoded with another key
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                key = 78;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                batch = 0;
            }
        }
    }

	/**
	 *
	 * @param index zero-based cpu index
	 */
	public PxElement getCpuElementyByIndex(int index)
	{
		PxElement cpuElement = null;
	
		index++;
		String prefix = PxSpiritUtils.getRecognizedPrefix(this.getElement());
		cpuElement = getElement().getElement(cpuStrings[11]+prefix+cpuStrings[1]+index+cpuStrings[7]);
		return cpuElement;
	}

	public String[] getCpuAddrSpaceRefs(int index)
	{
		PxElement cpuElement = getCpuElementyByIndex(index);
		
		String prefix = PxSpiritUtils.getRecognizedPrefix(cpuElement);
		
		PxElement[] addrSpaceRefElems = cpuElement.getElements(prefix+cpuStrings[0]);
		
		String [] addrSpaceNames = new String[addrSpaceRefElems.length];
		
		for (int i = 0; i < addrSpaceRefElems.length; i++)
		{
			PxElement element = addrSpaceRefElems[i];
			String value = element.getAttribute(prefix+cpuStrings[4]);
			addrSpaceNames[i] = value;
		}
		
		return addrSpaceNames;
	}
	public String getCpuInstName(int cpuIndex) 
	{
		PxElement cpuElement = getCpuElementyByIndex(cpuIndex);
		
		String prefix = PxSpiritUtils.getRecognizedPrefix(cpuElement);
		
		return  cpuElement.getAttribute(prefix+cpuStrings[8]);		
	}

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x7a;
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
                    mask = 34;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
