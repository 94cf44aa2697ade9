/*
 * Runs at workbench early startup and queues work on the UI thread. That work hands the active
 * workbench window's selection service to the plug-in.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;

public class EarlyStartup implements IStartup {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Company 5655-Y04 (c) Copyright Example Company 2015 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company."; //$NON-NLS-1$

	public void earlyStartup() {
		// Have to set this up later, on the UI thread
		Display.getDefault().asyncExec(new Runnable() {
			
			public void run() {
				// asyncExec runs this later on the display thread, where the active workbench
				// window can be read.
				InternalTablesUIPlugin.getDefault().setSelectionService(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService());
			}
		});

	}

}
