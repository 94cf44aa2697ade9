/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** Base of the contexts that wrap a parent context. */
public abstract class DerivedContext extends BaseContext implements IDerivedContext {
	private final IContext parent;

	protected DerivedContext(IContext parent) {
		this.parent = parent;
	}

	public IContext getParentContext() {
		return parent;
	}

	public String getContext() {
		return parent.getContext();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + parent + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
