/* Stand-in for the host platform API (not the real product): the connection service, with one
 * connection of category com.ibm.cics.sm.connection to the in-process stand-in system manager. */
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionServiceListener.ConnectionServiceEvent;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.eclipse.common.runtime.Activator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IStatus;

/**
 * Holds the one system management connection. {@link #connect()} and {@link #disconnect()} run on
 * the caller's thread (the host calls them from jobs) and deliver the events to the listeners
 * there, like a remote connection would from its own thread.
 */
public final class ConnectionService implements IConnectionService {

	public static final String SM_CATEGORY = "com.ibm.cics.sm.connection"; //$NON-NLS-1$

	public static final ConnectionService INSTANCE = new ConnectionService();

	private static final IConnectionState.ConnectionProfile PROFILE = new IConnectionState.ConnectionProfile(
			"Stand-in system manager", //$NON-NLS-1$
			new IConnectionState.ConnectionDescriptor(SM_CATEGORY, "stand-in system management")); //$NON-NLS-1$

	private final List<ConnectionServiceListener> listeners = new CopyOnWriteArrayList<>();
	private final Object transition = new Object();
	private StandInCPSM cpsm;
	private volatile IConnectionState state = new State("Disconnected", PROFILE); //$NON-NLS-1$

	private ConnectionService() {
	}

	@Override
	public void addConnectionServiceListener(ConnectionServiceListener listener) {
		listeners.add(listener);
	}

	public void removeConnectionServiceListener(ConnectionServiceListener listener) {
		listeners.remove(listener);
	}

	/** The stand-in system manager, loaded from its data file on first use. */
	@Override
	public synchronized IConnectable getConnectable(String connectionCategoryId) {
		if (!SM_CATEGORY.equals(connectionCategoryId)) {
			return null;
		}
		if (cpsm == null) {
			cpsm = StandInCPSM.load();
		}
		return cpsm;
	}

	@Override
	public IConnectionState getConnectionState(String connectionCategoryId) {
		return SM_CATEGORY.equals(connectionCategoryId) ? state : null;
	}

	public boolean isConnected() {
		return state instanceof ConnectedState;
	}

	public void connect() {
		synchronized (transition) {
			if (isConnected()) {
				return;
			}
			StandInCPSM connectable = null;
			state = new State("Connecting", PROFILE); //$NON-NLS-1$
			try {
				connectable = (StandInCPSM) getConnectable(SM_CATEGORY);
				fire(new ConnectionServiceListener.ConnectingEvent(SM_CATEGORY, connectable));
				connectable.setConnected(true);
				state = new ConnectedState(PROFILE);
				fire(new ConnectionServiceListener.ConnectedEvent(SM_CATEGORY, connectable));
			} catch (RuntimeException e) {
				Activator.log(IStatus.ERROR, "The stand-in system manager could not be connected", e); //$NON-NLS-1$
				state = new State("Disconnected", PROFILE); //$NON-NLS-1$
				fire(new ConnectionServiceListener.ExceptionEvent(SM_CATEGORY, connectable, e));
			}
		}
	}

	public void disconnect() {
		synchronized (transition) {
			if (!isConnected()) {
				return;
			}
			state = new State("Disconnecting", PROFILE); //$NON-NLS-1$
			fire(new ConnectionServiceListener.DisconnectingEvent(SM_CATEGORY, cpsm));
			cpsm.setConnected(false);
			state = new State("Disconnected", PROFILE); //$NON-NLS-1$
			fire(new ConnectionServiceListener.DisconnectedEvent(SM_CATEGORY, cpsm));
		}
	}

	private void fire(ConnectionServiceEvent event) {
		listeners.removeIf(ConnectionServiceListener::isStale);
		for (ConnectionServiceListener listener : listeners) {
			if (listener.isStale()) {
				continue;
			}
			try {
				listener.event(event);
			} catch (RuntimeException e) {
				Activator.log(IStatus.ERROR, "A connection listener failed on " + event, e); //$NON-NLS-1$
			}
		}
	}

	/** A state of the connection, named for the status text. */
	public static class State implements IConnectionState {
		private final String name;
		private final ConnectionProfile profile;

		State(String name, ConnectionProfile profile) {
			this.name = name;
			this.profile = profile;
		}

		@Override
		public ConnectionProfile getConnectionProfile() {
			return profile;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
