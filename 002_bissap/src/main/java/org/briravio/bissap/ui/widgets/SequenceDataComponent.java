/*
 * Shows an editable sequence text with a label, a button that converts three-letter protein code
 * into one-letter code, and a button that strips flagged characters. Nothing is checked or
 * coloured until resetListeners installs, for a given molecule type, a verify listener that
 * filters and converts typed or pasted text, a modify listener that keeps a length field in step,
 * and an extended-modify listener that colours invalid and ambiguous letters. The shared
 * fireListener flag gates all three listeners: setValue with false makes one text change skip
 * them, and the extended-modify listener turns the flag back on. Validation has to go through
 * validate(boolean), because validate() throws.
 */
package org.briravio.bissap.ui.widgets;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TypedListener;
import org.briravio.bissap.Activator;
import org.briravio.bissap.io.utils.MixedModeReader;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.ProteinName;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.utils.StringUtils;

/**
 * Composite containing a sequence data text together with its label and buttons.
 */
public class SequenceDataComponent extends BaseComponent {

    /**
     * Simple Dialog which ask user for protein sequence as 3 letter code
     */
    private class PasteSequenceDialog extends AbstractDialog {

        /**
         * Stays null until Transform runs on non-null input, so getObject returns null in that
         * case.
         */
        private String sequence;

        private TextAreaComponent seqData;

        public PasteSequenceDialog(Shell parentShell) {
            super(parentShell);
        }

        @Override
        public String getObject() {
            return sequence;
        }

        @Override
        protected String getDialogTitle() {
            return I18n.SEQUENCE_3_LETTER_CODE_DIALOG_TITLE;
        }

