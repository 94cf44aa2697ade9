/* Stand-in for the host platform (not the real product): connects the system management
 * connection when the workbench starts, and plain handlers for host commands. */
package com.ibm.cics.core.ui.internal;

import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.internal.ConnectionService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Connects at start-up. While connected, the contexts that allow creating definitions are active.
 */
public class StandInStartup implements IStartup {

	private static final String[] DEFINITION_CONTEXTS = { "com.ibm.cics.explorer.cancreatecicsdef.context", //$NON-NLS-1$
			"com.ibm.cics.explorer.cancreatecpsmdef.context" }; //$NON-NLS-1$

	private final List<IContextActivation> activations = new ArrayList<>();

	@Override
	public void earlyStartup() {
		ConnectionService.INSTANCE.addConnectionServiceListener(new ConnectionServiceListener() {
			@Override
			public void event(ConnectionServiceEvent event) {
				if (event instanceof ConnectedEvent || event instanceof DisconnectedEvent) {
					Display.getDefault().asyncExec(StandInStartup.this::updateContexts);
				}
			}
		});
		connectionJob(true).schedule();
	}

	private void updateContexts() {
		IContextService contextService = PlatformUI.getWorkbench().getService(IContextService.class);
		contextService.deactivateContexts(activations);
		activations.clear();
		if (ConnectionService.INSTANCE.isConnected()) {
			for (String id : DEFINITION_CONTEXTS) {
				activations.add(contextService.activateContext(id));
			}
		}
	}

	/** A job that connects or disconnects the system management connection. */
	static Job connectionJob(boolean connect) {
		return Job.create(connect ? "Connecting to the stand-in system manager" //$NON-NLS-1$
				: "Disconnecting from the stand-in system manager", monitor -> { //$NON-NLS-1$
					if (connect) {
						ConnectionService.INSTANCE.connect();
					} else {
						ConnectionService.INSTANCE.disconnect();
					}
				});
	}

	/**
	 * A handler for host commands this stand-in does not carry out: it says what it would do. The
	 * text follows the class name in plugin.xml ({@code class="...InfoHandler:text"}).
	 */
	public static class InfoHandler extends AbstractHandler implements IExecutableExtension {
		private String text;

		@Override
		public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
			text = String.valueOf(data);
		}

		@Override
		public Object execute(ExecutionEvent event) {
			MessageDialog.openInformation(HandlerUtil.getActiveShell(event), "Stand-in host", text); //$NON-NLS-1$
			return null;
		}
	}
}
