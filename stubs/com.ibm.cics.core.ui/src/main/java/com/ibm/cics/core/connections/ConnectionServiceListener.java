/* Stand-in for the host platform API (not the real product): listener for connection events. */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.IConnectable;

/**
 * Receives the events of the connection service. A listener made stale is dropped by the service
 * before its next delivery and gets no further events.
 */
public abstract class ConnectionServiceListener {

	private boolean stale;

	public abstract void event(ConnectionServiceEvent event);

	public synchronized void makeStale() {
		stale = true;
	}

	public synchronized boolean isStale() {
		return stale;
	}

	/** An event about the connection of one category. */
	public static class ConnectionServiceEvent {
		private final String connectionCategoryId;
		private final IConnectable connectable;

		public ConnectionServiceEvent(String connectionCategoryId, IConnectable connectable) {
			this.connectionCategoryId = connectionCategoryId;
			this.connectable = connectable;
		}

		public String getConnectionCategoryId() {
			return connectionCategoryId;
		}

		public IConnectable getConnectable() {
			return connectable;
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + "[" + connectionCategoryId + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static class ConnectingEvent extends ConnectionServiceEvent {
		public ConnectingEvent(String connectionCategoryId, IConnectable connectable) {
			super(connectionCategoryId, connectable);
		}
	}

	public static class ConnectedEvent extends ConnectionServiceEvent {
		public ConnectedEvent(String connectionCategoryId, IConnectable connectable) {
			super(connectionCategoryId, connectable);
		}
	}

	public static class DisconnectingEvent extends ConnectionServiceEvent {
		public DisconnectingEvent(String connectionCategoryId, IConnectable connectable) {
			super(connectionCategoryId, connectable);
		}
	}

	public static class DisconnectedEvent extends ConnectionServiceEvent {
		public DisconnectedEvent(String connectionCategoryId, IConnectable connectable) {
			super(connectionCategoryId, connectable);
		}
	}

	/** A connection attempt failed; the connection stays disconnected. */
	public static class ExceptionEvent extends ConnectionServiceEvent {
		private final Exception exception;

		public ExceptionEvent(String connectionCategoryId, IConnectable connectable, Exception exception) {
			super(connectionCategoryId, connectable);
			this.exception = exception;
		}

		public Exception getException() {
			return exception;
		}
	}
}
