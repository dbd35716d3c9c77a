package org.briravio.bissap.plugins.verification.rules.applicationReference;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.plugins.verification.reportEntries.applicationReference.MissingReferenceInformationError;
import org.briravio.bissap.plugins.verification.rules.AbstractRule;
import org.briravio.bissap.utils.StringUtils;

/**
 * Rules to execute on applications references. Just a country and a document number
 * are mandatory.
 */
public class ApplicationReferenceRule extends AbstractRule {

	/**
	 * Default public constructor with its identifier.
	 */
	public ApplicationReferenceRule() {
		super("Application reference rule");
	}

	/**
	 * Reports a separate error for a missing country (blank or "XX") and for a missing document number.
	 * 
	 * @see org.briravio.bissap.plugins.verification.rules.AbstractRule#fireRule(org.briravio.bissap.model.ModelObject, java.lang.Object, java.lang.Object)
	 */
	@Override
	protected void fireRule(ModelObject object, Object projectId, Object additionalParameter) {
		// This cast relies on fire calling this method only after typeCheck has accepted an
		// ApplicationReference.
		ApplicationReference reference = (ApplicationReference) object;
		Long id = reference.getId();
		// getDocumentId is assumed to be non-null. "XX" counts as no country, the same as a blank
		// value.
		if ("XX".equals(reference.getDocumentId().getCountry())||StringUtils.isBlank(reference.getDocumentId().getCountry()))
			engine.append(projectId, new MissingReferenceInformationError(id, projectId, I18n.COUNTRY));
		// This check runs even if the country check failed, so one reference can get two separate
		// errors.
		if (StringUtils.isBlank(reference.getDocumentId().getDocNumber()))
			engine.append(projectId, new MissingReferenceInformationError(id, projectId, I18n.DOCUMENT_NUMBER));
	}

	/**
	 * @see org.briravio.bissap.plugins.verification.rules.AbstractRule#typeCheck(org.briravio.bissap.model.ModelObject)
	 */
	@Override
	protected boolean typeCheck(ModelObject object) {
		if (object instanceof ApplicationReference)
			return true;
		else
			return false;
	}

	/**
	 * @see org.briravio.bissap.verifier.ruleProvider.Rule#getApplicableTo()
	 */
	public Class<? extends ModelObject> getApplicableTo() {
		return org.briravio.bissap.model.application.ApplicationReference.class;
	}

}
