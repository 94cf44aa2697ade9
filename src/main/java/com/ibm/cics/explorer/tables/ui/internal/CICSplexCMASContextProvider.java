/*
 * Adapts a CICSplex to a CMAS context by casting the argument to ICICSplex, so any other object
 * type throws ClassCastException, and builds a new context on each call.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.context.ICMASContextProvider;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplex;
import com.ibm.cics.sm.comm.context.ICMASContext;

class CICSplexCMASContextProvider implements ICMASContextProvider {

	public ICMASContext getIContext(ICICSObject object) {
		ICICSplex cicsPlex = (ICICSplex) object;
		return new CICSplexCMASContext(this, cicsPlex);		
	}

	@Override
	public String toString() {
		return "ICMASContextProvider[cicsPlexCMASContextAdapter]"; //$NON-NLS-1$
	}
	
}
