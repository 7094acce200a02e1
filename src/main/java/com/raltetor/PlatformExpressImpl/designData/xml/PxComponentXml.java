package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.rtl.RTLPortXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.SpiritSchemaNames;
import com.raltetor.PlatformExpressImpl.designData.xml.tlm.TLMPortXml;
import com.raltetor.PlatformExpressImpl.xml.PxDataNodeImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.NodeTest;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.ElementNames;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;
import com.raltetor.px.xml.access.component.memmap.PxMemoryMapXml;
import com.raltetor.px.xml.access.component.model.PxModelXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxViewXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

public class PxComponentXml extends PxDesignObjectXml implements ElementNames {
  public static final String prefix;
  private static final String RESERVED_NAME;
  String namespacePrefix = null;
  private com.raltetor.px.xml.access.component.PxComponentXml component;
  private PxElement element;
  private String displayName;
  private String hwModelName = null;
  private String selectedVenvId = null;
  public static final String ENTITY_NAME_PARAM_NAME;
  private String instanceName;
  private VLNVT identifier;
  public static final String COMP_INSTANCE_ELEMENT_NAME;
  public static final String INSTANCE_NAME_ELEMENT_NAME;
  public static final String CURRENT_MODEL_REF;
  private Map componentInstanceMap;
  private PxAbstractorXml[] abstractors;

  private static final String[] STRINGS;

  // Decodes the encoded string table: two blocks of length-prefixed chunks.
  static {
    String[] texts = new String[81];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '\u0012';
    int offset = -1;
    while(true) {
      offset++;
      texts[count++] = decode(19, toChars(data.substring(offset, offset + chunkLength)));
      if((offset += chunkLength) >= length)
        break;
      chunkLength = data.charAt(offset);
    }
    data = "";
    length = data.length();
    chunkLength = '\u0006';
    offset = -1;
    while(true) {
      offset++;
      texts[count++] = decode(13, toChars(data.substring(offset, offset + chunkLength)));
      if((offset += chunkLength) >= length)
        break;
      chunkLength = data.charAt(offset);
    }
    STRINGS = texts;
    prefix = STRINGS[29];
    RESERVED_NAME = STRINGS[41];
    CURRENT_MODEL_REF = STRINGS[78];
    COMP_INSTANCE_ELEMENT_NAME = STRINGS[51];
    ENTITY_NAME_PARAM_NAME = STRINGS[17];
    INSTANCE_NAME_ELEMENT_NAME = STRINGS[61];
  }

  public PxComponentXml(PxElement element, com.raltetor.px.xml.access.component.PxComponentXml componentXml) {
    this.component = componentXml;
    this.element = element;
    this.namespacePrefix = PxSpiritUtils.getRecognizedPrefix(this.element);
    initComponentInstances();
  }

  private PxAbstractPortXml signalList[] = null;

  public void initialize() {
    modCount++;
    ((ComponentDocument) this.getDocument()).setPermanentXPath();
    XMLDocument.addEventListener(this.getDocument().getDoc().getDocumentElement(), STRINGS[15],
      new EventListener() {

        @Override
        public void handleEvent(Event event) {
          modCount++;
        }
      }, false);
    refreshIdentifier();
    initComponentInstances();
  }

  private void initComponentInstances() {
    componentInstanceMap = new HashMap();
    PxElement[] componentInstances = getComponentInstancesList(getElement());
    for (PxElement componentEle : componentInstances) {
      String instanceName = componentEle.getChildValue(this.namespacePrefix + INSTANCE_NAME_ELEMENT_NAME);
      componentInstanceMap.put(instanceName, componentEle);
    }
  }

  public String getName() {
    return component.getIdentifier().getName();
  }

