/*
 * Wraps the applicant and address-book DAOs in Spring transactions so that an applicant and its
 * address entries are written together. Adding an applicant inserts the applicant row first and
 * then each address, stamped with the new applicant id. Linking to an application document reuses
 * that insert when the applicant has no id yet. Lookups and deletes go straight to the DAOs.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import java.util.List;

import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bisssap.plugins.ibatis.dao.AddressbookDAO;
import org.briravio.bisssap.plugins.ibatis.dao.ApplicantDAO;
import org.briravio.bisssap.plugins.ibatis.service.ApplicantService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.annotation.Transactional;

public class ApplicantServiceImpl implements ApplicantService {

	@Autowired
	@Qualifier("applicantDAO")
	private ApplicantDAO applicantDAO;

	@Autowired
	@Qualifier("addressbookDAO")
	private AddressbookDAO addressbookDAO;

	@Transactional
	public void addApplicant(Applicant applicant) throws DataAccessException {
		applicantDAO.addApplicant(applicant);
		// A null address list makes the for-each throw NullPointerException; an empty list inserts
		// only the applicant.
		List<Addressbook> addressbooks = applicant.getAddressbooks();
		for (Addressbook addressbook : addressbooks) {
			addressbook.setApplicantId(applicant.getId());
			addressbookDAO.addAddressbook(addressbook);
		}
	}

	@Transactional
	public void addApplicantToDocument(Applicant applicant) throws DataAccessException {
		Long applicationDocumentId = applicant.getApplicationDocumentId();
		if (applicationDocumentId == null)
			throw new NullPointerException("ApplicationDocument ID is not set.");
		// A null id marks an applicant not yet stored, so the row and its addresses are inserted
		// before the link, and the link then carries the fresh id; an applicant that already has
		// an id is only linked.
		if (applicant.getId() == null) { // new applicant - store it first
			this.addApplicant(applicant);
		}
		applicantDAO.addApplicantToDocument(applicant);
	}

	@Transactional
	public void delete(Long applicantId) throws DataAccessException {
		applicantDAO.delete(applicantId);
	}

	@Transactional
	public void deleteAddress(Long addressId) throws DataAccessException {
		addressbookDAO.delete(addressId);
	}

	public List<Applicant> findAll() throws DataAccessException {
		return applicantDAO.findAll();
	}

	public List<Applicant> findByDocumentId(Long applicationDocumentId) throws DataAccessException {
		return applicantDAO.findByDocumentId(applicationDocumentId);
	}

	public Applicant findById(Long id) throws DataAccessException {
		return applicantDAO.findById(id);
	}

	@Transactional
	public void removeAllApplicanstFromDocument(Long applicationDocumentId) throws DataAccessException {
		applicantDAO.removeAllApplicanstFromDocument(applicationDocumentId);
	}

	@Transactional
	public void removeApplicantFromDocument(Applicant applicant) throws DataAccessException {
		// The document id must be set, because the DAO call uses the applicant's own document id
		// to find the link it removes.
		Long applicationDocumentId = applicant.getApplicationDocumentId();
		if (applicationDocumentId == null)
			throw new NullPointerException("ApplicationDocument ID is not set.");
		applicantDAO.removeApplicantFromDocument(applicant);
	}

	@Transactional
	public void updateApplicant(Applicant applicant) throws DataAccessException {
		// Only address entries are written here: an entry with an id is updated, one without is
		// inserted, and an entry missing its owner id first gets this applicant's id.
		List<Addressbook> addressbooks = applicant.getAddressbooks();
		for (Addressbook addressbook : addressbooks) {
			if (addressbook.getApplicantId() == null)
				addressbook.setApplicantId(applicant.getId());
			if (addressbook.getId() != null) // existing addressbook - update it
				addressbookDAO.updateAddressbook(addressbook);
			else
				// new addressbook
				addressbookDAO.addAddressbook(addressbook);
		}
	}
}
