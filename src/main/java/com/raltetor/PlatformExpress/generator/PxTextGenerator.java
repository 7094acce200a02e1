package com.raltetor.PlatformExpress.generator;


public interface PxTextGenerator {
    /**
     * Returns the whole generated output as a single string.
     */
    String getText();
}
