/*
 * Checks source features and appends warnings and errors to the report engine. The inherited type
 * check limits the rule to features whose isSource is true. fireRule reads the owning Sequence
 * from the additional parameter and validates /organism values against the taxonomy service. It
 * then checks qualifier combinations and counts on the feature. For /focus or /transgenic, it
 * checks how those qualifiers are spread over all source features of the sequence, and that the
 * first source carrying them covers the whole sequence.
 */
package org.briravio.bissap.plugins.verification.rules.feature;

import java.text.ParseException;
import java.util.List;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.verification.reportEntries.feature.FeatureSourceNotScientificOrganismNameWarning;
import org.briravio.bissap.plugins.verification.reportEntries.feature.FeatureSourceUnknownOrganismNameWarning;
import org.briravio.bissap.plugins.verification.reportEntries.feature.IncorrectFeatureLocationError;
import org.briravio.bissap.plugins.verification.reportEntries.feature.MissingFeatureError;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.ExcludingQualifiersError;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.MissingMandatoryQualifierError;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.MissingSuggestedQualifierWarning;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.ToManyQualifiersError;
import org.briravio.bissap.plugins.verification.reportEntries.qualifier.ToManyQualifiersinSequenceError;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class SourceFeatureRule extends AbstractFeatureRule
{
	public SourceFeatureRule()
	{
		super("Source feature check");
	}

	/**
	 * Accepts an object only when the parent check passes and the object is a source feature; the
	 * cast to Feature runs only after the parent check has passed.
	 */
	@Override
	protected boolean typeCheck(ModelObject object)
	{
		boolean typeCheck = super.typeCheck(object);
		if (typeCheck)
		{
			return ((Feature) object).isSource();
		}
		return false;
	}

	@Override
	protected void fireRule(ModelObject object, Object projectId,
			Object additionalParameter)
	{
		// additionalParameter must be the Sequence that owns the feature; any other type fails
		// here with a ClassCastException.
		Sequence sequence = (Sequence) additionalParameter;
		// Uses getSequenceNumber when it is set and falls back to getField400 otherwise, so report
		// entries still carry a number when the sequence number is null.
		Long sequenceNumber = sequence.getSequenceNumber() == null ? sequence.getField400() : sequence.getSequenceNumber();

		Feature feature = (Feature) object;
		String key = feature.getKey();
		Long id = feature.getId();

		// check for missing organism name
		String organism = sequence.getOrganism();

		// All organism checks are skipped when the taxonomy service treats the sequence's own
		// organism as artificial or unknown.
		boolean isArtificial = ServiceFactory.getInstance().getTaxonomyService()
				.isArtificialOrUnknown(organism);
		if (!isArtificial)
		{
			List<Qualifier> organisms = feature.getQualifiers("organism");
			for (Qualifier organismQualifier : organisms)
			{
				String value = organismQualifier.getValue();
				// Strips one pair of surrounding double quotes, so a value written as "Mus
				// musculus" in quotes is compared as Mus musculus.
				if(value.startsWith("\"") && value.endsWith("\"") ){
					value = value.substring(1, value.length() - 1);
				}
				// A blank value, including a quote pair with nothing between, is reported as an
				// unknown organism name.
				if (StringUtils.isBlank(value))
				{
					engine.append(
							projectId,
							new FeatureSourceUnknownOrganismNameWarning(id, projectId, value,
									organismQualifier.getLineNumber(), sequenceNumber));
				}
				else if (!value.equals(sequence.getOrganism()))
				{
					// check for unknown organism name in source feature
					if (!ServiceFactory.getInstance().getTaxonomyService().exists(value))
					{
						// Reached only when the value differs from the sequence's organism; a
						// value equal to it is accepted without any taxonomy lookup.
						engine.append(
								projectId,
								new FeatureSourceUnknownOrganismNameWarning(id, projectId, value,
										organismQualifier.getLineNumber(), sequenceNumber));
					}
					else if (!ServiceFactory.getInstance().getTaxonomyService()
							.isScientificName(value)
							&& !ServiceFactory.getInstance().getTaxonomyService()
									.isUserDefinedName(organism))
					{
						// The suggested scientific name comes from the sequence's organism, not
						// from the qualifier value. This warning is not raised when that organism
						// is user-defined.
						TaxonomyName taxonomyName = ServiceFactory.getInstance()
								.getTaxonomyService().getTaxonomyName(organism);
						engine.append(
								projectId,
								new FeatureSourceNotScientificOrganismNameWarning(id, projectId,
										value, taxonomyName.getScientificName(), organismQualifier
												.getLineNumber(), sequenceNumber));
					}
				}
			}
		}

		// check the combination of environmental_sample qualifier
		if (feature.hasQualifier("environmental_sample"))
		{
			// With /environmental_sample, a /strain is an error, while a missing /isolation_source
			// is only a warning.
			if (feature.hasQualifier("strain"))
			{
				engine.append(
						projectId,
						new ExcludingQualifiersError(id, projectId, feature.getLineNumber(),
								"/environmental_sample", "/strain", sequenceNumber));
			}
			if (!feature.hasQualifier("isolation_source"))
			{
				engine.append(
						projectId,
						new MissingSuggestedQualifierWarning(id, projectId,
								feature.getLineNumber(), "/environmental_sample",
								"/isolation_source", sequenceNumber));
			}
		}

		// check the combination of germline and rearranged qualifier
		if (feature.hasQualifier("germline") && feature.hasQualifier("rearranged"))
		{
			engine.append(
					projectId,
					new ExcludingQualifiersError(id, projectId, feature.getLineNumber(),
							"/germline", "/rearranged", sequenceNumber));
		}

		// check if clone occur only once
		int count = feature.getQualifiers("clone").size();
		// Two or more /clone qualifiers give a single error, however many extra there are.
		if (count > 1)
		{
			engine.append(
					projectId,
					new ToManyQualifiersError(id, projectId, feature.getLineNumber(), "/clone",
							key, sequenceNumber));
		}

		// check if sub_clone occur only once
		count = feature.getQualifiers("sub_clone").size();
		if (count > 1)
		{
			engine.append(
					projectId,
					new ToManyQualifiersError(id, projectId, feature.getLineNumber(), "/sub_clone",
							key, sequenceNumber));
		}

		// check if sub_strain comes with a strain
		if (feature.hasQualifier("sub_strain"))
		{
			int strainCount = feature.getQualifiers("strain").size();
			int subStrainCount = feature.getQualifiers("sub_strain").size();
			// Each /sub_strain needs its own /strain. Two sub_strains and one strain (2 > 1)
			// report a missing /strain, while one of each passes.
			if (subStrainCount > strainCount)
			{
				engine.append(
						projectId,
						new MissingMandatoryQualifierError(id, projectId, feature.getLineNumber(),
								"/strain", "sub_strain", sequenceNumber));
			}
		}

		// check the qualifier focus and the transgenic
		if (feature.hasQualifier("focus") && feature.hasQualifier("transgenic"))
		{
			engine.append(
					projectId,
					new ExcludingQualifiersError(id, projectId, feature.getLineNumber(), "/focus",
							"/transgenic", sequenceNumber));
		}
		else
		{
			// Reached only when exactly one of /focus and /transgenic is present on this feature.
			if (feature.hasQualifier("focus") || feature.hasQualifier("transgenic"))
			{
				List<Feature> sources = sequence.getSourceFeature();
				int size = sources.size();
				// Either qualifier requires at least two source features in the sequence. With
				// only one, a missing source error is reported, and the checks below still run.
				if (size < 2)
				{
					engine.append(
							projectId,
							new MissingFeatureError(sequence.getId(), projectId, sequence
									.getLineNumber(), "source", sequenceNumber));
				}

				// Only the first source feature carrying either qualifier is allowed; canContain
				// turns false when that feature is reached.
				boolean canContain = true;

				for (Feature source : sources)
				{
					boolean contain = source.hasQualifier("focus")
							|| source.hasQualifier("transgenic");
					if (contain)
					{

						if (canContain)
						{
							canContain = false;
						}
						else
						{
							// Each later source with either qualifier gets one error naming this
							// feature's key, and it skips the location check.
							engine.append(
									projectId,
									new ToManyQualifiersinSequenceError(sequence.getId(),
											projectId, sequence.getLineNumber(),
											"/focus or /transgenic", key, sequenceNumber));
							continue;
						}
						try
						{
							// The first carrier must span the whole sequence. For a 100-residue
							// sequence, a location yielding 50 residues differs from getSequence
							// and is reported. A blank extracted sequence is not reported.
							String location = source.getLocation().getLocation();
							String seq = LocationTool.getSequenceFromLocation(sequence,
									LocationFactory.parseLocation(location));
							if (!StringUtils.isBlank(seq) && !seq.equals(sequence.getSequence()))
							{
								engine.append(
										projectId,
										new IncorrectFeatureLocationError(source.getId(),
												projectId, source.getLineNumber(), location,
												sequenceNumber));
							}
						}
						catch (ParseException e)
						{
							// an unparsable location is not reported here
						}
					}
				}
			}
		}
	}
}
