/*
 * Unchecked form of the children failure; getChildrenImpl may throw it, and
 * MapHelper.openNewMapView catches it.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

class GetChildrenFailedRuntimeException extends RuntimeException {
	public GetChildrenFailedRuntimeException(String string) {
		super(string);
	}
	public GetChildrenFailedRuntimeException(Exception exception) {
		super(exception);
	}
}
