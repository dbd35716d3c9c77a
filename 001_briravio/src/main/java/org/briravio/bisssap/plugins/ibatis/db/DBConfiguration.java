package org.briravio.bisssap.plugins.ibatis.db;

import org.eclipse.core.runtime.Platform;

/**
 * An enumeration that supply information about database configurations in one standard way
 */
public enum DBConfiguration {
	DB_USER("bissap.persistence.db.user"),
	DB_PORT("bissap.persistence.db.port"),
	DB_PASSWORD("bissap.persistence.db.password");

	private String property;
	
	private DBConfiguration(String property) {
		this.property = property;
	}
	
	@Override
	public String toString() {
		return property;
	}

	/**
	 * Get String property  
	 * @return property value
	 */
	public String getPropertyValue() {
		String result = Platform.getProduct().getProperty(property);
		
		// A missing product property gives an empty string, so callers never get null here.
		if(result == null){
			result = "";
		}
		
		return result;
	}
	
	/**
	 * Get Boolean property  
	 * @return property value
	 */
	public Boolean getBooleanValue() {
		// Absent values and any text other than "true" (in any case) yield false.
		return Boolean.parseBoolean(Platform.getProduct().getProperty(property));
	}
	
	/**
	 * Get Integer property  
	 * @return property value
	 */
	public Integer getIntegerValue() {
		String prop = Platform.getProduct().getProperty(property);
		
		// Absent property gives null. A non-numeric value makes parseInt throw
		// NumberFormatException.
		if(prop != null){
			return Integer.parseInt(prop);
		}
		
		return null;
	}
}
