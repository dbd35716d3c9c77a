/*
 * Complex location printed as join( ) around its parts in sorted order, for example
 * join(1..5,10..20); all other behaviour comes from ComplexLocation.
 */
package org.briravio.bissap.model.sequence.location.impl;

import java.util.List;

import org.briravio.bissap.model.sequence.location.Location;

public class JoinLocation extends ComplexLocation {

    public JoinLocation(List<Location> locationList) {
        super(locationList);
    }

    @Override
    protected void makeLocationString(StringBuilder builder) {
        // Each part prints through its own toString, so a remote part carries its accession prefix
        // inside the parentheses.
        builder.append("join(");
        for (int i=0; i<sublocations.size(); i++) {
            builder.append(sublocations.get(i).toString());
            if (i < sublocations.size() - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
    }
}
