package org.briravio.bissap.model.sequence;

/**
 * The location of a Feature, kept as the location text, for example "1..120" or
 * "complement(join(1..5,10..20))". LocationFactory parses it.
 */
public class FeatureLocation {

    private String location;

    public FeatureLocation() {
    }

    public FeatureLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
