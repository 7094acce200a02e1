package com.raltetor.PlatformExpressImpl.runtime;


/**
 * A task taking one argument and a flag, returning an untyped result.
 */
public interface PxInteractiveTask {
    Object run(Object argument, boolean aBoolean);
}
