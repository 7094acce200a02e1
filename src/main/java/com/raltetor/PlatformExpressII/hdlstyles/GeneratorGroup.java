package com.raltetor.PlatformExpressII.hdlstyles;


/**
 * Groups class references and template descriptions under one name.
 */
public interface GeneratorGroup {
    String getName();
    PxClassReference[] getClasses();
    PxTemplateDescription[] getTemplates();
}
