/*
 * Stores a Sequence and keeps its features, references and the owning document's sequence count in
 * step with it. Both addSequence and updateSequence hash the residue string, persist the sequence
 * through the DAO, and then normalise the source feature's mol_type and organism qualifiers.
 * Protein sequences get upper-case keys and names. Features and references are saved only after
 * the sequence itself, because each one is stamped with sequence.getId(). updateSequence also
 * links each CDS feature's transl_table value to an organelle qualifier on the source features.
 * The remaining methods mostly delegate to the DAO, except the gap search and the hash lookup.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import com.twmacinta.util.MD5;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bisssap.plugins.ibatis.dao.ApplicationDocumentDAO;
import org.briravio.bisssap.plugins.ibatis.dao.SequenceDAO;
import org.briravio.bisssap.plugins.ibatis.service.FeatureService;
import org.briravio.bisssap.plugins.ibatis.service.SequenceReferenceService;
import org.briravio.bisssap.plugins.ibatis.service.SequenceService;
import org.briravio.bisssap.plugins.ibatis.service.TaxonomyService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.annotation.Transactional;

/**
 * Prepare a Sequence for dealing with a DataBase. conversion and make sure that data is correctly saved. The DB
 * mechanism is delegated to a DAO object.
 *
 */
public class SequenceServiceImpl implements SequenceService {

  /**
   * Translation-table numbers that make updateSequence add an organelle "mitochondrion" qualifier
   * to source features. Any other number makes it remove such a qualifier.
   */
  private static final List<Integer> MITOCHONDRIAL_TABLES = new ArrayList<Integer>(Arrays.asList(2, 3, 5, 9, 13, 14, 16, 21, 22, 23, 24));

  @Autowired
  @Qualifier("sequenceDAO")
  private SequenceDAO sequenceDAO;

  @Autowired
  @Qualifier("applicationDocumentDAO")
  private ApplicationDocumentDAO applicationDocumentDAO;

  @Autowired
  @Qualifier("featureService")
  private FeatureService featureService;

  @Autowired
  @Qualifier("sequenceReferenceService")
  private SequenceReferenceService sequenceReferenceService;

  @Autowired
  @Qualifier("taxonomyService")
  private TaxonomyService taxonomyService;



