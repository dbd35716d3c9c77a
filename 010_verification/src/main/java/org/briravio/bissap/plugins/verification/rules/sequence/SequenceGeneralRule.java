/*
 * Runs independent presence and validity checks on a sequence's molecule type, organism name and
 * CDS features, so one sequence can yield several report entries. Organism checks go through the
 * taxonomy service. An unknown name becomes an error or a warning depending on the CDS features. A
 * known name that is neither scientific nor user-defined gets a warning that names its scientific
 * form.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceHasOverlappingCDSWarning;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceIncorrectMoleculeError;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceNotScientificOrganismNameWarning;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceRequiredFieldMissingError;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceUnknownOrganismNameError;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceUnknownOrganismNameWarning;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class SequenceGeneralRule extends AbstractSequenceRule {

    public SequenceGeneralRule() {
        super("Sequence general check");
    }

    @Override
    protected boolean typeCheck(ModelObject object) {
        // Unlike the parent filter, a blank molecule type is accepted here so that fireRule can
        // report it as missing.
        if (object instanceof Sequence) {
            Sequence sequence = (Sequence) object;

            if ("000".equals(sequence.getSequence())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void fireRule(ModelObject object, Object projectId,  Object additionalParameter) {
        Sequence sequence = (Sequence) object;
        Long lineNumber = sequence.getLineNumber();
        Long sequenceID = sequence.getId();
        // The number falls back to getField400 when the sequence number is null; it is only
        // carried into the report entries.
        Long sequenceNumber = sequence.getSequenceNumber() == null ? sequence.getField400() : sequence.getSequenceNumber();
        String moleculeType = sequence.getMoleculeType();

        // A blank type is reported as a missing required field. A non-blank type is reported only
        // when MoleculeType.valid rejects it.
        if (StringUtils.isBlank(moleculeType)) {
            engine.append(projectId, new SequenceRequiredFieldMissingError(sequenceID, projectId, lineNumber, I18n.IDENTIFIER_212_NAME, sequenceNumber));
        } else {
            if (!MoleculeType.valid(moleculeType)) {
                engine.append(projectId, new SequenceIncorrectMoleculeError(sequenceID, projectId, lineNumber, moleculeType.toString(), sequenceNumber));
            }
        }

        String organism = sequence.getOrganism();
        if (StringUtils.isBlank(organism)) {
            engine.append(projectId, new SequenceRequiredFieldMissingError(sequenceID, projectId, lineNumber, I18n.IDENTIFIER_213_NAME, sequenceNumber));
        } else {
            // An unknown organism is an error only when the sequence has CDS features and none of
            // them has a transl_table qualifier. One such qualifier on any CDS, or no CDS at all,
            // lowers it to a warning.
            if (!ServiceFactory.getInstance().getTaxonomyService().exists(organism)) {
                if (sequence.hasCDSFeatures()) {
                    boolean hasTranslTable = false;
                    for (Feature cds : sequence.getCDSFeatures()) {
                        if (cds.hasQualifier("transl_table")) {
                            hasTranslTable = true;
                            break;
                        }
                    }
                    if (!hasTranslTable) {
                        engine.append(projectId, new SequenceUnknownOrganismNameError(sequenceID, projectId, organism, lineNumber, sequenceNumber));
                    } else {
                        engine.append(projectId, new SequenceUnknownOrganismNameWarning(sequenceID, projectId, organism, lineNumber, sequenceNumber));
                    }
                } else {
                    engine.append(projectId, new SequenceUnknownOrganismNameWarning(sequenceID, projectId, organism, lineNumber, sequenceNumber));
                }
            } else {
                // For a known name that is neither scientific nor user-defined, the taxonomy
                // service is queried again to get the scientific name shown in the warning.
                if (!ServiceFactory.getInstance().getTaxonomyService().isScientificName(organism)
                        && !ServiceFactory.getInstance().getTaxonomyService().isUserDefinedName(organism)) {
                    TaxonomyName taxonomyName = ServiceFactory.getInstance().getTaxonomyService().getTaxonomyName(organism);
                    engine.append(projectId, new SequenceNotScientificOrganismNameWarning(sequenceID, projectId, organism, taxonomyName
                            .getScientificName(), lineNumber, sequenceNumber));
                }
            }
        }

        // The overlap check runs whatever the outcome above, including when the molecule type or
        // the organism is missing.
        if (sequence.hasOverlappingCDSFeatures()) {
            engine.append(projectId, new SequenceHasOverlappingCDSWarning(sequenceID, projectId, lineNumber, sequenceNumber));

        }
    }
}
