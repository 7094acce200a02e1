package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;

/**
 * A text element of a configurator form; the layout data are read by PxUiElementXmlImpl.
 */
public class PxUiTextXmlImpl extends PxUiElementXmlImpl
{
    public PxUiTextXmlImpl(XmlElementNS xmlData)
    {
        super(xmlData);
        // Assigned after super returns, so it wins over any value set during base construction.
        elementType = PxUiElementXml.ElementType.Text;
    }
}
