/*
 * Builds map-tree nodes for a workload group. A group can expand to the workload specifications it
 * belongs to, to its member workload definitions, or to both. Both branches read link records:
 * each record is followed to its far object, links that fail to resolve are dropped, and the rest
 * are wrapped in nodes that continue in the same direction. Specifications go on to routers, and
 * definitions go on to transaction groups. The query methods add the group's name and description
 * and then request the same link records and follow-on queries.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.WorkloadDefinitionInWorkloadGroupType;
import com.ibm.cics.core.model.WorkloadGroupInWorkloadSpecificationType;
import com.ibm.cics.core.model.WorkloadGroupType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.IWorkloadDefinitionInWorkloadGroup;
import com.ibm.cics.model.IWorkloadGroup;
import com.ibm.cics.model.IWorkloadGroupInWorkloadSpecification;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

abstract class WorkloadGroupNode extends CICSObjectNode {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5655-Y04 (c) Copyright Example Vendor 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	
	private WorkloadGroupNode(IWorkloadGroup group) {
		this.group = group;
	}

	/**
	 * Assigned only by the private constructor, which the factories here call.
	 */
	private IWorkloadGroup group;
	
	@Override
	ICICSObject getCICSObject() {
		return group;
	}
	
	
	@Override
	String getDisplayedName() {
		String description = group.getDescription();
		String name = group.getName();
		if(name.startsWith("$CE") && MapHelper.hasValue(description)){ //$NON-NLS-1$
			// Names starting with $CE show their description when one is set
			return description;
		}
		return name;
	}
	
	/**
	 * Each specification membership is followed to its specification. Unresolved references are
	 * skipped, and each resolved specification becomes a toRouters node.
	 */
	protected List<MapTreeItem> getWorkloadSpecs() {
		return CICSActionExceptionSupplier.get(group.getSpecMemberships()).stream().map(
				IWorkloadGroupInWorkloadSpecification::getWorkloadSpecification)
				.map(CICSActionExceptionSupplier::resolve)
				.filter(Optional::isPresent)
				.map(Optional::get)
				.map(WorkloadSpecificationNode::toRouters)
				.collect(Collectors.toList());
	}

	private class ToWorkloadSpecsNode extends GroupingNode {

		public ToWorkloadSpecsNode() {
			super(Messages.WorkloadGroupNode_workloadSpecification, getWorkloadSpecs());
		}
	}
	
	private class ToWorkloadDefinitionsNode extends GroupingNode {

		public ToWorkloadDefinitionsNode() {
			super(Messages.WorkloadGroupNode_workloadDefinitions, getWorkloadDefinitions());
		}
	}

	/**
	 * Each definition member is followed to its workload definition. Unresolved references are
	 * skipped, and each resolved definition becomes a toTransactionGroup node, so this branch
	 * leads on to transaction groups and their entries.
	 */
	protected List<MapTreeItem> getWorkloadDefinitions() {
		return CICSActionExceptionSupplier.get(group.getDefinitionMembers()).stream().map(
				IWorkloadDefinitionInWorkloadGroup::getWorkloadDefinition)
				.map(CICSActionExceptionSupplier::resolve)
				.filter(Optional::isPresent)
				.map(Optional::get)
				.map(WorkloadDefinitionNode::toTransactionGroup)
				.collect(Collectors.toList());
	}
	
	public static WorkloadGroupNode toWorkloadSpecsAndWorkloadDefinitions(IWorkloadGroup group) {
		return new WorkloadGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				// Returns specifications first, then definitions.
				return Arrays.asList(new ToWorkloadSpecsNode(), new ToWorkloadDefinitionsNode());
			}
		};
	}
	
	public static WorkloadGroupNode toWorkloadSpecs(IWorkloadGroup group) {
		return new WorkloadGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.singletonList(new ToWorkloadSpecsNode());
			}
		};
	}
	
	public static WorkloadGroupNode toWorkloadDefinitions(IWorkloadGroup group) {
		return new WorkloadGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.singletonList(new ToWorkloadDefinitionsNode());
			}
		};
	}

	
	private static void toWorkloadDefinitionsQueryImpl(final CICSObjectQuery<IWorkloadGroup> q) {
		// Fetches member records linked back by WORKLOAD_GROUP with their DEFINITION and GROUP
		// attributes. It then follows each to its definition with toTransactionGroupQuery, to
		// match getWorkloadDefinitions.
		q.from(WorkloadGroupType.DEFINITION_MEMBERS, WorkloadDefinitionInWorkloadGroupType.WORKLOAD_GROUP,
				wdiwg -> wdiwg.records(wdiwgr -> wdiwgr.attribute(WorkloadDefinitionInWorkloadGroupType.DEFINITION)
														.attribute(WorkloadDefinitionInWorkloadGroupType.GROUP)
														.to(WorkloadDefinitionInWorkloadGroupType.WORKLOAD_DEFINITION, WorkloadDefinitionNode::toTransactionGroupQuery)));
	}

	private static void toWorkloadSpecsQueryImpl(final CICSObjectQuery<IWorkloadGroup> q) {
		// The specification counterpart of the definition query: it reads the GROUP and
		// SPECIFICATION attributes and applies toRoutersQuery, to match the toRouters nodes from
		// getWorkloadSpecs.
		q.from(WorkloadGroupType.SPEC_MEMBERSHIPS, WorkloadGroupInWorkloadSpecificationType.WORKLOAD_GROUP,
				wgiws -> wgiws.records(wgiwsr -> wgiwsr.attribute(WorkloadGroupInWorkloadSpecificationType.GROUP)
														.attribute(WorkloadGroupInWorkloadSpecificationType.SPECIFICATION)
														.to(WorkloadGroupInWorkloadSpecificationType.WORKLOAD_SPECIFICATION, WorkloadSpecificationNode::toRoutersQuery)));
	}

	public static void toWorkloadDefinitionsQuery(final CICSObjectQuery<IWorkloadGroup> q) {
		addGroupAttributes(q);
		toWorkloadDefinitionsQueryImpl(q);
	}

	public static void toWorkloadSpecsQuery(final CICSObjectQuery<IWorkloadGroup> q) {
		addGroupAttributes(q);
		toWorkloadSpecsQueryImpl(q);
	}

	public static void toWorkloadSpecsAndWorkloadDefinitionsQuery(final CICSObjectQuery<IWorkloadGroup> q) {
		// Attributes are added once, and then both link queries are attached to the same query
		// object.
		addGroupAttributes(q);
		toWorkloadSpecsQueryImpl(q);
		toWorkloadDefinitionsQueryImpl(q);
	}
	
	private static void addGroupAttributes(final CICSObjectQuery<IWorkloadGroup> q) {
		q.attribute(WorkloadGroupType.NAME)
		 .attribute(WorkloadGroupType.DESCRIPTION);
	}

}
