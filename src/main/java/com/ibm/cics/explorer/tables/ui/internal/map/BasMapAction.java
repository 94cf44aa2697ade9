/*
 * An action that opens a new map view centred on one object reference. When run, it wraps the
 * reference in a single-element list, builds a BasMapInputProvider from it and hands that provider
 * to MapHelper.openNewMapView.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.explorer.tables.ui.TablesUIPlugin;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;

import java.util.Collections;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class BasMapAction extends Action {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private ICICSObjectReference<?> ref;

	/**
	 * Keeps only the object's reference, not the object itself.
	 */
	public BasMapAction(ICICSObject object) {
		this(object.getCICSObjectReference());
	}

	public BasMapAction(ICICSObjectReference<?> ref) {
		this.ref = ref;
	}

	/**
	 * Placeholder action with a null reference, created already disabled, for places where no
	 * object is available.
	 */
	public static BasMapAction disabled() {
		BasMapAction action = new BasMapAction((ICICSObjectReference<?>) null);
		action.setEnabled(false);
		return action;
	}

	@Override
	public void run() {
		BasMapInputProvider basMapInputProvider = new BasMapInputProvider(Collections.singletonList(ref));
		MapHelper.openNewMapView(basMapInputProvider);
	}

	@Override
	public String getText() {
		return Messages.BasMapAction_basMap;
	}

	/**
	 * Looks the icon up from the plugin on every call rather than caching it.
	 */
	@Override
	public ImageDescriptor getImageDescriptor() {
		return TablesUIPlugin.getImageDescriptor("icons/Map.png"); //$NON-NLS-1$
	}

}
