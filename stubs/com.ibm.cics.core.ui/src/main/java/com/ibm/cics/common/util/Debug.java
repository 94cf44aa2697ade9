/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.common.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Trace helper: writes to java.util.logging under the traced class's name (FINER for flow, WARNING/SEVERE for problems). */
public class Debug {
	private final Logger logger;

	public Debug(Class<?> clazz) {
		logger = Logger.getLogger(clazz.getName());
	}

	private void log(Level level, String kind, String method, Object... args) {
		if (logger.isLoggable(level)) {
			Throwable t = args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
			logger.log(level, kind + " " + method + " " + Arrays.deepToString(args), t); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void enter(String method, Object... args) {
		log(Level.FINER, "ENTER", method, args); //$NON-NLS-1$
	}

	public void exit(String method, Object... args) {
		log(Level.FINER, "EXIT", method, args); //$NON-NLS-1$
	}

	public void event(String method, Object... args) {
		log(Level.FINE, "EVENT", method, args); //$NON-NLS-1$
	}

	public void info(String method, Object... args) {
		log(Level.INFO, "INFO", method, args); //$NON-NLS-1$
	}

	public void warning(String method, Object... args) {
		log(Level.WARNING, "WARNING", method, args); //$NON-NLS-1$
	}

	public void error(String method, Object... args) {
		log(Level.SEVERE, "ERROR", method, args); //$NON-NLS-1$
	}
}
