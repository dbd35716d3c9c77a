/*
 * Range location that also carries 5' and 3' partial flags. They are reported through isPartial5
 * and isPartial3 and shown as markers in its string; bounds and containment come from
 * RangeLocation.
 */
package org.briravio.bissap.model.sequence.location.impl;

public class PartialRangeLocation extends RangeLocation {

    private boolean partial5;
    private boolean partial3;

    public PartialRangeLocation(int start, int end, boolean partial5, boolean partial3) {
        super(start, end);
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
        // The 5' marker comes before the start and the 3' marker after the two dots, as in
        // <1..>15.
        builder.append(partial5 ? "<" : "");
        builder.append(from);
        builder.append("..");
        builder.append(partial3 ? ">" : "");
        builder.append(to);
    }
}
