/*
 * Models one port of a hardware design, owned by either a component or an abstractor and backed by
 * a static XML port record. Name, id, port id, numeric unique id and methodology are computed on
 * first request from that record and the owner, then cached. Equality compares unique ids, so it
 * rests on the owner's instance name and the port id. Connection queries start from the owning
 * component's bus interfaces that list this port, then follow connected interfaces, channels and
 * design configurations. Strings used for comparison, formatting and assertion messages come from
 * a static table built when the class loads.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxAbstractBusInterface;
import com.raltetor.PlatformExpress.design.PxAbstractComponent;
import com.raltetor.PlatformExpress.design.PxAbstractor;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxSignalMap;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.design.PxDesignConfiguration;
import com.raltetor.PlatformExpressImpl.designData.xml.PxAbstractPortXml;
import com.raltetor.px.common.Assert;
import com.raltetor.px.design.PinSlice;
import com.raltetor.px.xml.access.component.model.PxPortXml;

import java.io.PrintStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PxAbstractPort implements PxPort, PxPortII
{
  private PxComponent owner;
  private String tag;
  private String description;
  private String methodology;
  private String name;
  private String portId;
  private String id;
  private Object uniqueId;

  private PxPortXml staticData;

  private PxAbstractor abstractor;
  
  /**
   * Compares the port's methodology string with a table entry, so it throws NullPointerException
   * if getMethodology returns null.
   */
  public static boolean isRTL(PxPort port)
  {
    return port.getMethodology().equals(lookupStrings[2]);
  }

  public static boolean isTLM(PxPort port)
  {
    return port.getMethodology().equals(lookupStrings[5]);
  }

  protected PxAbstractPort()
  {
  }

  /**
   * Each public constructor sets exactly one of owner or abstractor. Later methods use whichever
   * is non-null, so that split must hold.
   */
  public PxAbstractPort(PxElement owner, PxComponent component, PxPortXml portInfo)
  {
    initFromComponent(component, portInfo);
    init();
  }

  public PxAbstractPort(PxComponent component, PxPortXml portInfo)
  {
    initFromComponent(component, portInfo);
    init();
  }
  
  public PxAbstractPort(PxAbstractor parent, PxPortXml portInfo)
  {
    initFromAbstractor(parent, portInfo);
    init();
  }

  private void initFromAbstractor(PxAbstractor parent, PxPortXml portInfo)
  {
    this.abstractor = parent;
    this.staticData = portInfo;
  }

  private void initFromComponent(PxComponent component, PxPortXml portInfo)
  {
    this.owner = component;
    this.staticData = portInfo;
  }

  private void init()
  {
  }

  public PxComponent getOwner()
  {
    return owner;
  }

  /**
   * Prefers the abstractor when one is set.
   */
  public PxAbstractComponent getAbstractOwner()
  {
    if(abstractor != null) return abstractor;
    return owner;
  }

  /**
   * Computed once and cached. For instance "u0" and id "clk" the result is "u0_clk". Later renames
   * of the instance are not picked up, and equals and hashCode depend on this value.
   */
  public String getPortId()
  {
    if(portId == null)
    {
      String prefix ="";
      PxComponent owner = getOwner();
      
      if(owner != null) prefix = owner.getInstanceName();
      else prefix = abstractor.getInstanceName();
      
      portId = prefix+'_'+getId();
    }
    
    return portId;
  }

  public String getId()
  {
    // The id defaults to the XML name and is cached alongside it.
    if(id == null)
    {
      id=getName();
    }

    return id;
  }

  public Object getUniqueId()
  {
    if(uniqueId == null)
    {
      uniqueId = toUniqueId(getPortId());
    }

    return uniqueId;
  }

  /**
   * Formats each byte of the string, in the platform default charset, with a table pattern and
   * joins the pieces. BigInteger(String) then needs the result to parse as a decimal integer, or
   * it throws NumberFormatException.
   */
  protected static Object toUniqueId(String idString)
  {
    String bytestring = "";

    for(byte aByte : idString.getBytes())
    {
      bytestring = bytestring+ String.format(lookupStrings[0], aByte);
    }

    return new BigInteger(bytestring);
  }

  /**
   * The owner's HDL-safe name and the port name are joined with no separator. An abstractor-owned
   * port uses the display name instead.
   */
  public String getSignalName()
  {
    PxComponent owner = getOwner();
    
    if(owner != null) return owner.getValidHdlName()+""+getName();

    return abstractor.getDisplayName()+""+getName();
  }

  /**
   * Does nothing.
   */
  public void clearCachedStructures()
  {
  }

  public String getMethodology()
  {
    if(methodology == null)
    {
      // Only the transactional style picks the first value. Any other style, including null, gets
      // the second.
      if(PxPortXml.PortStyle.transactional.equals(staticData.getStyle()))
      {
        methodology = lookupStrings[3];
      }
      else
      {
        methodology = lookupStrings[4];
      }
    }

    return methodology;
  }

  public String getName()
  {
    if(name == null)
    {
      name = staticData.getName();
    }

    return name;
  }

  public String getDescription()
  {
    if(description == null)
    {
      description = staticData.getDescription();
    }

    return description;
  }

  /**
   * Returns true at the first connected mapped interface whose chosen peer has a signal map naming
   * any logical port of this port. Iterates over a copy, so the mapped-interface list can change
   * during the walk.
   */
  public boolean isConnectedViaBusinterface()
  {
    for(PxBusInterface pbi : new ArrayList<PxBusInterface>(getMappedBusInterfaces()))
    {
      if(pbi.isConnected() == false) continue;

      PxAbstractBusInterface connectedBusIf = null;
      List<PxAbstractor> tmplConfigurations = null;

      // Assumes the PxBusInterfaceImpl implementation. Any other PxBusInterface throws
      // ClassCastException here.
      String linkName = ((PxBusInterfaceImpl)pbi).getNearestDesign().getInterconnections().getInterconnectionName(pbi);
      PxDesignConfiguration designConfig = ((PxBusInterfaceImpl)pbi).getNearestDesign().getDesignConfig();
      
      if(designConfig != null)
      {
          tmplConfigurations = designConfig.getInterconnectionConfiguration(linkName);
      }

      /*
       * With configurations, take the abstractor bus interface whose
       * abstraction matches the bus of this bus interface; without
       * them, take the directly connected bus interface.
       */
      if((tmplConfigurations!=null) && (tmplConfigurations.isEmpty() == false))
      {
        VLNVT pbiId = pbi.getBusId();

        // The first abstractor with either interface's abstraction id equal to this bus id wins,
        // checking index 0 before 1. If none matches, connectedBusIf stays null and this interface
        // is skipped.
        for(PxAbstractor abstractor : tmplConfigurations)
        {
          VLNVT det1 = abstractor.getBusInterfaces()[0].getAbstractionId();
          VLNVT det2 = abstractor.getBusInterfaces()[1].getAbstractionId();

          if(det1.equals(pbiId))
          {
            connectedBusIf = abstractor.getBusInterfaces()[0];
            break;
          }
          else if(det2.equals(pbiId))
          {
            connectedBusIf = abstractor.getBusInterfaces()[1];
            break;
          }
        }
      }
      else
      {
        connectedBusIf = pbi.getConnectedBusInterface();
      }

      if(connectedBusIf != null)
      {
        boolean found = false;

        // The logical ports come from every mapped interface, not only pbi.
        for(PxLogicalPort lpin : getMappedLogicalPorts())
        {
          for(PxSignalMap map : connectedBusIf.getSignalMaps())
          {
            if(map.getBusSignalName().equals(lpin.getName()))
            {
              found = true;
            }
          }
        }

        if(found)
        {
          return true;
        }
      }
    }

    return false;
  }

  public boolean isConnectedMonitor()
  {
    for(PxBusInterface pbi : new ArrayList<PxBusInterface>(getMappedBusInterfaces()))
    {
      // True as soon as the owning design reports at least one monitor on any mapped interface.
      if(pbi.getOwnerDesign().getConnectedMonitors(pbi).length > 0) return true;
    }

    return false;
  }

  /**
   * For each mapped interface that has a peer, gathers the peer's physical signals for every
   * logical name this port's id maps to. The list is not deduplicated.
   */
  public Collection<PxPort> getChannelMappedPhysicalPorts()
  {
    List<PxPort> rv = new ArrayList<PxPort>();

    for(PxBusInterface bif : new ArrayList<PxBusInterface>(getMappedBusInterfaces()))
    {
      PxBusInterface opbi=bif.getConnectedBusInterface();
      if(opbi != null)
      {
        for(String lpinName : PxAbstractPortXml.getMappedLogicalPortNames(bif,getId()))
        {
          rv.addAll(opbi.getMappedSignals(lpinName));
        }
      }
    }

    return rv;
  }

  /**
   * Only connected interfaces contribute. Each logical name is resolved through the connecting
   * channel, which must exist or the assertion fires with both interfaces' display names.
   */
  public Collection<PxLogicalPort> getMappedLogicalPorts()
  {
    ArrayList<PxLogicalPort> rv = new ArrayList<PxLogicalPort>();
    String id = getId();

    for(PxBusInterface bif : new ArrayList<PxBusInterface>(getMappedBusInterfaces()))
    {
      if(bif.getConnectedBusInterface() != null)
      {
        String[] lpinNames = PxAbstractPortXml.getMappedLogicalPortNames(bif,id);
        PxChannel2 pxc2 =((PxChannel2)bif.getConnectingChannel());
          
        Assert.pxAssert(pxc2!=null, lookupStrings[6]+bif.getDisplayName()+lookupStrings[1]+bif.getConnectedBusInterface().getDisplayName());

        for(String lpinName : lpinNames)
        {
          rv.add(pxc2.getLogicalPin(lpinName));
        }
      }
    }

    return rv;
  }

  public PxPort getBasePort()
  {
    return null;
  }

  /**
   * An interface counts once when any of its physical ports, or the parent of a PinSlice, equals
   * this port. The break stops a second match from adding it again.
   */
  public Collection<PxBusInterface> getMappedBusInterfaces()
  {
    ArrayList<PxBusInterface> rv = new ArrayList<PxBusInterface>();

    // an abstractor's interfaces are abstract bus interfaces, not PxBusInterfaces: its ports map none
    if(getOwner() == null) return rv;
    
    for(PxBusInterface bif : getOwner().getAllBusInterfaces())
    {
      for(PxPort port : new ArrayList<PxPort>(bif.getConnectedPhysicalPorts()))
      {
        PxPort parentPort = null;
        if(port instanceof PinSlice) parentPort = ((PinSlice) port).getParent();
        if(equals(port) || equals(parentPort))
        {
          rv.add(bif);
          break;
        }
      }
    }

    return rv;
  }

  /**
   * Uses equals, so position is found by unique id in the collection's iteration order. Returns -1
   * when absent.
   */
  public int getArrayIndex(Collection<PxPort> pxPorts)
  {
    List<PxPort> pxPortList = new ArrayList<PxPort>(pxPorts);

    for(int i=0; i < pxPortList.size(); i++)
    {
      if(this.equals(pxPortList.get(i))) return i;
    }
    return -1;
  }

  public Object getConfiguration()
  {
    return null;
  }

  public PxPort getSubPort(Object config)
  {
    return null;
  }

  public Collection<PxPort> getSubPorts()
  {
    return null;
  }

  public PxComponent getComponent()
  {
    return owner;
  }

  public PxComponent getParentInstance()
  {
    return null;
  }

  public PxDesign getDesign()
  {
    return null;
  }

  public void dump(PrintStream p, int offset)
  {
  }

  /**
   * Accepts any PxPortII and compares unique ids. hashCode uses the port id that the unique id is
   * computed from.
   */
  public boolean equals(Object o)
  {
    if(this == o) return true;
    if(!(o instanceof PxPortII)) return false;

    PxPortII other = (PxPortII)o;
    return getUniqueId().equals(other.getUniqueId());
  }

  public int hashCode()
  {
    return getPortId().hashCode();
  }

  public PxPortXml getStaticData()
  {
    return staticData;
  }

  public String toString()
  {
    return getSignalName();
  }

  /**
   * Filled once by the static block. Seven slots are read by methodology checks, byte formatting
   * and assertion text.
   */
  private static final String [] lookupStrings;

  /**
   * Each block is a run of chunks. The first length is preset, and each later length is the char
   * right after the previous chunk. Pre-incrementing pos skips that length char, and every chunk
   * is decoded with its block's key. More than seven chunks in total would overflow the array.
   */
  static
  {
    // Two encoded blocks of length-prefixed chunks, each decoded with its own key
    String[] decoded = new String[7];
    int count = 0;
    String block = "";
    int blockLength = block.length();
    int chunkLength = 6;
    int pos = -1;
    int key = 83;
    boolean lastBlock = false;

    while(true)
    {
      pos++;
      decoded[count++] = decode(key, toChars(block.substring(pos, pos + chunkLength)));
      if((pos += chunkLength) < blockLength)
      {
        chunkLength = block.charAt(pos);
        continue;
      }
      if(lastBlock) break;

      block = "";
      blockLength = block.length();
      chunkLength = 3;
      pos = -1;
      key = 30;
      lastBlock = true;
    }

    lookupStrings = decoded;
  }

  /**
   * A one-char chunk has its low bit flipped before decoding.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length < 2)
    {
      chars[0] ^= 1;
    }
    return chars;
  }

  /**
   * Each char is XORed with the key combined with one of seven masks, chosen by position modulo 7.
   * For key 83 at position 8, the mask is 57 and the char is XORed with 83^57 = 106. Interning
   * lets equal results share one instance.
   */
  private static String decode(int key, char[] chars)
  {
    for(int i = 0; i < chars.length; i++)
    {
      int mask;
      switch(i % 7)
      {
        case 0:
          mask = 7;
          break;
        case 1:
          mask = 57;
          break;
        case 2:
          mask = 122;
          break;
        case 3:
          mask = 15;
          break;
        case 4:
          mask = 126;
          break;
        case 5:
          mask = 56;
          break;
        default:
          mask = 1;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
