package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpressImpl.hdlstyles.*;

public interface GeneratorGroup {
    String getName();
    PxClassReference[] getClasses();
    PxTemplateDescription[] getTemplates();
}
