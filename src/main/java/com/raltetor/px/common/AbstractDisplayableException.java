package com.raltetor.px.common;

/** Base class for exceptions whose message is meant to be shown to the user. */
public abstract class AbstractDisplayableException extends Exception
    implements DisplayableExceptionIfc {

    public AbstractDisplayableException (String msg) {
        super (msg);
    }

    /**
     * Constructor:  Instantiates a new AbstractDisplayableException
     * @param msg the exception message
     * @param cause the cause
     */
    public AbstractDisplayableException (String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Constructor:  Instantiates a new AbstractDisplayableException
     */
    public AbstractDisplayableException () {
        super ();
    }

    @Override
    public boolean shouldDumpStack() {
        return false;
    }

    @Override
    public String getDetails() { return null; }
}
