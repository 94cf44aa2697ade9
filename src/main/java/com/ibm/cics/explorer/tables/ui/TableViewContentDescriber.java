/*
 * Content describer that can be linked to a table view and takes its tooltip from that view. Until
 * setTableView is called, or after it is set to null, getTooltip returns null.
 */
package com.ibm.cics.explorer.tables.ui;

import org.eclipse.swt.widgets.Composite;

public class TableViewContentDescriber extends ContentDescriber {
	private TableView tableView;

	public TableViewContentDescriber(Composite parent) {
		super(parent);
	}

	public TableViewContentDescriber(Composite parent, IStatusProviderManager statusProviderManager) {
		super(parent, statusProviderManager);
	}

	public void setTableView(TableView tableView) {
		this.tableView = tableView;
	}
	
	public String getTooltip() {
		if (tableView == null) {
			return null;
		}
		return tableView.getDescriptionTooltip();
	}
}
