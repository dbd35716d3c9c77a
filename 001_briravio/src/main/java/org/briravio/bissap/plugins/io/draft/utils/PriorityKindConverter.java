/*
 * Lets Commons BeanUtils turn a value into a PriorityClaimKind through
 * PriorityClaimKind.getInstance on its string form. The target class argument is unused, and null
 * input returns null directly.
 */
package org.briravio.bissap.plugins.io.draft.utils;

import org.apache.commons.beanutils.Converter;
import org.briravio.bissap.model.application.PriorityClaimKind;

/**
 * The Class PriorityKindConverter.
 */
public final class PriorityKindConverter implements Converter {

    /* (non-Javadoc)
     * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
     */
    @Override
    public Object convert(@SuppressWarnings("rawtypes")
    final Class clazz, final Object kind) {
        if (kind != null) {
            return PriorityClaimKind.getInstance(kind.toString());
        }
        return null;
    }

}
