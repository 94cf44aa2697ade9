/*
 * Builds map-tree nodes for a transaction group entry. The private constructor limits creation to
 * two factories: one adds a single child grouping node holding the entry's containing group, and
 * the other adds no children. Each factory has a matching query method. That method asks a
 * CICSObjectQuery for the attributes and links the node will read, so the query for the upward
 * node also follows the containing-group link.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.TransactionGroupEntryType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ITransactionGroupEntry;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class TransactionGroupEntryNode extends CICSObjectNode {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5655-Y04 (c) Copyright Example Vendor 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	private final ITransactionGroupEntry entry;

	/**
	 * Private, so every instance is one of the anonymous subclasses below, and each of those fixes
	 * getChildrenImpl.
	 */
	private TransactionGroupEntryNode(ITransactionGroupEntry entry) {
		this.entry = entry;
	}

	@Override
	ICICSObject getCICSObject() {
		return entry;
	}

	/**
	 * This is an inner class so it can read entry. Its children are resolved in the constructor,
	 * which runs again each time getChildrenImpl builds a new instance.
	 */
	class ToTransactionGroupsNode extends GroupingNode {
		public ToTransactionGroupsNode() {
			super(Messages.WorkloadDefinitionNode_transactionGroup, getTransactionGroup(entry));
		}
	}

	public static TransactionGroupEntryNode toTransactionGroup(ITransactionGroupEntry entry) {
		return new TransactionGroupEntryNode(entry) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new ToTransactionGroupsNode());
			}
		};
	}

	public static List<TransactionGroupNode> getTransactionGroup(ITransactionGroupEntry entry) {
		// When the containing group resolves, it becomes one TransactionGroupNode that expands
		// only toward workload definitions. An empty Optional gives an empty list, so the grouping
		// node shows no children.
		return CICSActionExceptionSupplier.resolve(entry.getContainingGroup()).map(TransactionGroupNode::toWorkloadDefinitions).map(Collections::singletonList).orElse(Collections.emptyList());
	}

	public static TransactionGroupEntryNode terminal(ITransactionGroupEntry entry) {
		return new TransactionGroupEntryNode(entry) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}
		};
	}

	public static void terminalQuery(CICSObjectQuery<ITransactionGroupEntry> transactionGroupEntryQuery) {
		addAttributes(transactionGroupEntryQuery);
	}

	public static void toTransactionGroupQuery(CICSObjectQuery<ITransactionGroupEntry> transactionGroupEntryQuery) {
		addAttributes(transactionGroupEntryQuery);
		// Follows CONTAINING_GROUP with toWorkloadDefinitionsQuery, the same shape that
		// getTransactionGroup builds through toWorkloadDefinitions.
		transactionGroupEntryQuery.to(TransactionGroupEntryType.CONTAINING_GROUP, TransactionGroupNode::toWorkloadDefinitionsQuery);
	}

	private static void addAttributes(CICSObjectQuery<ITransactionGroupEntry> transactionGroupEntryQuery) {
		transactionGroupEntryQuery.attribute(TransactionGroupEntryType.TRANSACTION_ID)
				.attribute(TransactionGroupEntryType.TRANSACTION_GROUP);
	}
}
