/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm.context;

import com.ibm.cics.sm.comm.DerivedContext;
import com.ibm.cics.sm.comm.IContext;
import com.ibm.cics.sm.comm.IOrderedContext;
import com.ibm.cics.sm.comm.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderedContext extends DerivedContext implements IOrderedContext {
	private final List<SortOrder> sortOrders;

	public OrderedContext(IContext parent, List<SortOrder> sortOrders) {
		super(parent);
		this.sortOrders = Collections.unmodifiableList(new ArrayList<>(sortOrders));
	}

	public List<SortOrder> getSortOrders() {
		return sortOrders;
	}

	@Override
	public String toString() {
		return super.toString() + sortOrders;
	}
}
