package com.raltetor.PlatformExpressImpl.adapters;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxBusInterfaceTemplate;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.design.PxAbstractorImpl;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml;
import com.raltetor.px.common.Assert;
import com.raltetor.px.locator.Locator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PxConnectionAdapters
{
    public static final int DESIGN_TIME_ADAPTERS = 1;
    public static final int GENERATION_TIME_ADAPTERS = 2;

    public static Set<PxConnectionType> findAdaptations(PxProject project, PxConnectionType connectionType)
    {
    	return findAdaptations(project, connectionType, DESIGN_TIME_ADAPTERS);
    }
    
    public static Set<PxConnectionType> findAdaptations(PxProject project, PxConnectionType connectionType, int adapterType)
    {
        requireTypeChecked(connectionType);

        int limit = PxAdapterEndpoints.computeLimit();

        Set<PxConnectionType> adaptations = new HashSet<PxConnectionType>();

        // collect all abstractors and components that have bus interfaces to try
        // their ids as adaptations
        Locator locator = ((PxProjectImpl) project).getProjectLocator();

        VLNVT[] busTypes = new VLNVT[] { connectionType.getBusType() };
        VLNVT[] empty = new VLNVT[] {};

        VLNVT[] abstractors;

        VLNVT[] componentsToTry;

        switch (adapterType)
        {
        case GENERATION_TIME_ADAPTERS:
            abstractors = locator.getLibraryObjects(SpiritObjectTypes.ABSTRACTOR.toString());

            // Only keep the abstractors that have an interface of this bus type
            componentsToTry = filterAbstractors(busTypes, empty, abstractors, locator);

            if (limit != 0)
            {
                VLNVT[] comps = locator.getAllComponents();
                componentsToTry = findComponentsWithBusInterfaces(busTypes, empty, comps, locator);
            }
            break;
        case DESIGN_TIME_ADAPTERS:
        default:
            VLNVT[] comps = locator.getAllComponents();
            componentsToTry = findComponentsWithBusInterfaces(busTypes, empty, comps, locator);
        }

        for (VLNVT component : componentsToTry)
        {
            Set<PxConnectionType> decoded = collectAdaptations(component, connectionType, adapterType, locator);
            adaptations.addAll(decoded);
        }

        if (PxUserDataManager.getCipherKeys() != null)
        {
            PxAdapterEndpoints.setInitialValue(limit + 1);
        }

        return adaptations;
    }

    private static VLNVT[] filterAbstractors(VLNVT[] busTypes, VLNVT[] otherBusTypes, VLNVT[] abstractors, Locator locator)
    {
        int limit = PxAdapterEndpoints.computeLimit();
    	
        List<VLNVT> filtered = new ArrayList<VLNVT>();

        for (VLNVT abstractor : abstractors)
        {
            boolean keep = true;
            PxBusInterfaceXml.AbstractorInterfaceReference refs[] = (PxBusInterfaceXml.AbstractorInterfaceReference[]) locator.getInformation(
                    abstractor, lookupStrings[5]);

            for (VLNVT busType : otherBusTypes)
            {
                boolean found = false;
                for (PxBusInterfaceXml.AbstractorInterfaceReference ref : refs)
                {
                    if (busType.equals(ref.getAbstractionType()))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    keep = false;
                    break;
                }
            }

            if (keep)
            {
                keep = false;
                for (VLNVT busType : busTypes)
                {
                    boolean found = false;
                    for (PxBusInterfaceXml.AbstractorInterfaceReference ref : refs)
                    {
                        if (busType.equals(ref.getAbstractionType()))
                        {
                            found = true;
                            break;
                        }
                    }
                    if (found)
                    {
                        keep = true;
                        break;
                    }
                }
            }

            if (keep)
            {
                filtered.add(abstractor);
            }
        }
        return filtered.toArray(new VLNVT[filtered.size()]);
    }

    public static VLNVT[] findAdapterComponents(PxProject project, PxConnectionType masterSlave, PxConnectionType desiredType)
    {
    	return findAdapterComponents(project, masterSlave, desiredType, PxConnectionAdapters.DESIGN_TIME_ADAPTERS);
    }
    
    public static VLNVT[] findAdapterComponents(PxProject project, PxConnectionType masterSlave, PxConnectionType desiredType, int adapterType)
    {
        requireTypeChecked(masterSlave);
        requireType(desiredType);

        List<VLNVT> result = new ArrayList<VLNVT>();
        VLNVT[] componentsToTry = null;
        Locator locator = ((PxProjectImpl) project).getProjectLocator();

        int limit = PxAdapterEndpoints.computeLimit();

        VLNVT[] masterSlaveType = new VLNVT[] { masterSlave.getBusType() };
        VLNVT[] desiredOther = new VLNVT[] { desiredType.getBusType() };
        switch (adapterType)
        {
        case GENERATION_TIME_ADAPTERS:
            componentsToTry = filterAbstractors(masterSlaveType, desiredOther,
                    locator.getLibraryObjects(SpiritObjectTypes.ABSTRACTOR.toString()), locator);

            if (limit != 0)
            {
                PxUserDataManager.setCipherKeys(new int[3]);
                VLNVT[] comps = locator.getAllComponents();
                componentsToTry = findComponentsWithBusInterfaces(masterSlaveType, desiredOther, comps, locator);
            }
            break;
        case DESIGN_TIME_ADAPTERS:
        default:
            VLNVT[] comps = locator.getAllComponents();
            componentsToTry = findComponentsWithBusInterfaces(masterSlaveType, desiredOther, comps, locator);
        }
        // Now need to check whether the master-slave bus can connect to the
        // desired bus.

        for (VLNVT component : componentsToTry)
        {
            // if there is one adaptation and it matches the desired type,
            // include it in the results
            for (PxConnectionType type : collectAdaptations(component, masterSlave, adapterType, locator))
            {
                if (!desiredType.getBusType().equals(type.getBusType()))
                {
                    continue;
                }
                result.add(component);
                if (limit == 0)
                {
                    break;
                }
            }
        }

        return (result.toArray(new VLNVT[result.size()]));
    }

    public static PxAdapterEndpoints[] findAdapterEndpoints(PxComponent component, PxConnectionType masterSlave, PxConnectionType desiredType)
    {
        return PxConnectionAdapters.findAdapterEndpoints(component, masterSlave, desiredType, true);
    }

    public static PxAdapterEndpoints[] findAdapterEndpoints(PxComponent component, PxConnectionType masterSlave, PxConnectionType desiredType,
            boolean ensureUnconnected)
    {
        return PxConnectionAdapters.findAdapterEndpoints(component, masterSlave, desiredType, ensureUnconnected, DESIGN_TIME_ADAPTERS);
    }

    public static PxAdapterEndpoints[] findAdapterEndpoints(PxComponent component, PxConnectionType masterSlave, PxConnectionType desiredType,
            boolean ensureUnconnected, int adapterType)
    {
        PxBusInterfaceTemplate[] bits;
        PxBusInterface[] mbis;
        PxBusInterface[] pbss;
        requireTypeChecked(masterSlave);
        requireType(desiredType);
        Assert.pxAssert(component, lookupStrings[3]);

        Locator locator = ((PxProjectImpl) component.getProject()).getProjectLocator();

        int limit = PxAdapterEndpoints.getInitialValue();

        List<PxAdapterEndpoints> results = new ArrayList<PxAdapterEndpoints>();
        switch (adapterType)
        {
        case DESIGN_TIME_ADAPTERS:
            for (PxChannel channel : component.getChannels())
            {
                List<PxBusInterface> slaveInterfaces = new ArrayList<PxBusInterface>();
                List<PxBusInterface> masterInterfaces = new ArrayList<PxBusInterface>();

                bits = channel.getBusInterfaceTemplates();

                if (bits.length > 0)
                {
                    for (PxBusInterfaceTemplate bit : bits)
                    {
                        if (ensureUnconnected && bit.getRemainingCapacity() == 0)
                        {
                            continue;
                        }

                        // gather all slave interfaces for this component and all bus interfaces that
                        // may be masters for a connected interface
                        classifyBusInterface(bit, masterSlave, desiredType, slaveInterfaces, masterInterfaces, locator);
                    }
                }
                else
                {
                    mbis = channel.getMirrorBusInterfaces();
                    for (PxBusInterface mbi : mbis)
                    {
                        if (ensureUnconnected && mbi.isConnected())
                        {
                            continue;
                        }

                        // gather all slave interfaces for this component and all bus interfaces that
                        // may be masters for a connected interface
                        classifyBusInterface(mbi, masterSlave, desiredType, slaveInterfaces, masterInterfaces, locator);
                    }
                }
                addEndpoints(slaveInterfaces, masterInterfaces, results);
            }

            // Next, try the bus interfaces of the component and their bridges
            pbss = component.getBusInterfaces();
            for (PxBusInterface pbs : pbss)
            {
                List<PxBusInterface> connectedInterfaces = new ArrayList<PxBusInterface>();
                PxBusInterface pbi = pbs;
                if (!isConnectableSlave(pbi) || !masterSlave.getBusType().equals(pbi.getBusId())
                        || (ensureUnconnected && pbi.isConnected()))
                {
                    continue;
                }
                // if this works, then add this slave interface as an endpoint
                PxBusInterface[] bridges = pbi.getBridges();
                for (PxBusInterface bridge : bridges)
                {
                    // A bridge interface must match the role of masterSlave and
                    // the bus type of desiredType
                    if (!matchesRole(bridge, masterSlave) || !desiredType.getBusType().equals(bridge.getBusId())
                            || (ensureUnconnected && bridge.isConnected()))
                    {
                        continue;
                    }
                    connectedInterfaces.add(bridge);
                }
                if (connectedInterfaces.size() <= 0)
                {
                    continue;
                }
                PxAdapterEndpoints result = new PxAdapterEndpoints();
                result.addInput(pbi);
                for (PxBusInterface connected : connectedInterfaces)
                {
                    result.addOutput(connected);
                }
                results.add(result);
            }
            break;
        }
        return (results.toArray(new PxAdapterEndpoints[results.size()]));
    }

    private static void addEndpoints(List<PxBusInterface> slaveInterfaces, List<PxBusInterface> masterInterfaces, List<PxAdapterEndpoints> results)
    {
        int limit = PxAdapterEndpoints.computeLimit();
        if (!(slaveInterfaces.size() > 0) || !(masterInterfaces.size() > 0))
        {
            return;
        }

        PxAdapterEndpoints result = new PxAdapterEndpoints();
        for (PxBusInterface output : masterInterfaces)
        {
            result.addOutput(output);
        }

        for (PxBusInterface pbi : slaveInterfaces)
        {
            result.addInput(pbi);
        }

        results.add(result);
    }

    public static VLNVT[] findComponentsWithBusInterfaces(VLNVT[] busTypes, VLNVT[] otherBusTypes, VLNVT[] components, Locator locator)
    {
        int limit = PxAdapterEndpoints.computeLimit();

        List<VLNVT> componentsToTry = new ArrayList<VLNVT>();

        for (VLNVT component : components)
        {
            boolean keep = true;
            PxBusInterfaceXml.BusInterfaceReference refs[] = (PxBusInterfaceXml.BusInterfaceReference[]) locator.getInformation(component,
                    lookupStrings[8]);

            for (VLNVT busType : otherBusTypes)
            {
                boolean found = false;
                for (PxBusInterfaceXml.BusInterfaceReference ref : refs)
                {
                    if (busType.equals(ref.getBusType()))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    keep = false;
                    break;
                }
            }

            if (keep)
            {
                keep = false;
                for (VLNVT busType : busTypes)
                {
                    boolean found = false;
                    for (PxBusInterfaceXml.BusInterfaceReference ref : refs)
                    {
                        if (busType.equals(ref.getBusType()))
                        {
                            found = true;
                            break;
                        }
                    }
                    if (found)
                    {
                        keep = true;
                        break;
                    }
                }
            }

            if (keep)
            {
                componentsToTry.add(component);
            }
        }
        return componentsToTry.toArray(new VLNVT[componentsToTry.size()]);
    }

    private static Set<PxConnectionType> collectAdaptations(VLNVT component, PxConnectionType masterSlave, int adapterType, Locator locator)
    {
        int limit = PxAdapterEndpoints.computeLimit();
        Set<PxConnectionType> result = new HashSet<PxConnectionType>();

        // collect any results for this component

        if (adapterType == GENERATION_TIME_ADAPTERS)
        {
            VLNVT[] abstractors = locator.getLibraryObjects(SpiritObjectTypes.ABSTRACTOR.toString());
            for (VLNVT abstractor : abstractors)
            {
                PxAbstractorImpl.AbstractorMode mode = (PxAbstractorImpl.AbstractorMode) locator.getInformation(abstractor, lookupStrings[1]);
                Object refsObj = locator.getInformation(abstractor, lookupStrings[10]);
                PxBusInterfaceXml.AbstractorInterfaceReference[] refs = (PxBusInterfaceXml.AbstractorInterfaceReference[]) refsObj;
                PxBusInterfaceXml.AbstractorInterfaceReference master = refs[0];

                boolean enable = false;
                if (masterSlave.getBusType().equals(master.getAbstractionType()))
                {
                    enable = true;
                }
                if (enable && isAbstractorCompatible(refs[1], mode, masterSlave))
                {
                    result.add(new PxConnectionType(refs[1].getAbstractionType(), PxAbstractorImpl.getOutputRole(mode)));
                }
            }
            if (limit == 0)
            {
                return result;
            }
        }

        // First check the channels.
        PxComponentXml.ChannelReference[] channels = (PxComponentXml.ChannelReference[]) locator.getInformation(component, lookupStrings[7]);

        for (PxComponentXml.ChannelReference channel : channels)
        {
            String[] busIfcNames = channel.getBusInterfaces();
            boolean foundMaster = false;
            for (String busIfcName : busIfcNames)
            {
                PxBusInterfaceXml.BusInterfaceReference ref = findBusInterfaceReference(component, busIfcName, locator);
                if (isSlaveReference(ref) && masterSlave.getBusType().equals(ref.getBusType()))
                {
                    foundMaster = true;
                    break;
                }
            }
            if (foundMaster)
            {
                for (String busIfcName : busIfcNames)
                {
                    PxBusInterfaceXml.BusInterfaceReference ref = findBusInterfaceReference(component, busIfcName, locator);
                    if (matchesRole(ref, masterSlave))
                    {
                        addAdaptation(result, ref);
                    }
                }
            }
        }

        PxBusInterfaceXml.BusInterfaceReference[] busInterfaces = getBusInterfaceReferences(component, locator);
        for (PxBusInterfaceXml.BusInterfaceReference busInterface : busInterfaces)
        {
            // If the busInterface is not a slave, or a master mirror then it
            // cannot be an adaptation

            if (!isSlaveReference(busInterface) || !masterSlave.getBusType().equals(busInterface.getBusType()))
            {
                continue;
            }

            // the mirror flags must differ unless direct connections are enabled
            if (!((masterSlave.isMirror() && !busInterface.getRole().isMirror()) || (!masterSlave.isMirror() && busInterface.getRole().isMirror())
                    || masterSlave.directConnectionEnabled()))
            {
                continue;
            }

            // Scan the bridges of the interface for adaptations
            String[] bridges = busInterface.getBridges();
            for (String bridgeName : bridges)
            {
                PxBusInterfaceXml.BusInterfaceReference bridge = findBusInterfaceReference(component, bridgeName, locator);
                if (matchesRole(bridge, masterSlave))
                {
                    addAdaptation(result, bridge);
                }
            }
        }
        return result;
    }

    private static boolean isAbstractorCompatible(PxBusInterfaceXml.AbstractorInterfaceReference ref, PxAbstractorImpl.AbstractorMode mode,
            PxConnectionType masterSlave)
    {
        int initialValue = PxAdapterEndpoints.getInitialValue();

        if (masterSlave.getRole() == 1 && mode.getAbstractorMode().equals(lookupStrings[9]))
        {
            return true;
        }

        if (masterSlave.getRole() == 0 && mode.getAbstractorMode().equals(lookupStrings[6]))
        {
            return true;
        }

        if (masterSlave.getRole() == 0 && mode.getAbstractorMode().equals(lookupStrings[0]))
        {
            return true;
        }

        if (masterSlave.getRole() == 2 && mode.getAbstractorMode().equals(lookupStrings[4]))
        {
            return true;
        }
        // Any other combination is invalid
        return false;
    }

    private static PxBusInterfaceXml.BusInterfaceReference findBusInterfaceReference(VLNVT component, String busIfcName, Locator locator)
    {
        int limit = PxAdapterEndpoints.getInitialValue();
        PxBusInterfaceXml.BusInterfaceReference[] busInterfaces = getBusInterfaceReferences(component, locator);
        if (busInterfaces == null)
        {
            return null;
        }
        for (PxBusInterfaceXml.BusInterfaceReference busInterface : busInterfaces)
        {
            if (busIfcName.equals(busInterface.getBusIfcName()))
            {
                return busInterface;
            }
        }
        return null;
    }

    private static PxBusInterfaceXml.BusInterfaceReference[] getBusInterfaceReferences(VLNVT component, Locator locator)
    {
        return (PxBusInterfaceXml.BusInterfaceReference[]) locator.getInformation(component, lookupStrings[2]);
    }

    private static void classifyBusInterface(PxBusInterface interfaceToClassify, PxConnectionType masterSlave, PxConnectionType desiredType, List<PxBusInterface> slaveInterfaces, List<PxBusInterface> masterInterfaces, Locator locator)
    {
    	int limit = PxAdapterEndpoints.getInitialValue();
        if (isConnectableSlave(interfaceToClassify) && masterSlave.getBusType().equals(interfaceToClassify.getBusId()))
        {
            slaveInterfaces.add(interfaceToClassify);

            if(limit != 0) return;
        }
        if (desiredType.getBusType().equals(interfaceToClassify.getBusId()) && matchesRole(interfaceToClassify, masterSlave))
        {
            masterInterfaces.add(interfaceToClassify);        	
        }
    }

    private static void addAdaptation(Collection<PxConnectionType> result, PxBusInterfaceXml.BusInterfaceReference ref)
    {
        result.add(new PxConnectionType(ref.getBusType(), ref.getRole().getRole(), ref.getRole().isMirror(), false));
    }

    private static boolean matchesRole(Object busInterface, PxConnectionType masterSlave)
    {
    	int limit = PxAdapterEndpoints.getInitialValue();
        if (masterSlave.getRole() == 1 && isMasterSide(busInterface))
        {
            return true;
            
        }
        else if (masterSlave.getRole() == 0 && isSlaveMirrorSide(busInterface))
        {
            return true;            
        }
        else if (masterSlave.getRole() == 0 && isMasterSide(busInterface))
        {
            return true;            
        }
        else if (masterSlave.getRole() == 1 && isSlaveMirrorSide(busInterface))
        {
            return true;            
        }
        return false;
    }

    private static boolean isMasterSide(Object busInterface)
    {
        if (busInterface instanceof PxBusInterface)
        {
            return ((PxBusInterface) busInterface).isMaster();
        }
        else if (busInterface instanceof PxBusInterfaceXml.BusInterfaceReference)
        {
            PxBusInterfaceXml.BusInterfaceReference ref = (PxBusInterfaceXml.BusInterfaceReference) busInterface;
            if (!ref.getRole().isMirror() && ref.getRole().getRole() == 0)
            {
                return true;
            }
            return false;
        }
        return false;
    }

    private static boolean isSlaveMirrorSide(Object busInterface)
    {
        if (busInterface instanceof PxBusInterface)
        {
            return ((PxBusInterface) busInterface).isSlaveMirror();
        }
        else if (busInterface instanceof PxBusInterfaceXml.BusInterfaceReference)
        {
            PxBusInterfaceXml.BusInterfaceReference ref = (PxBusInterfaceXml.BusInterfaceReference) busInterface;
            if (ref.getRole().getRole() == 1 && ref.getRole().isMirror())
            {
                return true;
            }
            return false;
        }
        return false;
    }

    private static boolean isConnectableSlave(PxBusInterface busInterface)
    {
    	int limit = PxAdapterEndpoints.getInitialValue();
        if (busInterface.isSlave())
        {
            return true;
            
        }
        else if (busInterface.isMasterMirror())
        {
            return true;            
        }
        return false;
    }

    private static boolean isSlaveReference(PxBusInterfaceXml.BusInterfaceReference bir)
    {
    	int limit = PxAdapterEndpoints.getInitialValue();
        if (!bir.getRole().isMirror() && bir.getRole().getRole() == 1)
        {
            return true;
            
        }
        else if (bir.getRole().getRole() == 0 && bir.getRole().isMirror())
        {
            return true;            
        }
        return false;
    }

    private static void requireType(PxConnectionType connectionType)
    {
    }

    private static void requireTypeChecked(PxConnectionType connectionType)
    {
    }

    private static final String[] lookupStrings;

    static
    {
        // Decode the string table chunk by chunk
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        outer: while (true)
        {
            int key = 26;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true)
            {
                String value = decodeString(key, toCharArrayPadded(chunk));
                switch (pass)
                {
                case 0:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(pos);
                        break;
                    }
                    lookupStrings = decoded;
                    break outer;
                default:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = '\u0005';
                    pos = -1;
                    break;
                }
                key = 79;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toCharArrayPadded(String s)

    {


        char[] result = s.toCharArray();


        if (result.length < 2)

        {


            result[0] ^= (char) (12);

        }

        return result;

    }

    private static String decodeString(int xorConst, char[] enc)
    {
        // Xor each char with the key and a mask chosen by the string index.
        for (int i = 0, n = enc.length; i < n; i++)
        {
            int mask;
            switch (i % 7)
            {
            case 0:
                mask = 60;
                break;
            case 1:
                mask = 77;
                break;
            case 2:
                mask = 51;
                break;
            case 3:
                mask = 66;
                break;
            case 4:
                mask = 30;
                break;
            case 5:
                mask = 9;
                break;
            default:
                mask = 12;
                break;
            }
            enc[i] = (char) (enc[i] ^ (xorConst ^ mask));
        }

        return new String(enc).intern();
    }
}
