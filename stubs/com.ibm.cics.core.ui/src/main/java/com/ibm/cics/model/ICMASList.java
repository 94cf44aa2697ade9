/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A CMAS as listed by the system manager. */
public interface ICMASList extends ICICSObject {
}
