/*
 * Verifies a set of sequence listing files as an Eclipse background job and writes a verification
 * report under a base directory. For each file it unzips a .zip if needed and picks an ST26 data
 * provider for XML or an ST25 one otherwise. It registers that provider with the verification
 * engine, removes the rules that don't apply to that standard, and runs the verification. The
 * report entries for the file are then sorted and written through one VerificationReportWriter
 * that is initialized once before the loop. At the end, a non-empty summary report is opened in
 * the verification report editor, optionally after the user confirms.
 */
package org.briravio.bissap.plugins.adminverification.jobs;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.exceptions.VerifyException;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.adminverification.Activator;
import org.briravio.bissap.plugins.adminverification.editors.inputs.VerificationReportEditorInput;
import org.briravio.bissap.plugins.adminverification.utils.ComparatorChain;
import org.briravio.bissap.plugins.adminverification.utils.ReportEntryLineNumberComparator;
import org.briravio.bissap.plugins.adminverification.utils.ReportEntrySequenceNumberComparator;
import org.briravio.bissap.plugins.adminverification.utils.ReportEntrySerevityComparator;
import org.briravio.bissap.plugins.adminverification.utils.VerificationReportWriter;
import org.briravio.bissap.plugins.io.st25.io.ST25FileGeneralPartDataProvider;
import org.briravio.bissap.plugins.io.st26.io.ST26FileDataProvider;
import org.briravio.bissap.plugins.verification.engine.VerificationEngineFactory;
import org.briravio.bissap.plugins.verification.rules.applicant.ApplicantRule;
import org.briravio.bissap.plugins.verification.rules.applicationReference.ApplicationReferenceRule;
import org.briravio.bissap.plugins.verification.rules.priorityClaim.PriorityClaimRule;
import org.briravio.bissap.plugins.verification.rules.sequence.SequenceNumberRule;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.VerificationEngine;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.briravio.bissap.verifier.dataProvider.FileDataProvider;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bissap.verifier.ruleProvider.RuleProvider;

