/*
 * Holds model objects copied in the UI until they are pasted under a new parent. copy strips
 * database ids and parent links from the given object in place and files it in a list keyed by its
 * exact class. paste gives every stored object of a type the new parent id and inserts it through
 * the matching service, and clean empties one type's list. Lists exist only for Applicant,
 * Sequence and Feature, and paste leaves its list filled until clean is called.
 */
package org.briravio.bissap.application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Clipboard to store the objects to copy
 */
public final class Clipboard
{

	/*
	 * singleton
	 */
	private static Clipboard instance = null;
	
	/**
	 * Key = Class
	 * Value = {List<ModelObject>}
	 */
	private Map<Class<? extends ModelObject>, List<ModelObject>> map;
	
	private Clipboard()
	{
		// Lists are seeded for the three supported types only, and both copy and paste look them
		// up by exact class.
		map = new HashMap<Class<? extends ModelObject>, List<ModelObject>>();
		map.put(Applicant.class, new ArrayList<ModelObject>());
		map.put(Sequence.class, new ArrayList<ModelObject>());
		map.put(Feature.class, new ArrayList<ModelObject>());
	}
	
	/**
	 * @return the clipboard
	 */
	public static Clipboard getInstance()
	{
		// The single instance is created lazily on first use and then shared.
		if (instance == null)
		{
			instance = new Clipboard();
		}
		return instance;
	}
	
	/**
	 * @return True if the clipboard holds applicants
	 */
	public boolean hasApplicant()
	{
		if (map.isEmpty())
		{
			return false;
		}
		// The constructor seeds all three keys, so this lookup returns a list rather than null.
		return !map.get(Applicant.class).isEmpty();
	}
	
	/**
	 * @return True if the clipboard holds sequences
	 */
	public boolean hasSequence()
	{
		if (map.isEmpty())
		{
			return false;
		}
		return !map.get(Sequence.class).isEmpty();
	}
	
	/**
	 * @return True if the clipboard holds features
	 */
	public boolean hasFeature()
	{
		if (map.isEmpty())
		{
			return false;
		}
		return !map.get(Feature.class).isEmpty();
	}

	/**
	 * @param objects
	 *            The objects to copy
	 */
	public void copy(List<ModelObject> objects)
	{
		for (ModelObject object : objects)
		{
			copy(object);
		}
	}
	
	/**
	 * @param object
	 *            The object to copy
	 */
	public void copy(ModelObject object)
	{
		// Null input is ignored. The passed object itself is modified rather than a copy, so the
		// caller's instance loses its ids.
		if (object == null)
		{
			return;
		}
		
		// detach the object from its parents and ids
		if (object instanceof Applicant)
		{
			Applicant applicant = (Applicant) object;
			applicant.setApplicationDocumentId(null);
		}
		else if (object instanceof Sequence)
		{
			// A sequence is detached together with its whole tree: each feature, each qualifier
			// and each reference loses its own id and its link to its parent, so nothing in the
			// tree points at the original records.
			Sequence sequence = (Sequence) object;
			sequence.setApplicationDocumentId(null);
			sequence.setId(null);
			sequence.setGenerated(null);
			for (Feature feature : sequence.getFeatureTable())
			{
				feature.setSequenceId(null);
				feature.setId(null);
				feature.setTranslatedSequenceId(null);
				feature.setTranslatedSequenceNumber(null);
				for (Qualifier qualifier : feature.getQualifiers())
				{
					qualifier.setFeatureId(null);
					qualifier.setId(null);
				}
			}
			for (SequenceReference reference : sequence.getReferences())
			{
				reference.setSequenceId(null);
				reference.setId(null);
			}
		}
		else if (object instanceof Feature)
		{
			Feature feature = (Feature) object;
			feature.setSequenceId(null);
			feature.setId(null);
			feature.setTranslatedSequenceId(null);
			feature.setTranslatedSequenceNumber(null);
			for (Qualifier qualifier : feature.getQualifiers())
			{
				qualifier.setFeatureId(null);
				qualifier.setId(null);
			}
		}
		
		// The lookup uses the exact runtime class, so the object must be an Applicant, Sequence or
		// Feature itself and not a subclass of one.
		List<ModelObject> list = map.get(object.getClass());
		list.add(object);
	}
	
	/**
	 * @param type
	 *            The type of the objects to paste
	 * @param parentID
	 *            The parent ID
	 * @return The list of objects to paste
	 */
	public List<ModelObject> paste(Class<? extends ModelObject> type, Long parentID)
	{
		// Without a target parent nothing is inserted, and the method returns null rather than an
		// empty list.
		if (parentID == null)
		{
			return null;
		}
		
		List<ModelObject> list = map.get(type);
		for (ModelObject object : list)
		{
			if (object instanceof Applicant)
			{
				Applicant applicant = (Applicant) object;
				applicant.setApplicationDocumentId(parentID);
				ServiceFactory.getInstance().getApplicantService().addApplicantToDocument(applicant);
			}
			else if (object instanceof Sequence)
			{
				Sequence sequence = (Sequence) object;
				sequence.setApplicationDocumentId(parentID);
				// The pasted sequence is numbered after the highest existing number in the target
				// document; for example, a document whose maximum is 7 gives the pasted sequence
				// 8.
				sequence.setSequenceNumber(ServiceFactory.getInstance().getSequenceService().getMaxSequenceNumber(parentID) + 1L);
				ServiceFactory.getInstance().getSequenceService().addSequence(sequence, false);
			}
			else if (object instanceof Feature)
			{
				Feature feature = (Feature) object;
				feature.setSequenceId(parentID);
				// The target sequence is read so that addFeature can be told whether its molecule
				// type is PRT.
				Sequence sequence = ServiceFactory.getInstance().getSequenceService().findById(parentID);
				ServiceFactory.getInstance().getFeatureService().addFeature(feature, "PRT".equals(sequence.getMoleculeType()));
			}
		}
		// The returned list is the clipboard's own list, so any change the caller makes to it
		// affects later pastes.
		return list;
	}
	
	/**
	 * Remove clipboard values
	 * 
	 * @param type
	 *            The type of the objects to remove
	 */
	public void clean(Class<? extends ModelObject> type)
	{
		// A type with no list is ignored.
		List<ModelObject> list = map.get(type);
		if (list != null)
		{
			list.clear();
		}
	}
}
