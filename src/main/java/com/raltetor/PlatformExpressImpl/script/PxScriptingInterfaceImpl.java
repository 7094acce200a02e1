package com.raltetor.PlatformExpressImpl.script;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxBusInterfaceTemplate;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.project.PxProjectException;
import com.raltetor.PlatformExpress.project.PxProjectFactory;

/**
 * The scripting interface a scripting engine is given (see
 * {@link PxScriptEngineFactory}): the PlatformExpress operations that
 * {@link ScriptRecorder} records, callable from a script with the same
 * arguments, so that a recorded script replays the session. Components are
 * named by their display names, bus interfaces by their names.
 */
public class PxScriptingInterfaceImpl
{
    private final PxDesign design;

    /**
     * @param design the design the script works on; may be null
     */
    public PxScriptingInterfaceImpl(PxDesign design)
    {
        this.design = design;
    }

    /**
     * Open a project (as {@link PxProjectFactory#openProject(String)}).
     * @param projectFile the project file
     * @return the project
     */
    public PxProject openProject(String projectFile) throws PxProjectException
    {
        return PxProjectFactory.openProject(projectFile);
    }

    /**
     * Create a project (as {@link PxProjectFactory#newProject(String)}).
     * @param projectFile the project file
     * @return the project
     */
    public PxProject newProject(String projectFile) throws PxProjectException
    {
        return PxProjectFactory.newProject(projectFile);
    }

    /**
     * Add a mirror to a bus interface template of the design (as
     * {@link PxBusInterfaceTemplate#addMirror(PxBusInterface, int)}).
     * @param component the display name of the component owning the template
     * @param template the name of the bus interface template
     * @param index the index of the mirror
     * @param mirrorComponent the display name of the component owning the
     * interface to mirror, or null
     * @param mirrorInterface the name of the interface to mirror, or null
     * @return the mirror interface
     * @throws PxDesignException if a component or interface is not found, or
     * the template refuses the mirror
     */
    public PxBusInterface addMirror(String component, String template, int index,
                                    String mirrorComponent, String mirrorInterface)
        throws PxDesignException
    {
        PxBusInterface templateInterface = findBusInterface(component, template);
        // Only a template can take mirrors, and the cast below relies on this check.
        if (!(templateInterface instanceof PxBusInterfaceTemplate))
        {
            throw PxDesignException.newException(
                    "Not a bus interface template: " + component + "." + template);
        }
        // A null mirror component skips the lookup and passes null whatever mirrorInterface is;
        // otherwise both names must resolve or this throws.
        PxBusInterface mirrored = mirrorComponent == null ? null
                : findBusInterface(mirrorComponent, mirrorInterface);
        return ((PxBusInterfaceTemplate) templateInterface).addMirror(mirrored, index);
    }

    /*
     * The bus interface of the design's component (the design itself or one of
     * its components, at any depth) with that display name.
     */
    private PxBusInterface findBusInterface(String componentName, String interfaceName)
        throws PxDesignException
    {
        // The design may be null (see the constructor), so every lookup then fails with a
        // PxDesignException rather than a NullPointerException.
        if (design == null)
        {
            throw PxDesignException.newException("No design");
        }
        // The search starts at the design itself, so the design's own display name also matches.
        PxComponent owner = findComponent(design, componentName);
        if (owner == null)
        {
            throw PxDesignException.newException("No component " + componentName);
        }
        // A null result becomes an exception, so this method never returns null.
        PxBusInterface found = owner.getBusInterface(interfaceName);
        if (found == null)
        {
            throw PxDesignException.newException(
                    "No bus interface " + componentName + "." + interfaceName);
        }
        return found;
    }

    /**
     * Pre-order depth-first search: a parent is tested before its children, and children in array
     * order, so the first match wins when display names repeat. displayName must not be null.
     */
    private static PxComponent findComponent(PxComponent parent, String displayName)
    {
        if (displayName.equals(parent.getDisplayName()))
        {
            return parent;
        }
        PxComponent[] children = parent.getSubcomponents();
        // A null subcomponent array is treated as having no children.
        if (children != null)
        {
            for (PxComponent child : children)
            {
                PxComponent found = findComponent(child, displayName);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
