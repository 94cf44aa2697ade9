/*
 * Supplies the map input for workload objects: the inherited MapHandler flow calls the override
 * below, which hands the selected references to MapHelper's workload provider.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.model.ICICSObjectReference;

import java.util.List;

public class WorkloadMapHandler extends MapHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5655-Y04 (c) Copyright Example Vendor 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	@Override
	protected MapInputProvider getMapInputProvider(List<ICICSObjectReference<?>> references) {
		return MapHelper.getWorkloadMapInputProvider(references);
	}
}
