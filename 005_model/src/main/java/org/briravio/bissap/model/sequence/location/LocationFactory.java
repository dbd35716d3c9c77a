/*
 * Builds Location objects in two ways: by parsing a location string through an ANTLR lexer and
 * parser, or through create methods that pick or check the concrete implementation. Parsing
 * normalises separators before tokenising and turns every failure into a ParseException. The join
 * and order builders accept only contiguous parts that do not overlap. They signal rejection by
 * returning null rather than throwing, so callers must check for null.
 */
package org.briravio.bissap.model.sequence.location;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.List;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.sequence.location.impl.ComplementLocation;
import org.briravio.bissap.model.sequence.location.impl.JoinLocation;
import org.briravio.bissap.model.sequence.location.impl.OrderLocation;
import org.briravio.bissap.model.sequence.location.impl.PartialPointLocation;
import org.briravio.bissap.model.sequence.location.impl.PartialRangeLocation;
import org.briravio.bissap.model.sequence.location.impl.PointLocation;
import org.briravio.bissap.model.sequence.location.impl.PointSequenceLocation;
import org.briravio.bissap.model.sequence.location.impl.RangeLocation;
import org.briravio.bissap.model.sequence.location.impl.SiteLocation;
import org.briravio.bissap.model.sequence.location.impl.UknownExactLocation;
import org.briravio.bissap.model.util.location.LocationLexer;
import org.briravio.bissap.model.util.location.LocationParser;

public class LocationFactory {

    /**
     * Parse the location string into location object.
     * This method uses ANTLR generated lexer and parser.
     * @throws ParseException 
     */
    public static Location parseLocation(String locationStr) throws ParseException{
        // Null and blank strings yield null rather than an exception.
        if (locationStr == null) return null;
        locationStr = locationStr.trim();
        if ("".equals(locationStr)) return null;

        // Three dots are reduced to the two-dot range separator, so "1...5" is parsed as "1..5".
        if (locationStr.contains("...")) {
            locationStr = StringUtils.replace(locationStr, "...", "..");
        }
        // Every hyphen anywhere in the string becomes "..", so "10-20" reaches the parser as
        // "10..20".
        if (locationStr.contains("-")) {
            locationStr = StringUtils.replace(locationStr, "-", "..");
        }

        try {
            java.io.InputStream is = new ByteArrayInputStream(locationStr.getBytes("UTF-8"));
            ANTLRInputStream input = new ANTLRInputStream(is);
            LocationLexer lexer = new LocationLexer(input);
            CommonTokenStream tokens = new CommonTokenStream(lexer);
            LocationParser parser = new LocationParser(tokens);
            // The built location is read from the start rule's return; a null there is treated as
            // a failed parse.
            Location l = parser.prog().l;

            // This ParseException is caught by the handler below and rethrown, so the caller sees
            // the input string followed by ": Incorrect location".
            if (l == null){
                System.out.println("There was incorrect feature location: "+locationStr);
                throw new ParseException("Incorrect location", -1);
            }
            return l;
        }
        catch (Exception e){
            throw new ParseException(locationStr+": "+e.getMessage(), -1);
        }
    }

    public static Location createPointLocation(int position) {
        return new PointLocation(position);
    }

    /**
     * Equal ends collapse to a PointLocation, so (5, 5) gives point 5. An end below the start,
     * such as (9, 3), throws IllegalArgumentException; otherwise a RangeLocation is returned.
     */
    public static Location createRangeLocation(int start, int end) {
        if (end == start)
            return new PointLocation(start);
        else if (end < start) {
            throw new IllegalArgumentException("start is less than end");
        }
        return new RangeLocation(start, end);
    }

    public static Location createPartialPointLocation(int position, boolean partial5, boolean partial3) {
        return new PartialPointLocation(position, partial5, partial3);
    }

    public static Location createPartialRangeLocation(int start, int end, boolean partial5, boolean partial3) {
        return new PartialRangeLocation (start, end, partial5, partial3);
    }

    public static Location createJoinLocation(List<Location> locations) {
        // Any part that is not contiguous, such as a SiteLocation, an UknownExactLocation or
        // another complex location, makes the result null.
        for (Location location : locations) {
            if (!location.isContiguous()) {
                return null;
            }
        }
        //make sure that no locations are overlapping
        for (Location loc1 : locations) {
            for (Location loc2 : locations) {
                if (loc1 != loc2 && loc2.overlaps(loc1)) {
                    return null;
                }
            }
        }
        return new JoinLocation(locations);
    }

    /**
     * Applies the same contiguity and overlap checks as createJoinLocation, but wraps the parts in
     * an OrderLocation.
     */
    public static Location createOrderLocation(List<Location> locations) {
        for (Location location : locations) {
            if (!location.isContiguous()) {
                return null;
            }
        }
        //make sure that no locations are overlapping
        for (Location loc1 : locations) {
            for (Location loc2 : locations) {
                if (loc1 != loc2 && loc2.overlaps(loc1)) {
                    return null;
                }
            }
        }
        return new OrderLocation(locations);
    }

    public static Location createComplementLocation(Location location) {
        return new ComplementLocation(location);
    }

    public static Location createPointSequenceLocation(List<Location> locations) {
        for (Location location : locations) {
            // Only PointLocation instances are accepted, including PartialPointLocation; any range
            // or other type makes the result null.
            if (!(location instanceof PointLocation)) {
                return null;
            }
        }
        return new PointSequenceLocation(locations);
    }

    public static Location createSiteLocation(int start, int end) {
        // For example, (8, 9) gives the site 8^9 and (8, 1) gives 8^1, while (8, 10) matches
        // neither case and returns null.
        if (start == end -1) //site location requires zero symbols between start/stop
            return new SiteLocation(start, end);
        else if (end == 1) { //site location can also have end = 1 (e.g. 8^1)
            return new SiteLocation(start, 1);
        }
        return null;
    }

    public static Location createUknownExactLocation(int start, int end) {
        return new UknownExactLocation(start, end);
    }

    /**
     * Prints the locations parsed from two sample strings.
     */
    public static void main(String[] args) throws ParseException {
        Location loc1 = parseLocation("10..10");
        Location loc2 = parseLocation("1..>15");
        System.out.println(loc1);
        System.out.println(loc2);
    }
}
