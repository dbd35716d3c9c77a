package org.briravio.bissap.plugins.navigator.viewers.delegates;

/**
 * Class used for the model of the Priority claims list node in the navigator view.
 * all the functionalities handled by the super class
 *
 * @see org.briravio.bissap.plugins.navigator.viewers.delegates.BissapListUIResourceDelegate
 *		 
 */
public class UnknownPriorityClaimListUI extends BissapListUIResourceDelegate {

	/**
	 * Test the attribute identified by method on the receiver, and returns true if the attribute matches the expected value.
	 * "minSize" is true when the list holds at least the expected number of children.
	 * @param receiver the receiver of the attribute test
	 * @param method the attribute to test
	 * @param expectedValue the expected value of the attribute
	 * */
	@Override
	public boolean testAttribute(Object receiver, String method, String expectedValue) {

		// Only "minSize" is handled here; every other attribute test goes to the superclass.
		if ("minSize".equals(method)) {
    		// The receiver must be a list delegate, or this cast throws ClassCastException.
    		BissapListUIResourceDelegate list = (BissapListUIResourceDelegate) receiver;
    		// Integer.parseInt throws NumberFormatException for a non-numeric value. For example,
    		// "2" against three children gives true, and "0" is always true.
    		return Integer.parseInt(expectedValue) <= list.getChildren().size();
    	} else {
    		return super.testAttribute(receiver, method, expectedValue);
    	}
	}
}
