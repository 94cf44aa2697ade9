package com.ibm.cics.explorer.tables.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.cics.core.model.AggregatedResourcesModel;
import com.ibm.cics.core.model.CICSTypes;
import com.ibm.cics.core.model.ResourcesModel;
import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.core.ui.properties.CICSObjectPropertyDescriptor;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesFactory;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSAttribute;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The text an aggregated row shows in each column, as the view's label provider works it out
 * from the stand-in's groups of PLEXA's 11 programs and the table's chosen functions.
 */
class AggregationRulesTest {

	private static final StandInCPSM CPSM = StandInCPSM.load();

	@BeforeAll
	static void display() {
		// the label provider's colours need a display
		if (Display.getCurrent() == null) {
			new Display();
		}
		CPSM.setConnected(true);
	}

	private static ICICSAttribute<?> attribute(String propertyId) {
		return CICSTypes.PROGRAM.findAttributeByID(propertyId);
	}

	/** PLEXA's programs grouped on the attribute, by group value. */
	private static Map<String, AggregatedResourcesModel> groups(String propertyId) {
		ResourcesModel model = (ResourcesModel) CPSM.getModel(CICSTypes.PROGRAM, () -> "PLEXA", List.of(attribute(propertyId)), true, //$NON-NLS-1$
				Collections.emptyList(), null);
		model.reactivate();
		Map<String, AggregatedResourcesModel> groups = new LinkedHashMap<String, AggregatedResourcesModel>();
		for (int i = 0; i < model.size(); i++) {
			groups.put(String.valueOf(model.getGroup(i).getGroupValues().values().iterator().next()), model.getGroup(i));
		}
		return groups;
	}

	/** The group's text in the column, with the function chosen for it as the context menu chooses it (null: default). */
	private static String text(AggregatedResourcesModel group, String propertyId, AggregationFunction function, boolean grouped) {
		Table table = TablesFactory.eINSTANCE.createTable();
		TablesHelper.setAggregationFunction(table, attribute(propertyId), function);
		return ResourcesLabelProvider.getSummaryText(group.getAggregateRecord(), new CICSObjectPropertyDescriptor(attribute(propertyId)),
				table.getAggregationFunctionSettings(), grouped);
	}

	@Test
	void numbersShowTheChosenFunctionAndGroupedOnesTheirMinimum() {
		AggregatedResourcesModel cobol = groups("language").get("COBOL"); //$NON-NLS-1$ //$NON-NLS-2$
		// use counts 15230, 0, 8800, 7650, 4410, 1020
		assertEquals("37110", text(cobol, "useCount", null, false)); // the attribute's default: sum //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("37110", text(cobol, "useCount", AggregationFunction.SUM, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("6185", text(cobol, "useCount", AggregationFunction.AVERAGE, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("0", text(cobol, "useCount", AggregationFunction.MINIMUM, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("15230", text(cobol, "useCount", AggregationFunction.MAXIMUM, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("15230", text(cobol, "useCount", AggregationFunction.DIFFERENCE, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("0", text(cobol, "useCount", AggregationFunction.SUM, true)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void datesHaveMinimumMaximumAndOtherwiseTheAverage() {
		AggregatedResourcesModel pli = groups("language").get("PLI"); //$NON-NLS-1$ //$NON-NLS-2$
		// installed 2025-11-03 06:31:21 and 06:32:31
		assertEquals("2025-11-03 06:32:31", text(pli, "installTime", null, false)); // the attribute's default: maximum //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("2025-11-03 06:31:21", text(pli, "installTime", AggregationFunction.MINIMUM, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("2025-11-03 06:31:56", text(pli, "installTime", AggregationFunction.AVERAGE, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("2025-11-03 06:31:56", text(pli, "installTime", AggregationFunction.SUM, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("2025-11-03 06:31:21", text(pli, "installTime", AggregationFunction.MAXIMUM, true)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void enumerationsAndTextShowTheirValueOnlyWhenTheGroupShares() {
		Map<String, AggregatedResourcesModel> byLanguage = groups("language"); //$NON-NLS-1$
		assertEquals("ENABLED", text(byLanguage.get("JAVA"), "status", AggregationFunction.LIKE, false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("****", text(byLanguage.get("PLI"), "status", AggregationFunction.LIKE, false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("PAYPROG2", text(byLanguage.get("PLI"), "program", AggregationFunction.DIFFERENCE, false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("N/C", text(byLanguage.get("COBOL"), "program", AggregationFunction.DIFFERENCE, false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void groupsWithoutValuesShowNoneAndStillCount() {
		// ORDPROG2's only record has no length (N/A) and no CEDF status
		AggregatedResourcesModel ordprog2 = groups("program").get("ORDPROG2"); //$NON-NLS-1$ //$NON-NLS-2$
		for (AggregationFunction function : new AggregationFunction[] { AggregationFunction.SUM, AggregationFunction.AVERAGE, AggregationFunction.MINIMUM,
				AggregationFunction.MAXIMUM, AggregationFunction.DIFFERENCE }) {
			assertEquals("N/C", text(ordprog2, "length", function, false), function.name()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		assertEquals("****", text(ordprog2, "cedfStatus", AggregationFunction.LIKE, false)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("1", new ResourcesLabelProvider(null, null, null, null, null).getText(ordprog2)); // the count column //$NON-NLS-1$
	}
}
