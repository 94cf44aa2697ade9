/*
 * Command handler that supplies MapHandler with the input provider from
 * MapHelper.getBasMapInputProvider for the selected references.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.model.ICICSObjectReference;

import java.util.List;

/**
 * Opens the BasMap for the given resource(s).
 */
public class BasMapHandler extends MapHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	@Override
	protected MapInputProvider getMapInputProvider(final List<ICICSObjectReference<?>> references) {
		return MapHelper.getBasMapInputProvider(references);
	}
}
