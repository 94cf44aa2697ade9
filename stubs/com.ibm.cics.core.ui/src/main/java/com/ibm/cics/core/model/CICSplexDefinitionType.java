/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplexObjectReference;

/** CICSplex definitions (CPLEXDEF). */
public class CICSplexDefinitionType extends AbstractDefinitionType<ICICSObject> {
	public static final CICSStringAttribute NAME = name("name", "CICSPLEX"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSDateAttribute CREATE_TIME = date("createTime", "CREATETIME"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CICSplexDefinitionType INSTANCE = new CICSplexDefinitionType();

	public static CICSplexDefinitionType getInstance() {
		return INSTANCE;
	}

	private CICSplexDefinitionType() {
		super("CPLEXDEF", "CICSplex definition", "CICSplex definitions", ICICSObject.class, ICICSplexObjectReference.class, Kind.CMAS, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
