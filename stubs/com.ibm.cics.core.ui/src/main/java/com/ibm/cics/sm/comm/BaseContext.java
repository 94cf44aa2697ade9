/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** Contexts are values: equal when of the same class with the same description. */
public abstract class BaseContext implements IContext {
	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && o.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getContext() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
