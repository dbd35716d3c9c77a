/*
 * Static helpers built on `LocationFactory.parseLocation` that check where a location starts or
 * ends, cut out the part of a sequence that a location covers, merge several contiguous location
 * strings into one join location, and split a join location back into its block strings. The
 * boolean checks turn a parse failure into false, while the merge and split methods let
 * `ParseException` propagate and throw their own exceptions for unusable input. Extraction handles
 * compound locations by recursing over their blocks and reversing the result when the location is
 * complemented.
 */
package org.briravio.bissap.model.util.location;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.exceptions.LocationMergingException;
import org.briravio.bissap.model.exceptions.LocationSplitException;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.sequence.location.impl.JoinLocation;

public class LocationTool {

    private LocationTool() {

    }

    /**
     * True only when the parsed location begins at position 1, since positions are 1-based;
     * unparseable text gives false.
     */
    public static boolean isFirstCharAtSequence(String location) {
        try {
            final Location loc = LocationFactory.parseLocation(location);
            if (loc.getMin() == 1) {
                return true;
            }
            return false;
        } catch (final ParseException e) {
            return false;
        }
    }

    /**
     * Compares the location's end with the raw length of `seqData`, whitespace included, so for
     * "ACGT" a location ending at 4 gives true.
     */
    public static boolean isLastCharAtSequence(String seqData, String location) {
        try {
            final Location loc = LocationFactory.parseLocation(location);
            if (loc.getMax() == seqData.length()) {
                return true;
            }
            return false;
        } catch (final ParseException e) {
            return false;
        }

    }

    /**
     * Takes the part of the sequence covered by the location.
     *
     * @param sequence
     *            a sequence object.
     * @param location
     *            the location.
     * @return the sequence if the location is defined, null if there is an error
     */
    public static String getSequenceFromLocation(Sequence sequence, Location location) {
        // Checks run in this order: a null location gives null, a non-translatable one gives "",
        // and an empty or blank sequence or an end past its length gives null.
        if (location == null) {
            return null;
        }
        if (!location.isTranslatable()) {
            return "";
        }
        if (StringUtils.isBlank(sequence.getSequence())) {
            return null;
        }
        // The declared length takes precedence, and the string length is used only when no length
        // is set.
        if (location.getMax() > (sequence.getLength() == null ? sequence.getSequence().length()
                : sequence.getLength())) {
            return null;
        }
        if (location.isContiguous()) {
            final String data = StringUtils.deleteWhitespace(sequence.getSequence());
            // This is checked again after whitespace is removed, since the first check can pass on
            // unstripped text; for "AC GT" with a location ending at 5, the first check passes but
            // the stripped length is only 4, so the result is null.
            if ((location.getMin() > 0) && (location.getMax() <= data.length())) {
                // Converts 1-based inclusive positions to a half-open range; on "ACGTAC", min 3
                // and max 5 give substring(2, 5), which is "GTA", and a complemented location
                // returns "ATG".
                final String str = data.substring(location.getMin() - 1, location.getMax());
                return location.isComplement() ? StringUtils.reverse(str) : str;
            }
            return null;

        }
        final StringBuffer sb = new StringBuffer();
        // Each block is extracted through the recursive call, which applies that block's own
        // checks and complement flag, and the concatenated result is reversed again if the outer
        // location is complemented.
        for (final Iterator<Location> iterator = location.blockIterator(); iterator.hasNext();) {
            final Location l = iterator.next();
            sb.append(getSequenceFromLocation(sequence, l));
        }
        return location.isComplement() ? StringUtils.reverse(sb.toString()) : sb.toString();

    }

    /**
     * Takes the part of the sequence covered by the location.
     *
     * @param sequence
     *            the sequence data.
     * @param location
     *            the location.
     * @return the sequence if the location is defined, null if there is an error
     */
    public static String getSequenceFromLocation(String sequence, Location location) {
        if (location == null) {
            return null;
        }
        if (!location.isTranslatable()) {
            return "";
        }
        if (StringUtils.isBlank(sequence)) {
            return null;
        }
        // Unlike the `Sequence` overload, this compares against the raw string length, since no
        // declared length is available.
        if (location.getMax() > sequence.length()) {
            return null;
        }
        if (location.isContiguous()) {
            final String data = StringUtils.deleteWhitespace(sequence);
            if ((location.getMin() > 0) && (location.getMax() <= data.length())) {
                final String str = data.substring(location.getMin() - 1, location.getMax());
                return location.isComplement() ? StringUtils.reverse(str) : str;
            }
            return null;

        }
        final StringBuffer sb = new StringBuffer();
        for (final Iterator<Location> iterator = location.blockIterator(); iterator.hasNext();) {
            final Location l = iterator.next();
            sb.append(getSequenceFromLocation(sequence, l));
        }
        return location.isComplement() ? StringUtils.reverse(sb.toString()) : sb.toString();

    }

