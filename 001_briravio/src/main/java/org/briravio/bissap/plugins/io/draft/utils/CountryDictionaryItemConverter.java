/*
 * Converts a value for Commons BeanUtils by looking up the country whose code is the value's
 * string form through the shared service factory. The target class is ignored, and null input
 * gives null.
 */
package org.briravio.bissap.plugins.io.draft.utils;

import org.apache.commons.beanutils.Converter;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class CountryDictionaryItemConverter implements Converter {


    /* (non-Javadoc)
     * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
     */
    @Override
    public Object convert(Class type, Object value) {
        if (value != null) {
            return ServiceFactory.getInstance().getCountryService().findByCode(value.toString());
        }
        return null;
    }

}
