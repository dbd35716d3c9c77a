/*
 * Imports a sequence file into the database through the FileDataProvider: it loads the project,
 * stores it, then stores each sequence linked to the project's application document. For ST25
 * general-part data, the user first checks the parsed applicant names in a dialog, and cancelling
 * it stops the import before anything is stored. For a sequence with CDS features whose organism
 * is not yet in the taxonomy service, the organism is saved with a translation table taken from
 * the CDS qualifiers. When no table is found, the user is asked for one. Every dialog runs on the
 * SWT display thread through syncExec, which blocks the import thread until the dialog closes. Any
 * exception deletes the stored project and its applicants and is rethrown as an ImportException.
 */
package org.briravio.bissap.plugins.io.common;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.BissapFileReader;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.plugins.io.st25.io.ST25FileGeneralPartDataProvider;
import org.briravio.bissap.plugins.io.st25.ui.AddTaxonomyDialog;
import org.briravio.bissap.plugins.io.st25.ui.ParseApplicantNamesDialog;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.dataProvider.FileDataProvider;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class BissapFileReaderImpl implements BissapFileReader {
    
    protected FileDataProvider dataProvider;
    
    public BissapFileReaderImpl(FileDataProvider dataProvider) {
        
        if (dataProvider == null)
            throw new IllegalArgumentException("DataProvider must be set!!!");
        
        this.dataProvider = dataProvider;
        
        // The charset is detected from the file and set on the provider here, before read() asks
        // the provider for any data.
        String encoding = FileUtils.getCharsetName(dataProvider.getFile());
        this.dataProvider.setEncoding(encoding);
    }
    
    @Override
    public Long read(final IProgressMonitor monitor) throws ImportException {
        
        monitor.subTask("Loading project metadata...");
        Long applicationDocumentID = null;
        BissapProject project = null;
        
        try {
            project = dataProvider.getProject();
            
            // Only the ST25 general-part provider gets the applicant-name dialog; other providers
            // go straight to saving.
            if (dataProvider instanceof ST25FileGeneralPartDataProvider) {
                final List<Applicant> applicants = project.getApplicationDocument().getApplicants();
                final Display display = Display.getDefault();
                
                // syncExec does not return until run() has finished, so the cancellation check
                // below already sees the user's choice.
                display.syncExec(new Runnable() {
                    
                    
                    public void run() {
                        
                        ParseApplicantNamesDialog dialog = new ParseApplicantNamesDialog(display.getActiveShell());
                        dialog.setApplicants(applicants);
                        
                        if (dialog.open() == Window.CANCEL) {
                            monitor.setCanceled(true);
                        }
                    }
                });
            }
            
            if (monitor.isCanceled()) {
                // -1 signals a user cancel to the caller; at this point neither the project nor
                // any sequence has been stored.
                return -1L;
            }
            ServiceFactory.getInstance().getBissapProjectService().addProject(project);
            
            // The application document id is read after the project has been added, and every
            // sequence below is linked to it.
            applicationDocumentID = project.getApplicationDocument().getId();
            monitor.subTask("Loading project sequences...");
            SequenceDataProvider sequenceDataProvider = dataProvider.getProjectSequences();
            
            while (sequenceDataProvider.hasNext()) {
                List<Sequence> sequences = sequenceDataProvider.next();
                
                for (Sequence sequence : sequences) {
                    if (sequence.hasCDSFeatures()) {
                        String organism = sequence.getOrganism();
                        
                        if (!ServiceFactory.getInstance().getTaxonomyService().exists(organism)) {
                            // -1 means that no usable translation table was found. It remains -1
                            // if no CDS has a parseable transl_table qualifier.
                            int translTable = -1;
                            
                            // The first CDS with a parseable transl_table wins. For example, if
                            // CDS one has no qualifier, CDS two has "abc" and CDS three has "11",
                            // the result is 11. Only the first qualifier of each CDS is tried.
                            for (Feature cds : sequence.getCDSFeatures()) {
                                List<Qualifier> qualifiers = cds.getQualifiers("transl_table");
                                
                                if (qualifiers.isEmpty()) {
                                    continue;
                                }
                                
                                try {
                                    translTable = Integer.parseInt(qualifiers.get(0).getStrippedValue());
                                } catch (NumberFormatException e) {
                                    translTable = -1;
                                    continue;
                                }
                                
                                break;
                            }
                            
                            // This is called even when translTable is still -1, which makes
                            // resolveTranslTable ask the user.
                            resolveTranslTable(organism, translTable);
                        }
                    }
                    
                    sequence.setApplicationDocumentId(applicationDocumentID);
                    
                    // A blank description is replaced with a generated one, so sequence number 7
                    // becomes "Seq_7".
                    if (StringUtils.isBlank(sequence.getDescription())) {
                        sequence.setDescription("Seq_" + sequence.getSequenceNumber());
                    }
                    ServiceFactory.getInstance().getSequenceService().addSequence(sequence, true);
                }
            }
        } catch (Exception e) {
            // The project is non-null only if getProject() succeeded. The cleanup deletes it by id
            // and then deletes each of its applicants by id.
            if (project != null) {
                ServiceFactory.getInstance().getBissapProjectService().delete(project.getId());
                
                for (Applicant applicant : project.getApplicationDocument().getApplicants()) {
                    ServiceFactory.getInstance().getApplicantService().delete(applicant.getId());
                }
            }
            
            throw new ImportException(e);
        }
        
        return applicationDocumentID;
    }
    
    private void resolveTranslTable(final String organism, final int translTable) {
        
        final Display display = Display.getDefault();
        
        display.syncExec(new Runnable() {
            
            @Override
            public void run() {
                
                // Without a table from the file, the user enters the taxonomy entry in a dialog.
                // Cancelling that dialog skips saving the organism, and the import goes on.
                if (translTable == -1) {
                    AddTaxonomyDialog dialog = new AddTaxonomyDialog(display.getActiveShell(), organism);
                    
                    if (dialog.open() == Window.CANCEL) {
                        return;
                    }
                    
                    TaxonomyName newItem = dialog.getObject();
                    // The dialog's object may be null, which saveOrganism ignores.
                    saveOrganism(newItem);
                } else {
                    saveOrganism(new TaxonomyName(organism, translTable));
                }
            }
        });
    }
    
    private void saveOrganism(final TaxonomyName newItem) {
        
        if (newItem != null) {
            WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation() {
                
                @Override
                protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
                    
                    monitor.worked(50);
                    ServiceFactory.getInstance().getTaxonomyService().save(newItem.getName(), newItem.getTranslTable());
                    monitor.done();
                }
            };
            
            try {
                // The operation is forked to another thread and cannot be cancelled. Exceptions
                // from it are caught below, and the import continues.
                PlatformUI.getWorkbench().getProgressService().run(true, false, addNameJob);
            } catch (InvocationTargetException e) {
                // ignored
            } catch (InterruptedException e) {
                // ignored
            }
        }
    }
}
