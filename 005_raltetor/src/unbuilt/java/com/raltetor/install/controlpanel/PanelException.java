package com.raltetor.install.controlpanel;

/**
 * @class PanelException
 * 
 *        Exception raised on behalf of a ControlPanel instance.
 * 
 */
@SuppressWarnings("serial")
class PanelException extends Exception {

    final ControlPanel owner;

    /**
     * construct an instance of PanelException
     */
    PanelException(final ControlPanel owner) {
        super();
        this.owner = owner;
    }
}
