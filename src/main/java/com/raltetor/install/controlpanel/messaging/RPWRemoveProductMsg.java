/*
 * Provides one shared message object, built once when the class loads, plus a listener callback
 * for when it is sent.
 */
package com.raltetor.install.controlpanel.messaging;

public class RPWRemoveProductMsg extends CPMessage {
    public static final RPWRemoveProductMsg instance;
    
    /**
     * Private, so the static initializer's object stays the only instance.
     */
    private RPWRemoveProductMsg() {
    }
    
    public static RPWRemoveProductMsg getInstance() {
        return RPWRemoveProductMsg.instance;
    }
    
    static {
        instance = new RPWRemoveProductMsg();
    }
    
    public interface Listener extends CPMessage.CPMessageListener {
        void removeProductMsgSent();
    }
}
