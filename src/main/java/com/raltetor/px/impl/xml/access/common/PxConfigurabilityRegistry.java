package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * PxConfigurabilityRegistry
 * 
 * This class keeps track of the PxConfigurabilityDescriptor references that are registered
 * on the current thread. A new instance of this class is opened with openRegistry() and
 * closed with closeRegistry().
 */
public class PxConfigurabilityRegistry {

    private static final EnumSet<PxConfigurabilityDescriptor.Resolve> resolveKinds =
        EnumSet.of(PxConfigurabilityDescriptor.Resolve.USER, PxConfigurabilityDescriptor.Resolve.GENERATED);
    
    private Map<String, PxConfigurabilityDescriptor> descriptorsById;
    private Stack<List<PxConfigurabilityDescriptor>> configListStack;
    
    private static ThreadLocal<PxConfigurabilityRegistry> currentRegistry = new ThreadLocal<PxConfigurabilityRegistry>();
    
    private PxConfigurabilityRegistry() {
        descriptorsById = new HashMap<String, PxConfigurabilityDescriptor>();
        configListStack = new Stack<List<PxConfigurabilityDescriptor>>();
        pushConfigList();
    }
    
    /**
     * Open a new registry
     * 
     * Only one registry may be open at a time per thread. Returns false if there is already
     * a registry open.
     */
    public static boolean openRegistry() {
        if (currentRegistry.get() != null) {
            return false;
        }
        currentRegistry.set(new PxConfigurabilityRegistry());
        return true;
    }
    
    private void pushConfigList() {
        configListStack.push(new ArrayList<PxConfigurabilityDescriptor>());
    }
    
    /**
     * Open a new configurability descriptor list
     * 
     * All of the configurability descriptors with a USER or GENERATED resolve that are registered
     * after this call and before the corresponding call to closeConfigList() will be included in the list.
     */
    public static void openConfigList() {
        PxConfigurabilityRegistry reg = currentRegistry.get();
        if (reg != null) {
            reg.pushConfigList();
        }
    }
    
    private List<PxConfigurabilityDescriptor> popConfigList() {
        List<PxConfigurabilityDescriptor> result = configListStack.pop();
        return result;
    }
    
    /**
     * Close a configurability descriptor list that was previously opened
     * 
     * The call returns a list of the configurability descriptors that were
     * registered while the list was opened.
     */
    public static List<PxConfigurabilityDescriptor> closeConfigList() {
        PxConfigurabilityRegistry reg = currentRegistry.get();
        if (reg == null) {
            return null;
        }
        return reg.popConfigList();
    }
    
    private void addDescriptor(PxConfigurabilityDescriptor desc) {
        final boolean loadingParametersForStatusOfUserResolveableParameter =
            PxConfigurabilityDescriptorImpl.getStringState() != null;
        
        if (desc.getId() != null) {
            descriptorsById.put(desc.getId(), desc);
        }
        if (resolveKinds.contains(desc.getResolve())) {
            Iterator<List<PxConfigurabilityDescriptor>> iter = configListStack.iterator();
            // Without the state string the first list is taken unchecked.
            if (!loadingParametersForStatusOfUserResolveableParameter) {
                iter.next().add(desc);
            }
            while (iter.hasNext()) {
                iter.next().add(desc);
            }
        }
    }
    
    /**
     * Register a configurability descriptor with the registry of the current thread, if one is open
     */
    public static void registerDescriptor(PxConfigurabilityDescriptor desc) {
        PxConfigurabilityRegistry reg = currentRegistry.get();
        if (reg != null) {
            reg.addDescriptor(desc);
        }
    }
    
    /**
     * Close the registry
     * 
     * Once this call has been made, registered descriptors are no longer recorded until
     * a new registry is opened. The call returns a mapping from descriptor ids to the
     * corresponding configurability descriptors, or null if no registry was open.
     */
    public static Map<String, PxConfigurabilityDescriptor> closeRegistry() {
        PxConfigurabilityRegistry reg = currentRegistry.get();
        if (reg == null) {
            return null;
        }
        Map<String, PxConfigurabilityDescriptor> result = reg.descriptorsById;

        currentRegistry.remove();
        // Removing the thread-local lets the same thread open a new registry later.

        return result;
    }
}
