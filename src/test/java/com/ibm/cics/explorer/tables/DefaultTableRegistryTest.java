/*
 * Tests DefaultTableRegistry, which keeps tables in one XML file and reads them back by building a
 * new registry over the same path. On first start it fills the file with a default table for each
 * CICS type. Later starts read back edited settings, read an attribute that no longer exists as
 * null, and refuse a file whose model namespace differs. The tests also check that new tables get
 * unique ids and names, and that export writes each table as its own root in another file.
 */
package com.ibm.cics.explorer.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cics.explorer.tables.internal.LegacyTables;
import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.FilterOperator;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.SortDirection;
import com.ibm.cics.explorer.tables.model.SortSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesFactory;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultTableRegistryTest {

	/**
	 * JUnit injects a new empty folder for each test, so every test begins with no default.xml and
	 * the first load() is a first start.
	 */
	@TempDir
	Path folder;

	private Path file() {
		return folder.resolve("default.xml"); //$NON-NLS-1$
	}

	/**
	 * Each call builds a fresh registry over the same file, so it sees only what earlier
	 * registries wrote there.
	 */
	private DefaultTableRegistry load() throws LoadModelException {
		return new DefaultTableRegistry(IPath.fromOSString(file().toString()));
	}

	@Test
	void firstStartHoldsTheDefaultTableOfEachType() throws Exception {
		DefaultTableRegistry registry = load();
		Map<ICICSType<?>, String> types = LegacyTables.getCicsTypeToIdMap();
		assertFalse(types.isEmpty());
		// There is exactly one table per entry of the legacy type-to-id map, with no extra tables.
		assertEquals(types.size(), registry.getTables().size());
		for (Map.Entry<ICICSType<?>, String> entry : types.entrySet()) {
			Table table = registry.getTable(entry.getValue());
			assertSame(entry.getKey(), table.getType());
			assertFalse(table.getColumnSettings().isEmpty());
		}
		// The first start writes the defaults to disk, not only into memory.
		assertTrue(Files.exists(file()));
	}

	@Test
	void changedSettingsAreSavedAndReadBack() throws Exception {
		Table table = load().getTablesList().get(0);
		ICICSAttribute<?> attribute = table.getColumnSettings().get(0).getAttribute();
		table.getColumnSettings().get(0).setWidth(123);
		FilterSetting filter = TablesHelper.createFilterSetting(attribute, "A*"); //$NON-NLS-1$
		filter.setOperator(FilterOperator.GE);
		table.getFilterSettings().add(filter);
		SortSetting sort = TablesHelper.createSortSetting(attribute);
		sort.setDirection(SortDirection.DESCENDING);
		table.getSortSettings().add(sort);
		table.getGroupSettings().add(TablesHelper.createGroupSetting(attribute));
		AggregationFunctionSetting function = TablesFactory.eINSTANCE.createAggregationFunctionSetting();
		function.setAttribute(attribute);
		function.setAggregationFunction(AggregationFunction.MAXIMUM);
		table.getAggregationFunctionSettings().add(function);
		table.setAggregated(true);
		table.setExpanded(true);

		// Nothing calls save between the edits and this second load, so the test relies on edits
		// reaching the file as they are made.
		Table reread = load().getTable(table.getId());
		assertTrue(EcoreUtil.equals(table, reread));
		// Reading back yields the very same ICICSAttribute instance, not an equal copy, so
		// identity comparisons on attributes still hold after a reload.
		assertSame(attribute, reread.getFilterSettings().get(0).getAttribute());
	}

	@Test
	void attributeThatNoLongerExistsReadsAsNull() throws Exception {
		Table table = load().getTablesList().get(0);
		String propertyId = table.getColumnSettings().get(0).getAttribute().getPropertyId();
		String text = Files.readString(file());
		// Only the first match is replaced; the assertions below expect it to be the first
		// column's attribute.
		Files.writeString(file(), text.replaceFirst("attribute=\"" + propertyId + "\"", "attribute=\"noSuchAttribute\"")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		Table reread = load().getTable(table.getId());
		// An unknown attribute id neither fails the load nor drops the column: that column reads
		// as null while the others resolve as before.
		assertNull(reread.getColumnSettings().get(0).getAttribute());
		assertEquals(table.getColumnSettings().size(), reread.getColumnSettings().size());
		assertSame(table.getColumnSettings().get(1).getAttribute(), reread.getColumnSettings().get(1).getAttribute());
	}

	@Test
	void fileOfAnotherModelVersionIsRefused() throws Exception {
		load();
		String text = Files.readString(file());
		// The namespace is rewritten to the base URI plus "99.0", so the file claims a different
		// model version.
		Files.writeString(file(), text.replace(TablesPackage.eNS_URI, TablesPackage.eNS_URI_BASE + "99.0")); //$NON-NLS-1$

		// The version clash is reported as a LoadModelException whose cause is an
		// IncompatibleVersionException.
		LoadModelException exception = assertThrows(LoadModelException.class, this::load);
		assertInstanceOf(IncompatibleVersionException.class, exception.getCause());
	}

	@Test
	void newTablesGetUniqueIdsAndNames() throws Exception {
		DefaultTableRegistry registry = load();
		Table existing = registry.getTablesList().get(0);
		// The copies carry the existing table's id and name, so createNewTable must replace both.
		Table first = registry.createNewTable(EcoreUtil.copy(existing));
		Table second = registry.createNewTable(EcoreUtil.copy(existing));

		assertNotEquals(existing.getId(), first.getId());
		assertNotEquals(first.getId(), second.getId());
		// For a name "X", the copies become "X (2)" and "X (3)". getUniqueName then offers "X (4)"
		// without creating a table, which is why the count stays put.
		assertEquals(existing.getName() + " (2)", first.getName()); //$NON-NLS-1$
		assertEquals(existing.getName() + " (3)", second.getName()); //$NON-NLS-1$
		assertEquals(existing.getName() + " (4)", TableUtilities.getUniqueName(existing.getType(), registry.getTables())); //$NON-NLS-1$
		// A non-null result is an error message and null means the name is valid; the clash is
		// still found after trimming and changing case, and a blank name is refused.
		assertNotNull(TableUtilities.isTableNameValid(" " + existing.getName().toUpperCase() + " ", registry.getTables())); //$NON-NLS-1$ //$NON-NLS-2$
		assertNotNull(TableUtilities.isTableNameValid(" ", registry.getTables())); //$NON-NLS-1$
		assertNull(TableUtilities.isTableNameValid("Another name", registry.getTables())); //$NON-NLS-1$
		// Tables created this way are persisted along with the rest.
		assertEquals(second.getName(), load().getTable(second.getId()).getName());
	}

	@Test
	void exportedTablesAreTheRootsOfTheFile() throws Exception {
		DefaultTableRegistry registry = load();
		// The copy keeps the exported list from being a live view of the registry's list.
		List<Table> exported = List.copyOf(registry.getTablesList().subList(0, 2));
		int size = registry.getTables().size();
		String exportFile = folder.resolve("export.xml").toString(); //$NON-NLS-1$

		// writeViewsToFile writes to a separate file, one root per table, and returns true on
		// success.
		assertTrue(AbstractTableRegistry.writeViewsToFile(exportFile, exported));
		Resource resource = AbstractTableRegistry.getResourceSet().getResource(URI.createFileURI(exportFile), true);
		assertEquals(2, resource.getContents().size());
		assertTrue(EcoreUtil.equals(exported, resource.getContents()));
		// Exporting leaves the registry's own tables in place.
		assertEquals(size, registry.getTables().size());
		// A table read from the file leaves the file's roots when a Tables takes it.
		TablesFactory.eINSTANCE.createTables().getTables().add((Table) resource.getContents().get(0));
		// The containment move takes the table out of the resource, leaving one root.
		assertEquals(1, resource.getContents().size());
	}
}
