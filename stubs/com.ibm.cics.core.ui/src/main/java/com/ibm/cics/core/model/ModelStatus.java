/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

public enum ModelStatus {
	/** Every matching record can be read. */
	OK,
	/** More records match than the warning count; none are read until the count is overridden. */
	LIMITED,
	/** More records match than the system manager returns; the rest are cut off. */
	TRUNCATED,
	/** The table cannot be read in this context. */
	UNSUPPORTED
}
