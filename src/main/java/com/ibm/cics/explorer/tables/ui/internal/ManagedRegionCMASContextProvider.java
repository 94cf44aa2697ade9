/*
 * Maps a managed region to the CMAS context of its owning CICSplex, building a new context on each
 * call.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.IChild;
import com.ibm.cics.core.model.context.ICMASContextProvider;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplex;
import com.ibm.cics.model.IManagedRegion;
import com.ibm.cics.sm.comm.context.ICMASContext;

class ManagedRegionCMASContextProvider implements ICMASContextProvider {

	public ICMASContext getIContext(ICICSObject object) {
		IManagedRegion managedRegion = (IManagedRegion) object;
		// The region must implement IChild and its parent must be an ICICSplex, or the casts throw
		// ClassCastException.
		ICICSplex cicsPlex = (ICICSplex) ((IChild) managedRegion).getParent();
		return new ManagedRegionCMASContext(this, cicsPlex);		
	}

	@Override
	public String toString() {
		return "ICMASContextProvider[managedRegionCMASContextAdapter]"; //$NON-NLS-1$
	}
	
}
