package org.briravio.bissap.plugins.navigator.viewers.delegates;

/**
 * Adds nothing; uses the list tests "empty" and "maxChildren" and the list naming.
 */
public class ApplicationReferenceListUI extends BissapListUIResourceDelegate {}
