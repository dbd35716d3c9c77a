/*
 * Checks CDS features against the sequence they belong to. It takes the bases covered by the
 * feature location and reports an error when their count is not a multiple of three. It then picks
 * a genetic code table, from the transl_table qualifier or else from the organism's taxonomy
 * entry, and reports the first stop codon found with that table. It warns when the feature has no
 * translated sequence number. typeCheck narrows the inherited Feature check to features keyed
 * exactly "CDS", and fireRule expects the additional parameter to be the owning Sequence.
 */
package org.briravio.bissap.plugins.verification.rules.feature;

import java.text.ParseException;
import java.util.List;

import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.sequence.location.impl.ComplementLocation;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.verification.reportEntries.feature.CDSContainingStopCodonError;
import org.briravio.bissap.plugins.verification.reportEntries.feature.CDSLocationNotDivisibleBy3Error;
import org.briravio.bissap.plugins.verification.reportEntries.feature.CDSWitoutCorrespondingSequenceWarning;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Checks all 'CDS' features.
 *
 */
public class CDSFeatureLocationRule extends AbstractFeatureRule {

    /**
     * Constructor.
     */
    public CDSFeatureLocationRule() {
        super("CDS Feature Rule");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void fireRule(final ModelObject object, final Object projectId, final Object additionalParameter) {

        Feature feature = (Feature) object;
        Sequence sequence = (Sequence) additionalParameter;
        // Report entries identify the sequence by its sequence number, or by getField400 when that
        // number is null.
        Long sedId = (sequence.getSequenceNumber() == null) ? sequence.getField400() : sequence.getSequenceNumber();

        try {
            // The parsed location is used three times: to cut the bases, to give the strand, and
            // to give the start position for the stop codon search.
            Location location = LocationFactory.parseLocation(feature.getLocation().getLocation());
            String translationSequence = LocationTool.getSequenceFromLocation(sequence.getSequence(), location);
            // A location the sequence cannot supply ends this rule without an entry.
            if (translationSequence == null) {
                return;
            }
            int length = translationSequence.length();
            // For example, 10 bases gives 10 % 3 = 1 and an error is reported. Checking still goes
            // on, so the same feature can also get a stop codon error.
            if (length % 3 != 0) {
                engine.append(projectId, new CDSLocationNotDivisibleBy3Error(feature.getId(), projectId, feature
                        .getLineNumber(), sedId));
            }

            List<Qualifier> translTableQualifier = feature.getQualifiers("transl_table");
            int translationTable;
            // Exactly one transl_table qualifier gives the table. With none or several, the
            // organism's taxonomy entry decides. A non-numeric value makes parseInt throw
            // NumberFormatException, which is caught below and skips the remaining checks.
            if (translTableQualifier.size() == 1) {
                translationTable = Integer.parseInt(translTableQualifier.get(0).getStrippedValue());
            } else {
                String organism = sequence.getOrganism();
                // Looks up the organism name through the taxonomy service. A null result means the
                // organism is unknown.
                TaxonomyName taxonomyName = ServiceFactory.getInstance().getTaxonomyService().getTaxonomyName(organism);
                if (taxonomyName != null) {
                    translationTable = taxonomyName.getTranslTable();
                } else {
                    // The exception is caught by the empty TranslationException handler below. So
                    // a CDS with no single transl_table and an unknown or blank organism skips the
                    // stop codon and translated-sequence checks.
                    throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED
                            + (StringUtils.isBlank(organism) ? I18n.ORGANISM_NAME_EMPTY_MESSAGE : I18n.getMessage(
                                    I18n.ORGANISM_NAME_UNKNOWN_MESSAGE, new Object[] { organism })));
                }
            }

            // The strand is taken as reverse only when the parsed location is a
            // ComplementLocation. A result of -1 means no stop codon, and any other value is
            // reported as the position.
            int stopCodonPosition = TranslateTool.getStopCodonPosition(location instanceof ComplementLocation,
                    location.getMin(), translationSequence, translationTable);
            if (stopCodonPosition > -1) {
                engine.append(projectId, new CDSContainingStopCodonError(feature.getId(), projectId, feature
                        .getLineNumber(), sedId, stopCodonPosition));
            }

            // This warning is reached only when the stop codon search did not throw.
            if (feature.getTranslatedSequenceNumber() == null) {
                engine.append(projectId, new CDSWitoutCorrespondingSequenceWarning(feature.getId(), projectId, feature
                        .getLineNumber(), sedId));
            }

        } catch (ParseException e) {
            // Declared in the rule FeatureGeneralRule
        } catch (TranslationException e) {
        } catch (NumberFormatException e) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean typeCheck(ModelObject object) {
        // The inherited check requires a Feature, which makes the cast below valid.
        boolean typeCheck = super.typeCheck(object);
        if (typeCheck) {
            Feature feature = (Feature) object;
            // The comparison is case-sensitive, so a key such as "cds" is not checked by this
            // rule, although FeatureGeneralRule compares "CDS" ignoring case.
            if ("CDS".equals(feature.getKey())) {
                return true;
            } else {
                typeCheck = false;
            }
        }
        return typeCheck;
    }
}
