/*
 * Builds usage-map nodes for a single region definition, and the query that prefetches their data.
 * Target usage reuses the region-group walk, with the region's group memberships serving as the
 * parent links. Router usage is computed here: a containing group's router subtree is shown only
 * when it is non-empty and tied to one of the region's own WLM specifications. When no containing
 * group qualifies, the region's direct specifications are listed instead. The query requests the
 * region's name and its direct links, and for each containing group it runs the full region-group
 * router-and-target query.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.SystemSystemGroupEntryType;
import com.ibm.cics.core.model.WLMSpecificationsToSystemType;
import com.ibm.cics.core.model.WorkloadDefinitionType;
import com.ibm.cics.core.model.WorkloadSpecificationType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectSet;
import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinitionReference;
import com.ibm.cics.model.ISystemSystemGroupEntry;
import com.ibm.cics.model.IWLMSpecificationsToSystem;
import com.ibm.cics.model.IWLMSpecificationsToSystemGroup;
import com.ibm.cics.model.IWorkloadSpecification;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class CICSRegionNode extends CICSObjectNode {

	static final String COPYRIGHT = "Licensed Materials - Property of Acme 5655-Y04 (c) Copyright Acme Ltd. 2018 All Rights Reserved. US Government Users Restricted Rights - "

			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * The wrapped region; it is assigned only in the constructor and read by getCICSObject.
	 */
	private ICICSRegionDefinition region;

	public CICSRegionNode(ICICSRegionDefinition region) {
		this.region = region;
	}

	@Override
	ICICSObject getCICSObject() {
		return region;
	}

	/**
	 * Leaf node for a region shown inside another object's map; it never has children.
	 */
	public static CICSRegionNode terminal(ICICSRegionDefinition region) {
		return new CICSRegionNode(region) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}
			
		};
	}
	
	/**
	 * Root node for a region's usage map, with grouping children for router usage then target
	 * usage, each built on demand.
	 */
	public static CICSRegionNode toRoutersAndTargetsIncludingIndirect(
			ICICSRegionDefinition region) {
		
		return new CICSRegionNode(region) {
		
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(
						new GroupingNode(Messages.CICSRegionNode_usageAsRouter, getUsageAsRouter()),
						new GroupingNode(Messages.CICSRegionNode_usageAsTarget, getUsageAsTarget())
						);
			}

			protected List<? extends MapTreeItem> getUsageAsRouter() {
				return CICSRegionNode.getRouterUsageIncludingIndirect(region);
			}

			protected List<? extends MapTreeItem> getUsageAsTarget() {
				// Same combined target walk as for groups, with the region's memberships mapped to
				// their containing group as the parent links.
				return CICSRegionGroupNode.getTargetUsageIncludingIndirect(
						region.getFromWorkloadSpecifications(),
						region.getFromWorkloadDefinitions(),
						region.getGroupMemberships(),
						ISystemSystemGroupEntry::getContainingGroup);
			}
		};
	}

	/**
	 * Must cover every link the builders follow: spec-to-system links, scoped specifications and
	 * definitions, and group memberships.
	 */
	public static void toRoutersAndTargetsIncludingIndirectQuery(CICSObjectQuery<ICICSRegionDefinition> q) {
		addAttributes(q);
		
		// The spec reached through a spec-to-system link gets toRoutersQuery rather than
		// terminalQuery, so more of its data is requested than for the scoped specifications
		// below.
		q.from(CICSRegionDefinitionType.FROM_WLM_SPECIFICATIONS_TO_SYSTEMS,
				WLMSpecificationsToSystemType.SYSTEM_REFERENCE, wlmstsr -> {
					wlmstsr.records(wlmsts -> {
						wlmsts
						.attribute(WLMSpecificationsToSystemType.SPEC)
						.attribute(WLMSpecificationsToSystemType.SYSTEM)
						.attribute(WLMSpecificationsToSystemType.GROUP)
						.to(WLMSpecificationsToSystemType.WORKLOAD_SPECIFICATION_REFERENCE, WorkloadSpecificationNode::toRoutersQuery);
					});
				})
				.from(CICSRegionDefinitionType.FROM_WORKLOAD_SPECIFICATIONS, WorkloadSpecificationType.REGION_DEFINITION_REFERENCE, wsr -> {
					wsr.records(WorkloadSpecificationNode::terminalQuery);
				})
				.from(CICSRegionDefinitionType.FROM_WORKLOAD_DEFINITIONS, WorkloadDefinitionType.REGION_DEFINITION_REFERENCE, wdr -> {
					wdr.records(WorkloadDefinitionNode::terminalQuery);
				})
				.from(CICSRegionDefinitionType.GROUP_MEMBERSHIPS, SystemSystemGroupEntryType.SYSTEM, ssger -> {
					// Each containing group gets the full region-group query, which supplies the
					// parent climb and WLM links read by the router recursion and the
					// active-router check.
					ssger.records(ssge -> {
						ssge
						.attribute(SystemSystemGroupEntryType.SYSTEM_NAME)
						.attribute(SystemSystemGroupEntryType.GROUP)
						.to(SystemSystemGroupEntryType.CONTAINING_GROUP, CICSRegionGroupNode::toRoutersAndTargetsIncludingIndirectQuery);
					});
				})
				;
	}
	
	/**
	 * A leaf region node needs only the name attribute requested by addAttributes.
	 */
	public static void terminalQuery(CICSObjectQuery<ICICSRegionDefinition> q) {
		addAttributes(q);
	}

	private static void addAttributes(CICSObjectQuery<ICICSRegionDefinition> q) {
		q
			.attribute(CICSRegionDefinitionType.NAME);
	}

	/**
	 * Router usage for a region: its resolved specs plus its memberships, each mapped to the
	 * containing group.
	 */
	private static List<MapTreeItem> getRouterUsageIncludingIndirect(
			ICICSRegionDefinition region) {
		return getRouterUsageIncludingIndirect(
				getRouterFromSpecs(region),
				region.getGroupMemberships(),
				ISystemSystemGroupEntry::getContainingGroup);
	}

	
	/**
	 * Returns the raw specifications rather than nodes, because the generic overload both compares
	 * them in isActiveRouter and wraps them for the fallback.
	 */
	private static List<IWorkloadSpecification> getRouterFromSpecs(
			ICICSRegionDefinition region) {
		return CICSActionExceptionSupplier.get(region.getFromWLMSpecificationsToSystems()).stream()
				.map(IWLMSpecificationsToSystem::getWorkloadSpecificationReference)
				.map(CICSActionExceptionSupplier::resolve)
				.filter(Optional::isPresent).map(Optional::get)
				.collect(Collectors.toList());
	}
	/**
	 * Differs from the group version by taking raw specs and adding the isActiveRouter filter
	 * after the non-empty filter.
	 */
	static <T extends ICICSObject> List<MapTreeItem> getRouterUsageIncludingIndirect(
			List<IWorkloadSpecification> fromWorkloadSpecifications,
			ICICSObjectSet<T> parentGroupLinks,
			Function<T, ICICSRegionGroupDefinitionReference> toGroupReferenceFunction) {

		/***
		 * Active indirect usage as router through parent groups takes precedence;
		 * direct usage through specs is only returned when there is none
		 */

		List<MapTreeItem> indirectRouterScopeGroups = CICSActionExceptionSupplier.get(parentGroupLinks)
				.stream().map(toGroupReferenceFunction).map(CICSActionExceptionSupplier::resolve)
				.filter(Optional::isPresent).map(Optional::get)
				.map(group -> new AbstractMap.SimpleImmutableEntry<ICICSRegionGroupDefinition, List<MapTreeItem>>(group,
						CICSRegionGroupNode.getRouterUsageIncludingIndirect(group)))
				.filter(pair -> !pair.getValue().isEmpty())
				.filter(pair -> isActiveRouter(pair, fromWorkloadSpecifications))
				.map(entry -> {
					// Reuses the precomputed router subtree as the children, as in the group
					// version.
					return new CICSRegionGroupNode(entry.getKey()) {

						@Override
						public List<? extends MapTreeItem> getChildrenImpl() {
							return entry.getValue();
						}
					};
				})
				.collect(Collectors.toList());
		// Example: if the region has specs S1 and S2 and no containing group passes both filters,
		// the result is two spec leaves; if one group passes, only that group node is returned.
		if (!indirectRouterScopeGroups.isEmpty()) {
			return indirectRouterScopeGroups;
		} else {
			return fromWorkloadSpecifications.stream()
					.map(WorkloadSpecificationNode::terminal)
					.collect(Collectors.toList());
		}
	}
	
	/***
	 * We need to check if the router group that we would display actually contains a spec which is in the list of controlling specs for this group
	 * We can do this by checking if the direct or indirect parents of this group contain a spec which is controlling
	 */
	private static boolean isActiveRouter(
			AbstractMap.SimpleImmutableEntry<ICICSRegionGroupDefinition, List<MapTreeItem>> pair,
			List<IWorkloadSpecification> fromWorkloadSpecifications) {
		// True when one of the key group's parent group nodes has a WLM spec of its own that is
		// also one of the region's specs.
		boolean isActiveRouterIndirect = !pair.getValue().stream()
				.filter(CICSRegionGroupNode.class::isInstance).filter(parentNode -> {
					// Indirect case: the node is a parent group, so its own spec-to-group links
					// are resolved and checked against the region's specs. For example, if the
					// region has S1 and the parent resolves only to S2, this parent does not
					// count.
					return !CICSActionExceptionSupplier
							.get(((ICICSRegionGroupDefinition) ((CICSRegionGroupNode) parentNode).getCICSObject()).getFromWLMSpecificationsToSystemGroups())
							.stream()
							.map(IWLMSpecificationsToSystemGroup::getWorkloadSpecificationReference)
							.map(CICSActionExceptionSupplier::resolve)
							.filter(Optional::isPresent)
							.map(Optional::get)
							.filter(fromSpec -> fromWorkloadSpecifications.contains(fromSpec))
							.collect(Collectors.toList())
							.isEmpty();
				})
				.collect(Collectors.toList()).isEmpty();

		// Direct case: the group's router subtree fell back to spec leaves, and one of those
		// leaves is a spec the region also has. For example, if the region has S1 and the group
		// lists S1, the group is kept.
		boolean isActiveRouterDirect = !pair.getValue().stream()
				.filter(WorkloadSpecificationNode.class::isInstance)
				.map(wsn -> ((WorkloadSpecificationNode)wsn).getWorkloadSpecification())
				.filter(spec -> fromWorkloadSpecifications.contains(spec))
				.collect(Collectors.toList()).isEmpty();
		
		// The group is kept when either check finds a shared specification and dropped only when
		// both come up empty.
		if (!(isActiveRouterDirect || isActiveRouterIndirect)) {
			return false;
		}

		return true;
	}

}
