/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplexObjectReference;

/** CMAS to CMAS links (CMTCMLNK). */
public class CMASToCMASLinkType extends AbstractCICSType<ICICSObject> {
	public static final CICSStringAttribute TARGET_CMAS = name("targetCMAS", "TARGETCMAS"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.LinkType> LINK_TYPE = en("linkType", "TYPE", CICSEnums.LinkType.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute SEND_COUNT = lng("sendCount", "SENDCOUNT"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CMASToCMASLinkType INSTANCE = new CMASToCMASLinkType();

	public static CMASToCMASLinkType getInstance() {
		return INSTANCE;
	}

	private CMASToCMASLinkType() {
		super("CMTCMLNK", "CMAS to CMAS link", "CMAS to CMAS links", ICICSObject.class, ICICSplexObjectReference.class, Kind.CMAS, "targetCMAS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
