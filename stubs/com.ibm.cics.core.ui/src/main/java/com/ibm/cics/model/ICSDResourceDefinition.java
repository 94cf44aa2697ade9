/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A resource definition in a CSD group (CSDINGRP). */
public interface ICSDResourceDefinition extends ICSDDefinition {
	String getCsdgroup();

	String getDefname();

	/** The CSD resource type, e.g. PROGRAM. */
	String getDeftype();

	ICICSObjectReference<ICSDGroupDefinition> getContainingGroup();
}
