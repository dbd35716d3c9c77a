/*
 * Wraps one applicant's list of addressbook entries, which XStream writes as repeated addressbook
 * elements directly inside applicant with no list element between them. Conversion runs through
 * XMLAddressbook in both directions.
 */
package org.briravio.bissap.plugins.io.st26.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;

@XStreamAlias("applicant")
public class XMLApplicant {
	@XStreamImplicit(itemFieldName = "addressbook")
	private List<XMLAddressbook> addressbooks;

	public XMLApplicant() {
	}

	public XMLApplicant(Applicant applicant) {
		// Requires applicant.getAddressbooks() to be non-null. An empty list leaves the field
		// null, so no addressbook elements are written.
		if (!applicant.getAddressbooks().isEmpty()) {
			this.addressbooks = new ArrayList<XMLAddressbook>();
			for (Addressbook addressbook : applicant.getAddressbooks()) {
				this.addressbooks.add(new XMLAddressbook(addressbook));
			}
		}
	}

	public Applicant getApplicant() {
		Applicant applicant = new Applicant();
		if (this.addressbooks != null) {
			List<Addressbook> addresses = new ArrayList<Addressbook>();
			// i counts entries so that only the first becomes the default addressbook; three
			// entries come back with isDefault true, false, false.
			int i = 0;
			for (XMLAddressbook xmlAddress : this.addressbooks) {
				addresses.add(xmlAddress.getAddressbook(i == 0));
				i++;
			}
			applicant.setAddressbooks(addresses);
		}
		return (applicant);
	}

	public List<XMLAddressbook> getAddressbooks() {
		return this.addressbooks;
	}
}
