/*
 * Reports, as a warning on an application document, that an element with a given tag appears more
 * than once. The tag passed to the constructor chooses both the location text and the element name
 * used in the message, while the hint, object type and severity are fixed values.
 */
package org.briravio.bissap.plugins.io.reportEntries.applicationDocument;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.AbstractBaseReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class DuplicateApplicationDocumentElementWarning extends AbstractBaseReportEntry {

	/**
	 * Compared only against the literals "120", "130" and "160"; any other value, null included,
	 * falls through to the default branches.
	 */
	private String tag;

	public DuplicateApplicationDocumentElementWarning(Object projectId, Long objectId, String tag) {
		super(projectId, objectId);
		this.tag = tag;
	}

	@Override
	public String getHint() {
		return I18n.DUPLICATE_APPLICATION_DOCUMENT_ELEMENT_EXPLANATION;
	}

	@Override
	public String getLocation() {
		// equals is called on the literal, so a null tag fails each test and yields null here
		// instead of throwing.
		if ("120".equals(tag)) {
			return I18n.MANDATORY_IDENTIFIER_120_DESCRIPTION;
		} else if ("130".equals(tag)) {
			return I18n.IDENTIFIER_130_DESCRIPTION;
		} else if ("160".equals(tag)) {
			return I18n.MANDATORY_IDENTIFIER_160_DESCRIPTION;
		} else {
			return null;
		}
	}

	@Override
	public String getMessage() {
		String tagName;
		if ("120".equals(tag)) {
			tagName = I18n.IDENTIFIER_120_NAME;
		} else if ("130".equals(tag)) {
			tagName = I18n.IDENTIFIER_130_NAME;
		} else if ("160".equals(tag)) {
			tagName = I18n.IDENTIFIER_160_NAME;
		} else {
			tagName = "Unknown/Other";
		}
		return I18n.getMessage(I18n.DUPLICATE_APPLICATION_DOCUMENT_ELEMENT_MESSAGE, tagName);
	}

	@Override
	public String getObjectType() {
		return I18n.APPLICATION_DOCUMENT;
	}

	@Override
	public int getObjectTypeId() {
		return IBissapResource.APPLICATION_DOCUMENT;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}
}
