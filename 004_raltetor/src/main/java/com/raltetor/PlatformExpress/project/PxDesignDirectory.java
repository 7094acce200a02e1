package com.raltetor.PlatformExpress.project;

import com.raltetor.PlatformExpressImpl.project.*;

public interface PxDesignDirectory {
}