  @Transactional
  public void addSequence(final Sequence sequence, final boolean imported) throws DataAccessException {
    // The document id is required up front: without it the count update at the end and the stored
    // row could not be tied to a document.
    final Long applicationDocumentID = sequence.getApplicationDocumentId();
    if (applicationDocumentID == null) {
      throw new NullPointerException("ApplicationDocument ID is not set.");
    }
    // Derives the length only when none is given, from the residue string or 0 if that is blank.
    // For example, null length with "ACGT" gives 4, which is later used in the new source location
    // "1..4".
    final Long length = sequence.getLength() == null ? StringUtils.isNotBlank(sequence.getSequence())
        ? sequence.getSequence().length() : 0 : sequence.getLength();
    sequence.setLength(length);
    String hash;
    try {
      // Hashes the residues, or "" when null, as UTF-8. findByHash looks sequences up by comparing
      // against this stored hex value. If the encoding is unsupported, the hash is stored as null.
      final MD5 md5 = new MD5();
      md5.Update(StringUtils.defaultString(sequence.getSequence()), "UTF-8");
      hash = md5.asHex();
      sequence.setSequenceHash(hash);
    } catch (final UnsupportedEncodingException e) {
      sequence.setSequenceHash(null);
    }
    // Persisted before the features and references below, which read sequence.getId() after this
    // call.
    this.sequenceDAO.addSequence(sequence);

    final String moleculeType = sequence.getMoleculeType();
    final boolean isPRT = MoleculeType.isPRT(moleculeType);

    // Source handling is skipped entirely when the molecule type is blank, so no source feature is
    // created in that case.
    if (StringUtils.isNotBlank(moleculeType)) {
      Feature source = getSourceFeature(sequence);

      if (source != null) {
        // Set mol-type
        final List<org.briravio.bissap.model.sequence.Qualifier> molTypes = source.getQualifiers("mol_type");
        // Maps the molecule type to a quoted mol_type value. Protein becomes "protein", DNA and
        // RNA become the unassigned variants, and anything else is kept as given. This mapping is
        // repeated for new source features and in updateSequence.
        for (final org.briravio.bissap.model.sequence.Qualifier molTypeQ : molTypes) {
          String molType;
          if (isPRT) {
            molType = "protein";
          } else if (MoleculeType.DNA.toString().equals(moleculeType)) {
            molType = MoleculeType.unassigned_DNA.toString();
          } else if (MoleculeType.RNA.toString().equals(moleculeType)) {
            molType = MoleculeType.unassigned_RNA.toString();
          } else {
            molType = moleculeType;
          }
          molTypeQ.setValue("\"" + molType + "\"");
        }
      } else {
        // When there is no source feature, one is built spanning the whole sequence. Its key and
        // qualifier names are upper case for protein and lower case otherwise.
        source = new Feature();
        source.setKey(isPRT ? "SOURCE" : "source");
        final FeatureLocation location = new FeatureLocation();
        location.setLocation("1.." + length);
        source.setLocation(location);

        final org.briravio.bissap.model.sequence.Qualifier molTypeQ = new org.briravio.bissap.model.sequence.Qualifier();
        molTypeQ.setName(isPRT ? "MOL_TYPE" : "mol_type");
        String molType;
        if (isPRT) {
          molType = "protein";
        } else if (MoleculeType.DNA.toString().equals(moleculeType)) {
          molType = MoleculeType.unassigned_DNA.toString();
        } else if (MoleculeType.RNA.toString().equals(moleculeType)) {
          molType = MoleculeType.unassigned_RNA.toString();
        } else {
          molType = moleculeType;
        }
        molTypeQ.setValue("\"" + molType + "\"");
        source.addQualifier(molTypeQ);
        // The organism qualifier is added only when an organism is set. It is added only here, to
        // a newly created source; an existing source keeps its organism qualifiers unchanged.
        if (StringUtils.isNotBlank(sequence.getOrganism())) {
          final org.briravio.bissap.model.sequence.Qualifier organism = new org.briravio.bissap.model.sequence.Qualifier();
          organism.setName(isPRT ? "ORGANISM" : "organism");
          organism.setValue("\"" + sequence.getOrganism() + "\"");
          source.addQualifier(organism);
        }
        // The new source joins the feature table, so the loop below saves it together with the
        // other features.
        sequence.addFeature(source);
      }
    }

    for (final Feature feature : sequence.getFeatureTable()) {
      feature.setSequenceId(sequence.getId());
      this.featureService.addFeature(feature, isPRT);
    }
    for (final SequenceReference reference : sequence.getReferences()) {
      reference.setSequenceId(sequence.getId());
      this.sequenceReferenceService.save(reference);
    }
    // Imported sequences do not increase the document's sequence count.
    if (!imported) {
      this.applicationDocumentDAO.increaseNumberOfSequences(applicationDocumentID);
    }

  }

  /**
   * Returns the first feature whose key is "source" in any letter case, or null if there is none.
   */
  private Feature getSourceFeature(final Sequence sequence) {
    for (final Feature feature: sequence.getFeatureTable()) {
      if ("source".equalsIgnoreCase(feature.getKey())) {
        return feature;
      }
    }
    return null;
  }

  @Transactional
  public void deleteSequence(final Long sequenceID) throws DataAccessException {
    // Unknown ids are a no-op, so the count is never decreased for a sequence that does not exist.
    final Sequence sequence = this.findById(sequenceID);
    if (sequence == null) {
      return;
    }
    final Long applicationDocumentID = sequence.getApplicationDocumentId();
    this.applicationDocumentDAO.decreaseNumberOfSequences(applicationDocumentID);
    // A CDS feature that points at this sequence as its translation has that link cleared before
    // the sequence goes. Features are deleted before the sequence row.
    final Feature feature = this.featureService.findCorrespondingCDSFeature(sequenceID);
    if (feature != null) {
      feature.setTranslatedSequenceId(null);
      feature.setTranslatedSequenceNumber(null);
      this.featureService.updateFeature(feature, false);
    }
    this.featureService.deleteFeatures(sequenceID);
    this.sequenceDAO.deleteSequence(sequenceID);

  }

  @Transactional
  public void deleteSequences(final Long documentID) throws DataAccessException {
    // Removes every sequence of the document and sets its count back to zero, rather than
    // decreasing it per sequence.
    this.sequenceDAO.deleteSequences(documentID);
    this.applicationDocumentDAO.resetNumberOfSequences(documentID);
  }

  @Override
  public List<Sequence> findFullSequenceByDocumentId(final Long documentID, final int offset, final int max) throws DataAccessException {
    return this.sequenceDAO.findFullSequenceByDocumentId(documentID, offset, max);
  }

  public Sequence findById(final Long id) throws DataAccessException {
    return this.sequenceDAO.findById(id);
  }