  public PxAbstractPortXml[] getSignalList() {
    if(signalList == null) {
      signalList = new PxAbstractPortXml[0];
      PxModelXml model = component.getModel();
      if(model != null) {
        PxPortXml[] ports = model.getPorts();
        signalList = new PxAbstractPortXml[ports.length];
        for(int i = 0; i < ports.length; i++) {
          PxPortXml portXml = ports[i];
          if(portXml.getStyle().equals(PxPortXml.PortStyle.transactional))
            signalList[i] = new TLMPortXml(portXml);
          else
            signalList[i] = new RTLPortXml(portXml);
        }
      }
    }
    
    return signalList;
  }
  public PxAbstractPortXml getPort(String name){
    PxAbstractPortXml[] ports = getSignalList();
    for (PxAbstractPortXml p : ports){
      if(p.getName().equals(name)){
        return p;
      }
    }
    return null;
  }
  public PxMemoryMapXml getMemMapXml(String memmapName) {
    PxMemoryMapXml[] memMaps = component.getMemoryMaps();
    for(PxMemoryMapXml memmap : memMaps)
      if(memmap.getName().equals(memmapName))
        return memmap;
    return null;
  }

  /**
   * @return the children matching the last of the given element names, found by
   *         following the preceding names one child level at a time.
   */
  public static PxElement[] getChildElements(PxElement element, String[] eleNames) {
    PxElement tempEle = element;
    for(int i = 0; tempEle != null && i < eleNames.length; i++) {
      if(i == eleNames.length - 1) {
        return tempEle.getChildElements(eleNames[i]);
      }
      tempEle = tempEle.getChildElement(eleNames[i]);
    }
    return new PxElement[0];
  }

  public List<PxVerificationEnvironmentXml> getVerificationEnv() {
    List<PxVerificationEnvironmentXml> verificationEnvs = new ArrayList<PxVerificationEnvironmentXml>();
    PxModelXml model = component.getModel();

    if(model != null) {
      PxViewXml[] views = model.getViews();
      if(views.length == 0) {
        PxLog.warn(this, STRINGS[2] + getIdentifier());
      }
      for(PxViewXml pxViewXML : views) {
        PxVerificationEnvironmentXml VenvXml = new PxVerificationEnvironmentXml(pxViewXML,model);
      	verificationEnvs.add(VenvXml);
      }
    } else {
      PxLog.warn(this, STRINGS[1]
        + getIdentifier());
    }

    return verificationEnvs;

  }

  public void setCurrentVenv(String venvId) {
    PxElement currentVenvElement = getCurrentVenvElement();
    if(currentVenvElement == null) {
      PxLog
      .debug(this, STRINGS[50]);
      PxElement persistentData = getPersistentInstanceData();
      if(persistentData == null) {
        PxLog.error(this,
          STRINGS[49]
          + getDisplayName());
        PxLog
        .error(
          this,
          STRINGS[21]);
        return;
      }
      currentVenvElement = persistentData.addChild(STRINGS[38]);
    }
    currentVenvElement.setValue(venvId);

    selectedVenvId = venvId == null ? "" : venvId;
  }

