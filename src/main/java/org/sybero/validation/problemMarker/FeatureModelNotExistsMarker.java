/*
 * Marks a feature model as missing; the hint is the last segment of the cause's resource URI.
 */
package org.sybero.validation.problemMarker;

import org.sybero.validation.CheckStatus;

public class FeatureModelNotExistsMarker extends AbstractFeatureMapperMarker {

	public FeatureModelNotExistsMarker(CheckStatus state) {
		super(state);
	}

	@Override
	public String getResolutionHint() {
		// For a URI ending in maps/base.model the hint is base.model.
		return getCause().eResource().getURI().segment(
				getCause().eResource().getURI().segmentCount() - 1);
	}
	
	

}
