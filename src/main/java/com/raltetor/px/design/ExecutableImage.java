package com.raltetor.px.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.PlatformExpressImpl.design.PxExecutableImageII;
import com.raltetor.PlatformExpressImpl.design.PxToolsetII;
import com.raltetor.PlatformExpressImpl.design.PxToolsetImpl;
import com.raltetor.PlatformExpressImpl.designData.xml.PxExecutableImageXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxToolsetXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.common.utility.StringUtility;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * This class is to handle the information from the component executableImage.
 */
public class ExecutableImage implements PersistentDataTags, PxExecutableImageII {

    PxExecutableImageXml xmlData = null;

    /** The executable image element. */
    PxElement element = null;

    /** The parameter list. */
    private PxParameterListImpl parameterList;

    /** The owning component. */
    private PxComponent component;

    /** The recognized prefix of the element. */
    private String prefix = strings[25];

    /** The element label */
    final String label = strings[23];

    /** The SPIRIT .xml representation data. */
    com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml staticData;

    /**
     * Instantiates a new executable image.
     * 
     * @param element
     *            the element
     * @param staticData
     *            the static data
     * @param component
     *            the component
     */
    public ExecutableImage(PxElement element,
            com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml staticData,
            PxComponent component) {
        this.element = element;
        xmlData = new PxExecutableImageXml(this.element, staticData,
                component);
        this.staticData = staticData;
        this.component = component;
        prefix = PxSpiritUtils.getRecognizedPrefix(element);
    }

    /**
     * Returns the id of this executableImage
     * 
     * @return it's id
     */
    @Override
    public String getId() {
        return xmlData.getId();
    }

    /**
     * Returns the name of this executableImage
     * 
     * @return it's name
     */
    @Override
    public String getName() {
        return xmlData.getName();
    }

    /**
     * Returns the type of this executableImage
     * 
     * @return it's type
     */
    @Override
    public String getImageType() {
        return xmlData.getImageType();
    }

    /**
     * Gets the static data.
     * 
     * @return the static data
     */
    @Override
    public com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml getStaticData() { return staticData; }

    /**
     * Returns the file sets of this executableImage
     * 
     * @return it's fileSets
     */
    @Override
    public PxFileSet[] getFileSets() {
        return xmlData.getFileSets(component);
    }

    /**
     * Returns the toolset of this executableImage
     * 
     * @return it's toolset
     */
    @Override
    public PxToolsetII getToolset() {
        PxToolsetXml toolsetXml = xmlData.getToolset();
        return new PxToolsetImpl(toolsetXml);
    }

    /**
     * Gets the element.
     * 
     * @return the PxElement
     */
    public PxElement getElement() {
        return element;
    }

    /**
     * Returns the parameter list of the selected executableImage in the
     * component.
     * 
     * @return parameterList
     */
    private PxParameterListImpl getParameterList() {
        if (parameterList == null) {
            parameterList = new PxParameterListImpl(
                    (Element) element.getDataNode(), component);
        }
        return parameterList;
    }

    /**
     * Returns the value of parameter key in the parameterList of the selected
     * executableImage in the component.
     * 
     * @param key
     *            the parameter to retrieve the value for
     * 
     * @return value/null
     */
    public String getParameter(String key) {
        return getParameterList().getParameter(key);
    }

    /**
     * This operation returns the ID of the executable image with the specified
     * name.
     * 
     * @param imageName
     *            the image name to look for.
     * @param component
     *            the configuration component, which must not be
     *            <code>null/code>.
     * 
     * @return the image ID. If an image with the looked-for name cannot be
     *         found <code>null/code> will be returned.
     * 
     * @throws NullPointerException
     *             when any parameter or resulting intermediate object is
     *             <code>null/code>.
     */
    public static String getImageId(String imageName, PxComponent component) throws NullPointerException {
        PxElement instanceDataNode = ((PxComponentII) component).getPersistentInstanceData();
        PxElement constantAddressSpace = instanceDataNode.getChildElement(strings[33]);
        if (constantAddressSpace == null)
            return ""; //$NON-NLS-1$
        PxElement imageElem = constantAddressSpace.getElement(strings[11] + imageName + strings[0]);
        return (imageElem != null ? imageElem.getChildElement(strings[30]).getAttribute(strings[10]) : null);
    }

