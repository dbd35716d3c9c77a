/*
 * Runs the verification rules over one project. It reads the project from the registered data
 * provider, copies the entries the provider already holds into the report, and fires rules on each
 * sequence and its features. It then fires rules on the application document and on every
 * applicant, priority claim and application reference. Finally it turns the errors recorded for
 * the project into an IStatus code. Both providers must be registered before verifyProject, which
 * dereferences both fields.
 */
package org.briravio.bissap.plugins.verification.engine.impl;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.briravio.bissap.exceptions.VerifyException;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.rules.impl.RuleProviderImpl;
import org.briravio.bissap.verifier.VerificationEngine;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bissap.verifier.ruleProvider.Rule;
import org.briravio.bissap.verifier.ruleProvider.RuleProvider;

/**
 * The implementation of the verifier.
 */
public class VerificationEngineImpl implements VerificationEngine {
    private RuleProvider ruleProvider;
    private DataProvider dataProvider;
    private ReportProvider reportProvider;

    /**
     * Instantiates a new verification engine impl.
     */
    public VerificationEngineImpl() {
        // The rule provider is created once and kept for the engine's lifetime. verifyProject
        // resets it at the start of each run.
        ruleProvider = new RuleProviderImpl();
    }

    @Override
    public boolean registerDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        return true;
    }

    @Override
    public boolean registerReportProvider(ReportProvider reportProvider) {
        this.reportProvider = reportProvider;
        // This links rules to the report. Registering another report provider re-initialises the
        // rule provider with it.
        ruleProvider.initialise(reportProvider);
        return true;
    }

    @Override
    public RuleProvider getRuleProvider() {
        return ruleProvider;
    }

    @Override
    public int verifyProject(final IProgressMonitor monitor) throws VerifyException {
        // A cancel requested before the run returns CANCEL without resetting the rule provider or
        // touching the report.
        if (monitor.isCanceled()) {
            return IStatus.CANCEL;
        }
        ruleProvider.reset();
        Object projectID;
        try {
            final BissapProject project = dataProvider.getProject();
            if (project == null) {
                return IStatus.OK;
            }
            // Report entries are keyed by the project id, or by the name when the id is null. For
            // example, id null and name "P1" gives the key "P1".
            if (project.getId() != null) {
                projectID = project.getId();
            } else {
                projectID = project.getName();
            }

            ApplicationDocument applicationDocument = project.getApplicationDocument();
            // Pre-existing entries are stamped with this project and the application document's
            // id, so they share the report with rule results.
            if (dataProvider.getReportEntries() != null) {
                for (ReportEntry entry : dataProvider.getReportEntries()) {
                    entry.setProjectId(projectID);
                    entry.setObjectId(applicationDocument.getId());
                    reportProvider.append(projectID, entry);
                }
            }
            // Sequences arrive as one List per next() call. Cancellation is checked before each
            // sequence, so a cancel stops between sequences, never inside one.
            SequenceDataProvider sequenceDataProvider = dataProvider.getProjectSequences();
            while (sequenceDataProvider.hasNext() ) {
                final List<Sequence> sequences = sequenceDataProvider.next();
                for (final Sequence sequence : sequences) {
                    if (monitor.isCanceled()) {
                        return IStatus.CANCEL;
                    }
                    verifySequence(projectID, sequence, applicationDocument, true);
                }
            }

            // fire application document rules
            fireRules(applicationDocument, projectID, sequenceDataProvider.getActualSequenceNumber(), true);
            // Cancellation is checked after each group of document-level rules, so a cancel skips
            // only the groups that follow.
            if (monitor.isCanceled()) {
                return IStatus.CANCEL;
            }

            // fire applicant rules
            for (Applicant applicant : applicationDocument.getApplicants()) {
                fireRules(applicant, projectID, null, true);
            }
            if (monitor.isCanceled()) {
                return IStatus.CANCEL;
            }

            // fire priority claim rules
            for (PriorityClaim claim : applicationDocument.getPriorityClaims()) {
                fireRules(claim, projectID, null, true);
            }
            if (monitor.isCanceled()) {
                return IStatus.CANCEL;
            }

            // fire application reference rules
            for (ApplicationReference reference : applicationDocument.getApplicationReferences()) {
                fireRules(reference, projectID, null, true);
            }
            if (monitor.isCanceled()) {
                return IStatus.CANCEL;
            }
        } catch (final Exception e) {
            // Any failure ends the run, including a VerifyException already raised by a rule, and
            // is wrapped once more. Entries appended so far are not removed.
            throw new VerifyException(e);
        }
        // Only the list getErrors returns for this project id decides the result. A null or empty
        // list gives OK.
        final List<ReportEntry> errorList = reportProvider.getErrors(projectID);
        if (errorList != null && !errorList.isEmpty()) {
            return IStatus.ERROR;
        }
        return IStatus.OK;
    }

    /**
     * Fires the sequence's own rules with the caller's all flag and parameter, then each feature's
     * rules. Any exception is rewrapped with the sequence number, so a failing feature rule still
     * names its sequence.
     */
    private void verifySequence(final Object projectID, final Sequence sequence, Object additionalParameter, final boolean all) throws VerifyException {
        try {
            // first fire the sequence rules
            fireRules(sequence, projectID, additionalParameter, all);

            // then fire all feature rules
            for (final Feature feature : sequence.getFeatureTable()) {
                // Feature rules always use all = true and receive the owning sequence. fireRules
                // depends on that when it casts the parameter back to Sequence.
                fireRules(feature, projectID, sequence, true);
            }
		} catch (final Exception e) {
			throw new VerifyException(
                "Sequence: " + sequence.getSequenceNumber(), e); //$NON-NLS-1$
		}
	}

    /**
     * Fires the matching rules in list order. The first rule that throws stops the rest and the
     * run. The message names the rule and the sequence number for sequences and features, or the
     * object id otherwise. VerifyException is thrown here without a throws clause, so it is
     * unchecked.
     */
    private void fireRules(ModelObject object, Object projectID, Object additionalParameter, final boolean all) {
        List<Rule> rulesForObject = ruleProvider.getRulesForObject(object, all);
        for (Rule rule : rulesForObject) {
            try {
                rule.fire(object, projectID, additionalParameter);
            } catch (Exception e) {
                if (object instanceof Sequence) {
                    throw new VerifyException(
                        "Rule: " + rule.getName() + " failed for Seq ID No: " + ( (Sequence) object).getSequenceNumber(), e); //$NON-NLS-1$ //$NON-NLS-2$
                } else if (object instanceof Feature) {
                    throw new VerifyException(
                        "Rule: " + rule.getName() + " failed for Seq ID No: " + ( (Sequence) additionalParameter).getSequenceNumber(), e); //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    throw new VerifyException(
                        "Rule: " + rule.getName() + " failed for object with ID: " + object.getId(), e); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
    }
}
