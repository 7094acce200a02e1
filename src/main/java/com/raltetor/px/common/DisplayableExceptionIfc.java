package com.raltetor.px.common;

/**
 * An exception whose message is meant to be shown to the user.
 */
public interface DisplayableExceptionIfc {

    /** @return the title to show with the message */
    String getTitle();

    /** @return true if the stack trace should be shown as well */
    boolean shouldDumpStack();

    /** @return further details, or null */
    String getDetails();
}
