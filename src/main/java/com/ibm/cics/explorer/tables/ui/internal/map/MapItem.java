/*
 * Holds one entry of map history: the origin nodes a map was built from, which kind of input
 * provider produced them, and, once set, the tree paths that were expanded, so the map can be
 * rebuilt and its expansion restored.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import java.util.List;

import org.eclipse.jface.viewers.TreePath;

public class MapItem {

	static final String COPYRIGHT =
			"Licensed Materials - Property of IBM 5655-Y04" //$NON-NLS-1$
					+ " (c) Copyright IBM Corp. 2019" //$NON-NLS-1$
					+ " All Rights Reserved." //$NON-NLS-1$
					+ " US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
					+ " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private final List<CICSObjectNode> nodes;
	private final MapHistoryHelper.InputProviderType providerType;
	/**
	 * Null until setExpandedTreePaths is called; the array is stored and returned exactly as
	 * given, without copying.
	 */
	private TreePath[] expandedTreePaths;

	public MapItem(List<CICSObjectNode> nodes, MapHistoryHelper.InputProviderType inputProviderType) {
		this.nodes = nodes;
		this.providerType = inputProviderType;
	}

	public List<CICSObjectNode> getNodes() {
		return nodes;
	}

	public MapHistoryHelper.InputProviderType getProviderType() {
		return providerType;
	}

	public TreePath[] getExpandedTreePaths() {
		return expandedTreePaths;
	}

	/**
	 * Sets a complete list of the item tree paths that are currently expanded
	 *
	 * @param expandedTreePaths
	 */
	public void setExpandedTreePaths(TreePath[] expandedTreePaths) {
		this.expandedTreePaths = expandedTreePaths;
	}
}
