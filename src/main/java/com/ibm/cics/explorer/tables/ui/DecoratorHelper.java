package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.eclipse.common.editor.EditorHelper;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Helper class which adds the required field, error, warning and information
 * decorations to controls.
 * Uses the predefined images in {@code TablesUIPlugin}.
 */
public class DecoratorHelper {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2009, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Empty string
	 */
	public static final String EMPTY_STRING = "".intern(); //$NON-NLS-1$

	/**
	 * OS specific line separator
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

	// control data to hold the error decoration, if there is one assigned to a
	// widget
	public static final String ERROR_DECORATION = "ERROR_DECORATION";

	// control data to hold the warning decoration, if there is one assigned to
	// a widget
	public static final String WARNING_DECORATION = "WARNING_DECORATION";

	// control data to hold the Info decoration, if there is one assigned to a
	// widget
	public static final String INFO_DECORATION = "INFO_DECORATION";

	// control data to hold the required field decoration, if there is one
	// assigned to a widget
	private static final String REQUIRED_DECORATION = "REQUIRED_DECORATION";

	// image used to denote a required field, shared by all controls
	private static FieldDecoration requiredFieldDecoration = FieldDecorationRegistry.getDefault()
			.getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED);


	/**
	 * Adds the requiredField decoration at the top of the
	 * required field
	 */
	private static void addRequiredControlDecoration(FieldDecoration fieldDecoration, Control aControl, int leftOrRight) {
		// One decoration per control is kept under REQUIRED_DECORATION. Repeat calls reuse and
		// show it, so leftOrRight from the first call wins.
		ControlDecoration controlDecoration = (ControlDecoration) aControl.getData(REQUIRED_DECORATION);
		if (controlDecoration == null) {
			// SWT.TOP combined with SWT.LEFT or SWT.RIGHT puts the image at that top corner.
			controlDecoration = new ControlDecoration(aControl, SWT.TOP | leftOrRight);
			controlDecoration.setImage(fieldDecoration.getImage());
			controlDecoration.setDescriptionText(fieldDecoration.getDescription());
			aControl.setData(REQUIRED_DECORATION, controlDecoration);
		}
		controlDecoration.show();
	}

	/**
	 * Adds a default required field decoration on the right of the control
	 *
	 * @param control
	 *            to add action to
	 */
	public static void addRequiredControlDecoration(Control control) {
		addRequiredControlDecoration(requiredFieldDecoration, control, SWT.RIGHT);
	}

	/**
	 * Adds a default required field decoration
	 * on the left of the control
	 *
	 * @param control
	 *            to add action to
	 */
	public static void addRequiredControlDecorationToLeft(Control control) {
		addRequiredControlDecoration(requiredFieldDecoration, control, SWT.LEFT);
	}

	/**
	 * Hides the required field decoration, associated
	 * with this control
	 *
	 * @see DecoratorHelper#showRequiredControlDecoration(Control)
	 *
	 * @param control
	 *            to hide the required field decoration for
	 */
	public static void hideRequiredControlDecoration(Control control) {
		// This has no effect if no required decoration was ever added.
		ControlDecoration requiredDecoration = (ControlDecoration) control.getData(REQUIRED_DECORATION);
		if (requiredDecoration != null) {
			requiredDecoration.hide();
		}
	}

	/**
	 * Shows the required field decoration, associated
	 * with this control
	 *
	 * @see DecoratorHelper#hideRequiredControlDecoration(Control)
	 *
	 * @param control
	 *            to show the required field decoration for
	 */
	public static void showRequiredControlDecoration(Control control) {
		ControlDecoration requiredDecoration = (ControlDecoration) control.getData(REQUIRED_DECORATION);
		if (requiredDecoration != null) {
			requiredDecoration.show();
		}
	}

	/**
	 * Shows a required field decoration if show is
	 * true; hides it if show is false. This method is assuming this control
	 * already had an addRequiredControlDecoration call applied; if not, this
	 * method will have no effect.
	 *
	 * @see DecoratorHelper#addRequiredControlDecoration(Control)
	 *
	 * @param control
	 *            to add action to
	 * @param show
	 *            true to show the message false to hide the message
	 */
	public static void showRequiredControlDecoration(Control control, boolean show) {
		if (show) {
			showRequiredControlDecoration(control);
		} else {
			hideRequiredControlDecoration(control);
		}
	}

