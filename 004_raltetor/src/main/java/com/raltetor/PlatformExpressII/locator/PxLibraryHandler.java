package com.raltetor.PlatformExpressII.locator;

import com.raltetor.PlatformExpressImpl.locator.*;

public interface PxLibraryHandler {
}
