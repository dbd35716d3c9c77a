/*
 * Complex location printed as order( ) around its parts in sorted order, for example
 * order(1..5,10..20); it is never translatable.
 */
package org.briravio.bissap.model.sequence.location.impl;

import java.util.List;

import org.briravio.bissap.model.sequence.location.Location;

public class OrderLocation extends ComplexLocation {

    public OrderLocation(List<Location> locationList) {
        super(locationList);
    }

    @Override
    public boolean isTranslatable() {
        return false;
    }

    @Override
    protected void makeLocationString(StringBuilder builder) {
        builder.append("order(");
        for (int i=0; i<sublocations.size(); i++) {
            builder.append(sublocations.get(i).toString());
            if (i < sublocations.size() - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
    }
}
