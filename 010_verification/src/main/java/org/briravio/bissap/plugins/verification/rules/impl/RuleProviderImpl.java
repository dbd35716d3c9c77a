/*
 * Holds the verification rules, indexed by the model class each rule applies to, with plain rules
 * and ComplexRule instances kept in separate maps. initialise builds the fixed rule set, binds
 * each rule to a report provider, registers it and marks the provider as ready; deleteRule throws
 * until that has happened. Callers then look up a rule by name, list all rules, or ask for those
 * matching an object's class. reset acts only on the complex rules.
 */
package org.briravio.bissap.plugins.verification.rules.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.plugins.verification.rules.applicant.ApplicantRule;
import org.briravio.bissap.plugins.verification.rules.applicationDocument.ApplicationDocumentRule;
import org.briravio.bissap.plugins.verification.rules.applicationReference.ApplicationReferenceRule;
import org.briravio.bissap.plugins.verification.rules.feature.CDSFeatureLocationRule;
import org.briravio.bissap.plugins.verification.rules.feature.FeatureGeneralRule;
import org.briravio.bissap.plugins.verification.rules.feature.SourceFeatureRule;
import org.briravio.bissap.plugins.verification.rules.priorityClaim.PriorityClaimRule;
import org.briravio.bissap.plugins.verification.rules.sequence.ArtificialSequenceRule;
import org.briravio.bissap.plugins.verification.rules.sequence.ConsecutiveSequencesRule;
import org.briravio.bissap.plugins.verification.rules.sequence.DNARNASequenceAlphabetRule;
import org.briravio.bissap.plugins.verification.rules.sequence.DuplicateSequencesRule;
import org.briravio.bissap.plugins.verification.rules.sequence.PRTAlphabetSequenceRule;
import org.briravio.bissap.plugins.verification.rules.sequence.SequenceGeneralRule;
import org.briravio.bissap.plugins.verification.rules.sequence.SequenceLengthRule;
import org.briravio.bissap.plugins.verification.rules.sequence.SequenceNumberRule;
import org.briravio.bissap.plugins.verification.rules.sequence.SequenceUnknownOrOtherCharacterPresentRule;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.ruleProvider.ComplexRule;
import org.briravio.bissap.verifier.ruleProvider.Rule;
import org.briravio.bissap.verifier.ruleProvider.RuleNotFoundException;
import org.briravio.bissap.verifier.ruleProvider.RuleProvider;

public class RuleProviderImpl implements RuleProvider
{

	/**
	 * getRulesForObject looks keys up by the object's exact runtime class, so a rule registered
	 * for a superclass is not returned for a subclass instance.
	 */
	private Map<Class<? extends ModelObject>,List<Rule>> rules = new HashMap<Class<? extends ModelObject>,List<Rule>>();
	private Map<Class<? extends ModelObject>,List<ComplexRule>> complexRules = new HashMap<Class<? extends ModelObject>,List<ComplexRule>>();
	/**
	 * Set only by initialise and checked only by deleteRule.
	 */
	private boolean initialized = false;

	public void initialise(ReportProvider reportEngine)
	{
		loadRules(reportEngine);
		this.initialized = true;
	}


	public boolean deleteRule(Rule rule)
	{
		if(this.initialized){
			// Only the plain-rule map is searched. Since registerRule never puts a ComplexRule
			// there, a ComplexRule is not found and the call returns false.
			List<Rule>  ruleslist = rules.get(rule.getApplicableTo());
			if(ruleslist == null)
			{
				return false;
			}

			// List.remove drops the first entry equal to the rule and returns whether one was
			// present.
			return ruleslist.remove(rule);
		}
		else
		{
			throw new UnsupportedOperationException("RuleProvider has't been initialized yet!!!");
		}

	}


