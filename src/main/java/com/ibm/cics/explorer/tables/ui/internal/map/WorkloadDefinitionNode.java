/*
 * Builds map-tree nodes for a workload definition. Every variant starts with a target node built
 * from the target scope and its region or region-group reference. The variant then adds a branch
 * to the transaction group, a branch to the workload groups that contain the definition, both
 * branches, or nothing. Child nodes are built with factories that keep moving in one direction:
 * workload groups expand to specifications, and the transaction group expands to its entries. Each
 * query method asks for the same default attributes through addDefault. It then follows only the
 * links that the matching factory's children will read.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.WorkloadDefinitionInWorkloadGroupType;
import com.ibm.cics.core.model.WorkloadDefinitionType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.IWorkloadDefinition;
import com.ibm.cics.model.IWorkloadDefinitionInWorkloadGroup;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public abstract class WorkloadDefinitionNode extends CICSObjectNode {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5655-Y04 (c) Copyright Example Vendor 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private final IWorkloadDefinition definition;
	
	private WorkloadDefinitionNode(final IWorkloadDefinition definition) {
		this.definition = definition;
	}
	
	@Override
	String getDisplayedName() {
		String description = definition.getDescription();
		String name = definition.getName();
		if(name.startsWith("$CE") && MapHelper.hasValue(description)){ //$NON-NLS-1$
			// Names starting with $CE show their description when one is set
			return description;
		}
		return name;
	}

	@Override
	ICICSObject getCICSObject() {
		return definition;
	}
	
	private class ToWorkloadGroupsNode extends GroupingNode {


		public ToWorkloadGroupsNode() {
			super(Messages.WorkloadDefinitionNode_usedByWorkloadGroups, getWorkloadGroups());
		}
	
	}
	
	private class ToTransactionGroupsNode extends GroupingNode{
		public ToTransactionGroupsNode() {
			super(Messages.WorkloadDefinitionNode_transactionGroup, getTransactionGroup(definition));
		}
		
	}
	
	
	/**
	 * Follows each membership record to its workload group. References that do not resolve are
	 * dropped rather than shown. Each resolved group becomes a toWorkloadSpecs node.
	 */
	List<WorkloadGroupNode> getWorkloadGroups() {
		return CICSActionExceptionSupplier.get(definition.getGroupMemberships()).stream()
					.map(IWorkloadDefinitionInWorkloadGroup::getWorkloadGroup)
					.map(CICSActionExceptionSupplier::resolve)
					.filter(Optional::isPresent)
					.map(Optional::get)
					.map(WorkloadGroupNode::toWorkloadSpecs)
					.collect(Collectors.toList());
	}
	
	/**
	 * Static, so the inner ToTransactionGroupsNode passes in the definition explicitly.
	 */
	private static List<? extends MapTreeItem> getTransactionGroup(IWorkloadDefinition definition){
		Optional<List<TransactionGroupNode>> transactionGroupNodes = CICSActionExceptionSupplier.resolve(definition.getTransactionGroupReference()).map(TransactionGroupNode::toTransactionGroupEntries).map(Collections::singletonList);
		// A resolved reference gives one node expanding to entries. If it does not resolve, the
		// stored group name decides the result. For example, an unresolved reference with the name
		// "GRPA" yields one missing-object node labelled "GRPA". An empty name yields no children.
		return transactionGroupNodes.isPresent() ? transactionGroupNodes.get() : definition.getTransactionGroup().isEmpty() ? Collections.emptyList() : Collections.singletonList(TransactionGroupNode.toMissingTransactionGroup(definition.getTransactionGroup()));
	}
	
	/**
	 * The TargetNode gets both the region and region-group references. The union in addDefault
	 * fetches the NAME or GROUP it may need.
	 */
	protected WorkloadSpecificationNode.TargetNode createTargetNode() {
		return new WorkloadSpecificationNode.TargetNode(Messages.WorkloadDefinitionNode_targetScope, definition.getTargetScope(), definition.getRegionDefinitionReference(), definition.getRegionGroupDefinitionReference());
	}
	
	public static WorkloadDefinitionNode toWorkloadGroupsAndTransactionGroup(IWorkloadDefinition definition) {
		return new WorkloadDefinitionNode(definition) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				// The target node always comes first, followed by the transaction group, then the
				// workload groups.
				return Arrays.asList(createTargetNode(), new ToTransactionGroupsNode(), new ToWorkloadGroupsNode());
			}

		};
	}
	
	public static WorkloadDefinitionNode toWorkloadGroups(IWorkloadDefinition definition) {
		return new WorkloadDefinitionNode(definition) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(createTargetNode(), new ToWorkloadGroupsNode());
			}

		};
	}
	
	
	public static WorkloadDefinitionNode toTransactionGroup(IWorkloadDefinition definition) {
		return new WorkloadDefinitionNode(definition) {

			@Override
			protected List<? extends MapTreeItem> getChildrenImpl() throws GetChildrenFailedRuntimeException {
				// Unlike the other variants, this one is declared protected and may throw
				// GetChildrenFailedRuntimeException.
				return  Arrays.asList(createTargetNode(), new ToTransactionGroupsNode());
			}

		};
	}
	
	
	public static WorkloadDefinitionNode terminal(IWorkloadDefinition definition) {
		return new WorkloadDefinitionNode(definition) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}

		};
	}
	
	public static void terminalQuery(final CICSObjectQuery<IWorkloadDefinition> q) {
		addDefault(q);
	}
	
	public static void toTransactionGroupQuery(final CICSObjectQuery<IWorkloadDefinition> q) {
		addDefault(q);
		toTransactionGroupQueryImpl(q);
	}

	
	public static void toWorkloadGroupsQuery(final CICSObjectQuery<IWorkloadDefinition> q) {
		addDefault(q);
		toWorkloadGroupsQueryImpl(q);
	}
	
	public static void toWorkloadGroupsAndTransactionGroupQuery(final CICSObjectQuery<IWorkloadDefinition> q) {
		addDefault(q);
		toWorkloadGroupsQueryImpl(q);
		toTransactionGroupQueryImpl(q);
	}

	private static void toTransactionGroupQueryImpl(final CICSObjectQuery<IWorkloadDefinition> q) {
		// Uses toTransactionGroupEntriesQuery because getTransactionGroup builds the resolved
		// group with toTransactionGroupEntries.
		q.to(WorkloadDefinitionType.TRANSACTION_GROUP_REFERENCE, TransactionGroupNode::toTransactionGroupEntriesQuery);
	}

	private static void toWorkloadGroupsQueryImpl(final CICSObjectQuery<IWorkloadDefinition> q) {
		// Fetches the membership records that link back through WORKLOAD_DEFINITION, with their
		// DEFINITION and GROUP attributes. It then follows each record to its workload group in
		// the shape that toWorkloadSpecs needs.
		q.from(WorkloadDefinitionType.GROUP_MEMBERSHIPS, WorkloadDefinitionInWorkloadGroupType.WORKLOAD_DEFINITION,
				wdiwgr -> wdiwgr.records(wdiwg -> wdiwg.attribute(WorkloadDefinitionInWorkloadGroupType.DEFINITION)
													.attribute(WorkloadDefinitionInWorkloadGroupType.GROUP)
													.to(WorkloadDefinitionInWorkloadGroupType.WORKLOAD_GROUP, WorkloadGroupNode::toWorkloadSpecsQuery)));
	}

	private  static void addDefault(final CICSObjectQuery<IWorkloadDefinition> q) {
		// NAME and DESCRIPTION support getDisplayedName, and TRANSACTION_GROUP supplies the
		// fallback name for a missing group. The "to_targetScope" union fetches the region NAME or
		// the region-group GROUP for createTargetNode.
		q.attribute(WorkloadDefinitionType.NAME)
		.attribute(WorkloadDefinitionType.DESCRIPTION)
		.attribute(WorkloadDefinitionType.TARGET_SCOPE)
		.attribute(WorkloadDefinitionType.TRANSACTION_GROUP)
		.toUnion("to_targetScope", //$NON-NLS-1$
				uQ -> uQ
						.to(WorkloadDefinitionType.REGION_DEFINITION_REFERENCE, region -> region.attribute(CICSRegionDefinitionType.NAME))
						.to(WorkloadDefinitionType.REGION_GROUP_DEFINITION_REFERENCE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP)));
	}

	

}
