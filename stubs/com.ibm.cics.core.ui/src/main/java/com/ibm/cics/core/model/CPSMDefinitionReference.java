/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.ICICSType;

/** A reference to a record in a CICSplex's data repository. */
public class CPSMDefinitionReference<T extends ICPSMDefinition> extends CICSObjectReference<T> implements ICPSMDefinitionReference<T> {
	public CPSMDefinitionReference(ICICSType<?> type, Object container, Object... keys) {
		super(type, container, keys);
	}

	@Override
	public ICPSMDefinitionContainer getCICSContainer() {
		return (ICPSMDefinitionContainer) container();
	}
}
