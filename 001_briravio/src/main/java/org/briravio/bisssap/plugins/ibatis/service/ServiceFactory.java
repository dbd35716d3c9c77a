/*
 * Hands out the program's service objects from one Spring application context built from two
 * classpath XML files, one for data access and one for services. Callers get the shared factory
 * through getInstance and then ask it for a service. Each getter looks up a bean by name and casts
 * it to its interface, and backup and restore reach the H2 bean the same way and pass the call on.
 */
package org.briravio.bisssap.plugins.ibatis.service;

import java.sql.SQLException;

import org.briravio.bisssap.plugins.ibatis.db.H2;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public final class ServiceFactory {

	/**
	 * Set on the first getInstance call and returned on every later call.
	 */
	private static ServiceFactory instance;
	/**
	 * Built in the field initializer, so creating the single instance loads both XML files and
	 * creates their beans; a missing file or bad bean definition fails on that first getInstance
	 * call.
	 */
	private ApplicationContext context  = new ClassPathXmlApplicationContext(new String[] {"meta/appContext-dao.xml", "meta/appContext-service.xml"});

	/**
	 * Private, so getInstance is the only way to get a factory.
	 */
	private ServiceFactory(){
	}


	public static ServiceFactory getInstance(){
		if (instance == null){
			instance = new ServiceFactory();
		}
		return instance;
	}

	public ApplicantService getApplicantService(){
		// getBean returns Object, so a bean of another type registered under this name would fail
		// here with ClassCastException.
		return (ApplicantService)context.getBean("applicantService");
	}

	public ApplicationDocumentService getApplicationDocumentService(){
		return (ApplicationDocumentService)context.getBean("applicationDocumentService");
	}

	public ApplicationReferenceService getApplicationReferenceService(){
		return (ApplicationReferenceService)context.getBean("applicationReferenceService");
	}

	public BissapProjectService getBissapProjectService(){
		return (BissapProjectService)context.getBean("bissapProjectService");
	}

	public FeatureService getFeatureService(){
		return (FeatureService)context.getBean("featureService");
	}

	public PriorityClaimService getPriorityClaimService(){
		return (PriorityClaimService)context.getBean("priorityClaimService");
	}

	public SequenceService getSequenceService(){
		return (SequenceService)context.getBean("sequenceService");
	}

	/**
	 * Countries, languages and name classes share the DictionaryService interface and are told
	 * apart only by bean name.
	 */
	public DictionaryService getCountryService(){
		return (DictionaryService)context.getBean("countryService");
	}

	public DictionaryService getLanguageService(){
		return (DictionaryService)context.getBean("languageService");
	}

	public DictionaryService getNameClassService(){
		return (DictionaryService)context.getBean("nameClassService");
	}

	public FeatureKeyService getFeatureKeyService(){
		return (FeatureKeyService)context.getBean("featureKeyService");
	}

	public QualifierKeyService getQualifierKeyService(){
		return (QualifierKeyService)context.getBean("qualifierKeyService");
	}

	public SequenceReferenceService getSequenceReferenceService(){
		return (SequenceReferenceService)context.getBean("sequenceReferenceService");
	}
	public ExportService getExportService(){
		return (ExportService)context.getBean("exportService");
	}

	public TaxonomyService getTaxonomyService(){
		return (TaxonomyService)context.getBean("taxonomyService");
	}

	/**
	 * Passes filename and the zip flag to H2.backup unchanged; SQLException propagates to the
	 * caller.
	 */
	public void backup(String filename, boolean zip) throws SQLException{
		// Both backup and restore look up the same bean name, h2Starter.
		H2 h2 = (H2) context.getBean("h2Starter");
		h2.backup(filename, zip);
	}
	public void restore(String filename) throws SQLException{
		H2 h2 = (H2) context.getBean("h2Starter");
		h2.restore(filename);
	}
}
