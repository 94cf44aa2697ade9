/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSResource;

/** Tables of resources installed in regions; the region name is the last key. */
public abstract class AbstractCICSResourceType<T extends ICICSResource> extends AbstractCICSType<T> {
	public static final CICSStringAttribute REGION_NAME = name("regionName", "EYU_CICSNAME"); //$NON-NLS-1$ //$NON-NLS-2$

	protected AbstractCICSResourceType(String resourceTableName, String singular, String plural, Class<T> interfaceType, Class<?> referenceType,
			String... keyIds) {
		super(resourceTableName, singular, plural, interfaceType, referenceType, Kind.RESOURCE, withRegion(keyIds));
	}

	private static String[] withRegion(String[] keyIds) {
		String[] keys = java.util.Arrays.copyOf(keyIds, keyIds.length + 1);
		keys[keyIds.length] = "regionName"; //$NON-NLS-1$
		return keyIds.length > 0 && "regionName".equals(keyIds[0]) ? keyIds : keys; //$NON-NLS-1$
	}
}
