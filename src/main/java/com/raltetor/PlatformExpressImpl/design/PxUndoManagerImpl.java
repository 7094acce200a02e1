package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxExternalPortReference;
import com.raltetor.PlatformExpress.design.PxInternalPortReference;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.PlatformExpress.design.tlm.TLMPort;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;
import com.raltetor.px.design.ComponentDocument;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The editor of an edit-group for one thread (see EditorGroup): carries out the edit
 * commands the design objects map to it, and holds the edit that a configuration or
 * structure change opens until the change ends or is cancelled. Each completed edit
 * advances the group's version stamp.
 */
public class PxUndoManagerImpl implements PxUndoManager {

    /**
     * An edit in progress: the object it changes and the state of that object's
     * document when the edit began.
     */
    static final class Edit {
        final PxEditableDesignObject object;
        final Object changeId;
        /**
         * Deep copy of the document root, taken when the edit opens so that later changes to the
         * live tree leave it untouched. It is null when the object, its document or its root is
         * null, and restore then does nothing.
         */
        final Element before;
        /**
         * Count of begin calls not yet matched by end. It starts at 1 for the begin that created
         * the edit.
         */
        int depth = 1;

        Edit(PxEditableDesignObject object, Object changeId) {
            this.object = object;
            this.changeId = changeId;
            ComponentDocument document = object != null ? object.getOldImplDoc() : null;
            Element root = document != null ? document.getRoot() : null;
            this.before = root != null ? (Element) root.cloneNode(true) : null;
        }

        // Puts the object's document back in the state it had when the edit began.
        void restore() {
            if (this.before == null) {
                return;
            }
            // Refills the existing root in place instead of replacing it, so references to this
            // element held elsewhere stay valid.
            Element root = this.object.getOldImplDoc().getRoot();
            while (root.getFirstChild() != null) {
                root.removeChild(root.getFirstChild());
            }
            NamedNodeMap attributes = root.getAttributes();
            // Always removes index 0 because the map is live and shrinks with each removal;
            // walking it by a rising index would skip attributes.
            while (attributes.getLength() > 0) {
                root.removeAttributeNode((Attr) attributes.item(0));
            }
            NamedNodeMap saved = this.before.getAttributes();
            for (int i = 0; i < saved.getLength(); i++) {
                // importNode makes copies owned by the live root's document, as setAttributeNodeNS
                // and appendChild require, and leaves the snapshot unchanged.
                root.setAttributeNodeNS((Attr) root.getOwnerDocument().importNode(saved.item(i), true));
            }
            for (Node child = this.before.getFirstChild(); child != null; child = child.getNextSibling()) {
                root.appendChild(root.getOwnerDocument().importNode(child, true));
            }
        }
    }

    private final EditorGroup group;

    /** Second argument of the constructor; what it selects is not shown by its one caller (EditorGroup passes 1). */
    private final int mode;

    /**
     * Non-null from the outermost begin until end or cancelConfigurationChange closes it.
     */
    private Edit activeEdit;

    /**
     * Makes the editors hear of configuration changes: installs the handler that maps each
     * change of a configuration element to an edit of its design (ConfigChangeHandler).
     */
    public static void initialize() {
        XMLUtil.setConfigurationChangeHandler(new ConfigChangeHandler());
    }

    PxUndoManagerImpl(EditorGroup group, int mode) {
        this.group = group;
        this.mode = mode;
    }

    /**
     * @return the edit a configuration or structure change has opened and not yet ended, or null
     */
    Edit getActiveEdit() {
        return this.activeEdit;
    }

    // Opens an edit, or nests into the one already open.
    void begin(PxEditableDesignObject object, Object changeId) {
        // On a nested begin only the depth grows. The outer edit keeps its object and id, and the
        // group is not acquired a second time.
        if (this.activeEdit != null) {
            this.activeEdit.depth++;
            return;
        }
        // Only the outermost begin takes the group. If the group cannot be acquired, this throws
        // with the change id as the message, and no edit is opened.
        if (!this.group.acquire(this)) {
            throw new IllegalStateException(String.valueOf(changeId));
        }
        this.activeEdit = new Edit(object, changeId);
    }

