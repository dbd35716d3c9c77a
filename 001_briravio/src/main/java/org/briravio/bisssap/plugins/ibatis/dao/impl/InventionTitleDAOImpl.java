/*
 * Persists invention titles through two named statements in the InventionTitle namespace of the
 * SQL map; callers supply a filled InventionTitle object for both calls.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bisssap.plugins.ibatis.dao.InventionTitleDAO;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class InventionTitleDAOImpl extends SqlMapClientDaoSupport implements InventionTitleDAO {

	public void add(InventionTitle inventionTitle) throws DataAccessException {
		// Clears any id the object already holds, so a previously saved title passed again is
		// inserted without its old id.
		inventionTitle.setId(null);
		getSqlMapClientTemplate().insert(InventionTitle.class.getSimpleName()+".save", inventionTitle);
	}

	public void update(InventionTitle inventionTitle) throws DataAccessException {
		getSqlMapClientTemplate().update(InventionTitle.class.getSimpleName()+".update", inventionTitle);
	}	
}
