package org.sybero.validation;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.sybero.validation.problemMarker.FMProblemMarker;

/**
 * One result of a validation check: which problem kind to mark, on which resource, and why.
 */
public class CheckStatus {

	private FMProblemMarker markerType;

	private CheckStatusType statusType;

	private URI markedResourceURI;

	private EObject cause;

	private String statusMessage;

	public CheckStatus(FMProblemMarker markerType, CheckStatusType statusType,
			URI markedResourceURI, EObject cause, String statusMessage) {
		this.markerType = markerType;
		this.statusType = statusType;
		this.markedResourceURI = markedResourceURI;
		this.cause = cause;
		this.statusMessage = statusMessage;
	}

	public FMProblemMarker getMarkerType() {
		return markerType;
	}

	public CheckStatusType getStatusType() {
		return statusType;
	}

	/**
	 * @return the resource to mark, or null to mark the workspace root
	 */
	public URI getMarkedResourceURI() {
		return markedResourceURI;
	}

	public EObject getCause() {
		return cause;
	}

	public String getStatusMessage() {
		return statusMessage;
	}
}
