/*
 * Checked failure raised while computing a map node's children, built from a message, a cause, or
 * both.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

class GetChildrenFailedException extends Exception {
	public GetChildrenFailedException(String string) {
		super(string);
	}
	public GetChildrenFailedException(String string, Exception exception) {
		super(string, exception);
	}
	public GetChildrenFailedException(Exception exception) {
		super(exception);
	}
}
