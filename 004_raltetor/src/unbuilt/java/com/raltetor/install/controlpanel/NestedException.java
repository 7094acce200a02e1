package com.raltetor.install.controlpanel;

/**
 * Exception that keeps the configuration in context when it was raised.
 */
class NestedException extends Exception {

    // reference to any configuration in context for this error
    //
    final Config context;

    // build the exception with the config in context
    //
    NestedException(Config config)
    {
        super();
        context = config;
    }
}
