/*
 * Routes configuration change notifications to an undo manager. For the design object found behind
 * the notified value, begin and end calls open and close a configuration change, and cancel drops
 * the pending one. The undo manager is normally the editor of the object's root design.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpressImpl.xml.PxConfigurationChangeHandler;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;

/**
 * Receives configuration change notifications and delegates to the proper undo manager.
 */
class ConfigChangeHandler implements PxConfigurationChangeHandler {
    
    /**
     * Returns null only for a null object; otherwise it casts the root design and the editors to
     * implementation types, so other types would throw ClassCastException.
     */
    private static PxUndoManagerImpl undoManagerFor(PxEditableDesignObject object) {
        if (object == null)
            return null;
        PxComponentII parent = (PxComponentII)object.getParentImpl().getRootDesign();
        PxUndoManagerImpl undoManager = (PxUndoManagerImpl)parent.getEditor();
        // Fall back to the object's own design when the root is not a design
        // and its undo manager has no active edit.
        if (!(parent instanceof PxDesignImpl) && undoManager.getActiveEdit() == null) {
            undoManager = (PxUndoManagerImpl)((PxComponentII)object.getDesignImpl()).getEditor();
        }
        return undoManager;
    }
    
    private static PxUndoManagerImpl undoManagerForObject(Object design) {
        return undoManagerFor(PxDesignUtil.getDesignObject(design));
    }

    /* (non-Javadoc)
     * @see com.raltetor.PlatformExpressImpl.xml.PxConfigurationChangeHandler#configurationChanging(java.lang.Object)
     */
    @Override
    public void configurationChanging(final Object design) throws Throwable {
        PxEditableDesignObject o = PxDesignUtil.getDesignObject(design);
        // Both the begin and end handlers apply the same test, so a skipped object gets neither
        // call.
        if (o==null || o instanceof PxConfigurable)
            return;
        // The configuration ID read from the notified value is the same one passed to
        // endConfigurationChange in configurationChanged.
        undoManagerFor(o).beginConfigurationChange(o, XMLUtil.getConfigurationID(design));
    }
    
    /* (non-Javadoc)
     * @see com.raltetor.PlatformExpressImpl.xml.PxConfigurationChangeHandler#configurationChanged(java.lang.Object)
     */
    @Override
    public void configurationChanged(final Object design) throws Throwable {
        PxEditableDesignObject o = PxDesignUtil.getDesignObject(design);
        if (o==null || o instanceof PxConfigurable) {
            return;
        }
        undoManagerFor(o).endConfigurationChange(o, XMLUtil.getConfigurationID(design));
    }
    
    /* (non-Javadoc)
     * @see com.raltetor.PlatformExpressImpl.xml.PxConfigurationChangeHandler#configurationCancelled(java.lang.Object)
     */
    @Override
    public void configurationCancelled(Object object) {
        // Unlike begin and end, cancel does not skip PxConfigurable objects; the null check covers
        // values that resolve to no design object.
        PxUndoManagerImpl undoManager = undoManagerForObject(object);
        if (undoManager != null) {
            undoManager.cancelConfigurationChange();
        }
    }
}
