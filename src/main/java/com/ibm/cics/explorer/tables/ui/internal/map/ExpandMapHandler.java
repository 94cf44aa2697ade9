/*
 * Command handler that expands grouping nodes in an already open map view. It adapts each item in
 * the active menu selection to GroupingNode, drops the ones that do not adapt, and hands the rest
 * to MapHelper.expandGroupingNode.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExpandMapHandler extends AbstractHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Holdings 5655-Y04 (c) Copyright Northwind Holdings. 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Holdings.";

	public ExpandMapHandler() {
		super();
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {

		final IStructuredSelection activeMenuSelection = (IStructuredSelection) HandlerUtil
				.getActiveMenuSelection(event);
		List<?> allSelections = activeMenuSelection.toList();
		// Adapting through the adapter manager accepts items that are not GroupingNode instances
		// themselves but can supply one; items with no adapter give null and are filtered out.
		List<GroupingNode> groupingNodes = allSelections.stream().map(object -> Platform.getAdapterManager().getAdapter(object, GroupingNode.class)).filter(Objects::nonNull).collect(Collectors.toList());

		// An empty result leaves the map untouched.
		if (!groupingNodes.isEmpty()) {
			MapHelper.expandGroupingNode(groupingNodes);
		}

		return null;
	}

}
