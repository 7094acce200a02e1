package com.raltetor.PlatformExpress.adhoc;

import com.raltetor.PlatformExpressImpl.design.*;

public interface AdhocPortConnection {
}
