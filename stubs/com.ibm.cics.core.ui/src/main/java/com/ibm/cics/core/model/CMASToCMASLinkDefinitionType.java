/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplexObjectReference;

/** CMAS to CMAS link definitions (CMTCMDEF). */
public class CMASToCMASLinkDefinitionType extends AbstractDefinitionType<ICICSObject> {
	public static final CICSStringAttribute TARGET_CMAS = name("targetCMAS", "TARGETCMAS"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.LinkType> LINK_TYPE = en("linkType", "TYPE", CICSEnums.LinkType.class); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CMASToCMASLinkDefinitionType INSTANCE = new CMASToCMASLinkDefinitionType();

	public static CMASToCMASLinkDefinitionType getInstance() {
		return INSTANCE;
	}

	private CMASToCMASLinkDefinitionType() {
		super("CMTCMDEF", "CMAS to CMAS link definition", "CMAS to CMAS link definitions", ICICSObject.class, ICICSplexObjectReference.class, Kind.CMAS, "targetCMAS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
