/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.zos.model;

/** A z/OS file system entry, named by its path. */
public class HFSEntry {
	private final String name;

	public HFSEntry(String name) {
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
