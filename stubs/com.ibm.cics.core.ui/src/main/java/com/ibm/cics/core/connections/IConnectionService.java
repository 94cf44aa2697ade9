/* Stand-in for the host platform API (not the real product): the connection service. */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.IConnectable;

/** Holds one connection per connection category and tells listeners about its changes. */
public interface IConnectionService {

	void addConnectionServiceListener(ConnectionServiceListener listener);

	/** The connectable of the category's connection, or null if the category has none. */
	IConnectable getConnectable(String connectionCategoryId);

	/** The state of the category's connection, or null if the category has none. */
	IConnectionState getConnectionState(String connectionCategoryId);
}
