/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionContainer;
import com.ibm.cics.model.ICICSDefinitionReference;
import com.ibm.cics.model.ICICSDefinitionType;
import com.ibm.cics.model.ICICSType;

/** A reference to a CICS resource definition: by name and version in a data repository, by name and CSD group in a CSD. */
public class CICSDefinitionReference<T extends ICICSDefinition> extends CICSObjectReference<T> implements ICICSDefinitionReference<T> {
	public CICSDefinitionReference(ICICSType<?> type, Object container, Object... keys) {
		super(type, container, keys);
	}

	/** In a data repository. */
	public CICSDefinitionReference(ICICSType<T> type, ICICSDefinitionContainer container, String name, Long version) {
		super(type, container, name, version, null);
	}

	/** In a CSD. */
	public CICSDefinitionReference(ICICSType<T> type, ICICSDefinitionContainer container, String name, String csdGroup) {
		super(type, container, name, null, csdGroup);
	}

	public CICSDefinitionReference(ICICSDefinitionType<T> type, ICICSDefinitionContainer container, String name, Long version, String csdGroup) {
		super(type, container, name, version, csdGroup);
	}

	@Override
	public ICICSDefinitionContainer getCICSContainer() {
		return (ICICSDefinitionContainer) container();
	}
}
