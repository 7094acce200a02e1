package com.raltetor.px.lm.manager;

import java.util.EventListener;

/**
 * A listener a LibraryManager keeps and notifies of changes (the kinds of
 * change are its sub-interfaces).
 */
public interface LmLibraryChangeListener extends EventListener {
}
