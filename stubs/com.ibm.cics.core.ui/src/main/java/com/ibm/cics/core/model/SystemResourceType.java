/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSResource;
import com.ibm.cics.model.ICICSResourceReference;

/** System resources (SYSRES). */
public class SystemResourceType extends AbstractCICSResourceType<ICICSResource> {
	public static final CICSStringAttribute NAME = name("name", "NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute RESOURCE_TYPE = str("resourceType", "RESTYPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.EnableStatus> STATUS = en("status", "STATUS", CICSEnums.EnableStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSDateAttribute INSTALL_TIME = date("installTime", "INSTALLTIME"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final SystemResourceType INSTANCE = new SystemResourceType();

	public static SystemResourceType getInstance() {
		return INSTANCE;
	}

	private SystemResourceType() {
		super("SYSRES", "System resource", "System resources", ICICSResource.class, ICICSResourceReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
