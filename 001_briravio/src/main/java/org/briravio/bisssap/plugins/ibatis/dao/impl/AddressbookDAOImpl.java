/*
 * Adds, updates and deletes address book rows through iBATIS mapped statements. Each statement id
 * is the Addressbook class's simple name plus a suffix such as save, update or delete, so the map
 * namespace must use that exact name. Nothing is read back here.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bisssap.plugins.ibatis.dao.AddressbookDAO;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * DAO Implementation for Addressbook object mapping using iBatis.
 */
public class AddressbookDAOImpl extends SqlMapClientDaoSupport implements AddressbookDAO {

    /**
     * @see org.briravio.bisssap.plugins.ibatis.dao.AddressbookDAO#addAddressbook(org.briravio.bissap.model.application.Addressbook)
     */
    public void addAddressbook(Addressbook addressbook) {
        // The id is cleared so that the save statement never receives an id supplied by the
        // caller.
        addressbook.setId(null);
        getSqlMapClientTemplate().insert(Addressbook.class.getSimpleName() + ".save", addressbook);
    }

    /**
     * @see org.briravio.bisssap.plugins.ibatis.dao.AddressbookDAO#updateAddressbook(org.briravio.bissap.model.application.Addressbook)
     */
    public void updateAddressbook(Addressbook addressbook) {
        getSqlMapClientTemplate().update(Addressbook.class.getSimpleName() + ".update", addressbook);
    }
    
    /**
     * @param id ID of the Addressbook to delete.
     * @see org.briravio.bisssap.plugins.ibatis.dao.AddressbookDAO#delete(java.lang.Long)
     */
    public void delete(Long id) {
        getSqlMapClientTemplate().delete(Addressbook.class.getSimpleName() + ".delete", id);
    }

}
