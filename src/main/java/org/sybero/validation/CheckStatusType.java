/*
 * Two severities a CheckStatus can carry: ERROR or WARNING.
 */
package org.sybero.validation;

public enum CheckStatusType {
	ERROR, WARNING
}
