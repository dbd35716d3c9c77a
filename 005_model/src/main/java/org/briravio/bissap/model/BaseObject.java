package org.briravio.bissap.model;

/**
 * Base of the persisted model classes: holds the Long id, which stays null until the object is
 * saved.
 */
public class BaseObject implements ModelObject {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
