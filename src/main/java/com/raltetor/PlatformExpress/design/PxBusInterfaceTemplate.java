package com.raltetor.PlatformExpress.design;


public interface PxBusInterfaceTemplate extends PxBusInterface {
    int getCapacity();
    PxBusInterface[] getDerivedInterfaces();
    int getRemainingCapacity();
    /**
     * There are two forms, with and without an index. getIndex and getDerivedBusInterface map
     * between derived interfaces and their indexes.
     */
    PxBusInterface addMirror(PxBusInterface busInterface, int index) throws PxDesignException;
    PxBusInterface addMirror(PxBusInterface busInterface) throws PxDesignException;
    boolean removeDerivedMirror(PxBusInterface busInterface) throws PxDesignException;
    int getIndex(PxBusInterface busInterface) throws PxDesignException;
    PxBusInterface getDerivedBusInterface(int index);
}
