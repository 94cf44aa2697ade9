/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.ISystemSystemGroupEntry;

/** CICS systems in groups (CSGLCGCS). */
public class SystemSystemGroupEntryType extends AbstractCPSMDefinitionType<ISystemSystemGroupEntry> {
	public static final CICSStringAttribute GROUP = name("group", "GROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute SYSTEM_NAME = name("systemName", "SYSTEM"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<ISystemSystemGroupEntry, ICICSRegionGroupDefinition> CONTAINING_GROUP = ref("containingGroup", () -> CICSRegionGroupDefinitionType.getInstance(), "group"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<ISystemSystemGroupEntry, ICICSRegionDefinition> SYSTEM = ref("system", () -> CICSRegionDefinitionType.getInstance(), "systemName"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final SystemSystemGroupEntryType INSTANCE = new SystemSystemGroupEntryType();

	public static SystemSystemGroupEntryType getInstance() {
		return INSTANCE;
	}

	private SystemSystemGroupEntryType() {
		super("CSGLCGCS", "CICS system in group", "CICS systems in groups", ISystemSystemGroupEntry.class, ICPSMDefinitionReference.class, "group", "systemName"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
