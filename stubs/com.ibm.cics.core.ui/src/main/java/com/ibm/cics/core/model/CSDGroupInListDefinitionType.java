/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICSDGroupDefinition;
import com.ibm.cics.model.ICSDGroupInListDefinition;
import com.ibm.cics.model.ICSDListDefinition;

/** CSD groups in lists (CSDINLST). */
public class CSDGroupInListDefinitionType extends AbstractCSDDefinitionType<ICSDGroupInListDefinition> {
	public static final CICSStringAttribute CSDLIST = name("csdlist", "CSDLIST"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute CSDGROUP = name("csdgroup", "CSDGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute LISTSEQ = lng("listseq", "LISTSEQ"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<ICSDGroupInListDefinition, ICSDListDefinition> CSD_LIST = ref("CSDList", () -> CSDListDefinitionType.getInstance(), "csdlist"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<ICSDGroupInListDefinition, ICSDGroupDefinition> CSD_GROUP = ref("CSDGroup", () -> CSDGroupDefinitionType.getInstance(), "csdgroup"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CSDGroupInListDefinitionType INSTANCE = new CSDGroupInListDefinitionType();

	public static CSDGroupInListDefinitionType getInstance() {
		return INSTANCE;
	}

	private CSDGroupInListDefinitionType() {
		super("CSDINLST", "CSD group in list", "CSD groups in lists", ICSDGroupInListDefinition.class, "csdlist", "csdgroup"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
