/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A CICS definition in a resource group (RESINGRP). */
public interface IResourceGroupEntry extends ICPSMDefinition {
	String getResourceGroup();

	String getDefinitionName();

	/** The resource table name of the definition, e.g. PROGDEF. */
	String getDefinitionType();

	Long getDefinitionVersion();

	ICICSObjectReference<IResourceGroupDefinition> getGroup();
}
