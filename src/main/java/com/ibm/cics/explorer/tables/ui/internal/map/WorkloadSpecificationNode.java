/*
 * Builds map-tree nodes for a CICS workload specification, and the query clauses that fetch the
 * data those nodes read. Static factories choose which children a node shows: none at all, or a
 * target node followed by a workload-groups node, a routers node, or both. Each factory has a
 * matching query method that adds the attributes and relationships its children use. The routers
 * subtree is built from two maps derived from the specification's links: group name to regions,
 * and parent to child region groups, with top-level groups stored under the empty-string key.
 * getChildren walks both maps down from that key, sharing one group-node cache per walk.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.GroupSystemGroupEntryType;
import com.ibm.cics.core.model.WLMSpecificationsToSystemGroupType;
import com.ibm.cics.core.model.WLMSpecificationsToSystemType;
import com.ibm.cics.core.model.WorkloadGroupInWorkloadSpecificationType;
import com.ibm.cics.core.model.WorkloadSpecificationType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionDefinitionReference;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinitionReference;
import com.ibm.cics.model.IWLMSpecificationsToSystemGroup;
import com.ibm.cics.model.IWorkloadGroupInWorkloadSpecification;
import com.ibm.cics.model.IWorkloadSpecification;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A node in the CMCI if a map tree representing a workload specification object
 *
 */
abstract class WorkloadSpecificationNode extends CICSObjectNode {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Held by every node variant and read by the inner grouping nodes through their enclosing
	 * instance.
	 */
	protected IWorkloadSpecification spec;

	/**
	 * Private, so only the nested and anonymous subclasses declared here can extend this class;
	 * callers get instances through the static factories.
	 */
	private WorkloadSpecificationNode(IWorkloadSpecification spec) {
		this.spec = spec;
	}

	@Override
	ICICSObject getCICSObject() {
		return spec;
	}

	public IWorkloadSpecification getWorkloadSpecification() {
		return spec;
	}

	/**
	 * Each call starts with an empty cache, so group nodes are shared only within one routers
	 * subtree.
	 */
	private List<MapTreeItem> createRootRouters(Map<String, List<ICICSRegionGroupDefinition>> groupToGroup, Map<String, List<ICICSRegionDefinition>> groupToRegion) {
		// Create the tree of regions and groups, starting at the root (blank) group entry and working down
		return getChildren("", new HashMap<String, CICSRegionGroupNode>(), groupToGroup, groupToRegion); //$NON-NLS-1$

	}

	/**
	 * Returns the direct children of groupName: its child groups first, in list order, then its
	 * regions as leaf nodes. A name absent from both maps yields an empty list. Recursion goes
	 * through getRegionGroupNode. For example, with "" -> [G1], "G1" -> [G2] and region R1 under
	 * "G2", the root list is [G1], G1 holds [G2] and G2 holds [R1].
	 */
	private static List<MapTreeItem> getChildren(String groupName, Map<String, CICSRegionGroupNode> groupNodesMap, Map<String, List<ICICSRegionGroupDefinition>> groupToGroup,
			Map<String, List<ICICSRegionDefinition>> groupToRegion) {


		Stream<MapTreeItem> children;
		if (groupToGroup.containsKey(groupName)) {
			// The mapping is lazy; group nodes are built only when the stream is collected at the
			// end of this method.
			children = groupToGroup.get(groupName).stream().map(childGroup -> {
				return getRegionGroupNode(childGroup, groupNodesMap, groupToGroup, groupToRegion);
			});
		} else {
			children = Stream.empty();
		}

		// Now get the regions
		if (groupToRegion.containsKey(groupName)) {
			// Regions are appended after the groups as terminal nodes, which do not expand
			// further.
			children = Stream.concat(children, groupToRegion.get(groupName).stream().map(CICSRegionNode::terminal));
		}

		return children.collect(Collectors.toList());

	}

	/**
	 * Memoised by group name, so a group listed under two parents returns the same node instance
	 * both times, and its subtree is computed once. The subtree is built eagerly before the node
	 * exists, and the anonymous node simply returns that fixed list.
	 */
	protected static CICSRegionGroupNode getRegionGroupNode(ICICSRegionGroupDefinition group, Map<String, CICSRegionGroupNode> groupNodesMap, Map<String, List<ICICSRegionGroupDefinition>> groupToGroup,
			Map<String, List<ICICSRegionDefinition>> groupToRegion) {

		if (groupNodesMap.containsKey(group.getName())) {
			return groupNodesMap.get(group.getName());
		}

		// Child children relates to the 'children of the children' of the input
		List<MapTreeItem> childChildren = getChildren(group.getName(), groupNodesMap, groupToGroup, groupToRegion);
		CICSRegionGroupNode node = new CICSRegionGroupNode(group) {

			@Override
			protected List<? extends MapTreeItem> getChildrenImpl() throws GetChildrenFailedRuntimeException {
				return childChildren;
			}
		};
		// Cached only after its subtree has been built.
		groupNodesMap.put(group.getName(), node);
		return node;
	}

