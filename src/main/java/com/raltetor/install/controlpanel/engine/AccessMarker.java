/*
 * An empty type passed only to select EntryIndex's package-visible constructor.
 */
package com.raltetor.install.controlpanel.engine;

class AccessMarker {
}
