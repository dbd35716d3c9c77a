/*
 * Splits location text into tokens for the ANTLR 3 runtime: the punctuation marks `..`, `<`, `>`,
 * `.`, `^`, `:`, `(`, `)` and `,`, the words `complement`, `join` and `order`, runs of decimal
 * digits, and identifiers built as uppercase letters, digits, a dot and more digits. The runtime's
 * token loop calls `mTokens`, which asks the `DFA5` predictor which rule fits the upcoming
 * characters and then runs the matching `m...` method. Each `m...` method consumes its characters
 * and stores its token type and channel in the shared recognizer state, where the base `Lexer`
 * reads them to build the token. The decision tables are static and shared, while each lexer owns
 * its own `DFA5` instance bound to itself.
 */
package org.briravio.bissap.model.util.location;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.DFA;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;

public class LocationLexer extends Lexer {
    /**
     * Token type codes shared with whatever parser reads this lexer's tokens; the `T__n` codes are
     * the literal tokens matched by `mT__n`, while `INT` and `DB_IDENTIFIER` are the digit-run and
     * identifier rules, and `EOF` is the runtime's end-of-input marker.
     */
    public static final int T__16 = 16;
    public static final int T__15 = 15;
    public static final int T__17 = 17;
    public static final int T__12 = 12;
    public static final int T__11 = 11;
    public static final int DB_IDENTIFIER = 5;
    public static final int T__14 = 14;
    public static final int T__13 = 13;
    public static final int T__10 = 10;
    public static final int INT = 4;
    public static final int EOF = -1;
    public static final int T__9 = 9;
    public static final int T__8 = 8;
    public static final int T__7 = 7;
    public static final int T__6 = 6;

    /**
     * Sets no input stream, so a character stream has to be given before tokens are requested.
     */
    public LocationLexer() {
        ;
    }

    /**
     * Starts with a fresh shared state, so this lexer keeps its own token type, channel and error
     * flags.
     */
    public LocationLexer(CharStream input) {
        this(input, new RecognizerSharedState());
    }

    /**
     * Passing an existing state lets the caller share one recognizer state object with other
     * recognizers.
     */
    public LocationLexer(CharStream input, RecognizerSharedState state) {
        super(input, state);
    }

    /**
     * Returns a fixed path string; no method in this class reads it.
     */
    @Override public String getGrammarFileName() {
        return "/Users/developer/Documents/work/programming/workspace_cocoa_32/org.briravio.bissap.model/meta/Location.g";
    }

