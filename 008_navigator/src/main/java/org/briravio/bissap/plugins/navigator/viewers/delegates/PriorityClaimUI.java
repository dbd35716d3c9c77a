/*
 * Declares no methods; InternationalPriorityClaimUI, NationalPriorityClaimUI and
 * RegionalPriorityClaimUI implement it.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

public interface PriorityClaimUI {}
