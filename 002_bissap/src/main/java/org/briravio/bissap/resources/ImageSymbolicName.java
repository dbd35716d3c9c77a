package org.briravio.bissap.resources;

/**
 * <p>
 * List of available images.
 * </p>
 *
 */
public enum ImageSymbolicName {

    /**
     * The string argument, not the constant name, becomes the registry key through toString().
     * Each string must equal the key the image was registered under. Where the string differs from
     * the constant name, as in IMG_ICON_ADD or IMG_ICON_FORWARD_DISABED, lookups use the string
     * exactly as written.
     */
    IMG_DEC_FIELD_ERROR("IMG_DEC_FIELD_ERROR"), // $NON-NLS-1$

    IMG_ICON_ABOUT("IMG_ICON_ABOUT"), // $NON-NLS-1$

    IMG_ICON_ADD("MG_ICON_ADD"), //$NON-NLS-1$

    IMG_ICON_APPLICANT("IMG_ICON_APPLICANT"), // $NON-NLS-1$

    // APPLICANT ERROR QUALIFIER
    IMG_ICON_APPLICANT_ERROR("IMG_ICON_APPLICANT_ERROR"), // $NON-NLS-1$

    // APPLICANT WARNING QUALIFIER
    IMG_ICON_APPLICANT_WARNING("IMG_ICON_APPLICANT_WARNING"), // $NON-NLS-1$

    IMG_ICON_BACKWARD("IMG_ICON_BACKWARD"), // $NON-NLS-1$

    IMG_ICON_BACKWARD_DISABED("IMG_ICON_BACKWARD_DISABED"), // $NON-NLS-1$

    IMG_ICON_CALENDAR("IMG_ICON_CALENDAR"), // $NON-NLS-1$

    IMG_ICON_CLAIM("IMG_ICON_CLAIM"), // $NON-NLS-1$

    // CLAIM ERROR QUALIFIER
    IMG_ICON_CLAIM_ERROR("IMG_ICON_CLAIM_ERROR"), // $NON-NLS-1$

    IMG_ICON_COLLAPSEALL("IMG_ICON_COLLAPSEALL"), // $NON-NLS-1$

    IMG_ICON_COPY("IMG_ICON_COPY"), // $NON-NLS-1$

    IMG_ICON_CUSTOM("IMG_ICON_CUSTOM"), // $NON-NLS-1$

    IMG_ICON_DELETE_EDIT("IMG_ICON_DELETE_EDIT"), // $NON-NLS-1$

    IMG_ICON_DOCUMENT("IMG_ICON_DOCUMENT"), // $NON-NLS-1$

    IMG_ICON_DOWN("IMG_ICON_DOWN"), // $NON-NLS-1$

    IMG_ICON_EDIT("IMG_ICON_EDIT"), // $NON-NLS-1$

    IMG_ICON_EXPANDALL("IMG_ICON_EXPANDALL"), // $NON-NLS-1$

    IMG_ICON_EXPORT("IMG_ICON_EXPORT"), // $NON-NLS-1$

    IMG_ICON_FEATURE("IMG_ICON_FEATURE"), // $NON-NLS-1$

    // FEATURE ERROR
    IMG_ICON_FEATURE_ERROR("IMG_ICON_FEATURE_ERROR"), // $NON-NLS-1$

    IMG_ICON_FORWARD("IMG_ICON_FORWARD"), // $NON-NLS-1$

    IMG_ICON_FORWARD_DISABED("IMG_ICON_FORWARD_DISABLED"), // $NON-NLS-1$

    IMG_ICON_GROUP("IMG_ICON_GROUP"), // $NON-NLS-1$

    IMG_ICON_IMPORT_WIZ("IMG_ICON_IMPORT_WIZ"), // $NON-NLS-1$

    IMG_ICON_NEW_WIZ("IMG_ICON_NEW_WIZ"), // $NON-NLS-1$

    IMG_ICON_OPTIONS("IMG_ICON_OPTIONS"), // $NON-NLS-1$