    /**
     * This operation returns the &lt;property/gt;node in the static property
     * table that is related to the implied Memory Map of the specified Address
     * Space. This property node can be passed to <i>getProperty</i> to pick out
     * details of the Memory Map.
     * 
     * @param addressSpace
     *            the address space for which to resolve the Memory Map.
     * 
     * @return the PxProperty relating to the ExecutableImage that may be passed
     *         into <i>getProperty</i>, or <i>null</i> if the Address Space ID
     *         was unresolvable or the resolved node did not have an
     *         &lt;executableImage/gt; node below it.
     * @throws NullPointerException
     *             when any parameter is <i>null</i>.
     */
    public static PxProperty getImageProperty(PxComponentAddressSpace addressSpace) throws NullPointerException {
        PxProperty root = ((PxComponentII) addressSpace.getOwner()).getProperties();
        String prefix = root.getPrefix() + "";
        PxElement instanceDataNode = ((PxComponentII) addressSpace.getOwner()).getPersistentInstanceData();
        PxProperty designTypeRootNode = new PxProperty((Element) instanceDataNode.getDataNode());
        PxProperty user_node = designTypeRootNode.getChildProperty(strings[3]);

        if (null == user_node)
            return root.getPropertyByPath(strings[29] + prefix + strings[15] + strings[14]);

        String property = strings[24] + addressSpace.getName() + strings[4];
        PxProperty spaceImgMap = user_node.getPropertyByPath(property);
        String selectedImgId = spaceImgMap.getChildProperty(strings[9])
                .getAttributeValue(strings[7]);
        if (StringUtility.isValidNonWhiteString(selectedImgId)) {
            PxProperty desStaticNode = user_node.getPropertyByPath(strings[2] + selectedImgId
                    + strings[0]);
            return (desStaticNode != null ? desStaticNode : root.resolveId(selectedImgId));
        }
        // no image has been selected
        return root.getPropertyByPath(strings[21] + prefix
                + strings[32] + strings[1]);
    }

    /**
     * This operation returns the IDs of all executable images available for
     * configuring the address space with the specified <i>mapName</i>.
     * 
     * @param mapName
     *            the name of the Memory Map for which details are requested.
     * @param component
     *            the configuration component, which must not be
     *            <code>null/code>.
     * 
     * @return the IDs of all available Executable Image instances that may be
     *         selected, or an empty array if there are none.
     * 
     * @throws NullPointerException
     *             when any parameter or resulting intermediate object is
     *             <code>null/code>.
     */
    public static String[] getIDs(String mapName, PxComponent component) {
        PxElement rootNode = ((PxComponentII) component).getElement();
        String spiritPrefix = PxSpiritUtils.getRecognizedPrefix(rootNode);
        PxElement mapNode = rootNode.getElement(strings[21] + spiritPrefix
                + strings[28] + spiritPrefix + strings[6] + mapName + strings[31]);
        if (mapNode != null) {
            PxElement[] imgRefs = mapNode.getChildElements(spiritPrefix + strings[27]);
            ArrayList<String> imgIds = new ArrayList<String>();
            int index = 0;
            while (true) {
                if (index >= imgRefs.length) {
                    return imgIds.toArray(new String[0]);
                }
                imgIds.add(imgRefs[index].getAttribute(spiritPrefix + strings[17]));
                index++;
            }
        }
        else {
            return new String[0];
        }
    }

