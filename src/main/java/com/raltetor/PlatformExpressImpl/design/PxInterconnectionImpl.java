/*
 * Holds one connection between two bus interfaces, with a name group built from an optional id.
 * Either end can be used to find the other.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxBusInterface;

public class PxInterconnectionImpl {
   private PxNameGroupImpl nameGroup;
   private PxBusInterface firstConnection;
   private PxBusInterface secondConnection;

   PxInterconnectionImpl(String optionalid, PxBusInterface firstConnection, PxBusInterface secondConnection) {
      this.nameGroup = new PxNameGroupImpl(optionalid);
      this.firstConnection = firstConnection;
      this.secondConnection = secondConnection;
   }

   public PxNameGroupImpl getNameGroupImpl() {
      return this.nameGroup;
   }

   public PxBusInterface[] getConnections() {
      return new PxBusInterface[]{this.firstConnection, this.secondConnection};
   }

   public PxBusInterface getOtherConnection(PxBusInterface connection) {
      // Identity is checked before equals on each end; for example, passing secondConnection
      // returns firstConnection, and an interface matching neither end gives null.
      return this.firstConnection == connection?this.secondConnection:(this.secondConnection == connection?this.firstConnection:(this.firstConnection.equals(connection)?this.secondConnection:(this.secondConnection.equals(connection)?this.firstConnection:null)));
   }
}
