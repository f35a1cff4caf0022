/*
 * Lists the kinds of problem marker, each tied to one marker type id.
 */
package org.sybero.validation.problemMarker;

public enum FMProblemMarker {

	InconsistentSolutionSpace("org.sybero.validation.SoulutionSpaceConsistencyMarker"),
	BaseMappingModel("org.sybero.validation.BaseMappingModelMarker"),
	FeatureModelNotExists("org.sybero.validation.FeatureModelNotExistsMarker"),
	UsedResourceNotExists("org.sybero.validation.UsedResourceNotExistsMarker");

	/**
	 * The id used to create, find and delete markers of this kind.
	 */
	private String id;

	private FMProblemMarker(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
