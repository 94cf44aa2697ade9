package com.ibm.cics.explorer.tables.ui.tests;

import com.ibm.cics.eclipse.common.runtime.Activator;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.model.Table;

/**
 * The service data contribution (job J27).
 */
public class ServiceDataChecks extends WorkbenchCheck {

	/** J27: the host's service data, read through its extension point, lists the tables by name and type. */
	public void serviceDataListsTheTables() throws Exception {
		open("PROGRAM"); //$NON-NLS-1$
		String data = ui(() -> Activator.collectServiceData());
		Table programs = ui(() -> TablesPlugin.getDefault().getDefaultRegistry().getTables().stream()
				.filter(t -> t.getType().getResourceTableName().equals("PROGRAM")).findFirst().orElseThrow()); //$NON-NLS-1$
		int configuration = data.indexOf("Configuration tables"); //$NON-NLS-1$
		int active = data.indexOf("Active tables"); //$NON-NLS-1$
		check(configuration >= 0 && active > configuration, "both registries dumped: " + data); //$NON-NLS-1$
		String line = "Table '" + programs.getName() + "' id=" + programs.getId() + " type=PROGRAM"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		check(data.indexOf(line) > configuration && data.indexOf(line, active) > active, "the Programs table in both: " + data); //$NON-NLS-1$
	}
}
