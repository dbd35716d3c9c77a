/*
 * Complex location of point parts, printed comma-separated with no wrapper, for example 1,5,9.
 */
package org.briravio.bissap.model.sequence.location.impl;

import java.util.List;

import org.briravio.bissap.model.sequence.location.Location;

public class PointSequenceLocation extends ComplexLocation {

    public PointSequenceLocation(List<Location> locationList) {
        super(locationList);
    }
}
