/*
 * Wraps a parsed port element, choosing a transactional or a wire style object at construction and
 * reading the optional access type and handle. The style choice also depends on the flow state
 * read from PxModelXmlImpl's shared check array, so the result can change with state set elsewhere
 * before this constructor runs.
 */
package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPPortTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.model.PxPortStyleXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;

public class PxPortXmlImpl extends PxObjectXmlImpl implements PxPortXml {

    //-----------------------------------------------------------------------
    private PxPortStyleXml portStyle;
	private PortStyle style;
    private com.raltetor.px.xml.access.component.model.PxPortXml.PortAccessType portAccessType;
    private String portAccessHandle;

    //-----------------------------------------------------------------------
    public PxPortXmlImpl(GenSPPortTypeXmlImpl portType) {
		super(portType);
        int[] flowState = PxModelXmlImpl.getCheckArray();
        if (portType.getWire() == null) {
            portStyle = new PxTransactionalXmlImpl(portType.getTransactional());
            style = PortStyle.transactional;
        }
        // The wire style is also taken when the flow state is set.
        if (portType.getWire() != null || flowState != null) {
            portStyle = new PxWireXmlImpl(portType.getWire());
            style = PortStyle.wire;
        }
		String portAccessTypeStr = (portType.getAccess() == null) ? 
                                   null : portType.getAccess().getPortAccessType();
        // The type stays null when the access element is missing or StringUtility rejects the
        // string. An accepted string must exactly match a PortAccessType constant name, because
        // valueOf throws IllegalArgumentException otherwise.
        portAccessType = StringUtility.isValidNonWhiteString(portAccessTypeStr) ?
                         PortAccessType.valueOf(portAccessTypeStr) : null;
		// The handle gets no check like the type above, so a handle can be present while the type
		// is null.
		portAccessHandle = (portType.getAccess() == null) ? null : portType.getAccess().getPortAccessHandle();
    }

    @Override
    public PxPortStyleXml getPortStyle() {
        return portStyle;
    }
	
	@Override
    public PortStyle getStyle() {
		return style;
	}

    @Override
    public com.raltetor.px.xml.access.component.model.PxPortXml.PortAccessType getPortAccessType() {
        return portAccessType;
    }
    
    @Override
    public String getPortAccessHandle() {
		return portAccessHandle;
	}
}
