/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.zos.model;

/** A z/OS job step, named by job id and step. */
public class JobStep {
	private final String name;

	public JobStep(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
