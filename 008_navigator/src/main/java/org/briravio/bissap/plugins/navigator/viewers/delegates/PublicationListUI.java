package org.briravio.bissap.plugins.navigator.viewers.delegates;

public class PublicationListUI extends BissapListUIResourceDelegate {}
