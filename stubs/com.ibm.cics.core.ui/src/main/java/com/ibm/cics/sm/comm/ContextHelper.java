/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** Finds one kind of context in a chain of derived contexts. */
public class ContextHelper {
	/** The first context in the chain (the given one, then its parents) that is an instance of the class, or null. */
	public static IContext getContextFrom(IContext context, Class<?> kind) {
		for (IContext c = context; c != null; c = c instanceof IDerivedContext ? ((IDerivedContext) c).getParentContext() : null) {
			if (kind.isInstance(c)) {
				return c;
			}
		}
		return null;
	}

	/** The scope of a scoped context in the chain if it has one, else the context name. */
	public static String getContextOrScopeNameFor(IContext context) {
		IScopedContext scoped = (IScopedContext) getContextFrom(context, IScopedContext.class);
		if (scoped != null && scoped.getScope() != null && !scoped.getScope().isEmpty()) {
			return scoped.getScope();
		}
		return context == null ? null : context.getContext();
	}
}
