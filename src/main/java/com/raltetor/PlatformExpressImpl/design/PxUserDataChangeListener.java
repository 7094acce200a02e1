package com.raltetor.PlatformExpressImpl.design;

import java.util.EventListener;

public interface PxUserDataChangeListener extends EventListener {
    void userDataChanged(PxUserDataChangeEvent se);
}
