/*
 * Wraps a CICSplex as a CMAS context: getContext reads the CICSplex's CMAS name on every call
 * instead of keeping a copy, and toString shows the class name followed by that name in brackets.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.model.ICICSplex;
import com.ibm.cics.sm.comm.context.ICMASContext;

class CICSplexCMASContext implements ICMASContext {

	final CICSplexCMASContextProvider provider;
	private final ICICSplex cicsPlex;

	CICSplexCMASContext(CICSplexCMASContextProvider provider, ICICSplex cicsPlex) {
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
