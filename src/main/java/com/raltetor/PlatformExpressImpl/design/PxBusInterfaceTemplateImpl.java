package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.design.PxAbstractBusInterface;
import com.raltetor.PlatformExpress.design.PxAbstractor;
import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxBusInterfaceTemplate;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxChannelAddressSpace;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxSignalMap;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.design.PxDesignConfiguration;
import com.raltetor.PlatformExpressImpl.script.ScriptRecorder;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PxBusInterfaceTemplateImpl extends PxBusInterfaceImpl
  implements PxBusInterfaceTemplate
{
  private ArrayList<PxBusInterface> derivedInterfaces;
  private int maxCapacity;
  private static final String[] STRINGS;
  
  // Decodes the class's string table when the class is loaded.
  static
  {
    String[] decoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '.';
    int pos = -1;
    int key = 72;
    boolean lastPart = false;
    while (true) {
      pos++;
      decoded[count++] = decrypt(key, toChars(packed.substring(pos, pos + partLength)));
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) break;
      lastPart = true;
      packed = "";
      packedLength = "".length();
      partLength = '.';
      pos = -1;
      key = 18;
    }
    STRINGS = decoded;
  }
  
  PxBusInterfaceTemplateImpl(PxElement paramPxElement, PxComponent paramPxComponent, PxBusInterfaceXml paramPxBusInterfaceXml)
    throws PxDesignException
  {
    super(paramPxElement, paramPxComponent, paramPxBusInterfaceXml);
    this.derivedInterfaces = new ArrayList();
    this.maxCapacity = 0;
    String str = PxChannelImpl.getExtensionElement(paramPxElement).getAttribute(STRINGS[6]);
    if (StringUtility.isValidString(str)) this.maxCapacity = Integer.parseInt(str);
  }
  
  @Override
  public int getCapacity()
  {
    PxChannel localPxChannel = getConnectingChannel();
    Assert.pxAssert(localPxChannel, STRINGS[16] + this);
    int j = 0;
    if ((localPxChannel instanceof PxChannel2)) {
      int k = getRole();
      if (k == 0) j = ((PxChannel2)localPxChannel).getMasterCapacity();
      if (k == 1) { j = ((PxChannel2)localPxChannel).getSlaveCapacity();
      }
    }
    if (this.maxCapacity == 0) return j;
    if (j == 0) return this.maxCapacity;
    return Math.min(this.maxCapacity, j);
  }
  
  @Override
  public PxBusInterface[] getDerivedInterfaces()
  {
    ArrayList localArrayList = new ArrayList();
    for (PxBusInterface localPxBusInterface : this.derivedInterfaces)
      if (localPxBusInterface != null) { localArrayList.add(localPxBusInterface);
      }
    return (PxBusInterface[])localArrayList.toArray(new PxBusInterface[localArrayList.size()]);
  }
  
  @Override
  public int getRemainingCapacity()
  {
    if (getCapacity() == 0) return -1;
    PxBusInterfaceTemplate localPxBusInterfaceTemplate = (PxBusInterfaceTemplate)getInnermostInterface();
    return getCapacity() - localPxBusInterfaceTemplate.getDerivedInterfaces().length;
  }
  
  @Override
  public PxBusInterface addMirror(PxBusInterface paramPxBusInterface, int paramInt)
    throws PxDesignException
  {
    ScriptRecorder.record(new String[] { STRINGS[9], ScriptRecorder.quote(getOwner().getDisplayName()), ScriptRecorder.quote(getName()), Integer.toString(paramInt), paramPxBusInterface == null ? null : ScriptRecorder.quote(paramPxBusInterface.getOwner().getDisplayName()), paramPxBusInterface == null ? null : ScriptRecorder.quote(paramPxBusInterface.getName()) });
    
    int i = this.derivedInterfaces.size();
    while (i <= paramInt)
    {
      this.derivedInterfaces.add(null);
      i++;
    }
    if (this.derivedInterfaces.get(paramInt) != null) throw PxDesignException.newException(this + STRINGS[4] + paramInt);
    BusInterfaceDerivation localBusInterfaceDerivation = new BusInterfaceDerivation(paramPxBusInterface, this, paramInt);
    this.derivedInterfaces.set(paramInt, localBusInterfaceDerivation);
    
    ((PxChannel2)getConnectingChannel()).addBusInterface(localBusInterfaceDerivation);
    
    return localBusInterfaceDerivation;
  }
  
  @Override
  public PxBusInterface addMirror(PxBusInterface paramPxBusInterface)
    throws PxDesignException
  {
    int i = this.derivedInterfaces.size();
    for (int j = 0; j < i; j++)
    {
      PxBusInterface localPxBusInterface = this.derivedInterfaces.get(j);
      if (localPxBusInterface == null) {
        return addMirror(paramPxBusInterface, j);
      }
    }
    
    return addMirror(paramPxBusInterface, i);
  }
  
  @Override
  public boolean removeDerivedMirror(PxBusInterface paramPxBusInterface)
    throws PxDesignException
  {
    if (detachDerivation(paramPxBusInterface)) {
      return false;
    }
    
    ((PxChannel2)getConnectingChannel()).removeBusInterface(paramPxBusInterface);
    
    try
    {
      XmlEditElementNS localXmlEditElementNS1 = getOwnerDesign().editStructure(getOwner(), STRINGS[8], STRINGS[0], STRINGS[10], true);
      XmlEditElementNS localXmlEditElementNS2 = null;
      for (XmlEditElementNS localXmlEditElementNS3 : localXmlEditElementNS1.getChildEditElements(STRINGS[5], STRINGS[15])) {
        if (paramPxBusInterface.getInstanceName().equals(localXmlEditElementNS3.getAttribute(STRINGS[14], STRINGS[15])))
        {
          localXmlEditElementNS2 = localXmlEditElementNS3;
          break;
        }
      }
      if (localXmlEditElementNS2 != null)
        localXmlEditElementNS1.removeChild(localXmlEditElementNS2);
    } catch (PxConfigurationException localPxConfigurationException) {
      PxLog.exception(null, localPxConfigurationException);
    }
    
    return true;
  }
  
  private boolean detachDerivation(PxBusInterface paramPxBusInterface)
    throws PxDesignException
  {
    int i = this.derivedInterfaces.indexOf(paramPxBusInterface);
    if (i == -1) { return true;
    }
    if (paramPxBusInterface.getConnectedBusInterface() != null) throw PxDesignException.newException(STRINGS[12] + paramPxBusInterface.getName() + STRINGS[1] + paramPxBusInterface.getConnectedBusInterface().getName());
    
    this.derivedInterfaces.set(i, null);
    if (getInnerInterface() == null) return false;
    if (paramPxBusInterface.getInnerInterface() == null) return false;
    
    ((PxBusInterfaceTemplateImpl)getInnerInterface()).detachDerivation(paramPxBusInterface.getInnerInterface());
    
    return false;
  }
  
  @Override
  public int getIndex(PxBusInterface paramPxBusInterface)
    throws PxDesignException
  {
    PxBusInterface[] arrayOfPxBusInterface = this.derivedInterfaces.toArray(new PxBusInterface[this.derivedInterfaces.size()]);
    
    for (int i = 0; i < arrayOfPxBusInterface.length; i++) {
      if (paramPxBusInterface == arrayOfPxBusInterface[i]) return i;
    }
    throw PxDesignException.newException(paramPxBusInterface + STRINGS[2] + this);
  }
  
  @Override
  public PxBusInterface getDerivedBusInterface(int paramInt)
  {
    PxBusInterface localPxBusInterface = null;
    if (this.derivedInterfaces.size() > paramInt) {
      localPxBusInterface = this.derivedInterfaces.get(paramInt);
    }
    return localPxBusInterface;
  }
  
  @Override
  public boolean isTemplate()
  {
    return true;
  }
  
  private static char[] toChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length < 2) {
      arrayOfChar[0] ^= 8;
    }
    return arrayOfChar;
  }
  
  private static String decrypt(int paramInt, char[] paramArrayOfChar)
  {
    for (int i = 0; i < paramArrayOfChar.length; i++) {
      int j;
      switch (i % 7) {
        case 0:
          j = 115;
          break;
        case 1:
          j = 26;
          break;
        case 2:
          j = 63;
          break;
        case 3:
          j = 14;
          break;
        case 4:
          j = 28;
          break;
        case 5:
          j = 106;
          break;
        default:
          j = 8;
          break;
      }
      paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ (paramInt ^ j));
    }
    return new String(paramArrayOfChar).intern();
  }
  
  public class BusInterfaceDerivation extends PxBusInterfaceImpl
  {
    private String templateId;
    private String ownerInstanceName;
    private PxDesignObjectIdentifier sourceIdentifier;
    private int index;
    private PxComponent parentComponent;
    private long range = 0L;
    private long[] remapAddresses = null;
    private String[] remapStateNames = new String[1];
    private static final String[] DERIVATION_STRINGS;
    
    // Decodes the class's string table when the class is loaded.
    static
    {
      String[] decoded = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0014';
      int pos = -1;
      int key = 21;
      boolean lastPart = false;
      while (true) {
        pos++;
        decoded[count++] = decode(key, toMaskedChars(packed.substring(pos, pos + partLength)));
        if ((pos += partLength) < packedLength) {
          partLength = packed.charAt(pos);
          continue;
        }
        if (lastPart) break;
        lastPart = true;
        packed = "";
        packedLength = "".length();
        partLength = '\u0002';
        pos = -1;
        key = 3;
      }
      DERIVATION_STRINGS = decoded;
    }
    
    BusInterfaceDerivation(PxBusInterface paramPxBusInterface, PxBusInterfaceTemplate paramPxBusInterfaceTemplate, int paramInt)
      throws PxDesignException
    {
      super(PxDataWrapperFactoryImpl.getElement(paramPxBusInterfaceTemplate), paramPxBusInterfaceTemplate.getOwner(), paramPxBusInterfaceTemplate.getStaticData());
      initialize(paramPxBusInterface, paramPxBusInterfaceTemplate, paramInt);
    }
    
    private void initialize(PxBusInterface paramPxBusInterface, PxBusInterfaceTemplate paramPxBusInterfaceTemplate, int paramInt)
    {
      this.templateId = paramPxBusInterfaceTemplate.getId();
      this.ownerInstanceName = paramPxBusInterfaceTemplate.getOwner().getInstanceName();
      this.sourceIdentifier = ((PxEditableDesignObject)paramPxBusInterface).getDesignIdentifier();
      this.parentComponent = getParentInstance();
      this.index = paramInt;
      super.setConnectingChannel(paramPxBusInterfaceTemplate.getConnectingChannel());
      
      XmlElementNS localXmlElementNS1 = getOwner().getPersistentData(DERIVATION_STRINGS[0], DERIVATION_STRINGS[9]);
      if (localXmlElementNS1 != null) {
        for (XmlElementNS localXmlElementNS3 : localXmlElementNS1.getChildElements(DERIVATION_STRINGS[3], DERIVATION_STRINGS[9])) {
          if (getInstanceName().equals(localXmlElementNS3.getAttribute(DERIVATION_STRINGS[8], DERIVATION_STRINGS[9])))
          {
            this.remapAddresses = new long[1];
            this.remapAddresses[0] = Long.parseLong(localXmlElementNS3.getAttribute(DERIVATION_STRINGS[3], DERIVATION_STRINGS[9]));
            this.range = Long.parseLong(localXmlElementNS3.getAttribute(DERIVATION_STRINGS[6], DERIVATION_STRINGS[9]));
          }
        }
      }
    }
    
    @Override
    public PxSignalMap[] getSignalMaps() {
      ArrayList localArrayList = new ArrayList();
      PxBusInterface localPxBusInterface = getSource();
      try {
        PxLogicalPort[] arrayOfPxLogicalPort = getTemplate().getAbstractionDefinition().getLogicalPorts();
        for (PxLogicalPort localPxLogicalPort : arrayOfPxLogicalPort) {
          String str1 = localPxLogicalPort.getName();
          Object localObject1 = localPxBusInterface.getMappedSignals(str1);
          Iterator localIterator = toPinReflections((Collection)localObject1).iterator();
          while (localIterator.hasNext()) {
            PxPort localPxPort = (PxPort)localIterator.next();
            PxSignalMapImpl localPxSignalMapImpl = new PxSignalMapImpl(localPxPort.getName(), str1, null, null, getOwner());
            localArrayList.add(localPxSignalMapImpl);
          }
        }
      } catch (PxDesignException localPxDesignException) {
        localPxDesignException.printStackTrace();
      }
      return (PxSignalMap[])localArrayList.toArray(new PxSignalMap[localArrayList.size()]);
    }
    
    @Override
    public Collection<PxPort> getConnectedPhysicalPorts() {
      return getMappedPhysicalPorts(null);
    }
    
    private Collection<PxPort> getMappedPhysicalPorts(String paramString) {
      List localList = new ArrayList();
      PxBusInterface localPxBusInterface = getSource();
      try {
        PxLogicalPort[] arrayOfPxLogicalPort = getTemplate().getAbstractionDefinition().getLogicalPorts();
        for (PxLogicalPort localPxLogicalPort : arrayOfPxLogicalPort) {
          String str = localPxLogicalPort.getName();
          if ((paramString == null) || (paramString.equals(str)))
            localList.addAll(localPxBusInterface.getMappedSignals(str));
        }
      } catch (PxDesignException localPxDesignException) {
        localPxDesignException.printStackTrace();
      }
      return toPinReflections(localList);
    }
    
    @Override
    public Collection<PxPort> getAbstracorAwareConnectedPorts()
    {
      List localList = getAbstractorConfigurations();
      if ((localList != null) && (!localList.isEmpty())) {
        for (PxAbstractBusInterface localPxAbstractBusInterface : ((PxAbstractor)localList.get(0)).getBusInterfaces()) {
          if (localPxAbstractBusInterface.getAbstractionId().equals(getAbstractionId())) {
            return toPinReflections(((PxAbstractorImpl.PxAbstractorBusInterfaceImpl)localPxAbstractBusInterface).getConnectedPhysicalPorts());
          }
        }
      }
      return getConnectedPhysicalPorts();
    }
    
    private List<PxAbstractor> getAbstractorConfigurations() {
      String str = getNearestDesign().getInterconnections().getInterconnectionName(this);
      List localList = null;
      PxDesignConfiguration localPxDesignConfiguration = getNearestDesign().getDesignConfig();
      if (localPxDesignConfiguration != null) {
        localList = localPxDesignConfiguration.getInterconnectionConfiguration(str);
      }
      return localList;
    }
    
    @Override
    public Collection<PxPort> getMappedSignals(String paramString) {
      List localList = getAbstractorConfigurations();
      if ((localList != null) && (!localList.isEmpty())) {
        for (PxAbstractBusInterface localPxAbstractBusInterface : ((PxAbstractor)localList.get(0)).getBusInterfaces()) {
          if (localPxAbstractBusInterface.getAbstractionId().equals(getAbstractionId())) {
            return toPinReflections(((PxAbstractorImpl.PxAbstractorBusInterfaceImpl)localPxAbstractBusInterface).getPortsForLogicalPort(paramString));
          }
        }
      }
      return getMappedPhysicalPorts(paramString);
    }
    
    private Collection<PxPort> toPinReflections(Collection<PxPort> paramCollection) {
      ArrayList localArrayList = new ArrayList(paramCollection.size());
      for (PxPort localPxPort : paramCollection) {
        localArrayList.add(new PinReflection(localPxPort, this, localPxPort.getStaticData(), getOwner().getDisplayName(), true));
      }
      return localArrayList;
    }
    
    @Override
    public PxBusInterfaceTemplate getTemplate() {
      return (PxBusInterfaceTemplate)this.parentComponent.getSubComponent(this.ownerInstanceName).getBusInterface(this.templateId);
    }
    
    @Override
    public boolean isTemplate()
    {
      return false;
    }
    
    @Override
    public String getName() {
      return super.getName() + "" + this.index;
    }
    
    public String getBaseName() {
      return super.getName();
    }
    
    public PxBusInterface getSource() {
      return (PxBusInterface)this.sourceIdentifier.getDesignObject((PxDesignImpl)this.parentComponent.getRootDesign());
    }
    
    @Override
    public void setBaseAddresses(long paramLong, long[] paramArrayOfLong, String[] paramArrayOfString)
    {
      this.range = paramLong;
      this.remapAddresses = paramArrayOfLong;
      this.remapStateNames = paramArrayOfString;
      try {
        XmlEditElementNS localXmlEditElementNS1 = getOwnerDesign().editStructure(getOwner(), DERIVATION_STRINGS[10], DERIVATION_STRINGS[2], DERIVATION_STRINGS[5], true);
        boolean bool = false;
        for (XmlEditElementNS localXmlEditElementNS2 : localXmlEditElementNS1.getChildEditElements(DERIVATION_STRINGS[12], DERIVATION_STRINGS[9])) {
          if (getInstanceName().equals(localXmlEditElementNS2.getAttribute(DERIVATION_STRINGS[1], DERIVATION_STRINGS[9]))) {
            bool = true;
            localXmlEditElementNS2.setAttribute(DERIVATION_STRINGS[3], DERIVATION_STRINGS[9], DERIVATION_STRINGS[11], Long.toString(paramArrayOfLong[0]));
            localXmlEditElementNS2.setAttribute(DERIVATION_STRINGS[7], DERIVATION_STRINGS[9], DERIVATION_STRINGS[11], Long.toString(paramLong));
            break;
          }
        }
        if (!bool) {
          XmlEditElementNS localXmlEditElementNS3 = localXmlEditElementNS1.addChild(DERIVATION_STRINGS[3], DERIVATION_STRINGS[9], DERIVATION_STRINGS[11]);
          localXmlEditElementNS3.setAttribute(DERIVATION_STRINGS[8], DERIVATION_STRINGS[9], DERIVATION_STRINGS[11], getInstanceName());
          localXmlEditElementNS3.setAttribute(DERIVATION_STRINGS[3], DERIVATION_STRINGS[9], DERIVATION_STRINGS[11], Long.toString(paramArrayOfLong[0]));
          localXmlEditElementNS3.setAttribute(DERIVATION_STRINGS[6], DERIVATION_STRINGS[9], DERIVATION_STRINGS[11], Long.toString(paramLong));
        }
      } catch (PxConfigurationException localPxConfigurationException) {
        PxLog.exception(null, localPxConfigurationException);
      }
    }
    
    @Override
    public long getRange() {
      PxBusInterfaceII localPxBusInterfaceII = (PxBusInterfaceII)getSource();
      localPxBusInterfaceII.toString();
      long l = localPxBusInterfaceII.getRange();
      if (l > 0L) { this.range = l;
      }
      if (this.range > 0L) { return this.range;
      }
      return 0L;
    }
    
    @Override
    public long[] getRemapAddresses()
    {
      if (this.remapAddresses == null) {
        this.remapAddresses = new long[] { findFreeAddress(getRange()) };
      }
      return this.remapAddresses;
    }
    
    @Override
    public String[] getRemapStates() {
      return this.remapStateNames;
    }
    
    @Override
    public int getIndex() {
      return this.index;
    }
    
    public void updateSourceId(PxBusInterface paramPxBusInterface) {
      this.sourceIdentifier = ((PxEditableDesignObject)paramPxBusInterface).getDesignIdentifier();
    }
    
    private long findFreeAddress(long paramLong)
    {
      PxChannelAddressSpace localPxChannelAddressSpace = getConnectingChannel().getAddressSpace();
      if (localPxChannelAddressSpace == null) return 0L;
      long l1 = localPxChannelAddressSpace.getRange();
      if (paramLong == 0L)
        paramLong = l1 / 32L;
      int i = 2;
      long l2 = l1 / i;
      while (l2 >= paramLong) {
        for (int j = 0; j < i; j++) {
          long l3 = j * l2;
          if (l3 >= l1)
          {
            System.out.println(DERIVATION_STRINGS[4]); }
          if (!overlapsAddressBlock(l3, paramLong)) return l3;
        }
        i *= 2;
        l2 = l1 / i;
      }
      
      return 0L;
    }
    
    private boolean overlapsAddressBlock(long paramLong1, long paramLong2)
    {
      PxAddressBlock[] arrayOfPxAddressBlock = getConnectingChannel().getAddressSpace().getAddressBlocks();
      for (PxAddressBlock localPxAddressBlock : arrayOfPxAddressBlock) {
        if (!getConnectedBusInterface().equals(localPxAddressBlock.getBusInterface())) {
          long l1 = localPxAddressBlock.getAddress();
          long l2 = localPxAddressBlock.getHeight();
          if ((paramLong1 + paramLong2 > l1) && (paramLong1 < l1 + l2)) return true;
        }
      }
      return false;
    }
    
    private static char[] toMaskedChars(String paramString)
    {
      char[] arrayOfChar = paramString.toCharArray();
      if (arrayOfChar.length < 2) {
        arrayOfChar[0] ^= 0x3c;
      }
      return arrayOfChar;
    }
    
    private static String decode(int paramInt, char[] paramArrayOfChar)
    {
      for (int i = 0; i < paramArrayOfChar.length; i++) {
        int j;
        switch (i % 7) {
          case 0:
            j = 125;
            break;
          case 1:
            j = 32;
            break;
          case 2:
            j = 98;
            break;
          case 3:
            j = 45;
            break;
          case 4:
            j = 67;
            break;
          case 5:
            j = 28;
            break;
          default:
            j = 60;
            break;
        }
        paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ (paramInt ^ j));
      }
      return new String(paramArrayOfChar).intern();
    }
  }
}
