/*
 * Translates the CDS features of one nucleotide sequence into protein sequences and stores each
 * translation back on its feature. execute loads the sequence and either the listed CDS features
 * or all of the sequence's CDS features. It checks that each location's length is divisible by 3
 * and, with the translation table from the feature or the organism, that there is no stop codon in
 * the middle. It then either creates a new protein sequence, possibly with a SIGNAL feature, or
 * rewrites the protein the feature already points to. Every UI change runs on the display thread
 * through syncExec, and a verification job can be scheduled at the end.
 */
package org.briravio.bissap.plugins.navigator.jobs;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.sequence.location.impl.ComplementLocation;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceUI;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class GenerateProteinSequenceOperation extends WorkspaceModifyOperation {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
	        GenerateProteinSequenceOperation.class);

	private Long sequenceId;

	/**
	 * Null means translate every CDS feature of the parent sequence; otherwise only these ids are
	 * loaded, in the given order.
	 */
	private List<Long> cdsIds;
	
	/**
	 * When true, which is the default, a VerifyProjectJob is scheduled after all features are
	 * handled.
	 */
	private boolean vefiry = true;

	public GenerateProteinSequenceOperation(Long parentSeqId) {
		this.sequenceId = parentSeqId;
	}
	
	public GenerateProteinSequenceOperation(Long parentSeqId, boolean verify) {
		this.sequenceId = parentSeqId;
		this.vefiry = verify;
	}

	public GenerateProteinSequenceOperation(Long parentSeqId, Long... cdsIds) {
		this.sequenceId = parentSeqId;
		this.cdsIds = cdsIds == null ? null : Arrays.asList(cdsIds);
	}
	
	public GenerateProteinSequenceOperation(Long parentSeqId, boolean verify, Long... cdsIds) {
		this.sequenceId = parentSeqId;
		this.vefiry = verify;
		this.cdsIds = cdsIds == null ? null : Arrays.asList(cdsIds);
	}

	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		final Display display = Display.getDefault();
		// Progress is split as 5 units for loading, 90 shared across the features, and the
		// remainder at the end, for a total of 100.
		monitor.beginTask("", 100);
		monitor.subTask(I18n.RETRIEVING_NECESSARY_DATA);
		final Sequence sequence = ServiceFactory.getInstance().getSequenceService().findById(sequenceId);
		List<Feature> cds;
		if (cdsIds != null) {
			cds = new ArrayList<Feature>();
			for (Long id : cdsIds) {
				Feature cdsFeature = ServiceFactory.getInstance().getFeatureService().findById(id);
				cds.add(cdsFeature);
			}
		} else {
			cds = sequence.getCDSFeatures();
		}
		monitor.worked(5);
		if (monitor.isCanceled()) {
			return;
		}
		// With no CDS features the method returns before dividing by cds.size() below, and no
		// verification job is scheduled.
		if (cds.isEmpty()) {
			return;
		}
		final Long applicationDocumentId = sequence.getApplicationDocumentId();
		// Integer division, for example 4 features give 22 each (88 in total), and the final
		// worked call adds 95 - 88 = 7; above 90 features the increment is 0.
		int increment = 90 / cds.size();
		int counter = 1;
		for (final Feature cdsFeature : cds) {
			try {
				monitor.subTask(I18n.GENERATING_PROTEIN_FOR + " " + cdsFeature.getDecoratedName() + "...");
				boolean canBeTranslated = true;
				try {
					Location location = LocationFactory.parseLocation(cdsFeature.getLocation().getLocation());
					String translationSequence = LocationTool.getSequenceFromLocation(sequence, location);
					if (translationSequence != null) {
						int length = translationSequence.length();
						// A length of 10 fails here. The table lookup and the stop-codon check
						// below still run, so a second dialog can follow.
						if (length % 3 != 0) {
							canBeTranslated = false;
							display.syncExec(new Runnable() {
								@Override
								public void run() {
									MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER,
										I18n.CDS_LOCATION_NOT_DIVISIBLE_BY_3_MESSAGE);
								}
							});
						}
						int translationTable;
						List<Qualifier> translTableQualifier = cdsFeature.getQualifiers("transl_table");
						// Only exactly one transl_table qualifier is used directly; zero or
						// several fall back to the organism's taxonomy entry, and an unknown
						// organism throws TranslationException.
						if (translTableQualifier.size() == 1) {
							translationTable = Integer.parseInt(translTableQualifier.get(0).getStrippedValue());
						} else {
							String organism = sequence.getOrganism();
							TaxonomyName taxonomyName = ServiceFactory.getInstance().getTaxonomyService()
							        .getTaxonomyName(organism);
							if (taxonomyName == null) {
								throw new TranslationException(I18n.SEQUENCE_CANNOT_BE_TRANSLATED
								        + (StringUtils.isBlank(organism) ? I18n.ORGANISM_NAME_EMPTY_MESSAGE : I18n.getMessage(
								                I18n.ORGANISM_NAME_UNKNOWN_MESSAGE, new Object[] { organism })));
							} else {
								translationTable = taxonomyName.getTranslTable();
							}
						}
						final int stopCodonPosition = TranslateTool.getStopCodonPosition(
						        location instanceof ComplementLocation, location.getMin(), translationSequence,
						        translationTable);
						// Any value other than -1 is reported as the position of an internal stop
						// codon, and translation is cancelled for this feature.
						if (stopCodonPosition != -1) {
							canBeTranslated = false;
							display.syncExec(new Runnable() {
								@Override
								public void run() {
									MessageDialog
									        .openError(
									                display.getActiveShell(),
									                I18n.ERROR_HEADER,
									                I18n.getMessage(
									                        I18n.CDS_LOCATION_CONTAINS_STOP_CODON_IN_MIDDLE_MESSAGE,
									                        new Object[] { stopCodonPosition }));
								}
							});
						}
					}
				} catch (ParseException e1) {
					display.syncExec(new Runnable() {
						@Override
						public void run() {
							MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER,
							        I18n.INCORRECT_FEATURE_LOCATION_EXPLANATION);
						}
					});
					// These returns leave execute entirely: the remaining CDS features, the final
					// progress step and the verification job are all skipped.
					return;
				}
				if (!canBeTranslated) {
					return;
				}
				Sequence protein;
				// A feature with no linked protein gets a new sequence; otherwise the already
				// linked protein is rewritten in place below.
				if (cdsFeature.getTranslatedSequenceId() == null) {
					protein = TranslateTool.translateSequence(sequence, cdsFeature);
					if (protein == null) {
						display.syncExec(new Runnable() {
							@Override
							public void run() {
								MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER,
										I18n.INCORRECT_FEATURE_LOCATION_EXPLANATION);
							}
						});
						return;
					}
					// The new protein is numbered one past the document's current maximum, for
					// example max 7 gives 8 and the description "Seq_8".
					Long proteinNumber = ServiceFactory.getInstance().getSequenceService()
					        .getMaxSequenceNumber(applicationDocumentId) + 1;
					protein.setSequenceNumber(proteinNumber);
					protein.setDescription(new StringBuilder("Seq_").append(protein.getSequenceNumber()).toString());
					protein.setGenerated(cdsFeature.getId());
					final IBissapResource parent = EclipseRCPUtils.findSequenceListUI(applicationDocumentId);
					final Sequence protein_ = protein;
					display.syncExec(new Runnable() {
						@Override
						public void run() {
							ContentManager.getInstance().addNew(parent, protein_);
							// The id and number are read only after addNew has run, so the CDS
							// records whatever the added protein holds at that point.
							cdsFeature.setTranslatedSequenceId(protein_.getId());
							cdsFeature.setTranslatedSequenceNumber(protein_.getSequenceNumber());
							try {
								List<Feature> sigPeptide = sequence.getFeaturesWithKey("sig_peptide");
								List<Feature> matPeptide = sequence.getFeaturesWithKey("mat_peptide");
								// Only the first sig_peptide, or failing that the first
								// mat_peptide, is used. A sig_peptide at 1..60 gives (60 - 1 + 1)
								// / 3 = 20, so SIGNAL spans 1..20.
								if (!sigPeptide.isEmpty()) {
									Location location = LocationFactory.parseLocation(sigPeptide.get(0).getLocation()
									        .getLocation());
									int end = (location.getMax() - location.getMin() + 1) / 3;
									// The reload runs before generateSignalFeature looks up the
									// protein's feature list in the viewer tree.
									ContentManager.getInstance().reloadSequencesForDocumentId(applicationDocumentId);
									generateSignalFeature(protein_.getId(), end);
								} else if (!matPeptide.isEmpty()) {
									// Uses the location of the CDS feature being translated.
									Location cdsLocation = LocationFactory.parseLocation(cdsFeature.getLocation()
									        .getLocation());
									// The signal length is the distance from the CDS start to the
									// mature peptide start in codons: CDS min 100 and mat_peptide
									// min 160 give 60 / 3 = 20.
									int end = (LocationFactory.parseLocation(matPeptide.get(0).getLocation()
									        .getLocation()).getMin() - cdsLocation.getMin())
									        / 3;
									ContentManager.getInstance().reloadSequencesForDocumentId(applicationDocumentId);
									generateSignalFeature(protein_.getId(), end);
								}
							} catch (ParseException e) {
								LOG.error(e);
							}
						}

                        // Builds a SIGNAL feature spanning 1..end on the protein. It is added only
                        // if the viewer tree has a feature list for that sequence; otherwise it is
                        // not stored.
                        private void generateSignalFeature(Long seqId, int end) {
	                        Feature signal = new Feature();
							signal.setKey("SIGNAL");
							signal.setSequenceId(seqId);
							String location = new StringBuilder("1..").append(end).toString();
							signal.setLocation(new FeatureLocation(location));
							FeatureListUI featureListUI = SequencesViewer.getInstance().getRoot().getFeatureListUI(seqId);
							if (featureListUI != null) {
								ContentManager.getInstance().addNew(featureListUI, signal);
							}
                        }
					});
				} else {
					// The linked protein must already be in the viewer tree, and it must have at
					// least one source feature, because get(0) is called on that list.
					final SequenceUI sequenceUI = SequencesViewer.getInstance().getRoot()
					        .getSequence(cdsFeature.getTranslatedSequenceId());
					Sequence oldProtein = (Sequence) sequenceUI.getObject();
					protein = TranslateTool.translateSequence(sequence, cdsFeature);
					if (protein == null) {
						display.syncExec(new Runnable() {
							@Override
							public void run() {
								MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER,
										I18n.INCORRECT_FEATURE_LOCATION_EXPLANATION);
							}
						});
						return;
					}
					// Copying the description, id, number and first source feature makes the fresh
					// translation replace the old protein's content under the same identity.
					protein.setDescription(oldProtein.getDescription());
					protein.setId(oldProtein.getId());
					protein.setSequenceNumber(oldProtein.getSequenceNumber());
					protein.setGenerated(cdsFeature.getId());
					protein.addFeature(oldProtein.getSourceFeature().get(0));
					final Sequence protein_ = protein;
					display.syncExec(new Runnable() {
						@Override
						public void run() {
							ContentManager.getInstance().update(sequenceUI, protein_);
						}
					});
				}

				// A missing translation qualifier is created; in both cases its value becomes the
				// protein residues wrapped in double quotes.
				List<Qualifier> trans = cdsFeature.getQualifiers("translation");
				Qualifier translation;
				if (trans.isEmpty()) {
					translation = new Qualifier();
					translation.setName("translation");
					cdsFeature.addQualifier(translation);
				} else {
					translation = trans.get(0);

				}
				translation.setValue(StringUtils.wrapStringAround(protein.getSequence(), "\""));
				List<Qualifier> transTable = cdsFeature.getQualifiers("transl_table");
				// A missing transl_table qualifier is filled from the organism's taxonomy entry,
				// so the stored feature records the table used.
				if (transTable.isEmpty()) {
					Qualifier transl_table = new Qualifier();
					transl_table.setName("transl_table");
					transl_table.setValue(ServiceFactory.getInstance().getTaxonomyService()
					        .getTaxonomyName(sequence.getOrganism()).getTranslTable().toString());
					cdsFeature.addQualifier(transl_table);
				} else {
					Qualifier transl_table = transTable.get(0);
				}
				// Persists the changed qualifiers and translated-sequence link of this CDS before
				// the UI refresh.
				ServiceFactory.getInstance().getFeatureService().updateFeature(cdsFeature, false);
				monitor.subTask(I18n.REFRESHING_WORKSPACE);
				final Sequence protein_ = protein;
				// Reloads the document's sequences, then refreshes open editors. The parent
				// sequence is refreshed, the protein is retitled, and each protein feature gets a
				// title such as "[Seq: 8]" followed by its name.
				display.syncExec(new Runnable() {

					@Override
					public void run() {
						ContentManager.getInstance().reloadSequencesForDocumentId(applicationDocumentId);
						EditorUtils.updateEditorContent(sequence);
						EditorUtils.updateEditorTite(protein_, protein_.getDecoratedName());
						for (Feature f : protein_.getFeatureTable()) {
							String decoratedName = new StringBuilder("[Seq: ").append(protein_.getSequenceNumber())
							        .append("]").append(f.getDecoratedName()).toString();
							EditorUtils.updateEditorTite(f, decoratedName);
						}
					}
				});
			} catch (TranslationException e) {
				LOG.error(e);
				monitor.worked(increment);
				counter++;
				continue;
			}
			monitor.worked(increment);
			counter++;
		}
		// Adds the part of 95 not covered by the per-feature increments, so the 5 units from
		// loading bring the total to 100.
		monitor.worked(95 - increment * cds.size());
		if (vefiry) {
			VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, EclipseRCPUtils.findSequenceListUI(applicationDocumentId), false);
			job.setPriority(30);
			job.schedule();
		}
		monitor.done();
	}

}
