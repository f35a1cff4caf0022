package org.sybero.models.featuremapping;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Maps an element of the solution model to a feature term.
 */
public class ElementMapping extends MinimalEObjectImpl.Container {

	private EObject element;

	private Object term;

	public ElementMapping(EObject element, Object term) {
		this.element = element;
		this.term = term;
	}

	public EObject getElement() {
		return element;
	}

	public Object getTerm() {
		return term;
	}
}
