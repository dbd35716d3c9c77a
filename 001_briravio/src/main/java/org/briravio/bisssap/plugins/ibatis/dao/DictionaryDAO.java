/*
 * Data-access contract for code dictionaries. Methods with a DictionaryName argument act on the
 * chosen dictionary: find by code, list all or for display, and update an item. The other finders
 * are fixed to countries, to international, regional or national entries, to official standard
 * languages, or to everything for display.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import java.util.List;

import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bisssap.plugins.ibatis.util.DictionaryName;
import org.springframework.dao.DataAccessException;

public interface DictionaryDAO {

	/**
	 * Looks up a single item by its code within the chosen dictionary only.
	 */
	public DictionaryItem findByCode(final DictionaryName dictionaryName,
			final String code);

	public List<DictionaryItem> findAll(final DictionaryName dictionaryName);

	public List<DictionaryItem> getForDisplay(
			final DictionaryName dictionaryName);

	public List<DictionaryItem> getCountriesForDisplay();

	public List<DictionaryItem> getAllForDisplay();

	public List<DictionaryItem> findInternational();

	public List<DictionaryItem> findRegional();

	public List<DictionaryItem> findNational();

	public List<DictionaryItem> getOfficialStandardLanguages();

	// Update
	public void update(final DictionaryName dictionaryName,
			final DictionaryItem item) throws DataAccessException;

}
