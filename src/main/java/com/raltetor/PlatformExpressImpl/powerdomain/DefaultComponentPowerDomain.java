/*
 * Builds a component's default power domain from the bus interfaces and ports that its listed
 * sub-domains do not claim. The constructor gives the superclass a name from the decoded string
 * table, fixed default constraints and two filtered arrays. Static helpers compute those arrays
 * before the superclass constructor runs. Each helper first gathers what the sub-domains own,
 * asserting that no item appears twice, then keeps the owner's items that are absent from that
 * list. The string table is filled once at class load by XOR-decoding length-prefixed segments
 * under two keys.
 */
package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.px.common.Assert;

import java.util.ArrayList;
import java.util.List;

public class DefaultComponentPowerDomain extends PxComponentPowerDomainImpl
{

    /**
     * The helpers are static because they are called inside the super(...) argument list, before
     * any instance state exists.
     */
    public DefaultComponentPowerDomain(PxComponent owner, PxComponentPowerDomain[] domains)
    {
        super(strings[5], createConstraints(), owner, collectBusInterfaces(owner, domains), collectPorts(owner, domains));
    }

    private static PxPDConstraints createConstraints()
    { // default values for power domain constraints
        // A new constraints object is built on each call, so domains never share one instance.
        return new PxPDConstraintsImpl(true, true, 0, 0);
    }

    /**
     * Result order follows owner.getAllBusInterfaces(); for example, if the owner has A, B and C
     * and a sub-domain owns B, the result is [A, C].
     */
    private static PxBusInterface[] collectBusInterfaces(PxComponent owner, PxComponentPowerDomain[] pds)
    {
        // first get all the bus interfaces for this component
        // then remove any bus interfaces that are owned by the subdomains
        List<PxBusInterface> intList = new ArrayList<PxBusInterface>();
        List<PxBusInterface> pdBIList = new ArrayList<PxBusInterface>();
        for(int i = 0; i < pds.length - 1; i++)
        {
            PxBusInterface buses[] = pds[i].getBusInterfaces();
            for(PxBusInterface bus : buses)
            {
                // Fails when the same bus interface has already been seen, whether it came from
                // another sub-domain or twice from this one; the message names the owner, the bus
                // and the domain.
                Assert.pxAssert(!pdBIList.contains(bus), strings[7]+owner.getDisplayName()+strings[8]+bus.getName()+strings[2]+pds[i].getName()+strings[3]);
                pdBIList.add(bus);
            }
        }
        
        PxBusInterface ints[] = owner.getAllBusInterfaces();
        for(PxBusInterface bus : ints)
        {
            // List.contains compares with equals() and scans linearly, so cost grows with owner
            // interfaces times sub-domain interfaces.
            if(!pdBIList.contains(bus))
            {
                intList.add(bus);
            }
        }
        return intList.toArray( new PxBusInterface[intList.size()]);
    }

    /**
     * A port is excluded if a sub-domain lists it or if it is physically connected to any bus
     * interface of the owner.
     */
    private static PxPort[] collectPorts(PxComponent owner, PxComponentPowerDomain[] pds)
    {
        // get port list from subdomains
        List<PxPort> pdPortList = new ArrayList<PxPort>();
        for(int i = 0; i < pds.length-1; i++)
        {
            PxPort[] ports = pds[i].getPorts();
            for( PxPort port : ports)
            {
                Assert.pxAssert(!pdPortList.contains(port), strings[1]+owner.getDisplayName()+strings[4]+port.getName()+strings[6]+pds[i].getName()+strings[0]);
                pdPortList.add(port);
            }
        }

        // get all bus interfaces, get the ports for those bus interfaces
        List<PxPort> portList = new ArrayList<PxPort>();
        PxBusInterface ints[] = owner.getAllBusInterfaces();
        // This adds the connected ports of every owner bus interface, not only those claimed by
        // sub-domains, so no bus-wired port reaches this domain's list.
        for( PxBusInterface bus : ints)
        {
            java.util.Collection<PxPort> busPorts = bus.getConnectedPhysicalPorts();
            pdPortList.addAll(busPorts); // any port for a bus in the pd subdomains is also in the pdPortList
        }
        
        // go through all the ports of the owner component. If the port is
        // not in the pdPortList, add it to portList
        for( PxPort port : owner.getPorts() )
        {
            // Example: owner ports p1, p2 and p3, where p1 is in a sub-domain and p2 is wired to a
            // bus; only p3 is kept.
            if(!pdPortList.contains(port) )
            {
                portList.add(port);
            }
        }
        return portList.toArray( new PxPort[portList.size()] );
    }

