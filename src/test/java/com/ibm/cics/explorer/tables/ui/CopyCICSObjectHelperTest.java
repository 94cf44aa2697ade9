package com.ibm.cics.explorer.tables.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/** The separated values that copy and export write. */
class CopyCICSObjectHelperTest {

	@Test
	void valuesAreQuotedWithInnerQuotesDoubled() {
		assertEquals("# PROGRAM\n\"a\"\"b\"\t\"\"", CopyCICSObjectHelper.createSeparatedValuesString("PROGRAM", new String[] { "a\"b", "" }, '\t', true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("\"x\",\"y\"", CopyCICSObjectHelper.createSeparatedValuesString("PROGRAM", new String[] { "x", "y" }, ',', false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("", CopyCICSObjectHelper.createSeparatedValuesString("PROGRAM", new String[0], ',', true)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Copying with no rows has no text to place, and still puts the selection on the clipboard. */
	@Test
	void copyingNoRowsStillPlacesTheSelection() {
		if (Display.getCurrent() == null) {
			new Display();
		}
		CopyCICSObjectHelper.setClipboardContent("PROGRAM", new StructuredSelection("PAYPROG1"), new String[0][]); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of("PAYPROG1"), CopyCICSObjectHelper.getClipboardSelectionAsList(String.class)); //$NON-NLS-1$
	}
}
