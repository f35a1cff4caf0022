package org.sybero.validation.problemMarker;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.provider.EcoreItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.sybero.models.featuremapping.ElementMapping;
import org.sybero.validation.CheckStatus;

public class InconsistentSolutionMarker extends AbstractFeatureMapperMarker {

	public InconsistentSolutionMarker(CheckStatus state) {
		super(state);
	}

	/**
	 * Labels come from registered item providers, with resource, Ecore and reflective factories
	 * added as fallbacks. A new provider is built on each call; the caller disposes it and its factory.
	 */
	private static ILabelProvider initLabelProviderDelegate() {
		ComposedAdapterFactory adapterFactory = new ComposedAdapterFactory(
				ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		adapterFactory.addAdapterFactory(new ResourceItemProviderAdapterFactory());
		adapterFactory.addAdapterFactory(new EcoreItemProviderAdapterFactory());
		adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
		return new AdapterFactoryLabelProvider(adapterFactory);
	}

	@Override
	public String getResolutionHint() {
		CheckStatus state = getState();
		// The cause must be an ElementMapping; any other type throws ClassCastException.
		return ((ElementMapping) state.getCause()).getTerm().toString();
	}

	@Override
	public String getMessage() {
		ILabelProvider labelProvider = initLabelProviderDelegate();
		CheckStatus state = getState();
		EObject element = ((ElementMapping) state.getCause()).getElement();
		// Uses the display label of the mapped element, e.g. "Foo points to model wich is not in
		// solution space".
		String elementName = labelProvider.getText(element);
		// Disposing the factory removes the adapters it attached to the element.
		labelProvider.dispose();
		((IDisposable) ((AdapterFactoryLabelProvider) labelProvider).getAdapterFactory()).dispose();

		return elementName + " points to model wich is not in solution space";

	}

}
