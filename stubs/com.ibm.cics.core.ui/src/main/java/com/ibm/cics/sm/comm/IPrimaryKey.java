/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** Identifies a record: its context (CICSplex or CMAS), scope (region, may be null) and table. */
public interface IPrimaryKey {
	String getContext();

	String getScope();

	String getResourceTableName();
}
