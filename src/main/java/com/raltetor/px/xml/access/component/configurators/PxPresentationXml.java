package com.raltetor.px.xml.access.component.configurators;

/**
 * One array per element kind; the interface offers no lookup by view.
 */
public interface PxPresentationXml {
    public PxDisplayLabelXml[] getDisplayLabels();
    public PxIconXml[] getIcons();
    public PxTooltipXml[] getTooltips();
    public PxDocumentXml[] getDocuments();
    public PxColorXml[] getColors();
    public PxTextColorXml[] getTextColors();
    public PxHiliteColorXml[] getHiliteColors();
    public PxHiddenXml[] getHiddens();
}
