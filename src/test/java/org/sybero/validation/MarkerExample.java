/*
 * Drives MarkerBuilder end to end inside a booted Eclipse runtime: one cause object is built for
 * each problem kind, handed to MarkerBuilder inside a CheckStatus, and read back from the
 * workspace root. Each marker pass is followed by a wait for workspace jobs before printing, and
 * the runtime is started before any workspace call and stopped last.
 */
package org.sybero.validation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.sybero.models.featuremapping.ElementMapping;
import org.sybero.models.featuremapping.SolutionModelRef;
import org.sybero.validation.problemMarker.FMProblemMarker;
import org.sybero.validation.problemMarker.FMProblemMarkerAtribute;
import org.sybero.validation.problemMarker.MarkerBuilder;

/**
 * Marks one problem of each kind on a model file of a new workspace, prints the markers, then
 * removes the BaseMappingModel kind and prints what is left.
 * Arguments: project/file, status type, message, mapped element name, term, missing model path.
 */
public class MarkerExample {

	public static void main(String[] args) throws Exception {
		EclipseRuntime.start();
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// This also creates the project named in args[0], which works because each run starts with
		// a new workspace.
		IFile file = EclipseRuntime.createFile(args[0]);
		URI fileURI = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
		URI missingURI = URI.createPlatformResourceURI(args[5], true);

		EClass element = EcoreFactory.eINSTANCE.createEClass();
		element.setName(args[3]);
		EObject featureModel = EcoreFactory.eINSTANCE.createEObject();
		// Putting the object in a resource gives it a resource URI, which is where the tests
		// expect the FeatureModelNotExists hint to come from.
		new ResourceImpl(missingURI).getContents().add(featureModel);
		EObject proxy = EcoreFactory.eINSTANCE.createEObject();
		((InternalEObject) proxy).eSetProxyURI(missingURI.appendFragment("/"));
		EObject[] causes = { new ElementMapping(element, args[4]), null, featureModel,
				new SolutionModelRef(proxy) };

		// causes is indexed by ordinal, so its order must match the declaration order of
		// FMProblemMarker, with one entry per constant. args[1] must be exactly ERROR or WARNING,
		// or valueOf throws.
		for (FMProblemMarker kind : FMProblemMarker.values()) {
			MarkerBuilder.build(new CheckStatus(kind, CheckStatusType.valueOf(args[1]), fileURI,
					causes[kind.ordinal()], args[2]));
		}
		EclipseRuntime.waitForJobs();
		print(root);
		MarkerBuilder.removeAllMarkersOfType(FMProblemMarker.BaseMappingModel);
		EclipseRuntime.waitForJobs();
		System.out.println("After removeAllMarkersOfType(BaseMappingModel):");
		print(root);
		EclipseRuntime.stop();
	}

	private static void print(IWorkspaceRoot root) throws CoreException {
		// A null type with subtypes included, at infinite depth, lists every marker, including
		// those on the root; a missing severity prints as -1.
		for (IMarker marker : root.findMarkers(null, true, IResource.DEPTH_INFINITE)) {
			System.out.printf("%s %s severity=%d message=\"%s\" hint=\"%s\" problem=%b%n",
					marker.getResource().getFullPath(), marker.getType(),
					marker.getAttribute(IMarker.SEVERITY, -1), marker.getAttribute(IMarker.MESSAGE, ""),
					marker.getAttribute(FMProblemMarkerAtribute.SOLUTIONHINT, ""),
					marker.isSubtypeOf(IMarker.PROBLEM));
		}
	}
}
