package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.designData.xml.*;

public interface PxPersistentDataElementNames {
}
