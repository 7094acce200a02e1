package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxBusDefinition;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.designData.xml.PxAbstractionDefinitionXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxLogicalPinXml;
import com.raltetor.PlatformExpressImpl.designData.xml.rtl.RTLLogicalPortXml;
import com.raltetor.PlatformExpressImpl.designData.xml.tlm.TLMLogicalPortXml;
import com.raltetor.PlatformExpressImpl.rtl.RTLLogicalPortImpl;
import com.raltetor.PlatformExpressImpl.tlm.TLMLogicalPortImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.PxProperty;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelUtility
{
    private PxChannel2 channel;
    private Map pinsByName;
    
    public ChannelUtility( PxChannel2 channel )
    {
        this.channel = channel;
    }
    
    PxChannel2 getChannel()
    {
        return channel;
    }
    
    private void loadLogicalPins() throws PxDesignException
    {
        pinsByName = new LinkedHashMap();
        PxProject project = getChannel().getDesign().getProject();
        PxLogicalPinXml[] lpxs = new PxLogicalPinXml[0];
        try {
            PxAbstractionDefinitionXml adx = PxAbstractionDefinitionXml.getAbtstractionDefinitionXml(
                    project, getChannel().getAbstractionDefinition().getId());
            lpxs = adx.getLogicalPinsXml();
        }
        catch (Exception ex) {}
        
        for (PxLogicalPinXml lpx : lpxs)
        {
            PxLogicalPortII pin;
            if (lpx.getMethodology().equals(strings[18]))
                pin = new RTLLogicalPortImpl((RTLLogicalPortXml) lpx, getChannel());
            else if (lpx.getMethodology().equals(strings[14]))
                pin = new TLMLogicalPortImpl((TLMLogicalPortXml) lpx, getChannel());
            else
                pin = new PxLogicalPinImpl(lpx, getChannel());
            
            pinsByName.put(pin.getName(), pin);
        }
        mapPhysToLogPins();
    }
    
    public PxLogicalPortII[] getLogicalPins()
    {
        if (pinsByName == null)
        {
            try {
                loadLogicalPins();
            } catch (PxDesignException ex) {
                PxLog.exception(this, ex);
            }
        }
        return ( PxLogicalPortII[] ) pinsByName.values().toArray(
                new PxLogicalPortII[pinsByName.values().size()]);
    }
    
    public PxLogicalPort getLogicalPin( String name )
    {
        getLogicalPins();
        return (PxLogicalPort) pinsByName.get(name);
    }
    
    void resetLogicalPins()
    {
        for (PxLogicalPortII pin : getLogicalPins()) {
            pin.resetPhysicalPortMappings();
        }
    }
    
    public void mapPhysToLogPins()
    {
        resetLogicalPins();
        PxLogicalPortII[] logicalPins = getLogicalPins();
        PxBusInterface[] connectedBusInterfaces = getChannel().getConnectedBusInterfaces();
        for (PxLogicalPortII pin : logicalPins)
        {
            for(PxBusInterface pbi : connectedBusInterfaces)
            {
                java.util.Collection list = pbi.getMappedSignals( pin.getName() );
                for(Iterator it2 = new ArrayList(list).iterator(); it2.hasNext();)
                  pin.mapPhysicalPort((PxPort) it2.next());
            }
        }
    }

    public static String getGuideType()
    {
        return strings[13];
    }
    
    public static PxProperty getDefinition(PxBusDefinition def) {
        if (def == null) return null;
        return ((PxBusDefinitionImpl)def).getGuideData().getDefinitionProperty();
    }
    
    public static PxConfiguratorsData getGuideData(PxBusDefinition def) {
        if (def == null) return null;
        return ((PxBusDefinitionImpl)def).getGuideData();
    }
    
    public static String getNameString(PxComponent component, PxChannel2 channel) {
        StringBuffer sb = new StringBuffer(((Configurable)component).getUniqueIdentifier());
        sb.append(strings[0]);
        sb.append(channel.getDisplayName());
        return sb.toString();
    }
    
    public static void dumpSignalMappings(PxChannel2 channel) {
        PxLogicalPort[] logicalPins = channel.getLogicalPins();
        PxBusInterface[] pbis = channel.getConnectedBusInterfaces();

        System.out.println("");
        System.out.println(strings[10] + channel.getDisplayName());
        for (PxLogicalPort port : logicalPins) {
            System.out.println(strings[9]);
            System.out.println(strings[6] + port.getName() + "" + port);
            for (PxBusInterface pbi : pbis) {
                List list4 = new ArrayList(pbi.getMappedSignals(port.getName()));
                if (list4.size() == 1)
                    System.out.println(strings[17] + ((PxPort) list4.get(0)).getSignalName() +
                        strings[2] + pbi);
                else if (list4.size() != 0)
                      throw new RuntimeException(strings[11]);
                else
                    System.out.println(strings[7] + pbi);
            }
            List busPorts = new ArrayList(port.getPorts());
            System.out.println("");
            System.out.println(strings[12] + busPorts.size());

            for (Iterator itPort = busPorts.iterator(); itPort.hasNext();)
            {
                PxPort apxport = (PxPort) itPort.next();
                System.out.println(strings[15] + apxport.getSignalName());
            }
        }
    }
    
    public static void dump(PxChannel2 channel, PrintStream out, int indentLevel)
    {
        String s1 = StringUtility.indent( indentLevel );
        String s2 = StringUtility.indent( indentLevel + 1 );
        String s3 = StringUtility.indent( indentLevel + 2 );
        out.println(s1 + strings[16] + channel.getDisplayName() + strings[4] + channel.getInstanceName());
        out.println(s2 + strings[3] + channel.getComponent().getDisplayName());
        try {
            out.println(s2 + strings[19] + channel.getAbstractionDefinition().getId()); 
        } catch (PxDesignException ex) {
            ex.printStackTrace();
        }

        PxBusInterface[] busInterfaces = channel.getConnectedBusInterfaces();
        if (busInterfaces.length != 0) {
            out.println( s2 + strings[8] );            
        }
        
        for( int i = 0; i < busInterfaces.length; i ++ )
        {
            out.println(s3 + strings[5] + busInterfaces[i].getDisplayName() + strings[1] +
                    busInterfaces[i].getOwner().getDisplayName() );
        }
        PxChannel2Impl.dumpLogicalPins( out, channel.getLogicalPins(), indentLevel );
    }
    
    public static PxChannel2[] getConnectors( PxComponent component )
    {
        List connectors = new ArrayList();
        PxComponent[] pxcomponent = component.getSubcomponents();

        for( int i = 0; i < pxcomponent.length; i ++ ) {
            PxChannel[] channels = pxcomponent[ i ].getChannels();
            for( int j = 0; j < channels.length; j ++ ) {
                PxChannel channel = channels[ j ];
                connectors.add((PxChannel2) channel);
            }
        }
        return ( PxChannel2[] ) connectors.toArray( new PxChannel2[ connectors.size() ] );
    }

    private static final String[] strings;
    static
    {
        String[] decoded = new String[20];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\b';
        int pos = -1;
        int key = 86;
        boolean lastBlock = false;
        while (true)
        {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            decoded[count++] = decodeString(key, toCharsAdjusted(chunk));
            if ((pos += chunkLength) < length)
            {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock)
            {
                break;
            }
            // the second block of strings is decoded with its own key
            encoded = "";
            length = "".length();
            chunkLength = '\u0003';
            pos = -1;
            key = 20;
            lastBlock = true;
        }
        strings = decoded;
    }

    private static char[] toCharsAdjusted(String string){
        char[] ac = string.toCharArray();
        if(ac.length < 2)
        {
            ac[0] ^= '\032';
        }
        return ac;
    }

    private static String decodeString(int key, char[] cArray){
        for(int i = 0, n = cArray.length; i < n; i++) {
            int keyIdx = i % 7;
            int keyDec = key;
            switch(keyIdx) {
              case 0: keyDec ^= (int)19; break;
              case 1: keyDec ^= (int)14; break;
              case 2: keyDec ^= (int)25; break;
              case 3: keyDec ^= (int)18; break;
              case 4: keyDec ^= (int)15; break;
              case 5: keyDec ^= (int)94; break;
              default: keyDec ^= (int)26;
            }
            (cArray[i])^=(char)keyDec;
        }
        return  new String(cArray).intern();
    }
}
