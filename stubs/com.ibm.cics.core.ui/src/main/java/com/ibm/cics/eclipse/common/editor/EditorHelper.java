/* Stand-in for the host platform API (not the real product): helpers for editors. */
package com.ibm.cics.eclipse.common.editor;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;

public final class EditorHelper {

	private static final String ERROR_COLOR = "com.ibm.cics.eclipse.common.editor.errorColor"; //$NON-NLS-1$
	private static final String ERROR_MESSAGE = "com.ibm.cics.eclipse.common.editor.errorMessage"; //$NON-NLS-1$

	private EditorHelper() {
	}

	/** The background of a field in error (light red). */
	public static Color getErrorColor() {
		ColorRegistry registry = JFaceResources.getColorRegistry();
		if (!registry.hasValueFor(ERROR_COLOR)) {
			registry.put(ERROR_COLOR, new RGB(255, 200, 200));
		}
		return registry.get(ERROR_COLOR);
	}

	/** Makes the error message the control's accessible description and tells assistive tools. */
	public static void announceError(Control control, String message) {
		if (control.getData(ERROR_MESSAGE) == null) {
			control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				@Override
				public void getDescription(AccessibleEvent e) {
					Object error = control.getData(ERROR_MESSAGE);
					if (error instanceof String && !((String) error).isEmpty()) {
						e.result = (String) error;
					}
				}
			});
		}
		control.setData(ERROR_MESSAGE, message == null ? "" : message); //$NON-NLS-1$
		control.getAccessible().sendEvent(ACC.EVENT_DESCRIPTION_CHANGED, null);
	}
}
