/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** Marks a string attribute that holds a zFS path. */
public interface IZFSPathAttributeHint {
	enum PathType {
		ZFSFILE, ZFSFOLDER
	}

	PathType getPathType();
}
