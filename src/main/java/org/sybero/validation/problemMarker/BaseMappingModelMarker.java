package org.sybero.validation.problemMarker;

import org.sybero.validation.CheckStatus;

public class BaseMappingModelMarker extends AbstractFeatureMapperMarker {
	
	public BaseMappingModelMarker(CheckStatus state){
		super(state);
	}
	
	/**
	 * For this type of error hint is irrelevant. 
	 */
	@Override
	public String getResolutionHint() {
		// The hint is empty rather than null, so the stored hint compares equal in the duplicate
		// check.
		return "";
	}

}
