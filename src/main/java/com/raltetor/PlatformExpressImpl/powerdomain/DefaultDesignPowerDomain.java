/*
 * Supplies a design's default power domain, built with two decoded strings and fixed default
 * constraints. getComponentPDs returns the power domains of the owner design's subcomponents,
 * leaving out those reached through the design's other design power domains. The owner must also
 * be a PxComponent and every subcomponent a PxComponentII, since both are cast. Strings are
 * decoded once at class load with a single key.
 */
package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpressImpl.design.PxCommonDesign;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultDesignPowerDomain extends PxDesignPowerDomainImpl implements PxDesignPowerDomain
{
    public DefaultDesignPowerDomain(PxCommonDesign owner)
    {
        super(owner, strings6[1], getDefaultDPDConstraints(), strings6[0] );
    }

    /**
     * Public and static so callers get the same defaults, as a fresh object on each call.
     */
    public static PxPDConstraints getDefaultDPDConstraints()
    {
        return new PxPDConstraintsImpl(true, true, 0, 0);
    }

    @Override
    public PxComponentPowerDomain[] getComponentPDs()
    {
        // get the set of all the power domain constraints that is for the top level design
        // that are not subsets of other design domains. 
        List<PxComponentPowerDomain> pds = new ArrayList<PxComponentPowerDomain>();
        // Holds the domains to leave out of the result, not ones to add.
        List<PxComponentPowerDomain> pdsToAdd = new ArrayList<PxComponentPowerDomain>();
        PxDesignPowerDomain[] dpdArray = getOwner().getDesignPDs();
        for(int i = 0; i < dpdArray.length - 1; i++)
        {
            pdsToAdd.addAll(Arrays.asList(dpdArray[i].getComponentPDs() ));
        }

        PxComponent[] components = ((PxComponent)getOwner()).getSubcomponents();
        for( PxComponent component : components )
        {
            // Throws ClassCastException if a subcomponent does not implement PxComponentII.
            PxComponentPowerDomain[] pdArray = ((PxComponentII) component).getComponentPDs();
            for(PxComponentPowerDomain pd : pdArray)
            {
                // Only the exclusion list is checked, so a domain returned by two subcomponents is
                // added twice.
                if(!pdsToAdd.contains(pd))
                {
                    pds.add(pd);
                }
            }
        }
        // Order is subcomponent order, then each subcomponent's own domain order.
        return pds.toArray( new PxComponentPowerDomain[pds.size()]);
    }

    /**
     * Two decoded strings passed to the superclass constructor.
     */
    private static final String[] strings6;
    static {
        final String[] strings2 = new String[2];

        String utfEncoded_3D = "";
        int codeLength_3D = utfEncoded_3D.length();
        // The first segment's length is given as a char code; each later length is read from the
        // char after the previous segment.
        int lengthIndicator_3D = '\u001f';
        int codeLetter_3D = -1;
        int stringIndex_3D = 0;
		while (true)
		{
            codeLetter_3D++;
            String enCode2Char_3D = utfEncoded_3D.substring(codeLetter_3D, codeLetter_3D + lengthIndicator_3D);
            // A one-char segment gets an extra XOR with 0x11 before the main pass.
            char[] enCodeCharArry_3D = toCharArray(0x11, enCode2Char_3D);

            String unCode2String_3D = toUnicodeString(62, enCodeCharArry_3D);
            strings2[stringIndex_3D++] = unCode2String_3D;
            codeLetter_3D += lengthIndicator_3D;
            // A single block here, so the loop ends as soon as the position passes the encoded
            // length.
            if (codeLetter_3D >= codeLength_3D)
            {
                break;
            }
            lengthIndicator_3D = utfEncoded_3D.charAt(codeLetter_3D);
		}
        strings6 = strings2;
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
     * Same in-place scheme with its own masks; for example, with key 62, position 3 uses mask 18
     * and factor 62^18 = 44.
     */
    private static String toUnicodeString( int key, char[] enCodeCharArry_3D )
    {
        for(int i_3D = 0, len_3D = enCodeCharArry_3D.length; i_3D < len_3D; i_3D++)
        {
            int mask_3D;
            switch (i_3D % 7)
            {
                case 0:
                    mask_3D = 90;
                    break;
                case 1:
                    mask_3D = 114;
                    break;
                case 2:
                    mask_3D = 111;
                    break;
                case 3:
                    mask_3D = 18;
                    break;
                case 4:
                    mask_3D = 96;
                    break;
                case 5:
                    mask_3D = 122;
                    break;
                default:
                    mask_3D = 17;
                    break;
            }
            enCodeCharArry_3D[i_3D] = (char) (enCodeCharArry_3D[i_3D] ^ (key ^ mask_3D));
        }

        // Interned so equal decoded text shares one instance.
        String unCode2String_3D = new String(enCodeCharArry_3D).intern();
        return unCode2String_3D;
    }
}
