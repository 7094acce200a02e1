/*
 * Holds a power domain that belongs to a design component: the owning component, an optional
 * parent design domain, and the bus interfaces and ports the domain covers. It is built either
 * directly from objects or from a saved element. In the second case, bus interface and port names
 * stored in child elements are resolved back to objects through the owner. Ports of PDI components
 * are looked up on the matching adhoc component of the root design instead of on the owner.
 * Equality depends only on owner and domain name.
 */
package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.adhoc.AdhocContainerFactory;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.AdhocContainerImpl;

public class PxComponentPowerDomainImpl extends PxPowerDomainImpl implements PxComponentPowerDomain {
    /**
     * Leaves every field null, for subclasses that set their state themselves.
     */
    protected PxComponentPowerDomainImpl(){}
    
    public PxComponentPowerDomainImpl(String name, PxPDConstraints c, PxComponent owner,
            PxBusInterface[] busInterfaces, PxPort[] ports) {
        super(name, c);
        this.owner = owner;
        this.busInterfaces = busInterfaces;
        this.ports = ports;
    }

    public PxComponentPowerDomainImpl(PxElement element, PxComponent owner) {
        super(element);
        this.owner = owner;
        // Both arrays keep the order of the child elements, and each entry is whatever the owner
        // returns for the stored name.
        PxElement[] busInterfacesElement = element.getElements(keys[1]);
        // When getElements returns null, the array field stays null rather than empty.
        if (busInterfacesElement != null) {
            busInterfaces = new PxBusInterface[busInterfacesElement.length];
            for (int i = 0; i < busInterfacesElement.length; i++) {
                PxBusInterface busIf = owner.getBusInterface(busInterfacesElement[i].getAttribute(keys[2]));
                busInterfaces[i] = busIf;
            }
        }
        PxElement[] ports = element.getElements(keys[3]);
        if (ports != null) {
            this.ports = new PxPort[ports.length];
            for (int i = 0; i < ports.length; i++) {
                String portName = ports[i].getAttribute(keys[0]);
                PxPort port;
                
                // For PDI components, the port is resolved on the adhoc component registered under
                // the owner's instance name in the root design's adhoc container; the cast assumes
                // that container is an AdhocContainerImpl.
                if(PxPDIImpl.isPDIComponent(owner)) {// PDI components take the port from their adhoc component
                    AdhocContainerImpl adhocContainer  = (AdhocContainerImpl) AdhocContainerFactory.getContainer(owner.getRootDesign());
                    port = adhocContainer.getAdhocComponent(owner.getInstanceName()).getPort(portName);
                } else {
                    port = owner.getPort(portName);                    
                }
                
                this.ports[i] = port;
            }
        }

    }

    @Override
    public PxComponent getOwner() {
        return owner;
    }

    @Override
    public PxDesignPowerDomain getParent() {
        return parent;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show through in this domain and
     * in what a subclass saves.
     */
    @Override
    public PxBusInterface[] getBusInterfaces() {
        return busInterfaces;
    }

    @Override
    public PxPort[] getPorts() {
        return ports;
    }

    /**
     * Joins the owner's display name and the domain name with no separator, then adds a space and
     * the constraints text.
     */
    @Override
    public String toString() {
        return owner.getDisplayName() + "" + getName() + " " + getConstraints().toString();
    }

    /**
     * Two domains are equal when their owners are equal (both null also counts) and their names
     * match. Parent, constraints, bus interfaces and ports are not compared, and a subclass
     * instance can equal a base instance. getName() must be non-null on this side.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PxComponentPowerDomainImpl)) {
            return false;
        }
        PxComponentPowerDomainImpl other = (PxComponentPowerDomainImpl) obj;
        if (owner != null? !owner.equals(other.owner): other.owner != null) {
            return false;
        }
        if (!getName().equals(other.getName())) {
            return false;
        }
        return true;
    }

    private PxComponent owner;
    /**
     * Protected so subclasses can assign it; no constructor in this class sets it.
     */
    protected PxDesignPowerDomain parent;
    private PxBusInterface[] busInterfaces;
    private PxPort[] ports;
    
    private static final String[]keys;
    // strings are decoded from two encoded blocks, each with its own key
    static {String[]strings=new String[4];int i=0;
             String s = "";int i1 = s.length();char c ='\f';int j =-1;int number=12;boolean secondBlock=false;while(true){j++;String substr=s.substring(j,j+c);
       strings[i++]=decryptString(number,decryptChars(substr));if((j+=c)<i1){ c=s.charAt(j);continue;}if(secondBlock){break;} s="";i1 = s.length();c ='\022';j =-1;number=4;secondBlock=true;}
              keys=strings;}
              private static char[] decryptChars(String s) {char[] cs = s.toCharArray(); if (cs.length < 2) {cs[0] ^= 0x3b;}return cs;}
              private static String decryptString(int number, char[] cs) {for (int off = 0; off < cs.length; off++) {int mod = off % 7;cs[off] ^= number ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 59 : 118 : 81 : 79 : 92 : 55 : 40);}return new String(cs).intern();}
}
