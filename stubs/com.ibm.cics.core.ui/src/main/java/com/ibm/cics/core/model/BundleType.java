/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSResource;
import com.ibm.cics.model.ICICSResourceReference;

/** Bundles (BUNDLE). */
public class BundleType extends AbstractCICSResourceType<ICICSResource> {
	public static final CICSStringAttribute NAME = name("name", "NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute BUNDLE_DIRECTORY = (CICSStringAttribute) str("bundleDirectory", "BUNDLEDIR").hint(AttributeHints.FOLDER); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.EnableStatus> ENABLE_STATUS = en("enableStatus", "ENABLESTATUS", CICSEnums.EnableStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute PART_COUNT = lng("partCount", "PARTCOUNT"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute ENABLED_COUNT = lng("enabledCount", "ENABLEDCOUNT"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSDateAttribute INSTALL_TIME = date("installTime", "INSTALLTIME"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final BundleType INSTANCE = new BundleType();

	public static BundleType getInstance() {
		return INSTANCE;
	}

	private BundleType() {
		super("BUNDLE", "Bundle", "Bundles", ICICSResource.class, ICICSResourceReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
