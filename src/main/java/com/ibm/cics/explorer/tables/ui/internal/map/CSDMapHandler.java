/*
 * Gives the map operation for the CSD tree its input provider, built by a helper from the selected
 * object references.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.model.ICICSObjectReference;

import java.util.List;

/**
 * Handler for map operation for CSD tree
 */
public class CSDMapHandler extends MapHandler {

	static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp 5655-Y04 (c) Copyright Example Corp. 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	@Override
	protected MapInputProvider getMapInputProvider(List<ICICSObjectReference<?>> references) {
		// The references list is passed on as received, with no checks or filtering here.
		return MapHelper.getCSDMapInputProvider(references);
	}
	
}
