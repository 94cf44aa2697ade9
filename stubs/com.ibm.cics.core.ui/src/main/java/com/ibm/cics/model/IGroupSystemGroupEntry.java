/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A region group inside another region group (CSGLCGCG). */
public interface IGroupSystemGroupEntry extends ICPSMDefinition {
	String getGroupName();

	String getToGroup();

	ICICSRegionGroupDefinitionReference getParentGroup();

	ICICSRegionGroupDefinitionReference getChildGroup();
}
