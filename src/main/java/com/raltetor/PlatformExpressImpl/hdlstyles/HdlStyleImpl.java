/*
 * Presents an HDL style backed by an HdlStyleXml. The constructor takes the generator-group map
 * and configuration map from it once, and most methods forward to the XML data or that map. The
 * compatibility checker is loaded from a class reference through PxClassLoader and given that
 * reference's parameters. It falls back to a shared default when there is no reference, when
 * loading throws PxClassLoaderException, or when the loaded object is not a checker. Equality and
 * hashing depend only on the XML data.
 */
package com.raltetor.PlatformExpressImpl.hdlstyles;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpressII.hdlstyles.GeneratorGroup;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyle;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.px.xml.access.component.filesets.PxBuildCommand;
import com.raltetor.PlatformExpressII.hdlstyles.PxClassReference;
import com.raltetor.PlatformExpressII.hdlstyles.PxModelCompatabilityChecker;
import com.raltetor.PlatformExpressII.hdlstyles.PxTemplateDescription;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.px.common.PxClassLoader;
import com.raltetor.px.common.PxClassLoaderException;
import com.raltetor.px.locator.Locator;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HdlStyleImpl implements HdlStyle
{
	private final HdlStyleXml xmlData;
	/**
	 * Static, so every instance shares it; created on first need by defaultCompatabilityChecker.
	 */
	private static PxModelCompatabilityChecker defaultChecker;
	private Map<String, GeneratorGroup> generatorGroups;
	private ConfigurationMap configMap;
	/**
	 * Null until setEditingContext is called, so getConfigEditor returns null before then.
	 */
	private PxConfigEditingContext editingContext;
	
	public HdlStyleImpl(HdlStyleXml xmlData)
	{
		this.xmlData = xmlData;
		this.generatorGroups = this.xmlData.getGeneratorGroups();
		this.configMap = this.xmlData.getConfigMap();
	}
	
	
	@Override
	public VLNVT getIdentifier()
	{
		return null;
	}


	@Override
	public HdlStyleIdentifier getHdlStyleIdentifier()
	{
		return xmlData.getStyleIdentifier();
	}


	@Override
	public GeneratorGroup getGeneratorGroup(String type)
	{
		// Returns null when the map holds no group under that type key.
		return generatorGroups.get(type);
	}


	@Override
	public PxBuildCommand[] getAdditionalBuildCommands()
	{
		// Returns an empty array rather than null, so callers can loop over it directly.
		return new PxBuildCommand[0];
	}


	@Override
	public PxFileBuilder[] getFileBuilders()
	{
		return xmlData.getFileBuilders();
	}

	@Override
	public PxModelCompatabilityChecker getCompatabilityChecker(Locator locator)
	{
		PxClassReference checkerCls = xmlData.getCompatabilityChecker();
		if (checkerCls != null)
		{
			try
			{
				Object cls = PxClassLoader.loadClass(checkerCls, locator);				
				if (cls instanceof PxModelCompatabilityChecker)				
				{									
					PxModelCompatabilityChecker checker = (PxModelCompatabilityChecker) cls;
					// The loaded checker gets the parameters of its own class reference before it
					// is returned.
					checker.setParameters(checkerCls.getParameters());
					return checker;
				}
				else
				{
					// The log line is built by joining messages[0], [1] and [5] around the class
					// name and style identifier.
					PxLog.error(this, messages[0] + checkerCls.getName() + messages[1] + getHdlStyleIdentifier().toString() + messages[5]);
				}
			}
			catch (PxClassLoaderException e)
			{
				PxLog.error(this, messages[2] + checkerCls.getName() + messages[4] + getHdlStyleIdentifier().toString() + messages[3]);
			}			
		}
		
		// Reached when there is no checker reference, when the loaded object has the wrong type,
		// or after a load exception.
		return defaultCompatabilityChecker();
	}


	@Override
	public PxParameterList getParamaters()
	{
		return xmlData.getParamaters();
	}


	public HdlStyleXml getXmlData()
	{
		return xmlData;
	}


	@Override
	public String resolveTemplate(PxTemplateDescription template)
	{
		String src = template.getLocation();
		// An absolute location such as "/lib/t.v" is returned directly. A relative one such as
		// "t.v" is resolved by the XML data.
		File f = new File(src);
		if(f.isAbsolute())
		{
			return f.getAbsolutePath();
		}
		return xmlData.resolvePath(src);
	}	
	
	@Override
	public String toString()
	{
		return getHdlStyleIdentifier().toString();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		// instanceof accepts subclasses too. Equality then rests only on xmlData.
		if(obj instanceof HdlStyleImpl == false)
		{
			return false;
		}
		HdlStyleImpl style = (HdlStyleImpl)obj;
		if(xmlData.equals(style.xmlData) == false)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() 
	{
		// Hashes the same field equals compares, so equal styles share a hash.
		return xmlData.hashCode();
	}


	@Override
	public List<PxConfigurationElement> getConfigurationElements()
	{
		return configMap.getConfigurationElements();
	}


	@Override
	public PxConfigurationElement getConfigurationElement(String dataKey)
	{
		return configMap.getConfigurationElement(dataKey);
	}


	@Override
	public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor configReference)
	{
		return configMap.getConfigurationElement(configReference);
	}


	@Override
	public Map<String, PxConfigurabilityDescriptor> getConfigIDMap()
	{
		return configMap.getConfigIDMap();
	}


	@Override
	public PxConfigEditingContext getConfigEditor()
	{	
		return editingContext;
	}
	public void setEditingContext (PxConfigEditingContext ctx)
	{
		editingContext = ctx;
	}


	// shared fallback checker, created on first use
	private static PxModelCompatabilityChecker defaultCompatabilityChecker()
	{
		if(defaultChecker == null)
		{
			defaultChecker = new PxDefaultModelCompatabilityChecker();
		}
		return defaultChecker;
	}
	private static final String[] messages;

	static
	{
		String[] decoded = new String[6];
		// The first call fills slots from 0 and returns the next free index. The second call
		// continues from there, filling the six-slot array.
		int next = unpack("", 7, 50, decoded, 0);
		unpack("", 17, 80, decoded, next);
		messages = decoded;
	}

	// splits a packed string into pieces, each piece after the first preceded by its length
	private static int unpack(String packed, int firstLength, int seed, String[] out, int index)
	{
		// With firstLength 7, chars 0 to 6 form the first piece. The char at 7 gives the length n
		// of the next piece, which spans chars 8 to 7+n. This repeats until pos reaches the end.
		int length = firstLength;
		int pos = 0;
		while (true)
		{
			out[index++] = xorDecode(seed, toXorChars(packed.substring(pos, pos + length)));
			pos += length;
			if (pos >= packed.length())
			{
				return index;
			}
			// The numeric value of this char is the length of the next piece, and pos then moves
			// past it.
			length = packed.charAt(pos);
			pos++;
		}
	}
	  private static char[] toXorChars(final String s) {
	    final char[] c = s.toCharArray();
	    // strings shorter than two characters get their first character flipped
	    if (c.length < 2) c[0] ^= 0x18;
	    return c;
	  } 
	 /**
	  * Same in-place scheme as in ClassRef but with its own table. The seed is supplied by each
	  * unpack call.
	  */
	 private static String xorDecode(final int seed, final char[] sa) {
	    final char[] ca = sa;
	    for (int ai = 0; ai < ca.length; ai++) {
	        ca[ai] = (char) (ca[ai] ^ 
	          (seed ^ new int[] { 0x2F, 0x15, 0x2A, 0x7C, 0x36, 0x49, 0x18 }[ai % 7])); 
	    } 
	    return new String(ca).intern();
	  } 
  
}
