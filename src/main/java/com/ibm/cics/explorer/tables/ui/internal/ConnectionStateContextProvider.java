package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.explorer.tables.ui.CommonMessages;
import com.ibm.cics.explorer.tables.ui.IBaseContextProvider;
import com.ibm.cics.sm.comm.IContext;

/**
 * 
 * Context provider that provides an empty context when the connection is disconnected, delegating otherwise to the context provider
 *         passed in.
 * 
 *
 */
public class ConnectionStateContextProvider extends DecoratingContextProvider {

	/**
	 * Kept so that dispose can make it stale.
	 */
	private final ConnectionServiceListener connectionServiceListener;
	
	private class ConnectionStateContextConnectionServiceListener extends ConnectionServiceListener {
		private final String connectionCategoryId;

		private ConnectionStateContextConnectionServiceListener(
				String connectionCategoryId) {
			this.connectionCategoryId = connectionCategoryId;
		}

		@Override
		public void event(ConnectionServiceEvent event) {
			// Events for other connection categories are ignored. Because equals is called on the
			// stored id, an event with a null category id never matches.
			if (this.connectionCategoryId.equals(event.getConnectionCategoryId())) {				
				if (event instanceof ConnectedEvent) {
					// When connected, calls pass through to the decorated provider; when
					// disconnected, they get the decorate result instead. Only these two event
					// kinds change the state.
					setDecorating(false);
				} else if (event instanceof DisconnectedEvent) {
					setDecorating(true);
				}
			}
		}
	}		
	
	/**
	 * Context provider using the supplied connection category id and connection service to determine whether to pass through to the decorated context provider
	 * or not
	 * 
	 * @param connectionCategoryId connection category id
	 * @param connectionService the connection service
	 * @param decorated context provider to pass through calls to when connected, ignored when disconnected
	 */
	public ConnectionStateContextProvider(String connectionCategoryId, IConnectionService connectionService, IBaseContextProvider decorated) {
		super(decorated);
		// Any state other than ConnectedState, including null, starts the provider in decorating
		// mode.
		boolean connected = connectionService.getConnectionState(connectionCategoryId) instanceof ConnectedState;
		setDecorating(!connected);
		connectionService.addConnectionServiceListener(connectionServiceListener = new ConnectionStateContextConnectionServiceListener(connectionCategoryId));
	}

	@Override
	public ContextChangedEvent decorate(IContext context, String description) {
		// Ignores its input and reports no context with the disconnected status text.
		return new ContextChangedEvent(null, CommonMessages.ResourcesView_statusDisconnected);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		connectionServiceListener.makeStale();
	}
	
}
