/*
 * Lets Commons BeanUtils turn a value into a MoleculeType by passing its string form to
 * MoleculeType.getInstance. The requested class is ignored, and a null value yields null without a
 * lookup.
 */
package org.briravio.bissap.plugins.io.draft.utils;

import org.apache.commons.beanutils.Converter;
import org.briravio.bissap.model.sequence.MoleculeType;

/**
 * The Class MoleculeTypeConverter.
 */
public final class MoleculeTypeConverter implements Converter {

    /* (non-Javadoc)
     * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
     */
    @Override
    public Object convert(@SuppressWarnings("rawtypes")
    final Class clazz, final Object name) {
        if (name != null) {
            return MoleculeType.getInstance(name.toString());
        }
        return null;
    }

}
