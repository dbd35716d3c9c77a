/*
 * Serves the name-class dictionary through DictionaryService, handing each supported read and the
 * single update to the injected DictionaryDAO with the fixed key DictionaryName.NAME_CLASS. Only
 * update runs under Spring's transaction annotation; the language-only and country-only operations
 * throw UnsupportedOperationException without touching the DAO.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import java.util.List;

import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO;
import org.briravio.bisssap.plugins.ibatis.service.DictionaryService;
import org.briravio.bisssap.plugins.ibatis.util.DictionaryName;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.annotation.Transactional;

public class NameClassServiceImpl implements DictionaryService {
	
	/**
	 * Filled by Spring from the bean named dictionaryDAO, the same bean name the language service
	 * uses; the DictionaryName key passed on each call keeps the two dictionaries apart.
	 */
	@Autowired
	@Qualifier("dictionaryDAO")
	private DictionaryDAO dictionaryDAO;
	
	public NameClassServiceImpl() {}

	public List<DictionaryItem> findAll() {
		return dictionaryDAO.findAll(DictionaryName.NAME_CLASS);
	}

	public List<DictionaryItem> getForDisplay() {
		return dictionaryDAO.getForDisplay(DictionaryName.NAME_CLASS);
	}

	public DictionaryItem findByCode(String code) {
		return dictionaryDAO.findByCode(DictionaryName.NAME_CLASS, code);
	}
	
	/**
	 * Transactional, so a DataAccessException from the DAO makes Spring roll back the write when
	 * the call goes through the Spring proxy.
	 */
	@Transactional
	public void update(final DictionaryItem item) throws DataAccessException {
		this.dictionaryDAO.update(DictionaryName.NAME_CLASS, item);
	}

	/**
	 * Unlike the language service, this class rejects the official-languages query as well as the
	 * five country queries.
	 */
	public List<DictionaryItem> getOfficialStandardLanguages() {
		throw new UnsupportedOperationException("Can be used only for languages");
	}

	public List<DictionaryItem> findInternational() {
		throw new UnsupportedOperationException("Can be used only for countries");
	}

	public List<DictionaryItem> findNational() {
		throw new UnsupportedOperationException("Can be used only for countries");
	}

	public List<DictionaryItem> findRegional() {
		throw new UnsupportedOperationException("Can be used only for countries");
	}

	public List<DictionaryItem> getAllForDisplay() {
		throw new UnsupportedOperationException(
				"Can be used only for countries");
	}

	public List<DictionaryItem> getCountriesForDisplay() {
		throw new UnsupportedOperationException(
				"Can be used only for countries");
	}

}