    // $ANTLR start "T__6"
    public final void mT__6() throws RecognitionException {
        // The type and channel are set only after the match succeeds, so a failed match leaves the
        // previous values in state for the runtime's error handling.
        final int _type = T__6;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            // Matches two characters together; deciding between this rule and the single `.` rule
            // needs the second character, and `mTokens` makes that choice before either method
            // runs.
            this.match("..");

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__6"

    // $ANTLR start "T__7"
    public final void mT__7() throws RecognitionException {
        final int _type = T__7;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match('<');

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__7"

    // $ANTLR start "T__8"
    public final void mT__8() throws RecognitionException {
        final int _type = T__8;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match('>');

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__8"

    // $ANTLR start "T__9"
    public final void mT__9() throws RecognitionException {
        final int _type = T__9;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match('.');

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__9"

    // $ANTLR start "T__10"
    public final void mT__10() throws RecognitionException {
        final int _type = T__10;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match('^');

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__10"

    // $ANTLR start "T__11"
    public final void mT__11() throws RecognitionException {
        final int _type = T__11;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match(':');

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__11"

    // $ANTLR start "T__12"
    public final void mT__12() throws RecognitionException {
        final int _type = T__12;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            // A keyword is matched character by character as a whole word; any mismatch partway
            // through raises a recognition error instead of falling back to another rule.
            this.match("complement");

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__12"

    // $ANTLR start "T__13"
    public final void mT__13() throws RecognitionException {
        final int _type = T__13;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match('(');

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__13"

    // $ANTLR start "T__14"
    public final void mT__14() throws RecognitionException {
        final int _type = T__14;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match(')');

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__14"

    // $ANTLR start "T__15"
    public final void mT__15() throws RecognitionException {
        final int _type = T__15;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match("join");

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__15"

    // $ANTLR start "T__16"
    public final void mT__16() throws RecognitionException {
        final int _type = T__16;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match(',');

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__16"

    // $ANTLR start "T__17"
    public final void mT__17() throws RecognitionException {
        final int _type = T__17;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        {
            this.match("order");

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "T__17"

    // $ANTLR start "INT"
    public final void mINT() throws RecognitionException {
        final int _type = INT;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        // ( '0' .. '9' )+
        {
            // `cnt1` counts the digits consumed so that the empty case can be told apart from the
            // normal end of the run.
            int cnt1 = 0;
            loop1: do {
                // Alternative 2 is the exit path and stays chosen unless the next character is a
                // digit.
                int alt1 = 2;
                final int LA1_0 = this.input.LA(1);

                if (((LA1_0 >= '0') && (LA1_0 <= '9'))) {
                    alt1 = 1;
                }

                switch (alt1) {
                case 1:
                {
                    this.matchRange('0', '9');

                }
                    break;

                default:
                    // The loop is greedy and ends at the first non-digit, so "0420," yields a
                    // single INT "0420" and leaves the comma for the next token.
                    if (cnt1 >= 1) {
                        break loop1;
                    }
                    // No digit at all was seen, which breaks the one-or-more rule; the argument 1
                    // identifies this loop's decision in the error.
                    final EarlyExitException eee = new EarlyExitException(1, this.input);
                    throw eee;
                }
                cnt1++;
            } while (true);

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "INT"

    // $ANTLR start "DB_IDENTIFIER"
    public final void mDB_IDENTIFIER() throws RecognitionException {
        final int _type = DB_IDENTIFIER;
        final int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
        // ( 'A' .. 'Z' )+ ( '0' .. '9' )+ ( '.' ) ( '0' .. '9' )+
        {
            // ( 'A' .. 'Z' )+
            int cnt2 = 0;
            // Each of the four parts must be present, so "AB12.3" lexes as one token, while "AB.3"
            // fails in the digit loop and "AB12" fails at the dot; the error numbers 2, 3 and 4
            // identify the failing loop.
            loop2: do {
                int alt2 = 2;
                final int LA2_0 = this.input.LA(1);

                // Only uppercase ASCII letters are accepted; a lowercase letter ends this part.
                if (((LA2_0 >= 'A') && (LA2_0 <= 'Z'))) {
                    alt2 = 1;
                }

                switch (alt2) {
                case 1:
                {
                    this.matchRange('A', 'Z');

                }
                    break;

                default:
                    if (cnt2 >= 1) {
                        break loop2;
                    }
                    final EarlyExitException eee = new EarlyExitException(2, this.input);
                    throw eee;
                }
                cnt2++;
            } while (true);

            // ( '0' .. '9' )+
            int cnt3 = 0;
            loop3: do {
                int alt3 = 2;
                final int LA3_0 = this.input.LA(1);

                if (((LA3_0 >= '0') && (LA3_0 <= '9'))) {
                    alt3 = 1;
                }

                switch (alt3) {
                case 1:
                {
                    this.matchRange('0', '9');

                }
                    break;

                default:
                    if (cnt3 >= 1) {
                        break loop3;
                    }
                    final EarlyExitException eee = new EarlyExitException(3, this.input);
                    throw eee;
                }
                cnt3++;
            } while (true);

            // The dot inside an identifier is consumed here, so it never becomes a separate `.`
            // token.
            this.match('.');
            // ( '0' .. '9' )+
            int cnt4 = 0;
            // Digits after the dot are taken greedily, so in "AB12.345" the whole "345" belongs to
            // the identifier.
            loop4: do {
                int alt4 = 2;
                final int LA4_0 = this.input.LA(1);

                if (((LA4_0 >= '0') && (LA4_0 <= '9'))) {
                    alt4 = 1;
                }

                switch (alt4) {
                case 1:
                {
                    this.matchRange('0', '9');

                }
                    break;

                default:
                    if (cnt4 >= 1) {
                        break loop4;
                    }
                    final EarlyExitException eee = new EarlyExitException(4, this.input);
                    throw eee;
                }
                cnt4++;
            } while (true);

        }

        this.state.type = _type;
        this.state.channel = _channel;
    }

    // $ANTLR end "DB_IDENTIFIER"

    @Override public void mTokens() throws RecognitionException {
        // T__6 | T__7 | T__8 | T__9 | T__10 | T__11 | T__12 | T__13 | T__14 | T__15 | T__16 | T__17 | INT |
        // DB_IDENTIFIER
        int alt5 = 14;
        // `predict` chooses an alternative by looking ahead without consuming input; if no rule
        // can start with the upcoming characters, the runtime raises a no-viable-alternative error
        // here.
        alt5 = this.dfa5.predict(this.input);
        // Alternatives 1 to 12 map in order to `mT__6` through `mT__17`, 13 to `mINT` and 14 to
        // `mDB_IDENTIFIER`.
        switch (alt5) {
        case 1:
        {
            this.mT__6();

        }
            break;
        case 2:
        {
            this.mT__7();

        }
            break;
        case 3:
        {
            this.mT__8();

        }
            break;
        case 4:
        {
            this.mT__9();

        }
            break;
        case 5:
        {
            this.mT__10();

        }
            break;
        case 6:
        {
            this.mT__11();

        }
            break;
        case 7:
        {
            this.mT__12();

        }
            break;
        case 8:
        {
            this.mT__13();

        }
            break;
        case 9:
        {
            this.mT__14();

        }
            break;
        case 10:
        {
            this.mT__15();

        }
            break;
        case 11:
        {
            this.mT__16();

        }
            break;
        case 12:
        {
            this.mT__17();

        }
            break;
        case 13:
        {
            this.mINT();

        }
            break;
        case 14:
        {
            this.mDB_IDENTIFIER();

        }
            break;

        }

    }

    /**
     * Created per instance so that the predictor's recognizer reference points at this lexer,
     * while the tables it reads are the shared static arrays.
     */
    protected DFA5 dfa5 = new DFA5(this);
    /**
     * These packed strings hold the predictor's end-of-token, end-of-file, range, accept,
     * special-state and transition tables in the runtime's run-length encoding; they are read only
     * through the unpacking calls below.
     */
    static final String DFA5_eotS = "\1\uffff\1\17\16\uffff";
    static final String DFA5_eofS = "\20\uffff";
    static final String DFA5_minS = "\1\50\1\56\16\uffff";
    static final String DFA5_maxS = "\1\157\1\56\16\uffff";
    static final String DFA5_acceptS = "\2\uffff\1\2\1\3\1\5\1\6\1\7\1\10\1\11\1\12\1\13\1\14\1\15\1\16\1\1\1\4";
    static final String DFA5_specialS = "\20\uffff}>";
    static final String[] DFA5_transitionS = {
            "\1\7\1\10\2\uffff\1\12\1\uffff\1\1\1\uffff\12\14\1\5\1\uffff\1\2\1\uffff\1\3\2\uffff\32\15"
                    + "\3\uffff\1\4\4\uffff\1\6\6\uffff\1\11\4\uffff\1\13",
            "\1\16",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "" };
    /**
     * Static fields are initialised in textual order, so these unpacking calls have to stay below
     * the string constants they read.
     */
    static final short[]  DFA5_eot         = DFA.unpackEncodedString(LocationLexer.DFA5_eotS);
    static final short[]  DFA5_eof         = DFA.unpackEncodedString(LocationLexer.DFA5_eofS);
    static final char[]   DFA5_min         = DFA.unpackEncodedStringToUnsignedChars(LocationLexer.DFA5_minS);
    static final char[]   DFA5_max         = DFA.unpackEncodedStringToUnsignedChars(LocationLexer.DFA5_maxS);
    static final short[]  DFA5_accept      = DFA.unpackEncodedString(LocationLexer.DFA5_acceptS);
    static final short[]  DFA5_special     = DFA.unpackEncodedString(LocationLexer.DFA5_specialS);
    static final short[][] DFA5_transition;

    static {
        // Each state's transition row is unpacked separately, so there is one row per entry in
        // `DFA5_transitionS`.
        final int numStates = LocationLexer.DFA5_transitionS.length;
        DFA5_transition = new short[numStates][];
        for (int i = 0; i < numStates; i++) {
            LocationLexer.DFA5_transition[i] = DFA.unpackEncodedString(LocationLexer.DFA5_transitionS[i]);
        }
    }

    /**
     * Binds the runtime's generic `DFA` prediction algorithm to this lexer's decision tables.
     */
    class DFA5 extends DFA {

        /**
         * The decision number 5 matches the numbering used in this predictor's error messages; the
         * table fields are assigned the shared arrays rather than copies of them.
         */
        public DFA5(BaseRecognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 5;
            this.eot = LocationLexer.DFA5_eot;
            this.eof = LocationLexer.DFA5_eof;
            this.min = LocationLexer.DFA5_min;
            this.max = LocationLexer.DFA5_max;
            this.accept = LocationLexer.DFA5_accept;
            this.special = LocationLexer.DFA5_special;
            this.transition = LocationLexer.DFA5_transition;
        }

        /**
         * Describes the decision in error messages as a choice among all fourteen token rules.
         */
        @Override public String getDescription() {
            return "1:1: Tokens : ( T__6 | T__7 | T__8 | T__9 | T__10 | T__11 | T__12 | T__13 | T__14 | T__15 | T__16 | T__17 | INT | DB_IDENTIFIER );";
        }
    }

}
