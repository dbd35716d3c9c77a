/*
 * Replaces obsolete feature keys, compared ignoring case, with current keys and appends one
 * warning for each recognized key. When correct is true, the feature is rewritten in place. Its
 * original key is stored and its key is replaced. For several keys a qualifier is also added or
 * renamed so the old meaning stays visible. The warning goes to the ReportProviderImpl singleton
 * whether or not the feature is changed. An unrecognized key returns false, with no report and no
 * change.
 */
package org.briravio.bissap.plugins.verification.utils;

import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.reportEntries.feature.ObsoleteFeatureUsedWarning;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;

public class ObsoleteFeatureHandler {

    /**
     * Only static methods are offered, so no instances are made.
     */
    private ObsoleteFeatureHandler() {
	super();
    }

    /**
     * Defaults correct to true, so callers of this overload always get the feature rewritten.
     */
    public static boolean handle(Object projectId, Sequence sequence, Feature feature) {
	return handle(projectId, sequence, feature, true);
    }

    /**
     * The result is true when the key was recognized and reported, whether or not the feature was
     * changed.
     */
    public static boolean handle(Object projectId, Sequence sequence, Feature feature, boolean correct) {

	// The key is read before any rewrite, so both the warning and most setOriginalKey calls carry
	// it as written. For example, "Mutation" keeps its capital letter.
	String ebiNamespace = feature.getKey();
	String replacement = null;
	if ("mutation".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "variation";
	    if (correct) {
		feature.setOriginalKey(ebiNamespace);
		feature.setKey("variation");
	    }
	} else if ("satellite".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "repeat_region";
	    if (correct) {
		feature.setOriginalKey(ebiNamespace);
		feature.setKey("repeat_region");
		// If a satellite qualifier already exists, nothing else changes. Otherwise an existing
		// note is renamed to satellite, keeping its value. Without a note, an empty satellite
		// qualifier is added.
		if (!feature.hasQualifier("satellite")) {
		    Qualifier note = feature.getNoteQualifier();
		    if (note != null) {
			note.setName("satellite");
		    } else {
			Qualifier q = new Qualifier();
			q.setName("satellite");
			feature.addQualifier(q);
		    }
		}
	    }
	} else if ("scRNA".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "ncRNA";
	    if (correct) {
		feature.setOriginalKey(ebiNamespace);
		feature.setKey("ncRNA");
		// Records the old key as the ncRNA_class value, passed through wrapStringAround with a
		// double quote. The snRNA branch below does the same.
		Qualifier e = new Qualifier();
		e.setName("ncRNA_class");
		e.setValue(StringUtils.wrapStringAround("scRNA", "\""));
		feature.addQualifier(e);
	    }
	} else if ("snRNA".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "ncRNA";
	    if (correct) {
		feature.setOriginalKey(ebiNamespace);
		feature.setKey("ncRNA");
		Qualifier snRNAQualifier = new Qualifier();
		snRNAQualifier.setName("ncRNA_class");
		snRNAQualifier.setValue(StringUtils.wrapStringAround("snRNA", "\""));
		feature.addQualifier(snRNAQualifier);
	    }
	} else if ("3'clip".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "misc_feature";
	    if (correct) {
		// The clip and allele branches keep the old key in an added note qualifier, because
		// misc_feature alone no longer shows it.
		feature.setKey("misc_feature");
		feature.setOriginalKey(ebiNamespace);
		Qualifier e = new Qualifier();
		e.setName("note");
		e.setValue(StringUtils.wrapStringAround("originally filed as 3'clip feature", "\""));
		feature.addQualifier(e);
	    }
	} else if ("5'clip".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "misc_feature";
	    if (correct) {
		feature.setKey("misc_feature");
		feature.setOriginalKey(ebiNamespace);
		Qualifier e = new Qualifier();
		e.setName("note");
		e.setValue(StringUtils.wrapStringAround("originally filed as 5'clip feature", "\""));
		feature.addQualifier(e);
	    }
	} else if ("allele".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "misc_feature";
	    if (correct) {
		feature.setKey("misc_feature");
		feature.setOriginalKey(ebiNamespace);
		Qualifier e = new Qualifier();
		e.setName("note");
		e.setValue(StringUtils.wrapStringAround("originally filed as allele feature", "\""));
		feature.addQualifier(e);
	    }
	} else if ("repeat_unit".equalsIgnoreCase(ebiNamespace)) {
	    // repeat_unit is only rekeyed; unlike satellite, no qualifier is added.
	    replacement = "repeat_region";
	    if (correct) {
		feature.setKey("repeat_region");
		feature.setOriginalKey(ebiNamespace);
	    }
	} else if ("THIOLEST".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "SITE";
	    if (correct) {
		feature.setKey("SITE");
		feature.setOriginalKey("THIOLEST");
		Qualifier e = new Qualifier();
		e.setName("");
		e.setValue(StringUtils.wrapStringAround("thiolester bond", "\""));
		feature.addQualifier(e);
	    }
	} else if ("THIOETH".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "SITE";
	    if (correct) {
		feature.setKey("SITE");
		feature.setOriginalKey("THIOETH");
		Qualifier e = new Qualifier();
		e.setName("");
		e.setValue(StringUtils.wrapStringAround("thioether bond", "\""));
		feature.addQualifier(e);
	    }
	} else if ("SIMILAR".equalsIgnoreCase(ebiNamespace)) {
	    replacement = "SITE";
	    if (correct) {
		feature.setKey("SITE");
		feature.setOriginalKey("SIMILAR");
	    }
	} else {
	    // Unrecognized keys return here before any report, so the feature stays untouched.
	    return false;
	}

	// The warning takes the feature's id and line, the sequence number with no field 400 fallback,
	// the old key and its replacement.
	ReportProviderImpl.getInstance().append(projectId, new ObsoleteFeatureUsedWarning(feature.getId(), projectId,
		feature.getLineNumber(), sequence.getSequenceNumber(), ebiNamespace, replacement));

	return true;
    }
}
