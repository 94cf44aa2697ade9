/*
 * Builds a plain-text service-data report of every table held in two registries: the default
 * configuration registry first, then the active registry. Each section has a heading with a dashed
 * underline, and DebugHelper formats each table in turn. The finished text is returned as an
 * in-memory byte stream, so the caller reads a snapshot taken at the moment of the call.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.eclipse.common.runtime.IServiceDataContributor;
import com.ibm.cics.explorer.tables.AbstractTableRegistry;
import com.ibm.cics.explorer.tables.DebugHelper;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.model.Table;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.emf.common.util.EList;

public class ViewSummaryContributor implements IServiceDataContributor {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5655-Y04 (c) Copyright Example Vendor 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	/**
	 * Every line break, in the headings and in each table dump, uses CRLF.
	 */
	private static final String NEW_LINE = "\r\n";

	public InputStream getDataStream() {
		StringBuffer text = new StringBuffer();
		
		text.append("Configuration tables"); //$NON-NLS-1$
		text.append(NEW_LINE);
		text.append("-------------------"); //$NON-NLS-1$
		text.append(NEW_LINE);
		dumpTableRegistry(TablesPlugin.getDefault().getDefaultRegistry(), text);
		
		text.append(NEW_LINE);
		// The two breaks leave one blank line between the configuration section and the active
		// section.
		text.append(NEW_LINE);
		
		text.append("Active tables"); //$NON-NLS-1$
		text.append(NEW_LINE);
		text.append("-------------"); //$NON-NLS-1$
		text.append(NEW_LINE);
		dumpTableRegistry(InternalTablesUIPlugin.getDefault().getActiveRegistry(), text);
		// getBytes() with no argument encodes the text in the platform's default charset.
		return new ByteArrayInputStream(text.toString().getBytes());		
	}

	private void dumpTableRegistry(AbstractTableRegistry tableRegistry, StringBuffer text) {
		EList<Table> tables = tableRegistry.getTablesList();
		// An empty registry leaves its section with only the heading and the underline.
		for (Table table : tables) {
			text.append(DebugHelper.dumpTableToBuffer(tableRegistry, table, "", NEW_LINE).toString()); //$NON-NLS-1$
		}
	}

}
