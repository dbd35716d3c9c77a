/*
 * Serves the language dictionary through the generic DictionaryService interface by handing each
 * supported call to the injected DictionaryDAO with the fixed key DictionaryName.LANGUAGE. Reads
 * go straight to the DAO, the one write runs under Spring's transaction annotation, and the five
 * country-only operations throw UnsupportedOperationException without querying anything.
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

public class LanguageServiceImpl implements DictionaryService {
    
    /**
     * Resolved by Spring using the bean name dictionaryDAO; the no-argument constructor sets
     * nothing, so the service works only once the container has filled this field.
     */
    @Autowired
    @Qualifier("dictionaryDAO")
    private DictionaryDAO dictionaryDAO;
    
    public LanguageServiceImpl() {}

    public List<DictionaryItem> findAll() {
        return dictionaryDAO.findAll(DictionaryName.LANGUAGE);
    }

    public List<DictionaryItem> getForDisplay() {
        return dictionaryDAO.getForDisplay(DictionaryName.LANGUAGE);
    }

    public DictionaryItem findByCode(String code) {
        return dictionaryDAO.findByCode(DictionaryName.LANGUAGE, code);
    }

    @Transactional
    public void update(final DictionaryItem item) throws DataAccessException {
        dictionaryDAO.update(DictionaryName.LANGUAGE, item);
    }

    /**
     * The only lookup in this class that passes no DictionaryName key to the DAO.
     */
    public List<DictionaryItem> getOfficialStandardLanguages() {
        return dictionaryDAO.getOfficialStandardLanguages();
    }

    /**
     * This country-only query throws rather than returning an empty list, so a caller holding a
     * DictionaryService must know it serves languages before calling this or the four methods
     * below.
     */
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
        throw new UnsupportedOperationException("Can be used only for countries");
    }

    public List<DictionaryItem> getCountriesForDisplay() {
        throw new UnsupportedOperationException("Can be used only for countries");
    }

}