  public void addSubComponent(String instanceName, String entityName,
    String parentInstanceName, String parentEntityName,
    VLNVT identifierFromEntityName) {
    PxElement existingComponentInstance = getComponentInstanceElement(instanceName);
    Assert.pxAssert(existingComponentInstance == null,
      STRINGS[24]
      + entityName + STRINGS[31] + getDisplayName()
      + STRINGS[39]);

    PxElement componentInstances = getOrAddComponentInstancesElement();
    PxElement childElement;

    if(parentInstanceName != null) {
      PxElement parentElement = getComponentInstanceElement(parentInstanceName);
      Assert.pxAssert(parentElement, STRINGS[22]
          + parentEntityName + STRINGS[20] + getDisplayName()
          + STRINGS[56]);
      PxLog.log(this, STRINGS[67] + entityName
        + STRINGS[36] + getDisplayName()
        + STRINGS[0] + parentEntityName, 3);
      childElement = componentInstances
        .insertChild(namespacePrefix + STRINGS[43],
          parentElement);
    } else {
      PxLog.log(this, STRINGS[6] + entityName
        + STRINGS[35] + getDisplayName(),
        3);
      childElement = componentInstances
        .addChild(namespacePrefix + COMP_INSTANCE_ELEMENT_NAME);
    }
    componentInstanceMap.put(instanceName, childElement);
    PxElement instanceNameEle = childElement.addChild(namespacePrefix
      + INSTANCE_NAME_ELEMENT_NAME);
    if(!isSpirit()) {
      instanceNameEle.setAttribute(namespacePrefix + STRINGS[25], entityName);
    }
    instanceNameEle.setValue(instanceName);
    PxElement compRef = childElement.addChild(namespacePrefix + STRINGS[14]);
    compRef.setAttribute(namespacePrefix + STRINGS[71], identifierFromEntityName
      .getName());
    String version;
    if((version = identifierFromEntityName.getVersion()) == null)
      version = STRINGS[18];
    compRef.setAttribute(namespacePrefix + STRINGS[45], version);
    compRef.setAttribute(namespacePrefix + STRINGS[79], identifierFromEntityName
      .getVendor());
    compRef.setAttribute(namespacePrefix + STRINGS[28], identifierFromEntityName
      .getLibrary());
    if(!isSpirit()) {
      compRef.setAttribute(namespacePrefix + STRINGS[74], identifierFromEntityName
        .getType());
    }

  }

  public PxElement getComponentInstanceElement(String instanceName) {
    return (PxElement) componentInstanceMap.get(instanceName);
  }

  private PxElement getOrAddComponentInstancesElement() {
    String tagName = namespacePrefix + STRINGS[40];
    PxElement componentInstance = getElement().getChildElement(tagName);
    if(componentInstance == null) {
      componentInstance = (((PxElementImpl) getElement())
        .addChild(tagName, getElementOrder()));
    }
    return componentInstance;
  }
  String[] getElementOrder() {
    return isSpirit() ? SpiritSchemaNames.SPIRIT_COMPONENT_ELEMENT_ORDER
      : COMPONENT_ELEMENT_ORDER;
  }

  public PxElement getBusInstanceEle(String instanceName) {
    PxElement busInstanceElements[] = getChildElements(getElement(),
      new String[]{namespacePrefix + STRINGS[46], namespacePrefix + STRINGS[72]});
    for(PxElement element : busInstanceElements) {
      if(instanceName.equals(element.getChildValue(namespacePrefix + INSTANCE_NAME_ELEMENT_NAME)))
        return element;
    }
    return null;

  }

  public XMLDocument getDocument() {
    return ((PxElementImpl) element).getDoc();
  }

  protected String getDisplayName() {
    return displayName;
  }

  public PxElement getComponentInstanceElement(String instanceNameToFind,
    String entityNameToFind) {
    PxElement nameEntity = getComponentInstanceElement(instanceNameToFind);
    if(nameEntity == null)
      nameEntity = getComponentInstanceElement(entityNameToFind);
    return nameEntity;
  }

  private PxElement getCurrentVenvElement() {
    PxElement persistentData = getPersistentInstanceData();
    if(persistentData == null)
      return null;
    return persistentData.getChildElement(STRINGS[13]);
  }

  public PxElement getPersistentInstanceData() {
    if(STRINGS[76].equals(namespacePrefix))
      return this.element.getChildElement(STRINGS[66]);
    PxElement container = this.element.getChildElement(STRINGS[59]);
    return container == null ? null : container.getChildElement(STRINGS[64]);
  }

  public String getCurrentSelectedVenvId() {
    if(selectedVenvId == null) {
      PxElement currentVenv = getCurrentVenvElement();
      if((currentVenv == null)
        || (!StringUtility.isValidNonWhiteString(currentVenv.getValue()))) {
        selectedVenvId = "";
      } else {
        PxLog.log(this, STRINGS[54] + currentVenv.getValue(), 3);
        selectedVenvId = currentVenv.getValue().trim();
      }
    }
    return StringUtility.isValidNonWhiteString(selectedVenvId) ? selectedVenvId
      : null;
  }

