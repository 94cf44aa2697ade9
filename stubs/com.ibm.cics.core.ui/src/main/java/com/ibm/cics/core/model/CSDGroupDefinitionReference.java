/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICSDDefinitionContainer;
import com.ibm.cics.model.ICSDGroupDefinition;

public class CSDGroupDefinitionReference extends CSDDefinitionReference<ICSDGroupDefinition> {
	public CSDGroupDefinitionReference(ICSDDefinitionContainer container, String name) {
		super(CSDGroupDefinitionType.getInstance(), container, name);
	}
}
