package org.briravio.bissap.plugins.navigator.tables.providers;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.model.dictionary.QualifierKeyItem;
import org.briravio.bissap.ui.utils.SWTResourceManager;

/**
 * Table label provider for viewing qualifier item table
 *
 */
public final class QualifierItemTableLabelProvider extends LabelProvider implements
		ITableLabelProvider, ITableColorProvider
{

	/**
	 * Held by reference and shared with whoever supplied it. Changing that set changes which rows
	 * are coloured.
	 */
	private Set<QualifierKeyItem> mandatoryQualifiers;


	/**
	 * <p>Constructor</p>
	 *
	 * <p>Initialize Set of mandatoryQualifiers</p>
	 * 
	 */
	public QualifierItemTableLabelProvider()
	{
		this(new HashSet<QualifierKeyItem>());
	}
	
	/**
	 * <p>Constructor</p>
	 *
	 * <p>Get the Set mandatoryQualifiers from parameter</p>
	 *
	 * @param mandatoryQualifiers the Set of mandatoryQualifiers
	 */
	public QualifierItemTableLabelProvider(Set<QualifierKeyItem> mandatoryQualifiers) {
		super();
		this.mandatoryQualifiers = mandatoryQualifiers;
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
		// Every column shows the qualifier key, whatever its index.
		QualifierKeyItem qualifier = (QualifierKeyItem) element;

		switch (columnIndex)
		{
			case 0 :
				return qualifier.getKey();
			default:
				return qualifier.getKey();
		}
	}


	
	/**
	 * The default background is always used.
	 */
	@Override
	public Color getBackground(Object element, int columnIndex) {


		return null;
	}


	/**
	 * Return the color, based on mandatoryQualifiers list
	 */
	@Override
	public Color getForeground(Object element, int columnIndex) {
		// Mandatory qualifiers are drawn in RGB 204,51,0 and all others in black. Membership
		// depends on the element class's equals and hashCode.
		QualifierKeyItem qualifier = (QualifierKeyItem) element;

		if(mandatoryQualifiers.contains(qualifier)){
			return SWTResourceManager.getColor(204, 51, 0);
		}
			
		return SWTResourceManager.getColor(0, 0, 0);
	}

	/**
	 * Set the mandatoryQualifiers Set
	 * 
	 * @param wrongQualifiers
	 */
	public void setMandatoryQualifiers(Set<QualifierKeyItem> wrongQualifiers) {
		// Replaces the set without copying it. Only rows repainted after this call pick up the new
		// colours.
		mandatoryQualifiers = wrongQualifiers;
	}
	
	/**
	 * @return mandatoryQualifiers
	 */
	public Set<QualifierKeyItem> getMandatoryQualifiers(){
		return mandatoryQualifiers;
	}
	
}
