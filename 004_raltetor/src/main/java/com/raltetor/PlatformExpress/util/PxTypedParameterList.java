package com.raltetor.PlatformExpress.util;

import com.raltetor.PlatformExpressImpl.util.*;

public interface PxTypedParameterList {
}
