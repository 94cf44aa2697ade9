/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICSDDefinitionContainer;
import com.ibm.cics.model.ICSDListDefinition;

public class CSDListDefinitionReference extends CSDDefinitionReference<ICSDListDefinition> {
	public CSDListDefinitionReference(ICSDDefinitionContainer container, String name) {
		super(CSDListDefinitionType.getInstance(), container, name);
	}
}
