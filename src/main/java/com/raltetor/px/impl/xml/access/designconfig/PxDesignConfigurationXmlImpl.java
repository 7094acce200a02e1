/*
 * Turns a generated design configuration element into a read-only view and keeps the element for
 * serialization and vendor-extension lookup. The constructor builds two VLNVT identifiers, one for
 * the configuration itself and one for the referenced design. It then converts the generator
 * chain, view and interconnection configurations into lists of their Px wrappers. toStream writes
 * the kept element back out through PxSpiritObjectImpl. The style methods search its vendor
 * extensions for a GenIPStyleSettingsXmlImpl anew on every call, caching nothing.
 */
package com.raltetor.px.impl.xml.access.designconfig;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.common.identifier.VLNVTImpl;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPStyleSettingsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignConfigurationXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLibraryRefTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxSpiritObjectImpl;
import com.raltetor.px.xml.access.designconfig.PxDesignConfigurationXml;
import com.raltetor.px.xml.access.designconfig.PxGeneratorChainConfigurationXml;
import com.raltetor.px.xml.access.designconfig.PxInterConnectionConfiguratorXml;
import com.raltetor.px.xml.access.designconfig.PxViewConfigurationXml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PxDesignConfigurationXmlImpl extends PxObjectXmlImpl implements PxDesignConfigurationXml {
	
	private VLNVT versionedIdentifier;
	private VLNVT designRef;
	private List<PxGeneratorChainConfigurationXml> generatorChainConfiguration;
	private List<PxInterConnectionConfiguratorXml> interConnectionConfigurator;
	private List<PxViewConfigurationXml> viewConfiguration;
	/**
	 * Kept so that toStream and the extension lookups work on the element itself. The converted
	 * lists are snapshots taken at construction.
	 */
	private GenSPDesignConfigurationXmlImpl xmlSource;
	
	public PxDesignConfigurationXmlImpl(final GenSPDesignConfigurationXmlImpl configuration){
		super(configuration);
		{final int j = PxViewConfigurationXmlImpl.getGuardValue();
		xmlSource = configuration;
		versionedIdentifier = new VLNVTImpl(configuration.getVendor(), 
				configuration.getLibrary(), configuration.getName(), 
				configuration.getVersion(), SpiritObjectTypes.DESIGN_CONFIGURATION.toString());

		// The element's design reference must be non-null, since its fields are read directly. The
		// result is typed DESIGN, while versionedIdentifier is typed DESIGN_CONFIGURATION.
		final GenSPLibraryRefTypeXmlImpl libraryRef = configuration.getDesignRef();
		designRef = new VLNVTImpl(libraryRef.getVendor(), 
				libraryRef.getLibrary(), libraryRef.getName(), 
				libraryRef.getVersion(), SpiritObjectTypes.DESIGN.toString());
		// Each conversion returns null, not an empty list, when the element has no entries, so the
		// matching getters can return null.
		generatorChainConfiguration = convertGeneratorChains(configuration.getGeneratorChainConfiguration());
		viewConfiguration = convertViewConfigurations(configuration.getViewConfiguration());
		interConnectionConfigurator = convertInterConnectionConfigurators(configuration.getInterconnectionConfiguration());
		if (j!=0) setCachedObjects(new PxObjectXmlImpl[3]);}
	}
	
	@Override
	public VLNVT getVersionedIdentifier() {
		return versionedIdentifier;
	}

	@Override
	public List<PxGeneratorChainConfigurationXml> getGeneratorChainConfiguration() {
		return generatorChainConfiguration;
	}

	@Override
	public VLNVT getDesignRef() {
		return designRef;
	}

	@Override
	public List<PxInterConnectionConfiguratorXml> getInterConnectionConfigurator() {
		return interConnectionConfigurator;
	}

	@Override
	public List<PxViewConfigurationXml> getViewConfiguration() {
		return viewConfiguration;
	}

	/**
	 * Two view configuration elements give a two-entry ArrayList in the same order, and zero
	 * elements give null. The list passed in must be non-null, because size is called on it.
	 */
	private List<PxViewConfigurationXml> convertViewConfigurations(final List<GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl> list) {
		if (list.size() == 0) return null;
		final List<PxViewConfigurationXml> viewConfs = new ArrayList<PxViewConfigurationXml>();
		for (final GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl viewConfig: list) {
			viewConfs.add(new PxViewConfigurationXmlImpl(viewConfig));
		}
		return viewConfs;
	}

	/**
	 * Each interconnection configuration becomes a PxInterConnectionConfiguratorXmlImpl, which in
	 * turn builds its own abstractor list.
	 */
	private List<PxInterConnectionConfiguratorXml> convertInterConnectionConfigurators(final List<GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl> list) {
		if (list.size() == 0) return null;
		final List<PxInterConnectionConfiguratorXml> interConnectionConfigs = new ArrayList<PxInterConnectionConfiguratorXml>();
		for (final GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl interConnConfig: list) {
			interConnectionConfigs.add(new PxInterConnectionConfiguratorXmlImpl(interConnConfig));
		}
		return interConnectionConfigs;
	}
	
	private List<PxGeneratorChainConfigurationXml> convertGeneratorChains(final List<GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl> list) {
		if (list.size() == 0) return null;
		final List<PxGeneratorChainConfigurationXml> generatorChainConfigs = new ArrayList<PxGeneratorChainConfigurationXml>();
		for (final GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl gen: list) {
			generatorChainConfigs.add(new PxGeneratorChainConfigurationXmlImpl(gen));
		}
		return generatorChainConfigs;
	}

	/**
	 * Serializes the held generated element, not the converted fields.
	 */
	@Override
	public ByteArrayOutputStream toStream() {
		return PxSpiritObjectImpl.writeSpiritObject(xmlSource);
	}

	/**
	 * getTool, getStyleName and getLanguage each read only the first style in the settings. If the
	 * settings exist but list no styles, get(0) throws IndexOutOfBoundsException.
	 */
	@Override
	public String getTool() {
		final GenIPStyleSettingsXmlImpl settings = findVendorExtension(GenIPStyleSettingsXmlImpl.class);
		if (settings == null) return null;
		return settings.getStyle().get(0).getTool();
	}

	@Override
	public String getStyleName() {
		final GenIPStyleSettingsXmlImpl settings = findVendorExtension(GenIPStyleSettingsXmlImpl.class);
		if (settings == null) return null;
		return settings.getStyle().get(0).getStyleName();
	}

	@Override
	public String getLanguage() {
		final GenIPStyleSettingsXmlImpl settings = findVendorExtension(GenIPStyleSettingsXmlImpl.class);
		if (settings == null) return null;
		return settings.getStyle().get(0).getLanguage();
	}
	
	/**
	 * Returns the first style whose tool, language and style name all match, ignoring case: for
	 * example, toolName "abc" matches a stored "ABC". It returns null when there are no settings
	 * or no style matches. The checks run in order, so a later field is compared only when the
	 * earlier ones match.
	 */
	@Override
	public GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl getHdlStyleSettings(final String toolName, final String languageName, final String styleNameForSettings) {
		final GenIPStyleSettingsXmlImpl settings = findVendorExtension(GenIPStyleSettingsXmlImpl.class);
		if ( settings == null) return null;
		for (final GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl style: settings.getStyle()) {
			if (style.getTool().equalsIgnoreCase(toolName) && style.getLanguage().equalsIgnoreCase(languageName) && style.getStyleName().equalsIgnoreCase(styleNameForSettings))
				return style;
		}
		return null;
	}
	
	/**
	 * Returns null when the element has no vendor extensions block. Otherwise the search runs over
	 * that block's any-content list.
	 */
	private <T> T findVendorExtension(final Class<T> extensionClass) {
		if (xmlSource.getVendorExtensions() == null) return null;
		return findExtension(xmlSource.getVendorExtensions().getAny(), extensionClass);
	}
	
	/**
	 * Matches on the exact runtime class, so an instance of a subclass of extensionClass is not
	 * found. The first match in list order wins, and a null entry in the list throws
	 * NullPointerException at getClass.
	 */
	private static <T> T findExtension(final List<Object> list, final Class<T> extensionClass) {
		if (list == null) return null;
		for (Object obj: list) {
			if (obj.getClass() == extensionClass) return extensionClass.cast(obj);
		}
		return null;
	}
}
