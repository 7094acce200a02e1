package com.raltetor.px.internal.xpath.eval;

/**
 * A function that can be called in an expression.
 */
public interface XPFunction {

    /** @return the value of the call described by the context */
    XPValue evaluate(XPFunctionContext context) throws DependencyExpressionException;
}
