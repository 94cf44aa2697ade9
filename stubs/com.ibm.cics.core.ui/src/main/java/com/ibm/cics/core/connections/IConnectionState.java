/* Stand-in for the host platform API (not the real product): the state of a connection. */
package com.ibm.cics.core.connections;

/** The state of a connection (connected, disconnected, ...) and the profile it was made from. */
public interface IConnectionState {

	ConnectionProfile getConnectionProfile();

	/** The saved settings of a connection. */
	record ConnectionProfile(String name, ConnectionDescriptor connectionDescriptor) {
		public ConnectionDescriptor getConnectionDescriptor() {
			return connectionDescriptor;
		}
	}

	/** The kind of connection a category stands for. */
	record ConnectionDescriptor(String categoryId, String name) {
		public String getName() {
			return name;
		}
	}
}
