package com.ibm.cics.explorer.tables;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.explorer.tables.internal.Messages;

import java.util.Random;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The tables core. It is not a bundle activator: the single instance is made, and the default
 * registry loaded, on the first call to {@link #getDefault()}.
 */
public class TablesPlugin {

	/**
	 * The id under which the core keeps its files.
	 */
	public static final String PLUGIN_ID = "com.ibm.cics.explorer.tables"; //$NON-NLS-1$

	private static final Debug debug = new Debug(TablesPlugin.class);

	private static TablesPlugin plugin;

	private DefaultTableRegistry defaultRegistry;

	private boolean shownGenericMessage = false;

	private boolean shownVersionMessage = false;

	private TablesPlugin() {
	}

	/**
	 * The shared instance. The first call loads the default registry, warning the user when its
	 * file cannot be read; the defaults are then used for the session, in a temporary file.
	 */
	public static synchronized TablesPlugin getDefault() {
		if (plugin == null) {
			plugin = new TablesPlugin();
			plugin.loadDefaultRegistry();
		}
		return plugin;
	}

	public DefaultTableRegistry getDefaultRegistry() {
		return defaultRegistry;
	}

	private void loadDefaultRegistry() {
		try {
			defaultRegistry = new DefaultTableRegistry(getPath("default", PLUGIN_ID)); //$NON-NLS-1$
		} catch (LoadModelException e) {
			if (e.getCause() instanceof IncompatibleVersionException) {
				showVersionWarningMessage();
			} else {
				debug.error("loadDefaultRegistry", e); //$NON-NLS-1$
				shownGenericMessage = true;
				openWarning(Messages.TablesPlugin_genericTitle, Messages.TablesPlugin_genericMessage);
			}
			IPath temporaryFile = getPath("tmp" + String.format("%04d", new Random().nextInt(10000)) + "_default", PLUGIN_ID); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			temporaryFile.toFile().deleteOnExit();
			try {
				defaultRegistry = new DefaultTableRegistry(temporaryFile);
			} catch (LoadModelException e1) {
				throw new IllegalStateException(e1);
			}
		}
	}

	/**
	 * The XML file <code>&lt;workspace&gt;/.metadata/.plugins/&lt;pluginId&gt;/&lt;prefix&gt;.xml</code>;
	 * a leading "/" on the prefix is ignored. The folder is created if needed.
	 */
	public static IPath getPath(String prefix, String pluginId) {
		IPath folder = Platform.getLocation().append(".metadata").append(".plugins").append(pluginId); //$NON-NLS-1$ //$NON-NLS-2$
		folder.toFile().mkdirs();
		return folder.append((prefix.startsWith("/") ? prefix.substring(1) : prefix) + ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Warns, once per session, that the view data was written by another version.
	 */
	public void showVersionWarningMessage() {
		if (!shownVersionMessage) {
			shownVersionMessage = true;
			openWarning(Messages.TablesPlugin_versionTitle, Messages.TablesPlugin_versionMessage);
		}
	}

	/**
	 * Whether the warning for unreadable view data has been shown.
	 */
	public boolean shownGenericMessage() {
		return shownGenericMessage;
	}

	/**
	 * Opens the warning on the user interface thread, or only traces it when there is no
	 * workbench.
	 */
	private static void openWarning(String title, String message) {
		debug.warning("openWarning", message); //$NON-NLS-1$
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			display.asyncExec(() -> MessageDialog.openWarning(display.getActiveShell(), title, message));
		}
	}
}
