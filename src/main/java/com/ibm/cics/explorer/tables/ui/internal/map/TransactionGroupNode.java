/*
 * Builds map-tree nodes for a transaction group. A group can expand to its entries, to the
 * workload definitions that use it, or to both. Three factories choose which grouping nodes
 * getChildrenImpl returns. Each of those grouping nodes fetches its children from the wrapped
 * group when it is constructed. The query methods mirror the factories: each adds the group NAME
 * once and then follows only the links that the matching node will walk. toMissingTransactionGroup
 * gives a placeholder for a group that is named but cannot be found.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.TransactionGroupEntryType;
import com.ibm.cics.core.model.TransactionGroupType;
import com.ibm.cics.core.model.WorkloadDefinitionType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ITransactionGroup;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public abstract class TransactionGroupNode extends CICSObjectNode {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5655-Y04 (c) Copyright Example Vendor 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private final ITransactionGroup transactionGroup;

	private TransactionGroupNode(final ITransactionGroup transactionGroup) {
		this.transactionGroup = transactionGroup;
	}

	@Override
	ICICSObject getCICSObject() {
		return transactionGroup;
	}

	/**
	 * Non-static, so getEntries reads the enclosing node's transactionGroup. The list is fetched
	 * when this grouping node is constructed, not later.
	 */
	private class TransactionGroupEntriesNode extends GroupingNode {

		public TransactionGroupEntriesNode() {
			super(Messages.TransactionGroupNode_transactions, getEntries());
		}
	}

	/**
	 * Every entry becomes a terminal node, so the tree stops at entries and does not lead back to
	 * the group.
	 */
	private List<MapTreeItem> getEntries() {
		return CICSActionExceptionSupplier.get(transactionGroup.getTransactionsInGroup()).stream().
				map(TransactionGroupEntryNode::terminal)
				.collect(Collectors.toList());
	}

	/**
	 * Each definition is built with toWorkloadGroups, so this branch keeps going outward toward
	 * workload groups and never returns to transaction groups.
	 */
	protected List<WorkloadDefinitionNode> getWorkloadDefinitions() {
		return CICSActionExceptionSupplier.get(transactionGroup.getFromWorkloadDefinitions())
				.stream()
				.map(WorkloadDefinitionNode::toWorkloadGroups)
				.collect(Collectors.toList());
	}

	private class ToWorkloadDefinitionsNode extends GroupingNode {

		public ToWorkloadDefinitionsNode() {
			super(Messages.TransactionGroupNode_usedByWorkloadDefinitions, TransactionGroupNode.this.getWorkloadDefinitions());
		}
	}

	/**
	 * Returns the entries grouping node first, then the workload definitions grouping node.
	 */
	public static TransactionGroupNode toWorkloadDefinitionsAndTransactionGroupEntries(ITransactionGroup group) {
		return new TransactionGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new TransactionGroupEntriesNode(), new ToWorkloadDefinitionsNode());
			}
		};
	}

	public static TransactionGroupNode toWorkloadDefinitions(ITransactionGroup group) {
		return new TransactionGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.singletonList(new ToWorkloadDefinitionsNode());
			}
		};
	}

	public static TransactionGroupNode toTransactionGroupEntries(ITransactionGroup transactionGroup) {
		return new TransactionGroupNode(transactionGroup) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.singletonList(new TransactionGroupEntriesNode());
			}
		};
	}

	/**
	 * WorkloadDefinitionNode uses this when a definition names a transaction group whose reference
	 * does not resolve.
	 */
	public static MissingObjectNode toMissingTransactionGroup(String transactionGroupName) {
		return new MissingObjectNode(transactionGroupName, TransactionGroupType.getInstance(), Messages.MissingTransactionGroupNode_groupDoesNotExist);

	}

	public static void toTransactionGroupEntriesQuery(final CICSObjectQuery<ITransactionGroup> q) {
		addAttributes(q);
		// The link-following step is kept in a separate private method so that the combined query
		// can add NAME only once before it follows both links.
		toTransactionGroupEntriesQueryImpl(q);
	}

	private static void toTransactionGroupEntriesQueryImpl(final CICSObjectQuery<ITransactionGroup> q) {
		// Reverse link: this fetches the entries whose CONTAINING_GROUP points at this group, each
		// with terminalQuery, to match the terminal nodes that getEntries creates.
		q.from(TransactionGroupType.TRANSACTIONS_IN_GROUP, TransactionGroupEntryType.CONTAINING_GROUP,  tge -> tge.records(TransactionGroupEntryNode::terminalQuery));
	}

	public static void toWorkloadDefinitionsQuery(final CICSObjectQuery<ITransactionGroup> q) {
		addAttributes(q);
		toWorkloadDefinitionsQueryImpl(q);
	}

	private static void toWorkloadDefinitionsQueryImpl(final CICSObjectQuery<ITransactionGroup> q) {
		// Fetches the definitions whose TRANSACTION_GROUP_REFERENCE points here, each with
		// toWorkloadGroupsQuery, to match the toWorkloadGroups nodes that getWorkloadDefinitions
		// creates.
		q.from(TransactionGroupType.FROM_WORKLOAD_DEFINITIONS, WorkloadDefinitionType.TRANSACTION_GROUP_REFERENCE, wdr -> wdr.records(WorkloadDefinitionNode::toWorkloadGroupsQuery));
	}

	public static void toWorkloadDefinitionsAndTransactionGroupEntriesQuery(final CICSObjectQuery<ITransactionGroup> q) {
		addAttributes(q);
		toWorkloadDefinitionsQueryImpl(q);
		toTransactionGroupEntriesQueryImpl(q);
	}

	private static void addAttributes(final CICSObjectQuery<ITransactionGroup> q) {
		q.attribute(TransactionGroupType.NAME);
	}
}
