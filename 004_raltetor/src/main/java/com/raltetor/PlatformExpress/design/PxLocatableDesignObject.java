package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpressImpl.design.*;

public interface PxLocatableDesignObject {
}
