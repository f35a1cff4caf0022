/*
 * Turns a check status into a workspace marker by constructing the subclass that matches its
 * marker type, and clears markers of one type from the whole workspace. Construction alone does
 * the work: each marker's constructor builds its message and hint and schedules the marking job,
 * so the new object is discarded. Removal runs as a workspace job scheduled under the marker rule
 * for the workspace root.
 */
package org.sybero.validation.problemMarker;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.sybero.validation.CheckStatus;

/**
 * Builds current marker depending on problemType
 *
 */
public class MarkerBuilder {

	public static void build(CheckStatus state) {
		switch (state.getMarkerType()) {
		case InconsistentSolutionSpace:
			new InconsistentSolutionMarker(state);
			break;
		case BaseMappingModel:
			new BaseMappingModelMarker(state);
			break;
		case FeatureModelNotExists:
			new FeatureModelNotExistsMarker(state);
			break;
		case UsedResourceNotExists:
			new UsedResourceNotExistsMarker(state);
			break;
		}

	}

	/**
	 * Returns at once; the markers are deleted later, when the job runs.
	 */
	public static void removeAllMarkersOfType(FMProblemMarker markerType) {
		WorkspaceJob job = new RemoveMarkerJob("Removing markers from workspace", markerType);
		
		job.setRule(getMarkRule(ResourcesPlugin.getWorkspace().getRoot()));
		job.schedule();

	}


    private static ISchedulingRule getMarkRule(IResource resource) {
        IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
        return ruleFactory.markerRule(resource);
    }
    
    private static final class RemoveMarkerJob extends WorkspaceJob{
    	
    	private FMProblemMarker markerType;

		private RemoveMarkerJob(String name, FMProblemMarker markerType) {
			super(name);
			this.markerType = markerType;
		}

		@Override
		public IStatus runInWorkspace(IProgressMonitor monitor)
				throws CoreException {
	    	IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
	    	try {
				// Deletes only markers of exactly this type id, not of subtypes, at every depth
				// below the root.
				workspaceRoot.deleteMarkers(markerType.getId(), false, IResource.DEPTH_INFINITE);
			} catch (CoreException e) {
				// A failed delete is only printed, and the job still reports OK.
				e.printStackTrace();
			}
			return Status.OK_STATUS;
		}
    	
    	
    }
	
}
