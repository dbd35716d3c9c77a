/*
 * Validates a feature's key, location and qualifiers against the sequence passed as the additional
 * parameter. When the sequence has no molecule type, or ObsoleteFeatureHandler.handle returns
 * true, only the location is checked. Otherwise initializeKeys reloads the four instance maps on
 * each call, using protein or nucleotide tables. fireRule then checks the key, the location,
 * qualifier names and values, qualifier counts and exclusions, and mandatory qualifiers, in that
 * order. The maps hold only the tables loaded by the most recent call.
 */
package org.briravio.bissap.plugins.verification.rules.feature;

import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.dictionary.FeatureKeyItem;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.verification.reportEntries.feature.FeatureIncorrectNameError;
import org.briravio.bissap.plugins.verification.reportEntries.feature.FeatureQualifierIncorrectCombinationError;
import org.briravio.bissap.plugins.verification.reportEntries.feature.FeatureRequiredFieldMissingError;
import org.briravio.bissap.plugins.verification.reportEntries.feature.IncorrectFeatureLocationError;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.ExcludingQualifiersError;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.MissingMandatoryQualifierError;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.QualifierIncorrectValueError;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.QualifierNotAllowedError;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.ToManyQualifiersError;
import org.briravio.bissap.plugins.verification.service.QualifierKeyServiceWrapper;
import org.briravio.bissap.plugins.verification.utils.CheckQualifierValueTool;
import org.briravio.bissap.plugins.verification.utils.ObsoleteFeatureHandler;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Checks all feature.
 * 
 */
public class FeatureGeneralRule extends AbstractFeatureRule {

  /**
   * A set containing all allowed feature keys.
   */
  private Set<String>                 allFeatures       = new HashSet<String>();

  /**
   * A map containing all allowed qualifiers for any feature key.
   */
  private Map<String, Set<String>>    allowedQualifiers = new HashMap<String, Set<String>>();

  /**
   * A map containing all mandatory qualifiers for a given feature key.
   */
  private Map<String, Set<String>>    mandatoryQualifiers = new HashMap<String, Set<String>>();

  /**
   * A map containing all the Qualifiers keys.
   */
  private Map<String, QualifierKeyItem> qualifiers        = new HashMap<String, QualifierKeyItem>();

  /**
   * Constructor.
   */
  public FeatureGeneralRule() {
    super("Feature name check");
  }

