package com.raltetor.px.common;

/**
 * PxClassLoaderException is the exception thrown when a class cannot be
 * loaded or instantiated.
 */
public class PxClassLoaderException extends Exception
{

    /**
     * Constructs a PxClassLoaderException.
     */
    public PxClassLoaderException()
    {
        super();
    }

    /**
     * Constructs a PxClassLoaderException with an error message.
     * 
     * @param message
     * The error message.
     */
    public PxClassLoaderException( String message )
    {
        super(message);
    }

    /**
     * Constructs a PxClassLoaderException with an error message and a cause.
     * 
     * @param message
     * The error message.
     * @param cause
     * The cause of the exception.
     */
    public PxClassLoaderException( String message, Throwable cause )
    {
        super(message, cause);
    }

}
