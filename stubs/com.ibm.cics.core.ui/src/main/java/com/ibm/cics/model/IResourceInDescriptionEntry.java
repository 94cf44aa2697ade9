/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A resource group in a resource description (RESINDSC). */
public interface IResourceInDescriptionEntry extends ICPSMDefinition {
	String getResourceDescription();

	String getResourceGroup();
}
