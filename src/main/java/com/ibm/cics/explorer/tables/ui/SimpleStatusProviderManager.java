package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.explorer.tables.ui.ContentDescriber.IStatusProvider;
import com.ibm.cics.explorer.tables.ui.ContentDescriber.IStatusProviderManager;
import com.ibm.cics.explorer.tables.ui.internal.TableViewContentProviderModelMessage;

/**
 * Holds one status provider, replacing it on each setStatus and handing it out through
 * getStatusProvider.
 */
public class SimpleStatusProviderManager implements IStatusProviderManager {
	IStatusProvider statusProvider;
	
	public void setStatus(IStatusProvider statusProvider) {
		this.statusProvider = statusProvider;
	}

	public IStatusProvider getStatusProvider() {
		return statusProvider;
	}

	public void finishedWithStatus() {
		// A finished status is stored as a new message built from empty text and a null argument
		// rather than as null, so getStatusProvider still returns an object afterwards.
		setStatus(new TableViewContentProviderModelMessage("", null));		
	}
}
