/*
 * Reads the tables UI plug-in's Eclipse debug options once, when the class loads, into two public
 * static flags; an option with no value set leaves its flag false.
 */
package com.ibm.cics.explorer.tables;

import com.ibm.cics.common.util.Debug;

import org.eclipse.core.runtime.Platform;

public class DebugOptions extends Debug {

	public static boolean DEBUG_ENABLED = getBooleanOption(DebugOptions.TABLES + "/debug", false); //$NON-NLS-1$
	
	public static boolean DEBUG_RESOURCES = getBooleanOption(DebugOptions.OPTION_DEBUG_RESOURCES, false);
	
	private static final String TABLES = "com.ibm.cics.explorer.tables.ui"; //$NON-NLS-1$

	private static final String OPTION_DEBUG_RESOURCES = TABLES + "/" + "resources";//$NON-NLS-1$ //$NON-NLS-2$
	
	public DebugOptions(Class<?> clazz) {
		super(clazz);
	}


	private static boolean getBooleanOption(String option, boolean defaultValue) {
		String optionValue = Platform.getDebugOption(option);
		if (optionValue != null) {
			// Any set value other than a case-insensitive "true", such as "yes" or "1", gives
			// false rather than the default.
			return optionValue.equalsIgnoreCase("true");//$NON-NLS-1$
		} else {
			return defaultValue;
		}
	}
}
