/*
 * Turns a CICSplex repository into a CMAS context by casting the argument to ICICSplexRepository,
 * taking its CICSplex and wrapping it in a new context; a non-repository argument fails the cast.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.ICICSplexRepository;
import com.ibm.cics.core.model.context.ICMASContextProvider;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplex;
import com.ibm.cics.sm.comm.context.ICMASContext;

class CICSplexRepositoryCMASContextProvider implements ICMASContextProvider {

	public ICMASContext getIContext(ICICSObject object) {
		ICICSplexRepository cicsPlexRepository = (ICICSplexRepository) object;
		// The CMAS name is read from this CICSplex, not from the repository itself.
		ICICSplex cicsPlex = cicsPlexRepository.getCICSplex();
		return new CICSplexRepositoryCMASContext(this, cicsPlex);		
	}

	@Override
	public String toString() {
		return "ICMASContextProvider[cicsPlexRepositoryCMASContextAdapter]"; //$NON-NLS-1$
	}
	
}
