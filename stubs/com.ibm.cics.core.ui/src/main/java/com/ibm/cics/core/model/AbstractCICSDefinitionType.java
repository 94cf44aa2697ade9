/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionReference;
import com.ibm.cics.model.ICICSDefinitionType;

/**
 * CICS resource definitions. In a data repository a definition is keyed by name and version; in a region's CSD by
 * name and CSD group. The CSD resource type (e.g. PROGRAM for PROGDEF) names the table in CSD entries.
 */
public abstract class AbstractCICSDefinitionType<T extends ICICSDefinition> extends AbstractDefinitionType<T> implements ICICSDefinitionType<T> {
	public static final CICSStringAttribute NAME = name("name", "NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute VERSION = lng("version", "DEFVER"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute CSDGROUP = name("csdgroup", "CSDGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESCRIPTION"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSDateAttribute CHANGE_TIME = date("changeTime", "CHANGETIME"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String csdResourceType;

	protected AbstractCICSDefinitionType(String resourceTableName, String csdResourceType, String singular, String plural, Class<T> interfaceType) {
		super(resourceTableName, singular, plural, interfaceType, ICICSDefinitionReference.class, Kind.CICS_DEFINITION, "name", "version", "csdgroup"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.csdResourceType = csdResourceType;
	}

	/** The resource type a CSD names it by, e.g. PROGRAM. */
	public String getCSDResourceType() {
		return csdResourceType;
	}
}
