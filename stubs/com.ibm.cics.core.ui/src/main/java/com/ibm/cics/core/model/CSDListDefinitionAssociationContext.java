/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICSDListDefinition;
import com.ibm.cics.sm.comm.BaseContext;
import com.ibm.cics.sm.comm.IScopedContext;
import com.ibm.cics.sm.comm.context.IAssociationContext;

/** The CSD groups in one CSD list: a context scoped to the list's region. */
public class CSDListDefinitionAssociationContext extends BaseContext implements IAssociationContext, IScopedContext {
	private final String context;
	private final String region;
	private final String list;

	public CSDListDefinitionAssociationContext(ICSDListDefinition list) {
		this.context = ((CICSObjectReference<?>) list.getCICSObjectReference()).container().getPlexName();
		this.region = list.getCICSSystem();
		this.list = list.getName();
	}

	public String getContext() {
		return context;
	}

	public String getScope() {
		return region;
	}

	public Type getType() {
		return Type.UNKNOWN;
	}

	public String getResourceType() {
		return CSDListDefinitionType.getInstance().getResourceTableName();
	}

	public String getResourceName() {
		return list;
	}

	@Override
	public String toString() {
		return super.toString() + "{" + region + "," + list + "}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
