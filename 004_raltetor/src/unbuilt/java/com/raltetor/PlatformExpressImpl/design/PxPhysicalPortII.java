package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.rtl.*;
import com.raltetor.px.design.*;

public interface PxPhysicalPortII {
    int getOffset();
    boolean isBitSelect();
    int getLeftBound();
    int getRightBound();
    int getWidth();
}
