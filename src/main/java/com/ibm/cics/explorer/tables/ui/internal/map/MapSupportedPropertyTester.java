/*
 * Answers two expression properties for a receiver adapted to a CICS object reference.
 * mapSupported is true only when the connectable fetched with the sm connection id is connected
 * and reports the reference's CICS type as aggregatable. isCICSDefinitionFromCSD is true only for
 * definition references that CommandUtilities identifies as CSD definitions. Any other property,
 * or a receiver that does not adapt, yields false.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.model.ICPSM;
import com.ibm.cics.model.CommandUtilities;
import com.ibm.cics.model.ICICSDefinitionReference;
import com.ibm.cics.model.ICICSObjectReference;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class MapSupportedPropertyTester extends PropertyTester {
	static final String COPYRIGHT =
			"Licensed Materials - Property of IBM 5655-Y04" //$NON-NLS-1$
					+ " (c) Copyright IBM Corp. 2018, 2021" //$NON-NLS-1$
					+ " All Rights Reserved." //$NON-NLS-1$
					+ " US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
					+ " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Looked up once when the tester is constructed and reused for every test call.
	 */
	IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();

	private static final String MAPSUPPORTED = "mapSupported"; //$NON-NLS-1$

	private static final String CICS_DEFINITION_FROM_CSD = "isCICSDefinitionFromCSD"; //$NON-NLS-1$


	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		if (MAPSUPPORTED.equals(property)) {
			ICICSObjectReference<?> ref = Platform.getAdapterManager().getAdapter(receiver, ICICSObjectReference.class);
			if (ref != null) {
				ICPSM cpsm = (ICPSM) connectionService.getConnectable("com.ibm.cics.sm.connection"); //$NON-NLS-1$
				if (cpsm != null) {
					// A disconnected connectable, a null one, or a type that is not aggregatable
					// all end at the final return false.
					if (cpsm.isConnected()) {
						if (cpsm.isAggregatable(ref.getCICSType())) {
							return true;
						}
					} else {
						return false;
					}

				}
			}
		} else if (CICS_DEFINITION_FROM_CSD.equals(property)) {
			ICICSObjectReference<?> ref = Platform.getAdapterManager().getAdapter(receiver, ICICSObjectReference.class);
			if (ref != null && (ref instanceof ICICSDefinitionReference)) {
				return CommandUtilities.isCSDDefinition((ICICSDefinitionReference) ref);
			}
		}
		return false;
	}

}
