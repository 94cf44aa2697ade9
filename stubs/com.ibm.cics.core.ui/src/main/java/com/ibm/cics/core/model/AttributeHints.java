/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.IBytesAttributeHint;
import com.ibm.cics.model.IZFSPathAttributeHint;

/** Attribute hints: zFS paths (files or folders) and byte counts. */
public final class AttributeHints {
	public static final IZFSPathAttributeHint FILE = () -> IZFSPathAttributeHint.PathType.ZFSFILE;
	public static final IZFSPathAttributeHint FOLDER = () -> IZFSPathAttributeHint.PathType.ZFSFOLDER;
	public static final IBytesAttributeHint BYTES = new IBytesAttributeHint() {
	};

	private AttributeHints() {
	}
}
