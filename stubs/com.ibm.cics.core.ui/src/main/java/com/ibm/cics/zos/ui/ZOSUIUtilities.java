/* Stand-in for the host platform API (not the real product): opening z/OS files and job output.
 * This stand-in has no z/OS connection; it tells the user what it would open. */
package com.ibm.cics.zos.ui;

import com.ibm.cics.zos.model.HFSEntry;
import com.ibm.cics.zos.model.JobStep;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public final class ZOSUIUtilities {

	private static final String TITLE = "z/OS (stand-in)"; //$NON-NLS-1$

	private ZOSUIUtilities() {
	}

	/** True: the stand-in acts as if connected, so that callers go on and say what they would open. */
	public static boolean isConnected() {
		return true;
	}

	public static boolean isConnectionFTP() {
		return false;
	}

	/** The job step of a region's job that holds the DD. */
	public static JobStep getJobStep(String regionName, String ddName) {
		return new JobStep(regionName + " DD:" + ddName); //$NON-NLS-1$
	}

	/** The entry of a file path; a folder path (ending in "/") has none. */
	public static HFSEntry getHFSEntry(String path) {
		return path.endsWith("/") ? null : new HFSEntry(path); //$NON-NLS-1$
	}

	public static void openJobSpool(JobStep jobStep) {
		say("Would open the job spool of " + jobStep.getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void openViewer(HFSEntry entry) {
		say("Would open the zFS file " + entry.getName() + " in a viewer."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void openZFSExplorerToPath(String path) {
		say("Would open the zFS explorer at " + path + "."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void say(String message) {
		MessageDialog.openInformation(Display.getDefault().getActiveShell(), TITLE, message);
	}
}
