/* Stand-in for the host platform API (not the real product): the groups of resource menus. */
package com.ibm.cics.model.ui;

import java.util.List;

/** Names of the separators (groups) that resource context menus start with, in order. */
public interface ICICSWorkbenchActionConstants {

	static Iterable<String> getMenuSeparatorNames() {
		return List.of("new", "open", "edit", "operations", "additions"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
