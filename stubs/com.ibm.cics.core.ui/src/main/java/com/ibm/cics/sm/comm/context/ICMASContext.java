/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm.context;

import com.ibm.cics.sm.comm.IContext;

/** A context that names a CMAS. */
public interface ICMASContext extends IContext {
}
