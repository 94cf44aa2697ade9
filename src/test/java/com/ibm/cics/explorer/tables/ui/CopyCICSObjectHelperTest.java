package com.ibm.cics.explorer.tables.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The separated values that copy and export write. */
class CopyCICSObjectHelperTest {

	@Test
	void valuesAreQuotedWithInnerQuotesDoubled() {
		assertEquals("# PROGRAM\n\"a\"\"b\"\t\"\"", CopyCICSObjectHelper.createSeparatedValuesString("PROGRAM", new String[] { "a\"b", "" }, '\t', true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("\"x\",\"y\"", CopyCICSObjectHelper.createSeparatedValuesString("PROGRAM", new String[] { "x", "y" }, ',', false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("", CopyCICSObjectHelper.createSeparatedValuesString("PROGRAM", new String[0], ',', true)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