  public String getHwModelName() {
    if(!StringUtility.isValidNonWhiteString(hwModelName)) {
      if(!isSpirit())
        hwModelName = ((PxElementImpl) element).getDoc().getXPathResult(
          STRINGS[33]);
    }
    return hwModelName;
  }

  public PxElement[] getHwParameters() {
    if(PxSpiritUtils.isSpirit(element)) {
      return element.getElements(STRINGS[8]);
    }
    return element.getElements(STRINGS[62]);
  }

  public String[] getAddressSpaceNames() {
    PxElement[] addressSpaceNames = getAddressSpaceElements();
    String[] arrangedNames = null;
    if((addressSpaceNames != null) && (addressSpaceNames.length > 0)) {
      arrangedNames = new String[addressSpaceNames.length];
      for(int i = 0; i < addressSpaceNames.length; i++) {
        arrangedNames[i] = addressSpaceNames[i].getValue();
      }
    }
    return arrangedNames;
  }
  private PxElement[] getAddressSpaceElements() {
    PxElement addrsSpacesTags = getElement().getChildElement(namespacePrefix + STRINGS[4]);
    PxElement addressSpaces[] = new PxElement[0];
    if(addrsSpacesTags != null) {
      String tagName = namespacePrefix + STRINGS[71];
      addressSpaces = addrsSpacesTags.getChildElements(namespacePrefix
        + STRINGS[11]);
      PxElement names[] = new PxElement[addressSpaces.length];
      for(int i = 0; i < names.length; i++) {
        names[i] = addressSpaces[i].getChildElement(tagName);
      }
      addressSpaces = names;
    }
    return addressSpaces;
  }

  public PxElement getElement() {
    return element;
  }

  public void setDispalyName(String displayName) {
    this.displayName = displayName;
  }

  public boolean isXmlChanged() {
    return ((PxElementImpl) element).getDoc().isChanged();
  }

  public void clearXmlFlags() {
    ((PxElementImpl) element).getDoc().clearChanged();
  }

  public PxElement[] getModifiedConfigurableElements() {
    return getModifiedConfigurableElements(element);
  }

  public static PxElement[] getModifiedConfigurableElements(PxElement ele) {
    final PxElement rootEle = ele;
    Element[] gEles = XMLDocument.filterDescendents(
      (Element) ele.getDataNode(), new NodeTest() {
        private static final String[] FILTER_STRINGS;

        // Decodes the filter's encoded string table: two blocks of length-prefixed chunks.
        static {
          String[] texts = new String[7];
          int count = 0;
          String data = "";
          int length = data.length();
          char chunkLength = '\u0011';
          int offset = -1;
          while(true) {
            offset++;
            texts[count++] = decode(97, toChars(data.substring(offset, offset + chunkLength)));
            if((offset += chunkLength) >= length)
              break;
            chunkLength = data.charAt(offset);
          }
          data = "";
          length = data.length();
          chunkLength = '\f';
          offset = -1;
          while(true) {
            offset++;
            texts[count++] = decode(66, toChars(data.substring(offset, offset + chunkLength)));
            if((offset += chunkLength) >= length)
              break;
            chunkLength = data.charAt(offset);
          }
          FILTER_STRINGS = texts;
        }

        @Override
        public boolean filter(Element node) {
          String templateIdRef = ComponentDocument.getId(node);
          if(StringUtility.isValidNonWhiteString(templateIdRef)) {
            Element element = ((PxElementImpl) rootEle).getDoc()
              .getElementByID(templateIdRef);
            if((element == null)
              && (StringUtility.isValidNonWhiteString(templateIdRef))) {
              String exp = FILTER_STRINGS[5]
              + templateIdRef + FILTER_STRINGS[0] + templateIdRef + FILTER_STRINGS[1];
              element = (Element) rootEle.getElement(exp).getDataNode();
            }

            if((FILTER_STRINGS[3].equals(XMLUtil
              .getRecognizedNSAttrValue(node, FILTER_STRINGS[6])))
              && (FILTER_STRINGS[4]
                .equals(node.getAttributeNS(null, FILTER_STRINGS[2])))
                && (node == element)
                )
              return true;
            return false;
          }
          return false;
        }

        private static char[] toChars(String s) {
          char[] chars = s.toCharArray();
          if(chars.length < 2) {
            chars[0] ^= 0x31;
          }
          return chars;
        }

        // XORs each char with the key and a position-dependent mask.
        private static String decode(int key, char[] chars) {
          for(int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 7) {
              case 0:
                mask = 55;
                break;
              case 1:
                mask = 56;
                break;
              case 2:
                mask = 50;
                break;
              case 3:
                mask = 67;
                break;
              case 4:
                mask = 115;
                break;
              case 5:
                mask = 125;
                break;
              default:
                mask = 49;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
          }
          return new String(chars).intern();
        }

      });
    PxElement[] eles = new PxElement[gEles.length];
    for(int i = 0; i < eles.length; i++) {
      eles[i] = PxDataWrapperFactoryImpl.getElement(gEles[i]);
    }
    return eles;
  }

