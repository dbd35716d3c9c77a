/*
 * Builds each window's menus from standard workbench actions. makeActions creates each action for
 * the window, relabels it with localized text, attaches some icons from the application's image
 * registry and registers it. fillMenuBar then places the stored actions into File and Help menus,
 * so it depends on the fields that makeActions has already set. The workbench calls the two in
 * that order for every window it opens.
 */
package org.briravio.bissap.application;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the
 * actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor
{

	private ActionFactory.IWorkbenchAction exitAction;
	
	private ActionFactory.IWorkbenchAction aboutAction;
	private ActionFactory.IWorkbenchAction preferenceAction;
	private ActionFactory.IWorkbenchAction closeAction;
	private ActionFactory.IWorkbenchAction closeAllAction;
	private ActionFactory.IWorkbenchAction printAction;

	private ActionFactory.IWorkbenchAction introAction;
	private ActionFactory.IWorkbenchAction showHelpAction;
	private ActionFactory.IWorkbenchAction searchHelpAction;
	private ActionFactory.IWorkbenchAction dynamicHelpAction;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer)
	{
		super(configurer);
	}

	protected void makeActions(final IWorkbenchWindow window)
	{
		// Registering hands the action to the advisor, which keeps it for key bindings and
		// disposes it along with the window.
		closeAction = ActionFactory.CLOSE.create(window);
		// The & prefix marks the label's first letter as its keyboard mnemonic.
		closeAction.setText("&" + I18n.CLOSE);
		register(closeAction);
		
		closeAllAction = ActionFactory.CLOSE_ALL.create(window);
		closeAllAction.setText(I18n.CLOSE_ALL);
		register(closeAllAction);

		exitAction = ActionFactory.QUIT.create(window);
		exitAction.setText(I18n.EXIT);
		exitAction.setImageDescriptor(BiSSAPImageRegistry.getInstance().getImageDescriptor(
		        ImageSymbolicName.IMG_ICON_STOP));
		register(exitAction);
		
		printAction = ActionFactory.PRINT.create(window);
		register(printAction);

		preferenceAction = ActionFactory.PREFERENCES.create(window);
		preferenceAction.setText("&" + I18n.PREFERENCES);
		preferenceAction.setImageDescriptor(BiSSAPImageRegistry.getInstance().getImageDescriptor(
		        ImageSymbolicName.IMG_ICON_OPTIONS));
		register(preferenceAction);
		
		introAction = ActionFactory.INTRO.create(window);
		introAction.setText(I18n.WELCOME_PAGE);
		register(introAction);

		aboutAction = ActionFactory.ABOUT.create(window);
		// The & is added to the message pattern before formatting, so the product name fills the
		// pattern's argument and the label still gets a mnemonic.
		aboutAction.setText(I18n.getMessage("&" + I18n.ABOUT, new Object[] { Platform.getProduct().getName() }));
		aboutAction.setImageDescriptor(BiSSAPImageRegistry.getInstance().getImageDescriptor(
		        ImageSymbolicName.IMG_ICON_ABOUT));
		register(aboutAction);

		// Save is only registered and appears in no menu, so it is available to key bindings
		// without a visible entry.
		register(ActionFactory.SAVE.create(window));
		
		showHelpAction = ActionFactory.HELP_CONTENTS.create(window);
		register(showHelpAction);
		
		searchHelpAction = ActionFactory.HELP_SEARCH.create(window);
		register(searchHelpAction);
		
		dynamicHelpAction = ActionFactory.DYNAMIC_HELP.create(window);
		register(dynamicHelpAction);

	}

	/**
	 * The order of the add calls is the order shown on screen, and separators split the groups
	 * inside each menu.
	 */
	protected void fillMenuBar(IMenuManager menuBar)
	{
		MenuManager file = new MenuManager("&" + I18n.FILE, "file");
		file.add(closeAction);
		file.add(closeAllAction);
		file.add(new Separator());
		file.add(printAction);
		file.add(new Separator());
		file.add(exitAction);

		MenuManager help = new MenuManager("&" + I18n.HELP, "help");
		help.add(showHelpAction);
		help.add(searchHelpAction);
		help.add(dynamicHelpAction);
		help.add(new Separator());
		help.add(preferenceAction);
		help.add(new Separator());
		help.add(introAction);
		help.add(aboutAction);

		// A manager with no label and the id additions is placed between File and Help, giving
		// contributions that target additions a place before Help.
		MenuManager others = new MenuManager(null, "additions");

		menuBar.add(file);
		menuBar.add(others);
		menuBar.add(help);
	}
}
