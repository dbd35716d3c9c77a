package org.briravio.bissap.plugins.navigator.utils;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.briravio.bissap.plugins.navigator.Activator;

public class HelpContextTool {
	
	/**
	 * Builds a help context ID, for example name "source" gives
	 * "org.briravio.bissap.plugins.Navigator.feature_source".
	 */
	public static String getFeatureHelpContextProvider(String name){
		return "org.briravio.bissap.plugins.Navigator.feature_"+name;
	}

	public static String getQualifierHelpContextProvider(String name){
		return "org.briravio.bissap.plugins.Navigator.qualifier_"+name;
	}
	
	/**
	 * This method displays feature and qualifier HelpKey in the Help View,
	 * if the Help View is open. 
	 * @param name
	 */
	public static void displayFeatureKey(String name){
		IWorkbenchHelpSystem helpSystem = Activator.getDefault().getWorkbench().getHelpSystem();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Help is only pushed when the Help view is already present in the active page. Otherwise
		// nothing opens.
		IViewPart viewPart = page.findView("org.eclipse.help.ui.HelpView");
		if (viewPart != null){
			helpSystem.displayHelp(getFeatureHelpContextProvider(name));
		}
	}
	
	/**
	 * This method displays feature and qualifier HelpKey in dialogs. 
	 * @param name
	 */
	public static void displayFeatureKeyinDialogs(String name){
		IWorkbenchHelpSystem helpSystem = Activator.getDefault().getWorkbench().getHelpSystem();
		// Does nothing while context help is already displayed, so an open help display is not
		// replaced.
		if(!helpSystem.isContextHelpDisplayed()){
			helpSystem.displayHelp(getFeatureHelpContextProvider(name));
		}
	}
}
