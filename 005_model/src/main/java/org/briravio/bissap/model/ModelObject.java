/*
 * Declares a Long identifier that implementations expose and let callers assign.
 */
package org.briravio.bissap.model;

public interface ModelObject {

    Long getId();

    void setId(Long id);
}
