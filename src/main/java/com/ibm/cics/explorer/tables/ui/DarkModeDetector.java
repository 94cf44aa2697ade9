package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.explorer.tables.DebugOptions;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Control;

/**
 * Detects if dark mode is in use and allows dependents to query it.
 * <p>
 * This class deduces dark mode is in use if the foreground of the control
 * is brighter than the background.
 */
public class DarkModeDetector {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final DebugOptions DEBUG = new DebugOptions(DarkModeDetector.class);

	private final Control control;

	/**
	 * Indicate if dark mode is in use, or null if not yet known.
	 * Dark mode is defined as whether or not the foreground
	 * is brighter than the background.
	 */
	private Boolean darkMode = null;

	public DarkModeDetector(final Control control) {
		this.control = control;
		addPaintListenerForDarkModeDetection();
	}

	/**
	 * Listens for a first paint event and infers whether dark mode in use.
	 */
	private void addPaintListenerForDarkModeDetection() {
		// Colours are read at the first paint, when the control has been drawn. The listener stays
		// attached but does nothing once darkMode is set.
		control.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				if (darkMode == null) {
					setDarkModeIfForegroundBrighterThanBackground();
				}

			}
		});
	}

	/**
	 * @return if dark mode is in use. This method should not be used before the first paint event has
	 * occurred, or the return value will be false.
	 */
	public boolean isDarkMode() {
		// Before the first paint, light mode is reported.
		if (darkMode == null) {
			DEBUG.warning("isDarkMode", "Called before first paint event, defaulting to false"); //$NON-NLS-1$
			return false;
		}
		return darkMode;
	}

	/**
	 * Sets {@link #darkMode} to whether the control's foreground is brighter than the background,
	 * comparing the brightness component of their HSB values.
	 */
	void setDarkModeIfForegroundBrighterThanBackground() {
		// Index 2 of getHSB is brightness, from 0 to 1. Equal brightness counts as not dark.
		darkMode = control.getForeground().getRGB().getHSB()[2] > control.getBackground().getRGB().getHSB()[2];
		DEBUG.event("setDarkMode", "Dark mode is: " + darkMode.toString()); //$NON-NLS-1$
	}

}
