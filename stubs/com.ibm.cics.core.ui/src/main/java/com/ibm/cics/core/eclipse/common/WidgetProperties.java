/* Stand-in for the host platform API (not the real product): widget properties, handed on to the
 * typed widget properties of JFace data binding. */
package com.ibm.cics.core.eclipse.common;

import org.eclipse.jface.databinding.swt.IWidgetValueProperty;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Widget;

public final class WidgetProperties {

	private WidgetProperties() {
	}

	public static <S extends Widget> IWidgetValueProperty<S, Boolean> enabled() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.enabled();
	}

	public static <S extends Widget> IWidgetValueProperty<S, Image> image() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.image();
	}

	/** The selection of a widget (a button's checked state, a combo's text, ...). */
	public static <S extends Widget, T> IWidgetValueProperty<S, T> selection() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.widgetSelection();
	}

	public static <S extends Widget> IWidgetValueProperty<S, String> text() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.text();
	}

	/** The text of a widget, updated on the given SWT events (e.g. SWT.Modify). */
	public static <S extends Widget> IWidgetValueProperty<S, String> text(int event) {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.text(event);
	}
}
