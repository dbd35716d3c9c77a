package org.briravio.bisssap.plugins.ibatis.jobs;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bisssap.plugins.ibatis.Activator;

/**
 * Jobs that checks whether needs update or not. 
 * It is scheduled to run every hour so that user can change update frequency while application runs.
 * 
 */
public class TaxonomyUpdateJob extends Job {
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), TaxonomyUpdateJob.class);
    /** one second in milliseconds */
    public final static long SECOND = 1000L;
    /** one minute in milliseconds */
    public final static long MINUTE = 60L * SECOND;
    /** one hour in milliseconds */
    public final static long HOUR = 60L * MINUTE;
    /** one day in milliseconds */
    public static final long DAY = 24L * HOUR;
    
    /**
     * Constructor.
     */
    public TaxonomyUpdateJob() {
        super("Taxonomy update");
    }
    
    /**
     * {@inheritDoc}
     */
    protected IStatus run(IProgressMonitor monitor) {
        // The finally reschedules one hour later on every exit, even after an exception, so a
        // changed frequency preference takes effect within an hour and the check keeps repeating.
        try {
            // Same file the operation's no-argument constructor writes.
            File file = new File(Activator.getDefault().getStateLocation().toFile(), "names.txt");
            boolean runUpdate = false;
            // if file is no exists then download it
            if (!file.exists()) {
                runUpdate = true;
            } else {
                // check if the file is too old and needs update
                long lastModified = file.lastModified();
                Calendar calendar = Calendar.getInstance();
                int freq = BissapPreferenceAccessor.getInstance().getInt("UPDATE_TAXONOMY_FREQUENCY");
                // The preference holds minus the days (-1, -7, -30), so the threshold is now plus
                // freq days. With freq -7, a file modified 8 days ago is refreshed and one modified
                // 6 days ago is kept; freq 0 makes any existing file stale at each run.
                calendar.add(Calendar.DAY_OF_MONTH, freq);
                // if the file is older than the update frequency then it needs update
                if (calendar.getTimeInMillis() > lastModified) {
                    runUpdate = true;
                }
            }
            // if needs update the show the questions
            if (runUpdate) {
                LOG.debug("Taxonomy update needed...");
                // update taxonomy
                final Display display = Display.getDefault();
                // syncExec blocks this job's thread until the user answers and any update
                // finishes, so the "finished" log comes after the work.
                display.syncExec(new Runnable() {
                
                    public void run() {
                        boolean update = MessageDialog.openQuestion(display.getActiveShell(), I18n.CONFIRM_HEADER,
                                I18n.TAXONOMY_UPDATE_QUESTION);  
                        if (update) {
                            try {
                                // Forked so the download runs off the UI thread; the user cannot
                                // cancel it.
                                PlatformUI.getWorkbench().getProgressService().run(true, false, 
                                        new TaxonomyUpdateOperation(file));
                            } catch (InvocationTargetException e) {
                                LOG.error(e);
                                MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER,
                                        I18n.TAXONOMY_UPDATE_ERROR);  
                            } catch (InterruptedException e) {
                                LOG.error(e);
                                MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER,
                                        I18n.TAXONOMY_UPDATE_ERROR);  
                            } 
                        }
                    }
                });
                LOG.debug("Taxonomy update finished....");
            }
            monitor.done();
            return Status.OK_STATUS;
        } finally {
            // reschedule this job to be run again
            schedule(HOUR);
        }
    }

}
