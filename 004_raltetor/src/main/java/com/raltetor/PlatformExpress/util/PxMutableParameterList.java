package com.raltetor.PlatformExpress.util;

import com.raltetor.PlatformExpressImpl.util.*;

public interface PxMutableParameterList {
    void setParameter(String name, String value);
    void removeParameter(String name);
}
