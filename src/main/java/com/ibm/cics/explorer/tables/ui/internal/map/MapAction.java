/*
 * Menu action that opens a workload map for one CICS object reference. Its label and icon are
 * fixed, and disabled() gives an action that cannot be run.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.explorer.tables.ui.TablesUIPlugin;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;

import java.util.Collections;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class MapAction extends Action {

	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Holdings 5655-Y04 (c) Copyright Northwind Holdings. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Holdings.";
	
	/**
	 * Null only in the action built by disabled().
	 */
	private ICICSObjectReference<?> ref;
	
	public MapAction(ICICSObject object) {
		this(object.getCICSObjectReference());
	}

	public MapAction(ICICSObjectReference<?> ref) {
		super();
		this.ref = ref;
	}
	
	/**
	 * Placeholder action for menus where no reference is available; it is disabled, so it is never
	 * run.
	 */
	public static MapAction disabled() {
		MapAction action = new MapAction((ICICSObjectReference<?>)null);
		action.setEnabled(false);
		return action;
	}

	@Override
	public void run() {
		// Always opens a workload map, whose origins are just this one reference.
		WorkloadMapInputProvider workloadMapInputProvider = new WorkloadMapInputProvider(Collections.<ICICSObjectReference<?>>singletonList(this.ref));
		MapHelper.openNewMapView(workloadMapInputProvider);
	}

	@Override
	public String getText() {
		return Messages.MapAction_map;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return TablesUIPlugin.getImageDescriptor("icons/Map.png"); //$NON-NLS-1$
	}

}
