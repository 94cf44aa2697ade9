/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSRegion;
import com.ibm.cics.model.ICICSResourceContainer;
import com.ibm.cics.model.IRegionReference;

/** CICS regions (CICSRGN). */
public class RegionType extends AbstractCICSResourceType<ICICSRegion> {
	public static final CICSStringAttribute JOB_NAME = name("jobName", "JOBNAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute APPLID = name("applid", "APPLID"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute SYSID = name("sysid", "SYSID"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> CICS_STATUS = en("cicsStatus", "CICSSTATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute CICS_RELEASE = str("CICSRelease", "RELEASE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSDateAttribute START_TIME = date("startTime", "STARTTIME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute MAX_TASKS = lng("maxTasks", "MAXTASKS"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute CURRENT_TASKS = lng("currentTasks", "CURRTASKS"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute PEAK_TASKS = (CICSLongAttribute) lng("peakTasks", "PEAKTASKS").aggregate(com.ibm.cics.model.AggregationFunction.MAXIMUM); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute DSA_LIMIT = (CICSLongAttribute) lng("DSALimit", "DSALIMIT").hint(AttributeHints.BYTES); //$NON-NLS-1$ //$NON-NLS-2$
	private static final RegionType INSTANCE = new RegionType();

	public static RegionType getInstance() {
		return INSTANCE;
	}

	private RegionType() {
		super("CICSRGN", "CICS region", "CICS regions", ICICSRegion.class, IRegionReference.class, "regionName"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Override
	public ICICSObjectReference<ICICSRegion> newReference(Object container, Object... keyValues) {
		return new RegionReference((ICICSResourceContainer) container);
	}
}
