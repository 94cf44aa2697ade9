/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm.context;

import com.ibm.cics.sm.comm.IDerivedContext;

/** A context reached through a group; the parent holds the context the group lives in. */
public interface IGroupContext extends IDerivedContext {
}
