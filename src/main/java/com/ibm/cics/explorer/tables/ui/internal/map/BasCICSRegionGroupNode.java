package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.GroupSystemGroupEntryType;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentInResourceDescriptionType;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectSet;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinitionReference;
import com.ibm.cics.model.IGroupSystemGroupEntry;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.StyledString;

/**
 * Map tree node for a CICS region group. The static factories decide what children it shows: usage
 * by descriptions and assignments, one of those alone, or none.
 */
public abstract class BasCICSRegionGroupNode extends CICSObjectNode {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5655-Y04 (c) Copyright Example Corp. 2018, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	ICICSRegionGroupDefinition regionGroup;

	public BasCICSRegionGroupNode(ICICSRegionGroupDefinition regionGroup) {
		this.regionGroup = regionGroup;
	}

	ICICSObject getCICSObject() {
		return regionGroup;
	}

	class UsedByResourceDescriptionsNode extends GroupingNode {

		public UsedByResourceDescriptionsNode() {
			super(Messages.BasCICSRegionNode_usedByResourceDescriptionsNode,
					getResourceDescriptionUsageIncludingIndirect(regionGroup));
		}

		@Override
		public int getLabelCount() {
			// The count includes descriptions reached through nested parent-group nodes, not only
			// the direct children.
			return BasCICSRegionGroupNode.totalResourcesInMap(getChildrenImpl(), 0);
		}

	}

	class UsedByResourceAssignmentsNode extends GroupingNode {

		public UsedByResourceAssignmentsNode() {
			super(Messages.BasCICSRegionNode_usedByResourceAssignmentsNode,
					getResourceAssignmentScopeUsageIncludingIndirect(regionGroup));
		}

		@Override
		public int getLabelCount() {
			return BasCICSRegionGroupNode.totalResourcesInMap(getChildrenImpl(), 0);
		}

	}

