/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSplex;
import com.ibm.cics.model.ICICSplexObjectReference;

/** CICSplexes (CICSPLEX). */
public class CICSplexType extends AbstractCICSType<ICICSplex> {
	public static final CICSStringAttribute NAME = name("name", "PLEXNAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute CMAS_NAME = name("CMASName", "MPNAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CICSplexType INSTANCE = new CICSplexType();

	public static CICSplexType getInstance() {
		return INSTANCE;
	}

	private CICSplexType() {
		super("CICSPLEX", "CICSplex", "CICSplexes", ICICSplex.class, ICICSplexObjectReference.class, Kind.CMAS, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
