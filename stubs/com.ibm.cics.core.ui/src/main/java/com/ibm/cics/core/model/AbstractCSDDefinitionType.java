/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICSDDefinition;
import com.ibm.cics.model.ICSDDefinitionReference;
import com.ibm.cics.model.ICSDDefinitionType;

/** CSD lists, groups and their entries, kept in a region's CSD. */
public abstract class AbstractCSDDefinitionType<T extends ICSDDefinition> extends AbstractDefinitionType<T> implements ICSDDefinitionType<T> {
	/** The region whose CSD holds the record. */
	public static final CICSStringAttribute CICS_SYSTEM = name("CICSSystem", "CICSSYS"); //$NON-NLS-1$ //$NON-NLS-2$

	protected AbstractCSDDefinitionType(String resourceTableName, String singular, String plural, Class<T> interfaceType, String... keyIds) {
		super(resourceTableName, singular, plural, interfaceType, ICSDDefinitionReference.class, Kind.CSD_DEFINITION, keyIds);
	}
}
