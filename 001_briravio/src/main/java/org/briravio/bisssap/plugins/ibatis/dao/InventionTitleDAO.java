package org.briravio.bisssap.plugins.ibatis.dao;

import org.briravio.bissap.model.application.InventionTitle;
import org.springframework.dao.DataAccessException;

/**
 * Insert and update only; the parameter named transaction is an InventionTitle.
 */
public interface InventionTitleDAO {

	// Insert
	public void add(final InventionTitle transaction) throws DataAccessException;

	// Update
	public void update(final InventionTitle transaction) throws DataAccessException;

}
