package org.briravio.bisssap.plugins.ibatis.dao;

import org.briravio.bissap.model.application.InventionTitle;
import org.springframework.dao.DataAccessException;

/**
 * Insert and update only.
 */
public interface InventionTitleDAO {

	// Insert
	public void add(final InventionTitle inventionTitle) throws DataAccessException;

	// Update
	public void update(final InventionTitle inventionTitle) throws DataAccessException;

}
