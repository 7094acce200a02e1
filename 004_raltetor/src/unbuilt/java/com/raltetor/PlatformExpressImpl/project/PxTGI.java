package com.raltetor.PlatformExpressImpl.project;

import java.rmi.RemoteException;
import com.raltetor.PlatformExpress.tgi.*;

public interface PxTGI {
    void startRMIRegistry(PxTGI Api) throws RemoteException;
    boolean isExported() throws RemoteException;
}
