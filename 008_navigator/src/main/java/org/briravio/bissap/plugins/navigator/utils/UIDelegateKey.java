package org.briravio.bissap.plugins.navigator.utils;

/**
 * Key of a navigator delegate in {@link UIDelegateHelper}: the object type and the object id.
 */
public final class UIDelegateKey {

	private final Integer objectType;

	private final Object objectId;

	/**
	 * Constructor
	 * @param objectType the type of the delegate
	 * @param objectId the id of its object
	 */
	public UIDelegateKey(Integer objectType, Object objectId) {
		this.objectType = objectType;
		this.objectId = objectId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((objectType == null) ? 0 : objectType.hashCode());
		result = prime * result + ((objectId == null) ? 0 : objectId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UIDelegateKey)) {
			return false;
		}
		final UIDelegateKey other = (UIDelegateKey) obj;
		return (objectType == null ? other.objectType == null : objectType.equals(other.objectType))
				&& (objectId == null ? other.objectId == null : objectId.equals(other.objectId));
	}
}
