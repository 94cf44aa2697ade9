/*
 * Builds map-tree nodes for a resource group definition, plus the query helpers that shape the
 * data those nodes read. Each public factory returns an anonymous subclass whose getChildrenImpl
 * decides what appears under the group. The children are either the group's entries directly
 * (optionally filtered by definition type) or grouping nodes for entries, descriptions and
 * assignments. Each grouping node builds its child list in its constructor, using the wrapped
 * definition and the private static getters. The query methods add attributes and related-record
 * fetches to a CICSObjectQuery; the two composite ones bundle the pieces whose relations match
 * what the getters read.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentInResourceDescriptionType;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionReference;
import com.ibm.cics.core.model.ResourceGroupDefinitionType;
import com.ibm.cics.core.model.ResourceGroupEntryType;
import com.ibm.cics.core.model.ResourceInDescriptionEntryType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.IResourceGroupDefinition;
import com.ibm.cics.model.IResourceInDescriptionEntry;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.StyledString;

/**
 * Node representing a {@link IResourceGroupDefinition}. Provides helper methods
 * to navigate to the children which you may want to show: Resource Group
 * Entries, Resource Assignments (which use this group) and Resource
 * Descriptions (which contain this group).
 *
 */
public abstract class ResourceGroupDefinitionNode extends CICSObjectNode {
	static final String COPYRIGHT = "Licensed Materials - Property of Example " + //$NON-NLS-1$
			"5655-Y04 (c) Copyright Example Corp. 2018 All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * The wrapped definition, set once in the constructor. It is returned to the base class by
	 * getCICSObject and read by the inner grouping nodes when they build their child lists.
	 */
	private final IResourceGroupDefinition resourceGroupDef;

	/**
	 * Stores the argument as given, with no null check. Callers normally come through the static
	 * factories, which capture the same definition for their overrides.
	 */
	public ResourceGroupDefinitionNode(IResourceGroupDefinition resourceGroupDef) {
		this.resourceGroupDef = resourceGroupDef;
	}

	/**
	 * Hands the wrapped definition to the CICSObjectNode base, so base behaviour works on the
	 * group itself rather than on any child.
	 */
	@Override
	ICICSObject getCICSObject() {
		return resourceGroupDef;
	}

