package org.briravio.bissap.model.sequence;

/**
 * Cross-reference of a SequenceReference to a database entry: the database name and the entry id.
 */
public class SequenceReferenceXREF {

    private String dbName;
    private String dbId;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

}
