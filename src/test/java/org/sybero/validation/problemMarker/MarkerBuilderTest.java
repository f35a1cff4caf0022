/*
 * Checks the markers MarkerBuilder creates for each problem kind against a booted Eclipse
 * workspace: resource, message, solution hint, severity, de-duplication, fallback to the workspace
 * root, and removal by kind. All tests share one runtime and one file, so markers are cleared
 * before each test, and every build waits for workspace jobs before markers are read back.
 */
package org.sybero.validation.problemMarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.sybero.models.featuremapping.ElementMapping;
import org.sybero.models.featuremapping.SolutionModelRef;
import org.sybero.validation.CheckStatus;
import org.sybero.validation.CheckStatusType;
import org.sybero.validation.EclipseRuntime;

public class MarkerBuilderTest {

	/**
	 * Platform URI of the file created in startWorkspace; statuses built with it are expected to
	 * mark that file.
	 */
	private static final URI FILE_URI = URI.createPlatformResourceURI("/p/model.featuremapping", true);

	private static IWorkspaceRoot root;

	private static IFile file;

	@BeforeClass
	public static void startWorkspace() throws Exception {
		EclipseRuntime.start();
		root = ResourcesPlugin.getWorkspace().getRoot();
		file = EclipseRuntime.createFile("p/model.featuremapping");
	}

	@AfterClass
	public static void stopWorkspace() throws Exception {
		EclipseRuntime.stop();
	}

	@Before
	public void clearMarkers() throws Exception {
		// All tests share the workspace, so markers left by an earlier test are removed here so
		// that counts start at zero.
		root.deleteMarkers(null, true, IResource.DEPTH_INFINITE);
	}

	private static IMarker[] build(FMProblemMarker type, CheckStatusType statusType, URI uri,
			EObject cause, String message) throws Exception {
		MarkerBuilder.build(new CheckStatus(type, statusType, uri, cause, message));
		EclipseRuntime.waitForJobs();
		return markers(type);
	}

	private static IMarker[] markers(FMProblemMarker type) throws Exception {
		// Matches only this exact type, with subtypes excluded, searching from the root down so
		// markers on the root are counted too.
		return root.findMarkers(type.getId(), false, IResource.DEPTH_INFINITE);
	}

	private static EObject inResource(EObject cause, String uri) {
		// Gives the cause a resource with the given URI, which the FeatureModelNotExists hint is
		// read from.
		new ResourceImpl(URI.createURI(uri)).getContents().add(cause);
		return cause;
	}

	@Test
	public void inconsistentSolutionSpaceNamesTheMappedElement() throws Exception {
		EClass foo = EcoreFactory.eINSTANCE.createEClass();
		foo.setName("Foo");
		IMarker[] markers = build(FMProblemMarker.InconsistentSolutionSpace, CheckStatusType.WARNING,
				FILE_URI, new ElementMapping(foo, "A and not B"), "unused");
		assertEquals(1, markers.length);
		assertEquals(file, markers[0].getResource());
		// The message comes from the mapped element's name, not from the status message, and the
		// term becomes the hint.
		assertEquals("Foo points to model wich is not in solution space", markers[0].getAttribute(IMarker.MESSAGE));
		assertEquals("A and not B", markers[0].getAttribute(FMProblemMarkerAtribute.SOLUTIONHINT));
		assertEquals(IMarker.SEVERITY_WARNING, markers[0].getAttribute(IMarker.SEVERITY));
		assertTrue(markers[0].isSubtypeOf(IMarker.PROBLEM));
	}

	@Test
	public void baseMappingModelShowsTheStatusMessageAsError() throws Exception {
		IMarker[] markers = build(FMProblemMarker.BaseMappingModel, CheckStatusType.ERROR, FILE_URI,
				null, "no base model");
		assertEquals(1, markers.length);
		assertEquals(file, markers[0].getResource());
		assertEquals("no base model", markers[0].getAttribute(IMarker.MESSAGE));
		// With no cause, the hint is expected to be an empty string rather than absent.
		assertEquals("", markers[0].getAttribute(FMProblemMarkerAtribute.SOLUTIONHINT));
		assertEquals(IMarker.SEVERITY_ERROR, markers[0].getAttribute(IMarker.SEVERITY));
	}

