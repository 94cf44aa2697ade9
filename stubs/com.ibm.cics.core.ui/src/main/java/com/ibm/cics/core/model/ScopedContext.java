/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.sm.comm.BaseContext;
import com.ibm.cics.sm.comm.IScopedContext;

/** A CICSplex narrowed to a scope: a region, a region group, or the CICSplex itself. */
public class ScopedContext extends BaseContext implements IScopedContext {
	private final String context;
	private final String scope;
	private final Type type;

	public ScopedContext(String context, String scope, Type type) {
		this.context = context;
		this.scope = scope;
		this.type = type;
	}

	public ScopedContext(String context, String scope) {
		this(context, scope, Type.UNKNOWN);
	}

	public ScopedContext(IScopedContext other) {
		this(other.getContext(), other.getScope(), other.getType());
	}

	public String getContext() {
		return context;
	}

	public String getScope() {
		return scope;
	}

	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return super.toString() + "{" + scope + "," + type + "}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
