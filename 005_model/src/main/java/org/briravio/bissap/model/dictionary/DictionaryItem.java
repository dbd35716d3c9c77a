package org.briravio.bissap.model.dictionary;

/**
 * Entry of a dictionary (countries, languages, name classes): a code, its display name and
 * whether the user enabled it.
 */
public class DictionaryItem {

    private String code;
    private String name;
    private Boolean enabled;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

}
