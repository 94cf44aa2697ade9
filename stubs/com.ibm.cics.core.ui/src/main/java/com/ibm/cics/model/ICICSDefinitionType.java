/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** The type of a CICS resource definition (in the data repository or a region's CSD). */
public interface ICICSDefinitionType<T extends ICICSDefinition> extends ICICSType<T> {
}
