/*
 * Holds the CICSplex that owns a managed region and reports that CICSplex's CMAS name as the
 * context string, read anew on each getContext call; toString shows the class name followed by
 * that name in brackets.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.model.ICICSplex;
import com.ibm.cics.sm.comm.context.ICMASContext;

class ManagedRegionCMASContext implements ICMASContext {

	final ManagedRegionCMASContextProvider provider;
	private final ICICSplex cicsPlex;

	ManagedRegionCMASContext(ManagedRegionCMASContextProvider provider, ICICSplex cicsPlex) {
		this.provider = provider;
		this.cicsPlex = cicsPlex;
	}
	
	public String getContext() {
		return cicsPlex.getCMASName();
	}

	@Override
	public String toString() {
		return getClass().getName() + "[" + getContext() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

}
