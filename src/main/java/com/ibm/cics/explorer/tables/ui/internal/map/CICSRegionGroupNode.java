/*
 * Builds the usage-map tree nodes for a region group definition, and the queries that prefetch the
 * data those nodes read. The target branch lists the workload specifications and definitions that
 * name the group directly. It then climbs through parent groups reached via group-in-group
 * entries, keeping only parents whose own subtree is non-empty. The router branch climbs the same
 * way, but returns the parent chain only when it yields something, and otherwise falls back to the
 * group's WLM-specification links. toRoutersAndTargetsIncludingIndirectQuery requests the
 * attributes and links these builders later walk, nested four parent levels above the starting
 * group.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.GroupSystemGroupEntryType;
import com.ibm.cics.core.model.WLMSpecificationsToSystemGroupType;
import com.ibm.cics.core.model.WorkloadDefinitionType;
import com.ibm.cics.core.model.WorkloadSpecificationType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectSet;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinitionReference;
import com.ibm.cics.model.IGroupSystemGroupEntry;
import com.ibm.cics.model.IWLMSpecificationsToSystemGroup;
import com.ibm.cics.model.IWorkloadDefinition;
import com.ibm.cics.model.IWorkloadSpecification;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class CICSRegionGroupNode extends CICSObjectNode {

	static final String COPYRIGHT = "Licensed Materials - Property of Acme 5655-Y04 (c) Copyright Acme Ltd. 2018, 2019 All Rights Reserved. US Government Users Restricted Rights - "

			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * The wrapped definition; it is assigned only in the constructor and is what getCICSObject
	 * hands to callers such as the region node's active-router check.
	 */
	private ICICSRegionGroupDefinition group;

	/**
	 * Package-private, so nodes come from the static factories here or from CICSRegionNode, each
	 * as an anonymous subclass supplying getChildrenImpl.
	 */
	CICSRegionGroupNode(ICICSRegionGroupDefinition group) {
		this.group = group;
	}

	@Override
	ICICSObject getCICSObject() {
		return this.group;
	}

	/**
	 * Direct usage as target of a workload, or indirect via sub region group
	 * (Target scope, Parent Group Map)
	 */
	private static List<MapTreeItem> getTargetUsageIncludingIndirect(ICICSRegionGroupDefinition group) {
		// Feeds the generic overload with the group's incoming specification and definition sets,
		// plus its group-in-group entries mapped to their parent group, so one walk serves both
		// regions and groups.
		return getTargetUsageIncludingIndirect(group.getFromWorkloadSpecifications(),
				group.getFromWorkloadDefinitions(), group.getAsChild(),
				IGroupSystemGroupEntry::getParentGroup);
	}

	// Direct routing map, or via parent group
	static List<MapTreeItem> getRouterUsageIncludingIndirect(
			ICICSRegionGroupDefinition group) {
		// Recursion point for the router climb: each parent group re-enters here with its own
		// specs and parent entries.
		return getRouterUsageIncludingIndirect(getRouterFromSpecs(group),
				group.getAsChild(),
				IGroupSystemGroupEntry::getParentGroup);
	}

	private static List<MapTreeItem> getRouterFromSpecs(
			ICICSRegionGroupDefinition group) {
		// Follows each WLM-specification-to-group link to its workload specification, drops
		// references whose resolve returns an empty Optional, and wraps the rest as leaf nodes.
		return CICSActionExceptionSupplier
				.get(group.getFromWLMSpecificationsToSystemGroups()).stream()
				.map(IWLMSpecificationsToSystemGroup::getWorkloadSpecificationReference)
				.map(CICSActionExceptionSupplier::resolve)
				.filter(Optional::isPresent).map(Optional::get)
				.map(WorkloadSpecificationNode::terminal)
				.collect(Collectors.toList());
	}
	
	/**
	 * Generic over the link type T so region memberships and group-in-group entries share one
	 * walk; toGroupReferenceFunction picks the parent group out of each link.
	 */
	static <T extends ICICSObject> List<MapTreeItem> getRouterUsageIncludingIndirect(
			List<MapTreeItem> fromWorkloadSpecifications,
			ICICSObjectSet<T> parentGroupLinks,
			Function<T, ICICSRegionGroupDefinitionReference> toGroupReferenceFunction) {

		/***
		 * Indirect usage as router through parent groups takes precedence; direct
		 * usage through specs is only returned when there is none
		 */

		List<MapTreeItem> indirectRouterScopeGroups = CICSActionExceptionSupplier.get(parentGroupLinks)
				.stream().map(toGroupReferenceFunction).map(CICSActionExceptionSupplier::resolve)
				.filter(Optional::isPresent).map(Optional::get)
				.map(group -> new AbstractMap.SimpleImmutableEntry<ICICSRegionGroupDefinition, List<MapTreeItem>>(group,
						getRouterUsageIncludingIndirect(group)))
				.filter(pair -> !pair.getValue().isEmpty())
				.map(entry -> {
					// Each parent with a non-empty router subtree becomes a group node whose
					// children are the subtree already computed above, so expanding it does no
					// further lookups.
					return new CICSRegionGroupNode(entry.getKey()) {
						@Override
						public List<? extends MapTreeItem> getChildrenImpl() {
							return entry.getValue();
						}
					};
				})
				.collect(Collectors.toList());
		// Parents win outright: with two parents where only one has router usage, the result is
		// that single parent node and the group's own spec leaves are not shown; with no such
		// parent the direct leaves are returned, which may be an empty list.
		if (!indirectRouterScopeGroups.isEmpty()) {
			return indirectRouterScopeGroups;
		} else {
			return fromWorkloadSpecifications;
		}
	}

	/**
	 * Root node for a group's usage map: two grouping children, router usage first and target
	 * usage second, both computed only when the children are requested.
	 */
	public static CICSRegionGroupNode toRoutersAndTargetsIncludingIndirect(ICICSRegionGroupDefinition group) {
		return new CICSRegionGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new GroupingNode(Messages.CICSRegionNode_usageAsRouter, CICSRegionGroupNode.getRouterUsageIncludingIndirect(group)),
						new GroupingNode(Messages.CICSRegionNode_usageAsTarget, CICSRegionGroupNode.getTargetUsageIncludingIndirect(group)));
			}
			
		};
	}

	/**
	 * Leaf node for a group that appears inside another object's map; it never has children.
	 */
	public static CICSRegionGroupNode terminal(ICICSRegionGroupDefinition group) {
		return new CICSRegionGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}

		};
	}

	/**
	 * Unlike the router walk, direct and indirect target usage are combined rather than one
	 * replacing the other.
	 */
	static <T extends ICICSObject> List<MapTreeItem> getTargetUsageIncludingIndirect(
			ICICSObjectSet<IWorkloadSpecification> fromWorkloadSpecifications,
			ICICSObjectSet<IWorkloadDefinition> fromWorkloadDefinitions,
			ICICSObjectSet<T> parentGroupLinks,
			Function<T, ICICSRegionGroupDefinitionReference> toGroupReferenceFunction) {

		Stream<WorkloadSpecificationNode> directTargetScopeSpecifications = CICSActionExceptionSupplier
				.get(fromWorkloadSpecifications).stream()
				.map(WorkloadSpecificationNode::terminal);

		Stream<WorkloadDefinitionNode> directTargetScopeDefinitions = CICSActionExceptionSupplier
				.get(fromWorkloadDefinitions).stream()
				.map(WorkloadDefinitionNode::terminal);

		// Recurses through each resolved parent group and drops parents whose own target subtree
		// is empty, so a parent appears only if something targets it or one of its ancestors.
		Stream<CICSRegionGroupNode> indirectTargetScopeGroups = CICSActionExceptionSupplier.get(parentGroupLinks)
				.stream().map(toGroupReferenceFunction).map(CICSActionExceptionSupplier::resolve)
				.filter(Optional::isPresent).map(Optional::get)
				.map(group -> new AbstractMap.SimpleImmutableEntry<ICICSRegionGroupDefinition, List<MapTreeItem>>(group,
						getTargetUsageIncludingIndirect(group)))
				.filter(pair -> !pair.getValue().isEmpty())
				.map(entry -> {
					return new CICSRegionGroupNode(entry.getKey()) {

						@Override
						public List<? extends MapTreeItem> getChildrenImpl() {
							return entry.getValue();
						}
					};
				});

		// Concatenates in a fixed order: specifications, then definitions, then parent groups; the
		// streams are lazy, so the parent recursion actually runs during this collect.
		return Stream.<Stream<? extends MapTreeItem>>of(directTargetScopeSpecifications, directTargetScopeDefinitions, indirectTargetScopeGroups)
				.<MapTreeItem>flatMap(Function.identity())
				.collect(Collectors.toList());
	}

	/**
	 * Requests the direct links at the starting group and at each of four parent levels, matching
	 * what the builders read; nothing is requested beyond the fourth parent level.
	 */
	public static void toRoutersAndTargetsIncludingIndirectQuery(CICSObjectQuery<ICICSRegionGroupDefinition> q) {

		addDirect(q);
		indirectParentQuery(q, sq -> {
			addDirect(sq);
			indirectParentQuery(sq, ssq -> {
				addDirect(ssq);
				indirectParentQuery(ssq, sssq -> {
					addDirect(sssq);
					indirectParentQuery(sssq, ssssq -> {
						addDirect(ssssq);
					});
				});
			});
		});
	}
	
	/**
	 * From the group's as-child entries, requests each entry's group name and target-group
	 * attributes, then follows PARENT_GROUP and hands the parent's subquery to forParentGroups.
	 */
	private static void indirectParentQuery(CICSObjectQuery<ICICSRegionGroupDefinition> q, Consumer<CICSObjectQuery<ICICSRegionGroupDefinition>> forParentGroups) {
			q.from(CICSRegionGroupDefinitionType.AS_CHILD, GroupSystemGroupEntryType.CHILD_GROUP, parentGroupRecords -> {
				parentGroupRecords.records(parentGroup -> {
					parentGroup
						.attribute(GroupSystemGroupEntryType.GROUP_NAME)
						.attribute(GroupSystemGroupEntryType.TOGROUP)
						.to(GroupSystemGroupEntryType.PARENT_GROUP, forParentGroups);
				});
			});
	}

	/**
	 * Requests the group attribute plus the three incoming links the builders read: spec-to-group
	 * links with their spec, group and target specification; specifications scoped to the group;
	 * and definitions scoped to the group, each linked object getting only a terminal query.
	 */
	private static void addDirect(CICSObjectQuery<ICICSRegionGroupDefinition> q) {
			q
				.attribute(CICSRegionGroupDefinitionType.GROUP)
				.from(CICSRegionGroupDefinitionType.FROM_WLM_SPECIFICATIONS_TO_SYSTEM_GROUPS,
						WLMSpecificationsToSystemGroupType.SYSTEM_GROUP_REFERENCE, wlmstsgr -> {
					wlmstsgr.records(wlmstsg -> {
							wlmstsg	
							.attribute(WLMSpecificationsToSystemGroupType.SPEC)
							.attribute(WLMSpecificationsToSystemGroupType.GROUP)
							.to(WLMSpecificationsToSystemGroupType.WORKLOAD_SPECIFICATION_REFERENCE, WorkloadSpecificationNode::terminalQuery);
					});
				})
			.from(CICSRegionGroupDefinitionType.FROM_WORKLOAD_SPECIFICATIONS, WorkloadSpecificationType.REGION_GROUP_DEFINITION_REFERENCE, wsr -> {
				wsr.records(WorkloadSpecificationNode::terminalQuery);
			})
			.from(CICSRegionGroupDefinitionType.FROM_WORKLOAD_DEFINITIONS, WorkloadDefinitionType.REGION_GROUP_DEFINITION_REFERENCE, wdr -> {
				wdr.records(WorkloadDefinitionNode::terminalQuery);
			})
			;
	}
	

}
