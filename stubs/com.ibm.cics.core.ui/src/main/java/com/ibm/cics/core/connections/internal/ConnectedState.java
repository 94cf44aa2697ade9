/* Stand-in for the host platform API (not the real product): the connected state. */
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.connections.IConnectionState;

/** The state of a connection that is connected. */
public class ConnectedState extends ConnectionService.State {

	ConnectedState(IConnectionState.ConnectionProfile profile) {
		super("Connected", profile); //$NON-NLS-1$
	}
}
