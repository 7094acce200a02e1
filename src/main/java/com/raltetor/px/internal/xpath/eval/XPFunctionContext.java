package com.raltetor.px.internal.xpath.eval;

/**
 * A call of an XPFunction: its arguments, evaluated on request.
 */
public interface XPFunctionContext {

    /** @return the number of arguments of the call */
    int getArgCount();

    /** @return the value of the argument at the index (0 is the first) */
    XPValue evalArg(int index) throws DependencyExpressionException;
}
