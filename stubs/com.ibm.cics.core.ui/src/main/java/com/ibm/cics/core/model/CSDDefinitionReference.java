/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICSDDefinition;
import com.ibm.cics.model.ICSDDefinitionReference;
import com.ibm.cics.model.ICSDDefinitionContainer;
import com.ibm.cics.model.ICICSType;

/** A reference to a record in a region's CSD. */
public class CSDDefinitionReference<T extends ICSDDefinition> extends CICSObjectReference<T> implements ICSDDefinitionReference<T> {
	public CSDDefinitionReference(ICICSType<?> type, Object container, Object... keys) {
		super(type, container, keys);
	}

	@Override
	public ICSDDefinitionContainer getCICSContainer() {
		return (ICSDDefinitionContainer) container();
	}
}