    /**
     * Decoded text used for the domain name and the assertion messages, indexed by position.
     */
    private static final String[] strings;
    static {
        // two encoded blocks: the first is decoded with key 40, the second with key 7
        final String[] strings2 = new String[9];

        String utfEncoded_3D = "";
        int codeLength_3D = utfEncoded_3D.length();
        // Holds the first segment's length as a char code; after each segment, the next char gives
        // the following segment's length.
        int lengthIndicator_3D = '1';
        int codeLetter_3D = -1;
        int stringIndex_3D = 0;
        int key_3D = 40;
        boolean secondBlock_3D = false;
		while (true)
		{
			// Pre-increment steps past the length char; it starts at -1 so the first segment
			// begins at index 0.
			codeLetter_3D++;
            String enCode2Char_3D = utfEncoded_3D.substring(codeLetter_3D, codeLetter_3D + lengthIndicator_3D);
            // A one-char segment gets an extra XOR with 0x33; longer segments pass through
            // unchanged.
            char[] enCodeCharArry_3D = toCharArray(0x33, enCode2Char_3D);

            String unCode2String_3D = toUnicodeString(key_3D, enCodeCharArry_3D);
            strings2[stringIndex_3D++] = unCode2String_3D;
            // This now points at the next length char, or past the end when the block is done.
            codeLetter_3D += lengthIndicator_3D;
            if (codeLetter_3D < codeLength_3D)
			{
                lengthIndicator_3D = utfEncoded_3D.charAt(codeLetter_3D);
                continue;
			}
            if (secondBlock_3D)
            {
                break;
            }
            // When the first block is exhausted, state resets to the second block with its own
            // starting length and key 7; the second exhaustion breaks out.
            secondBlock_3D = true;
            utfEncoded_3D = "";
            codeLength_3D = utfEncoded_3D.length();
            lengthIndicator_3D = '!';
            codeLetter_3D = -1;
            key_3D = 7;
		}
        // The final field is assigned only after every segment is decoded.
        strings = strings2;
    }

    private static char[] toCharArray( int key, String enCode2Char_3D )
    {
        char[] charArry_3D = enCode2Char_3D.toCharArray();
        if (charArry_3D.length < 2 )
        {
            charArry_3D[0] = (char) (charArry_3D[0] ^ key);
        }
        return charArry_3D;
    }

    /**
     * Each char is XORed in place with key ^ mask, where the mask cycles every seven positions;
     * for example, with key 40, position 8 uses mask 81 and factor 40^81 = 121.
     */
    private static String toUnicodeString( int key, char[] enCodeCharArry_3D )
    {
        for(int i_3D = 0, len_3D = enCodeCharArry_3D.length; i_3D < len_3D; i_3D++)
        {
            int mask_3D;
            switch (i_3D % 7)
            {
                case 0:
                    mask_3D = 35;
                    break;
                case 1:
                    mask_3D = 81;
                    break;
                case 2:
                    mask_3D = 25;
                    break;
                case 3:
                    mask_3D = 38;
                    break;
                case 4:
                    mask_3D = 26;
                    break;
                case 5:
                    mask_3D = 24;
                    break;
                default:
                    mask_3D = 51;
                    break;
            }
            enCodeCharArry_3D[i_3D] = (char) (enCodeCharArry_3D[i_3D] ^ (key ^ mask_3D));
        }

        // intern() returns the canonical pooled instance for equal text.
        String unCode2String_3D = new String(enCodeCharArry_3D).intern();
        return unCode2String_3D;
    }

} // end DefaultComponentPowerDomain
