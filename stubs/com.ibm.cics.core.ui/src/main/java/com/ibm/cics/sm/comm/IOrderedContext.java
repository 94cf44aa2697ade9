/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

import java.util.List;

/** Records come back sorted: each SortOrder is applied as a stable sort in list order, so the last one is primary. */
public interface IOrderedContext extends IDerivedContext {
	List<SortOrder> getSortOrders();
}
