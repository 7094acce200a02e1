package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.adhoc.AdhocComponent;
import com.raltetor.PlatformExpress.adhoc.AdhocContainer;
import com.raltetor.PlatformExpress.adhoc.AdhocPort;
import com.raltetor.PlatformExpress.adhoc.AdhocPortConnection;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpressImpl.powerdomain.PxPDIImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The ad-hoc components of a design (or design instance): the subcomponents that are
 * ad-hoc or power-domain-interface components, each described by an AdhocComponentImpl,
 * and the ones made by createComponent that the next edit adds to the design.
 */
public class AdhocContainerImpl implements AdhocContainer {

    /**
     * Weak keys: an entry lasts only while its component is still referenced elsewhere. Lookup
     * uses the component's equals and hashCode.
     */
    private static final Map<PxComponent, AdhocContainerImpl> containers =
            new WeakHashMap<PxComponent, AdhocContainerImpl>();

    private final PxComponent component;

    /** The ad-hoc components; null until loaded. */
    private List<AdhocComponentImpl> components;

    /** The components made here as power-domain-interface components. */
    private final Set<AdhocComponentImpl> pdiComponents = new HashSet<AdhocComponentImpl>();

    private AdhocContainerImpl(PxComponent component) {
        this.component = component;
    }

    /**
     * @return the container of the component's ad-hoc components
     */
    public static synchronized AdhocContainer getContainer(PxComponent component) {
        // Get-or-create under the class lock, so each component gets one container, even across
        // threads.
        AdhocContainerImpl container = containers.get(component);
        if (container == null) {
            container = new AdhocContainerImpl(component);
            containers.put(component, container);
        }
        return container;
    }

    /**
     * @return the ad-hoc component that describes a subcomponent, or null
     */
    static AdhocComponent getAdhocComponent(PxComponent subcomponent) {
        PxComponent parent = subcomponent.getParentInstance();
        // A component with no parent instance is not a subcomponent of any container, so it has no
        // ad-hoc description.
        if (parent == null) {
            return null;
        }
        return ((AdhocContainerImpl) getContainer(parent)).getAdhocComponent(subcomponent.getInstanceName());
    }

    /**
     * @return the design (or design instance) whose ad-hoc components this holds
     */
    PxComponent getComponent() {
        return this.component;
    }

    /**
     * Forgets the loaded components; they are read again from the subcomponents on next use.
     */
    synchronized void initialize() {
        this.components = null;
        this.pdiComponents.clear();
    }

    /**
     * Ad-hoc edits run as edits of a design: the container's component must be one.
     */
    void checkDesign() throws PxDesignException {
        if (!(this.component instanceof PxDesign)) {
            throw PxDesignException.newException(this.component.getDisplayName());
        }
    }

    /**
     * Reads the ad-hoc and power-domain-interface subcomponents not yet described.
     */
    synchronized void loadComponents() {
        // The list is made once and then only added to, so earlier descriptions and their
        // listeners are kept.
        if (this.components == null) {
            this.components = new ArrayList<AdhocComponentImpl>();
        }
        PxComponent[] subcomponents = this.component.getSubcomponents();
        for (int i = 0; i < subcomponents.length; i++) {
            PxComponent subcomponent = subcomponents[i];
            if (!AdhocComponentImpl.ADHOC_IDENTIFIER.equals(subcomponent.getIdentifier())
                    && !PxPDIImpl.isPDIComponent(subcomponent)) {
                continue;
            }
            // Skips subcomponents already described, so repeated loads add no duplicates.
            if (find(subcomponent.getInstanceName()) != null) {
                continue;
            }
            AdhocComponentImpl adhocComponent = new AdhocComponentImpl(this, subcomponent);
            adhocComponent.attachListener(subcomponent);
            this.components.add(adhocComponent);
        }
    }

    /**
     * Adds to the design the component instances of the components made by createComponent.
     */
    synchronized void finishComponents() throws PxDesignException {
        // Nothing loaded means nothing was made by createComponent, so there is nothing to add.
        if (this.components == null) {
            return;
        }
        // Loops over a copy, so changes to components during createComponent do not disturb the
        // loop.
        for (AdhocComponentImpl adhocComponent : new ArrayList<AdhocComponentImpl>(this.components)) {
            adhocComponent.createComponent(this.component, this.pdiComponents.contains(adhocComponent),
                    adhocComponent.getModuleName());
        }
    }