	/**
	 * Attaches an error overlay to the any text field controls
	 * <p>
	 * Uses an adornment on the control to highlight the field has an error
	 * </p>
	 */
	public static void errorControl(Control aControl, String anErrorMessage) {
		// The decoration is reused across calls, so its position is fixed by the first call. Only
		// errors change the background and are announced; warnings and information only set image
		// and text.
		ControlDecoration controlDecoration = (ControlDecoration) aControl.getData(ERROR_DECORATION);
		if (controlDecoration == null) {
			// not already errored, start adornment on top left hand
			// corner
			controlDecoration = new ControlDecoration(aControl, SWT.TOP | SWT.LEFT);
			// Store decoration against the Control in the controls user data
			// field
			aControl.setData(ERROR_DECORATION, controlDecoration);
		}
		// set the background to show error (usually red)
		aControl.setBackground(EditorHelper.getErrorColor());
		// set the image and text to show the error message
		controlDecoration.setImage(TablesUIPlugin.getImage(TablesUIPlugin.IMGD_ERROR_CONTENT_OVERLAY));
		controlDecoration.setDescriptionText(anErrorMessage);

		// announce the error
		EditorHelper.announceError(aControl, anErrorMessage);
	}

	/**
	 * Attaches a warning overlay to the any text field controls
	 * <p>
	 * Uses an adornment on the control to highlight the field has a warning
	 * </p>
	 */
	public static void warningControl(Control aControl, String warningMessage) {
		// Warning and information use separate data keys, so clearing one leaves the other in
		// place.
		ControlDecoration controlDecoration = (ControlDecoration) aControl.getData(WARNING_DECORATION);
		if (controlDecoration == null) {
			// not already warned, start adornment centred on the left hand
			// side
			controlDecoration = new ControlDecoration(aControl, SWT.CENTER | SWT.LEFT);
			// Store decoration against the Control in the controls user data
			// field
			aControl.setData(WARNING_DECORATION, controlDecoration);
		}
		// set the image and text to show the warning message
		controlDecoration.setImage(TablesUIPlugin.getImage(TablesUIPlugin.IMGD_WARNING_OVERLAY));
		controlDecoration.setDescriptionText(warningMessage);
	}

	/**
	 * Attaches an information overlay to the any text field controls
	 * <p>
	 * Uses an adornment on the control
	 * </p>
	 */
	public static void infoControl(Control aControl, String infoMessage) {
		ControlDecoration controlDecoration = (ControlDecoration) aControl.getData(INFO_DECORATION);
		if (controlDecoration == null) {
			// not already given information, start adornment centred on the
			// left hand side
			controlDecoration = new ControlDecoration(aControl, SWT.CENTER | SWT.LEFT);
			// Store decoration against the Control in the controls user data
			// field
			aControl.setData(INFO_DECORATION, controlDecoration);
		}
		// set the image and text to show the information message
		controlDecoration.setImage(TablesUIPlugin.getImage(TablesUIPlugin.IMGD_INFO_OVERLAY));
		controlDecoration.setDescriptionText(infoMessage);
	}

	/**
	 * Clears any warning message on the control and any cached warning control
	 * decoration
	 */
	public static void clearWarning(Control aControl) {
		clearDecoration(aControl, WARNING_DECORATION);
	}

	/**
	 * Clears any error message on the control and any cached error control
	 * decoration
	 */
	public static void clearError(Control aControl) {
		clearDecoration(aControl, ERROR_DECORATION);
	}

	/**
	 * Clears any information message on the control and any cached information
	 * control decoration
	 */
	public static void clearInfo(Control aControl) {
		clearDecoration(aControl, INFO_DECORATION);
	}

	/**
	 * Shared by all three clear methods. The background reset runs even when nothing was stored,
	 * so clearWarning or clearInfo also removes an error background.
	 */
	private static void clearDecoration(Control control, String data) {
		ControlDecoration controlDecoration = (ControlDecoration) control.getData(data);
		if (controlDecoration != null) {
			// The decoration is drawn outside the control, so the parent and grandparent are
			// redrawn. The control needs at least two ancestors.
			controlDecoration.dispose();
			// Redraw the parent composites so the removed decoration disappears.
			control.getParent().getParent().redraw(); 
			control.getParent().redraw(); 
			// Removing the key makes the next call create a fresh decoration and makes hasError
			// return false.
			control.setData(data, null);
		}
		// clear the background so it appears normal
		control.setBackground(null);
	}

	/**
	 * Does the control have an error overlay?
	 * 
	 * @param control
	 *            the field to test
	 * @return true if the control has the error overlay
	 */
	public static boolean hasError(Control control) {
		boolean hasError = false;
		// Error state is the stored decoration, not the background colour.
		if (control.getData(ERROR_DECORATION) != null) {
			hasError = true;
		}
		return hasError;
	}
}
