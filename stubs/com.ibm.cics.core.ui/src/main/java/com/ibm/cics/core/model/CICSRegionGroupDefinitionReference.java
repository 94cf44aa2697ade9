/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinitionReference;

public class CICSRegionGroupDefinitionReference extends CPSMDefinitionReference<ICICSRegionGroupDefinition> implements ICICSRegionGroupDefinitionReference {
	public CICSRegionGroupDefinitionReference(ICPSMDefinitionContainer container, String group) {
		super(CICSRegionGroupDefinitionType.getInstance(), container, group);
	}
}
