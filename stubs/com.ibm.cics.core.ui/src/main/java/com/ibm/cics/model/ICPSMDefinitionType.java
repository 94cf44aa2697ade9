/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** The type of a system manager definition (stored in the CICSplex's data repository). */
public interface ICPSMDefinitionType<T extends ICPSMDefinition> extends ICICSType<T> {
}
