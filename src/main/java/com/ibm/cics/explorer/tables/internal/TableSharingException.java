/*
 * Checked exception that passes a message, a cause, or both straight to the matching Exception
 * constructor and keeps no state of its own.
 */
package com.ibm.cics.explorer.tables.internal;

public class TableSharingException extends Exception {

	static final String COPYRIGHT = "Licensed Materials - Property of Example 5655-Y04 (c) Copyright Example Corp. 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * With only a cause, Throwable sets the message to cause.toString(), or null when the cause is
	 * null.
	 */
	public TableSharingException(Throwable cause) {
		super(cause);
	}

	public TableSharingException(String msg) {
		super(msg);
	}

	public TableSharingException(String message, Throwable cause) {
		super(message, cause);
	}

}
