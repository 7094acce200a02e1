/*
 * Stores a component power domain in the owning component's persistent XML data. save first finds
 * this domain's element under a container child of the owner's data, adding a new child when the
 * lookup returns null. It then writes the name, the voltage constraints, the switchable flag, and
 * the lists of bus interface and port names. Each list section first has its existing children of
 * one key removed and then gets one new child per entry. The constraints and the bus interface and
 * port arrays come from the inherited accessors of PxComponentPowerDomainImpl.
 */
package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;

public class ExternalSignalComponentPD extends PxComponentPowerDomainImpl {

    /**
     * Builds a domain in memory; the parent is stored here because the superclass constructor
     * takes no parent, and nothing is written until save is called.
     */
    public ExternalSignalComponentPD(String name, PxPDConstraints constraints, PxComponent externalComponent,
            PxDesignPowerDomain parent, PxBusInterface[] busInterfaces, PxPort[] ports) {
        super(name, constraints, externalComponent, busInterfaces, ports);
        this.parent = parent;
    }


    /**
     * Rebuilds a domain from a saved element; this path never sets parent, so getParent returns
     * null for domains created this way.
     */
    public ExternalSignalComponentPD(PxElement element, PxComponent owner) {
        super(element, owner);
    }
    
    public void save() {
        
        // The element must be found or created before any attribute is set; the name written next
        // is also part of the lookup string findOrCreateElement builds.
        PxElement element = findOrCreateElement();

        element.setAttribute(keys2[12], getName());

        
        // Minimum and maximum voltage go into attributes of one child, and the scalable flag goes
        // into that child's text value.
        PxElement pcElem = PxElementImpl.getChildAndCreate(element, keys2[5]);
        pcElem.setAttribute(keys2[8], String.valueOf(this.getConstraints().getMinVoltage()));
        pcElem.setAttribute(keys2[6], String.valueOf(this.getConstraints().getMaxVoltage()));
        pcElem.setValue(String.valueOf(this.getConstraints().isScalable()));

        pcElem = PxElementImpl.getChildAndCreate(element, keys2[9]);
        pcElem.setValue(String.valueOf(this.getConstraints().isSwitchable()));

        // Old entries in the bus interface section are removed first, then one child naming each
        // bus interface is appended in array order.
        PxElement busIntfElem = PxElementImpl.getChildAndCreate(element, keys2[2]);
        PxElement[] busIntfElements = busIntfElem.getElements(keys2[10]);
        for (PxElement elem : busIntfElements) {
            elem.remove(); // remove all existing entries
        }
        // An empty bus interface array leaves the section present but with no new entries.
        for (PxBusInterface busIf : this.getBusInterfaces()) {
            PxElement elem = busIntfElem.addChild(keys2[13]);
            elem.setAttribute(keys2[15], busIf.getName());
        }

        busIntfElem = PxElementImpl.getChildAndCreate(element, keys2[1]);
        busIntfElements = busIntfElem.getElements(keys2[3]);
        for (PxElement elem : busIntfElements) {
            elem.remove(); // remove all existing entries
        }
        // Ports use the same remove-then-append pattern, and each entry stores the port name under
        // an attribute with the same key as the child element itself.
        for (PxPort port : this.getPorts()) {
            PxElement elem = busIntfElem.addChild(keys2[14]);
            elem.setAttribute(keys2[14], port.getName());
        }
    }
    
    /**
     * Resolves the owner's persistent data to an element and ensures the container child exists.
     * It then looks up this domain's element with a string formed from a prefix, the domain name
     * and a suffix. When the lookup returns null, a new child is added, which save then fills in.
     */
    private PxElement findOrCreateElement() {
        PxElement owner = PxDataWrapperFactoryImpl.getElement(getOwner().getPersistentData());
        
        PxElement parentElement = PxElementImpl.getChildAndCreate(owner, keys2[11]);
        
        PxElement element = parentElement.getElement(keys2[4] + getName() + keys2[7]);
        
        if(element == null) {
            element = parentElement.addChild(keys2[0]);
        }
        
        return element;
    }

        private static final String[]keys2;
        // strings are decoded from two encoded blocks, each with its own key
static { String[] strings = new String[16]; int i = 0; String s = ""; int i1 = s.length();char c = '\027'; int j = -1; int number = 124; boolean secondBlock = false;while (true) {j++; String substr = s.substring(j, j + c); strings[(i++)] = decryptString3(number, decryptChars2(substr)); if ((j += c) < i1) {c = s.charAt(j); continue;} if (secondBlock) {break;} s = "";i1 = s.length();c = '\f';j = -1;number = 22;secondBlock = true;}keys2 = strings;}
        private static char[] decryptChars2(String s) {char[] cs = s.toCharArray(); if (cs.length < 2) {cs[0] ^= 0x23;}return cs;}
        private static String decryptString3(int number, char[] cs) {for (int off = 0; off < cs.length; off++) {int mod = off % 7;cs[off] ^= number ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 35 : 48 : 24 : 104 : 24 : 8 : 18);}return new String(cs).intern();}
}
