package org.briravio.bissap.plugins.preference.utils;

/**
 * Constants definition for the whole BiSSAP Preferences plugin
 * 
 * 
 */
public final class PreferenceConstants {

	/**
	 * Default path for verification files
	 */
	public static final String AUTO_BATCH_VERIFY_PATH = "AUTO_BATCH_VERIFY_PATH"; //$NON-NLS-1$

	/**
	 * Default path for last batch verify selected files
	 */
	public static final String BATCH_VERIFY_LAST_PATH = "BATCH_VERIFY_LAST_PATH"; //$NON-NLS-1$

	/**
	 * Default path for imported files
	 */
	public static final String IMPORT_DEFAULT_PATH = "IMPORT_DEFAULT_PATH"; //$NON-NLS-1$

	/**
	 * Default path for exported files
	 */
	public static final String EXPORT_DEFAULT_PATH = "EXPORT_DEFAULT_PATH"; //$NON-NLS-1$

	/**
	 * Default language
	 */
	public static final String DEFAULT_LANGUAGE = "DEFAULT_LANGUAGE"; //$NON-NLS-1$

	/**
	 * Maximum sequences
	 */
	public static final String MAX_SEQUENCES_PER_PAGE = "MAX_SEQUENCES_PER_PAGE"; //$NON-NLS-1$

	/**
	 * Backup directory
	 */
	public static final String BACKUP_DIRECTORY = "BACKUP_DIRECTORY"; //$NON-NLS-1$

	/**
	 * Taxonomy auto-update
	 */
	public static final String AUTO_UPDATE_TAXONOMY = "AUTO_UPDATE_TAXONOMY"; //$NON-NLS-1$

	/**
	 * Taxonomy update frequency
	 */
	public static final String UPDATE_TAXONOMY_FREQUENCY = "UPDATE_TAXONOMY_FREQUENCY"; //$NON-NLS-1$

	/**
	 * Proxy enabled
	 */
	public static final String PROXY_ENABLED = "PROXY_ENABLED"; //$NON-NLS-1$

	/**
	 * Proxy host
	 */
	public static final String PROXY_HOST = "PROXY_HOST"; //$NON-NLS-1$

	/**
	 * Proxy port
	 */
	public static final String PROXY_PORT = "PROXY_PORT"; //$NON-NLS-1$

	/**
	 * Proxy type
	 */
	public static final String PROXY_TYPE = "PROXY_TYPE"; //$NON-NLS-1$
	
	/*
	 * Last organism used
	 */
	public static final String LAST_USED_ORGANISM = "LAST_USED_ORGANISM"; //$NON-NLS-1$
}
