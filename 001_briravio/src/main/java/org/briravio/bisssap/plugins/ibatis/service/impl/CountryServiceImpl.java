/*
 * Serves the country dictionary through the shared dictionary DAO, passing the country dictionary
 * name to the generic calls. Lookups and the update go straight to the DAO. Two display methods of
 * the dictionary service interface are meant for other dictionaries and throw
 * UnsupportedOperationException here.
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

public class CountryServiceImpl implements DictionaryService {

	@Autowired
	@Qualifier("dictionaryDAO")
	private DictionaryDAO dictionaryDAO;

	public List<DictionaryItem> findAll() {
		// The same DAO holds several dictionaries, and the COUNTRY name picks which table is read
		// or written.
		return dictionaryDAO.findAll(DictionaryName.COUNTRY);
	}

	public List<DictionaryItem> getForDisplay() {
		// This service doesn't support this call; any caller gets an
		// UnsupportedOperationException.
		throw new UnsupportedOperationException("Can be used only for languages and name classes");
	}

	public DictionaryItem findByCode(String code) {
		return dictionaryDAO.findByCode(DictionaryName.COUNTRY, code);
	}

	@Transactional
	public void update(DictionaryItem countryItem) throws DataAccessException {
		dictionaryDAO.update(DictionaryName.COUNTRY, countryItem);
	}

	/**
	 * These lookups take no dictionary name, so the DAO chooses what they return without the
	 * COUNTRY key.
	 */
	public List<DictionaryItem> findInternational() {
		return dictionaryDAO.findInternational();
	}

	public List<DictionaryItem> getOfficialStandardLanguages() {
		throw new UnsupportedOperationException("Can be used only for languages");
	}

	public List<DictionaryItem> findNational() {
		return dictionaryDAO.findNational();
	}

	public List<DictionaryItem> findRegional() {
		return dictionaryDAO.findRegional();
	}

	public List<DictionaryItem> getAllForDisplay() {
		return dictionaryDAO.getAllForDisplay();
	}

	public List<DictionaryItem> getCountriesForDisplay() {
		return dictionaryDAO.getCountriesForDisplay();
	}
}
