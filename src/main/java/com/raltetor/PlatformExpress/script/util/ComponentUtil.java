package com.raltetor.PlatformExpress.script.util;

import com.raltetor.px.xml.access.common.PxModelParameter;
import com.raltetor.px.xml.access.component.PxComponentXml;
import com.raltetor.px.xml.access.component.addressspace.PxAddressBlockXml;
import com.raltetor.px.xml.access.component.addressspace.PxRegisterFieldXml;
import com.raltetor.px.xml.access.component.addressspace.PxRegisterXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBankXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryMapXml;
import com.raltetor.px.xml.access.component.memmap.PxSubSpaceMapXml;
import com.raltetor.px.xml.access.component.memmap.PxTypedMemoryBlock;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxTransactionalXml;
import com.raltetor.px.xml.access.component.model.PxTypeDefXml;
import com.raltetor.px.xml.access.component.model.PxWireXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentUtil 
{
    private static final String[] strings;

    // Builds the string table from its encoded form at class load
    static
    {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\f';
        int pos = -1;
        outer:
        while (true)
        {
            int key = 49;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true)
            {
                String value = decode(key, prepareChars(chunk));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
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
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 27;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private ComponentUtil()
    {
    }

    public static String getPorts(String path)
    {
        return getPorts(path, false);
    }

    public static String getPorts(String path, boolean all)
    {
        PxComponentXml compXml = IpxactObjectUtil.getComponentXmlFromPath(path);
        PxPortXml[] ports = compXml.getModel().getPorts();

        if (!all)
        {
            ports = filterUnmappedPorts(ports, compXml);
        }

        List<String> stringList = new ArrayList<String>();

        for (PxPortXml port : ports)
        {
            stringList.add(ComponentUtil.getPortList(port));
        }

        return IpxactObjectUtil.joinList(stringList);
    }

    private static PxPortXml[] filterUnmappedPorts(PxPortXml[] ports, PxComponentXml compXml)
    {
        Map<String, PxPortXml> portMap = new HashMap<String, PxPortXml>(ports.length);
        for (PxPortXml port : ports)
        {
            String portName = port.getName();
            portMap.put(portName, port);
        }

        for (PxBusInterfaceXml busIfXml : compXml.getBusInterfaces())
        {
            for (PxPortMapXml portMap_ : busIfXml.getPortMaps())
            {
                String portName = portMap_.getPhysicalPortName();
                if (portMap.containsKey(portName))
                {
                    portMap.remove(portName);
                }
            }
        }

        return portMap.values().toArray(new PxPortXml[portMap.values().size()]);
    }

    private static String wireType(PxWireXml wire)
    {
        PxTypeDefXml[] typedefs;
        if (wire != null && wire.getWireTypeDefs() != null){
            typedefs = wire.getWireTypeDefs();
            if (typedefs.length > 0 && typedefs[0] != null && typedefs[0].getTypeName() != null)
            {
                return typedefs[0].getTypeName();
            }
            else
            {
                return " ";
            }
        }
        else
        {
            return " ";
        }
    }

    public static String getPortList(PxPortXml port)
    {
        List<String> stringList = new ArrayList<String>();

        if (port != null)
        {
            stringList.add(port.getName());
            stringList.add(port.getStyle().toString());

            if (port.getStyle() == PxPortXml.PortStyle.wire)
            {
                PxWireXml portStyleWire = (PxWireXml) port.getPortStyle();
                stringList.add(portStyleWire.getDirection().toString());
                stringList.add(IpxactObjectUtil.vectorToString(portStyleWire.getVector()));
                stringList.add(wireType(portStyleWire));
            }

            if (port.getStyle() == PxPortXml.PortStyle.transactional)
            {
                PxTransactionalXml portStyleTran = (PxTransactionalXml) port.getPortStyle();
                stringList.add(portStyleTran.getService().getInitiative().toString());
                stringList.add(IpxactObjectUtil.vectorToString((PxVectorXml) null));
                stringList.add(" ");
            }
        }

        return IpxactObjectUtil.joinList(stringList);
    }

    public static String getBusInterfaces(String path)
    {
        List<String> busIfString = new ArrayList<String>();

        PxComponentXml compXml = IpxactObjectUtil.getComponentXmlFromPath(path);
        PxBusInterfaceXml[] businterfaces = compXml.getBusInterfaces();
        for (PxBusInterfaceXml businterface : businterfaces)
        {
            busIfString.add(BusInterfaceUtil.describeBusInterface(businterface));
        }

        return IpxactObjectUtil.joinList(busIfString);
    }

    public static String getModelParameters(String path)
    {
        List<String> modelParamString = new ArrayList<String>();
        PxComponentXml compXml = IpxactObjectUtil.getComponentXmlFromPath(path);

        PxModelParameter[] params = compXml.getModel().getParameters();
        for (PxModelParameter param : params)
        {
            modelParamString.add(parameterToString(param));
        }

        return IpxactObjectUtil.joinList(modelParamString);
    }

    private static String parameterToString(PxModelParameter param)
    {
        List<String> stringList = new ArrayList<String>();

        stringList.add(param.getName());
        stringList.add(IpxactObjectUtil.wrapValue(param.getValue().getDefaultString()));
        stringList.add(IpxactObjectUtil.wrapValue(param.getDataType()));
        stringList.add(IpxactObjectUtil.wrapValue(param.getUsageType().toString()));

        return IpxactObjectUtil.joinList(stringList);
    }

    public static String getComponentInterface(String path)
    {
        List<String> interfaceString = new ArrayList<String>();
        interfaceString.add(getBusInterfaces(path));
        interfaceString.add(getPorts(path));
        interfaceString.add(getModelParameters(path));

        return IpxactObjectUtil.joinList(interfaceString);
    }

    public static PxBusInterfaceXml getBusInterfaceByName(PxComponentXml xml, String name)
    {
        for (PxBusInterfaceXml busIf : xml.getBusInterfaces())
        {
            if (busIf.getName().equals(name))
            {
                return busIf;
            }
        }

        return null;
    }

    private static String fieldsToString(PxRegisterFieldXml[] fields)
    {
        List<String> stringList = new ArrayList<String>();

        for (PxRegisterFieldXml field : fields)
        {
            List<String> fieldStrings = new ArrayList<String>();
            fieldStrings.add(field.getName());

            List<String> fieldInfo = new ArrayList<String>();
            fieldInfo.add(field.getBitOffset() + "");
            fieldInfo.add(field.getBitWidth().getIntValue() + "");
            fieldInfo.add((field.getAccess() == null ? strings[3] : field.getAccess()
                    .toString()));
            fieldStrings.add(IpxactObjectUtil.joinList(fieldInfo));

            stringList.add(IpxactObjectUtil.joinList(fieldStrings));
        }

        return IpxactObjectUtil.joinList(stringList);
    }

    private static String registersToString(PxRegisterXml[] registers)
    {
        List<String> stringList = new ArrayList<String>();

        for (PxRegisterXml register : registers)
        {
            List<String> registerStrings = new ArrayList<String>();
            registerStrings.add(register.getName());

            List<String> registerInfo = new ArrayList<String>();
            registerInfo.add(register.getAddressOffset());
            registerInfo.add(register.getSize().getLongValue() + "");
            registerInfo.add((register.getAccess() == null ? strings[2] : register
                    .getAccess().toString()));
            registerInfo.add((register.getResetValue() == null ? strings[3] : register
                    .getResetValue().getDefaultString()));
            registerStrings.add(IpxactObjectUtil.joinList(registerInfo));

            registerStrings.add(fieldsToString(register.getFields()));

            stringList.add(IpxactObjectUtil.joinList(registerStrings));
        }

        return IpxactObjectUtil.joinList(stringList);
    }

    private static String subSpaceMapToString(PxSubSpaceMapXml map)
    {
        List<String> stringList = new ArrayList<String>();

        stringList.add(strings[1]);
        stringList.add(map.getMasterRef());

        long start = Long.decode(map.getAddressSpecifier().getBaseAddress().getDefaultString());
        long finish = map.getAddressSpecifier().getBaseAddress().getMaximum().longValue();
        long size = (finish - start + 1);

        List<String> mapRangeStrings = new ArrayList<String>();
        mapRangeStrings.add(map.getAddressSpecifier().getBaseAddress().getDefaultString());
        mapRangeStrings.add(String.format(strings[4], size));
        stringList.add(IpxactObjectUtil.joinList(mapRangeStrings));

        return IpxactObjectUtil.joinList(stringList);
    }

    private static String addressBlockToString(PxAddressBlockXml block)
    {
        List<String> stringList = new ArrayList<String>();

        stringList.add(strings[0]);
        stringList.add(block.getName());

        List<String> blockSpecialStrings = new ArrayList<String>();
        blockSpecialStrings.add(block.getAddressSpecifier().getBaseAddress()
                .getDefaultString());
        blockSpecialStrings.add(block.getBlockSize().getRange().getDefaultString());
        blockSpecialStrings.add(block.getBlockSize().getWidth().getIntValue() + "");
        stringList.add(IpxactObjectUtil.joinList(blockSpecialStrings));

        stringList.add(ComponentUtil.registersToString(block.getRegisters()));
        return IpxactObjectUtil.joinList(stringList);
    }

    @SuppressWarnings("unused")
    private static String memoryBankToString(PxMemoryBankXml bank)
    {
        return "";
    }

    public static String getMemBlocksFromMemoryMap(PxComponentXml compXml, String path, PxMemoryMapXml map)
    {
        List<String> memBlockStrings = new ArrayList<String>();

        PxMemoryBlockXml[] blocks = map.getMemoryBlocks();
        for (PxMemoryBlockXml block : blocks)
        {
            if (block.getType() == PxTypedMemoryBlock.MemoryBlockType.SubSpaceMap)
            {
                memBlockStrings.add(subSpaceMapToString((PxSubSpaceMapXml) block));
            }

            if (block.getType() == PxTypedMemoryBlock.MemoryBlockType.Address)
            {
                memBlockStrings.add(addressBlockToString((PxAddressBlockXml) block));
            }

            if (block.getType() == PxTypedMemoryBlock.MemoryBlockType.Bank)
            {
                memBlockStrings.add(memoryBankToString((PxMemoryBankXml) block));
            }
        }

        return IpxactObjectUtil.joinList(memBlockStrings);
    }

    private static char[] prepareChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x24;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 64;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 62;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