    /**
     * Makes a new ad-hoc component; its component instance is added to the design when the
     * next ad-hoc edit finishes.
     * @param instanceName the name of the instance (the component's display name)
     * @param definitionName the module name of its definition
     * @param isPdi whether it is a power-domain-interface component
     */
    public synchronized AdhocComponent createComponent(String instanceName, String definitionName, boolean isPdi)
            throws PxDesignException {
        // Must come before the cast below; a container of a non-design component throws here.
        checkDesign();
        loadComponents();
        AdhocComponentImpl adhocComponent = new AdhocComponentImpl(this, definitionName, instanceName, null,
                (PxDesign) this.component);
        // The new component has no instance yet; finishComponents adds one to the design.
        this.components.add(adhocComponent);
        if (isPdi) {
            this.pdiComponents.add(adhocComponent);
        }
        return adhocComponent;
    }

    @Override
    public synchronized AdhocComponent[] getComponents() {
        loadComponents();
        // The array is a snapshot; later loads or removals do not change it.
        return this.components.toArray(new AdhocComponent[this.components.size()]);
    }

    /**
     * @return the ad-hoc component of the named instance, or null
     */
    public synchronized AdhocComponent getAdhocComponent(String instanceName) {
        loadComponents();
        return find(instanceName);
    }

    /**
     * Callers must hold the lock and have loaded the list. A null name matches nothing.
     */
    private AdhocComponentImpl find(String instanceName) {
        for (AdhocComponentImpl adhocComponent : this.components) {
            if (instanceName != null && instanceName.equals(adhocComponent.getComponentInstanceName())) {
                return adhocComponent;
            }
        }
        return null;
    }

    /**
     * Removes an ad-hoc component: its description, and its component instance from the design.
     */
    void removeComponent(AdhocComponentImpl adhocComponent) throws PxDesignException {
        new AdhocEdit(this) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                AdhocComponentImpl removed = (AdhocComponentImpl) args[0];
                // The lock guards only the lists; the design edit below runs outside it.
                synchronized (AdhocContainerImpl.this) {
                    if (components != null) {
                        components.remove(removed);
                    }
                    pdiComponents.remove(removed);
                }
                String instanceName = removed.getComponentInstanceName();
                // A component made by createComponent but not yet finished has no instance in the
                // design, so only the description is dropped.
                if (instanceName != null && component.getSubComponent(instanceName) != null) {
                    ((PxDesignImpl) component).removeComponent(instanceName);
                }
                return null;
            }
        }.execute(adhocComponent);
    }

    /**
     * Removes an ad-hoc signal: the element that holds it.
     */
    void removeSignal(AdhocSignalImpl signal) throws PxDesignException {
        new AdhocEdit(this) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                ((AdhocSignalImpl) args[0]).removeElement();
                return null;
            }
        }.execute(signal);
    }

    /**
     * Removes an ad-hoc value: the element that holds it.
     */
    void removeValue(AdhocValueImpl value) throws PxDesignException {
        new AdhocEdit(this) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                ((AdhocValueImpl) args[0]).removeElement();
                return null;
            }
        }.execute(value);
    }

    /**
     * @return whether a port connection of one of the ad-hoc components has the signal as its pin
     */
    synchronized boolean isConnected(AdhocSignalImpl signal) {
        loadComponents();
        for (AdhocComponentImpl adhocComponent : this.components) {
            AdhocPort[] ports = adhocComponent.getPorts();
            for (int i = 0; i < ports.length; i++) {
                AdhocPortConnection[] connections = ((AdhocPortImpl) ports[i]).getConnections();
                for (int j = 0; j < connections.length; j++) {
                    // A connection whose pin was not found has a null pin, which never equals the
                    // signal.
                    if (signal.equals(((AdhocPortConnectionImpl) connections[j]).getPin())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param instanceName a component instance of the container's component (or the component itself)
     * @param portName the name of one of its ports
     * @return the port, or null when there is no such instance or port
     */
    PxPort getPin(String instanceName, String portName) {
        PxComponent owner = this.component.getSubComponent(instanceName);
        // The container's own instance name also resolves, to the component itself, so pins can be
        // on the design's own ports.
        if (owner == null && instanceName != null && instanceName.equals(this.component.getInstanceName())) {
            owner = this.component;
        }
        return owner == null ? null : owner.getPort(portName);
    }
}
