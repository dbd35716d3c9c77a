/*
 * Tests location parsing through LocationFactory.parseLocation, mainly by checking the class of
 * the result and that toString gives back a normalized form. Further tests cover LocationTool
 * splitting, merging and sequence extraction. The last test requires that every malformed or
 * refused input ends in a ParseException whose message begins with the input and whose error
 * offset is -1.
 */
package org.briravio.bissap.model.sequence.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Arrays;

import org.briravio.bissap.model.sequence.location.impl.JoinLocation;
import org.briravio.bissap.model.sequence.location.impl.OrderLocation;
import org.briravio.bissap.model.sequence.location.impl.PointLocation;
import org.briravio.bissap.model.sequence.location.impl.PointSequenceLocation;
import org.briravio.bissap.model.sequence.location.impl.RangeLocation;
import org.briravio.bissap.model.sequence.location.impl.SiteLocation;
import org.briravio.bissap.model.sequence.location.impl.UknownExactLocation;
import org.briravio.bissap.model.util.location.LocationTool;
import org.junit.Test;

public class LocationFactoryTest {

    private static Location parse(String location) throws ParseException {
        return LocationFactory.parseLocation(location);
    }

    @Test
    public void pointsAndRanges() throws ParseException {
        Location point = parse("5");
        assertTrue(point instanceof PointLocation);
        assertEquals("5", point.toString());
        Location range = parse("1..10");
        assertTrue(range instanceof RangeLocation);
        assertEquals(1, range.getMin());
        assertEquals(10, range.getMax());
        assertEquals("1..10", range.toString());
        // equal ends give a point; "-" and "..." are read as ".."
        assertTrue(parse("10..10") instanceof PointLocation);
        assertEquals("1..5", parse("1-5").toString());
        assertEquals("1..5", parse(" 1...5 ").toString());
        // Blank input yields null rather than an exception.
        assertEquals(null, parse("  "));
    }

    @Test
    public void partialLocations() throws ParseException {
        Location p5 = parse("<1..15");
        assertTrue(p5.isPartial5());
        assertFalse(p5.isPartial3());
        assertEquals("<1..15", p5.toString());
        assertTrue(parse("1..>15").isPartial3());
        assertEquals("1..>15", parse("1..>15").toString());
        assertEquals("<1..>15", parse("<1..>15").toString());
        assertTrue(parse("<5").isPartial5());
        assertEquals(">5", parse(">5").toString());
        assertTrue(parse(">5").isPartial3());
    }

    @Test
    public void joinOrderAndPointSequence() throws ParseException, Exception {
        Location join = parse("join(10..20,1..5)");
        assertTrue(join instanceof JoinLocation);
        // Join parts print sorted by position whatever their input order, and getMax is the
        // highest end over all parts.
        assertEquals("join(1..5,10..20)", join.toString());
        assertFalse(join.isContiguous());
        assertEquals(20, join.getMax());
        Location order = parse("order(1..5,10..20)");
        assertTrue(order instanceof OrderLocation);
        // An order location parses like a join but is not translatable.
        assertFalse(order.isTranslatable());
        assertTrue(parse("1,5,9") instanceof PointSequenceLocation);
        assertEquals("1,5,9", parse("1,5,9").toString());
        // splitLocation returns the join's parts in sorted order, and getMergedLocation sorts the
        // parts it is given in the same way.
        assertEquals(Arrays.asList("1..5", "10..20"), LocationTool.splitLocation("join(10..20,1..5)"));
        assertEquals("join(1..5,10..20)", LocationTool.getMergedLocation(new String[] {"10..20", "1..5"}));
    }

    @Test
    public void complementAndRemote() throws ParseException {
        Location complement = parse("complement(3..5)");
        assertTrue(complement.isComplement());
        assertEquals("complement(3..5)", complement.toString());
        assertEquals("ATG", LocationTool.getSequenceFromLocation("ACGTAC", complement));
        // The inner join is normalized even inside a complement: 4..5,1..2 prints as 1..2,4..5.
        assertEquals("complement(join(1..2,4..5))", parse("complement(join(4..5,1..2))").toString());
        Location remote = parse("AB123.4:1..5");
        assertEquals("AB123.4", remote.getAccession());
        assertTrue(remote.isRemote());
        // The accession is printed again as a prefix, so the remote form round-trips.
        assertEquals("AB123.4:1..5", remote.toString());
    }

    @Test
    public void siteAndUnknownExact() throws ParseException {
        Location site = parse("5^6");
        assertTrue(site instanceof SiteLocation);
        assertEquals("5^6", site.toString());
        // "8^1" is kept as written, whereas "5^9" in the malformed list is refused.
        assertEquals("8^1", parse("8^1").toString());
        Location exact = parse("5.9");
        assertTrue(exact instanceof UknownExactLocation);
        assertEquals("5.9", exact.toString());
    }

    /**
     * The list covers a missing end number, an unclosed join, an empty join part, a trailing ')',
     * a refused site, overlapping join parts and a reversed range. By contrast, "10..10" above
     * parses to a point.
     */
    @Test
    public void malformedLocationsThrow() {
        // syntax errors, refused combinations (site with residues between, overlapping join parts)
        // and a reversed range all end in a ParseException prefixed with the input
        for (String bad : new String[] {"1..", "join(1..5", "join(1..5,)", "1..5)", "5^9", "join(1..10,5..20)",
                "10..5"}) {
            try {
                parse(bad);
                fail(bad);
            } catch (ParseException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(bad + ": "));
                assertEquals(-1, e.getErrorOffset());
            }
        }
    }
}