    /**
     * Every string has to parse to a contiguous location, and all of them must be on the same
     * strand; the first string that switches strand throws.
     */
    public static String getMergedLocation(String[] locationStrs) throws LocationMergingException, ParseException {
        boolean mustBeComplement = false;
        boolean mustBeNormal = false;
        final List<Location> locationsToMerge = new ArrayList<Location>();

        for (final String locationString : locationStrs) {
            final Location l = LocationFactory.parseLocation(locationString);
            if (l == null) {
                throw new LocationMergingException();
            }
            if (!l.isContiguous()) {
                throw new LocationMergingException();
            }
            if (l.isComplement()) {
                mustBeComplement = true;
            }
            else {
                mustBeNormal = true;
            }
            if (mustBeComplement && mustBeNormal) {
                throw new LocationMergingException();
            }
            locationsToMerge.add(l);

        }
        // check here that locations don't overlap
        if (isSoverlapping(locationsToMerge)) {
            throw new LocationMergingException();
        }
        return LocationFactory.createJoinLocation(locationsToMerge).toString();
    }

    /**
     * Compares every ordered pair, which is quadratic in the list size; pairs are skipped only
     * when they are the same object, so two separately parsed strings for equal ranges are still
     * compared.
     */
    private static boolean isSoverlapping(List<Location> locations) {
        for (final Location location : locations) {
            for (final Location sublocation : locations) {
                if (sublocation == location) {
                    continue;
                }
                if (sublocation.overlaps(location)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies the same parse, contiguity and strand rules as the array version, but does no
     * overlap check and returns null when the factory gives no join location.
     */
    public static String getMergedLocation(List<String> locationStrs) throws LocationMergingException, ParseException {
        boolean mustBeComplement = false;
        boolean mustBeNormal = false;
        final List<Location> locationsToMerge = new ArrayList<Location>();

        for (final String locationString : locationStrs) {
            final Location l = LocationFactory.parseLocation(locationString);
            if (l == null) {
                throw new LocationMergingException();
            }
            if (!l.isContiguous()) {
                throw new LocationMergingException();
            }
            if (l.isComplement()) {
                mustBeComplement = true;
            }
            else {
                mustBeNormal = true;
            }
            if (mustBeComplement && mustBeNormal) {
                throw new LocationMergingException();
            }
            locationsToMerge.add(l);

        }
        final Location joinLocation = LocationFactory.createJoinLocation(locationsToMerge);
        return joinLocation != null ? joinLocation.toString() : null;
    }

    public static List<String> splitLocation(String locationString) throws LocationSplitException, ParseException {
        final Location location = LocationFactory.parseLocation(locationString);
        if (location == null) {
            throw new LocationSplitException();
        }
        // Only join locations are broken up; any other location comes back as a one-element list
        // holding the caller's original text, not a reformatted string.
        if (location instanceof JoinLocation) {
            return splitLocation(location);
        }
        final List<String> loc = new ArrayList<String>();
        loc.add(locationString);
        return loc;
    }

    public static List<String> splitLocation(Location location) throws LocationSplitException {
        if (location instanceof JoinLocation) {
            final List<String> locationsStrings = new ArrayList<String>();
            // Blocks are listed in iterator order, and each must itself be contiguous; a nested
            // compound block stops the split with an exception.
            for (final Iterator<Location> iterator = location.blockIterator(); iterator.hasNext();) {
                final Location l = iterator.next();
                if (!l.isContiguous()) {
                    throw new LocationSplitException();
                }
                locationsStrings.add(l.toString());
            }
            return locationsStrings;
        }
        // A location that is not a join cannot be split and is rejected here, unlike in the string
        // overload.
        throw new LocationSplitException();
    }

    public static List<Location> splitAndParseLocation(String locationString) throws LocationSplitException,
            ParseException {
        final List<Location> locations = new ArrayList<Location>();
        // Each piece is parsed again from its text, so the result holds new `Location` objects in
        // split order; for a non-join input, that is a single freshly parsed location.
        for ( final String locationStr : splitLocation(locationString) ) {
            final Location location = LocationFactory.parseLocation(locationStr);
            if (location == null) {
                throw new LocationSplitException();
            }
            locations.add(location);
        }

        return locations;
    }

}
