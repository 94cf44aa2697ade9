/*
 * Writes table views with AbstractTableRegistry.writeViewsToFile into a JUnit temporary folder and
 * reads them back with TableSharingFileHelper.readViews. The first test checks that a written pair
 * comes back in order, with a blank name replaced. The second checks that a missing file, a
 * registry file, an empty export and plain text are each refused with a TableSharingException
 * carrying a set message.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.explorer.tables.AbstractTableRegistry;
import com.ibm.cics.explorer.tables.DefaultTableRegistry;
import com.ibm.cics.explorer.tables.internal.TableSharingException;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableSharingFileHelperTest {

	@TempDir
	Path folder;

	/**
	 * Builds the file URI of a name inside the temporary folder, the form readViews takes.
	 */
	private URI uri(String name) {
		return URI.createFileURI(folder.resolve(name).toString());
	}

	/** J19, J20: import reads back what export writes, in order; a view without a name gets its type's. */
	@Test
	void importReadsBackWhatExportWrites() throws Exception {
		DefaultTableRegistry registry = new DefaultTableRegistry(IPath.fromOSString(folder.resolve("default.xml").toString())); //$NON-NLS-1$
		// EcoreUtil.copy makes deep copies, so the edits below leave the registry's own tables
		// unchanged.
		Table edited = EcoreUtil.copy(registry.getTablesList().get(0));
		// A filter on the first column and a sort on the second make the round trip cover both
		// kinds of setting.
		edited.getFilterSettings().add(TablesHelper.createFilterSetting(edited.getColumnSettings().get(0).getAttribute(), "A*")); //$NON-NLS-1$
		edited.getSortSettings().add(TablesHelper.createSortSetting(edited.getColumnSettings().get(1).getAttribute()));
		Table unnamed = EcoreUtil.copy(registry.getTablesList().get(1));
		// A name of one space is read back as the type's plural description, so a blank name
		// counts as no name.
		unnamed.setName(" "); //$NON-NLS-1$

		assertTrue(AbstractTableRegistry.writeViewsToFile(folder.resolve("views.xml").toString(), List.of(edited, unnamed))); //$NON-NLS-1$
		List<Table> read = TableSharingFileHelper.readViews(uri("views.xml")).getTables(); //$NON-NLS-1$

		assertEquals(2, read.size());
		// EcoreUtil.equals compares the whole object trees, settings included.
		assertTrue(EcoreUtil.equals(edited, read.get(0)));
		assertEquals(TableDescriptions.getPluralTableDescription(unnamed.getType()), read.get(1).getName());
		// Only the column count is compared for the second view, because its name differs from the
		// written one.
		assertEquals(unnamed.getColumnSettings().size(), read.get(1).getColumnSettings().size());
	}

	/** J19: a missing file and a file that holds no exported views, or nothing, are refused with the reason. */
	@Test
	void filesWithoutExportedViewsAreRefused() throws Exception {
		// The message binds the URI, so the caller sees which file was missing.
		TableSharingException missing = assertThrows(TableSharingException.class, () -> TableSharingFileHelper.readViews(uri("none.xml"))); //$NON-NLS-1$
		assertEquals(NLS.bind(Messages.TableSharingFileHelper_FileNotFound, uri("none.xml")), missing.getMessage()); //$NON-NLS-1$

		// readViews reports LoadFailed here rather than FileNotFound, so constructing the registry
		// leaves default.xml in the folder.
		new DefaultTableRegistry(IPath.fromOSString(folder.resolve("default.xml").toString())); // a registry file: one Tables, not tables //$NON-NLS-1$
		TableSharingException registryFile = assertThrows(TableSharingException.class, () -> TableSharingFileHelper.readViews(uri("default.xml"))); //$NON-NLS-1$
		assertEquals(Messages.ViewSharingFileHelper_LoadFailed, registryFile.getMessage());

		// An export of no views fails with the same LoadFailed message as the registry file.
		AbstractTableRegistry.writeViewsToFile(folder.resolve("empty.xml").toString(), List.of()); // a file that holds no entry //$NON-NLS-1$
		TableSharingException empty = assertThrows(TableSharingException.class, () -> TableSharingFileHelper.readViews(uri("empty.xml"))); //$NON-NLS-1$
		assertEquals(Messages.ViewSharingFileHelper_LoadFailed, empty.getMessage());

		Files.writeString(folder.resolve("text.xml"), "not xml"); //$NON-NLS-1$ //$NON-NLS-2$
		TableSharingException text = assertThrows(TableSharingException.class, () -> TableSharingFileHelper.readViews(uri("text.xml"))); //$NON-NLS-1$
		// Only the start of the message is compared, since what follows is not fixed by the test;
		// the full text is shown if the assertion fails.
		assertTrue(text.getMessage().startsWith(NLS.bind(Messages.TableSharingFileHelper_couldNotLoadViewConfigs, "").trim()), text.getMessage()); //$NON-NLS-1$
	}
}
