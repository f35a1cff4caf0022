package org.sybero.validation.problemMarker;

import java.util.Objects;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.sybero.validation.CheckStatus;
import org.sybero.validation.CheckStatusType;

/**
 * Base for all problem markers. Constructing an instance builds the marker text and schedules the
 * workspace marker, so callers need no further call.
 */
public abstract class AbstractFeatureMapperMarker implements IAbstractFeatureMapperMarker {

	private CheckStatus state;

	private String msg;

	private String solutionHint;

	private CheckStatusType statusType;

	private FMProblemMarker markerType;

	private IResource markedResource;

	private EObject cause;

	private URI markedResourceURI;

	/**
	 * Fields come from state first because subclass overrides of getMessage and getResolutionHint
	 * read getState and getCause. Those overrides run here, before any subclass constructor body.
	 * Content is built before mark() because the duplicate check compares it.
	 */
	public AbstractFeatureMapperMarker(CheckStatus state) {
		super();
		this.state = state;
		this.markerType = state.getMarkerType();
		this.statusType = state.getStatusType();
		// This is null when the URI is null, does not resolve to a file, or lies outside the
		// workspace. mark() then falls back to the workspace root.
		this.markedResource = getResource(state.getMarkedResourceURI());
		this.markedResourceURI = state.getMarkedResourceURI();
		this.cause = state.getCause();
		createMarkerContent();
		mark();
	}

	public void createMarkerContent() {
		msg = getMessage();
		solutionHint = getResolutionHint();
	}

    /*
     * (non-Javadoc)
     * 
     * @see org.sybero.validation.problemMarker.IAbstractFeatureMapperMarker#getMessage()
     */
	public String getMessage() {
		return state.getStatusMessage();
	}

	protected void setMessage(String msg) {
		this.msg = msg;
	}

	/**
	 * Only WARNING maps to warning severity; every other status type is shown as an error.
	 */
	private int getSeverity(CheckStatusType type) {
		switch (type) {
		case ERROR:
			return IMarker.SEVERITY_ERROR;
		case WARNING:
			return IMarker.SEVERITY_WARNING;
		default:
			return IMarker.SEVERITY_ERROR;
		}
	}

	protected void setSolutionHint(String hint) {
		this.solutionHint = hint;
	}

	protected EObject getCause() {
		return this.cause;
	}

	protected void mark() {
		if (markedResource == null) {
			markedResource = ResourcesPlugin.getWorkspace().getRoot();
		}

		// This check runs synchronously, before the job below has run.
		if (isAlreadyMarked(markedResource)) {
			return;
		}

		WorkspaceJob job = new WorkspaceJob("Marking Resource") {
			public IStatus runInWorkspace(IProgressMonitor monitor)
					throws CoreException {
				try {
					// This runs later on a job thread and reads the fields captured at
					// construction.
					IMarker marker = markedResource
							.createMarker(markerType.getId());

					marker.setAttribute(IMarker.MESSAGE, msg);
					marker.setAttribute(FMProblemMarkerAtribute.SOLUTIONHINT,
							solutionHint);
					marker
							.setAttribute(
									FMProblemMarkerAtribute.MARKEDRESOURCE,
									markedResourceURI == null ? "" : markedResourceURI
											.toString());
					marker.setAttribute(IMarker.SEVERITY,
							getSeverity(statusType));
					marker.setAttribute(IMarker.LOCATION, ResourcesPlugin
							.getWorkspace().getRoot().getLocation()
							.toOSString());
				} catch (CoreException e) {
					// Failures are printed and reported as the job's result.
					e.printStackTrace();
					return e.getStatus();
				}
				return Status.OK_STATUS;
			}
		};
		job.setRule(getMarkRule(markedResource));
		job.schedule();
	}

	// TODO: write unit test for this
	// TODO:move to util
	private IResource getResource(URI uri) {
		if (uri == null) {
			return null;
		}
		// Resolves platform URIs to file URIs so a filesystem path can be mapped back to a
		// workspace file.
		URI resolvedURI = CommonPlugin.resolve(uri);
		if (resolvedURI != null && resolvedURI.isFile()) {
			Path absolutePath = new Path(resolvedURI.toFileString());
			return ResourcesPlugin.getWorkspace().getRoot()
					.getFileForLocation(absolutePath);
		}
		return null;
	}

	/**
	 * Finds the markers of the given type on the resource and its members.
	 * @param markerType id of the marker type
	 * @param resource the problem belongs to
	 * @return markers of the given type, or an empty array if they cannot be read
	 */
	private IMarker[] findMarkers(String markerType, IResource resource) {
		try {
			return resource.findMarkers(markerType, false,
					IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			e.printStackTrace();
			return new IMarker[] {};
		}
	}

	/**
	 * @param markedResource the marker should be put on
	 * @return true if a marker for current state and markedResource has already been created.
	 */
	private boolean isAlreadyMarked(IResource markedResource) {
		// A duplicate is a marker anywhere in the resource's subtree with the same type, hint and
		// message. Attributes that are not set read as the empty string, so a null hint or message
		// compares as the empty string.
		IMarker[] markers = findMarkers(markerType.getId(), markedResource);
		for (IMarker marker : markers) {
			String hint = marker.getAttribute(
					FMProblemMarkerAtribute.SOLUTIONHINT, "");
			String message = marker.getAttribute(IMarker.MESSAGE, "");

			if(hint.equals(Objects.toString(solutionHint, "")) && message.equals(Objects.toString(msg, ""))){
				return true;
			}
		}
		return false;
	}
	
	protected CheckStatus getState(){
		return state;
	}
	
	 private ISchedulingRule getMarkRule(IResource resource) {
	        IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
	        return ruleFactory.markerRule(resource);
	    }


}
