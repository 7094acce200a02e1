package com.raltetor.PlatformExpressImpl.configSupport;

import com.raltetor.PlatformExpressImpl.design.PxGuideII;
import com.raltetor.px.common.LinkedListNode;
import com.raltetor.px.common.LinkedNodeList;
import com.raltetor.px.design.PxProperty;

/**
 * Object representing the link between a hook and the configurators
 */
public class HookLink extends LinkedListNode<HookLink> {
    PxProperty configProp;
    PxGuideII guide; // optional

    HookLink(PxProperty configProp) {
        this.configProp = configProp;
    }

    HookLink(PxProperty configProp, PxGuideII guide) {
        this(configProp);
        this.guide = guide;
    }

    /**
     * Add the object in front of the list belonging to the "hook" object
     * containing the property.
     *
     * @param configProp The fragment configuration property to add to the hook
     */
    void prepend(PxProperty configProp) {
        prepend(new HookLink(configProp));
    }

    void prepend(HookLink link) {
        if (getList() == null) {
            new LinkedNodeList<HookLink>().add(this);
        }
        getList().add(0, link);
    }

    /**
     * Add the object at end of the list belonging to the "hook" object
     * containing the property.
     *
     * @param configProp The fragment configuration property to add to the hook
     */
    void append(PxProperty configProp) {
        append(new HookLink(configProp));
    }

    void append(HookLink link) {
        if (getList() == null) {
            new LinkedNodeList<HookLink>().add(this);
        }
        getList().add(link);
    }

    /**
     * Get the first hooklink of the list. (may be itself)
     *
     * @return the hook link
     */
    public HookLink getFirst() {
        return (getList() == null)
                ? this
                : getList().getFirst();
    }

    /**
     * Get the next hooklink in the list.
     *
     * @return the hook link
     */
    public HookLink getNext() {
        return getNextSibling();
    }

    /**
     * {@inheritDoc}
     *
     * @see Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof HookLink)) {
            return false;
        }

        HookLink link = (HookLink) obj;
        if (!configProp.equals(link.configProp)) {

            return false;
        }

        if (guide != link.guide) {

            return false;
        }

        return true;
    }

    /**
     * Test if the specified object is in the same list as this one (position is
     * not used in the comparison)
     *
     * @param obj the object being compared with
     * @return true if in the same list
     */
    public boolean equivalent(Object obj) {
        if (!(obj instanceof HookLink)) {
            return false;
        }

        if (getList() == null) {
            return (((HookLink) obj).getList() == null)
                    ? equals(obj)
                    : false;
        }
        return getList().equals(((HookLink) obj).getList());
    }

    public PxProperty getConfigProp() {
        return configProp;
    }

    public PxGuideII getGuide() {
        return guide;
    }
}
