package com.raltetor.PlatformExpressImpl.powerdomain;


public interface PxPowerDomain {
}
