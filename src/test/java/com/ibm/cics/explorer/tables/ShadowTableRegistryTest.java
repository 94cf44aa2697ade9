/*
 * Tests ShadowTableRegistry, which edits copies of a DefaultTableRegistry's tables. Copies,
 * renames, deletions and column changes stay out of the source until mergeBackToSourceRegistry
 * runs. The merge reports which tables were modified and which were deleted. It also updates the
 * source's existing Table objects and writes the file, so a newly loaded registry matches the
 * shadow.
 */
package com.ibm.cics.explorer.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cics.explorer.tables.ShadowTableRegistry.ModifiedAndDeletedTables;
import com.ibm.cics.explorer.tables.model.Table;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShadowTableRegistryTest {

	@TempDir
	Path folder;

	private DefaultTableRegistry load() throws LoadModelException {
		return new DefaultTableRegistry(IPath.fromOSString(folder.resolve("default.xml").toString())); //$NON-NLS-1$
	}

	/**
	 * Compares merge results by id, so neither order nor object identity matters.
	 */
	private static Set<String> ids(List<Table> tables) {
		return tables.stream().map(Table::getId).collect(Collectors.toSet());
	}

	@Test
	void changesReachTheSourceOnlyWhenMergedBack() throws Exception {
		DefaultTableRegistry source = load();
		int size = source.getTables().size();
		ShadowTableRegistry shadow = new ShadowTableRegistry(source);
		Table edited = shadow.getTables().get(0);
		Table renamed = shadow.getTables().get(1);
		Table deleted = shadow.getTables().get(2);
		Table copy = shadow.copyTable(edited);
		// The spaces are deliberate: the reread name is "Renamed", so rename trims the name.
		shadow.renameTable(renamed, " Renamed "); //$NON-NLS-1$
		shadow.deleteTable(deleted);
		edited.getColumnSettings().remove(0);

		// Before the merge the source still has the same number of tables, no copy and the old
		// name.
		assertNotEquals(edited.getId(), copy.getId());
		assertEquals(size, source.getTables().size());
		assertNull(source.getTable(copy.getId()));
		assertNotEquals("Renamed", source.getTable(renamed.getId()).getName()); //$NON-NLS-1$

		Table storedEdited = source.getTable(edited.getId());
		ModifiedAndDeletedTables result = shadow.mergeBackToSourceRegistry();

		// The new copy counts as modified; there is no separate list of added tables.
		assertEquals(Set.of(edited.getId(), renamed.getId(), copy.getId()), ids(result.getModifiedTables()));
		assertEquals(Set.of(deleted.getId()), ids(result.getDeletedTables()));
		assertSame(storedEdited, source.getTable(edited.getId()));
		// The fresh registry proves the merge also saved to the file.
		DefaultTableRegistry reread = load();
		assertEquals(shadow.getTables().size(), reread.getTables().size());
		for (Table table : shadow.getTables()) {
			assertTrue(EcoreUtil.equals(table, source.getTable(table.getId())));
			assertTrue(EcoreUtil.equals(table, reread.getTable(table.getId())));
		}
		assertEquals("Renamed", reread.getTable(renamed.getId()).getName()); //$NON-NLS-1$
		assertFalse(reread.contains(deleted.getId()));
	}
}
