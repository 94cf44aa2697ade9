/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

public interface IApplication extends ICICSResource {
	String getPlatformDefinitionName();
}