  public static void addConfiguredChildElements(PxElement configElement,
    Element tmplConfigEle, ComponentDocument doc) {

    Element parentEle = (Element) configElement.getDataNode();
    Element[] gEles = XMLDocument.getChildElements(tmplConfigEle, STRINGS[69]);
    for(Element gChild : gEles) {
      String name = gChild.getAttributeNS(STRINGS[75], STRINGS[71]);
      String nsUri = gChild.getAttributeNS(STRINGS[23],
        STRINGS[37]);
      String value = XMLDocument.getValue(gChild);
      if("".equals(nsUri)) {
        nsUri = null;
      }
      parentEle.setAttributeNS(nsUri, name, value);
    }
    Element[] gChildEles = XMLDocument.getChildElements(tmplConfigEle,
      STRINGS[57]);
    for(Element gEle : gChildEles) {
      PxElement child = configElement.addChild(gEle.getAttributeNS(
        STRINGS[23], STRINGS[71]));
      child.setValue(XMLDocument.getValue(gEle));
      addConfiguredChildElements(child, gEle, doc);
    }
  }

  private PxElement getInstanceElementByName(String instanceNameToFind) {
    return getElement()
      .getElement(
        namespacePrefix
        + STRINGS[32]
        + '/'
        + namespacePrefix
        + COMP_INSTANCE_ELEMENT_NAME
        + '['
        + namespacePrefix
        + INSTANCE_NAME_ELEMENT_NAME
        + STRINGS[42] + instanceNameToFind + STRINGS[63]);
  }

  public void changeChildInstanceName(String instanceNameToFind,
    String newInstanceName) {
    PxElement instanceElement = getInstanceElementByName(instanceNameToFind);
    if(instanceElement == null) {
      instanceElement = getComponentInstanceElement(instanceNameToFind);
    }
    PxElement nameElement = instanceElement != null ? instanceElement
      .getChildElement(namespacePrefix + INSTANCE_NAME_ELEMENT_NAME) : null;
    Assert.pxAssert(nameElement, STRINGS[44]
      + instanceNameToFind);
    if(!nameElement.isModifiable()) {
      XMLUtil.unprotect(nameElement);
      ((PxElementImpl) nameElement).getInitializer().setAttribute(STRINGS[26],
        newInstanceName);
      XMLUtil.reprotect(nameElement);
    } else
      ((PxElementImpl) nameElement).getInitializer().setAttribute(
        STRINGS[3], newInstanceName);
  }

