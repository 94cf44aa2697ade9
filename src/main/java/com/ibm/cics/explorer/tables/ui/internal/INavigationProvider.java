/*
 * Declares a navigation source: listeners can be added and removed, it reports the selected object
 * and the active navigator part, accepts navigator parts through addNavigator, and has its own
 * dispose.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import org.eclipse.ui.IWorkbenchPart;

public interface INavigationProvider {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5655-Y04 "
			+ "(c) Copyright Examplesoft Ltd. 2014, 2015 All Rights Reserved. US Government Users Restricted "
			+ "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Examplesoft Ltd.";

	void addNavigationListener(INavigationListener navListener);

	void removeNavigationListener(INavigationListener navListener);

	void dispose();
	
	public Object getSelectedObject() ;
	
	public IWorkbenchPart getActiveNavigator();
	
	/**
	 * The callback receives the active navigator part and the selected object together in one
	 * notification.
	 */
	interface INavigationListener {

		void navigationChanged(IWorkbenchPart activeNavigator, Object selectedObject);

	}
	
	void addNavigator(IWorkbenchPart navigator);

}
