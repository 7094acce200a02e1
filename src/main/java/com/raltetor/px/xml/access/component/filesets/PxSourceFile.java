package com.raltetor.px.xml.access.component.filesets;

/**
 * Declares no methods.
 */
public interface PxSourceFile {
}
