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

    /**
     * Two saved objects of the same class are equal when their ids are; an unsaved object equals
     * only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (id == null || obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return id.equals(((BaseObject) obj).getId());
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

}
