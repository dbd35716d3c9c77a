/*
 * Parses a location token stream by recursive descent. prog collects one or more comma-separated
 * locations and then requires end of input. location picks its branch from the single lookahead
 * token and calls itself for nested parts. integer and optional consume the numbers and the
 * optional markers. Locations are built bottom-up as each rule returns, and a null from any inner
 * part is passed up unchanged rather than wrapped. Every syntax error becomes an exception that
 * only prog catches, so the first bad token stops the whole parse.
 */
package org.briravio.bissap.model.util.location;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;

/**
 * Parser for the tokens of {@link LocationLexer}; builds the Location through
 * {@link LocationFactory}. The grammar:
 *
 * <pre>
 * prog     : location (',' location)* EOF        // several parts: a point sequence
 * location : 'complement' '(' location ')'
 *          | ('join' | 'order') '(' location (',' location)* ')'
 *          | DB_IDENTIFIER ':' location          // remote location, e.g. AB123.4:1..5
 *          | '<' INT ('..' '>'? INT)?            // &lt;5, &lt;1..5, &lt;1..&gt;5
 *          | '>' INT                             // &gt;5
 *          | INT ('..' '>'? INT | '^' INT | '.' INT)?   // 5, 1..5, 1..&gt;5, 5^6, 5.9
 * </pre>
 *
 * A syntax error is reported and leaves the result null, as does any combination the factory
 * refuses (for example overlapping join parts or 5^9).
 */
public class LocationParser extends Parser {

    public static final String[] tokenNames = new String[] {"<invalid>", "<EOR>", "<DOWN>", "<UP>", "INT",
            "DB_IDENTIFIER", "'..'", "'<'", "'>'", "'.'", "'^'", "':'", "'complement'", "'('", "')'", "'join'",
            "','", "'order'" };

    /**
     * Each token type gets a readable name here. A lexer constant T__n is the token whose text is
     * at index n of tokenNames; for example, T__6 is index 6, "'..'".
     */
    private static final int INT = LocationLexer.INT;
    private static final int DB_IDENTIFIER = LocationLexer.DB_IDENTIFIER;
    private static final int RANGE = LocationLexer.T__6;
    private static final int LESS = LocationLexer.T__7;
    private static final int GREATER = LocationLexer.T__8;
    private static final int DOT = LocationLexer.T__9;
    private static final int CARET = LocationLexer.T__10;
    private static final int COLON = LocationLexer.T__11;
    private static final int COMPLEMENT = LocationLexer.T__12;
    private static final int LPAREN = LocationLexer.T__13;
    private static final int RPAREN = LocationLexer.T__14;
    private static final int JOIN = LocationLexer.T__15;
    private static final int COMMA = LocationLexer.T__16;
    private static final int ORDER = LocationLexer.T__17;

    /**
     * Holds the parse result in l, which stays null when parsing fails.
     */
    public static class prog_return extends ParserRuleReturnScope {
        public Location l;
    }

    public LocationParser(TokenStream input) {
        this(input, new RecognizerSharedState());
    }

    public LocationParser(TokenStream input, RecognizerSharedState state) {
        super(input, state);
    }

    @Override
    public String[] getTokenNames() {
        return tokenNames;
    }

    @Override
    public String getGrammarFileName() {
        return "Location.g";
    }