	public List<Rule> getAllRules()
	{


		// Builds a new list on each call, plain rules first and complex rules after; the order
		// among classes follows HashMap iteration and is not fixed.
		List<Rule> allRules = new ArrayList<Rule>();
		for(Class<? extends ModelObject> clazz : rules.keySet()){
			List<Rule> list = rules.get(clazz);
			allRules.addAll(list);
		}
		for(Class<? extends ModelObject> clazz : complexRules.keySet()){
			List<ComplexRule> list = complexRules.get(clazz);
			allRules.addAll(list);
		}


		return allRules;
	}


	public Rule getRule(String name) throws RuleNotFoundException
	{
		// Linear search by exact name over a freshly built list. If two rules share a name, the
		// one that comes first in getAllRules is returned.
		for( Rule rule : getAllRules() ){
			if(rule.getName().equals(name)){
				return rule;
			}
		}

		throw new RuleNotFoundException(name);
	}


	public List<Rule> getRulesForObject(ModelObject object,
			boolean all)
	{
		List<Rule> objectRules = new ArrayList<Rule>();
		List<Rule> list = rules.get(object.getClass());
		if (list!=null) {
			objectRules.addAll(list);
		}
		// When all is true, the complex rules for the same class are appended after the plain
		// ones.
		if(all){
			List<ComplexRule> complexList = complexRules.get(object.getClass());
			if (complexList!=null) {
				objectRules.addAll(complexList);
			}
		}
		return objectRules;
	}


	public boolean registerRule(Rule rule)
	{
		// Registration always returns true and does not check for duplicates, so registering the
		// same rule twice lists it twice.
		if(rule instanceof ComplexRule){
			List<ComplexRule> list = complexRules.get(rule.getApplicableTo());
			if(list==null){
				list = new ArrayList<ComplexRule>(); 
			}  
			list.add((ComplexRule)rule);
			complexRules.put(rule.getApplicableTo(), list);
		}
		else{
			List<Rule> list =  rules.get(rule.getApplicableTo());
			if(list==null){
				list = new ArrayList<Rule>(); 
			}  
			list.add(rule);
			rules.put(rule.getApplicableTo(),list);
		}

		return true;
	}


	public void reset()
	{
		// Only complex rules are reset; plain rules receive no reset call.
		for(Class<? extends ModelObject> clazz : complexRules.keySet()){
			List<ComplexRule> list = complexRules.get(clazz);
			for(ComplexRule rule : list){
				rule.reset();
			}
		}
	}

	private void loadRules(ReportProvider reportProvider )
	{
		// Clearing first means a second initialise replaces the registered rules rather than
		// adding to them, which also drops rules registered by hand.
		rules.clear();
		complexRules.clear();

		// Registration order here sets the order of rules within each class's list.
		prepareRule(new ApplicantRule(),reportProvider);
		prepareRule(new ApplicationDocumentRule(),reportProvider);
		prepareRule(new ApplicationReferenceRule(),reportProvider);
		prepareRule(new FeatureGeneralRule(),reportProvider);
		prepareRule(new SourceFeatureRule(),reportProvider);
		prepareRule(new CDSFeatureLocationRule(),reportProvider);
		prepareRule(new PriorityClaimRule(),reportProvider);
		prepareRule(new ConsecutiveSequencesRule(),reportProvider);
		prepareRule(new DuplicateSequencesRule(),reportProvider);
		prepareRule(new SequenceGeneralRule(),reportProvider);
		prepareRule(new SequenceLengthRule(),reportProvider);
		prepareRule(new DNARNASequenceAlphabetRule(),reportProvider);
		prepareRule(new PRTAlphabetSequenceRule(),reportProvider);
		prepareRule(new ArtificialSequenceRule(),reportProvider);
		prepareRule(new SequenceNumberRule(),reportProvider);
		prepareRule(new SequenceUnknownOrOtherCharacterPresentRule(),reportProvider);

	}

	private void prepareRule(Rule rule,ReportProvider reportProvider){
		// Each rule is given the report provider before it is stored, so every registered rule has
		// a provider to report to.
		rule.initialize(reportProvider);
		registerRule(rule);
	}

}
