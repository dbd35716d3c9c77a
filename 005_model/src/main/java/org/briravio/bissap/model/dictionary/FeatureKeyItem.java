package org.briravio.bissap.model.dictionary;

/**
 * Entry of the feature key dictionary.
 */
public class FeatureKeyItem {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
