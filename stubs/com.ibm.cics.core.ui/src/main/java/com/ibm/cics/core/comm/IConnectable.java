/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.comm;

/** Something a connection category connects to. */
public interface IConnectable {
	boolean isConnected();
}
