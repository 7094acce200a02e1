/*
 * Wraps one executable image of a component address space, reading its id, name, image type and
 * file-set references either from an XML element or from an image-data accessor, and caching each
 * value once it is non-blank. Static helpers find which image is selected for an address space by
 * checking component session data, then a design structure, then persistent data of the component
 * or its parent; a found id is written back to session data. getSelectedImage and getImageById
 * then match that id against the address space's executable images. Every constant comes from a
 * string table built by the static initializer, which runs before any instance field reads it.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxComponentAddressSpaceII;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.design.PxExecutableImageII;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.common.utility.StringUtility;

import java.util.ArrayList;

public class PxExecutableImageXml
{
	private PxElement element;
	
	/**
	 * This starting value is replaced in the constructor by the prefix recognised on the passed
	 * element.
	 */
	private String prefix = strings[11];
	
	private PxToolsetXml toolset;
	
	private final String idElementPrefix = strings[9];
	
	private final String linkerName = strings[2];

	private final String linkerFlagsName = strings[23];

	private final String languageToolsName = strings[8];

	public final static String EXECUTABLE_IMAGE;

	private final String componentName = strings[15];

	/**
	 * A null or blank cached value counts as unset, so a blank id from the source is fetched again
	 * on every call.
	 */
	String cachedId = null;

	String cachedImageType = null;

	/**
	 * An empty array means "not loaded yet", so an element with no file-set references is queried
	 * again on every call.
	 */
	PxElement[] fileSetRefElements = new PxElement[0];

	private PxElement rootElement = null;
	
	private com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml imageData;

	/**
	 * The passed element supplies only the prefix and the toolset's source element; the element
	 * field itself is set to null, so the getters take their imageData branch.
	 */
	public PxExecutableImageXml(PxElement element, com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml imageXml, PxComponent owner)
	{
		imageData = imageXml;
		this.element = null;
		this.prefix = PxSpiritUtils.getRecognizedPrefix(element);
		// The toolset is built from the child element named by the prefix plus a table entry,
		// together with the image data's language tools and the owning component.
		toolset = new PxToolsetXml(element.getElement(prefix + strings[20]), imageData.getLanguageTools(), owner);
	}

	public String getId()
	{
		if (StringUtility.isValidNonWhiteString(cachedId))
		{
			return cachedId;
		}
		if(element == null)
		{
			cachedId = imageData.getId();
		}
		else
		{
			cachedId = element.getAttribute(prefix + strings[28]);
		}
		return cachedId;
	}

	public String getName()
	{
		if (StringUtility.isValidNonWhiteString(cachedName))
		{
			return cachedName;
		}
		if(element == null)
		{
			cachedName = imageData.getName();
		}
		else
		{
			cachedName = element.getChildValue(prefix + strings[17]);
		}
		return cachedName;
	}

	private String cachedName;

	public String getImageType()
	{
		if (StringUtility.isValidNonWhiteString(cachedImageType))
		{
			return cachedImageType;
		}
		if(element == null)
		{
			cachedImageType = imageData.getImageType();
		}
		else
		{
			cachedImageType = element.getAttribute(prefix + strings[13]);
		}
		return cachedImageType;
	}

	/**
	 * Reads the references from the element field and caches the found child list; when the
	 * container child is missing it returns a fresh empty array and caches nothing.
	 */
	public PxElement[] getFileSetRefs()
	{
		if (this.fileSetRefElements.length < 1)
		{
			PxElement fileSets = this.element.getChildElement(prefix + strings[1]);
			if (fileSets == null)
			{
				return new PxElement[0];
			}
			this.fileSetRefElements = fileSets.getChildElements(prefix + strings[22]);
		}
		return this.fileSetRefElements;
	}

	public PxElement getRoot()
	{
		if (this.rootElement == null)
		{
			rootElement = PxDataWrapperFactoryImpl.getElement(((PxElementImpl) element).getDoc().getRoot());
		}
		return rootElement;
	}

	/**
	 * Builds one entry per reference, in reference order, by asking the component for the file set
	 * of that name; duplicate references give duplicate entries.
	 */
	public PxFileSet[] getFileSets(PxComponent component)
	{
		ArrayList<PxFileSet> fileSetList = new ArrayList<PxFileSet>();

		String[] fileSetRefs;
		String value;
		if(element == null)
		{
			fileSetRefs = imageData.getFileSetRefs();
		}
		else
		{
			PxElement[] fileSetRefElements = getFileSetRefs();
			fileSetRefs = new String[fileSetRefElements.length];
			for (int i = 0; i < fileSetRefElements.length; i++)
			{
				value = fileSetRefElements[i].getValue();
				fileSetRefs[i] = value;
			}
		}
		for (int i = 0; i < fileSetRefs.length; i++)
		{
			fileSetList.add(component.getFileSet(fileSetRefs[i]));
		}
		return fileSetList.toArray(new PxFileSet[fileSetList.size()]);

	}

	/**
	 * Unlike getSelectedImage, this resolves the selection against the address space owner itself,
	 * not its parent instance.
	 */
	public static PxElement getSelectedImageElement(PxComponentAddressSpace addressSpace) throws NullPointerException
	{
		PxElement addressSpaceElement = PxDataWrapperFactoryImpl.getElement(addressSpace.getOwner());
		String selectedId = getSelectedImageId(addressSpace.getName(), addressSpace.getOwner());
		if (StringUtility.isValidNonWhiteString(selectedId))
		{
		    // First tries a path built from table entries around the id, then falls back to
		    // resolving the id directly; a blank or missing id gives null.
		    PxElement returnValue = addressSpaceElement.getElement(strings[14] + selectedId + strings[24]);
		    if(returnValue != null)
		    {
				return returnValue;
		    }
		    return addressSpaceElement.resolveId(selectedId);
		}
		return null;
	}
	
	public static PxExecutableImageII getSelectedImage(PxComponentAddressSpace addressSpace) throws NullPointerException
	{
		PxComponent addressSpaceOwner = addressSpace.getOwner();
		PxComponent addressSpaceMaster = addressSpaceOwner.getParentInstance();
		// The selection is held on the parent instance unless there is none or the parent is the
		// design itself, in which case the owner holds it.
		if (addressSpaceMaster == null || addressSpaceMaster instanceof PxDesignImpl)
		{
			addressSpaceMaster = addressSpace.getOwner();
		}
		String selectedId = getSelectedImageId(addressSpace.getName(), addressSpaceMaster);
		return getImageById(addressSpace, selectedId);
	}

	public static PxExecutableImageII getImageById(
			PxComponentAddressSpace addressSpace, String selectedId)
	{
		// The address space must be a PxComponentAddressSpaceII, or the cast throws
		// ClassCastException.
		PxExecutableImageII []images = ((PxComponentAddressSpaceII)addressSpace).getExecutableImages();
		for (int i = 0; i < images.length; i++)
		{
			// The match ignores case, so a selected id "img1" finds an image with id "Img1"; a
			// null selected id matches nothing and the method returns null.
			if (images[i].getId().equalsIgnoreCase(selectedId))
			{
				return images[i];
			}
		}
		return null;
	}

	/**
	 * Lookup order is session data, then the design structure, then persistent data of the
	 * component or its parent; the first two stop the search as soon as they yield a value.
	 */
	public static String getSelectedImageId(String addressSpaceName,
			PxComponent component) throws NullPointerException
	{
		PxComponent parent = component.getParentInstance();
		
		try
		{
			Object value = component.getSessionData(sessionKeyPrefix + addressSpaceName);
			if(value != null)
			{
				return (String) value;
			}
			if (parent == null || parent instanceof PxDesignImpl)
			{
				parent = component;
			}
			PxDesign design = component.getDesign();
			XmlEditElementNS rootElement = design.editStructure(component, addressSpaceName + strings[25], strings[12], strings[5], false);
			if(rootElement != null)
			{
				component.setSessionData(sessionKeyPrefix + addressSpaceName, rootElement.getValue());
				return rootElement.getValue();
			}
		}
		catch(PxConfigurationException e)
		{
			// A configuration failure is printed and the search goes on to persistent data instead
			// of stopping.
			e.printStackTrace();
		}

		XmlElementNS e = component.getPersistentData(strings[7], strings[18]);
		if (e == null)
		{
			if(parent != component)
			{
				e = parent.getPersistentData(strings[6], strings[18]);
			}
			if(e == null)
			{
				// No persistent data at all gives an empty string, while data without a matching
				// reference gives null, so callers see both results for "no selection".
				return ""; //$NON-NLS-1$
			}
		}
		XmlElementNS[] children = e.getChildElements(strings[16], strings[18]);
		XmlElementNS memoryMapRef = null;
		// the last matching reference wins
		for (int i = 0; i < children.length; i++)
		{
			XmlElementNS child = children[i];
			if (addressSpaceName.equals(child.getAttribute(strings[21], strings[18])))
			{
				memoryMapRef = child;
			}
		}
		if (memoryMapRef == null)
		{
			return null;
		}
		try
		{
			PxDesign design = component.getDesign();
			XmlEditElementNS rootElement = 
				design.editStructure(component, addressSpaceName + strings[3], strings[18], strings[0], false);
			XmlElementNS memoryMapElementRef = memoryMapRef.getChildElement(strings[26], strings[18]);
			String id = memoryMapElementRef.getAttribute(strings[28], strings[18]);
			if(!StringUtility.isValidNonWhiteString(id))
			{
				return null;
			}
			// A found id is written into the design structure when one exists and always into
			// session data, so the next call returns at the session check.
			if(rootElement != null)
			{
				rootElement.setValue(id);
			}
			component.setSessionData(sessionKeyPrefix + addressSpaceName, id);
			return id;
		}
		catch(PxConfigurationException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Only session data is updated; the design structure and persistent data read by
	 * getSelectedImageId keep their values.
	 */
	public static void setSelectedImageId(String addressSpaceName,
			PxComponent component, String imageId) throws NullPointerException
	{
		PxComponent parent = component.getParentInstance();
		if (parent == null || parent instanceof PxDesignImpl)
		{
			parent = component;
		}
		component.setSessionData(strings[4] + addressSpaceName, imageId);
	}

	public PxToolsetXml getToolset()
	{
		return toolset;
	}
	
	private final static String defaultNamespace;
	private final static String sessionKeyPrefix;
	private static final String[] strings;
	// decodes the string table
	static {
		String[] values = new String[29];
		int i = 0;
		String string = ""; //$NON-NLS-1$
		int length = string.length();
		// Each run's length is taken from the character just before it; this first length covers
		// the first run of the first pass.
		char c = '\002';
		int u = -1;
l1:
		while (true) {
			int key = 47;
			u++;
			String run = string.substring(u, u + c);
			int o = -1;
			while (true) {
				String decoded = decodeChars(key, toKeyChars(run));
				switch (o) {
				case 0:
					values[i++] = decoded;
					if ((u += c) < length) {
						c = string.charAt(u);
						break;
					}
					// The final static fields are assigned only here, after the second pass has
					// filled its last entry.
					strings = values;
					defaultNamespace = values[27];
					EXECUTABLE_IMAGE = values[10];
					sessionKeyPrefix = values[19];
					break l1;

				default:
					values[i++] = decoded;
					if ((u += c) < length) {
						c = string.charAt(u);
						continue l1;
					}
					// When the first pass runs out, the loop switches to a second encoded string,
					// a three-character first run and a different key for the remaining entries.
					string = ""; //$NON-NLS-1$
					length = string.length();
					c = '\003';
					u = -1;
					break;
				}
				key = 120;
				u++;
				run = string.substring(u, u + c);
				o = 0;
			}
		}
	}

	/**
	 * decode chars based on key
	 */
	private static String decodeChars(int key, char[] in) {
		// The output array is the input array, so the caller's array is overwritten in place;
		// interning lets equal decoded entries share one instance.
		char[] out = in;

		for (int i = 0, l = out.length; i < l; i++) {
			out[i] = (char) (in[i] ^ (key ^ (new int[] { 45, 22, 88,
					63, 18, 76, 42 }[i % 7])));
		}

		return (new String(out)).intern();
	}

	/**
	 * convert a string to a char array, masking single-character strings
	 */
	private static char[] toKeyChars(String keyString) {
		char[] key = keyString.toCharArray();

		if (key.length < 2) {
			key[0] ^= '*';
		}
		return key;
	}
}
