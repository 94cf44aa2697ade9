/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IGroupSystemGroupEntry;

/** CICS system groups in groups (CSGLCGCG). */
public class GroupSystemGroupEntryType extends AbstractCPSMDefinitionType<IGroupSystemGroupEntry> {
	public static final CICSStringAttribute GROUP_NAME = name("groupName", "GROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TOGROUP = name("toGroup", "TOGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IGroupSystemGroupEntry, ICICSRegionGroupDefinition> PARENT_GROUP = ref("parentGroup", () -> CICSRegionGroupDefinitionType.getInstance(), "groupName"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IGroupSystemGroupEntry, ICICSRegionGroupDefinition> CHILD_GROUP = ref("childGroup", () -> CICSRegionGroupDefinitionType.getInstance(), "toGroup"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final GroupSystemGroupEntryType INSTANCE = new GroupSystemGroupEntryType();

	public static GroupSystemGroupEntryType getInstance() {
		return INSTANCE;
	}

	private GroupSystemGroupEntryType() {
		super("CSGLCGCG", "CICS system group in group", "CICS system groups in groups", IGroupSystemGroupEntry.class, ICPSMDefinitionReference.class, "groupName", "toGroup"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
