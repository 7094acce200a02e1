package com.raltetor.PlatformExpress.design.driver;

import com.raltetor.PlatformExpressImpl.design.driver.*;

public interface PxDriver {
    int getType();
}
