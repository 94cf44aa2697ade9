/* Stand-in for the host platform API (not the real product): logging and service data of the
 * host bundle. */
package com.ibm.cics.eclipse.common.runtime;

import java.io.InputStream;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public final class Activator {

	public static final String PLUGIN_ID = "com.ibm.cics.core.ui"; //$NON-NLS-1$

	/** The extension point where service data contributors are registered. */
	public static final String SERVICE_DATA_POINT = PLUGIN_ID + ".serviceData"; //$NON-NLS-1$

	private Activator() {
	}

	public static void log(int severity, String message, Throwable exception) {
		log(new Status(severity, PLUGIN_ID, message, exception));
	}

	public static void log(IStatus status) {
		ILog.of(Activator.class).log(status);
	}

	/**
	 * Reads every registered service data contributor, as a diagnostics dump would: a heading per
	 * contributor, then its text. A contributor that fails is logged and named in the text.
	 */
	public static String collectServiceData() {
		StringBuilder text = new StringBuilder();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(SERVICE_DATA_POINT)) {
			text.append("=== ").append(element.getContributor().getName()).append(": ") //$NON-NLS-1$ //$NON-NLS-2$
					.append(element.getAttribute("class")).append(" ===\n"); //$NON-NLS-1$ //$NON-NLS-2$
			try (InputStream in = ((IServiceDataContributor) element.createExecutableExtension("class")).getDataStream()) { //$NON-NLS-1$
				text.append(new String(in.readAllBytes())).append('\n');
			} catch (Exception e) {
				log(IStatus.ERROR, "Service data contributor failed: " + element.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
				text.append(e).append('\n');
			}
		}
		return text.toString();
	}
}
