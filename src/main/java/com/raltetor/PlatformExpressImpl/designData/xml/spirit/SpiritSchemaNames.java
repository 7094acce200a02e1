/*
 * Holds the qualified element names of the spirit namespace and the order in which those elements
 * appear as children of a design and of a component. Each name joins the spirit prefix and a colon
 * to a local name, so every constant is a compile-time string that can serve as a switch label or
 * in equality tests. The two order arrays list those names in sequence and end with a null entry
 * after the last name.
 */
package com.raltetor.PlatformExpressImpl.designData.xml.spirit;

public interface SpiritSchemaNames {
	/**
	 * The bare namespace prefix; PREFIX adds the colon that separates it from each local name, so
	 * changing this one value renames every element constant below.
	 */
	String			PREFIX_SPIRIT							= "spirit";
	String			PREFIX									= PREFIX_SPIRIT + ":";
	/**
	 * Each element constant resolves to a qualified name such as spirit:vendor.
	 */
	String			VENDOR_ELEMENT							= PREFIX + "vendor";
	String			LIBRARY_ELEMENT							= PREFIX + "library";
	String			NAME_ELEMENT							= PREFIX + "name";
	String			VERSION_ELEMENT							= PREFIX + "version";
	String			COMPONENT_INSTANCES_ELEMENT				= PREFIX + "componentInstances";
	String			INTERCONNECTIONS_ELEMENT				= PREFIX + "interconnections";
	String			ADHOC_CONNECTIONS_ELEMENT				= PREFIX + "adHocConnections";
	String			HIER_CONNECTIONS_ELEMENT				= PREFIX + "hierConnections";
	String			VENDOR_EXTENSIONS_ELEMENT				= PREFIX + "vendorExtensions";
	String			BUS_INTERFACES_ELEMENT					= PREFIX + "busInterfaces";
	String			CHANNELS_ELEMENT						= PREFIX + "channels";
	String			REMAP_STATES_ELEMENT					= PREFIX + "remapStates";
	String			ADDRESS_SPACES_ELEMENT					= PREFIX + "addressSpaces";
	String			MEMORY_MAPS_ELEMENT						= PREFIX + "memoryMaps";
	/**
	 * Although named for a hardware model, this resolves to spirit:model.
	 */
	String			HW_MODEL_ELEMENT						= PREFIX + "model";
	String			COMPONENT_GENERATORS_ELEMENT			= PREFIX + "componentGenerators";
	String			CHOICES_ELEMENT							= PREFIX + "choices";
	String			FILE_SETS_ELEMENT						= PREFIX + "fileSets";
	String			WHITE_BOX_ELEMENTS_ELEMENT				= PREFIX + "whiteboxElements";
	String			CPUS_ELEMENT							= PREFIX + "cpus";
	String			COMPNENT_CONSTRAINTS_SETS_ELEMENT		= PREFIX + "componentConstraintSets";
	String			OTHER_CLOCK_DRIVERS_ELEMENT				= PREFIX + "otherClockDrivers";
	String			PARMAETER_ELEMENT						= PREFIX + "parameter";
	
	/**
	 * Child order for a design: the four identity elements, then component instances and the three
	 * connection groups, then vendor extensions, and a trailing null, ten slots in all.
	 */
	String	[]		SPIRIT_DESIGN_ELEMENT_ORDER			= {
																SpiritSchemaNames.VENDOR_ELEMENT, SpiritSchemaNames.LIBRARY_ELEMENT,
																SpiritSchemaNames.NAME_ELEMENT, SpiritSchemaNames.VERSION_ELEMENT,
																SpiritSchemaNames.COMPONENT_INSTANCES_ELEMENT, SpiritSchemaNames.INTERCONNECTIONS_ELEMENT,
																SpiritSchemaNames.ADHOC_CONNECTIONS_ELEMENT, SpiritSchemaNames.HIER_CONNECTIONS_ELEMENT,
																SpiritSchemaNames.VENDOR_EXTENSIONS_ELEMENT, null
															};

	/**
	 * Child order for a component: the same four identity elements, then fourteen component
	 * sections ending with vendor extensions, and a trailing null, nineteen slots in all.
	 */
	String	[]		SPIRIT_COMPONENT_ELEMENT_ORDER		= { 
																SpiritSchemaNames.VENDOR_ELEMENT, SpiritSchemaNames.LIBRARY_ELEMENT,
																SpiritSchemaNames.NAME_ELEMENT, SpiritSchemaNames.VERSION_ELEMENT,
																SpiritSchemaNames.BUS_INTERFACES_ELEMENT, SpiritSchemaNames.CHANNELS_ELEMENT,
																SpiritSchemaNames.REMAP_STATES_ELEMENT, SpiritSchemaNames.ADDRESS_SPACES_ELEMENT,
																SpiritSchemaNames.HW_MODEL_ELEMENT, SpiritSchemaNames.COMPONENT_GENERATORS_ELEMENT,
																SpiritSchemaNames.CHOICES_ELEMENT, SpiritSchemaNames.FILE_SETS_ELEMENT,
																SpiritSchemaNames.WHITE_BOX_ELEMENTS_ELEMENT, SpiritSchemaNames.CPUS_ELEMENT,
																SpiritSchemaNames.COMPNENT_CONSTRAINTS_SETS_ELEMENT, SpiritSchemaNames.OTHER_CLOCK_DRIVERS_ELEMENT,
																SpiritSchemaNames.PARMAETER_ELEMENT, SpiritSchemaNames.VENDOR_EXTENSIONS_ELEMENT, null
															};		
}
