package org.sybero.validation.problemMarker;

/**
 * Extra attributes for marker if needed
 *
 */
public interface FMProblemMarkerAtribute{

	/**
	 * These are the marker attribute keys; isAlreadyMarked reads SOLUTIONHINT back to detect
	 * duplicates.
	 */
	public static final String SOLUTIONHINT  = "solutionHint";

	public static final String MARKEDRESOURCE = "markedResource";
	
	
}
