/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.core.comm.IConnectable;

/** A connection that serves resources models. */
public interface IModelBasedConnectable extends IConnectable {
}
