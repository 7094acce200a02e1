package com.raltetor.PlatformExpress.design;


public interface PxBusInterfaceTemplate extends PxBusInterface {
    int getCapacity();
    PxBusInterface[] getDerivedInterfaces();
    int getRemainingCapacity();
    PxBusInterface addMirror(PxBusInterface paramPxBusInterface, int paramInt) throws PxDesignException;
    PxBusInterface addMirror(PxBusInterface paramPxBusInterface) throws PxDesignException;
    boolean removeDerivedMirror(PxBusInterface paramPxBusInterface) throws PxDesignException;
    int getIndex(PxBusInterface paramPxBusInterface) throws PxDesignException;
    PxBusInterface getDerivedBusInterface(int paramInt);
}