	/**
	 * Node with no children; its data comes from terminalQuery.
	 */
	public static WorkloadSpecificationNode terminal(IWorkloadSpecification spec) {
		return new WorkloadSpecificationNode(spec) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}
		};
	}

	/**
	 * A base workload node, for use in all cases where there is an underlying group/region
	 */
	private static abstract class WorkloadSpecificationWithTargetNode extends WorkloadSpecificationNode {

		public WorkloadSpecificationWithTargetNode(IWorkloadSpecification spec) {
			super(spec);
		}

		@Override
		public List<MapTreeItem> getChildrenImpl() {

			Stream.Builder<MapTreeItem> children = Stream.builder();
			// The target node always comes first, ahead of whatever the subclass hook adds.
			children.add(new TargetNode(Messages.WorkloadSpecificationNode_defaultTargetScope, spec.getTargetScope(), spec.getRegionDefinitionReference(),
					spec.getRegionGroupDefinitionReference()));
			this.addChildren(children);
			return children.build().collect(Collectors.toList());
		}

		/**
		 * Hook through which each factory variant appends its workload-groups and/or routers nodes
		 * after the target.
		 */
		abstract void addChildren(Stream.Builder<MapTreeItem> children);
	}

	/**
	 * Shows the target, then workload groups, then routers; pairs with toGroupsAndRoutersQuery.
	 */
	public static WorkloadSpecificationNode toGroupsAndRouters(IWorkloadSpecification spec) {
		return new WorkloadSpecificationWithTargetNode(spec) {
			@Override
			void addChildren(Stream.Builder<MapTreeItem> children) {
				children.add(new ToWorkloadGroupsNode());
				children.add(new ToRoutersNode());
			}
		};
	}

	/**
	 * Get a list of workload groups from this workload specification
	 *
	 * @return workload groups
	 */
	private List<WorkloadGroupNode> getWorkloadGroups() {
		// Unwraps the membership records and resolves each one to its workload group, dropping any
		// that resolve to empty. It then wraps each group as a node that expands into its workload
		// definitions.
		return CICSActionExceptionSupplier.get(spec.getGroupsMembers()).stream().map(IWorkloadGroupInWorkloadSpecification::getWorkloadGroup).map(CICSActionExceptionSupplier::resolve).filter(Optional::isPresent)
				.map(Optional::get).map(WorkloadGroupNode::toWorkloadDefinitions).collect(Collectors.toList());
	}

	/**
	 * Get a list of root routers
	 *
	 * @return routers
	 */
	private List<MapTreeItem> getRouters() {
		// Both maps are rebuilt from the specification's links on every call.
		Map<String, List<ICICSRegionDefinition>> groupToRegion = getGroupToRegionMap();
		Map<String, List<ICICSRegionGroupDefinition>> groupToGroup = getParentToChildMap();
		return createRootRouters(groupToGroup, groupToRegion);
	}

	/**
	 * Get a map of groups to regions from this workload specification
	 *
	 * @return the map
	 */
	protected Map<String, List<ICICSRegionDefinition>> getGroupToRegionMap() {
		// Groups the region links by their group name, keeping link order within each list; each
		// region is the value taken from the resolved system reference.
		return CICSActionExceptionSupplier.get(spec.getFromWLMSpecificationsToSystems()).stream().collect(
				Collectors.groupingBy(
						toSystem -> toSystem.getGroup(),
						Collectors.mapping(toSystem -> CICSActionExceptionSupplier.resolve(toSystem.getSystemReference()).get(),
								Collectors.toList())));
	}

	/**
	 * Get a map of parent groups to child groups from this workload specification
	 *
	 * @return the map
	 */
	protected Map<String, List<ICICSRegionGroupDefinition>> getParentToChildMap() {
		// Resolves each region group linked to the specification, keyed by its reference.
		// Collectors.toMap throws IllegalStateException if two links carry equal references.
		Map<ICICSRegionGroupDefinitionReference, ICICSRegionGroupDefinition> groups =
				CICSActionExceptionSupplier.get(spec.getFromWLMSpecificationsToSystemGroups()).stream()
						.map(IWLMSpecificationsToSystemGroup::getSystemGroupReference)
						.collect(Collectors.toMap(Function.identity(), ref -> CICSActionExceptionSupplier.resolve(ref).get()));
		// For every linked group, takes the entries where it is the child, keeping only those
		// whose parent group is also linked to the specification. These are grouped by the entry's
		// name and mapped to the child group definition. A child whose parent lies outside the
		// specification therefore ends up as a root.
		Map<String, List<ICICSRegionGroupDefinition>> parentToChild =
				groups.values()
						.stream()
						.flatMap(g -> CICSActionExceptionSupplier.get(g.getAsChild()).stream())
						.filter(gsge -> groups.containsKey(gsge.getParentGroup()))
						.collect(
								Collectors.groupingBy(
										ICICSObject::getName,
										Collectors.mapping(
												gsge -> groups.get(gsge.getChildGroup()),
												Collectors.toList())));
		// An insertion-ordered set keeps the groups' encounter order for the root list.
		LinkedHashSet<ICICSRegionGroupDefinition> allGroups = groups.values().stream().collect(Collectors.toCollection(LinkedHashSet::new));
		// Removes every group that appears as someone's child. For example, with groups A, B and C
		// and B a child of A, the roots become [A, C].
		parentToChild.values().forEach(allGroups::removeAll);
		// Stored under the empty key that createRootRouters starts from; this replaces any list
		// already held under that key.
		parentToChild.put("", new ArrayList<>(allGroups)); //$NON-NLS-1$

		return parentToChild;
	}

	/**
	 * Shows the target, then workload groups; pairs with toGroupsQuery.
	 */
	public static WorkloadSpecificationNode toGroups(IWorkloadSpecification spec) {
		return new WorkloadSpecificationWithTargetNode(spec) {
			@Override
			void addChildren(Stream.Builder<MapTreeItem> children) {
				children.add(new ToWorkloadGroupsNode());

			}
		};
	}

	/**
	 * Shows the target, then routers; pairs with toRoutersQuery.
	 */
	public static WorkloadSpecificationNode toRouters(IWorkloadSpecification spec) {
		return new WorkloadSpecificationWithTargetNode(spec) {
			@Override
			void addChildren(Stream.Builder<MapTreeItem> children) {
				children.add(new ToRoutersNode());

			}
		};
	}

	/**
	 * A manually constructed node representing the 'target' of the definition
	 */
	static class TargetNode extends GroupingNode {

		public TargetNode(String name, String targetScope, ICICSRegionDefinitionReference regionRef, ICICSRegionGroupDefinitionReference groupRef) {
			super(name, getTarget(targetScope, regionRef, groupRef));
		}

		private static List<MapTreeItem> getTarget(String targetScope, ICICSRegionDefinitionReference regionRef, ICICSRegionGroupDefinitionReference groupRef) {

			// Each resolve is wrapped in a Supplier so findFirst stops at the first present value.
			// The region group therefore wins, and the region reference is resolved only when the
			// group reference does not resolve. The result is a one-element list, or empty if
			// neither resolves.
			return Stream.<Supplier<Optional<MapTreeItem>>>builder()//
					.add(() -> CICSActionExceptionSupplier.resolve(groupRef).map(CICSRegionGroupNode::terminal))//
					.add(() -> CICSActionExceptionSupplier.resolve(regionRef).map(CICSRegionNode::terminal))//
					.build()//
					.map(Supplier::get) //
					.filter(Optional::isPresent)//
					.map(Optional::get)//
					.findFirst()//
					.map(Collections::singletonList)//
					.orElse(Collections.emptyList());

		}
	}

	/**
	 * Inner class, so it reads the enclosing node's spec. Its children are computed in the
	 * constructor, so creating it performs all workload group resolution at once.
	 */
	private class ToWorkloadGroupsNode extends GroupingNode {
		public ToWorkloadGroupsNode() {
			super(Messages.WorkloadSpecificationNode_workloadGroups, getWorkloadGroups());
		}
	}

	/**
	 * Also an inner class; constructing it rebuilds both router maps and the whole router tree
	 * immediately.
	 */
	private class ToRoutersNode extends GroupingNode {
		public ToRoutersNode() {
			super(Messages.WorkloadSpecificationNode_routers, getRouters());
		}
	}

	/**
	 * Requests only the name, target scope and target references that a terminal node reads.
	 */
	public static void terminalQuery(CICSObjectQuery<IWorkloadSpecification> workloadSpecQuery) {
		addDefault(workloadSpecQuery);
	}

	/**
	 * Add relevant information for toGroups
	 *
	 * @param workloadSpecificationQuery
	 */
	public static void toGroupsQuery(CICSObjectQuery<IWorkloadSpecification> workloadSpecificationQuery) {
		addDefault(workloadSpecificationQuery);
		toGroupsQueryImpl(workloadSpecificationQuery);
	}

	/**
	 * Add relevant information for toRouters
	 *
	 * @param workloadSpecificationQuery
	 */
	public static void toRoutersQuery(CICSObjectQuery<IWorkloadSpecification> workloadSpecificationQuery) {
		addDefault(workloadSpecificationQuery);
		toRoutersQueryImpl(workloadSpecificationQuery);
	}

	public static void toGroupsAndRoutersQuery(CICSObjectQuery<IWorkloadSpecification> workloadSpecificationQuery) {
		addDefault(workloadSpecificationQuery);
		toGroupsQueryImpl(workloadSpecificationQuery);
		toRoutersQueryImpl(workloadSpecificationQuery);
	}

	/**
	 * Fetches membership records with their group and specification attributes, plus, for each
	 * referenced workload group, the data that WorkloadGroupNode.toWorkloadDefinitions reads; this
	 * matches getWorkloadGroups.
	 */
	private static void toGroupsQueryImpl(CICSObjectQuery<IWorkloadSpecification> workloadSpecificationQuery) {
		workloadSpecificationQuery.from(WorkloadSpecificationType.GROUPS_MEMBERS, WorkloadGroupInWorkloadSpecificationType.WORKLOAD_SPECIFICATION,
				wgiws -> wgiws.records(wgiwsr -> wgiwsr.attribute(WorkloadGroupInWorkloadSpecificationType.GROUP)
						.attribute(WorkloadGroupInWorkloadSpecificationType.SPECIFICATION)
						.to(WorkloadGroupInWorkloadSpecificationType.WORKLOAD_GROUP, WorkloadGroupNode::toWorkloadDefinitionsQuery)));
	}

	/**
	 * Add the routing regions and region groups, including the parent links of each region group
	 *
	 * @param workloadSpecQuery
	 */
	private static void toRoutersQueryImpl(CICSObjectQuery<IWorkloadSpecification> workloadSpecQuery) {
		// The first clause fetches region links with their system, spec and group attributes and
		// each region's terminal data, feeding getGroupToRegionMap. The second fetches group links
		// with each group's as-child entries and those entries' name and target group attributes,
		// feeding getParentToChildMap.
		workloadSpecQuery
				.from(WorkloadSpecificationType.FROM_WLM_SPECIFICATIONS_TO_SYSTEMS, WLMSpecificationsToSystemType.WORKLOAD_SPECIFICATION_REFERENCE,
						wlmsts -> wlmsts
								.records(wlmstsr -> wlmstsr.attribute(WLMSpecificationsToSystemType.SYSTEM)
										.attribute(WLMSpecificationsToSystemType.SPEC)
										.attribute(WLMSpecificationsToSystemType.GROUP)
										.to(WLMSpecificationsToSystemType.SYSTEM_REFERENCE, CICSRegionNode::terminalQuery)))
				.from(WorkloadSpecificationType.FROM_WLM_SPECIFICATIONS_TO_SYSTEM_GROUPS, WLMSpecificationsToSystemGroupType.WORKLOAD_SPECIFICATION_REFERENCE, wlmstg -> wlmstg.records(
						wlmstgr -> wlmstgr.attribute(WLMSpecificationsToSystemGroupType.GROUP).attribute(WLMSpecificationsToSystemGroupType.SPEC).to(
								WLMSpecificationsToSystemGroupType.SYSTEM_GROUP_REFERENCE, cicsrgd -> cicsrgd.attribute(CICSRegionGroupDefinitionType.GROUP).from(
										CICSRegionGroupDefinitionType.AS_CHILD, GroupSystemGroupEntryType.CHILD_GROUP, gsge -> gsge.records(
												gsger -> gsger.attribute(GroupSystemGroupEntryType.GROUP_NAME).attribute(GroupSystemGroupEntryType.TOGROUP))))));
	}

	/**
	 * Shared by every query variant. The union requests the region definition's name or the region
	 * group's group attribute through the target references, which TargetNode resolves.
	 */
	private static void addDefault(CICSObjectQuery<IWorkloadSpecification> workloadSpecificationQuery) {
		workloadSpecificationQuery//
				.attribute(WorkloadSpecificationType.NAME)//
				.attribute(WorkloadSpecificationType.TARGET_SCOPE)//
				.toUnion("to_targetScope", //$NON-NLS-1$
						uQ -> uQ.to(WorkloadSpecificationType.REGION_DEFINITION_REFERENCE, region -> region.attribute(CICSRegionDefinitionType.NAME))//
								.to(WorkloadSpecificationType.REGION_GROUP_DEFINITION_REFERENCE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP)));
	}
}
