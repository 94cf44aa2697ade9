/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.common.util;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean hasContent(String s) {
		return !isEmpty(s);
	}
}
