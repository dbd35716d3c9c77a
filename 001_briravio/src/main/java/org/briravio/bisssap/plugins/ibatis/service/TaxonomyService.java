/*
 * Declares lookups and edits of taxonomy names: listing names for display or only user-defined
 * ones, checks on a single name, save, update, delete and reload.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import org.briravio.bissap.model.sequence.TaxonomyName;

public interface TaxonomyService {

	public String[] getForDisplay();
	public String[] getUserNames();
	public boolean exists(String name);
	public boolean isScientificName(String name);
	public boolean isUserDefinedName(String name);
	/**
	 * Saves a name together with its translation table number.
	 */
	public void save(String name, int translTable);
	/**
	 * Takes the name as key together with a TaxonomyName object.
	 */
	public void update(String name, TaxonomyName taxName);
	/**
	 * Varargs, so one call can delete several names.
	 */
	public void delete(String... names);
	public TaxonomyName getTaxonomyName(String name);
	public boolean isArtificialOrUnknown(String name);
	public void reload();
}
