/*
 * Holds the tables core's user-visible texts as static String fields, filled from a properties
 * bundle when the class first loads; callers pass the texts with placeholders to NLS.bind.
 */
package com.ibm.cics.explorer.tables.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the tables core.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.cics.explorer.tables.internal.messages"; //$NON-NLS-1$
	public static String AbstractTableRegistry_incompatibleVersion;
	public static String AbstractTableRegistry_loadFailed;
	public static String AbstractTableRegistry_writeFailed;
	public static String TablesPlugin_genericMessage;
	public static String TablesPlugin_genericTitle;
	public static String TablesPlugin_versionMessage;
	public static String TablesPlugin_versionTitle;
	public static String TableUtilities_emptyName;
	public static String TableUtilities_nameExists;
	public static String TableUtilities_uniqueName;
	static {
		// Each field gets the bundle entry whose key is the field's name, so renaming a field
		// means renaming its key too.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
