/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSType;
import com.ibm.cics.sm.comm.IContext;

/** Gives a context that depends on the table type. */
public interface IStrategicContextProvider {
	IContext getStrategicIContext(ICICSType<?> type);
}
