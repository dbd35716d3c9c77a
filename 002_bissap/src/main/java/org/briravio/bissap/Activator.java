/*
 * Manages the plug-in's lifecycle: start publishes the running instance through a static field and
 * records the bundle's symbolic name in PLUGIN_ID, and stop clears the instance again. The UI
 * framework later calls initializeImageRegistry, which looks the bundle up again by that name and
 * registers each icon file from the bundle's icons folder under an ImageSymbolicName key. Because
 * that lookup reads PLUGIN_ID, the registry can only be built after start has run; until then
 * PLUGIN_ID is null.
 */
package org.briravio.bissap;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin
{

	// The plug-in ID
	public static String PLUGIN_ID = null; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	// the bundle for the activator
	private Bundle bundle;

	/**
	 * The constructor
	 */
	public Activator()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
    public void start(BundleContext context) throws Exception
	{
		// The parent start runs first, so the plug-in is fully started before its instance is
		// published and its bundle is queried.
		super.start(context);
		plugin = this;
		// PLUGIN_ID stays null until this line runs, so any code that reads it earlier, including
		// the bundle lookup for the image registry, sees null.
		PLUGIN_ID = plugin.getBundle().getSymbolicName();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
    public void stop(BundleContext context) throws Exception
	{
		// The shared instance is cleared before the parent shutdown, so getDefault returns null
		// from this point on.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault()
	{
		return plugin;
	}

	/**
	 * Initialize the plugin's images
	 */
	@Override
    protected void initializeImageRegistry(ImageRegistry reg)
	{
		// AbstractUIPlugin calls this lazily, the first time the image registry is requested. The
		// bundle is kept in a field because declareImage resolves every icon path against it.
		bundle = Platform.getBundle(Activator.PLUGIN_ID);
		if (bundle == null)
		{
			// If PLUGIN_ID is null or names no installed bundle, building the registry fails here
			// rather than registering images that cannot be located.
			throw new IllegalArgumentException(Activator.PLUGIN_ID + " not found!!!");
		}

		// Each call pairs one ImageSymbolicName constant with one file under icons/, so a new icon
		// needs both a constant and a line here.
		declareImage(reg, ImageSymbolicName.IMG_ICON_ABOUT, "about.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_ADD, "add.gif");
		declareImage(reg, ImageSymbolicName.IMG_ICON_APPLICANT, "applicant.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_APPLICANT_ERROR, "applicant_error.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_APPLICANT_WARNING, "applicant_warning.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_BACKWARD, "backward.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_BACKWARD_DISABED, "backward_disabled.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_CALENDAR, "calendar.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_CLAIM, "claim.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_CLAIM_ERROR, "claim_error.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_COPY, "copy.gif");
		declareImage(reg, ImageSymbolicName.IMG_ICON_CUSTOM, "custom.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_DELETE_EDIT, "delete_edit.gif");
		declareImage(reg, ImageSymbolicName.IMG_ICON_DOCUMENT, "document.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_DOWN, "down.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_EDIT, "edit.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_EXPORT, "export_wiz.gif");
		declareImage(reg, ImageSymbolicName.IMG_ICON_FEATURE, "feature.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_FEATURE_ERROR, "feature_error.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_FORWARD, "foward.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_FORWARD_DISABED, "foward_disabled.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_GROUP, "group.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_IMPORT_WIZ, "import_wiz.gif");
		declareImage(reg, ImageSymbolicName.IMG_ICON_NEW_WIZ, "new_wiz.gif");
		declareImage(reg, ImageSymbolicName.IMG_ICON_OPTIONS, "options.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_PASTE, "paste.gif");
		declareImage(reg, ImageSymbolicName.IMG_ICON_PROJECT, "project.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_PROJECT_ERROR, "project_error.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_PROJECT_WARNING, "project_warning.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_REFERENCE, "reference.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_REFERENCE_ERROR, "reference_error.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_REFERENCE_WARNING, "reference_warning.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_REFRESH, "refresh.gif");
		declareImage(reg, ImageSymbolicName.IMG_ICON_SEQUENCE, "sequence.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_SEQUENCE_ERROR, "sequence_error.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_SEQUENCE_WARNING, "sequence_warning.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_STANDARD, "standard.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_STOP, "stop.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_TITLE, "title.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_TITLE_ERROR, "title_error.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_TITLE_WARNING, "title_warning.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_TOEND, "toend.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_TOEND_DISABLED, "toend_disabled.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_TOSTART, "tostart.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_TOSTART_DISABLED, "tostart_disabled.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_UP, "up.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_VERIFY, "verify.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_COLLAPSEALL, "collapseall.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_EXPANDALL, "expandall.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_GOTO, "goto.png");
		declareImage(reg, ImageSymbolicName.IMG_ICON_TOOLTIP, "tooltip.jpg");
	}

	/**
	 * Resolves icons/ plus the file name inside the bundle with FileLocator.find and wraps the URL
	 * in a descriptor. For example, IMG_ICON_ADD maps to icons/add.gif. The entry is stored under
	 * image.toString(), so lookups must use that same string as the key.
	 */
	private void declareImage(ImageRegistry registry, ImageSymbolicName image, String filename)
	{
		ImageDescriptor myImage = ImageDescriptor.createFromURL(FileLocator.find(bundle,
		        new Path("icons/" + filename), null));
		registry.put(image.toString(), myImage);
	}
}
