/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionDefinitionReference;

public class CICSRegionDefinitionReference extends CPSMDefinitionReference<ICICSRegionDefinition> implements ICICSRegionDefinitionReference {
	public CICSRegionDefinitionReference(ICPSMDefinitionContainer container, String name) {
		super(CICSRegionDefinitionType.getInstance(), container, name);
	}
}
