package com.raltetor.PlatformExpressImpl.runtime;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.px.batch.*;

public interface PxRuntimeEnvironment {
    PxDesign getCurrentDesign();
    boolean isInteractive();
    PxGraphics getGraphics();
}
