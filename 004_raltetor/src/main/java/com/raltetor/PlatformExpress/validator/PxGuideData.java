package com.raltetor.PlatformExpress.validator;

import com.raltetor.PlatformExpressImpl.validator.*;

public interface PxGuideData {
}
