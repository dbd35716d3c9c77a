/*
 * Flags an application document that holds more than one application reference by appending one
 * warning, keyed by the document's id, to the current run's report.
 */
package org.briravio.bissap.plugins.verification.rules.applicationDocument;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ToManyReferencesInDocumentWarning;

public class ApplicationDocumentST25Rule extends AbstractApplicationDocumentRule {

    public ApplicationDocumentST25Rule() {
        super("Application Document check for ST.25");
    }

    //More than one application reference in the file.
    @Override
    protected void fireRule(ModelObject modelObject, Object runId, Object context) {
        // The cast assumes only ApplicationDocument objects reach this rule; any other type throws
        // ClassCastException.
        ApplicationDocument applicationDocument = (ApplicationDocument) modelObject;
        Long objectId = applicationDocument.getId();

        // Zero or one reference passes; two or more add a single warning.
        if (applicationDocument.getApplicationReferences().size() > 1) {
            engine.append(runId, new ToManyReferencesInDocumentWarning(objectId, runId));
        }
    }

}
