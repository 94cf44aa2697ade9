/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinition;
import com.ibm.cics.model.ICPSMDefinitionType;

/** System manager definitions, kept in a CICSplex's data repository. */
public abstract class AbstractCPSMDefinitionType<T extends ICPSMDefinition> extends AbstractDefinitionType<T> implements ICPSMDefinitionType<T> {
	public static final CICSDateAttribute CREATE_TIME = date("createTime", "CREATETIME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSDateAttribute CHANGE_TIME = date("changeTime", "CHANGETIME"); //$NON-NLS-1$ //$NON-NLS-2$

	protected AbstractCPSMDefinitionType(String resourceTableName, String singular, String plural, Class<T> interfaceType, Class<?> referenceType,
			String... keyIds) {
		super(resourceTableName, singular, plural, interfaceType, referenceType, Kind.CPSM_DEFINITION, keyIds);
	}
}
