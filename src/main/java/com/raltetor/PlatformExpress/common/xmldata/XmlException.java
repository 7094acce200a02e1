package com.raltetor.PlatformExpress.common.xmldata;

/**
 * A failure while building or changing XML element data.
 */
public class XmlException extends RuntimeException {

    /**
     * Kept fixed so serialized instances stay readable across builds of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Private: instances come only from newException.
     */
    private XmlException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Creates an XmlException with the given message, wrapping the given exception. */
    public static XmlException newException(String message, Throwable cause) {
        return new XmlException(message, cause);
    }
}
