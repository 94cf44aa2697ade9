/*
 * Builds the map-tree nodes for a region definition, showing which resource descriptions and
 * resource assignments apply to it, either directly or through the system groups it belongs to. It
 * also builds the query clauses that fetch the attributes these nodes read. Three static factories
 * pick the children: two grouping nodes, no children, or no children with a decorated label. Each
 * grouping node builds its child list when it is constructed. Lookups go through
 * CICSActionExceptionSupplier, so a CICSActionException reaches callers as
 * GetChildrenFailedRuntimeException.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentInResourceDescriptionType;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionType;
import com.ibm.cics.core.model.SystemSystemGroupEntryType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.ISystemSystemGroupEntry;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.StyledString;

abstract public class BasCICSRegionNode extends CICSObjectNode {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2018, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The definition this node represents. It is package-visible so the inner grouping classes and
	 * the anonymous subclasses below can read it.
	 */
	ICICSRegionDefinition region;

	public BasCICSRegionNode(ICICSRegionDefinition region) {
		this.region = region;
	}

	@Override
	ICICSObject getCICSObject() {
		return region;
	}

	/**
	 * Declared as an inner (non-static) class so its constructor can read the enclosing node's
	 * region. Its children are terminal description nodes followed by per-system-group nodes, and
	 * its count is summed by BasCICSRegionGroupNode.totalResourcesInMap starting from 0.
	 */
	@SuppressWarnings("serial")
	class UsedByResourceDescriptionsNode extends GroupingNode {
		public UsedByResourceDescriptionsNode() {
			super(Messages.BasCICSRegionNode_usedByResourceDescriptionsNode, BasCICSRegionNode.getUsedByResourceDescriptions(region));
		}

		@Override
		public int getLabelCount() {
			return BasCICSRegionGroupNode.totalResourcesInMap(getChildrenImpl(), 0);
		}
	}

	/**
	 * Counterpart of the descriptions node. Its children come from
	 * getUsedByResourceAssignmentScopes and are counted the same way.
	 */
	@SuppressWarnings("serial")
	class UsedByResourceAssignmentsNode extends GroupingNode {
		public UsedByResourceAssignmentsNode() {
			super(Messages.BasCICSRegionNode_usedByResourceAssignmentsNode, BasCICSRegionNode.getUsedByResourceAssignmentScopes(region));
		}

		@Override
		public int getLabelCount() {
			return BasCICSRegionGroupNode.totalResourcesInMap(getChildrenImpl(), 0);
		}
	}

	/**
	 * Expanded region node: the descriptions group always comes first, then the assignments group.
	 * Each call to getChildrenImpl builds new grouping nodes, so the lookups run again on every
	 * call.
	 */
	public static BasCICSRegionNode toResourceDescriptionsAssignmentsAndSystemGroups(ICICSRegionDefinition region) {
		return new BasCICSRegionNode(region) {
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(
					new UsedByResourceDescriptionsNode(), //
					new UsedByResourceAssignmentsNode());
			}
		};
	}

	/**
	 * Leaf form, used where the region only needs to appear as an endpoint with nothing under it.
	 */
	public static BasCICSRegionNode terminal(ICICSRegionDefinition region) {
		return new BasCICSRegionNode(region) {
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}
		};
	}

	/**
	 * Leaf form whose label is the region name, a space, then locationInfo bound into the
	 * parenthesised message and drawn in the decorations style. For example, a region named R1
	 * gets "R1 " followed by that bound message.
	 */
	public static BasCICSRegionNode terminalWithLabel(ICICSRegionDefinition region, final String locationInfo) {
		return new BasCICSRegionNode(region) {

			@Override
			StyledString getStyledLabel() {
				return new StyledString(region.getName()).//
					append(' ').//
					append(Messages.bind(
						Messages.BasCICSRegionNode_parenthesised, locationInfo), //
						StyledString.DECORATIONS_STYLER);
			}

			// Derived from the styled label so the plain and styled text always match.
			@Override
			String getLabel() {
				return getStyledLabel().getString();
			}

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}
		};
	}

	/**
	 * For each group membership, resolves the containing group and drops references that resolve
	 * to nothing. Each remaining group becomes a descriptions node, and groups that turn out to
	 * have nothing to show are dropped. Keep this in step with
	 * getResourceAssignmentsUsedInSystemGroups, which differs only in the conversion step.
	 */
	private static List<MapTreeItem> getResourceDescriptionsUsedInSystemGroups(
			ICICSRegionDefinition region) {
		return CICSActionExceptionSupplier
				.get(region.getGroupMemberships())//
				.stream()//
				.map(ISystemSystemGroupEntry::getContainingGroup)
				.map(CICSActionExceptionSupplier::resolve)//
				.filter(Optional::isPresent)//
				.map(Optional::get)//
				.map(BasCICSRegionGroupNode::toResourceDescriptions) //
				.filter(BasCICSRegionGroupNode::hasDescriptionsOrAssignments)//
				.collect(Collectors.toList());
	}

	private static List<MapTreeItem> getResourceAssignmentsUsedInSystemGroups(
			ICICSRegionDefinition region) {
		return CICSActionExceptionSupplier.get(region.getGroupMemberships())//
			.stream().map(ISystemSystemGroupEntry::getContainingGroup)//
			.map(CICSActionExceptionSupplier::resolve)//
			.filter(Optional::isPresent)//
			.map(Optional::get)//
			.map(BasCICSRegionGroupNode::toResourceAssignments)//
			.filter(BasCICSRegionGroupNode::hasDescriptionsOrAssignments)//
			.collect(Collectors.toList());
	}

	/**
	 * Lists descriptions that name this region directly as leaf nodes first, then appends the
	 * nodes for descriptions reached through system groups.
	 */
	private static List<MapTreeItem> getUsedByResourceDescriptions(ICICSRegionDefinition region) {
		List<MapTreeItem> resourceDescriptionUsage = CICSActionExceptionSupplier//
			.get(region.getFromResourceDescription())//
			.stream()//
			.map(ResourceDescriptionNode::terminal)//
			.collect(Collectors.toList());

		resourceDescriptionUsage.addAll(getResourceDescriptionsUsedInSystemGroups(region));

		return resourceDescriptionUsage;
	}

	/**
	 * The order of the result is target-scope entries, then related-scope entries, then
	 * system-group entries.
	 */
	public static List<MapTreeItem> getUsedByResourceAssignmentScopes(ICICSRegionDefinition region) {
		List<MapTreeItem> scopes = getUsedByResourceAssignmentsWithTargetScope(region);
		scopes.addAll(getUsedByResourceAssignmentsWithRelatedScope(region));
		scopes.addAll(getResourceAssignmentsUsedInSystemGroups(region));
		return scopes;
	}

	/**
	 * Collects related-scope assignments in two passes. Direct assignments that pass
	 * hasRelatedScope are kept as definitions first, because that list is reused to filter the
	 * assignment-in-description links. Each link is kept only if valueNotSetInResourceAssignment
	 * accepts it against the direct list, and it is labelled as coming from assignments in
	 * descriptions.
	 */
	private static List<MapTreeItem> getUsedByResourceAssignmentsWithRelatedScope(
			ICICSRegionDefinition region) {
		List<IResourceAssignmentDefinition> resourceAssignmentsWithScope = CICSActionExceptionSupplier//
			.get(region.getFromRelatedScopeResourceAssignment())//
			.stream()//
			.filter(ResourceAssignmentNode::hasRelatedScope)//
			.collect(Collectors.toList());

		List<MapTreeItem> resourceAssignmentsWithRelatedScopes = resourceAssignmentsWithScope.stream()//
			.map(asgn -> ResourceAssignmentNode.terminalWithLabel(asgn,
				Messages.ResourceAssignmentNode_relatedScopeNode))//
			.collect(Collectors.toList());

		resourceAssignmentsWithRelatedScopes.addAll(CICSActionExceptionSupplier//
			.get(region.getFromAssignmentsInDescriptionsRelatedScope())//
			.stream().filter(assignmentInDescription -> ResourceAssignmentNode
				.valueNotSetInResourceAssignment(resourceAssignmentsWithScope, assignmentInDescription))//
			.map(asgn -> ResourceAssignmentNode.terminalWithLabelForLinks(asgn,
				Messages.ResourceAssignmentNode_relatedScopeNode,
				Messages.ResourceAssignmentNode_fromAssignmentsInDescriptionsNode))
			.collect(Collectors.toList()));

		return resourceAssignmentsWithRelatedScopes;
	}

	/**
	 * Mirror of the related-scope method for target scope. It uses the target-scope getters, the
	 * hasTargetScope filter and the target-scope label.
	 */
	private static List<MapTreeItem> getUsedByResourceAssignmentsWithTargetScope(
			ICICSRegionDefinition region) {
		List<IResourceAssignmentDefinition> resourceAssignmentsWithScope = CICSActionExceptionSupplier
				.get(region.getFromTargetScopeResourceAssignment())
					.stream()
					.filter(ResourceAssignmentNode::hasTargetScope)
					.collect(Collectors.toList());

		List<MapTreeItem> resourceAssignmentsWithTargetScopes = resourceAssignmentsWithScope.stream()//
				.map(asgn -> ResourceAssignmentNode.terminalWithLabel(asgn,
					Messages.ResourceAssignmentNode_targetScopeNode))//
				.collect(Collectors.toList());

		resourceAssignmentsWithTargetScopes.addAll(CICSActionExceptionSupplier//
				.get(region.getFromAssignmentsInDescriptionsTargetScope())//
				.stream().filter(assignmentInDescription -> ResourceAssignmentNode
					.valueNotSetInResourceAssignment(resourceAssignmentsWithScope, assignmentInDescription))//
				.map(asgn -> ResourceAssignmentNode.terminalWithLabelForLinks(asgn,
					Messages.ResourceAssignmentNode_targetScopeNode,
					Messages.ResourceAssignmentNode_fromAssignmentsInDescriptionsNode))
				.collect(Collectors.toList()));

		return resourceAssignmentsWithTargetScopes;
	}

	/**
	 * Requests only the NAME attribute of the region itself.
	 */
	private static void addDefault(CICSObjectQuery<ICICSRegionDefinition> q) {
		q.attribute(CICSRegionDefinitionType.NAME);
	}

	/**
	 * Full query for the expanded region node: the region's name, its system-group memberships
	 * with each containing group's own query, and every scope path.
	 */
	public static void toDescriptionsAndAssignmentsQueryImpl(CICSObjectQuery<ICICSRegionDefinition> query) {

		addDefault(query);

		toSystemGroupsQueryImpl(query);
		toAllScopesQueryImpl(query);

	}

	/**
	 * Adds one clause for each region getter read by the list builders above: direct descriptions,
	 * related and target scope assignments, and the two assignment-in-description link paths. If a
	 * builder gains a new source, a clause for it belongs here.
	 */
	public static void toAllScopesQueryImpl(CICSObjectQuery<ICICSRegionDefinition> query) {
		toResourceDescriptionsQueryImpl(query);
		toResourceAssignmentsRelatedScopeQueryImpl(query);
		toResourceAssignmentsTargetScopeQueryImpl(query);
		toResourceAssignmentsInDescriptionsRelatedScopeQueryImpl(query);
		toResourceAssignmentsInDescriptionsTargetScopeQueryImpl(query);
	}

	/**
	 * For each membership, fetches the system name and group, then follows the containing group
	 * using the group node's query, which includes indirect descriptions and assignments.
	 */
	private static void toSystemGroupsQueryImpl(CICSObjectQuery<ICICSRegionDefinition> query) {
		query.from(CICSRegionDefinitionType.GROUP_MEMBERSHIPS,
				SystemSystemGroupEntryType.SYSTEM,
				resultSet -> resultSet.records(
						record -> record
								.attribute(SystemSystemGroupEntryType.SYSTEM_NAME)
								.attribute(SystemSystemGroupEntryType.GROUP)
								.to(SystemSystemGroupEntryType.CONTAINING_GROUP,
										r -> BasCICSRegionGroupNode
												.toDescriptionsAndAssignmentsIncludingIndirectQuery(r))));
	}

	/**
	 * Fetches the name and resource scope of each description that references this region.
	 */
	private static void toResourceDescriptionsQueryImpl(CICSObjectQuery<ICICSRegionDefinition> query) {

		query.from(CICSRegionDefinitionType.FROM_RESOURCE_DESCRIPTION, //
			ResourceDescriptionDefinitionType.REGION_DEFINITION_REFERENCE, //
				resultSet -> resultSet.records(
					record -> record.attribute(ResourceDescriptionDefinitionType.NAME)
						.attribute(ResourceDescriptionDefinitionType.RESOURCE_SCOPE)));
	}

	/**
	 * Fetches the name and related scope of each assignment that references this region through
	 * its related scope.
	 */
	private static void toResourceAssignmentsRelatedScopeQueryImpl(CICSObjectQuery<ICICSRegionDefinition> query) {
		query.from(CICSRegionDefinitionType.FROM_RELATED_SCOPE_RESOURCE_ASSIGNMENT,
				ResourceAssignmentDefinitionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE,
				resultSet -> resultSet.records(
						record -> record.attribute(ResourceAssignmentDefinitionType.NAME)
								.attribute(ResourceAssignmentDefinitionType.RELATED_SCOPE)));
	}

	/**
	 * Fetches the name and target scope of each assignment that references this region through its
	 * target scope.
	 */
	private static void toResourceAssignmentsTargetScopeQueryImpl(CICSObjectQuery<ICICSRegionDefinition> query) {
		query.from(CICSRegionDefinitionType.FROM_TARGET_SCOPE_RESOURCE_ASSIGNMENT,
				ResourceAssignmentDefinitionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE,
				resultSet -> resultSet.records(
						record -> record.attribute(ResourceAssignmentDefinitionType.NAME)
								.attribute(ResourceAssignmentDefinitionType.TARGET_SCOPE)));
	}

	/**
	 * For each link record, fetches the assignment, the description and the related scope. It then
	 * follows the containing assignments with ResourceAssignmentNode's default attributes, which
	 * the link nodes built by terminalWithLabelForLinks display.
	 */
	private static void toResourceAssignmentsInDescriptionsRelatedScopeQueryImpl(CICSObjectQuery<ICICSRegionDefinition> query) {
		query.from(CICSRegionDefinitionType.FROM_ASSIGNMENTS_IN_DESCRIPTIONS_RELATED_SCOPE,
				ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE,
				resultSet -> resultSet.records(
						record -> record.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
								.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
								.attribute(ResourceAssignmentInResourceDescriptionType.RELATED_SCOPE)
								.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS, ResourceAssignmentNode::addDefault)));
	}

	/**
	 * Target-scope twin of the clause above, reading the target-scope reference and attribute.
	 */
	private static void toResourceAssignmentsInDescriptionsTargetScopeQueryImpl(CICSObjectQuery<ICICSRegionDefinition> query) {
		query.from(CICSRegionDefinitionType.FROM_ASSIGNMENTS_IN_DESCRIPTIONS_TARGET_SCOPE,
				ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE,
				resultSet -> resultSet.records(
						record -> record.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
								.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
								.attribute(ResourceAssignmentInResourceDescriptionType.TARGET_SCOPE)
								.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS, ResourceAssignmentNode::addDefault)));
	}

}
