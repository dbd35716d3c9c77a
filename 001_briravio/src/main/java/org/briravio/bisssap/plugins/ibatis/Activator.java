/*
 * Eclipse plugin activator. It stores the running instance for getDefault and ensures a
 * user_names.txt file exists in the plugin state location. When the AUTO_UPDATE_TAXONOMY
 * preference is true, it schedules a background TaxonomyUpdateJob. stop waits for that job,
 * cancels it and then clears the instance.
 */
package org.briravio.bisssap.plugins.ibatis;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bisssap.plugins.ibatis.jobs.TaxonomyUpdateJob;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.briravio.bisssap.plugins.ibatis";
	private static Activator plugin;
	private Job updateTaxonomyJob = null;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// plugin must be assigned here, before getStateLocation is called on it below.
		plugin = this;
		IPath stateLocation = plugin.getStateLocation();
		File f = new File(stateLocation.toFile(), "user_names.txt");
		// createNewFile runs only when the file is missing, so an existing file keeps its
		// contents.
		if (!f.exists()) {
			f.createNewFile();
		}
		
		boolean autoUpdate = BissapPreferenceAccessor.getInstance().getBoolean("AUTO_UPDATE_TAXONOMY");
		if (autoUpdate) {
			this.updateTaxonomyJob = new TaxonomyUpdateJob();
			this.updateTaxonomyJob.setSystem(true);
			// The job is a system job and starts 30000 ms, that is 30 s, after the plugin starts.
			this.updateTaxonomyJob.schedule(30000L);
		}
		
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		if (this.updateTaxonomyJob != null) {
			// Polls once per second while the job is RUNNING, so stop blocks for as long as a
			// running update lasts; only then is the job cancelled and the reference dropped.
			while (this.updateTaxonomyJob.getState() == Job.RUNNING)
				Thread.sleep(1000L);
	        this.updateTaxonomyJob.cancel();
	        this.updateTaxonomyJob = null;
		}
		super.stop(context);
	}

	/**
	 * Returns null before start and after stop.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
