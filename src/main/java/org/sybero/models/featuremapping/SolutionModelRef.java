package org.sybero.models.featuremapping;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Refers to a model of the solution space, usually by a proxy.
 */
public class SolutionModelRef extends MinimalEObjectImpl.Container {

	private EObject value;

	public SolutionModelRef(EObject value) {
		this.value = value;
	}

	public EObject getValue() {
		return value;
	}
}
