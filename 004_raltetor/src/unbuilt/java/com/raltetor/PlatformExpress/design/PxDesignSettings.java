package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpressImpl.design.*;

public interface PxDesignSettings extends PxConfigurable {
}
