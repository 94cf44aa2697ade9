/*
 * Supplies the plug-in's localized status and hyperlink texts: when the class loads, NLS fills
 * each public static String field with the value whose key in the properties bundle named by
 * BUNDLE_NAME matches the field name.
 */
package com.ibm.cics.explorer.tables.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Common messages for the plug-in.
 */
public class CommonMessages extends NLS {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. All Rights Reserved.";
	private static final String BUNDLE_NAME = "com.ibm.cics.explorer.tables.ui.commonmessages";//$NON-NLS-1$

	/**
	 * Renaming any of these fields also needs the matching key in the bundle renamed, since NLS
	 * binds by name.
	 */
	public static String ResourcesView_statusDisconnected;

	public static String ResourcesView_statusNoContext;

	public static String ResourcesView_statusConnecting;

	public static String ResourcesView_statusResourceUnavailable;

	public static String ResourcesView_popupmenuDisabled;

	public static String ResourcesView_expandedViewSuffix;

	public static String ResourcesView_expandNumberFormatException;

	public static String HyperlinkMouseManager_description;

	public static String HyperlinkMouseManager_ftpDDHyperlinkNotSupported;

	public static String HyperlinkMouseManager_noFileFound;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, CommonMessages.class);
	}

	/**
	 * Only the static initializer populates the fields, so no instances are needed.
	 */
	private CommonMessages() {
	}

}
