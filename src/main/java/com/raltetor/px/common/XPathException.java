/*
 * Unchecked exception wrapping a TransformerException; takes its message, or a null message when
 * the cause is null.
 */
package com.raltetor.px.common;

import javax.xml.transform.TransformerException;

public class XPathException extends RuntimeException {

    private TransformerException cause;

    private XPathException() {
    }

    public XPathException(TransformerException cause) {
        super(cause == null ? null : cause.getMessage());
        this.cause = cause;
    }

    TransformerException getTransformerException() {
        return cause;
    }

}
