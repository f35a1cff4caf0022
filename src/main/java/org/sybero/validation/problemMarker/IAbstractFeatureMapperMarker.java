package org.sybero.validation.problemMarker;

/**
 * Both methods are called from the base constructor, before subclass fields are initialised.
 */
public interface IAbstractFeatureMapperMarker {
	/**
	 * Returns ui hint 
	 */
	public String getResolutionHint();
	/**
	 * Returns marker message 
	 */
	public String getMessage();

}