	@Test
	public void featureModelNotExistsHintsTheModelFileName() throws Exception {
		EObject cause = inResource(EcoreFactory.eINSTANCE.createEObject(), "platform:/resource/p/models/a.feature");
		IMarker[] markers = build(FMProblemMarker.FeatureModelNotExists, CheckStatusType.ERROR, FILE_URI,
				cause, "feature model missing");
		assertEquals(1, markers.length);
		// The hint is the last segment of the cause's resource URI:
		// platform:/resource/p/models/a.feature gives a.feature.
		assertEquals("a.feature", markers[0].getAttribute(FMProblemMarkerAtribute.SOLUTIONHINT));
	}

	@Test
	public void usedResourceNotExistsNamesTheMissingModel() throws Exception {
		EObject proxy = EcoreFactory.eINSTANCE.createEObject();
		((InternalEObject) proxy).eSetProxyURI(URI.createURI("platform:/resource/p/missing.ecore#/"));
		IMarker[] markers = build(FMProblemMarker.UsedResourceNotExists, CheckStatusType.ERROR, FILE_URI,
				new SolutionModelRef(proxy), "unused");
		assertEquals(1, markers.length);
		assertEquals(file, markers[0].getResource());
		// The proxy URI platform:/resource/p/missing.ecore#/ is expected to appear as its
		// workspace path, without the fragment.
		assertEquals("/p/missing.ecore can not be found", markers[0].getAttribute(IMarker.MESSAGE));
		// Building the same status a second time must still leave one marker, not two.
		assertEquals(1, build(FMProblemMarker.UsedResourceNotExists, CheckStatusType.ERROR, FILE_URI,
				new SolutionModelRef(proxy), "unused").length);
	}

	@Test
	public void removeAllMarkersOfTypeRemovesOnlyThatType() throws Exception {
		build(FMProblemMarker.BaseMappingModel, CheckStatusType.ERROR, FILE_URI, null, "on file");
		// A null URI puts this marker on the workspace root, so removal has to reach beyond the
		// file.
		build(FMProblemMarker.BaseMappingModel, CheckStatusType.ERROR, null, null, "on root");
		EObject cause = inResource(EcoreFactory.eINSTANCE.createEObject(), "platform:/resource/p/a.feature");
		build(FMProblemMarker.FeatureModelNotExists, CheckStatusType.ERROR, FILE_URI, cause, "kept");
		MarkerBuilder.removeAllMarkersOfType(FMProblemMarker.BaseMappingModel);
		EclipseRuntime.waitForJobs();
		assertEquals(0, markers(FMProblemMarker.BaseMappingModel).length);
		// The marker of the other kind on the same file stays in place.
		assertEquals(1, markers(FMProblemMarker.FeatureModelNotExists).length);
	}

	@Test
	public void sameStatusIsMarkedOnceAndAnotherMessageAgain() throws Exception {
		build(FMProblemMarker.BaseMappingModel, CheckStatusType.ERROR, FILE_URI, null, "first");
		assertEquals(1, build(FMProblemMarker.BaseMappingModel, CheckStatusType.ERROR, FILE_URI, null,
				"first").length);
		// Only the message differs, and that is enough for a second marker.
		assertEquals(2, build(FMProblemMarker.BaseMappingModel, CheckStatusType.ERROR, FILE_URI, null,
				"second").length);
	}

	@Test
	public void unknownOrOutsideResourceMarksTheWorkspaceRoot() throws Exception {
		IMarker[] markers = build(FMProblemMarker.BaseMappingModel, CheckStatusType.ERROR, null, null, "no uri");
		assertEquals(root, markers[0].getResource());
		// A marker on the root records an empty marked-resource attribute.
		assertEquals("", markers[0].getAttribute(FMProblemMarkerAtribute.MARKEDRESOURCE));
		markers = build(FMProblemMarker.BaseMappingModel, CheckStatusType.ERROR,
				URI.createFileURI("/nowhere/outside.featuremapping"), null, "outside");
		assertEquals(2, markers.length);
		for (IMarker marker : markers) {
			assertEquals(root, marker.getResource());
		}
	}
}
