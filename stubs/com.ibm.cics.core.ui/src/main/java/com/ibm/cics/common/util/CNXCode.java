/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.common.util;

/** Message codes of the form CNX0623E; the text is the code itself, as the stand-in has no message catalogue. */
public class CNXCode {
	public static String getCNXError(int code) {
		return String.format("CNX%04dE", code); //$NON-NLS-1$
	}
}
