/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICSDGroupInListDefinition;
import com.ibm.cics.model.ICSDListDefinition;

/** CSD lists (CSDLIST). */
public class CSDListDefinitionType extends AbstractCSDDefinitionType<ICSDListDefinition> {
	public static final CICSStringAttribute NAME = name("name", "CSDLIST"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICSDListDefinition, ICSDGroupInListDefinition> CSD_GROUP_MEMBERS = set("CSDGroupMembers", () -> CSDGroupInListDefinitionType.CSD_LIST); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CSDListDefinitionType INSTANCE = new CSDListDefinitionType();

	public static CSDListDefinitionType getInstance() {
		return INSTANCE;
	}

	private CSDListDefinitionType() {
		super("CSDLIST", "CSD list", "CSD lists", ICSDListDefinition.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
