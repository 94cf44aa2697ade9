/*
 * Holds a status message and optional tooltip text, and builds a plain label showing the message
 * on request.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.ContentDescriber;

import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Displays a status message label with an optional tooltip
 * 
 */
public class TableViewContentProviderModelMessage implements ContentDescriber.IStatusProvider {

	private String message;
	private String tooltip;

	public TableViewContentProviderModelMessage(String message, String tooltip) {
		this.message = message;
		this.tooltip = tooltip;
	}

	@Override
	public Control createStatus(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(message);
		// Null or empty tooltip text leaves the label with no tooltip.
		if (tooltip != null && tooltip.length() > 0) {
			DefaultToolTip defaultToolTip = new DefaultToolTip(label);
			// Offsets the tooltip 10 pixels right and 10 down from the pointer.
			defaultToolTip.setShift(new Point(10, 10));
			defaultToolTip.activate();
			defaultToolTip.setText(tooltip);
		}
		return label;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public String getTooltip() {
		return tooltip;
	}

}
