package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;

/**
 * An empty cell of a configurator form; only its layout data, read by PxUiElementXmlImpl, count.
 */
public class PxUiEmptyXmlImpl extends PxUiElementXmlImpl
{
    public PxUiEmptyXmlImpl(XmlElementNS xmlData)
    {
        super(xmlData);
        // Assigned after super returns, so it wins over any value set during base construction.
        elementType = PxUiElementXml.ElementType.Empty;
    }
}