  public void changeChildInstanceId(String instanceNameToFind,
    String newInstanceId) {
    PxElement childEle = getComponentInstanceElement(instanceNameToFind);
    Assert.pxAssert(childEle,
      STRINGS[58] + instanceNameToFind);

    PxElement instanceNameEle = childEle.getChildElement(namespacePrefix
      + STRINGS[52]);
    if(!childEle.isModifiable()) {
      XMLUtil.unprotect(instanceNameEle);
      ((PxElementImpl) instanceNameEle).getInitializer().setValue(newInstanceId);
      XMLUtil.reprotect(instanceNameEle);
    } else
      ((PxElementImpl) instanceNameEle).getInitializer().setValue(newInstanceId);
    Object old = componentInstanceMap.remove(instanceNameToFind);
    componentInstanceMap.put(newInstanceId, old);

  }

  public PxProperty getProperties() {
    return new PxProperty((Element) this.element.getDataNode());
  }

  @Override
  protected PxDataNode createPersistentData() {
    PxElement child = isSpirit() ? getElement().getChildElement(STRINGS[77]) : getElement();
    child = child.getChildElement(STRINGS[64]);
    return new PxDataNodeImpl(child);
  }

  public PxElement[] getChannelsElements() {
    return getChannelElements(this.getElement());
  }

  public static PxElement[] getChannelElements(PxElement element) {
    String prefix = PxSpiritUtils.getRecognizedPrefix(element);
    PxElement channelInstances = PxSpiritUtils.isSpirit(element) ? element
      .getChildElement(STRINGS[30])
      : element.getChildElement(STRINGS[16]);
    if(channelInstances != null) {
      return channelInstances.getElements(prefix + STRINGS[68]);
    }
    return new PxElement[0];
  }

  public PxElement getBusInstancesElement() {
    PxElement busInstances = this.getElement().getChildElement(
      STRINGS[47]);
    if(busInstances == null) {
      if(this.getElement().isModifiable()) {
        busInstances = ((PxElementImpl) this.getElement()).addChild(STRINGS[55], getElementOrder());
      } else {
        XMLUtil.unprotect(this.getElement());
        busInstances = ((PxElementImpl) this.getElement()).addChild(STRINGS[55], getElementOrder());
        XMLUtil.reprotect(this.getElement());
      }
    }
    return busInstances;
  }
  private void refreshIdentifier() {
    identifier = component.getIdentifier();
  }
  public VLNVT getIdentifier() {
    if(identifier == null) {
      refreshIdentifier();
    }
    return identifier;
  }
  protected void clearIdentifier(){
    identifier = null;
  }

  private long modCount;

  public long getModCount() {
    return modCount;
  }

  public Map<String, String> loadIdMap() {
    Map<String, String> map = new LinkedHashMap<String, String>();
    PxElement element = PxDataWrapperFactoryImpl.getElement(getPersistentData());
    PxElement[] templates = element.getChildElements(STRINGS[27]);
    for(PxElement template : templates) {
      PxElement[] idMaps = template.getChildElements(STRINGS[48]);
      for(PxElement idMap : idMaps) {
        String sourceId = idMap.getAttribute(STRINGS[34]);
        map.put(sourceId, idMap.getValue());
      }
    }
    return map;
  }

  public static boolean isPlatformCore(PxElement element) {
    String prefix = PxSpiritUtils.getRecognizedPrefix(element);
    boolean nameMatches = element.getName().equals(STRINGS[65]);
    boolean hasPrefixedChild = element.getChildElement(prefix
      + STRINGS[60]) != null;

    PxElement vendorExEle = element.getChildElement(STRINGS[10]);

    boolean hasVendorChild = vendorExEle != null ? (vendorExEle.getChildElement(STRINGS[80]) != null)
      : false;
    if(!nameMatches && !hasPrefixedChild && !hasVendorChild) {
      return false;
    }
    return true;
  }

  public PxDataNode getPersistentDesignData() {
    return getPersistentData();
  }

  public static String generateInstanceNameFromXMLData(PxDataNode compData) {
    PxElement e = PxDataWrapperFactoryImpl.getElement(compData);
    String prefix = PxSpiritUtils.getRecognizedPrefix(e);
    PxElement nameElement = e.getChildElement(prefix
      + INSTANCE_NAME_ELEMENT_NAME);
    if(nameElement == null)
      nameElement = e
      .getChildElement(prefix + STRINGS[73]);
    return nameElement.getValue();

  }