	/**
	 * This node type groups its children into the resource descriptions and
	 * the resource assignments that use this group, including those that use
	 * it through its ancestors.
	 */
	public static BasCICSRegionGroupNode toResourceDescriptionsAndAssignments(final ICICSRegionGroupDefinition group) {
		return new BasCICSRegionGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				// A new pair of grouping nodes is built on each call, and each one fetches its
				// usage in its constructor.
				return Arrays.asList(new UsedByResourceDescriptionsNode(), new UsedByResourceAssignmentsNode());
			}
		};
	}

	/**
	 * This node type consists of the resource descriptions that use this group
	 * or its ancestors in CICS region group definitions
	 */
	public static BasCICSRegionGroupNode toResourceDescriptions(final ICICSRegionGroupDefinition group) {
		return new BasCICSRegionGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return getResourceDescriptionUsageIncludingIndirect(group);
			}
		};
	}

	/**
	 * This node type consists of the resource assignments that use this group
	 * or its ancestors in CICS region group definitions
	 */
	public static BasCICSRegionGroupNode toResourceAssignments(final ICICSRegionGroupDefinition group) {
		return new BasCICSRegionGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return getResourceAssignmentScopeUsageIncludingIndirect(group);
			}
		};
	}

	/**
	 * The terminal node has no children.
	 */
	public static BasCICSRegionGroupNode terminal(ICICSRegionGroupDefinition group) {
		return new BasCICSRegionGroupNode(group) {
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}
		};
	}

	/**
	 * Similar to the terminal node but with a suffix giving additional information
	 * about the terminal node location 
	 */
	public static BasCICSRegionGroupNode terminalWithLabel(ICICSRegionGroupDefinition group, String locationInfo) {
		return new BasCICSRegionGroupNode(group) {

			@Override
			StyledString getStyledLabel() {
				return new StyledString(group.getName())
						.append(' ').append(
								Messages.bind(Messages.BasCICSRegionNode_parenthesised, locationInfo),
								StyledString.DECORATIONS_STYLER);
			}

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
	 * Searches depth first through nested group nodes and stops at the first description or
	 * assignment. A group whose children fail to load counts as having none.
	 */
	public static Boolean hasDescriptionsOrAssignments(BasCICSRegionGroupNode groupNode) {
		
		try {
			for (MapTreeItem usageNode : groupNode.getChildren()) {
				if (usageNode instanceof ResourceDescriptionNode || usageNode instanceof ResourceAssignmentNode ) {
					return true;
				} else if (usageNode instanceof BasCICSRegionGroupNode) {
					if (hasDescriptionsOrAssignments((BasCICSRegionGroupNode) usageNode)) {
						return true;
					}
				}
			}
		} catch (GetChildrenFailedException e) {
		}
		return false;
	}

	/**
	 * Counts description and assignment nodes, descending into nested group nodes; count is the
	 * running total carried through the recursion. For example, two direct descriptions plus a
	 * parent group node holding one assignment gives 3.
	 */
	static int totalResourcesInMap(List<? extends MapTreeItem> list, int count) {
		int result = count;
		try {
		for (MapTreeItem item : list) {
			if (item instanceof ResourceDescriptionNode || item instanceof ResourceAssignmentNode) {
				result++;
			} else if (item instanceof BasCICSRegionGroupNode) {
				result = totalResourcesInMap(((BasCICSRegionGroupNode) item).getChildren(), result);
			}
		}
		} catch (GetChildrenFailedException e) {
			result = 0; // Children that cannot be loaded count as no resources
		}
		return result;
	}

	/**
	 * Starts from the group's direct descriptions, then walks up through every entry that names
	 * this group as its child.
	 */
	static List<MapTreeItem> getResourceDescriptionUsageIncludingIndirect(ICICSRegionGroupDefinition group) {
		return getResourceDescriptionUsageIncludingIndirect(
				getUsedByResourceDescriptions(group),
				group.getAsChild(),
				IGroupSystemGroupEntry::getParentGroup);
	}

	public static List<MapTreeItem> getUsedByResourceDescriptions(ICICSRegionGroupDefinition group) {
		return CICSActionExceptionSupplier.get(group.getFromResourceDescription())
			.stream()
			.map(ResourceDescriptionNode::terminal)
			.collect(Collectors.toList());
	}

	/**
	 * Get all resource descriptions relevant to a particular region group, including
	 * those in parent region groups.
	 * Note that the links passed in, here the entry-subgroup links used from a
	 * parent region group to a child, can be converted by parameter to the relevant
	 * parent region group instance. For example:
	 * parentGroupLinks = group.getAsChild()
	 * toGroupReferenceFunction = IGroupSystemGroupEntry::getParentGroup
	 * 
	 * @param fromResourceDescriptions The list of (non-recursive) relevant resource
	 * descriptions to add to
	 * @param parentGroupLinks The collective set of impacted group links to recurse up
	 * @param toGroupReferenceFunction The converter to the live group/link entity
	 * @return the given list with the usage through parent groups added
	 */
	static <T extends ICICSObject> List<MapTreeItem> getResourceDescriptionUsageIncludingIndirect(
			List<MapTreeItem> fromResourceDescriptions,
			ICICSObjectSet<T> parentGroupLinks,
			Function<T, ICICSRegionGroupDefinitionReference> toGroupReferenceFunction)
	{
		// Mutates and returns the list passed in. After the direct entries it appends one group
		// node for each parent group that resolves and has usage of its own. Parents whose
		// reference does not resolve, or whose usage list is empty, are left out. For example, if
		// group G sits in parent P and only P is used by description D, G's list ends with a node
		// for P that holds D. The recursion runs eagerly, so the whole chain of ancestors is
		// fetched before this returns.
		fromResourceDescriptions.addAll(
				CICSActionExceptionSupplier.get(parentGroupLinks)
				.stream()
				.map( toGroupReferenceFunction )
				.map( CICSActionExceptionSupplier::resolve )
				.filter( Optional::isPresent )
				.map( Optional::get )
				.map( group -> new AbstractMap.SimpleImmutableEntry<>(
								group, getResourceDescriptionUsageIncludingIndirect(group) ))
				.filter( pair -> ! pair.getValue().isEmpty() )
				.map( entry -> new BasCICSRegionGroupNode(entry.getKey()) {
					@Override
					public List<? extends MapTreeItem> getChildrenImpl() {
						return entry.getValue();
					}
				})
				.collect(Collectors.toList()));
		return fromResourceDescriptions;
	}

	static List<MapTreeItem> getResourceAssignmentScopeUsageIncludingIndirect(ICICSRegionGroupDefinition group) {
		return getResourceAssignmentScopeUsageIncludingIndirect(
				getUsedByResourceAssignmentScopes(group),
				group.getAsChild(),
				IGroupSystemGroupEntry::getParentGroup);
	}

	public static List<MapTreeItem> getUsedByResourceAssignmentScopes(ICICSRegionGroupDefinition group) {
		// Target-scope entries come first, followed by related-scope entries.
		List<MapTreeItem> scopes = getUsedByResourceAssignmentsWithTargetScope(group);
		scopes.addAll(getUsedByResourceAssignmentsWithRelatedScope(group));
		return scopes;
	}

	/**
	 * Get all resource assignment scopes relevant to a particular region
	 * group, including those in parent groups.
	 * Note that the links passed in, here the entry-subgroup links used from a
	 * parent region group to a child, can be converted by parameter to the relevant
	 * parent region group instance. For example:
	 * parentGroupLinks = group.getAsChild()
	 * toGroupReferenceFunction = IGroupSystemGroupEntry::getParentGroup
	 * 
	 * @param fromResourceAssignemnts The list of (non-recursive) relevant resource 
	 * assignment scopes to add to
	 * @param parentGroupLinks The collective set of impacted group links to recurse up
	 * @param toGroupReferenceFunction The converter to the live group/link entity
	 * @return the given list with the usage through parent groups added
	 */
	static <T extends ICICSObject> List<MapTreeItem> getResourceAssignmentScopeUsageIncludingIndirect(
			List<MapTreeItem> fromResourceAssignemnts,
			ICICSObjectSet<T> parentGroupLinks,
			Function<T, ICICSRegionGroupDefinitionReference> toGroupReferenceFunction) 
	{
		fromResourceAssignemnts.addAll(
				CICSActionExceptionSupplier.get(parentGroupLinks)
				.stream()
				.map( toGroupReferenceFunction )
				.map( CICSActionExceptionSupplier::resolve )
				.filter( Optional::isPresent )
				.map( Optional::get )
				.map( group -> new AbstractMap.SimpleImmutableEntry<>(
								group, getResourceAssignmentScopeUsageIncludingIndirect(group) ))
				.filter( pair -> ! pair.getValue().isEmpty() )
				.map( entry -> new BasCICSRegionGroupNode(entry.getKey()) {
					@Override
					public List<? extends MapTreeItem> getChildrenImpl() {
						return entry.getValue();
					}
				})
				.collect(Collectors.toList()));
		return fromResourceAssignemnts;
	}

	public static List<MapTreeItem> getUsedByResourceAssignmentsWithRelatedScope(
			ICICSRegionGroupDefinition group) {
		// Only assignments for which hasRelatedScope holds are listed directly.
		List<IResourceAssignmentDefinition> resourceAssignmentsWithScope = CICSActionExceptionSupplier.get(group.getFromRelatedScopeResourceAssignment()).stream()
				.filter(ResourceAssignmentNode::hasRelatedScope)
				.collect(Collectors.toList());
		List<MapTreeItem> resourceAssignmentsWithRelatedScopes = resourceAssignmentsWithScope.stream()
				.map(asgn -> ResourceAssignmentNode.terminalWithLabel(asgn, Messages.ResourceAssignmentNode_relatedScopeNode))
				.collect(Collectors.toList());
		// Assignment-in-description entries are kept only where valueNotSetInResourceAssignment
		// accepts them against the direct assignments. That is why the direct assignments are
		// collected into a list before any nodes are built.
		resourceAssignmentsWithRelatedScopes.addAll(
				CICSActionExceptionSupplier.get(group.getFromAssignmentsInDescriptionsRelatedScope()).stream()
				.filter(rasindsc -> ResourceAssignmentNode.valueNotSetInResourceAssignment(
						resourceAssignmentsWithScope, rasindsc))
				.map(asgn -> ResourceAssignmentNode.terminalWithLabelForLinks(asgn,
						Messages.ResourceAssignmentNode_relatedScopeNode,
						Messages.ResourceAssignmentNode_fromAssignmentsInDescriptionsNode))
				.collect(Collectors.toList()));
		return resourceAssignmentsWithRelatedScopes;
	}

	public static List<MapTreeItem> getUsedByResourceAssignmentsWithTargetScope(
			ICICSRegionGroupDefinition group) {
		// Only assignments for which hasTargetScope holds are listed directly.
		List<IResourceAssignmentDefinition> resourceAssignmentsWithScope= CICSActionExceptionSupplier.get(group.getFromTargetScopeResourceAssignment()).stream()
				.filter(ResourceAssignmentNode::hasTargetScope)
				.collect(Collectors.toList());
		List<MapTreeItem> resourceAssignmentsWithTargetScopes = resourceAssignmentsWithScope.stream()
				.map(asgn -> ResourceAssignmentNode.terminalWithLabel(asgn, Messages.ResourceAssignmentNode_targetScopeNode))
				.collect(Collectors.toList());
		// The same filter as the related-scope method, applied against the direct target-scope
		// assignments.
		resourceAssignmentsWithTargetScopes.addAll(
				CICSActionExceptionSupplier.get(group.getFromAssignmentsInDescriptionsTargetScope()).stream()
				.filter(rasindsc -> ResourceAssignmentNode.valueNotSetInResourceAssignment(
						resourceAssignmentsWithScope, rasindsc))
				.map(asgn -> ResourceAssignmentNode.terminalWithLabelForLinks(asgn,
						Messages.ResourceAssignmentNode_targetScopeNode,
						Messages.ResourceAssignmentNode_fromAssignmentsInDescriptionsNode))
				.collect(Collectors.toList()));
		return resourceAssignmentsWithTargetScopes;
	}

	/**
	 * Refine the query to fetch the resource descriptions and resource assignments
	 * that use a CICS region group, based on their data model references.
	 * This recurses upwards through every parent region group that contains
	 * this region group, to a depth of 5.
	 * 
	 * @param q The query to refine as ICICSRegionGroupDefinition
	 */
	public static void toDescriptionsAndAssignmentsIncludingIndirectQuery(
			CICSObjectQuery<ICICSRegionGroupDefinition> q) 
	{
		// This covers the group itself plus four levels of parent groups, and each level requests
		// the same five usage relations. Usage through a fifth or higher parent is not requested
		// here, although the tree walk in getResourceDescriptionUsageIncludingIndirect has no
		// depth limit.
		toDescriptionsAndAssignmentScopes(q);
		indirectParentQuery(q, parentQuery -> {
			toDescriptionsAndAssignmentScopes(parentQuery);
			indirectParentQuery(parentQuery, grandparentQuery -> {
				toDescriptionsAndAssignmentScopes(grandparentQuery);
				indirectParentQuery(grandparentQuery, greatGrandparentQuery -> {
					toDescriptionsAndAssignmentScopes(greatGrandparentQuery);
					indirectParentQuery(greatGrandparentQuery,
							greatGreatGrandparentQuery -> toDescriptionsAndAssignmentScopes(greatGreatGrandparentQuery));
				}); }); });
	}

	private static void indirectParentQuery(CICSObjectQuery<ICICSRegionGroupDefinition> q,
			Consumer<CICSObjectQuery<ICICSRegionGroupDefinition>> forParentGroups)
	{
		// This follows the entries that name this group as the child. The tree walk reads the same
		// links through getAsChild and getParentGroup, so the two should change together.
		q.from(CICSRegionGroupDefinitionType.AS_CHILD, GroupSystemGroupEntryType.CHILD_GROUP,
				parentGroupRecords -> parentGroupRecords
				.records(parentGroup -> parentGroup
						.attribute(GroupSystemGroupEntryType.GROUP_NAME)
						.attribute(GroupSystemGroupEntryType.TOGROUP)
						.to(GroupSystemGroupEntryType.PARENT_GROUP, forParentGroups)));
	}

	private static void toDescriptionsAndAssignmentScopes(
			CICSObjectQuery<ICICSRegionGroupDefinition> q) 
	{
		// Each relation matches by name one getter used when building children:
		// getFromResourceDescription, the target and related scope assignment getters, and the two
		// getFromAssignmentsInDescriptions variants.
		addDefault(q);
		toResourceDescriptionsQueryImpl(q);
		toResourceAssignmentsTargetScopeQueryImpl(q);
		toResourceAssignmentsRelatedScopeQueryImpl(q);
		toResourceAssignmentsInDescriptionsTargetScopeQueryImpl(q);
		toResourceAssignmentsInDescriptionsRelatedScopeQueryImpl(q);
	}

	private static void addDefault(CICSObjectQuery<ICICSRegionGroupDefinition> q) {
		q.attribute(CICSRegionGroupDefinitionType.GROUP);
	}

	private static void toResourceDescriptionsQueryImpl(
			CICSObjectQuery<ICICSRegionGroupDefinition> query)
	{
		query.from(CICSRegionGroupDefinitionType.FROM_RESOURCE_DESCRIPTION,
				ResourceDescriptionDefinitionType.REGION_GROUP_DEFINITION_REFERENCE,
				referenceQuery -> referenceQuery.records(
						referenceRecord -> referenceRecord
						.attribute(ResourceDescriptionDefinitionType.NAME)
						.attribute(ResourceDescriptionDefinitionType.RESOURCE_SCOPE)));
	}

	private static void toResourceAssignmentsTargetScopeQueryImpl(
			CICSObjectQuery<ICICSRegionGroupDefinition> query) 
	{
		query.from(CICSRegionGroupDefinitionType.FROM_TARGET_SCOPE_RESOURCE_ASSIGNMENT,
				ResourceAssignmentDefinitionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE,
				referenceQuery -> referenceQuery.records(
						referenceRecord -> referenceRecord
						.attribute(ResourceAssignmentDefinitionType.NAME)
						.attribute(ResourceAssignmentDefinitionType.TARGET_SCOPE)));
	}

	private static void toResourceAssignmentsRelatedScopeQueryImpl(
			CICSObjectQuery<ICICSRegionGroupDefinition> query)
	{
		query.from(CICSRegionGroupDefinitionType.FROM_RELATED_SCOPE_RESOURCE_ASSIGNMENT,
				ResourceAssignmentDefinitionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE,
				referenceQuery -> referenceQuery.records(
						referenceRecord -> referenceRecord
						.attribute(ResourceAssignmentDefinitionType.NAME)
						.attribute(ResourceAssignmentDefinitionType.RELATED_SCOPE)));
	}

	private static void toResourceAssignmentsInDescriptionsTargetScopeQueryImpl(
			CICSObjectQuery<ICICSRegionGroupDefinition> query) 
	{
		// This also fetches each entry's containing assignments, with the attributes
		// ResourceAssignmentNode.addDefault requests.
		query.from(CICSRegionGroupDefinitionType.FROM_ASSIGNMENTS_IN_DESCRIPTIONS_TARGET_SCOPE,
				ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE,
				referenceQuery -> referenceQuery.records(
						referenceRecord -> referenceRecord
						.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
						.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
						.attribute(ResourceAssignmentInResourceDescriptionType.TARGET_SCOPE)
						.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS,
								ResourceAssignmentNode::addDefault)));
	}

	private static void toResourceAssignmentsInDescriptionsRelatedScopeQueryImpl(
			CICSObjectQuery<ICICSRegionGroupDefinition> query) 
	{
		query.from(CICSRegionGroupDefinitionType.FROM_ASSIGNMENTS_IN_DESCRIPTIONS_RELATED_SCOPE,
				ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE,
				referenceQuery -> referenceQuery.records(
						referenceRecord -> referenceRecord
						.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
						.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
						.attribute(ResourceAssignmentInResourceDescriptionType.RELATED_SCOPE)
						.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS, 
								ResourceAssignmentNode::addDefault)));
	}

}