    IMG_ICON_PASTE("IMG_ICON_PASTE"), // $NON-NLS-1$

    IMG_ICON_PROJECT("IMG_ICON_PROJECT"), // $NON-NLS-1$

    // PROJECT ERROR QUALIFIER
    IMG_ICON_PROJECT_ERROR("IMG_ICON_PROJECT_ERROR"), // $NON-NLS-1$

    // PROJECT WARNING QUALIFIER
    IMG_ICON_PROJECT_WARNING("IMG_ICON_PROJECT_WARNING"), // $NON-NLS-1$

    IMG_ICON_REFERENCE("IMG_ICON_REFERENCE"), // $NON-NLS-1$

    // REFERENCE ERROR QUALIFIER
    IMG_ICON_REFERENCE_ERROR("IMG_ICON_REFERENCE_ERROR"), // $NON-NLS-1$

    // REFERENCE WARNING QUALIFIER
    IMG_ICON_REFERENCE_WARNING("IMG_ICON_REFERENCE_WARNING"), // $NON-NLS-1$

    IMG_ICON_REFRESH("IMG_ICON_REFRESH"), // $NON-NLS-1$

    IMG_ICON_SEQUENCE("IMG_ICON_SEQUENCE"), // $NON-NLS-1$

    // SEQUENCE ERROR QUALIFIER
    IMG_ICON_SEQUENCE_ERROR("IMG_ICON_SEQUENCE_ERROR"), // $NON-NLS-1$

    // SEQUENCE WARNING QUALIFIER
    IMG_ICON_SEQUENCE_WARNING("IMG_ICON_SEQUENCE_WARNING"), // $NON-NLS-1$

    IMG_ICON_STANDARD("IMG_ICON_STANDARD"), // $NON-NLS-1$

    IMG_ICON_STOP("IMG_ICON_STOP"), // $NON-NLS-1$

    IMG_ICON_TITLE("IMG_ICON_TITLE"), // $NON-NLS-1$

    // TITLE ERROR QUALIFIER
    IMG_ICON_TITLE_ERROR("IMG_ICON_TITLE_ERROR"), // $NON-NLS-1$

    // TITLE WARNING QUALIFIER
    IMG_ICON_TITLE_WARNING("IMG_ICON_TITLE_WARNING"), // $NON-NLS-1$

    IMG_ICON_TOEND("IMG_ICON_TOEND"), // $NON-NLS-1$

    IMG_ICON_TOEND_DISABLED("IMG_ICON_TOEND_DISABLED"), // $NON-NLS-1$

    IMG_ICON_TOSTART("IMG_ICON_TOSTART"), // $NON-NLS-1$

    IMG_ICON_TOSTART_DISABLED("IMG_ICON_TOSTART_DISABLED"), // $NON-NLS-1$

    IMG_ICON_UP("IMG_ICON_UP"), // $NON-NLS-1$

    IMG_ICON_VERIFY("IMG_ICON_VERIFY"), // $NON-NLS-1$

    IMG_ICON_GOTO("IMG_ICON_GOTO"), // $NON-NLS-1$

    IMG_ICON_TOOLTIP("IMG_ICON_TOOLTIP"), // $NON-NLS-1$
    /**
     * The lone semicolon ends the constant list so fields and methods can follow while every
     * constant keeps its trailing comma.
     */
    ;
    /** Symbolic name */
    private String symbolicName;

    /**
     * <p>
     * Private value constructor.
     * </p>
     *
     * @param symName
     *            Symbolic name.
     */
    private ImageSymbolicName(final String symName) {
        // Each constant carries its own key, so renaming a constant does not change the image it
        // resolves to.
        this.symbolicName = symName;
    }

    /**
     * <p>
     * Overrides default implementation.
     * </p>
     *
     * @return Symbolic name
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Anything that displays or stores this value gets the key, not name(). valueOf() still
        // expects the constant name, so valueOf(x.toString()) fails wherever the two differ.
        return symbolicName;
    }
}