public final class VerifyProjectJob extends Job
{
   private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
      VerifyProjectJob.class);

   private String[] files;
   /**
    * Root directory of the project: it initializes the report writer, is stripped from paths to
    * form display names, and is passed to the report editor input.
    */
   private String baseDir;
   /**
    * When true the user is asked before the summary report editor opens; when false it opens
    * without asking.
    */
   private boolean showConfirmation;

   public VerifyProjectJob(String name, String baseDir, String[] files,
      boolean showConfirmation)
   {
      super(name);
      this.files = files;
      this.showConfirmation = showConfirmation;
      this.baseDir = baseDir;
   }

   @Override
   protected IStatus run(final IProgressMonitor monitor)
   {
      try
      {
         final VerificationReportWriter reportWritter = new VerificationReportWriter();
         // Must run before any startReport/update/endReport call in the loop; an IOException from
         // setup ends the job through the outer catch.
         reportWritter.initialize(baseDir);

         monitor.beginTask(I18n.VERIFYING_PROJECT, 100);
         // Five units for setup and five for engine initialization leave 90 units for the files.
         monitor.worked(5);

         monitor.subTask(I18n.INITIALIZING_VERIFICATION_ENGINE);
         monitor.worked(5);

         monitor.subTask(I18n.VERIFYING);

         if (monitor.isCanceled())
         {
            return Status.CANCEL_STATUS;
         }

         // Integer share of the remaining 90 units: four files give 22 each, for 88.
         int part = 90 / files.length;

         for (final String fileString : files)
         {
            if (monitor.isCanceled())
            {
               return Status.CANCEL_STATUS;
            }

            File file = null;
            // A zip path is replaced by the extracted file; if extraction fails the file is logged
            // and skipped with no progress.
            if ("zip".equals(FilenameUtils.getExtension(fileString)))
            {
               try
               {
                  file = FileUtils.upzipFile(fileString);
               }
               catch (IOException e)
               {
                  LOG.error(e);
                  continue;
               }
            }
            else
            {
               file = new File(fileString);
            }

            final String filename = file.getName();
            // Strips baseDir and then the next character, so baseDir "/p" and file "/p/a.txt" give
            // "a.txt" for the sub-task label.
            String displayName = StringUtils.removeStart(fileString, baseDir);
            displayName = displayName.substring(1);

            monitor.subTask(I18n.VERIFYING + ": " + displayName);

            String extension = FilenameUtils.getExtension(filename);
            FileDataProvider dataProvider;

            // The extension of the file actually read (after any unzip) picks the standard: "xml"
            // means ST26, anything else is parsed as ST25.
            if ("xml".equals(extension))
            {
               dataProvider = new ST26FileDataProvider(file.getAbsolutePath());
            }
            else
            {
               dataProvider = new ST25FileGeneralPartDataProvider(file.getAbsolutePath(),
                  true);
            }
            final String encoding = FileUtils
               .getCharsetName(dataProvider.getFile());
            dataProvider.setEncoding(encoding);

            // The engine is fetched and given this file's data provider and the report provider on
            // every iteration, so each verification reads the current file.
            final VerificationEngine verificationEngine = VerificationEngineFactory
               .getInstance();

            final ReportProvider reportProvider = ReportProviderImpl.getInstance();
            verificationEngine.registerReportProvider(reportProvider);
            verificationEngine.registerDataProvider((DataProvider) dataProvider);

            RuleProvider ruleProvider = verificationEngine.getRuleProvider();

            // Rules are dropped per standard: ST25 input loses the applicant, application
            // reference and priority claim rules, and ST26 input loses the sequence number rule.
            if (!"xml".equals(extension))
            {
               ruleProvider.deleteRule(new ApplicantRule());
               ruleProvider.deleteRule(new ApplicationReferenceRule());
               ruleProvider.deleteRule(new PriorityClaimRule());
            }
            else
            {
               ruleProvider.deleteRule(new SequenceNumberRule());
            }

            try
            {
               // The data provider is closed after verification on both status paths, before any
               // report writing.
               int status = verificationEngine.verifyProject(monitor);

               // status 8: verification was cancelled
               if (status == 8)
               {
                  dataProvider.close();
                  reportWritter.closeReport();
                  return Status.CANCEL_STATUS;
               }
               else
               {
                  dataProvider.close();
               }
            }
            catch (VerifyException e)
            {
               // A verification failure closes the provider and the report, shows a blocking error
               // dialog on the UI thread, and skips the file without progress or report entries.
               LOG.error(dataProvider.getFile().getName() + ": " + e);
               dataProvider.close();

               reportWritter.closeReport();

               final Display display = Display.getDefault();
               display.syncExec(new Runnable()
               {

                  @Override
                  public void run()
                  {
                     MessageDialog.openError(display.getActiveShell(),
                        I18n.ERROR_HEADER,
                        I18n.getMessage(
                           I18n.VERIFICATION_OF_THE_FILE_CANNOT_BE_PERFORMED,
                           new Object[]{filename}));
                  }
               });

               continue;
            }

            try
            {
               // The report entries are looked up by the file's bare name, not its path.
               reportWritter.startReport(filename);

               List<ReportEntry> reportEntries = ReportProviderImpl
                  .getInstance().getEntriesList(filename);

               // Sort keys in order: sequence number, then severity (added with the extra true
               // flag), then line number.
               final ComparatorChain chain = new ComparatorChain();
               chain.addComparator(new ReportEntrySequenceNumberComparator());
               chain.addComparator(new ReportEntrySerevityComparator(), true);
               chain.addComparator(new ReportEntryLineNumberComparator());

               Collections.sort(reportEntries, chain);

               for (ReportEntry exception : reportEntries)
               {
                  reportWritter.update(exception);
               }
               reportWritter.endReport();
               // Clearing this filename's entries after writing keeps them out of the list for any
               // later file with the same name.
               reportProvider.clearList(filename);
            }
            catch (Exception e)
            {
               // A failure while writing the report is logged, closes the report and clears this
               // file's entries. The file still counts toward progress.
               LOG.error(filename + ": " + e);
               reportProvider.clearList(filename);
               reportWritter.closeReport();
            }
            monitor.worked(part);
         }

         monitor.done();

         final File summaryReportFile = reportWritter.getSummaryReportFile();

         // The editor is offered only when a summary file exists and has content; otherwise the
         // job ends silently.
         if (summaryReportFile != null && summaryReportFile.length() > 0)
         {
            final Display display = Display.getDefault();
            display.syncExec(new Runnable()
            {
               @Override
               public void run()
               {
                  boolean confirm = true;

                  if (showConfirmation)
                  {
                     confirm = MessageDialog.openConfirm(display.getActiveShell(),
                        I18n.CONFIRM_HEADER, I18n.OPEN_VERIFICATION_SUMMARY_FILE);
                  }

                  // If no confirmation is requested confirm stays true, so the editor opens;
                  // otherwise the user's answer decides.
                  if (confirm || !showConfirmation)
                  {
                     IEditorInput input = new VerificationReportEditorInput(baseDir,
                        files);
                     // reopenEditor is given the editor id and an input built from baseDir and the
                     // same file list.
                     EditorUtils.reopenEditor("org.briravio.bissap.editors.VerificationReportEditor", input);
                  }
               }

            });
         }

      }
      catch (IOException e)
      {
         // An IOException not handled inside the loop ends the whole job with CANCEL_STATUS
         // instead of an error status.
         LOG.error(e);
         return Status.CANCEL_STATUS;
      }

      return Status.OK_STATUS;
   }
}
