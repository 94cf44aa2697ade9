/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSplexObjectReference;
import com.ibm.cics.model.ICMASList;

/** CMASes (CMAS). */
public class CMASDetailsType extends AbstractCICSType<ICMASList> {
	public static final CICSStringAttribute NAME = name("name", "NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute SYSID = name("sysid", "SYSID"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSDateAttribute START_TIME = date("startTime", "STARTTIME"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CMASDetailsType INSTANCE = new CMASDetailsType();

	public static CMASDetailsType getInstance() {
		return INSTANCE;
	}

	private CMASDetailsType() {
		super("CMAS", "CMAS", "CMASes", ICMASList.class, ICICSplexObjectReference.class, Kind.CMAS, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
