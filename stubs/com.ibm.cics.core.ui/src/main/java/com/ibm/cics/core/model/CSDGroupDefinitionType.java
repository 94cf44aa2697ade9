/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICSDGroupDefinition;
import com.ibm.cics.model.ICSDGroupInListDefinition;
import com.ibm.cics.model.ICSDResourceDefinition;

/** CSD groups (CSDGROUP). */
public class CSDGroupDefinitionType extends AbstractCSDDefinitionType<ICSDGroupDefinition> {
	public static final CICSStringAttribute NAME = name("name", "CSDGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICSDGroupDefinition, ICSDGroupInListDefinition> CSD_LIST_MEMBERS = set("CSDListMembers", () -> CSDGroupInListDefinitionType.CSD_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICSDGroupDefinition, ICSDResourceDefinition> RESOURCES_IN_GROUP = set("resourcesInGroup", () -> CSDResourceDefinitionType.CONTAINING_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CSDGroupDefinitionType INSTANCE = new CSDGroupDefinitionType();

	public static CSDGroupDefinitionType getInstance() {
		return INSTANCE;
	}

	private CSDGroupDefinitionType() {
		super("CSDGROUP", "CSD group", "CSD groups", ICSDGroupDefinition.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
