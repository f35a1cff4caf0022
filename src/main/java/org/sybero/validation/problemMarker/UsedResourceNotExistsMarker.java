/*
 * Marks a referenced solution model that cannot be found, naming it by its platform path in the
 * message and giving no hint.
 */
package org.sybero.validation.problemMarker;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.sybero.models.featuremapping.SolutionModelRef;
import org.sybero.validation.CheckStatus;

public class UsedResourceNotExistsMarker extends AbstractFeatureMapperMarker {

	public UsedResourceNotExistsMarker(CheckStatus state) {
		super(state);
	}

	@Override
	public String getResolutionHint() {
		// In the superclass duplicate check a null hint counts as the empty string.
		return null;
	}

	@Override
	public String getMessage() {
		EObject ref = getCause();
		return EcoreUtil.getURI(((SolutionModelRef) ref).getValue())
				.toPlatformString(true)
				+ " can not be found";
	}
	

}
