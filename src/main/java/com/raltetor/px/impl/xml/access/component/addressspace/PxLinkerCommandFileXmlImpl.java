/*
 * Wraps a linker command file element from an executable image's language tools. The file name,
 * command line switch and enable flag are wrapped in configurable-element objects. Generator
 * references are turned into a String array. The configurator reference is read from the vendor
 * extensions, using two key strings that the static initializer builds from length-prefixed
 * segments before any instance can exist.
 */
package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPExecutableImageXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxBoolConfigurableElementImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.addressspace.PxLinkerCommandFileXml;

/**
 * See {@link PxLinkerCommandFileXml}.
 * 
 * @see PxLinkerCommandFileXml
 */
public class PxLinkerCommandFileXmlImpl extends PxObjectXmlImpl
    implements PxLinkerCommandFileXml
{
    /** See {@link #getFileName()} */
    private PxConfigurabilityDescriptor fileName;
    /** See {@link #getCommandLineSwitch()} */
    private PxConfigurabilityDescriptor commandLineSwitch;
    /** See {@link #isEnabled()} */
    private PxBoolConfigurableElement enabled;
    /** See {@link #getGeneratorRefs()} */
    private String generatorRefs[];
    /** See {@link #getConfiguratorRef()} */
    private String configuratorRef;

    public PxLinkerCommandFileXmlImpl(
            GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl linkerCommandFile)
    {
        super(linkerCommandFile);
        // The name, switch and enable wrappers are created without null checks, so what happens
        // when the generated value is absent depends on those wrapper classes.
        this.fileName =
            new PxConfigurabilityDescriptorImpl(linkerCommandFile.getName());
        this.commandLineSwitch =
            new PxConfigurabilityDescriptorImpl(linkerCommandFile.getCommandLineSwitch());
        this.enabled =
            new PxBoolConfigurableElementImpl(linkerCommandFile.getEnable());
        // An absent generator reference list gives an empty array; otherwise XmlUtils.getStrings
        // builds the array.
        this.generatorRefs =
            linkerCommandFile.getGeneratorRef() == null ? new String[0] :
            XmlUtils.getStrings(linkerCommandFile.getGeneratorRef());
        
        //read the configurator reference from the vendor extensions
        if(getVendorExtensions() != null)
        {
            // The second key is passed first and the first key second. configuratorRef stays null
            // if there are no vendor extensions or no matching child element.
            XmlElementNS configuratorRefElement =
                getVendorExtensions().getChildElement(vendorExtensionKeys[1],vendorExtensionKeys[0]);
            if(configuratorRefElement != null)
            {
                configuratorRef = configuratorRefElement.getValue();
            }
        }
    }

    /**
     * Actual implementation of
     * {@link PxLinkerCommandFileXml#getFileName()}
     *
     * @return A {@link PxLinkerCommandFileXml#getFileName()}.
     */
    public PxConfigurabilityDescriptor getFileName()
    {
        return fileName;
    }
    
    /**
     * Actual implementation of
     * {@link PxLinkerCommandFileXml#getCommandLineSwitch()}
     *
     * @return A {@link PxLinkerCommandFileXml#getCommandLineSwitch()}.
     */
    public PxConfigurabilityDescriptor getCommandLineSwitch()
    {
        return commandLineSwitch;
    }
    
    /**
     * Actual implementation of
     * {@link PxLinkerCommandFileXml#isEnabled()}
     *
     * @return A {@link PxLinkerCommandFileXml#isEnabled()}.
     */
    public PxBoolConfigurableElement isEnabled()
    {
        return enabled;
    }
    
    /**
     * Actual implementation of
     * {@link PxLinkerCommandFileXml#getGeneratorRefs()}
     *
     * @return A {@link PxLinkerCommandFileXml#getGeneratorRefs()}.
     */
    public String[] getGeneratorRefs()
    {
        return generatorRefs;
    }

    @Override
    public String getConfiguratorRef() 
    {
        return configuratorRef;
    }
    
	/**
	 * Holds exactly two key strings, filled once by the static block below and used by the
	 * constructor to look up the configurator child element.
	 */
	private static final String vendorExtensionKeys[];

	// Decodes the length-prefixed encoded segments into the vendor extension keys
	static
	{
		// Each pass takes one segment of segmentLength characters, converts it into a key, and
		// stores it in the next array slot. The first length comes from the char constant; each
		// later length is the char stored just before its segment.
		String[] keys = new String[2];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char segmentLength = '.';
		int position = -1;
		while(true)
		{
			// Moves past the length character in front of each later segment; on the first pass it
			// moves from -1 to 0.
			position++;
			keys[count++] = applyKeystream(
					0x62,
					toCharArrayKeyed(encoded.substring(position, position + segmentLength)));
			// Stops once the end of the input is reached. Otherwise the char at the new position
			// becomes the next segment's length.
			if((position += segmentLength) >= length)
				break;
			segmentLength = encoded.charAt(position);
		}
		vendorExtensionKeys = keys;
	}

	//
    // The following methods decode the obfuscated vendor extension keys
    //
	private static char[] toCharArrayKeyed(String x)
	{
        // A single-character segment gets an extra XOR on its one char before the keystream is
        // applied.
        char [] chars = x.toCharArray();
        
        if(chars.length < 2)
            chars[0] ^= 0x64;
		return chars;
	}
	
	private static String applyKeystream(
			int keystream,
			char[] chars)
	{
		// Each char is XORed with the keystream combined with one of seven constants chosen by i %
		// 7, so chars 0 and 7 use the same constant.
		for(int i = 0, l = chars.length; i < l; ++i)
		{
			int key = keystream;
			switch(i % 7)
			{
				case 0 : key ^= 0x28; break;
				case 1 : key ^= 0xe; break;
				case 2 : key ^= 0x7d; break;
				case 3 : key ^= 0x5d; break;
				case 4 : key ^= 0x54; break;
				case 5 : key ^= 0x1a; break;
				default : key ^= 0x64; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// The result is interned, so equal key strings share one instance.
		return new String(chars).intern();
	}
    
}
