/*
 * Wraps a document identifier for the application-reference element, converting it through
 * XMLDocumentId in both directions and writing an appl-type attribute next to it.
 */
package org.briravio.bissap.plugins.io.st26.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import org.briravio.bissap.model.application.ApplicationReference;

@XStreamAlias("application-reference")
public class XMLApplicationReference {
	@XStreamAlias("appl-type")
	@XStreamAsAttribute
	private String appType = "";

	@XStreamAlias("document-id")
	private XMLDocumentId documentId;

	public XMLApplicationReference() {
	}

	public XMLApplicationReference(ApplicationReference applicationReference) {
		// The appl-type attribute is the empty string for every reference built from the model,
		// and getApplicationReference never reads it back.
		this.appType = "";
		// A null document id leaves documentId null, and getApplicationReference then returns a
		// reference with no document id set.
		if (applicationReference.getDocumentId() != null) {
			this.documentId = new XMLDocumentId(
					applicationReference.getDocumentId());
		}
	}

	public ApplicationReference getApplicationReference() {
		ApplicationReference applicationReference = new ApplicationReference();
		if (this.documentId != null) {
			applicationReference.setDocumentId(this.documentId.getDocumentId());
		}
		return (applicationReference);
	}

	public String getAppType() {
		return (this.appType);
	}

	public XMLDocumentId getDocumentId() {
		return (this.documentId);
	}
}
