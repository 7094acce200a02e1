/*
 * Holds a pair of bus interface references, the active side and the interface connected to it, set
 * once by the constructor and only read back through the two getters, since nothing here changes
 * them afterwards.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

public class ActiveInterconnectionXml extends PxDesignObjectXml
{

   private BusInterfaceRefXml activeInterfaceRef;
   private BusInterfaceRefXml connectedInterfaceRef;

   public ActiveInterconnectionXml(
      BusInterfaceRefXml activeInterfaceRef,
      BusInterfaceRefXml connectedInterfaceRef)
   {
      this.activeInterfaceRef = activeInterfaceRef;
      this.connectedInterfaceRef = connectedInterfaceRef;
   }

   public BusInterfaceRefXml getActiveInterfaceRef()
   {
      return activeInterfaceRef;
   }

   public BusInterfaceRefXml getConnectedInterfaceRef()
   {
      return connectedInterfaceRef;
   }

}
