/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSplexContainer;
import com.ibm.cics.model.IManagedRegion;
import com.ibm.cics.model.IManagedRegionReference;

/** Managed regions (MAS). */
public class ManagedRegionType extends AbstractCICSType<IManagedRegion> {
	public static final CICSStringAttribute NAME = name("name", "NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.MASType> MAS_TYPE = en("masType", "MASTYPE", CICSEnums.MASType.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute CMAS_NAME = name("CMASName", "CMASNAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute CICS_RELEASE = str("CICSRelease", "CICSREL"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute JOB_NAME = name("jobName", "JOBNAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute SYSID = name("sysid", "SYSID"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSDateAttribute START_TIME = date("startTime", "STARTTIME"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ManagedRegionType INSTANCE = new ManagedRegionType();

	public static ManagedRegionType getInstance() {
		return INSTANCE;
	}

	private ManagedRegionType() {
		super("MAS", "Managed region", "Managed regions", IManagedRegion.class, IManagedRegionReference.class, Kind.PLEX, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Override
	public ICICSObjectReference<IManagedRegion> newReference(Object container, Object... keyValues) {
		return new ManagedRegionReference((ICICSplexContainer) container, (String) keyValues[0]);
	}
}
