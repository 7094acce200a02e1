package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpressImpl.design.*;

public interface PxStructContextNotify {
}