  @Transactional
  public void updateSequence(final Sequence sequence) throws DataAccessException {
    // Whitespace is removed before hashing, so "AC GT" and "ACGT" store the same hash.
    sequence.setSequence(StringUtils.deleteWhitespace(sequence.getSequence()));
    String hash;
    try {
      final MD5 md5 = new MD5();
      md5.Update(StringUtils.defaultString(sequence.getSequence()), "UTF-8");
      hash = md5.asHex();
      sequence.setSequenceHash(hash);
    } catch (final UnsupportedEncodingException e) {
      sequence.setSequenceHash(null);
    }
    this.sequenceDAO.updateSequence(sequence);

    final String moleculeType = sequence.getMoleculeType();
    final boolean isPRT = MoleculeType.isPRT(moleculeType);
    for (final Feature feature : sequence.getFeatureTable()) {
      if ("source".equalsIgnoreCase(feature.getKey())) {
        final FeatureLocation location = feature.getLocation();
        // The source span is rewritten from the stored length, which this method does not
        // recompute from the residues.
        location.setLocation("1.." + sequence.getLength());
        feature.setKey(isPRT ? "SOURCE" : "source");
        for (final org.briravio.bissap.model.sequence.Qualifier q : feature.getQualifiers()) {
          final String name = q.getName();
          if ("mol_type".equalsIgnoreCase(name)) {
            String molType;
            if (isPRT) {
              molType = "protein";
            } else if (MoleculeType.DNA.toString().equals(moleculeType)) {
              molType = MoleculeType.unassigned_DNA.toString();
            } else if (MoleculeType.RNA.toString().equals(moleculeType)) {
              molType = MoleculeType.unassigned_RNA.toString();
            } else {
              molType = moleculeType;
            }
            q.setValue("\"" + molType + "\"");
          } else if ("organism".equalsIgnoreCase(name)) {
            q.setValue("\"" + sequence.getOrganism() + "\"");
          }
          // For protein, every qualifier name on the source is upper-cased, including names other
          // than mol_type and organism.
          if (isPRT) {
            q.setName(q.getName().toUpperCase());
          }
        }
        // Adds an organism qualifier only when the source has none and the sequence names one.
        if (!feature.hasOrganism() && StringUtils.isNotBlank(sequence.getOrganism())) {
          final org.briravio.bissap.model.sequence.Qualifier q = new org.briravio.bissap.model.sequence.Qualifier();
          q.setName(isPRT ? "ORGANISM" : "organism");
          q.setValue("\"" + sequence.getOrganism() + "\"");
          feature.addQualifier(q);
        }

      } else if ("CDS".equals(feature.getKey())) {
        org.briravio.bissap.model.sequence.Qualifier translTable = null;
        // A CDS without transl_table gets one from the taxonomy entry for the sequence's organism.
        // If no entry exists, none is added and translTable stays null. An existing qualifier is
        // read from its first occurrence.
        if (!feature.hasQualifier("transl_table")) {
          TaxonomyName taxonomyName = taxonomyService.getTaxonomyName(sequence.getOrganism());
          if (taxonomyName != null) {
            translTable = new org.briravio.bissap.model.sequence.Qualifier();
            translTable.setName("transl_table");
            translTable.setValue(taxonomyName.getTranslTable() + "");
            feature.addQualifier(translTable);
          }
        } else {
          translTable = feature.getQualifiers("transl_table").get(0);
        }
        // The table value is read without its quotes and parsed as an integer. A listed table adds
        // organelle "mitochondrion" to source features that lack an organelle. Any other table, or
        // none, deletes organelle qualifiers whose value is mitochondrion.
        if (translTable != null && MITOCHONDRIAL_TABLES.contains(Integer.parseInt(translTable.getStrippedValue()))) {
          for (Feature src : sequence.getSourceFeature()) {
            if (!src.hasQualifier("organelle")) {
              src.addQualifier(new org.briravio.bissap.model.sequence.Qualifier("organelle", "\"mitochondrion\""));
              featureService.updateFeature(src, false);
            }
          }

        } else {
          for (Feature src : sequence.getSourceFeature()) {
            for (org.briravio.bissap.model.sequence.Qualifier q : src.getQualifiers("organelle")) {
              if ("mitochondrion".equalsIgnoreCase(q.getStrippedValue())) {
                featureService.deleteQualifier(q.getId());
              }
            }
          }

        }
      }
      // Every feature is written back, including sources already updated inside the CDS branch.
      feature.setSequenceId(sequence.getId());
      this.featureService.updateFeature(feature, false);
    }
  }

