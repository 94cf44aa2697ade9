/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm.context;

import com.ibm.cics.sm.comm.IContext;

/** Records associated with one named record, e.g. the groups in a CSD list or resource description. */
public interface IAssociationContext extends IContext {
	String getResourceType();

	String getResourceName();
}
