package com.raltetor.px.common;

import java.lang.reflect.InvocationTargetException;

/**
 * A loader PxHome can be given for the classes PxClassLoader does not find:
 * it makes an instance of the named class.
 */
public interface PxAlternateClassLoader {

    /**
     * Returns an instance of the named class, not the Class object.
     */
    Object load(String className) throws ClassNotFoundException, InvocationTargetException;
}
