/*
 * Empty subclass; all behaviour comes from BissapUIResourceDelegate.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

public class ApplicantUI extends BissapUIResourceDelegate {}
