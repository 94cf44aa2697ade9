package com.ibm.cics.explorer.tables.ui.menus;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp. 5655-Y04 (c) Copyright Example Corp. 2015 All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with Example Corp."; //$NON-NLS-1$

	
	private static final String BUNDLE_NAME = "com.ibm.cics.explorer.tables.ui.menus.messages"; //$NON-NLS-1$

	/**
	 * The bundle is loaded when the class initialises. If it cannot be found, ResourceBundle
	 * throws and the class is unusable.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	/**
	 * NLS.initializeMessages sets each field to the bundle value whose key equals the field name.
	 */
	public static String administration;
	public static String operations;
	public static String db2;
	public static String dumps;
	public static String dynamicStorageAreas;
	public static String eventProcessing;
	public static String files;
	public static String java;
	public static String journals;
	public static String transactions;
	public static String queues;
	public static String userExits;
	public static String wmq;
	public static String workloadManagement;
	public static String cloudExplorer;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

	/**
	 * Returns the message from the resource bundle associated with the key,
	 * formatted with any inserts. A missing key becomes "!key!".
	 * 
	 * @param key the resource key
	 * @param inserts values inserted into the message
	 * @return the rendered message
	 */
	public static String getString(String key, Object... inserts) {
		try {
			// Without inserts the text is returned untouched, so quotes and braces are not read as
			// MessageFormat syntax.
			if (inserts == null || inserts.length <= 0) {
				return RESOURCE_BUNDLE.getString(key);
			} else {
				// "{0} files" with insert 3 gives "3 files". Single quotes here act as
				// MessageFormat quoting.
				return MessageFormat.format(RESOURCE_BUNDLE.getString(key), inserts);
			}
		} catch (MissingResourceException e) {
			// Missing key "abc" yields "!abc!" rather than an exception, so a gap in the bundle
			// shows in the UI.
			return new StringBuilder().append('!').append(key).append('!').toString();
		}
	}
	
	/**
	 * Helper method to allow code to check if a key is in the properties file before calling {@link Messages#getString(String, Object...)}
	 * 
	 * @param key a string
	 * @return true if the bundle contains that key, false otherwise
	 */
	public static boolean containsString(String key) {
		try {
			RESOURCE_BUNDLE.getString(key);
			return true;
		} catch (MissingResourceException e) {
			return false;
		}
		
	}

}
