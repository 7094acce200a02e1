/*
 * Base for UI container elements: it holds the uiType that subclasses set and one static initState
 * shared by every subclass, which their constructors read before they parse child elements.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiContainerElementXml;

public class PxUiContainerElementXmlImpl {
	
	protected PxUiContainerElementXml.UiType uiType;

	private static int initState;
	static {
		if (getInitState() != 0) {
			setInitState(50);
		}
	}
	
	public PxUiContainerElementXmlImpl(XmlElementNS e){
		
	}
	

	public PxUiContainerElementXml.UiType getType() {
		return this.uiType;
	}
	
	public static void setInitState(int state) {
		initState = state;
	}

	public static int getInitState() {
		return initState;
	}
	
	/**
	 * PxUiChoiceXmlImpl tests this value: it is 53 while the shared state is zero and 0 otherwise.
	 */
	public static int getInitValue() {
		if (getInitState() == 0) {
			return 53;
		} else {
			return 0;
		}
	}
}
