/*
 * Contract for organism taxonomy names. It initializes and reloads them and returns display and
 * user names as arrays. It checks whether a name exists and what kind it is, and saves, updates
 * and deletes names.
 */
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
	 * Stores a user-defined name together with its translation table number.
	 */
	public void save(String name, int translTable);

	public void update(String scientificName, TaxonomyName name);

	/**
	 * Varargs, so several names can be deleted in one call.
	 */
	public void delete(String... name);
	
	public TaxonomyName getTaxonomyName(String searchName);	
	
	public void reload();

}
