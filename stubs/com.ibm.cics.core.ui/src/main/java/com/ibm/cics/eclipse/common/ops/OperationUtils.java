/* Stand-in for the host platform API (not the real product): texts about operations. */
package com.ibm.cics.eclipse.common.ops;

public final class OperationUtils {

	private OperationUtils() {
	}

	/** The message for a failed operation: its message code, then what was being done. */
	public static String getOperationFailureDescription(String messageCode, String operationDescription) {
		return messageCode + " " + operationDescription; //$NON-NLS-1$
	}
}
