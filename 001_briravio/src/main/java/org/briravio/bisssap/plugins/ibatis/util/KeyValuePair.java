package org.briravio.bisssap.plugins.ibatis.util;

/**
 * A key with a value. Two pairs are equal when their keys are equal, whatever their values.
 */
public class KeyValuePair {

	private String key;
	private String value;

	public KeyValuePair(String key) {
		this.key = key;
	}

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof KeyValuePair)) {
			return false;
		}
		KeyValuePair other = (KeyValuePair) obj;
		return key == null ? other.key == null : key.equals(other.key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