    // Ends the outermost open edit: the change is complete.
    void end() {
        if (this.activeEdit == null) {
            return;
        }
        // An end with no open edit is ignored. Only the end that matches the outermost begin
        // completes the edit.
        if (--this.activeEdit.depth > 0) {
            return;
        }
        this.activeEdit = null;
        // The stamp advances once for the whole nested edit, while the group is still held.
        this.group.nextStamp();
        this.group.release(this);
    }

    // A command done outside any open edit is an edit of its own.
    private void completed() {
        // Inside an open edit the stamp waits for end, so the command counts as part of that one
        // edit.
        if (this.activeEdit == null) {
            this.group.nextStamp();
        }
    }

    public void beginConfigurationChange(PxEditableDesignObject object, Object configurationId) {
        begin(object, configurationId);
    }

    /**
     * The arguments are not checked; this ends whatever edit is open.
     */
    public void endConfigurationChange(PxEditableDesignObject object, Object configurationId) {
        end();
    }

    /**
     * Drops the open edit and puts the changed document back as it was when the edit began.
     */
    public void cancelConfigurationChange() {
        // Cancelling discards all nesting levels at once and never advances the stamp.
        Edit edit = this.activeEdit;
        if (edit == null) {
            return;
        }
        this.activeEdit = null;
        // Restores the document while the group is still held, and only then releases it.
        edit.restore();
        this.group.release(this);
    }

    public void beforeStructureChange(PxEditableDesignObject object, String name, String namespaceURL) {
        // The change id is namespaceURL:name; a null namespace gives the id "null:name".
        begin(object, namespaceURL + ':' + name);
    }

    public void afterStructureChange(PxEditableDesignObject object, String name, String namespaceURL) {
        end();
    }

    // ----- ad-hoc connection commands -----

    public void addAdhocExternalPortReference(String name, Integer left, Integer right,
            PxAdhocConnectionImpl connection) {
        connection.storeExternalPortRef(name, left, right);
        completed();
    }

    public void addAdhocInternalPortReference(String componentReference, String portName, Integer left,
            Integer right, PxAdhocConnectionImpl connection) throws PxDesignException {
        // An unknown component, or a port that is neither RTL nor TLM, throws before anything is
        // stored, so the stamp does not move.
        PxComponent component = connection.getDesign().getSubComponent(componentReference);
        PxPort port = component != null ? component.getPort(portName) : null;
        if (port instanceof RTLPort) {
            connection.storeRtlInternalPortRef((RTLPort) port, left, right);
        } else if (port instanceof TLMPort) {
            // TLM references keep no bit range, so left and right are dropped.
            connection.storeTlmInternalPortRef((TLMPort) port);
        } else {
            throw PxDesignException.newException(componentReference + '.' + portName);
        }
        completed();
    }

    public void removeAdhocExternalPortReference(String name, Integer left, Integer right,
            PxAdhocConnectionImpl connection) {
        // Iterates over a copy so that removing a reference does not disturb the loop.
        List<PxExternalPortReference> references = new ArrayList<PxExternalPortReference>(
                connection.getExternalPortReferences());
        for (PxExternalPortReference reference : references) {
            // Null matches only null. Only the first match is removed; with no match nothing
            // changes and the stamp stays.
            if (same(name, reference.getName()) && same(left, reference.getLeft())
                    && same(right, reference.getRight())) {
                connection.removeExternalRef(reference);
                completed();
                return;
            }
        }
    }

    public void removeAdhocInternalPortReference(String componentReference, String portName, Integer left,
            Integer right, PxAdhocConnectionImpl connection) {
        List<PxInternalPortReference> references = new ArrayList<PxInternalPortReference>(
                connection.getInternalPortReferences());
        for (PxInternalPortReference reference : references) {
            if (same(componentReference, reference.getComponentReference()) && same(portName, reference.getName())
                    && same(left, reference.getLeft()) && same(right, reference.getRight())) {
                connection.removeInternalRef(reference);
                completed();
                return;
            }
        }
    }

    public void setAdhocDescription(String description, PxAdhocConnectionImpl connection) {
        connection.storeDescription(description);
        completed();
    }

    public void setAdhocDisplayName(String displayName, PxAdhocConnectionImpl connection) {
        connection.storeDisplayName(displayName);
        completed();
    }

    public void setAdhocTiedValue(String tiedValue, PxAdhocConnectionImpl connection) {
        connection.storeTiedValue(tiedValue);
        completed();
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
