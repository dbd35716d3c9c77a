package org.briravio.bissap.model.sequence.location.impl;

import org.briravio.bissap.model.sequence.location.Location;

/**
 * Point location that also carries 5' and 3' partial flags. They are reported by isPartial5 and
 * isPartial3 and printed as markers before the position; bounds and containment are inherited from
 * PointLocation.
 */
public class PartialPointLocation extends PointLocation implements Location {

    private boolean partial5;
    private boolean partial3;

    public PartialPointLocation(int position, boolean partial5, boolean partial3) {
        super(position);
        this.partial5 = partial5;
        this.partial3 = partial3;
    }

    @Override
    public boolean isPartial3() {
        return partial3;
    }

    @Override
    public boolean isPartial5() {
        return partial5;
    }

    @Override
    protected void makeLocationString(StringBuilder builder) {
        // Both markers come before the number, so position 7 with both flags set prints as <>7.
        if (partial5) {
            builder.append("<");
        }
        if (partial3) {
            builder.append(">");
        }
        builder.append(position);
    }
}
