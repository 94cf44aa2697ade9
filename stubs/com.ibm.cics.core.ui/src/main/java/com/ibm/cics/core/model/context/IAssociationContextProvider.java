/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model.context;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.sm.comm.context.IAssociationContext;

/** Gives the association context of a record (e.g. the groups in a CSD list). */
public interface IAssociationContextProvider {
	IAssociationContext getContext(ICICSObject object);
}
