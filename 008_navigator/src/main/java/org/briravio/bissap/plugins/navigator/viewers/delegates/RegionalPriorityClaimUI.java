package org.briravio.bissap.plugins.navigator.viewers.delegates;

public class RegionalPriorityClaimUI extends BissapUIResourceDelegate implements PriorityClaimUI {}
