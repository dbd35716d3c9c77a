/*
 * Stores, reads, updates and deletes sequence references by passing each call to the injected
 * SequenceReferenceDAO. The four writes run under Spring's transaction annotation, while findById
 * does not.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bisssap.plugins.ibatis.dao.SequenceReferenceDAO;
import org.briravio.bisssap.plugins.ibatis.service.SequenceReferenceService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Transactional;

public class SequenceReferenceServiceImpl implements SequenceReferenceService {
	
	@Autowired
	@Qualifier("sequenceReferenceDAO")
	private SequenceReferenceDAO dao;
	
	@Transactional
	public void save(final SequenceReference sequenceReference){
		dao.save(sequenceReference);
	}

	public SequenceReference findById(Long id) {
		return dao.findById(id);
	}
	
	@Transactional
	public void update(SequenceReference sequenceReference){
		dao.update(sequenceReference);
	}

	@Transactional
	public void delete(Long id) {
		dao.delete(id);
	}
	
	/**
	 * Removes references by the ID of their sequence rather than by a reference ID, unlike delete
	 * above.
	 */
	@Transactional
	public void deleteReferences(Long sequenceID) {
		dao.deleteReferences(sequenceID);
	}
}
