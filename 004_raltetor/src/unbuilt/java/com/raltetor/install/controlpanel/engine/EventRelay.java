/*
 * Forwards each event to an InstallEngine together with the ItemKey last given to setListener;
 * reset clears both references, so i_engine_ref must be assigned again before sendEvent.
 */
package com.raltetor.install.controlpanel.engine;

public class EventRelay {
    private ItemKey i_portable = null;
    public InstallEngine i_engine_ref = null;
    public EventRelay(InstallEngine ie) {
	i_engine_ref = ie;
    }

    public void setListener(ItemKey ik) {
	i_portable = ik;
    }

    public void sendEvent(String select, String convert, String parse,
			  String imfs, String nox) {
	i_engine_ref.link(i_portable, select, convert, parse, imfs, nox);
    }

    public void reset() {
	i_portable = null;
	i_engine_ref = null;
    }
}
