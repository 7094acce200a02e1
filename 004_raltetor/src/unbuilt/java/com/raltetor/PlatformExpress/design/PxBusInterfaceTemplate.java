package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpressImpl.design.*;

public interface PxBusInterfaceTemplate {
    int getCapacity();
    PxBusInterface[] getDerivedInterfaces();
    int getRemainingCapacity();
    PxBusInterface addMirror(PxBusInterface paramPxBusInterface, int paramInt) throws PxDesignException;
    PxBusInterface addMirror(PxBusInterface paramPxBusInterface) throws PxDesignException;
    boolean removeDerivedMirror(PxBusInterface paramPxBusInterface) throws PxDesignException;
    int getIndex(PxBusInterface paramPxBusInterface) throws PxDesignException;
    PxBusInterface getDerivedBusInterface(int paramInt);
    boolean isTemplate();
    String getId();
}
