/*
 * Declares access to dictionary items: lookup by code, the full list, several narrower lists for
 * display, and a single update. ServiceFactory hands out three beans of this type, for countries,
 * languages and name classes.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.util.List;

import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.springframework.dao.DataAccessException;

public interface DictionaryService{

	public DictionaryItem findByCode(String code);
	public List<DictionaryItem> findAll();
	public List<DictionaryItem> getCountriesForDisplay();
	public List<DictionaryItem> getAllForDisplay();
	public List<DictionaryItem> findInternational();
	public List<DictionaryItem> findRegional();
	public List<DictionaryItem> findNational();
	public List<DictionaryItem> getOfficialStandardLanguages();
	public List<DictionaryItem> getForDisplay();
	public void update(DictionaryItem item) throws DataAccessException;

}
