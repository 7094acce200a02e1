/*
 * Gathers prefixed element name constants for designs and components, plus two arrays giving, in
 * order, the child elements that sit directly under a design element and under a component
 * element. Both arrays are filled by static helpers when the interface initializes, and each ends
 * with a null entry. Extending PxSchemaDefs puts those schema constants in scope for any
 * implementer too.
 */
package com.raltetor.px.design;

import com.raltetor.PlatformExpress.xml.PxSchemaDefs;

/**
 * XML constants and names for Platform Designs.
 */
public interface ElementNames extends PxSchemaDefs {

  //
  // designElementOrder: The relative order of elements as they appear as
  // children directly under design elements.
  //

  final static String   VENDOR_ELEMENT                    = "ip:vendor";
  final static String   LIBRARY_ELEMENT                   = "ip:library";
  final static String   NAME_ELEMENT                      = "ip:name";
  final static String   VERSION_ELEMENT                   = "ip:version";
  final static String   COMPONENT_INSTANCES_ELEMENT       = "ip:componentInstances";
  final static String   INTERCONNECTIONS_ELEMENT          = "ip:interconnections";
  final static String   BUS_INSTANCES_ELEMENT             = "ip:busInstances";
  final static String   PROJECT_SETTINGS_ELEMENT          = "ip:projectSettings";
  final static String   PERSISTENT_PROJECT_DATA_ELEMENT   = "ip:persistentProjectData";

  //
  // ordering within the Element names for a Component.
  //
  final static String   BUS_INTERFACES_ELEMENT            = "ip:busInterfaces";
  final static String   ADDRESS_SPACES_ELEMENT            = "ip:addressSpaces";
  final static String   PRESENTATION_ELEMENT              = "ip:presentation";
  final static String   HW_MODEL_ELEMENT                  = "";
  final static String   GENERATORS_ELEMENT                = "ip:generators";
  final static String   CONFIGURATORS_ELEMENT             = "ip:configurators";
  final static String   TRANSFORMERS_ELEMENT              = "ip:transformers";
  final static String   UI_ELEMENT                        = "";
  final static String   FILE_SETS_ELEMENT                 = "ip:fileSets";
  /**
   * Appears in both order arrays, so changing it moves it in both.
   */
  final static String   PARAMETER_ELEMENT                 = "ip:parameter";
  final static String   PERSISTENT_INSTANCE_DATA_ELEMENT  = "ip:persistentInstanceData";
  final static String   CPU_ELEMENT  = "ip:cpu";
  final static String   DESIGN_FILE_ELEMENT  = "ip:designFile";

  /**
   * Each helper call builds a new array, so calling a helper again leaves this field's contents
   * unchanged.
   */
  final static String[] DESIGN_ELEMENT_ORDER       = designElementOrder();

  //
  // componentElmentOrder: The relative order of elements as they appear as
  // children directly under component elements.
  //

  final static String[] COMPONENT_ELEMENT_ORDER = componentElementOrder();

  /**
   * Identity names come first, then instances, interconnections, bus instances, settings,
   * parameters and persistent data. The trailing null is part of the array, so code scanning it
   * must handle a null last entry.
   */
  static String[] designElementOrder() {
    String[] rs = new String[] {
        VENDOR_ELEMENT, 
        LIBRARY_ELEMENT, 
        NAME_ELEMENT,
        VERSION_ELEMENT, 
        COMPONENT_INSTANCES_ELEMENT, 
        INTERCONNECTIONS_ELEMENT,
        BUS_INSTANCES_ELEMENT,
        PROJECT_SETTINGS_ELEMENT, 
        PARAMETER_ELEMENT,
        PERSISTENT_PROJECT_DATA_ELEMENT,
        null
    };
    return rs;
  }
  
  /**
   * Shares the four identity names at the start with the design order, then adds bus interfaces,
   * address spaces and tool sections; here parameter follows file sets and also ends with null.
   */
  static String[] componentElementOrder() {
    String[] rs = new String[] {
        VENDOR_ELEMENT, 
        LIBRARY_ELEMENT,
        NAME_ELEMENT,
        VERSION_ELEMENT, 
        BUS_INTERFACES_ELEMENT,
        COMPONENT_INSTANCES_ELEMENT, 
        BUS_INSTANCES_ELEMENT,
        ADDRESS_SPACES_ELEMENT,
        PRESENTATION_ELEMENT, 
        HW_MODEL_ELEMENT,
        GENERATORS_ELEMENT, 
        CONFIGURATORS_ELEMENT, 
        TRANSFORMERS_ELEMENT,
        UI_ELEMENT,
        FILE_SETS_ELEMENT,
        PARAMETER_ELEMENT, 
        PERSISTENT_INSTANCE_DATA_ELEMENT,
        CPU_ELEMENT,
        DESIGN_FILE_ELEMENT,
        null
    };
    return rs;
  }

  final static String PREFIX = "";

}
