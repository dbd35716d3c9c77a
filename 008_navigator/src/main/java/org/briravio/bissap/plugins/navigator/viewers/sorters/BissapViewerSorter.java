/*
 * Orders elements in the navigator views. Elements are compared by category first, then by a label
 * taken from the viewer's ILabelProvider, or from toString when there is none. Pairs of the same
 * delegate kind get their own rules: priority claims by sequence number, applicants with
 * organizations first, sequences by the number that starts their label, and features by source/CDS
 * rank and then by location. Other resource pairs, including mixed kinds, are ordered by label
 * through the sorter's comparator. Elements that are not resources fall back to the superclass.
 */
package org.briravio.bissap.plugins.navigator.viewers.sorters;

import java.text.ParseException;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicantUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.InternationalPriorityClaimUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.NationalPriorityClaimUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.RegionalPriorityClaimUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceUI;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.StringUtils;

/**
 * Sorter for all Bissap views.
 * 
 */
public class BissapViewerSorter extends ViewerSorter {

	@Override
	public int category(final Object element) {
		// The inherited default puts every element in category 0, so the label rules below decide
		// the order unless this is overridden.
		return super.category(element);
	}

	@Override
	public int compare(final Viewer viewer, final Object e1, final Object e2) {
		final int cat1 = category(e1);
		final int cat2 = category(e2);

		if (cat1 != cat2) {
			// The lower category sorts first.
			return cat1 - cat2;
		}

		String name1;
		String name2;

		// A null viewer also takes this branch, because instanceof is false for null.
		if (viewer == null || !(viewer instanceof ContentViewer)) {
			name1 = e1.toString();
			name2 = e2.toString();
		} else {
			final IBaseLabelProvider prov = ((ContentViewer) viewer).getLabelProvider();
			// A provider that cannot give text falls back to toString.
			if (prov instanceof ILabelProvider) {
				final ILabelProvider lprov = (ILabelProvider) prov;
				name1 = lprov.getText(e1);
				name2 = lprov.getText(e2);
			} else {
				name1 = e1.toString();
				name2 = e2.toString();
			}
		}

		if (e1 instanceof IBissapResource && e2 instanceof IBissapResource) {
			
			if (e1 instanceof NationalPriorityClaimUI && e2 instanceof NationalPriorityClaimUI) {
				// Claims are compared only with claims of the same kind, by sequence number: 2
				// against 5 gives -1. A national claim paired with a regional one goes to the
				// label comparison in the final else.
				long l1 = ((PriorityClaim) ((NationalPriorityClaimUI) e1).getObject()).getSequence();
				long l2 = ((PriorityClaim) ((NationalPriorityClaimUI) e2).getObject()).getSequence();
				if (l1 == l2) {
					return 0;
				} else if (l1 < l2) {
					return -1;
				} else {
					return 1;
				}
				
				
			} else if (e1 instanceof RegionalPriorityClaimUI && e2 instanceof RegionalPriorityClaimUI) {
				// Same numeric ordering as national claims.
				long l1 = ((PriorityClaim) ((RegionalPriorityClaimUI) e1).getObject()).getSequence();
				long l2 = ((PriorityClaim) ((RegionalPriorityClaimUI) e2).getObject()).getSequence();
				if (l1 == l2) {
					return 0;
				} else if (l1 < l2) {
					return -1;
				} else {
					return 1;
				}
				
			} else if (e1 instanceof InternationalPriorityClaimUI && e2 instanceof InternationalPriorityClaimUI) {
				// Same numeric ordering as national claims.
				long l1 = ((PriorityClaim) ((InternationalPriorityClaimUI) e1).getObject()).getSequence();
				long l2 = ((PriorityClaim) ((InternationalPriorityClaimUI) e2).getObject()).getSequence();
				if (l1 == l2) {
					return 0;
				} else if (l1 < l2) {
					return -1;
				} else {
					return 1;
				}
				
			} else if (e1 instanceof ApplicantUI && e2 instanceof ApplicantUI) {
				// Organizations sort before persons; two applicants of the same kind are ordered by label.
				final boolean isCompany1 = ((Applicant) ((ApplicantUI) e1).getObject()).getDefaultAddress()
						.getIsOrganization();
				final boolean isCompany2 = ((Applicant) ((ApplicantUI) e2).getObject()).getDefaultAddress()
						.getIsOrganization();
				if (isCompany1 == isCompany2) {
					return this.getComparator().compare(name1, name2);
				} else if (isCompany1) {
					return -1;
				} else {
					return 1;
				}
			} else if (e1 instanceof SequenceUI && e2 instanceof SequenceUI) {
				// Needs a "-" in the label with digits before it. "12-x" becomes 12 and "3-y"
				// becomes 3, so 3 sorts first, unlike plain text order where "12" comes before
				// "3".
				name1 = name1.substring(0, name1.indexOf("-"));
				name2 = name2.substring(0, name2.indexOf("-"));

				final long l1 = Long.parseLong(name1);
				final long l2 = Long.parseLong(name2);
				if (l1 == l2) {
					return 0;
				} else if (l1 < l2) {
					return -1;
				} else {
					return 1;
				}
			} else if (e1 instanceof FeatureUI && e2 instanceof FeatureUI) {
				// Features labelled "[source]" always sort before any other feature.
				if (name1.startsWith("[source]") && !name2.startsWith("[source]")) {
					return -1;
				} else if (!name1.startsWith("[source]") && name2.startsWith("[source]")) {
					return 1;
				} else {
					// After source features, "[CDS]" features sort before the other types.
					if (name1.startsWith("[CDS]") && !name2.startsWith("[CDS]")) {
						return -1;
					} else if (!name1.startsWith("[CDS]") && name2.startsWith("[CDS]")) {
						return 1;
					} else {
						// Comparing the locations
						if (StringUtils.substringBetween(name1, "[", "]").equals(
								StringUtils.substringBetween(name2, "[", "]"))) {
							// Both labels have the same first bracketed text, for example two
							// "[gene]" features, so their locations decide the order.
							final Feature f1 = (Feature) ((FeatureUI) e1).getObject();
							final Feature f2 = (Feature) ((FeatureUI) e2).getObject();
							
							
							try {
								final FeatureLocation f1Location = f1.getLocation();
								final FeatureLocation f2Location = f2.getLocation();

								// A feature with no location sorts after one that has a location.
								if (f1Location == null && f2Location == null) {
									return 0;
								} else if (f1Location == null && f2Location != null) {
									return 1;
								} else if (f1Location != null && f2Location == null) {
									return -1;
								} else {

									// A location that parses to null also sorts last. Two parsed
									// locations use the order defined by Location.compareTo.
									Location loc1 = LocationFactory.parseLocation(f1Location.getLocation());
									Location loc2 = LocationFactory.parseLocation(f2Location.getLocation());

									if (loc1 == null && loc2 == null) {
										return 0;
									} else if (loc1 == null && loc2 != null) {
										return 1;
									} else if (loc1 != null && loc2 == null) {
										return -1;
									} else {
										return loc1.compareTo(loc2);
									}
								}
							} catch (ParseException e) {

								// Unparsable location: fall back to the object ids
								return (int) Math.signum(((FeatureUI) e1).getObjectId() - ((FeatureUI) e2).getObjectId());
							}

						} else {
							// Different bracketed types are ordered by object id only, not by
							// name: ids 7 and 3 give signum(4), which is 1.
							return (int) Math.signum(((FeatureUI) e1).getObjectId() - ((FeatureUI) e2).getObjectId());
						}

					}
				}
			} else {
				// Covers resource pairs of different kinds and kinds with no rule of their own.
				return this.getComparator().compare(name1, name2);
			}
		}

		// Elements that are not resources go to the superclass, which works out categories and
		// labels again itself.
		return super.compare(viewer, e1, e2);
	}
}
