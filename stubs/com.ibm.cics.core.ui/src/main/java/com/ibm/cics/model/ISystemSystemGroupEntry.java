/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A region inside a region group (CSGLCGCS). */
public interface ISystemSystemGroupEntry extends ICPSMDefinition {
	String getGroup();

	String getSystemName();

	ICICSRegionGroupDefinitionReference getContainingGroup();

	ICICSRegionDefinitionReference getSystem();
}
