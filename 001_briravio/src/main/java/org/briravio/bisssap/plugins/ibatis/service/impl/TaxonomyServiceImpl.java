/*
 * Manages the taxonomy names that users define, mostly by delegating to the taxonomy DAO. save and
 * update also push the name's translation table onto the transl_table qualifiers of CDS features
 * whose sequence has that organism. This keeps existing coding features consistent with the
 * taxonomy entry.
 */
package org.briravio.bisssap.plugins.ibatis.service.impl;

import java.util.List;

import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bisssap.plugins.ibatis.dao.FeatureDAO;
import org.briravio.bisssap.plugins.ibatis.dao.QualifierDAO;
import org.briravio.bisssap.plugins.ibatis.dao.TaxonomyDAO;
import org.briravio.bisssap.plugins.ibatis.service.TaxonomyService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * User defined Scientific names service.
 *
 */
public class TaxonomyServiceImpl implements TaxonomyService {

  @Autowired
  @Qualifier("taxonomyDAO")
  private TaxonomyDAO taxonomyDAO;

  @Autowired
  @Qualifier("featureDAO")
  private FeatureDAO featureDAO;

  @Autowired
  @Qualifier("qualifierDAO")
  private QualifierDAO qualifierDAO;

  public boolean exists(final String name) {
    return this.taxonomyDAO.exists(name);
  }

  public String[] getForDisplay() {
    return this.taxonomyDAO.getForDisplay();
  }

  public String[] getUserNames() {
    return this.taxonomyDAO.getUserNames();
  }

  /**
   * The name is saved first and then propagated to CDS features already stored for that organism.
   */
  public void save(final String name, final int translTable) {
    this.taxonomyDAO.save(name, translTable);
    addOrUpdateTranslTableQualifiers(name, translTable);
  }


  /**
   * For each CDS found for the organism, adds a transl_table qualifier if there is none; otherwise
   * it overwrites every one it has. The value is written unquoted, for example 11 becomes "11".
   */
  private void addOrUpdateTranslTableQualifiers(final String name, final int translTable) {
    List<Feature> cdss = this.featureDAO.findCDSsBySequenceOrganism(name);
    for (Feature cds : cdss) {
      List<org.briravio.bissap.model.sequence.Qualifier> qualifiers = cds.getQualifiers("transl_table");
      if (qualifiers.isEmpty()) {
        // Add
        org.briravio.bissap.model.sequence.Qualifier qualifier = new org.briravio.bissap.model.sequence.Qualifier();
        qualifier.setFeatureId(cds.getId());
        qualifier.setName("transl_table");
        qualifier.setValue(translTable + "");
        this.qualifierDAO.addQualifier(qualifier);
      } else {
        // Update
        for (org.briravio.bissap.model.sequence.Qualifier transl_table : qualifiers) {
          transl_table.setValue(translTable + "");
          qualifierDAO.updateQualifier(transl_table);
        }
      }
    }
  }

  public void delete(final String... name) {
    this.taxonomyDAO.delete(name);
  }

  /**
   * The features are looked up by oldName, so this reaches CDSs whose sequences still name the old
   * organism.
   */
  public void update(final String oldName, final TaxonomyName newName) {
    this.taxonomyDAO.update(oldName, newName);
    addOrUpdateTranslTableQualifiers(oldName, newName.getTranslTable());
  }

  public boolean isScientificName(final String name) {
    return this.taxonomyDAO.isScientificName(name);
  }

  public void reload() {
    this.taxonomyDAO.reload();
  }

  public TaxonomyName getTaxonomyName(final String name) {
    return this.taxonomyDAO.getTaxonomyName(name);
  }

  @Override
  public boolean isUserDefinedName(final String name) {
    return this.taxonomyDAO.isUserDefinedName(name);
  }

  @Override
  public boolean isArtificialOrUnknown(final String organism) {
    return this.taxonomyDAO.isArtificialOrUnknown(organism);
  }
}
