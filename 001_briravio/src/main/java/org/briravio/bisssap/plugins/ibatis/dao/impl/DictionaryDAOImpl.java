/*
 * Reads and updates dictionary items held in several dictionaries, each mapped to its own iBATIS
 * namespace. The generic methods take a DictionaryName and build the statement id from that
 * constant's toString. The remaining methods are fixed to the COUNTRY or LANGUAGE namespace and
 * only pick a different statement. Adding a dictionary therefore needs a matching namespace with
 * the same statement ids.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.util.List;

import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO;
import org.briravio.bisssap.plugins.ibatis.util.DictionaryName;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * DAO Implementation for Dictionary objects mapping using iBatis.
 */
public class DictionaryDAOImpl extends SqlMapClientDaoSupport implements DictionaryDAO {

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#findAll(org.briravio.bisssap.plugins.ibatis.util.DictionaryName)
	 */
	@SuppressWarnings("unchecked")
	public List<DictionaryItem> findAll(DictionaryName dictionary) {
		// The namespace is dictionary.toString(), so each DictionaryName constant needs a
		// namespace whose name equals that text. A null dictionary throws NullPointerException
		// before any query.
		return getSqlMapClientTemplate().queryForList(dictionary.toString() + ".findAll");
	}

	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#getForDisplay(org.briravio.bisssap.plugins.ibatis.util.DictionaryName)
	 */
	@SuppressWarnings("unchecked")
	public List<DictionaryItem> getForDisplay(DictionaryName dictionary) {
		// Uses the same namespace rule as findAll, but with the getForDisplay statement, so one
		// dictionary can offer a separate list for display.
		return getSqlMapClientTemplate().queryForList(
				dictionary.toString() + ".getForDisplay");
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#findByCode(org.briravio.bisssap.plugins.ibatis.util.DictionaryName, java.lang.String)
	 */
	public DictionaryItem findByCode(DictionaryName dictionary, String code) {
		// Returns null when the code matches nothing in that dictionary.
		return (DictionaryItem) getSqlMapClientTemplate().queryForObject(
				dictionary.toString() + ".findByCode", code);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#update(org.briravio.bisssap.plugins.ibatis.util.DictionaryName, org.briravio.bissap.model.dictionary.DictionaryItem)
	 */
	public void update(DictionaryName dictionary, DictionaryItem item) {
		// The item must carry whatever the chosen dictionary's update statement reads, since the
		// same item type serves every dictionary.
		getSqlMapClientTemplate().update(dictionary.toString() + ".update", item);
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#findInternational()
	 */
	@SuppressWarnings("unchecked")
	public List<DictionaryItem> findInternational() {
		// Fixed to the COUNTRY namespace. The international, national and regional lists are three
		// separate statements over that one dictionary.
		return getSqlMapClientTemplate().queryForList(
				DictionaryName.COUNTRY.toString() + ".findInternational");
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#getOfficialStandardLanguages()
	 */
	@SuppressWarnings("unchecked")
	public List<DictionaryItem> getOfficialStandardLanguages() {
		// Fixed to the LANGUAGE namespace, whatever dictionary a caller has in mind.
		return getSqlMapClientTemplate().queryForList(
		        DictionaryName.LANGUAGE.toString() + ".getOfficialStandardLanguages");
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#findNational()
	 */
	@SuppressWarnings("unchecked")
	public List<DictionaryItem> findNational() {
		// Also fixed to COUNTRY, with its own statement id.
		return getSqlMapClientTemplate().queryForList(
				DictionaryName.COUNTRY.toString() + ".findNational");
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#findRegional()
	 */
	@SuppressWarnings("unchecked")
	public List<DictionaryItem> findRegional() {
		return getSqlMapClientTemplate().queryForList(
				DictionaryName.COUNTRY.toString() + ".findRegional");
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#getAllForDisplay()
	 */
	@SuppressWarnings("unchecked")
	public List<DictionaryItem> getAllForDisplay() {
		// Fixed to COUNTRY. It differs from getCountriesForDisplay only by the statement it runs.
		return getSqlMapClientTemplate().queryForList(
				DictionaryName.COUNTRY.toString() + ".getAllForDisplay"); 
	}
	
	/**
	 * @see org.briravio.bisssap.plugins.ibatis.dao.DictionaryDAO#getCountriesForDisplay()
	 */
	@SuppressWarnings("unchecked")
	public List<DictionaryItem> getCountriesForDisplay() {
		// Fixed to COUNTRY, with the getCountriesForDisplay statement.
		return getSqlMapClientTemplate().queryForList(
				DictionaryName.COUNTRY.toString() + ".getCountriesForDisplay"); 
	}
}