    /**
     * This operation is used to set the selected executable image.
     * 
     * @param component
     *            the configuration component, which must not be
     *            <code>null/code>.
     * @param mapName
     *            the name of the Memory Map being chosen.
     * @param imgId
     *            the ID of the selected Executable Image.
     * 
     * @return always <i>true</i>.
     * 
     * @throws NullPointerException
     *             when any parameter or resulting intermediate object is
     *             <i>null</i>.
     */
    public static boolean setSelectedExecutableImage(String mapName, PxComponent component, String imgId) {
        PxElement rootNode = ((PxComponentII) component).getElement();
        boolean hasException = PropertyStructureException.isDetailsEnabled();
        String spiritPrefix = PxSpiritUtils.getRecognizedPrefix(rootNode);
        PxElement mapNode = rootNode.resolveId(spiritPrefix + imgId);

        // Set the new executable image for this memory map within the component
        PxElement instanceDataNode = ((PxComponentII) component).getPersistentInstanceData();
        spiritPrefix = PxSpiritUtils.getRecognizedPrefix(instanceDataNode);
        PxElement usrimgMap = instanceDataNode.getChildElement(spiritPrefix + strings[22]);
        XmlElementNS xm = component.getPersistentData(strings[22],strings[26]);
        selection: {
            if (xm == null) {
                try{
                	xm = component.getDesign().editStructure(component, strings[22], strings[34], strings[8], true);
                	((XmlEditElementNS) xm).addChild(strings[19], strings[34], strings[18]).setAttribute(strings[20], strings[34], strings[18], mapName);
                	break selection;
                }
    	        catch (PxConfigurationException pxce) {
    	        		PxLog.exception(null,pxce);
    	        		if(hasException) {
    	        			break selection;
    	        		}
    	        }
            }
        	String memoryMapSel = strings[12];
        	String imgRef = strings[27];
			xm.getChildElement(memoryMapSel, strings[18]).getChildElement(imgRef, strings[34]);
        }
        
        PxElement imgReference = null;
        if (usrimgMap == null) {
            usrimgMap = instanceDataNode.addChild(spiritPrefix + strings[22]).addChild(
                            spiritPrefix + strings[12]);
            imgReference = usrimgMap;
            imgReference.setAttribute(strings[16], mapName);
        }
        else {
            imgReference = usrimgMap.getChildElement(spiritPrefix + strings[12]);
            // Image reference must be deleted each time the selected executable image needs to be
            // replaced.
            imgReference.getChildElement(spiritPrefix + strings[27]).remove();
        }

        PxElement newImgRef = imgReference.addChild(spiritPrefix + strings[27]);
        newImgRef.setAttribute(strings[17], imgId);

        // Copy the attributes and all children of the image element to the new reference.
        newImgRef.setAttribute(strings[13], mapNode.getAttribute(strings[5]));
        PxElementImpl.copyElement(mapNode, newImgRef);
        return true;
    }

    /**
     * Returns the parameter names of this executableImage
     * 
     * @return it's names of the parameters
     */
    public String[] getParameterNames() {
        return getParameterList().getParameterNames();
    }

    /**
     * Sets the parameter key of the parameterlist to value
     * 
     * @param key
     *            the key to set
     * @param value
     *            the value to set
     * 
     * @throws PxDesignException
     *             the px design exception
     */
    public void setParameter(String key, String value) throws PxDesignException {
        getParameterList().setParameter(key, value);
    }

  private static final String[] strings;

  // decodes the packed string table
  static {
    String[] decoded = new String[35];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '\u0002';
    int pos = -1;
    outer: while (true) {
        int key = 70;
        pos++;
        String chunk = packed.substring(pos, pos + chunkLength);
        int stage = -1;
        while (true) {
            String value = decode(key, toChars(chunk));
            switch (stage) {
                case 0:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    break outer;
                default:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = '\u0016';
                    pos = -1;
                    break;
            }
            key = 105;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
        }
    }
  }

  private static char[] toChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
        chars[0] ^= 0x2b;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
            case 0:
                mask = 115;
                break;
            case 1:
                mask = 14;
                break;
            case 2:
                mask = 105;
                break;
            case 3:
                mask = 69;
                break;
            case 4:
                mask = 45;
                break;
            case 5:
                mask = 120;
                break;
            default:
                mask = 43;
                break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
