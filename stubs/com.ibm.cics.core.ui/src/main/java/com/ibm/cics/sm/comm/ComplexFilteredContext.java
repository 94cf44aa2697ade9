/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

import com.ibm.cics.model.FilterExpression;

public class ComplexFilteredContext extends DerivedContext implements IComplexFilteredContext {
	private final FilterExpression filter;

	public ComplexFilteredContext(IContext parent, FilterExpression filter) {
		super(parent);
		this.filter = filter == null ? FilterExpression.NULL : filter;
	}

	public FilterExpression getFilterExpression() {
		return filter;
	}

	@Override
	public String toString() {
		return super.toString() + "{" + filter + "}"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
