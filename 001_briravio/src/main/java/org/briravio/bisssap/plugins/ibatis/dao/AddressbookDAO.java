/*
 * Write-only data-access contract for address book entries: insert, update and delete by id, each
 * able to throw Spring's unchecked DataAccessException.
 */
package org.briravio.bisssap.plugins.ibatis.dao;

import org.briravio.bissap.model.application.Addressbook;
import org.springframework.dao.DataAccessException;

public interface AddressbookDAO {

	// Insert
	public void addAddressbook(final Addressbook addressbook)
			throws DataAccessException;

	// Update
	public void updateAddressbook(final Addressbook addressbook)
			throws DataAccessException;

	public void delete(final Long id) throws DataAccessException;

}
