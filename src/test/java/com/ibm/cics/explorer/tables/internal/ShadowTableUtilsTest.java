/*
 * Tests that ShadowTableUtils.replaceTableAttributes writes a shadow copy's column changes back
 * into the original table. It leaves the original equal to the shadow while reusing the original's
 * own ColumnSetting objects in the new order.
 */
package com.ibm.cics.explorer.tables.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.model.ICICSType;

import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

class ShadowTableUtilsTest {

	@Test
	void mergingBackKeepsTheSettingObjectsOfTheTarget() {
		// A type with at least four attributes is chosen so that the default table has enough
		// columns for the move and remove below.
		ICICSType<?> type = LegacyTables.getCicsTypeToIdMap().keySet().stream().filter(t -> t.attributes().length >= 4).findFirst().get();
		Table table = AllTableDefaults.createDefaultTable("id", null, type); //$NON-NLS-1$
		// A snapshot of the original setting objects, taken before the live list is changed.
		List<ColumnSetting> columns = List.copyOf(table.getColumnSettings());
		Table shadow = ShadowTableUtils.shadowTable(table);
		// EList.move(0, last) moves the last column to the front, so the order becomes [cLast, c0,
		// c1, c2, …]. get(1) is then c0, which gets width 77, and remove(2) drops c1, leaving
		// [cLast, c0, c2, …].
		shadow.getColumnSettings().move(0, columns.size() - 1);
		shadow.getColumnSettings().get(1).setWidth(77);
		shadow.getColumnSettings().remove(2);

		ShadowTableUtils.replaceTableAttributes(shadow, table);

		assertTrue(EcoreUtil.equals(shadow, table));
		assertSame(columns.get(columns.size() - 1), table.getColumnSettings().get(0));
		assertSame(columns.get(0), table.getColumnSettings().get(1));
		assertSame(columns.get(2), table.getColumnSettings().get(2));
		// The width edit lands on the original c0 object itself.
		assertEquals(77, columns.get(0).getWidth());
	}
}
