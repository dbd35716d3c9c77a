package org.briravio.bissap.plugins.navigator.viewers.delegates;

/**
 * Class used for the model of the Priority claim node in the navigator view.
 *
 * @see org.briravio.bissap.plugins.navigator.viewers.delegates.BissapUIResourceDelegate
 *		 
 */
public class UnknownPriorityClaimUI extends BissapUIResourceDelegate implements PriorityClaimUI {
}