        @Override
        protected void createOKButton(Composite parent) {
            // Closes the dialog whether or not a translation was made. The caller treats any
            // result other than CANCEL as accepted and ignores a blank sequence.
            Button save = createButton(parent, 14, I18n.TRANSFORM, true);
            save.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e) {
                    String value = seqData.getValue();
                    if (value != null) {
                        sequence = ProteinName.translateTo1LetterCode(value);
                    }
                    close();
                }
            });
        }

        @Override
        protected Control createDialogArea(Composite parent) {

            Composite area = (Composite) super.createDialogArea(parent);
            Composite content = new Composite(area, SWT.NONE);
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 1;
            content.setLayout(gridLayout);
            content.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));

            // General Information
            Composite container = new Composite(content, SWT.BORDER);
            GridLayout layout = new GridLayout(1, false);
            layout.marginBottom = 10;
            layout.marginTop = 10;
            layout.marginLeft = 10;
            layout.verticalSpacing = 10;
            container.setLayout(layout);
            container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

            // Field widths come from the dialog's initial width. For example, an initial width of
            // 600 gives a label width of 150, gd = 600 - 300 - 10 - 0 = 290, and a text width of
            // 522.
            int gd_label = getInitialSize().x / 4;
            int gd = getInitialSize().x - 2 * gd_label - layout.marginLeft - layout.marginRight;

            seqData = new TextAreaComponent(container, I18n.SEQUENCE_AS_3_LETTER_CODE, false, true);
            seqData.setTextWidth((int) (gd * 1.8));
            seqData.setLabelWidth(gd_label);
            seqData.setTextHeight(250);
            // Each dialog area creates its own font, so the dispose listener on content frees it
            // when the dialog closes.
            final Font font = new Font(parent.getDisplay(), "Courier New", 10, SWT.NORMAL);
            seqData.setFont(font);
            content.addDisposeListener(new DisposeListener() {

                public void widgetDisposed(DisposeEvent e) {
                    font.dispose();
                }
            });

            setTitle(I18n.SEQUENCE_3_LETTER_CODE_DIALOG_HEADER);
            setMessage(I18n.SEQUENCE_3_LETTER_CODE_DIALOG_DESCRIPTION, IMessageProvider.INFORMATION);

            ComponentUtils.createSpace(content, 1);
            ComponentUtils.createLine(content, 1);

            return area;
        }

        @Override
        protected String getHelpContextID() {
            return Activator.PLUGIN_ID + ".sequenceDataComponent"; //$NON-NLS-1$
        }

        @Override
        protected Point getMinimalSize() {
            return new Point(600, 350);
        }

    }

    /**
     * Orders style ranges by ascending start offset and puts nulls last, so the array passed to
     * setStyleRanges is in offset order.
     */
    private class StyleRangeComparator implements Comparator<StyleRange> {

        @Override
        public int compare(StyleRange r1, StyleRange r2) {
            if (r1 == null) {
                return 1;
            }

            if (r2 == null) {
                return -1;
            }

            Integer start1 = r1.start;
            Integer start2 = r2.start;

            return start1.compareTo(start2);
        }

    }

    /**
     * Uppercase one-letter amino-acid codes. Lookups are exact string matches, so a lowercase
     * letter counts as invalid.
     */
    private static List<String> proteinsCodes;

    /**
     * Lowercase nucleotide codes, including the ambiguity letters. Uppercase input is valid only
     * after the verify listener lowercases it.
     */
    private static List<String> nucleotidesCodes;
    static {

        proteinsCodes = new ArrayList<String>();
        proteinsCodes.add("A");
        proteinsCodes.add("C");
        proteinsCodes.add("D");
        proteinsCodes.add("E");
        proteinsCodes.add("F");
        proteinsCodes.add("G");
        proteinsCodes.add("H");
        proteinsCodes.add("I");
        proteinsCodes.add("K");
        proteinsCodes.add("L");
        proteinsCodes.add("M");
        proteinsCodes.add("N");
        proteinsCodes.add("P");
        proteinsCodes.add("Q");
        proteinsCodes.add("R");
        proteinsCodes.add("S");
        proteinsCodes.add("T");
        proteinsCodes.add("V");
        proteinsCodes.add("W");
        proteinsCodes.add("Y");
        proteinsCodes.add("B"); // Asx = N or D
        proteinsCodes.add("Z"); // Glx = Q or E
        proteinsCodes.add("X"); // Xaa = Unknown

        nucleotidesCodes = new ArrayList<String>();
        nucleotidesCodes.add("a");
        nucleotidesCodes.add("g");
        nucleotidesCodes.add("c");
        nucleotidesCodes.add("t");
        nucleotidesCodes.add("u");
        nucleotidesCodes.add("r");
        nucleotidesCodes.add("y");
        nucleotidesCodes.add("m");
        nucleotidesCodes.add("k");
        nucleotidesCodes.add("s");
        nucleotidesCodes.add("w");
        nucleotidesCodes.add("b");
        nucleotidesCodes.add("d");
        nucleotidesCodes.add("h");
        nucleotidesCodes.add("v");
        nucleotidesCodes.add("n");

    }

    /**
     * The sequence editor itself. It is created in parent, not in the label's composite, so it
     * takes its own cell in the parent's layout.
     */
    private StyledText text;

    /**
     * Gates all three sequence listeners. setValue can set it to false so that one setText skips
     * filtering, length update and colouring; the extended-modify listener then sets it back to
     * true.
     */
    private boolean fireListener = false;

    /**
     * Holds missing-field errors from the last validate(boolean) call and is cleared at the start
     * of each call.
     */
    private List<FieldError> fieldErrors = new ArrayList<FieldError>();

    /**
     * Holds message texts for length violations from the last validate(boolean) call.
     */
    private List<String> errors = new ArrayList<String>();

    private Button letterCodeButton;

    /**
     * Set by resetListeners from the molecule type. setEnabled uses it so that only protein
     * sequences enable the three-letter button.
     */
    private boolean proteinType = false;

    /**
     * The paint listener that draws the required marker. It stays null while the field is not
     * required, which stops a second marker listener from being added.
     */
    private PaintListener listener;

    private Button reformatButton;

    public SequenceDataComponent(Composite parent) {
        this(parent, null, false, false);
    }

    public SequenceDataComponent(Composite parent, boolean required, boolean reformatButtonVisible) {
        this(parent, null, required, reformatButtonVisible);
    }

    public SequenceDataComponent(Composite parent, String textValue) {
        this(parent, textValue, false, false);
    }

    public SequenceDataComponent(Composite parent, String textValue, boolean required, boolean reformatButtonVisible) {
        super(parent, null, required);
        // The label and the three-letter button go into the inherited composite, while the text
        // area and the reformat button go into parent.
        label = ComponentUtils.createLabel(composite, I18n.SEQUENCE_AS_1_LETTER_CODE, new GridData(SWT.FILL, SWT.CENTER, true, false));

        letterCodeButton = ComponentUtils.createButton(composite, I18n.INSERT_3_LETTER_CODE);
        // Stays disabled until resetListeners finds a protein molecule type.
        letterCodeButton.setEnabled(false);
        letterCodeButton.setToolTipText(I18n.CODE_BUTTON_TOOLTIP);

        letterCodeButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Warns only when text is present, because an accepted translation replaces the
                // whole text.
                if (getValue().length() > 0) {
                    MessageDialog.openInformation(parent.getShell(), I18n.INFORMATION_HEADER, I18n.ALL_CHARACTER_REMOVAL_MESSAGE);
                }

                PasteSequenceDialog dialog = new PasteSequenceDialog(parent.getShell());
                if (dialog.open() != Dialog.CANCEL) {
                    // Selecting everything first means that a non-blank translation replaces the
                    // whole sequence. A blank result leaves the old text in place, still selected.
                    text.selectAll();
                    String object = dialog.getObject();
                    if (StringUtils.isNotBlank(object)) {
                        text.setText(object);
                    }
                }
            }
        });

        text = new StyledText(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
        text.setBackground(SWTResourceManager.getColor(255, 255, 255));
        text.setForeground(SWTResourceManager.getColor(0, 0, 0));
        final Font font = new Font(parent.getDisplay(), "Courier New", 10, SWT.NORMAL);
        text.setFont(font);
        text.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent e) {
                font.dispose();
            }
        });
        GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
        text.setLayoutData(gd);

        // The empty label takes a cell of the parent's layout ahead of the reformat button.
        new Label(parent, SWT.NONE);
        reformatButton = ComponentUtils.createButton(parent, I18n.REFORMAT_SEQUENCE_BUTTON);

        reformatButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Runs without a confirmation dialog; the user pressed the button explicitly.
                removeUnsupportedCharacters(false);
            }
        });

        reformatButton.setVisible(reformatButtonVisible);

        setRequired(required);

    }

    /** {@inheritDoc} */
    @Override
    public String getValue() {
        return text.getText();
    }

    /** {@inheritDoc} */
    @Override
    public void setFocus() {
        text.setFocus();
    }

    /** {@inheritDoc} */
    @Override
    public void setRequired(boolean required) {
        // Also called by setEnabled and setEditable so that the marker is painted again after
        // those state changes.
        this.required = required;
        if (required) {
            if (listener == null) {
                listener = new PaintListener() {

                    public void paintControl(PaintEvent e) {
                        StyledText styledText = (StyledText) e.widget;

                        // The marker sits inside the border and left of the vertical scrollbar.
                        // For example, width 300, border 1 and bar 17 give 281, so the triangle is
                        // (281,0), (271,0), (281,10) in red.
                        int bar = (styledText.getVerticalBar() != null) ? styledText.getVerticalBar().getSize().x : 0;

                        int width = styledText.getSize().x - 2 * styledText.getBorderWidth() - bar;

                        e.gc.setBackground(SWTResourceManager.getColor(255, 0, 0));
                        e.gc.fillPolygon(new int[] { width, 0, width - 10, 0, width, 10 });
                    }
                };

                text.addPaintListener(listener);
            }

            text.redraw();

        } else {
            if (listener != null) {
                text.removePaintListener(listener);
                listener = null;
                // Resets the background to white, where the marker had been painted.
                text.setBackground(SWTResourceManager.getColor(255, 255, 255));
                text.redraw();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setValue(Object value, boolean fireListener, boolean resize) {
        // Always formats the value and never adds numbering.
        setValue(value, fireListener, true, false);
    }

    public void setValue(Object value, boolean fireListener, boolean format, boolean includeNumbering) {

        this.fireListener = fireListener;
        if (value == null) {
            text.setText("");
        } else {
            // format chooses between the Sequence formatting helpers and the raw string.
            // includeNumbering only matters when format is true.
            text.setText(format ? (includeNumbering ? Sequence.formatSequenceWithNumbering(value.toString()) : Sequence.formatSequence(value.toString())) : value.toString());
        }

    }

    /** {@inheritDoc} */
    @Override
    public int validate() {
        throw new UnsupportedOperationException("Use validate(boolean protein)!");
    }

    /**
     * Only colourSequence sets a foreground, and only for invalid letters, so a range with a
     * foreground marks an unsupported character. Background-only ranges for X or n do not count.
     */
    private boolean hasUnsupportedCharacters() {

        boolean b = text.getStyleRanges().length == 0;
        if (!b) {
            for (StyleRange range : text.getStyleRanges()) {
                if (range.foreground != null) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void removeUnsupportedCharacters(boolean showConfirmation) {

        // The caret offset is saved before the text is replaced and restored afterwards.
        int position = text.getCaretOffset();
        if (hasUnsupportedCharacters()) {
            if (showConfirmation) {
                MessageDialog.openInformation(composite.getShell(), I18n.INFORMATION_HEADER, I18n.INCORRECT_CHARACTER_REMOVAL_MESSAGE);
            }

            // 1. builds set of wrong characters
            // 2. cut-off wrong characters
            // 3. restores sequence with no wrong chars
            String value = getValue();
            // Each red range covers one character, so the character at its start is what gets
            // removed. Every occurrence of that character in the whole text is then deleted. For
            // example, protein "ACJ1" removes J and 1, leaving "AC" before formatting.
            String newValue = value;
            StyleRange[] styleRanges = text.getStyleRanges();
            Set<String> remove = new HashSet<String>();
            for (int i = 0; i < styleRanges.length; i++) {
                StyleRange range = styleRanges[i];
                if (range.foreground != null) {
                    int start = range.start;
                    remove.add(newValue.charAt(start) + "");
                }
            }
            String fixed = StringUtils.replaceEach(value, remove.toArray(new String[0]), "");
            // Passes fireListener true, so the verify listener treats the replacement as a
            // multi-character paste and normalises it, and the extended-modify listener colours it
            // again.
            setValue(fixed, true, true);
        } else {
            // With nothing to remove, the text is still reformatted through the same path.
            setValue(text.getText(), true, true);
        }
        text.setCaretOffset(position);
        // Turns the listeners back on even if an earlier setValue call had turned them off.
        fireListener = true;

    }

    public boolean validate(boolean proteins) {

        fieldErrors.clear();
        errors.clear();

        // A blank value adds a field error but no length message.
        boolean fieldPresent = StringUtils.isNotBlank(getValue());
        boolean lengthCorrect = true;
        if (!fieldPresent) {
            fieldErrors.add(new FieldError(getName()));

        } else {
            String value = getValue();

            if (proteins) {
                // Length counts the raw text, whitespace included. For example, "ac gt ac gt" has
                // 11 characters and passes the minimum of 10 for nucleotides, although it holds
                // only 8 bases.
                if (value.length() < 4) {
                    lengthCorrect = false;
                    errors.add(I18n.SEQUENCE_MINIMAL_LENGTH_4);

                }

            } else {
                if (value.length() < 10) {
                    lengthCorrect = false;
                    errors.add(I18n.SEQUENCE_MINIMAL_LENGTH_10);

                }
            }
        }

        if (fieldPresent && lengthCorrect) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the live list, which the next validate(boolean) call clears.
     */
    public List<FieldError> getFieldErrors() {
        return this.fieldErrors;
    }

    public List<String> getErrors() {
        return this.errors;
    }

    /** {@inheritDoc} */
    @Override
    public void setTooltip(String text) {
    }

    public void setTextHeight(int height) {
        GridData layoutData = (GridData) text.getLayoutData();
        layoutData.heightHint = height;
        // The minimum height is three quarters of the hint; for example, 200 gives 150.
        layoutData.minimumHeight = (int) (height * 0.75);
    }

    public void setTextWidth(int width) {
        GridData layoutData = (GridData) text.getLayoutData();
        layoutData.minimumWidth = width;
    }

    public void setEnabled(boolean enabled) {
        text.setEnabled(enabled);
        // The three-letter button needs both the enabled state and a protein molecule type.
        letterCodeButton.setEnabled(enabled && proteinType);
        reformatButton.setEnabled(enabled);
        setRequired(required);
    }

    public void setEditable(boolean editable) {
        text.setEditable(editable);
        setRequired(required);
    }

    /**
     * Must be called again whenever the molecule type changes. It removes all earlier verify and
     * extended-modify listeners, but only the component's own modify listeners, so listeners added
     * through addModifyListener survive.
     */
    public void resetListeners(MoleculeType moleculeType, TextFieldComponent seqLength) {

        Listener[] listeners = text.getListeners(SWT.Verify);
        for (Listener listener : listeners) {
            text.removeListener(SWT.Verify, listener);
        }

        listeners = text.getListeners(SWT.Modify);
        for (Listener listener : listeners) {
            // SWT wraps typed listeners in TypedListener, so the wrapped event listener is checked
            // to find this class's modify listeners.
            if (listener instanceof TypedListener && ((TypedListener) listener).getEventListener() instanceof SequenceModifyListener) {
                text.removeListener(SWT.Modify, listener);
            }
        }

        listeners = text.getListeners(ST.ExtendedModify);
        for (Listener listener : listeners) {
            text.removeListener(ST.ExtendedModify, listener);
        }

        text.addVerifyListener(new SequenceVerifyListener(moleculeType));
        text.addModifyListener(new SequenceModifyListener(seqLength));
        text.addExtendedModifyListener(new SequenceExtendedModifyListener(moleculeType));

        if (MoleculeType.isPRT(moleculeType.toString())) {
            proteinType = true;
            letterCodeButton.setEnabled(true);
        } else {
            proteinType = false;
            letterCodeButton.setEnabled(false);
        }

        // Turns listening on so that the first edit after the reset is filtered.
        fireListener = true;

        // Colours the existing text immediately, without waiting for an edit.
        colourSequence(text, moleculeType);
    }

    private class SequenceVerifyListener implements VerifyListener {
        private MoleculeType moleculeType;

        public SequenceVerifyListener(MoleculeType moleculeType) {
            this.moleculeType = moleculeType;
        }

        public void verifyText(VerifyEvent e) {

            if (!fireListener) {
                return;
            }
            // An empty replacement is a deletion and is always allowed.
            if (e.text.length() == 0) {
                e.doit = true;
                return;
            }

            // Typed or pasted text made only of whitespace is rejected, so single spaces cannot be
            // entered by hand.
            if (StringUtils.isWhitespace(e.text)) {
                e.doit = false;
                return;
            }
            String tx = "";
            // Text longer than one character is a paste and is always accepted. Protein text is
            // only uppercased, while nucleotide text goes through MixedModeReader.getDNA, is
            // lowercased and then formatted. Letters that remain invalid are later shown in red by
            // colourSequence rather than rejected here.
            if (e.text.length() > 1) {
                e.doit = true;
                String value;
                if (MoleculeType.isPRT(moleculeType.toString())) {
                    value = e.text.toUpperCase();

                } else {
                    value = MixedModeReader.getDNA(e.text).toLowerCase();
                    value = Sequence.formatSequence(value);
                }
                e.text = value;
            } else {
                boolean correct = false;

                tx = e.text;
                if (MoleculeType.isPRT(moleculeType.toString())) {
                    e.text = e.text.toUpperCase();
                    tx = e.text;
                    if (proteinsCodes.contains(tx)) {
                        correct = true;
                    } else {
                        correct = false;
                        Toolkit.getDefaultToolkit().beep();

                    }

                } else {
                    e.text = e.text.toLowerCase();
                    tx = e.text;
                    // Converts between DNA and RNA before the code list is checked. For example,
                    // typing "U" into DNA is lowercased to "u", stored as "t" and accepted.
                    if (MoleculeType.isDNA(moleculeType.toString()) && "u".equals(tx)) {
                        e.text = "t";
                        tx = e.text;
                        correct = true;
                    } else if (MoleculeType.isRNA(moleculeType.toString()) && "t".equals(tx)) {
                        e.text = "u";
                        tx = e.text;
                        correct = true;
                    } else if (nucleotidesCodes.contains(tx)) {
                        correct = true;
                    } else {
                        correct = false;
                        Toolkit.getDefaultToolkit().beep();
                    }
                }

                // A rejected character is not inserted, and a beep has already signalled the
                // rejection.
                e.doit = correct;
            }

        }
    }

    private class SequenceModifyListener implements ModifyListener {

        private TextFieldComponent seqLength;

        public SequenceModifyListener(TextFieldComponent seqLength) {
            this.seqLength = seqLength;
        }

        public void modifyText(ModifyEvent e) {
            if (!fireListener) {
                return;
            }
            StyledText t = (StyledText) e.widget;
            String txt = t.getText();
            // count characters
            txt = StringUtils.deleteWhitespace(txt);
            // A null length value is read as 0. Whitespace is deleted first, so "ac gt" sets the
            // length field to 4. The field is written only when the count actually changes.
            if (txt.length() != Integer.parseInt(seqLength.getValue() != null ? seqLength.getValue() : "0")) {
                seqLength.setValue(Integer.toString(txt.length()), true, true);
            }

        }
    }

    private class SequenceExtendedModifyListener implements ExtendedModifyListener {
        private MoleculeType moleculeType;

        public SequenceExtendedModifyListener(MoleculeType moleculeType) {
            this.moleculeType = moleculeType;
        }

        @Override
        public void modifyText(ExtendedModifyEvent e) {

            // Skips colouring for the single change made while listeners were off, then turns them
            // back on for later edits.
            if (!fireListener) {
                fireListener = true;
                return;
            }

            StyledText widget = (StyledText) e.widget;
            colourSequence(widget, moleculeType);
        }
    }

    /**
     * Rebuilds all style ranges from scratch for the current text, one character per range.
     * Invalid letters get a red foreground, X in proteins and n in nucleotides get a highlighted
     * background, and whitespace is left unstyled.
     */
    private void colourSequence(StyledText widget, MoleculeType moleculeType) {
        List<StyleRange> styles = new ArrayList<StyleRange>();
        String sequence = widget.getText();

        StyleRange style = null;

        String letter;

        for (int i = 0; i < sequence.length(); i++) {

            int start = i;
            letter = sequence.substring(start, start + 1);

            if (!StringUtils.isBlank(letter)) {
                style = null;
                if (MoleculeType.isPRT(moleculeType.toString())) {
                    if (!proteinsCodes.contains(letter)) {

                        style = new StyleRange();
                        style.start = start;
                        style.length = 1;
                        style.foreground = SWTResourceManager.getColor(255, 0, 0);
                    } else {
                        if ("X".equals(letter)) {
                            style = new StyleRange();
                            style.start = start;
                            style.length = 1;
                            style.background = SWTResourceManager.getColor(255, 155, 95);
                        }
                    }
                } else {
                    if (!nucleotidesCodes.contains(letter)) {
                        style = new StyleRange();
                        style.start = start;
                        style.length = 1;
                        style.foreground = SWTResourceManager.getColor(255, 0, 0);
                    } else {
                        if ("n".equals(letter)) {
                            style = new StyleRange();
                            style.start = start;
                            style.length = 1;
                            style.background = SWTResourceManager.getColor(255, 155, 95);

                        }
                    }
                }

                if (style != null) {
                    styles.add(style);
                }
            }
        }

        // The loop already adds ranges in ascending offset order; the sort keeps that order for
        // setStyleRanges.
        Collections.sort(styles, new StyleRangeComparator());

        widget.setStyleRanges(styles.toArray(new StyleRange[0]));
    }

    /**
     * Listeners added here are not removed by resetListeners, because they are not
     * SequenceModifyListener instances.
     */
    public void addModifyListener(ModifyListener listener) {
        text.addModifyListener(listener);
    }

}