  /**
   * Initialize the keys 
   * 
   */
  private void initializeKeys(List<FeatureKeyItem> items, boolean forProtein) {
    // Clearing is needed because one instance can be fired for protein and then for nucleotide
    // sequences. Without it, keys allowed for the earlier molecule type would stay allowed.
    allFeatures.clear();
    allowedQualifiers.clear();
    mandatoryQualifiers.clear();
    qualifiers.clear();

    for (FeatureKeyItem fki : items) {
      // Keys are stored lowercased so that they match the lowercased feature key that fireRule
      // looks up. Qualifier keys are stored as the service returns them.
      String fk = fki.getKey().toLowerCase();
      allFeatures.add(fk);

      List<QualifierKeyItem> mandatories = QualifierKeyServiceWrapper.getInstance()
          .findMandatoryQualifierKeysByFeatureKey(fk, forProtein);

      Set<String> mandatoriesSet = new HashSet<String>();
      for (QualifierKeyItem qki : mandatories) {
        mandatoriesSet.add(qki.getKey());
      }
      // A feature key with no mandatory qualifiers gets an empty set rather than no entry.
      mandatoryQualifiers.put(fk, mandatoriesSet);

      List<QualifierKeyItem> qualifierItems = QualifierKeyServiceWrapper.getInstance()
          .findByFeatureKey(fk, forProtein);
      Set<String> siameseSet = new HashSet<String>();
      for (QualifierKeyItem qki : qualifierItems) {       
        siameseSet.add(qki.getKey());
        // This map is keyed by qualifier key alone across all feature keys, so a later feature's
        // item with the same key replaces an earlier one.
        this.qualifiers.put(qki.getKey(), qki);
      }
      // Every key in allFeatures gets an entry here. fireRule relies on this when it calls
      // allowedQualifiers.get(fKey) without a null check.
      allowedQualifiers.put(fk, siameseSet);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void fireRule(final ModelObject object, final Object projectId, final Object additionalParameter) {

    Feature feature = (Feature) object;
    Sequence sequence = (Sequence) additionalParameter;
    // The sequence identifier is chosen as in CDSFeatureLocationRule: the sequence number, or
    // getField400 when that is null.
    Long sedId = (sequence.getSequenceNumber() == null) ? sequence.getField400() : sequence.getSequenceNumber();

    // Without a molecule type only the location is checked
    if (StringUtils.isBlank(sequence.getMoleculeType())) {
      // A missing location, or one that parses to null, is reported as a missing required field. A
      // location the sequence cannot supply, or a non-translatable location on a CDS, MOD_RES,
      // LIPID or modified_base key, is reported as an incorrect location.
      FeatureLocation loc = feature.getLocation();
      try
      {
        if(loc == null)
        {
          engine.append(projectId, new FeatureRequiredFieldMissingError(feature.getId(), projectId, feature
              .getLineNumber(), I18n.IDENTIFIER_222_NAME, sedId));
        }
        else
        {
          Location location = LocationFactory.parseLocation(loc.getLocation());
          if(location == null)
          {
            engine.append(projectId, new FeatureRequiredFieldMissingError(feature.getId(), projectId, feature
                .getLineNumber(), I18n.IDENTIFIER_222_NAME, sedId));
          }
          else if(LocationTool.getSequenceFromLocation(sequence, location) == null)
          {
            engine.append(projectId, new IncorrectFeatureLocationError(feature.getId(), projectId, feature
                .getLineNumber(), loc.getLocation(), sequence.getSequenceNumber()));
          }
          else if (("CDS".equalsIgnoreCase(feature.getKey())
                || "MOD_RES".equalsIgnoreCase(feature.getKey())
                || "LIPID".equalsIgnoreCase(feature.getKey())                
                || "modified_base".equalsIgnoreCase(feature.getKey())) && !location.isTranslatable()) 
          {
            engine.append(projectId, new IncorrectFeatureLocationError(feature.getId(), projectId, feature
                .getLineNumber(), loc.getLocation(), sequence.getSequenceNumber()));
          }
        }
      }
      catch (ParseException e) {
        // A location string that cannot be parsed is reported as an incorrect location, not as a
        // missing field.
        engine.append(projectId, new IncorrectFeatureLocationError(feature.getId(), projectId, 
            feature.getLineNumber(), loc.getLocation(), sequence.getSequenceNumber()));
      }
      // Returning here skips the key and qualifier checks, which need the molecule type to choose
      // the feature tables.
      return;
    }
    else if(ObsoleteFeatureHandler.handle(projectId, sequence, feature, false))
    {
      // When the handler returns true, the same location-only checks as above run and the rule
      // ends without checking the key or qualifiers.
      FeatureLocation loc = feature.getLocation();
      try
      {
        if(loc == null)
        {
          engine.append(projectId, new FeatureRequiredFieldMissingError(feature.getId(), projectId, feature
              .getLineNumber(), I18n.IDENTIFIER_222_NAME, sedId));
        }
        else
        {
          Location location = LocationFactory.parseLocation(loc.getLocation());
          if(location == null)
          {
            engine.append(projectId, new FeatureRequiredFieldMissingError(feature.getId(), projectId, feature
                .getLineNumber(), I18n.IDENTIFIER_222_NAME, sedId));
          }
          else if(LocationTool.getSequenceFromLocation(sequence, location) == null)
          {
            engine.append(projectId, new IncorrectFeatureLocationError(feature.getId(), projectId, feature
                .getLineNumber(), loc.getLocation(), sequence.getSequenceNumber()));
          }
          else if (("CDS".equalsIgnoreCase(feature.getKey())
                || "MOD_RES".equalsIgnoreCase(feature.getKey())
                || "LIPID".equalsIgnoreCase(feature.getKey())                
                || "modified_base".equalsIgnoreCase(feature.getKey())) && !location.isTranslatable()) 
          {
            engine.append(projectId, new IncorrectFeatureLocationError(feature.getId(), projectId, feature
                .getLineNumber(), loc.getLocation(), sequence.getSequenceNumber()));
          }
        }
      }
      catch (ParseException e) {
        engine.append(projectId, new IncorrectFeatureLocationError(feature.getId(), projectId, 
            feature.getLineNumber(), loc.getLocation(), sequence.getSequenceNumber()));
      }
      return;
    }


    // Get possibles Features for the molecule type
    List<FeatureKeyItem> items;
    boolean forProtein;
    // Protein molecule types load protein feature keys and qualifier tables, and all others load
    // nucleotide ones.
    if (MoleculeType.isPRT(sequence.getMoleculeType())) {
      items = ServiceFactory.getInstance().getFeatureKeyService().findAllForProteins();
      forProtein = true;
    } else {
      items = ServiceFactory.getInstance().getFeatureKeyService().findAllForNucleotides();
      forProtein = false;
    }
    // This must run before the checks below, which read allFeatures, allowedQualifiers and
    // mandatoryQualifiers.
    initializeKeys(items, forProtein);

    Long ftId = feature.getId();
    // The key is lowercased to match the stored keys. A blank key becomes null.
    String fKey = StringUtils.isNotBlank(feature.getKey()) ? feature.getKey().toLowerCase() : null;

    boolean reportLocationError = false;
    boolean reportKeyError = false;

    // Key and location problems are only flagged here, so a feature with both a bad key and a bad
    // location gets both entries before the early returns below.
    if (StringUtils.isBlank(fKey)) {
      engine.append(projectId, new FeatureRequiredFieldMissingError(feature.getId(), projectId, feature
          .getLineNumber(), I18n.IDENTIFIER_221_NAME, sedId));
      reportKeyError = true;
    } else if (!allFeatures.contains(fKey)) {
      // The report shows the original key when it is present, so the user sees the spelling they
      // wrote.
      engine.append(projectId, new FeatureIncorrectNameError(ftId, projectId, feature.getLineNumber(),
          StringUtils.isNotBlank(feature.getOriginalKey()) ? feature.getOriginalKey() : feature.getKey(), sedId));
      reportKeyError = true;
    }

    FeatureLocation loc = feature.getLocation();
    try
    {
      if(loc == null)
      {
        engine.append(projectId, new FeatureRequiredFieldMissingError(feature.getId(), projectId, feature.getLineNumber(),
            I18n.IDENTIFIER_222_NAME, sedId));
        // Each location error sets this flag, but only the three keys tested below stop on it.
        reportLocationError = true;
      }
      else
      {
        Location location = LocationFactory.parseLocation(loc.getLocation());
        if(location == null)
        {
          engine.append(projectId, new FeatureRequiredFieldMissingError(feature.getId(), projectId, feature.getLineNumber(),
              I18n.IDENTIFIER_222_NAME, sedId));
          reportLocationError = true;
        }
        else if(LocationTool.getSequenceFromLocation(sequence, location) == null)
        {
          engine.append(projectId, new IncorrectFeatureLocationError(feature.getId(), projectId, feature.getLineNumber(),
              loc.getLocation(), sequence.getSequenceNumber()));
          reportLocationError = true;
        }
        else if (("CDS".equalsIgnoreCase(feature.getKey())
              || "MOD_RES".equalsIgnoreCase(feature.getKey())
              || "LIPID".equalsIgnoreCase(feature.getKey())                
              || "modified_base".equalsIgnoreCase(feature.getKey())) && !location.isTranslatable()) 
        {
          engine.append(projectId, new IncorrectFeatureLocationError(feature.getId(), projectId, feature.getLineNumber(),
              loc.getLocation(), sequence.getSequenceNumber()));
          reportLocationError = true;
        }
      }
    }
    catch (ParseException e) {
      engine.append(projectId, new IncorrectFeatureLocationError(feature.getId(), projectId, 
          feature.getLineNumber(), loc.getLocation(), sequence.getSequenceNumber()));
      reportLocationError = true;
    }
    if( reportKeyError )
    {
      //If the key is unknown, no need to check the qualifiers (avoid false error reporting)
      return;
    }
    
    // fKey is lowercase, so the comparisons ignore case. CDS and every other key go on to the
    // qualifier checks despite a location error.
    if( reportLocationError 
        && ("modified_base".equalsIgnoreCase(fKey) 
            || "MOD_RES".equalsIgnoreCase(fKey)
            || "LIPID".equalsIgnoreCase(fKey)))  
    {
      //For these features a location error skips the qualifier checks
      return;
    }


    // Collects qualifier names for the mandatory check at the end. Repeated qualifiers count once
    // here.
    Set<String> qualifiersPresentInFeature = new HashSet<String>();

    for (Qualifier qualifier : feature.getQualifiers()) {
      // The qualifier's line number is used as the location of qualifier-level report entries.
      Long qualifId = qualifier.getLineNumber();
      String qName = qualifier.getName();
      qualifiersPresentInFeature.add(qName);

      // Check syntax
      if (!allowedQualifiers.get(fKey).contains(qName)) {
        engine.append(projectId, new QualifierNotAllowedError(ftId, projectId, qualifId, StringUtils
            .isNotBlank(feature.getOriginalKey()) ? feature.getOriginalKey() : feature.getKey(), "/" + qName, sedId));
      } else {
        // Check value
        String msg = CheckQualifierValueTool.checkValue(sequence, feature, qualifier);
        // A null message means the value is valid. "[]" means an invalid combination with the
        // feature. Any other message starting with "[" gives an incorrect-value error with false,
        // and the rest give it with true. For example, "[abc]" is reported with false.
        if (msg != null) {
          if ("[]".equals(msg)) {
            engine.append(projectId, new FeatureQualifierIncorrectCombinationError(ftId, projectId, qualifId, sedId,
                feature, qualifier));

          } else if (msg.startsWith("[")) {
            engine.append(projectId, new QualifierIncorrectValueError(ftId, projectId, qualifId, "/" + qName, msg,
                false, sequence.getSequenceNumber()));
          } else {
            engine.append(projectId, new QualifierIncorrectValueError(ftId, projectId, qualifId, "/" + qName, msg,
                true, sequence.getSequenceNumber()));
          }
        }
      }
    }

    if ("misc_binding".equals(fKey) || "orit".equals(fKey) || "protein_bind".equals(fKey)) {
      // For these three keys, for example two /bound_moiety qualifiers give a count of 2 and a
      // ToManyQualifiersError.
      int nbMotif = feature.getQualifiers("bound_moiety").size();
      if (nbMotif > 1) {
        engine.append(projectId, new ToManyQualifiersError(ftId, projectId, feature.getLineNumber(), StringUtils
            .isNotBlank(feature.getOriginalKey()) ? feature.getOriginalKey() : feature.getKey(), "/bound_moiety", sedId));
      }
    }

    // A feature carrying both /citation and /compare gets one exclusion error.
    if (feature.hasQualifier("citation") && feature.hasQualifier("compare")) {
      engine.append(projectId, new ExcludingQualifiersError(ftId, projectId, feature.getLineNumber(), "/citation",
          "/compare", sedId));
    }

    // gene/gene_synonym
    if (feature.hasQualifier("gene_synonym")) {
      // For example, one /gene and two /gene_synonym qualifiers give 2 > 1, which is reported as a
      // missing /gene.
      int nbGene = feature.getQualifiers("gene").size();
      int nbGeneSynonym = feature.getQualifiers("gene_synonym").size();

      if (nbGeneSynonym > nbGene) {
        engine.append(projectId, new MissingMandatoryQualifierError(ftId, projectId, feature.getLineNumber(), "/gene",
            "/gene_synonym", sequence.getSequenceNumber()));
      }
    }

    // locus_tag/old_locus_tag
    if (feature.hasQualifier("old_locus_tag")) {
      // The same count rule as for gene: more /old_locus_tag than /locus_tag qualifiers is
      // reported as a missing /locus_tag.
      int nbLocus = feature.getQualifiers("locus_tag").size();
      int nbOldLocus = feature.getQualifiers("old_locus_tag").size();

      if (nbOldLocus > nbLocus) {
        engine.append(projectId, new MissingMandatoryQualifierError(ftId, projectId, feature.getLineNumber(),
            "/locus_tag", "/old_locus_tag", sequence.getSequenceNumber()));
      }
    }

    // Specific features
    Set<String> mandatories = mandatoryQualifiers.get(fKey);
    // The loop runs once per registered mandatory qualifier. With an empty set nothing is checked,
    // including the conflict, old_sequence and variation rules.
    if (mandatories != null) {
      for (String mandatory : mandatories) {
        // For these keys, each pass tests the same /citation or /compare pair whatever the
        // mandatory name is. The return after the first report keeps it from being repeated once
        // per mandatory entry.
        if ("conflict".equals(fKey) || "old_sequence".equals(fKey)) {
          if (!feature.hasQualifier("citation") && !feature.hasQualifier("compare")) {
            engine.append(projectId, new MissingMandatoryQualifierError(ftId, projectId, feature.getLineNumber(),
                "/citation or /compare", StringUtils.isNotBlank(feature.getOriginalKey()) ? feature.getOriginalKey()
                    : feature.getKey(), sedId));
            return;
          }
        } else if ("variation".equals(fKey)) {
          // For variation, either a note or a /replace qualifier satisfies the rule. The return
          // limits the report to one entry.
          if (!feature.hasNote() && !feature.hasQualifier("replace")) {
            engine.append(projectId, new MissingMandatoryQualifierError(ftId, projectId, feature.getLineNumber(),
                "/replace or /note", StringUtils.isNotBlank(feature.getOriginalKey()) ? feature.getOriginalKey()
                    : feature.getKey(), sedId));
            return;
          }
        } else if (!qualifiersPresentInFeature.contains(mandatory)) {
          // For all other keys, each missing mandatory qualifier is reported separately, and
          // checking continues with the next one.
          engine.append(projectId, new MissingMandatoryQualifierError(ftId, projectId, feature.getLineNumber(), "/"
              + mandatory, StringUtils.isNotBlank(feature.getOriginalKey()) ? feature.getOriginalKey() : feature
              .getKey(), sequence.getSequenceNumber()));
        }
      }
    }

  }
}
