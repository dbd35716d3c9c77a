package org.briravio.bisssap.plugins.ibatis.dao;

import org.briravio.bissap.model.sequence.TaxonomyName;

public interface TaxonomyDAO {

	public void initialize();

	public String[] getForDisplay();
	
	public String[] getUserNames();

	public boolean exists(String name);

	public boolean isScientificName(String name);
	
	public boolean isUserDefinedName(String name);
	
	public boolean isArtificialOrUnknown(String name);
	
	/**
	 * Stores a scientific name together with its numeric taxon id.
	 */
	public void save(String scientificName, int taxonId);

	public void update(String scientificName, TaxonomyName name);

	/**
	 * Varargs: any number of names is accepted, including none.
	 */
	public void delete(String... name);
	
	public TaxonomyName getTaxonomyName(String searchName);	
	
	public void reload();

}
