package com.raltetor.PlatformExpressImpl.design;


public interface PxUserData {
    Object getValue();
}