  @Override
  public Long getMaxSequenceNumber(final Long documentID) throws DataAccessException {
    final Long maxSequenceNumber = this.sequenceDAO.getMaxSequenceNumber(documentID);
    // A document with no sequences reports 0, so callers can use the result + 1 as the next
    // number.
    return (maxSequenceNumber == null) ? 0L : maxSequenceNumber.longValue();
  }

  @Override
  public boolean sequenceNumberAvailable(final Long documentID, final Long sequenceNumber) throws DataAccessException {
    return this.sequenceDAO.sequenceNumberAvailable(documentID, sequenceNumber);
  }

  @Override
  public Set<Long> getGapsInSequenceNumbers(final Long documentID) {
    // Takes the last element as the maximum, so this relies on the DAO returning the numbers in
    // ascending order. For example, [1, 2, 5] gives max 5 and gaps {3, 4}. An empty list gives an
    // empty set.
    final List<Long> usedNumbers = this.sequenceDAO.getUsedSequenceNumbers(documentID);
    if (usedNumbers.isEmpty()) {
      return new HashSet<Long>();
    }
    final Set<Long> gaps = new HashSet<Long>();

    Long max = usedNumbers.get(usedNumbers.size() - 1);

    long counter = 1;
    // Numbering starts at 1, so numbers below 1 are never reported as gaps.
    while (max >= counter) {
      if (!usedNumbers.contains(counter)) {
        gaps.add(new Long(counter));
      }
      counter++;
    }

    return gaps;
  }

  @Override
  public Sequence findByNumberAndDocumentId(final Long number, final Long applicationDocumentID) throws DataAccessException {
    return this.sequenceDAO.findOneByNumberAndDocumentId(number, applicationDocumentID);
  }

  @Override
  public Long coutSequencesForApplicationDocument(final Long applicationDocumentID) {
    return this.sequenceDAO.coutSequencesForApplicationDocument(applicationDocumentID);
  }

  @Override
  public Long getSequenceLengthById(final Long id) {
    return this.sequenceDAO.getSequenceLengthById(id);
  }

  @Override
  public List<Sequence> findByDocumentId(final Long documentID, final int offset, final int max) {
    return this.sequenceDAO.findByDocumentId(documentID, offset, max);
  }

  @Override
  public void updateSequenceNumber(final Sequence sequence) {
    this.sequenceDAO.updateSequenceNumber(sequence);
  }

  @Override
  public List<Sequence> findSequencesWithoutSource(final Long applicationDocumentID) {
    return this.sequenceDAO.findSequencesWithoutSource(applicationDocumentID);
  }

  @Transactional
  public void shiftSequencesUp(final Long applicationId, final Long baseSequenceNb) {
    this.sequenceDAO.shiftSequencesUp(applicationId, baseSequenceNb);
  }

  @Override
  public Sequence findByHash(final Long applicationDocumentID, final String sequenceData, final Long codingSeqNb) {
    try {
      // The raw sequenceData is hashed as given, so it must already be in the same whitespace-free
      // form that updateSequence stores.
      final MD5 md5 = new MD5();
      md5.Update(sequenceData, "UTF-8");
      final String hash = md5.asHex();

      final List<Sequence> potentialMatches = this.sequenceDAO.findByHash(applicationDocumentID, hash);

      if (potentialMatches.isEmpty()) {
        return null;
      } else if (potentialMatches.size() == 1) {
        return potentialMatches.get(0);
      }

      // Several matches: take the first one numbered after the coding sequence
      for (final Sequence potentialMatch : potentialMatches) {
        if (codingSeqNb.compareTo(potentialMatch.getSequenceNumber()) == -1) {
          return potentialMatch;
        }
      }

      return null;
    } catch (final DataAccessException e) {
      return null;
    } catch (final UnsupportedEncodingException e) {
      return null;
    }
  }

  @Override
  public List<Sequence> findFullSequencesWithCDSByDocumentId(final Long documentID, final int offset, final int max) {
    return this.sequenceDAO.findFullSequencesWithCDSByDocumentId(documentID, offset, max);
  }

  @Override
  public List<Sequence> findCodingSequencesWithMissingProtein(Long applicationDocumentID) {
    return this.sequenceDAO.findCodingSequencesWithMissingProtein(applicationDocumentID);
  }

  @Override
  public boolean hasCodingSequencesWithMissingProtein(Long applicationDocumentId) {
    return this.sequenceDAO.hasCodingSequencesWithMissingProtein(applicationDocumentId);
  }




}
