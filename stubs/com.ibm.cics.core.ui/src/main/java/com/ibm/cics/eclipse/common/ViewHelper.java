/* Stand-in for the host platform API (not the real product): helpers for views. */
package com.ibm.cics.eclipse.common;

import com.ibm.cics.eclipse.common.runtime.Activator;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

public final class ViewHelper {

	private ViewHelper() {
	}

	public static void log(MultiStatus status) {
		Activator.log(status);
	}

	/** Shows the message in the active window's status line once the UI thread gets to it. */
	public static void setDeferredStatusInformationMessage(String message) {
		Display.getDefault().asyncExec(() -> {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window instanceof WorkbenchWindow) {
				((WorkbenchWindow) window).getStatusLineManager().setMessage(message);
			}
		});
	}
}
