package com.raltetor.PlatformExpressII.hdlstyles;


/**
 * Identifies a style by tool, language and style name.
 */
public interface HdlStyleIdentifier {
    String getTool();
    String getLanguage();
    String getStyleName();
}
