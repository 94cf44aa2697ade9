package com.ibm.cics.explorer.tables.ui.tests;

import java.util.List;

import com.ibm.cics.explorer.tables.ui.TableView;
import com.ibm.cics.explorer.tables.ui.internal.InternalTablesUIPlugin;

/**
 * Opening and browsing a table view (jobs J1, J2, J29).
 */
public class TableViewChecks extends WorkbenchCheck {

	/** J29: the start-up hook hands the workbench selection to the plug-in. */
	public void startupHandsOverTheSelection() throws Exception {
		waitFor("the plug-in to start", () -> InternalTablesUIPlugin.getDefault() != null);
		select("PLEXB", null); //$NON-NLS-1$
		waitFor("the selection to reach the plug-in", () -> String.valueOf(InternalTablesUIPlugin.getDefault().getNavigationProvider().getSelectedObject()).contains("PLEXB")); //$NON-NLS-1$
	}

	/** J1, J2: a view chosen from the views menu shows the selected CICSplex's records, then a region's. */
	public void viewsMenuOpensATableFilledFromTheNavigator() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		menu("Operations", "Programs"); //$NON-NLS-1$ //$NON-NLS-2$
		TableView view = activeView();
		List<List<String>> rows = waitForRows(view, 11);
		checkEquals("Program", headers(view).get(0), "first column"); //$NON-NLS-1$ //$NON-NLS-2$
		check(rows.stream().anyMatch(r -> r.get(0).equals("PAYCALC")), "PAYCALC listed: " + rows); //$NON-NLS-1$ //$NON-NLS-2$
		select("PLEXA", "AORA1"); //$NON-NLS-1$ //$NON-NLS-2$
		rows = waitForRows(view, 4);
		check(rows.stream().allMatch(r -> r.get(1).equals("AORA1")), "only AORA1's programs: " + rows); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
