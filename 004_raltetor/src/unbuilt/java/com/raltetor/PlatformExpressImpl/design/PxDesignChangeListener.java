package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.project.cache.*;

public interface PxDesignChangeListener {
    void designChanged(PxDesignEvent[] designEvents);
}
