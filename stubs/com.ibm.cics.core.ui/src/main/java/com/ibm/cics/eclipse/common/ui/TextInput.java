/* Stand-in for the host platform API (not the real product): helpers for text fields. */
package com.ibm.cics.eclipse.common.ui;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class TextInput {

	private TextInput() {
	}

	/** Gives the text field the label's text (without mnemonics) as its accessible name. */
	public static void setAccessibleLabel(Text text, Label label) {
		text.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				if (!label.isDisposed()) {
					e.result = label.getText().replace("&", ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		});
	}
}