  private Map<String, com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml> busInterfaceXmlMap;

  public com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml[] getBusInterfaceXmls() {
    if(busInterfaceXmlMap == null) {
      busInterfaceXmlMap = new LinkedHashMap<String, com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml>();
      if(component == null)
        return new com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml[0];
      for(com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml businterface : component.getBusInterfaces()) {
        busInterfaceXmlMap.put(businterface.getName(), businterface);
      }
    }
    return busInterfaceXmlMap.values().toArray(
      new com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml[busInterfaceXmlMap.values().size()]);

  }

  public com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml getBusInterfaceXml(String busName) {
    if(busInterfaceXmlMap == null)
      getBusInterfaceXmls();
    return busInterfaceXmlMap.get(busName);

  }

  public boolean isSpirit() {
    if(PxSpiritUtils.isSpirit(this.getElement()))
      return true;
    return false;
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length < 2) {
      chars[0] ^= 0x7e;
    }
    return chars;
  }

  // XORs each char with the key and a position-dependent mask.
  private static String decode(int key, char[] chars) {
    for(int index = 0; index < chars.length; index++) {
      int mask;
      switch(index % 7) {
        case 0:
          mask = 63;
          break;
        case 1:
          mask = 126;
          break;
        case 2:
          mask = 15;
          break;
        case 3:
          mask = 30;
          break;
        case 4:
          mask = 83;
          break;
        case 5:
          mask = 55;
          break;
        default:
          mask = 126;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  public static final class AbstractorReference {
    private final String name;
    private static final String[] STRINGS;

    // Decodes the encoded string table of length-prefixed chunks.
    static {
      String[] texts = new String[2];
      int count = 0;
      String data = "";
      int length = data.length();
      char chunkLength = '\u000f';
      int offset = -1;
      while(true) {
        offset++;
        texts[count++] = decode(117, toChars(data.substring(offset, offset + chunkLength)));
        if((offset += chunkLength) >= length)
          break;
        chunkLength = data.charAt(offset);
      }
      STRINGS = texts;
    }

    public AbstractorReference(String name, String[] busInterfaces) {
      super();
      this.name = name;
      this.busInterfaces = busInterfaces;
    }
    private final String busInterfaces[];

    public String getName() {
      return this.name;
    }

    public String[] getBusInterfaces() {
      return this.busInterfaces;
    }

    public AbstractorReference(PxElement abstrEle) {
      String prefix = PxSpiritUtils.getRecognizedPrefix(abstrEle);
      this.name = abstrEle.getChildValue(prefix + STRINGS[1]);
      PxElement busInstances[] = abstrEle.getChildElements(prefix
        + STRINGS[0]);
      busInterfaces = new String[busInstances.length];
      for(int i = 0; i < this.busInterfaces.length; i++) {
        busInterfaces[i] = busInstances[i].getValue();
      }
    }

    private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length < 2) {
        chars[0] ^= 0x51;
      }
      return chars;
    }

    // XORs each char with the key and a position-dependent mask.
    private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; index++) {
        int mask;
        switch(index % 7) {
          case 0:
            mask = 95;
            break;
          case 1:
            mask = 16;
            break;
          case 2:
            mask = 12;
            break;
          case 3:
            mask = 46;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 81;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
  }
  public static final class ChannelReference {
    private final String name;
    private final String busInterfaces[];
    private static final String[] STRINGS;

    // Decodes the encoded string table of length-prefixed chunks.
    static {
      String[] texts = new String[2];
      int count = 0;
      String data = "";
      int length = data.length();
      char chunkLength = '\u000f';
      int offset = -1;
      while(true) {
        offset++;
        texts[count++] = decode(94, toChars(data.substring(offset, offset + chunkLength)));
        if((offset += chunkLength) >= length)
          break;
        chunkLength = data.charAt(offset);
      }
      STRINGS = texts;
    }

    public String getName() {
      return this.name;
    }

    public String[] getBusInterfaces() {
      return this.busInterfaces;
    }
    public ChannelReference(String name, String[] busInterfaces) {
      super();
      this.name = name;
      this.busInterfaces = busInterfaces;
    }
    public ChannelReference(PxElement abstrEle) {
      String prefix = PxSpiritUtils.getRecognizedPrefix(abstrEle);
      this.name = abstrEle.getChildValue(prefix + STRINGS[1]);
      PxElement busInstances[] = abstrEle.getChildElements(prefix
        + STRINGS[0]);
      busInterfaces = new String[busInstances.length];
      for(int i = 0; i < this.busInterfaces.length; i++) {
        busInterfaces[i] = busInstances[i].getValue();
      }
    }

    private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length < 2) {
        chars[0] ^= 0x42;
      }
      return chars;
    }

    // XORs each char with the key and a position-dependent mask.
    private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; index++) {
        int mask;
        switch(index % 7) {
          case 0:
            mask = 109;
            break;
          case 1:
            mask = 44;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 102;
            break;
          case 4:
            mask = 92;
            break;
          case 5:
            mask = 28;
            break;
          default:
            mask = 66;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
  }
  public void setInstanceName(String instanceName) {
    this.instanceName = instanceName;
  }

  public static VLNVT getInstanceIdentifier(PxElement moduleElement) {
    String prefix = PxSpiritUtils.getRecognizedPrefix(moduleElement);
    Element ele = (Element) moduleElement.getChildElement(prefix + STRINGS[70]).getDataNode();
    return VLNVTFactoryImpl.getVLNVTIdentifier(ele,SpiritObjectTypes.COMPONENT.toString());
  }
  public static String handleOldInstanceName(String instanceName,String entityName,PxElement moduleElement){
    if (!StringUtility.isValidNonWhiteString(instanceName)) {
      instanceName = entityName;
      if (!moduleElement.isModifiable()) {
        XMLUtil.unprotect(moduleElement);
        moduleElement.setAttribute(STRINGS[3], instanceName);
        XMLUtil.reprotect(moduleElement);
        return instanceName;
      } else {
        moduleElement.setAttribute(STRINGS[3], instanceName);
        return instanceName;
      }
    }
    return instanceName;
  }

  public static PxElement[] getComponentInstancesList(PxElement element) {
    String prefix = PxSpiritUtils.getRecognizedPrefix(element);
    PxElement componentInstances = element.getChildElement(prefix
      + STRINGS[32]);
    if(componentInstances == null)
      return new PxElement[0];
    PxElement[] children = componentInstances.getChildElements(prefix
      + COMP_INSTANCE_ELEMENT_NAME);
    return children;
  }

  public static PxElement[] getConfigurableElements(PxElement element) {
    PxElement[] pxElements = new PxElement[0];
    if(element != null) {
      String prefix = PxSpiritUtils.getRecognizedPrefix(element);
      String[] configurableElements = {
          prefix + STRINGS[19],
          prefix + STRINGS[53]};
      pxElements = PxComponentXml.getChildElements(element,
        configurableElements);
    }
    return pxElements;
  }

  public void removeFromComponentInstances(String componentInstanceName, String subComponentId) throws PxDesignException {
    PxLog.log(this, STRINGS[9] + componentInstanceName
      + STRINGS[12] + getDisplayName(), 3);
    PxElement componentInstanceToRemove = getComponentInstanceElement(subComponentId);
    if(componentInstanceToRemove == null) {
      throw unwrapException(PxDesignException.newException(STRINGS[7]
          + componentInstanceName + STRINGS[5]
          + getDisplayName() + ""));
    }
    componentInstanceToRemove.remove();
    componentInstanceMap.remove(subComponentId);
  }

  private static PxDesignException unwrapException(PxDesignException t) {
    return t;
  }
}
