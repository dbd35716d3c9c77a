/*
 * Converts each selected sequence listing file to the other standard as an Eclipse background job,
 * reporting progress through the monitor. XML input is read as ST26 and written as ST25, and any
 * other input is read as ST25 and written as ST26 XML; a .zip path is first unzipped and the
 * extracted file is converted. Each file gets its own data provider, writer and converter, so
 * nothing is shared between files. A file that fails to unzip is skipped, and one that fails to
 * convert gets an error dialog. The loop then continues, and a final information dialog is shown.
 */
package org.briravio.bissap.plugins.adminverification.jobs;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.briravio.bissap.io.BissapFileWritter;
import org.briravio.bissap.io.BissapStandardConverter;
import org.briravio.bissap.io.converter.BissapStandardConverterImpl;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.adminverification.Activator;
import org.briravio.bissap.plugins.io.st25.io.ST25FileGeneralPartDataProvider;
import org.briravio.bissap.plugins.io.st25.io.ST25FileWriter;
import org.briravio.bissap.plugins.io.st26.io.ST26FileDataProvider;
import org.briravio.bissap.plugins.io.st26.io.ST26FileWritter;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.briravio.bissap.verifier.dataProvider.FileDataProvider;

public class ConvertStandardsJob extends Job
{
   private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
      ConvertStandardsJob.class);

   /**
    * Absolute or relative paths of the files to convert, as given by the caller; order decides
    * processing order.
    */
   private String[] files;

   public ConvertStandardsJob(String name, String[] files)
   {
      super(name);
      this.files = files;
   }

   @Override
   protected IStatus run(IProgressMonitor monitor)
   {
      monitor.beginTask(I18n.CONVERTING_FILES, 100);
      
      // Progress share per file out of 100 units, by integer division: three files give 33 each,
      // so the bar ends at 99 before done().
      int part = 100/files.length;
      
      for(final String fileString : files)
      {
         if(monitor.isCanceled())
         {
            return Status.CANCEL_STATUS;
         }
         
         File file = null;
         // Only the extension of the given path is checked, so a zip is replaced by whatever file
         // FileUtils.upzipFile returns, and the rest of the loop works on that file.
         if("zip".equals(FilenameUtils.getExtension(fileString)))
         {
            try
            {
               file = FileUtils.upzipFile(fileString);
            }
            catch (IOException e)
            {
               LOG.error(e);
               // A zip that cannot be extracted is logged and skipped without a dialog or any
               // progress increment.
               continue;
            }
         }
         else
         {
            file = new File(fileString);
         }
         
         final String filename = file.getName();
         
         String extension = FilenameUtils.getExtension(filename);
         String filePath = file.getAbsolutePath(); 
         String destinationFilePath;
         FileDataProvider dataProvider;
         BissapFileWritter writer;
         
         // The output goes next to the input with the extension swapped: /d/seq.xml is written to
         // /d/seq.st25, while destinationFilePath holds only "seq.st25" for the task label.
         if("xml".equals(extension))
         {
            dataProvider = new ST26FileDataProvider(filePath);
            destinationFilePath = FilenameUtils.removeExtension(filename) + ".st25";
            
            writer = new ST25FileWriter(FilenameUtils.removeExtension(filePath) + ".st25");
         }
         else
         {
            destinationFilePath = FilenameUtils.removeExtension(filename) + ".xml";
            
            dataProvider = new ST25FileGeneralPartDataProvider(filePath, true);
            writer = new ST26FileWritter(FilenameUtils.removeExtension(filePath) + ".xml", false);
         }
         
         // The charset is detected from the provider's file and set before conversion, so the
         // reader decodes the source with it.
         String encoding = FileUtils.getCharsetName(dataProvider.getFile());
         dataProvider.setEncoding(encoding);
         
         
         monitor.setTaskName(I18n.getMessage(I18n.CONVERTING, new Object[]{filename, destinationFilePath}));
         
         BissapStandardConverter converter = new BissapStandardConverterImpl();
         converter.setDataProvider((DataProvider) dataProvider);
         converter.setWriter(writer);
         
         try
         {
            converter.convert(monitor);
            // Progress advances only after a successful conversion; a failed file adds nothing.
            monitor.worked(part);
         }
         catch (Exception e)
         {
            LOG.error(dataProvider.getFile().getName()+": "+e);
            
            // syncExec runs the dialog on the UI thread and blocks this job until the user closes
            // it, so files are not processed while an error is showing.
            final Display display = Display.getDefault();
            display.syncExec(new Runnable()
            {
               
               @Override
               public void run()
               {
                  MessageDialog.openError(display.getActiveShell(),
                     I18n.ERROR_HEADER,
                     I18n.getMessage(I18n.FILE_CONVERSION_IMPOSSIBLE, new Object[]{filename}));
               }
            });
         }
      }
      monitor.done();
      
      // This dialog appears even when some files were skipped or failed, and the job still returns
      // OK_STATUS.
      final Display display = Display.getDefault();
      display.syncExec(new Runnable()
      {
         
         @Override
         public void run()
         {
            MessageDialog.openInformation(display.getActiveShell(),
               I18n.INFORMATION_HEADER,
               I18n.CONVERTION_FINISHED);
         }
      });
      
      return Status.OK_STATUS;
   }

}