	/**
	 * Get the Resource Group Entries from the Resource Group
	 * 
	 * @param resGroup resource group
	 * @param locationInfo the location information in string. (e.g. {{@code <CICS>/<Plex>}) 
	 * @return the node with the Resource Group Entries
	 */
	public static ResourceGroupDefinitionNode toResourceGroupEntries(IResourceGroupDefinition resGroup, String locationInfo) {
		// The anonymous subclass captures resGroup and locationInfo. Its children are the group's
		// entries, each mapped through ResourceGroupEntryNode.terminal, and its label carries an
		// optional location suffix.
		return new ResourceGroupDefinitionNode(resGroup) {
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				// The entries are read from resGroup each time this method runs, unwrapped through
				// CICSActionExceptionSupplier.get. If the group has no entries, the result is an
				// empty list and the node has no children.
				return CICSActionExceptionSupplier.get(resGroup.getResourcesInGroup()).stream()
						.map(ResourceGroupEntryNode::terminal)
						.collect(Collectors.toList());
			}
			@Override
			String getLabel() {
				// Derives the plain label from the styled one, so both always show the same name
				// and suffix text.
				return getStyledLabel().toString();
			}
			@Override
			StyledString getStyledLabel() {
				StyledString string = new StyledString(resGroup.getName());
				// The suffix is added only when MapHelper.hasValue accepts locationInfo. For
				// example, name GRP1 with location A/B gives GRP1, a space, then the parenthesised
				// message bound to A/B in decoration style.
				if (MapHelper.hasValue(locationInfo)) {
					string.append(' ').append(Messages.bind(Messages.BasCICSRegionNode_parenthesised, locationInfo), StyledString.DECORATIONS_STYLER);
				}
				return string;
			}
		};
	}

	/**
	 * Get the Resource Group Entries from the Resource Group with the given
	 * type
	 * 
	 * @param resGroup
	 *            resource group
	 * @param filterType
	 *            definition type of the Resource Group Entries to keep
	 * @param locationInfo the location information in string. (e.g. {{@code <CICS>/<Plex>}) 
	 * @return the node with the Resource Group Entries of the given type
	 */
	public static ResourceGroupDefinitionNode toResourceGroupEntriesWithFilter(IResourceGroupDefinition resGroup,
			String filterType, String locationInfo) {
		return new ResourceGroupDefinitionNode(resGroup) {
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				// Keeps only entries whose definition type equals filterType exactly (a
				// case-sensitive String.equals). If no entry matches, the node shows no children.
				return CICSActionExceptionSupplier.get(resGroup.getResourcesInGroup()).stream()
						.filter(resourceGroupEntry -> resourceGroupEntry.getDefinitionType().equals(filterType))
						.map(ResourceGroupEntryNode::terminal)
						.collect(Collectors.toList());
			}

			// The label matches the unfiltered factory's label, so the filter type itself never
			// appears in the text.
			@Override
			String getLabel() {
				return getStyledLabel().toString();
			}
			
			@Override
			StyledString getStyledLabel() {
				StyledString string = new StyledString(resGroup.getName());
				if (MapHelper.hasValue(locationInfo)) {
					string.append(' ').append(Messages.bind(Messages.BasCICSRegionNode_parenthesised, locationInfo), StyledString.DECORATIONS_STYLER);
				}
				return string;
			}
		};
	}

	/**
	 * Get the Resource Group Entries, Resource Assignments and Resource
	 * Descriptions from the Resource Group
	 * 
	 * @param resGroup
	 *            resource group
	 * @return the node with the Resource Group Entries, Resource Assignments
	 *         and Resource Descriptions
	 */
	public static ResourceGroupDefinitionNode toResourceGroupEntriesAndResourceAssignments(IResourceGroupDefinition resGroup) {
		return new ResourceGroupDefinitionNode(resGroup) {
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				// Returns three grouping nodes in a fixed order: entries, descriptions,
				// assignments. Each one fetches its children in its constructor, so every call
				// here queries all three relations again.
				return Arrays.asList(
						new ResourceGroupEntriesNode(), 
						new ResourceDescriptionsNode(), 
						new ResourceAssignmentsNode()
				);
			}
		};
	}

	/**
	 * Get the Resource Assignments and Resource Descriptions from the Resource
	 * Group
	 * 
	 * @param resGroup
	 *            resource group
	 * @return the node with the Resource Assignments and Resource Descriptions
	 */
	public static ResourceGroupDefinitionNode toResourceAssignmentsOrResourceDescriptions(IResourceGroupDefinition resGroup) {
		return new ResourceGroupDefinitionNode(resGroup) {
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				// Same as the richer factory but without the entries grouping. Only descriptions
				// and assignments are built and fetched.
				return Arrays.asList(
						new ResourceDescriptionsNode(), 
						new ResourceAssignmentsNode()
				);
			}
		};
	}

	/**
	 * A non-static inner class, so it can read the outer node's resourceGroupDef. It must
	 * therefore be created from an instance of the outer class, as the anonymous factories do.
	 */
	class ResourceGroupEntriesNode extends GroupingNode {
		public ResourceGroupEntriesNode() {
			super(Messages.ResourceGroupDefinitionNode_definitionsNode,
					getResourceGroupEntries(resourceGroupDef));
		}
	}

	/**
	 * Groups the assignments that use this group, both direct ones and ones reached through
	 * descriptions, under the used-by-assignments label.
	 */
	class ResourceAssignmentsNode extends GroupingNode {
		public ResourceAssignmentsNode() {
			super(Messages.BasCICSRegionNode_usedByResourceAssignmentsNode, 
					getResourceAssignments(resourceGroupDef));
		}
	}

	/**
	 * Groups the resource descriptions whose entries include this group. Descriptions that fail to
	 * resolve are left out by getResourceDescriptions.
	 */
	class ResourceDescriptionsNode extends GroupingNode {
		public ResourceDescriptionsNode() {
			super(Messages.ResourceAssignmentNode_usedByResourceDescriptionsNode, 
					getResourceDescriptions(resourceGroupDef));
		}	
	}

	/**
	 * Same mapping as the unfiltered factory's children: one ResourceGroupEntryNode.terminal per
	 * entry in the group.
	 */
	private static List<MapTreeItem> getResourceGroupEntries(IResourceGroupDefinition resGroup) {
		return CICSActionExceptionSupplier.get(resGroup.getResourcesInGroup()).stream()
				.map(ResourceGroupEntryNode::terminal)
				.collect(Collectors.toList());
	}

	/**
	 * Builds the assignment list in two passes. Direct assignments come first, then assignments
	 * contributed by descriptions that the direct ones do not already cover.
	 */
	private static List<ResourceAssignmentNode> getResourceAssignments(IResourceGroupDefinition resGroup) {
		// Only direct assignments that pass hasResourceGroup are kept. This list is held so the
		// second pass can test description assignments against it.
		final List<IResourceAssignmentDefinition> resourceAssignmentsWithGroup = CICSActionExceptionSupplier.get(resGroup.getFromResourceAssignments()).stream()
				.filter(ResourceAssignmentNode::hasResourceGroup)
				.collect(Collectors.toList());
		// Each kept direct assignment becomes a node via toTargetRelatedScopesAndUsedByResDescs.
		// These nodes lead the returned list.
		final List<ResourceAssignmentNode> resourceAssignments = resourceAssignmentsWithGroup.stream()
				.map(ResourceAssignmentNode::toTargetRelatedScopesAndUsedByResDescs)
				.collect(Collectors.toList());
		// Appends the description-derived assignments. Null records are dropped, and records are
		// kept only where valueNotSetInResourceAssignment accepts them against the direct list.
		// Each kept record is converted from its container and assignment name with the
		// from-descriptions label, and null conversions are dropped before mapping to nodes.
		resourceAssignments.addAll(CICSActionExceptionSupplier.get(resGroup.getFromAssignmentsInDescriptions()).stream()
				.filter(rasindsc -> rasindsc != null)
				.filter(rasindsc -> ResourceAssignmentNode.valueNotSetInResourceAssignment(resourceAssignmentsWithGroup, rasindsc))
				.map(rasindsc -> ResourceAssignmentNode.convertAssignmentInDescriptionToAssignment(
						rasindsc.getCICSContainer(), rasindsc.getResourceAssignment(), 
						Messages.ResourceAssignmentNode_fromAssignmentsInDescriptionsNode))
				.filter(assignment -> assignment != null)
				.map(ResourceAssignmentNode::toTargetRelatedScopesAndUsedByResDescs)
				.collect(Collectors.toList()));

		return resourceAssignments;
	}

	/**
	 * For each in-description entry, takes the description name and builds a reference in the
	 * group's own container. It then resolves the reference, discards empty Optionals and maps the
	 * resolved descriptions to terminal nodes.
	 */
	private static List<ResourceDescriptionNode> getResourceDescriptions(IResourceGroupDefinition resGroup) {
		return CICSActionExceptionSupplier.get(resGroup.getGroupsInDescriptions()).stream()
				.map(IResourceInDescriptionEntry::getResourceDescription)
				.map(resdesc -> new ResourceDescriptionDefinitionReference(resGroup.getCICSContainer(), resdesc))
				.map(CICSActionExceptionSupplier::resolve).filter(Optional::isPresent).map(Optional::get)
				.map(ResourceDescriptionNode::terminal)
				.collect(Collectors.toList());
	}

	/**
	 * Requests only the NAME attribute, which the factory labels read through getName.
	 */
	public static void defaultQuery(CICSObjectQuery<IResourceGroupDefinition> query) {
		query.attribute(ResourceGroupDefinitionType.NAME);
	}

	/**
	 * Adds Resource Group Entry attribute to the query
	 * 
	 * @param query
	 *            query to add Resource Group Entries to
	 */
	public static void toGroupEntriesQuery(CICSObjectQuery<IResourceGroupDefinition> query) {
		// The name goes in first so the group's label is available alongside its entries.
		defaultQuery(query);
		toResourceGroupEntriesQueryImpl(query);
	}

	private static void toResourceGroupEntriesQueryImpl(CICSObjectQuery<IResourceGroupDefinition> query) {
		// Follows RESOURCES_IN_GROUP, linked back through the entry's GROUP field, and applies
		// ResourceGroupEntryNode.defaultQuery to each entry record.
		query
		.from(ResourceGroupDefinitionType.RESOURCES_IN_GROUP, ResourceGroupEntryType.GROUP, rge -> 
		rge.records(ResourceGroupEntryNode::defaultQuery));
	}

	private static void toResourceAssignmentsQueryImpl(CICSObjectQuery<IResourceGroupDefinition> query) {
		// Fetches direct assignments with their scope, filter, type and override attributes.
		// Target and related scopes are each unions of a region-definition reference (NAME) and a
		// region-group reference (GROUP), named to_targetScope and to_relatedScope. Each
		// assignment also pulls its in-description records, with their containing assignment and
		// description.
		query
		.from(ResourceGroupDefinitionType.FROM_RESOURCE_ASSIGNMENTS, ResourceAssignmentDefinitionType.RESOURCE_ASSIGNMENT, rad ->
		rad.records(radr -> radr
				.attribute(ResourceAssignmentDefinitionType.NAME)
				.attribute(ResourceAssignmentDefinitionType.RESOURCE_GROUP)
				.attribute(ResourceAssignmentDefinitionType.TARGET_SCOPE)
				.attribute(ResourceAssignmentDefinitionType.RELATED_SCOPE)
				.attribute(ResourceAssignmentDefinitionType.FILTER_STRING)
				.attribute(ResourceAssignmentDefinitionType.RESOURCE_TYPE)
				.attribute(ResourceAssignmentDefinitionType.OVERRIDE_STRING)
				.toUnion("to_targetScope", uQ -> 
				uQ.to(ResourceAssignmentDefinitionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE, region ->
				region.attribute(CICSRegionDefinitionType.NAME))
				.to(ResourceAssignmentDefinitionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE, regionGroup ->
				regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP)))
				.toUnion("to_relatedScope", uQ -> 
				uQ.to(ResourceAssignmentDefinitionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE, region ->
				region.attribute(CICSRegionDefinitionType.NAME))
				.to(ResourceAssignmentDefinitionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE, regionGroup ->
				regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP)))
				.from(ResourceAssignmentDefinitionType.FROM_ASSIGNMENTS_IN_DESCRIPTIONS, ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS, raird ->
				raird.records(rairdr -> rairdr
						.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
						.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
						.attribute(ResourceAssignmentInResourceDescriptionType.TARGET_SCOPE)
						.attribute(ResourceAssignmentInResourceDescriptionType.RELATED_SCOPE)
						.toUnion("to_targetScope", uQ -> 
						uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE, region ->
						region.attribute(CICSRegionDefinitionType.NAME))
						.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE, regionGroup ->
						regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP)))
						.toUnion("to_relatedScope", uQ -> 
						uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE, region ->
						region.attribute(CICSRegionDefinitionType.NAME))
						.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE, regionGroup ->
						regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP)))
						.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS, ResourceAssignmentNode::addDefault)
						.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_DESCRIPTIONS, ResourceDescriptionNode::toResourceGroupScopeAndDefaultQueryImpl))
		)));
	}

	private static void toResourceDescriptionsQueryImpl(CICSObjectQuery<IResourceGroupDefinition> query) {
		// Follows GROUPS_IN_DESCRIPTIONS, keeping the description and group names. It also brings
		// in each description's default attributes, which getResourceDescriptions needs when
		// resolving references.
		query
		.from(ResourceGroupDefinitionType.GROUPS_IN_DESCRIPTIONS, ResourceInDescriptionEntryType.TO_RESOURCE_GROUP, ride ->
		ride.records(rider -> rider
				.attribute(ResourceInDescriptionEntryType.RESOURCE_DESCRIPTION)
				.attribute(ResourceInDescriptionEntryType.RESOURCE_GROUP)
				.to(ResourceInDescriptionEntryType.TO_RESOURCE_DESCRIPTION, ResourceDescriptionNode::addDefault)));
	}	

	/**
	 * Adds Resource Assignment in Resource Description attributes to the query
	 *
	 * @param query
	 *            query to add Resource Assignments in Resource Descriptions to
	 */
	public static void toResourceAssignmentsinDescriptionsQuery(CICSObjectQuery<IResourceGroupDefinition> query) {
		// Fetches the in-description assignment records linked through CONTAINING_GROUP, which
		// supply getFromAssignmentsInDescriptions. It includes both scope unions and the
		// containing assignment's target and related scopes.
		query
		.from(ResourceGroupDefinitionType.FROM_ASSIGNMENTS_IN_DESCRIPTIONS, ResourceAssignmentInResourceDescriptionType.CONTAINING_GROUP, raird ->
		raird.records(rairdr -> rairdr
				.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
				.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
				.attribute(ResourceAssignmentInResourceDescriptionType.RELATED_SCOPE)
				.attribute(ResourceAssignmentInResourceDescriptionType.TARGET_SCOPE)
				.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_GROUP)
				.toUnion("to_relatedScope", uQ -> 
				uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE, region ->
				region.attribute(CICSRegionDefinitionType.NAME))
				.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE, regionGroup ->
				regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP)))
				.toUnion("to_targetScope", uQ -> 
				uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE, region ->
				region.attribute(CICSRegionDefinitionType.NAME))
				.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE, regionGroup ->
				regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP)))
				.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS, ResourceAssignmentNode::toTargetRelatedScopesQuery)));	
	}

	/**
	 * Adds all attributes of Resource Group Entries, Resource Assignment
	 * definitions, Resource Assignment definitions in Descriptions, Resource
	 * Descriptions to the query
	 * 
	 * @param query
	 *            query to add attributes to
	 */
	public static void toGroupEntriesAndAssigmentsQuery(CICSObjectQuery<IResourceGroupDefinition> query) {
		// Requests everything the three grouping nodes of
		// toResourceGroupEntriesAndResourceAssignments read: name, entries, direct assignments,
		// description assignments and descriptions.
		defaultQuery(query);
		toResourceGroupEntriesQueryImpl(query);
		toResourceAssignmentsQueryImpl(query);
		toResourceAssignmentsinDescriptionsQuery(query);
		toResourceDescriptionsQueryImpl(query);	
	}

	/**
	 * Adds the Resource Assignment definition, in Description assignment and
	 * Resource Description attributes to the query
	 * 
	 * @param query
	 *            query to add attributes to
	 */
	public static void toAssigmentsAndDescriptionsQuery(CICSObjectQuery<IResourceGroupDefinition> query) {
		// Same as the composite above minus entries, matching the two grouping nodes of
		// toResourceAssignmentsOrResourceDescriptions.
		defaultQuery(query);
		toResourceAssignmentsQueryImpl(query);
		toResourceAssignmentsinDescriptionsQuery(query);
		toResourceDescriptionsQueryImpl(query);
	}
}
