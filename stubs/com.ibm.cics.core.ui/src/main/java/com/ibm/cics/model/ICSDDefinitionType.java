/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** The type of a CSD structure record (lists, groups, entries). */
public interface ICSDDefinitionType<T extends ICSDDefinition> extends ICICSType<T> {
}
