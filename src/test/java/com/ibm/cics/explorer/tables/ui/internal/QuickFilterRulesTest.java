package com.ibm.cics.explorer.tables.ui.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.cics.core.model.CICSTypesRegistry;
import com.ibm.cics.explorer.tables.model.FilterOperator;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.IllegalCICSAttributeException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The rules of the quick filters (job J4): which operators an attribute offers and how the chosen
 * symbol becomes an operator, and which values are refused with what message.
 */
class QuickFilterRulesTest {

	private static final ICICSType<?> PROGRAM = CICSTypesRegistry.findForResourceTableName("PROGRAM"); //$NON-NLS-1$

	private static ICICSAttribute<?> attribute(String id) {
		return PROGRAM.findAttributeByID(id);
	}

	private static String validate(String id, String value) {
		return FiltersEditingHelper.validateFilterSetting(TablesHelper.createFilterSetting(attribute(id)), value);
	}

	@Test
	void operatorsAndTheirSymbolsFollowTheAttributeType() {
		FiltersEditingHelper number = new FiltersEditingHelper(attribute("useCount")); //$NON-NLS-1$
		FiltersEditingHelper text = new FiltersEditingHelper(attribute("program")); //$NON-NLS-1$
		FiltersEditingHelper enumerated = new FiltersEditingHelper(attribute("language")); //$NON-NLS-1$
		assertArrayEquals(new FilterOperator[] { FilterOperator.LT, FilterOperator.LE, FilterOperator.IS, FilterOperator.GE, FilterOperator.GT, FilterOperator.NE }, number.getFilterOperators());
		assertArrayEquals(new String[] { "<", "<=", "=", ">=", ">", "!=" }, number.getFilterOperatorStrings()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		assertEquals(FilterOperator.EQ, text.getFilterOperators()[2]);
		assertArrayEquals(new FilterOperator[] { FilterOperator.IS, FilterOperator.NE }, enumerated.getFilterOperators());
		// The special value NOTAPPLIC is not offered.
		assertEquals(Arrays.asList("ASSEMBLER", "C", "COBOL", "JAVA", "PLI", "NOTDEFINED"), Arrays.asList(enumerated.getEnumStrings())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		// "=" is the attribute's own equality; the other symbols are the same for every type.
		assertEquals(FilterOperator.IS, OperatorLabelProvider.getOperator("=", number)); //$NON-NLS-1$
		assertEquals(FilterOperator.EQ, OperatorLabelProvider.getOperator("=", text)); //$NON-NLS-1$
		String[] symbols = { "<", "<=", ">=", ">", "!=" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		FilterOperator[] operators = { FilterOperator.LT, FilterOperator.LE, FilterOperator.GE, FilterOperator.GT, FilterOperator.NE };
		for (int i = 0; i < symbols.length; i++) {
			assertEquals(operators[i], OperatorLabelProvider.getOperator(symbols[i], text), symbols[i]);
			assertEquals(symbols[i], new OperatorLabelProvider(false).getText(operators[i]));
		}
	}

	@Test
	void invalidValuesAreRefusedWithTheMessageOfTheAttributeOrTheFilterRules() {
		IllegalCICSAttributeException letters = assertThrows(IllegalCICSAttributeException.class, () -> attribute("useCount").externalToInternal("12a")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(letters.getLocalizedMessage(), validate("useCount", "12a")); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(validate("useCount", "5000")); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(validate("useCount", "")); //$NON-NLS-1$ //$NON-NLS-2$
		// A wildcard only as the last character of a text filter, never in a number.
		assertNull(validate("program", "PAY*")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Messages.FiltersEditingHelper_invalidFilter, validate("program", "P*Y")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Messages.FiltersEditingHelper_invalidFilter, validate("useCount", "12*")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Messages.FiltersEditingHelper_invalidFilter, validate("program", "*")); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(validate("installTime", "2025-11-04")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Messages.FiltersEditingHelper_DateFilterFormatExpected, validate("installTime", "04/11/2025")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Messages.FiltersEditingHelper_DateFilterFormatExpected, validate("installTime", "2025-13-01")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
