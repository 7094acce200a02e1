/*
 * Stands in for a design component that carries only a display name: setDisplayName stores it in a
 * field that getDisplayName returns, while the parent is always null and the channel list always
 * empty.
 */
package com.raltetor.px.hdl;

import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressImpl.design.PxComponentImpl;

/**
 * Minimal component that only holds a display name; it has no parent and
 * no channels.
 */
public class DummyComponent extends PxComponentImpl {
    @Override
    public void setDisplayName(String name) throws PxDesignException {
        // Stores the name as given, null included, without checks, so this override never actually
        // throws PxDesignException.
        m_displayName = name;
    }
    @Override
    public String getDisplayName()  {
        return m_displayName;
    }
    @Override
    public PxComponent getParent() {
        return null;
    }
    @Override
    public PxChannel[] getChannels() {
        return new PxChannel[0];
    }
    private String m_displayName;
}
