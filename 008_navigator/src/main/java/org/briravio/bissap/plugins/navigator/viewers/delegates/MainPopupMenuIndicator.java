package org.briravio.bissap.plugins.navigator.viewers.delegates;

/**
 * Marker interface.
 */
public interface MainPopupMenuIndicator {
}
