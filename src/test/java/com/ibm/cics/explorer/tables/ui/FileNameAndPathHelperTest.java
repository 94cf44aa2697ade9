package com.ibm.cics.explorer.tables.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.cics.explorer.tables.ui.FileNameAndPathHelper.STATUS;
import com.ibm.cics.explorer.tables.ui.internal.Messages;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How the export wizard reads the typed file: folder, name with the .csv extension, and what is wrong with it. */
class FileNameAndPathHelperTest {

	@Test
	void typedPathsGiveFolderNameAndStatus(@TempDir Path dir) {
		assertEquals(STATUS.EMPTY_PATH_SUPPLIED, new FileNameAndPathHelper("", ".csv").getStatus()); //$NON-NLS-1$ //$NON-NLS-2$

		FileNameAndPathHelper missing = new FileNameAndPathHelper(dir.resolve("no/out").toString(), ".csv"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(STATUS.PARENT_DIRECTORY_NOT_FOUND, missing.getStatus());
		assertEquals(dir.resolve("no").toString(), missing.getFilePath()); //$NON-NLS-1$
		assertEquals("out.csv", missing.getFileName()); //$NON-NLS-1$

		FileNameAndPathHelper folder = new FileNameAndPathHelper(dir.toString(), ".csv"); //$NON-NLS-1$
		assertEquals(STATUS.OK, folder.getStatus());
		assertEquals(dir.toString(), folder.getFilePath());
		assertEquals(Messages.ExportViewWizardPage_Untitled.replaceFirst("(\\.csv)?$", ".csv"), folder.getFileName()); //$NON-NLS-1$ //$NON-NLS-2$

		assertEquals(new File(System.getProperty("user.home"), "views.csv"), new FileNameAndPathHelper("views.csv", ".csv").getFile()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
