package org.briravio.bissap.plugins.navigator.viewers.delegates;

public class PublicationUI extends BissapUIResourceDelegate {}
