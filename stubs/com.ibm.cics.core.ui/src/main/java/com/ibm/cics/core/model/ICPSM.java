/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.topology.CPSM;
import com.ibm.cics.sm.comm.ICICSOperation;
import com.ibm.cics.sm.comm.IContext;
import com.ibm.cics.sm.comm.ISystemManagerConnection;
import com.ibm.cics.sm.comm.SortOrder;

import java.util.List;

/** A system manager connection. */
public interface ICPSM extends IModelBasedConnectable {
	/**
	 * A new, not yet activated model of the table in the context. When aggregated, records are grouped by the groupBy
	 * attributes (one group if none) and groups are sorted by sortProperties (first = primary).
	 */
	IResourcesModel getModel(ICICSType<?> type, IContext context, List<ICICSAttribute<?>> groupBy, boolean aggregated,
			List<SortOrder> sortProperties, List<ICICSAttribute<?>> visibleColumns);

	boolean checkPermission(ICICSOperation operation, ICICSType<?> type);

	boolean checkPermission(ICICSOperation operation, ICICSType<?> type, IContext context);

	boolean isAggregatable(ICICSType<?> type);

	ISystemManagerConnection getConnection();

	CPSM getTopology();
}