    /**
     * A mismatched token is not recovered from: the rule fails.
     */
    @Override
    protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow)
            throws RecognitionException {
        throw new MismatchedTokenException(ttype, input);
    }

    public final prog_return prog() throws RecognitionException {
        prog_return retval = new prog_return();
        // start is the first token; stop is set only after end of input has been matched.
        retval.start = input.LT(1);
        try {
            List<Location> parts = new ArrayList<Location>();
            parts.add(location());
            // Several top-level parts, such as "1,5,9", become a point sequence. A single part is
            // returned as it is.
            while (input.LA(1) == COMMA) {
                match(input, COMMA, null);
                parts.add(location());
            }
            // Trailing tokens fail here, which is how "1..5)" ends in an error.
            match(input, Token.EOF, null);
            if (parts.size() == 1) {
                retval.l = parts.get(0);
            } else if (!parts.contains(null)) {
                retval.l = LocationFactory.createPointSequenceLocation(parts);
            }
            retval.stop = input.LT(-1);
        } catch (RecognitionException re) {
            // Every RecognitionException thrown by match, integer or location lands here, because
            // none of those methods catch it.
            reportError(re);
            recover(input, re);
        }
        return retval;
    }

    private Location location() throws RecognitionException {
        switch (input.LA(1)) {
        case COMPLEMENT:
            match(input, COMPLEMENT, null);
            match(input, LPAREN, null);
            Location base = location();
            match(input, RPAREN, null);
            return base == null ? null : LocationFactory.createComplementLocation(base);
        case JOIN:
        case ORDER:
            // Both keywords share a branch. consume is used because either token may be next, and
            // the flag remembers which one it was.
            boolean join = input.LA(1) == JOIN;
            input.consume();
            match(input, LPAREN, null);
            List<Location> parts = new ArrayList<Location>();
            parts.add(location());
            while (input.LA(1) == COMMA) {
                match(input, COMMA, null);
                parts.add(location());
            }
            match(input, RPAREN, null);
            // A null part leaves the whole join or order null, matching how prog treats its own
            // parts.
            if (parts.contains(null)) {
                return null;
            }
            return join ? LocationFactory.createJoinLocation(parts) : LocationFactory.createOrderLocation(parts);
        case DB_IDENTIFIER:
            match(input, DB_IDENTIFIER, null);
            // LT(-1) is the identifier token just matched, for example "AB123.4" in
            // "AB123.4:1..5". Its text becomes the accession of the inner location.
            String accession = input.LT(-1).getText();
            match(input, COLON, null);
            Location remote = location();
            if (remote != null) {
                remote.setAccession(accession);
            }
            return remote;
        case LESS:
            match(input, LESS, null);
            // "<5" is a point marked partial at the 5' end. "<1..>15" continues through RANGE and
            // the optional '>' to create a range partial at both ends.
            int start = integer();
            if (input.LA(1) != RANGE) {
                return LocationFactory.createPartialPointLocation(start, true, false);
            }
            match(input, RANGE, null);
            boolean partial3 = optional(GREATER);
            return LocationFactory.createPartialRangeLocation(start, integer(), true, partial3);
        case GREATER:
            match(input, GREATER, null);
            // ">5" is a point marked partial at the 3' end.
            return LocationFactory.createPartialPointLocation(integer(), false, true);
        case INT:
            int from = integer();
            // The token after the first number chooses the kind: ".." for a range (partial at the
            // 3' end if '>' follows), '^' for a site, '.' for an unknown exact location. Anything
            // else leaves a plain point and is not consumed.
            switch (input.LA(1)) {
            case RANGE:
                match(input, RANGE, null);
                if (optional(GREATER)) {
                    return LocationFactory.createPartialRangeLocation(from, integer(), false, true);
                }
                return LocationFactory.createRangeLocation(from, integer());
            case CARET:
                match(input, CARET, null);
                return LocationFactory.createSiteLocation(from, integer());
            case DOT:
                match(input, DOT, null);
                return LocationFactory.createUknownExactLocation(from, integer());
            default:
                return LocationFactory.createPointLocation(from);
            }
        default:
            // Reached when the next token cannot begin a location, for example ')' or '..'.
            throw new NoViableAltException("", 1, 0, input);
        }
    }

    private int integer() throws RecognitionException {
        match(input, INT, null);
        // Digits outside the int range make parseInt throw NumberFormatException. That exception
        // is not a RecognitionException, so prog does not catch it.
        return Integer.parseInt(input.LT(-1).getText());
    }

    /**
     * Match the token if it is next.
     *
     * @return true if it was there
     */
    private boolean optional(int ttype) throws RecognitionException {
        // When the token is absent, nothing is consumed and the caller continues with the same
        // lookahead.
        if (input.LA(1) != ttype) {
            return false;
        }
        match(input, ttype, null);
        return true;
    }
}
