/*
 * Checks an applicant and appends warnings to the reporting engine: one when there is no default
 * address, otherwise one for each address book that lacks a name. Organisations need an
 * organisation name and persons need a last name. AbstractRule.fire calls fireRule only after
 * typeCheck accepts an Applicant and an engine is set.
 */
package org.briravio.bissap.plugins.verification.rules.applicant;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.plugins.verification.reportEntries.applicant.NoDefaultAddressForApplicantWarning;
import org.briravio.bissap.plugins.verification.reportEntries.applicant.NoNameApplicantWarning;
import org.briravio.bissap.plugins.verification.rules.AbstractRule;
import org.briravio.bissap.utils.StringUtils;

/**
 * Rule to execute the rules depending on type 'applicant'. 
 */
public class ApplicantRule extends AbstractRule {

	/**
	 * Rule public constructor
	 */
	public ApplicantRule() {
		super("Applicant rule");
	}

	/**
	 * @see org.briravio.bissap.plugins.verification.rules.AbstractRule#fireRule(org.briravio.bissap.model.ModelObject, java.lang.Object, java.lang.Object)
	 */
	@Override
	protected void fireRule(ModelObject object, Object projectId, Object additionalParameter) {
		// When called through fire, this cast cannot fail, because typeCheck admits only Applicant
		// instances.
		Applicant applicant = (Applicant) object;
		Long id = applicant.getId();
		Addressbook defaultAddressbook = applicant.getDefaultAddress();
		// Address books are inspected only when a default address exists; otherwise the
		// missing-default warning is the only entry.
		if (defaultAddressbook!=null) {
			for (Addressbook addressbook:applicant.getAddressbooks()) {
				boolean isOrganisation = addressbook.getIsOrganization();
				// Each failing address book appends its own warning, so two unnamed address books
				// give two entries for the same applicant id.
				if (isOrganisation&&StringUtils.isBlank(addressbook.getOrgname()))
					engine.append(projectId, new NoNameApplicantWarning(id, projectId));
				else
				if (!isOrganisation&&StringUtils.isBlank(addressbook.getLast_name()))
					engine.append(projectId, new NoNameApplicantWarning(id, projectId));
			}
		}
		else
			engine.append(projectId, new NoDefaultAddressForApplicantWarning(id, projectId));
	}

	/**
	 * @see org.briravio.bissap.plugins.verification.rules.AbstractRule#typeCheck(org.briravio.bissap.model.ModelObject)
	 */
	@Override
	protected boolean typeCheck(ModelObject object) {
		if (object instanceof Applicant)
			return true;
		else
			return false;
	}

	/**
	 * @see org.briravio.bissap.verifier.ruleProvider.Rule#getApplicableTo()
	 */
	public Class<? extends ModelObject> getApplicableTo() {
		return org.briravio.bissap.model.application.Applicant.class;
	}

}
