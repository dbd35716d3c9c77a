/*
 * Empty subclass tagged with the PriorityClaimUI marker interface.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

public class InternationalPriorityClaimUI extends BissapUIResourceDelegate implements PriorityClaimUI {}
