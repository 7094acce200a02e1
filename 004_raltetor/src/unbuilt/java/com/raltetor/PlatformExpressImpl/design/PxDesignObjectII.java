package com.raltetor.PlatformExpressImpl.design;


public interface PxDesignObjectII {
    boolean isValid();
}
