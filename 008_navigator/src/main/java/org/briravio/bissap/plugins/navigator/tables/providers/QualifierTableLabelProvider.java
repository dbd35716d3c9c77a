/*
 * Renders sequence qualifiers as name and value columns, and flags rows whose name matches an
 * entry of a replaceable list of wrong qualifiers. Flagged rows get an orange-red background with
 * white text, and the others get black text on white. The background and foreground methods scan
 * the same list, so they agree on which rows are flagged.
 */
package org.briravio.bissap.plugins.navigator.tables.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.ui.utils.SWTResourceManager;

/**
 * Table label provider for viewing qualifier table
 *
 */
public final class QualifierTableLabelProvider extends LabelProvider implements
		ITableLabelProvider, ITableColorProvider
{

	/**
	 * The list starts empty, so no row is flagged until setWrongQualifiers supplies one.
	 */
	private List<Qualifier> wrongQualifiers;


	/**
	 * <p>Constructor</p>
	 *
	 * <p>Initialize List of wrongQualifiers</p>
	 * 
	 */
	public QualifierTableLabelProvider()
	{
		wrongQualifiers = new ArrayList<Qualifier>();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	@Override
	public String getColumnText(Object element, int columnIndex)
	{
		Qualifier qualifier = (Qualifier) element;

		switch (columnIndex)
		{
			case 0 :
				return qualifier.getName();
			case 1 :
				return qualifier.getValue();
			// Any column past the value column repeats the name.
			default:
				return qualifier.getName();
		}
	}


	
	@Override
	public Color getBackground(Object element, int columnIndex) {
		Qualifier qualifier = (Qualifier) element;

	
		// This is a linear scan for each cell. The match uses equals on names, so a row matches a
		// listed qualifier with the same name even when it is a different object, and each listed
		// entry needs a non-null name.
		for(Qualifier q : wrongQualifiers){
			if (q.getName().equals(qualifier.getName())){
				return SWTResourceManager.getColor(204, 51, 0);
			}
		}

		return SWTResourceManager.getColor(255, 255, 255);
	}


	@Override
	public Color getForeground(Object element, int columnIndex) {
		Qualifier qualifier = (Qualifier) element;

	
		for(Qualifier q : wrongQualifiers){
			if (q.getName().equals(qualifier.getName())){
				return SWTResourceManager.getColor(255, 255, 255);
			}
		}

		return SWTResourceManager.getColor(0, 0, 0);
	}

	/**
	 * Set the wrongQualifier List
	 * 
	 * @param wrongQualifiers
	 */
	public void setWrongQualifiers(List<Qualifier> wrongQualifiers) {
		// Stores the caller's list itself, so later changes to that list show up in the next
		// colour lookups.
		this.wrongQualifiers = wrongQualifiers;
	}
	
	/**
	 * @return wrongQualifiers
	 */
	public List<Qualifier> getWrongQualifiers(){
		return wrongQualifiers;
	}
	
}
