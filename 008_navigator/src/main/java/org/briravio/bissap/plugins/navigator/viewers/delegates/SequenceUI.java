/*
 * A sequence node. It answers attribute tests from the Sequence model object it wraps, and it
 * keeps an empty flag that is derived from the molecule type each time the object is set. It also
 * finds its feature and publication list children, and it holds an application document id that is
 * set from outside.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

import java.util.List;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.StringUtils;

public class SequenceUI extends BissapUIResourceDelegate {

	private boolean isEmpty = false;
	private Long applicationDocumentID;

	@Override
	public boolean testAttribute(Object target, String name, String value) {
		final SequenceUI sequenceUI = (SequenceUI) target;
		// Every test casts the wrapped object to Sequence, so the target must wrap one.
		final Sequence sequence = (Sequence) sequenceUI.getObject();

		// True-valued test when the molecule type is blank; this is the same condition that
		// setObject stores in isEmpty.
		if ("000".equals(name)) {
			return Boolean.parseBoolean(value) == StringUtils.isBlank(sequence.getMoleculeType());
		}
		else if ("cds".equals(name)) {
			final List<Feature> cdsFeatures = sequence.getCDSFeatures();
			// Because == binds tighter than &&, this is true only when the value matches the
			// result of isPRT and at least one CDS feature exists. E.g. value "false" on a
			// sequence where isPRT is false and there is one CDS gives true, while with no CDS
			// features the result is false for any value.
			return Boolean.parseBoolean(value) == MoleculeType.isPRT(sequence.getMoleculeType()) && !cdsFeatures.isEmpty();
		}
		else if ("generated".equals(name)) {
			return Boolean.parseBoolean(value) == sequence.getGenerated();
		}
		else if ("hasGenerated".equals(name)) {
			// True once any CDS feature carries a translated sequence number or id; with no CDS
			// features it stays false.
			boolean hasGenerated = false;
			final List<Feature> cdsFeatures = sequence.getCDSFeatures();
			for (final Feature cds : cdsFeatures) {
				if (cds.getTranslatedSequenceNumber() != null || cds.getTranslatedSequenceId() != null) {
					hasGenerated = true;
					break;
				}
			}
			return Boolean.parseBoolean(value) == hasGenerated;
		}
		// Unknown names yield false.
		return false;
	}

	/**
	 * Returns the first FeatureListUI child, or null when there is none.
	 */
	public FeatureListUI getFeatureList() {
		for (final IBissapResource resource : getChildren()) {
			if (resource instanceof FeatureListUI) {
				return (FeatureListUI) resource;
			}
		}
		return null;
	}

	/**
	 * Returns the first PublicationListUI child, or null when there is none.
	 */
	public PublicationListUI getPublicationList() {
		for (final IBissapResource resource : getChildren()) {
			if (resource instanceof PublicationListUI) {
				return (PublicationListUI) resource;
			}
		}
		return null;
	}

	/**
	 *
	 * @return <code>true</code> if the sequence is empty
	 */
	public boolean isEmpty() {
		return isEmpty;
	}

	/**
	 * The associated object to this sequence UI. Automatically set <code>isEmpty</code> to <code>true</code> if the sequence is empty.
	 */
	@Override
	public void setObject(final ModelObject sequenceObject) {
		super.setObject(sequenceObject);
		// The argument must be a Sequence, otherwise the cast throws ClassCastException after
		// super.setObject has already stored it.
		final String moleculeType = ((Sequence) sequenceObject).getMoleculeType();
		// The flag follows the molecule type of the sequence most recently set.
		isEmpty = StringUtils.isBlank(moleculeType);
	}

	/**
	 * Stored as given; nothing in this class reads it except its getter.
	 */
	public void setApplicationDocumentID(final Long applicationDocumentID) {
		this.applicationDocumentID = applicationDocumentID;
	}

	public Long getApplicationDocumentID() {
		return applicationDocumentID;
	}
}
