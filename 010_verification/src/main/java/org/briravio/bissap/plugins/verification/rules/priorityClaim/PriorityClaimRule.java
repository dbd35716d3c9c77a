/*
 * Checks a priority claim for a missing country, date and claim kind. For each gap it finds, it
 * appends a MissingClaimInformationError to the engine, keyed by the claim id and the project id.
 */
package org.briravio.bissap.plugins.verification.rules.priorityClaim;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.plugins.verification.reportEntries.priorityClaim.MissingClaimInformationError;
import org.briravio.bissap.plugins.verification.rules.AbstractRule;

public class PriorityClaimRule extends AbstractRule {

    public PriorityClaimRule() {
        super("Claim rule");
    }

    @Override
    protected void fireRule(ModelObject object, Object projectId,  Object additionalParameter) {
        PriorityClaim claim = (PriorityClaim) object;
        Long id = claim.getId();

        // A country whose code equals "XX" is reported the same as no country. The null test must
        // come first so that getCode is never called on null.
        if (claim.getCountry() == null || "XX".equals(claim.getCountry().getCode())) {
            engine.append(projectId, new MissingClaimInformationError(id, projectId, I18n.COUNTRY, claim.getClaimKind()));
        }
        if (claim.getDate() == null) {
            engine.append(projectId, new MissingClaimInformationError(id, projectId, I18n.FILLING_DATE, claim.getClaimKind()));
        }
        // The three checks are independent, so one claim can yield up to three errors. Here the
        // claim kind passed along is always null.
        if (claim.getClaimKind() == null) {
            engine.append(projectId, new MissingClaimInformationError(id, projectId, I18n.PRIORITY_CLAIM_KIND, claim.getClaimKind()));
        }
    }

    @Override
    protected boolean typeCheck(ModelObject object) {
        if (object instanceof PriorityClaim) {
            return true;
        }
        return false;
    }

    public Class<? extends ModelObject> getApplicableTo() {
        return PriorityClaim.class;
    }

}
