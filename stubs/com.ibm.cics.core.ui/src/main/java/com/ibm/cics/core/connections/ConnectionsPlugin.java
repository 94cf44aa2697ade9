/* Stand-in for the host platform API (not the real product): entry point to the connections. */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.core.connections.internal.ConnectionService;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/** Gives access to the connection service of this stand-in host. */
public final class ConnectionsPlugin {

	private static final ConnectionsPlugin DEFAULT = new ConnectionsPlugin();

	private final ConnectionUserInterfaceService userInterfaceService = new ConnectionUserInterfaceService();

	public static ConnectionsPlugin getDefault() {
		return DEFAULT;
	}

	public IConnectionService getConnectionService() {
		return ConnectionService.INSTANCE;
	}

	public ConnectionUserInterfaceService getConnectionUserInterfaceService() {
		return userInterfaceService;
	}

	/** Asks the user for a connection an action needs. */
	public static final class ConnectionUserInterfaceService {

		/**
		 * Returns true if the category's connection is connected. Otherwise tells the user (on the
		 * UI thread) that the action needs it and returns false.
		 */
		public boolean requireConnection(String connectionCategoryId, String description) {
			if (ConnectionService.INSTANCE.getConnectionState(connectionCategoryId) instanceof ConnectedState) {
				return true;
			}
			String reason = ConnectionService.INSTANCE.getConnectionState(connectionCategoryId) == null
					? "This stand-in host has no connection of category {1}." //$NON-NLS-1$
					: "The connection of category {1} is disconnected; connect it from the navigator''s tool bar."; //$NON-NLS-1$
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Connection required", //$NON-NLS-1$
					NLS.bind("{0}\n\n" + reason, description, connectionCategoryId)); //$NON-NLS-1$
			return false;
		}
	}
}
