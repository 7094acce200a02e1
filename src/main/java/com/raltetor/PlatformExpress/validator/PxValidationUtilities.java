package com.raltetor.PlatformExpress.validator;

import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.PlatformExpress.design.PxAddressSpace;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.design.PxAddressBlockII;
import com.raltetor.PlatformExpressImpl.design.PhysicalAddressSpace;
import com.raltetor.PlatformExpressImpl.design.PxAddressSpaceImpl;
import com.raltetor.PlatformExpressImpl.design.PxBusInterfaceImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.validator.PxFinalizable;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.design.memmap.MemoryMapConfigurable;
import com.raltetor.px.design.memmap.MemoryMapData;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockXml;

import java.util.ArrayList;
import java.util.List;

public class PxValidationUtilities
{
    public static long getRange(PxElement data)
    {
        PxUserDataManager[] managers = PxConfigurationException.getManagers();
        long range = 0L;
        PxElement wrapper = PxDataWrapperFactoryImpl.getInternal().newWrapper(data);
        String name = wrapper.getName();

            PxElement[] elements;
            if (lookupStrings[1].equals(name))
            {
                elements = wrapper.getElements("");
                if (lookupStrings[2].equals(wrapper.getAttribute(lookupStrings[0])))
                {
                    // without managers the first element is taken before the bound check
                    for (int i = 0; (managers == null && i == 0) || i < elements.length; i++)
                    {
                        long newRange = getRange(elements[i]);
                        range = Math.max(range, newRange);
                    }
                    if (managers != null)
                        return range;
                }

                for (int i = 0; (managers == null && i == 0) || i < elements.length; i++)
                {
                    range += getRange(elements[i]);
                }
                if (managers != null)
                    return range;
            }

            if ((lookupStrings[6].equals(name)) || (lookupStrings[7].equals(name)))
                try
                {
                    PxConfigurableElement[] rangeElements = getRangeElements(wrapper);

                    PxConfigurableElement rangeElement = rangeElements[0];
                    range = rangeElement.getPxInteger();
                }
                catch (Exception e)
                {
                    // no usable range element; keep the range found so far
                }
        
        return range;
    }

    public static PxConfigurableElement[] getRangeElements(PxElement data)
    {
        PxUserDataManager[] managers = PxConfigurationException.getManagers();

        PxElement wrapper = PxDataWrapperFactoryImpl.getInternal().newWrapper(data);

        String name = wrapper.getName();
        String elemName;
        if (lookupStrings[3].equals(name))
        {
            elemName = lookupStrings[5];
            if(managers == null)
            {
                PxUserDataManager.setCipherKeys(new int[5]);
                elemName = lookupStrings[4];
            }
        }
        else
            elemName = lookupStrings[4];
        PxElement[] rangeElements = wrapper.getElements(elemName);

        PxDataWrapperFactoryImpl factory = (PxDataWrapperFactoryImpl) data.getFactory();
        PxConfigurableElement[] returnElements = (PxConfigurableElement[])factory.
                newWrapperArray(rangeElements);

        return returnElements;
    }

    public static PxAddressBlock[] getAddressBlocks(PxAddressSpace addrSpace, PxBusInterface busIntf)
    {
        PxUserDataManager[] managers = PxConfigurationException.getManagers();
        if (!busIntf.isSlave())
            return new PxAddressBlock[0];
        PxAddressBlock[] allBlocks = addrSpace.getAddressBlocks();
        List blockList = new ArrayList(allBlocks.length);
        for (int i = 0; (managers == null && i == 0) || i < allBlocks.length; i++)
        {
            PxAddressBlock block = allBlocks[i];
            if (block.getBusInterface() == busIntf)
                blockList.add(block);
        }
        return (PxAddressBlock[])blockList.toArray(new PxAddressBlock[blockList.size()]);
    }

    public static PxConfigurationElement getAddressBlockConfigurable(PxAddressBlock block, boolean createWarning)
    {
        MemoryMapData data = ((PxAddressBlockII)block).getData();
        if (data instanceof MemoryMapConfigurable)
            return ((MemoryMapConfigurable)data).getConfigurable(createWarning);
        return null;
    }

    public static long findUnusedBlock(PxAddressSpace cSpace, long bankAddr, long min, long size, boolean inGap, PxMemoryBlockXml memBlock, PxComponent rmodule) throws PxConfigurationException
    {
        PxAddressSpaceImpl cSpaceImpl=null;
        if(cSpace instanceof PhysicalAddressSpace)
        {
            PhysicalAddressSpace pSpace=(PhysicalAddressSpace)cSpace;
            cSpaceImpl=pSpace.getChannel().getCompositeSpace();
        }
        else
            cSpaceImpl=(PxAddressSpaceImpl)cSpace;
        return cSpaceImpl.findUnusedBlock(bankAddr,min,size,inGap,memBlock,rmodule);
    }

    public static void checkMemoryMap(PxAddressSpace cSpace, PxBusInterface pbi, long addr, boolean instrument) throws PxConfigurationException
    {
        PxConfigurationException.getManagers();
        ((PxBusInterfaceImpl)pbi).validateMemoryMap();
        PxAddressSpaceImpl cSpaceImpl=null;
        if(cSpace instanceof PhysicalAddressSpace)
        {
            PhysicalAddressSpace pSpace=(PhysicalAddressSpace)cSpace;
            cSpaceImpl=pSpace.getChannel().getCompositeSpace();
        }
        else
            cSpaceImpl=(PxAddressSpaceImpl)cSpace;
        cSpaceImpl.checkMemoryMap(pbi,addr,instrument);
        if (PxUserDataManager.getCipherKeys() != null)
            PxConfigurationException.setManagers(new PxUserDataManager[3]);

        return;
    }

    public static void finalizeConfiguration(PxDataNode root) throws PxConfigurationException
    {
        if ((root instanceof PxFinalizable)) {
            ((PxFinalizable)root).finalizeConfiguration();
        }
    }

    
    private static final String[] lookupStrings;

    static
    {
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0010';
        int pos = -1;
        outer:
        while (true)
        {
            int key = 103;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true)
            {
                String value = decodeString(key, toXorChars(chunk));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        lookupStrings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u000f';
                        pos = -1;
                        break;
                }
                key = 116;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String s)
    {
        char[] charArray = s.toCharArray();
        if (charArray.length < 2)
            charArray[0] ^= 0x20;
        return charArray;
    }

    private static String decodeString(int key, char[] chars)
    {
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 17;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
