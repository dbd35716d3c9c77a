package org.briravio.bissap.model.dictionary;

/**
 * Entry of the feature key dictionary.
 */
public class FeatureKeyItem {

    private String key;

    /** Whether WIPO ST.25 has the key too. */
    private boolean st25;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSt25() {
        return st25;
    }

    public void setSt25(boolean st25) {
        this.st25 = st25;
    }

}
