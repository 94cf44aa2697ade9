/*
 * Callback contract for reporting exceptions raised while map content is provided; the caller
 * passes logOnly, and the implementation decides how to act on it.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

public interface IContentProviderExceptionHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Holdings 5655-Y04 (c) Copyright Northwind Holdings. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Holdings.";
	
	void handleException(final Exception exception, boolean logOnly);
}
