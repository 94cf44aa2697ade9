/*
 * Builds the relationship-map tree nodes for one resource assignment definition, and builds the
 * queries that fetch the data those nodes read. Static factories return anonymous subclasses whose
 * getChildrenImpl picks which grouping children appear. Each grouping child runs a static getter
 * from its constructor. The getter looks up a resource group, target scope or related scope first
 * on the assignment itself, then on each resource-assignment-in-description record, and turns
 * names that do not resolve into MissingObjectNode entries. The query builders add attributes and
 * relationship traversals covering the same fields and links.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import static com.ibm.cics.explorer.tables.ui.internal.map.MapHelper.hasValue;

import com.ibm.cics.core.model.CICSRegionDefinitionReference;
import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionReference;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionReference;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentInResourceDescriptionType;
import com.ibm.cics.core.model.ResourceGroupDefinitionReference;
import com.ibm.cics.core.model.ResourceGroupDefinitionType;
import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectSet;
import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.IResourceAssignmentInResourceDescription;
import com.ibm.cics.model.IResourceGroupDefinition;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.StyledString;

public abstract class ResourceAssignmentNode extends CICSObjectNode {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5655-Y04 (c) Copyright Acme Software 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * The single assignment behind this node; the label, getCICSObject and every inner grouping
	 * class read it, so the inner classes must be created from an instance that already holds it.
	 */
	private final IResourceAssignmentDefinition resourceAssignment;

	/**
	 * Name of the union that joins the assignment's target scope to region and region-group
	 * references; the description-record queries use the same literal strings for their own
	 * unions.
	 */
	public static final String TARGET_SCOPE_UNION = "to_targetScope";

	public static final String RELATED_SCOPE_UNION = "to_relatedScope";

	/**
	 * Stores the definition as given; the class is abstract, so callers get a usable node only
	 * through the factories below, which supply getChildrenImpl.
	 */
	public ResourceAssignmentNode(IResourceAssignmentDefinition resourceAssignmentDefinition) {
		this.resourceAssignment = resourceAssignmentDefinition;
	}

	@Override
	String getLabel() {
		// Reuses the styled label's text so the plain and styled labels always show the same
		// wording.
		return getStyledLabel().getString();
	}

	@Override
	StyledString getStyledLabel() {
		String name = getDisplayedName();
		// Turns the assignment's resource type code into its plural table description for display.
		String resourceType = TableDescriptions.getPluralTableDescription(resourceAssignment.getResourceType());
		String filterString = resourceAssignment.getFilterString();
		IResourceAssignmentDefinition.OverrideScopeValue overrideScope = resourceAssignment.getOverrideScope();
		String overrideString = resourceAssignment.getOverrideString();
		StyledString styledString = new StyledString(name);
		// Picks the first of five formats that fits. Example: with a type, filter "PROG*", an
		// override string and scope NONE, this branch fails on NONE and the filter-only branch is
		// used, so the override is not shown.
		if (hasValue(resourceType) && hasValue(filterString) 
				&& hasValue(overrideString) && !isOverrideScopeNone(overrideScope)) {
			// Appended in the decorations style after a space, so the details look secondary to
			// the name.
			styledString
					.append(' ')
					.append(Messages.bind(Messages.ResourceAssignmentNode_filterDetails_both, new String[] { resourceType,
							filterString, overrideScope.name(), overrideString }), StyledString.DECORATIONS_STYLER);
		}
		else if(hasValue(resourceType) && hasValue(filterString)){
			styledString.append(' ')
			 .append(Messages.bind(Messages.ResourceAssignmentNode_filterDetails_filter,
					new String[] { resourceType,
							filterString }), StyledString.DECORATIONS_STYLER);
		}
		else if(hasValue(resourceType) && hasValue(overrideString) && !isOverrideScopeNone(overrideScope)){
			styledString.append(' ')
			 .append(Messages.bind(Messages.ResourceAssignmentNode_filterDetails_override,
					new String[] { resourceType,
							overrideScope.name(), overrideString }), StyledString.DECORATIONS_STYLER);
		}
		else if (hasValue(resourceType)) {
			styledString.append(' ').append(
					Messages.bind(Messages.ResourceAssignmentNode_filterDetails, resourceType), StyledString.DECORATIONS_STYLER);
		} else {
			styledString.append(' ').append(
					Messages.ResourceAssignmentNode_filterDetails_noType, StyledString.DECORATIONS_STYLER);
		}
		return styledString;
	}
	
	/**
	 * Treats null the same as NONE, so the label branches never call name() on a null scope.
	 */
	private boolean isOverrideScopeNone(IResourceAssignmentDefinition.OverrideScopeValue overrideScope) {
		if (overrideScope == null || overrideScope.equals(IResourceAssignmentDefinition.OverrideScopeValue.NONE)) {
			return true;
		}
		return false;
	}
	
	@Override
	ICICSObject getCICSObject() {
		// Exposes the wrapped assignment as this node's model object.
		return resourceAssignment;
	}
	
	/**
	 * Inner rather than static so it reads the enclosing node's assignment; its children are
	 * resolved in the constructor, so each call to getChildrenImpl that creates one runs the
	 * lookups again.
	 */
	class ToResourceGroupNode extends GroupingNode {
		
		public ToResourceGroupNode() {
			super(Messages.ResourceAssignmentNode_resourceGroupNode, getResourceGroup(resourceAssignment));
		}

	}

	/**
	 * Holds the target scope list from getTargetScope, which may be a single own scope or several
	 * from description records.
	 */
	class ToTargetScopeNode extends GroupingNode {
		
		public ToTargetScopeNode() {
			super(Messages.ResourceAssignmentNode_targetScopeNode, getTargetScope(resourceAssignment));
		}

	}

	
	/**
	 * Holds the related scope list from getRelatedScope, built with the same own-then-records
	 * fallback as the target scope.
	 */
	class ToRelatedScopeNode extends GroupingNode {

		public ToRelatedScopeNode() {
			super(Messages.ResourceAssignmentNode_relatedScopeNode, getRelatedScope(resourceAssignment));
		}

	}

	
	/**
	 * Holds the resource descriptions that use this assignment; descriptions that fail to resolve
	 * are left out.
	 */
	class UsedByResourceDescriptionsNode extends GroupingNode {

		public UsedByResourceDescriptionsNode() {
			super(Messages.ResourceAssignmentNode_usedByResourceDescriptionsNode, getUsedByResourceDescriptions(resourceAssignment));
		}

	}
	
	


	/**
	 * Node with three children in a fixed order: resource group, target scope, related scope.
	 */
	public static ResourceAssignmentNode toResourceGroupsTargetAndRelatedScopes(IResourceAssignmentDefinition rasgndef) {
		return new ResourceAssignmentNode(rasgndef) {
			
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(
						new ToResourceGroupNode()
						,new ToTargetScopeNode(), new ToRelatedScopeNode()
				);
			}
		};

	}

	/**
	 * Same as the three-child node, plus a fourth child listing the resource descriptions that use
	 * the assignment.
	 */
	public static ResourceAssignmentNode toResourceGroupsTargetRelatedScopesAndUsedByResDescs(IResourceAssignmentDefinition rasgndef) {
		return new ResourceAssignmentNode(rasgndef) {
			
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new ToResourceGroupNode(), new ToTargetScopeNode(), 
						new ToRelatedScopeNode(),
						new UsedByResourceDescriptionsNode()
				);
			}
		};

	}
	
	/**
	 * Leaves out the resource group child and shows target scope, related scope and using
	 * descriptions.
	 */
	public static ResourceAssignmentNode toTargetRelatedScopesAndUsedByResDescs(IResourceAssignmentDefinition rasgndef) {
		return new ResourceAssignmentNode(rasgndef) {
			
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new ToTargetScopeNode(), 
						new ToRelatedScopeNode(),
						new UsedByResourceDescriptionsNode()
				);
			}
		};

	}

	/**
	 * Leaf node whose label is the assignment name followed by the given scope in parentheses,
	 * replacing the filter and override details.
	 */
	public static ResourceAssignmentNode terminalWithLabel(IResourceAssignmentDefinition rasgndef, String scope) {
		return new ResourceAssignmentNode(rasgndef) {
			
			@Override
			StyledString getStyledLabel() {
				StyledString string = new StyledString(rasgndef.getName());
				string.append(' ').append(Messages.bind(Messages.BasCICSRegionNode_parenthesised, scope), StyledString.DECORATIONS_STYLER);
				return string;
			}
			
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}
		};

	}

	/**
	 * Resolves the record's containing assignment. If it resolves, the result is a leaf labelled
	 * with the name and "scope — locationInfo". Otherwise it is a MissingObjectNode carrying the
	 * record's assignment name, which is why the return type is MapTreeItem.
	 */
	public static MapTreeItem terminalWithLabelForLinks(IResourceAssignmentInResourceDescription rasindsc, String scope, String locationInfo) {

		Optional<IResourceAssignmentDefinition> resolve = CICSActionExceptionSupplier
				.resolve(rasindsc.getContainingAssignments());

		if (resolve.isPresent()) {

			IResourceAssignmentDefinition iResourceAssignmentDefinition = resolve.get();

			return new ResourceAssignmentNode(iResourceAssignmentDefinition) {
				
				@Override
				StyledString getStyledLabel() {
					StyledString string = new StyledString(iResourceAssignmentDefinition.getName());
					string.append(' ')
							.append(Messages.bind(Messages.BasCICSRegionNode_parenthesised,
									scope + " \u2014 " + locationInfo), StyledString.DECORATIONS_STYLER);
					return string;
				}

				
				@Override
				public List<? extends MapTreeItem> getChildrenImpl() {
					return Collections.emptyList();
				}
			};
			
		}else{
			return new MissingObjectNode(rasindsc.getResourceAssignment(), ResourceAssignmentDefinitionType.getInstance(), 
					Messages.MissingResourceAssignmentNode_assignmentDoesNotExist);
		}
		
	}

	/**
	 * Returns a one-element list when the assignment names its own group, whether or not that
	 * group resolves, since the missing case is still a node. Only a blank own group falls through
	 * to the description records. With no records that name a group, the result is an empty list.
	 */
	public static List<MapTreeItem> getResourceGroup(IResourceAssignmentDefinition resourceAssignment) {
		
		ICPSMDefinitionContainer cicsContainer = resourceAssignment.getCICSContainer();
		String filterType = resourceAssignment.getResourceType();
		MapTreeItem resourceGroupFromRasgnDef = convertResourceGroupToNode(cicsContainer, resourceAssignment.getResourceGroup(),
				filterType, null);
		if (resourceGroupFromRasgnDef != null) {
			return Arrays.asList(resourceGroupFromRasgnDef);
		}
		
		// Otherwise fall back to the groups set where the assignment is used in resource descriptions
		List<MapTreeItem> resourceGroupsFromRasindsc = new ArrayList<>();
		List<IResourceAssignmentInResourceDescription> fromAssignmentsInDescriptions = CICSActionExceptionSupplier
				.get(resourceAssignment.getFromAssignmentsInDescriptions());

		// Records without a group are skipped; hasValue is checked before the call, so
		// convertResourceGroupToNode never returns null here and no null is added.
		for (IResourceAssignmentInResourceDescription rasindsc : fromAssignmentsInDescriptions) {
			if (hasValue(rasindsc.getResourceGroup())) {
				// The assignment's resource type is passed as the filter for the group entries,
				// and the location text marks that the group came from a description record.
				resourceGroupsFromRasindsc.add(convertResourceGroupToNode(cicsContainer, rasindsc.getResourceGroup(), filterType,
						Messages.ResourceAssignmentNode_fromAssignmentsInDescriptionsNode));

			}
		}
		
		return resourceGroupsFromRasindsc;

	}

	/**
	 * Same own-then-records fallback as getResourceGroup. convertScopeToNode returns null for a
	 * blank scope, so each record's result is null-checked before being added.
	 */
	public static List<MapTreeItem> getTargetScope(IResourceAssignmentDefinition resourceAssignment) {

		ICPSMDefinitionContainer cicsContainer = resourceAssignment.getCICSContainer();
		MapTreeItem targetScopeFromRasgndef = convertScopeToNode(cicsContainer, resourceAssignment.getTargetScope(), null);
		if (targetScopeFromRasgndef != null) {
			return Arrays.asList(targetScopeFromRasgndef);
		}
		
		List<MapTreeItem> targetScopesFromRasindsc = new ArrayList<>();
		List<IResourceAssignmentInResourceDescription> fromAssignmentsInDescriptions = CICSActionExceptionSupplier.get( resourceAssignment.getFromAssignmentsInDescriptions());

		for (IResourceAssignmentInResourceDescription rasindsc : fromAssignmentsInDescriptions) {
			MapTreeItem targetScope = convertScopeToNode(cicsContainer, rasindsc.getTargetScope(),
					Messages.ResourceAssignmentNode_fromAssignmentsInDescriptionsNode);
			
			if (targetScope != null) {
				targetScopesFromRasindsc.add(targetScope);
			}
		}
		
		return targetScopesFromRasindsc;

	}

	/**
	 * Mirrors getTargetScope, reading the related scope from the assignment and from each record
	 * instead.
	 */
	public static List<MapTreeItem> getRelatedScope(IResourceAssignmentDefinition resourceAssignment) {

		ICPSMDefinitionContainer cicsContainer = resourceAssignment.getCICSContainer();
		MapTreeItem relatedScopeFromRasgndef = convertScopeToNode(cicsContainer, resourceAssignment.getRelatedScope(), null);
		if (relatedScopeFromRasgndef != null) {
			return Arrays.asList(relatedScopeFromRasgndef);
		}
		
		List<MapTreeItem> relatedScopesFromRasindsc = new ArrayList<>();
		List<IResourceAssignmentInResourceDescription> fromAssignmentsInDescriptions = CICSActionExceptionSupplier.get( 
				resourceAssignment.getFromAssignmentsInDescriptions());

		for (IResourceAssignmentInResourceDescription rasindsc : fromAssignmentsInDescriptions) {
			MapTreeItem relatedScope = convertScopeToNode(cicsContainer, rasindsc.getRelatedScope(),
					Messages.ResourceAssignmentNode_fromAssignmentsInDescriptionsNode);
			
			if (relatedScope != null) {
				relatedScopesFromRasindsc.add(relatedScope);
			}
		}
		
		return relatedScopesFromRasindsc;

	}

	/**
	 * Returns null for a blank name, so callers can tell that no group was named apart from a
	 * missing one. A resolved group shows filtered entries when a filter type is given and all
	 * entries otherwise. A null locationInfo means the group came from the assignment itself.
	 */
	private static MapTreeItem convertResourceGroupToNode(ICPSMDefinitionContainer container,String groupName,
			String filterType, String locationInfo) {
		
		if (!hasValue(groupName)) return null;
		
		Optional<IResourceGroupDefinition> resGroupOptional = CICSActionExceptionSupplier.resolve( new ResourceGroupDefinitionReference(container,
				groupName));

		if (resGroupOptional.isPresent()) {
			if (hasValue(filterType)) {
				return ResourceGroupDefinitionNode.toResourceGroupEntriesWithFilter(resGroupOptional.get(), filterType, locationInfo);
			} else {
				return ResourceGroupDefinitionNode.toResourceGroupEntries(resGroupOptional.get(), locationInfo);
			}
		}else{
			return new MissingObjectNode(groupName, ResourceGroupDefinitionType.getInstance(), 
					Messages.MissingResourceAssignmentNode_resourceGroupDoesNotExist);
		}
		
	}

	/**
	 * Returns null for a blank scope. Both the region and the region-group lookups always run. A
	 * region wins if both resolve: for example, a scope "X" that resolves only as a group gives a
	 * region-group node. If neither resolves, the missing node is tagged with the region
	 * definition type.
	 */
	private static MapTreeItem convertScopeToNode(ICPSMDefinitionContainer container,String scope, String locationInfo) {
		
		if (!hasValue(scope)) return null;
		
		// A scope may name either a region or a region group
		CICSRegionDefinitionReference cicsRegionDefinitionReference = new CICSRegionDefinitionReference(container,scope);
		Optional<ICICSRegionDefinition> optionalRegion = CICSActionExceptionSupplier.resolve(cicsRegionDefinitionReference);
		ICICSRegionDefinition region = optionalRegion.isPresent() ? optionalRegion.get(): null;
		
		CICSRegionGroupDefinitionReference cicsRegionGroupDefinitionReference = new CICSRegionGroupDefinitionReference(container,scope);
		Optional<ICICSRegionGroupDefinition> optionalRegionGroup = CICSActionExceptionSupplier.resolve(cicsRegionGroupDefinitionReference);
		ICICSRegionGroupDefinition regionGroup = optionalRegionGroup.isPresent() ? optionalRegionGroup.get() : null;

		if (region != null) {
			// With no location text the plain terminal is used; otherwise the location is added to
			// the label.
			return (locationInfo == null) ? 
					BasCICSRegionNode.terminal(region)
					: BasCICSRegionNode.terminalWithLabel(region, locationInfo);
		}if (regionGroup != null) {
			return (locationInfo == null) ? 
					BasCICSRegionGroupNode.terminal(regionGroup)
							: BasCICSRegionGroupNode.terminalWithLabel(regionGroup, locationInfo);

		}else{
			return new MissingObjectNode(scope, CICSRegionDefinitionType.getInstance(), 
					Messages.MissingScopeNode_scopeDoesNotExist);
		}
	}
	
	/**
	 * Gives null both for a blank name and for a name that does not resolve, so callers cannot
	 * tell these two cases apart.
	 */
	public static IResourceAssignmentDefinition convertAssignmentInDescriptionToAssignment(ICPSMDefinitionContainer container,String assignmentName,String locationInfo) {
		
		if (!hasValue(assignmentName)) return null;
		
		ResourceAssignmentDefinitionReference resourceAssignmentReference = new ResourceAssignmentDefinitionReference(container, assignmentName);
		Optional<IResourceAssignmentDefinition> optionalAssignment = CICSActionExceptionSupplier.resolve(resourceAssignmentReference);
		return optionalAssignment.isPresent() ? optionalAssignment.get() : null;
				
	}

	/**
	 * Returns a boxed Boolean from hasValue on the assignment's target scope field.
	 */
	public static Boolean hasTargetScope(IResourceAssignmentDefinition assignment) {
		
		String tScope = assignment.getTargetScope();
		return hasValue(tScope);
		
	}
	
	/**
	 * Same check as hasTargetScope, applied to the related scope field.
	 */
	public static Boolean hasRelatedScope(IResourceAssignmentDefinition assignment) {
		
		String rScope = assignment.getRelatedScope();
		return hasValue(rScope);
		
	}
	
	/**
	 * Same check as hasTargetScope, applied to the resource group field.
	 */
	public static Boolean hasResourceGroup(IResourceAssignmentDefinition assignment) {
	
		String group = assignment.getResourceGroup();
		return hasValue(group);
		
	}

	/**
	 * Returns true when no assignment in the list has the name the record refers to, and false on
	 * any match. An empty list gives true, and the loop keeps scanning after a match, so
	 * duplicates do not change the result.
	 */
	public static Boolean valueNotSetInResourceAssignment(List<IResourceAssignmentDefinition> resourceAssignments,IResourceAssignmentInResourceDescription rasindsc) {
		
		Boolean unique = true;
		
		for (IResourceAssignmentDefinition assignment: resourceAssignments) {
		if (assignment.getName().equals(rasindsc.getResourceAssignment())) {
			unique = false;
		}
		}
		return unique;
	}

	/**
	 * Maps each record to its containing description, resolves it and drops any that are absent,
	 * so the list order follows the records. Unlike the scope and group getters, no missing-object
	 * nodes are made here.
	 */
	public static List<MapTreeItem> getUsedByResourceDescriptions(IResourceAssignmentDefinition resourceAssignment) {
		
		ICICSObjectSet<IResourceAssignmentInResourceDescription> fromAssignmentsInDescriptions = resourceAssignment.getFromAssignmentsInDescriptions();
		
		return CICSActionExceptionSupplier.get(fromAssignmentsInDescriptions).stream()
				.map(IResourceAssignmentInResourceDescription::getContainingDescriptions)
				.map(CICSActionExceptionSupplier::resolve)
				.filter(Optional::isPresent)
				.map(Optional::get)
				.map(ResourceDescriptionNode::terminal)
				.collect(Collectors.toList());
	}
	
	/**
	 * Adds the default attributes, the group and scope traversals, and the description records
	 * with their containing group and scope unions, but not their containing descriptions.
	 */
	public static void toResourceGroupsTargetAndRelatedScopesQuery(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		addDefault(query);
		
		toResourceGroupsQuery(query);
		toTargetScopeQuery(query);
		toRelatedScopeQuery(query);
		toResourceAssignmentsinDescriptionsFromDescriptionsQuery(query);
	}

	/**
	 * Adds no resource group traversal. The description records fetch only their attributes and
	 * scope unions.
	 */
	public static void toTargetRelatedScopesQuery(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		addDefault(query);
		
		toTargetScopeQuery(query);
		toRelatedScopeQuery(query);
		toResourceAssignmentsinDescriptionsFromGroupsQuery(query);
	}
	
	/**
	 * Adds everything the four-child node reads, including each record's containing description.
	 */
	public static void toResourceGroupsTargetRelatedScopesAndUsedByResDescsQuery(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		addDefault(query);
		
		toResourceGroupsQuery(query);
		toTargetScopeQuery(query);
		toRelatedScopeQuery(query);
		toResourceAssignmentsinDescriptionsQuery(query);
	}
	
	/**
	 * Requests the eight attributes that the label and the has/get helpers read: name, both
	 * scopes, group, filter, type and the override string and scope.
	 */
	public static void addDefault(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		query.attribute(ResourceAssignmentDefinitionType.NAME)
				.attribute(ResourceAssignmentDefinitionType.TARGET_SCOPE)
				.attribute(ResourceAssignmentDefinitionType.RELATED_SCOPE)
				.attribute(ResourceAssignmentDefinitionType.RESOURCE_GROUP)
				.attribute(ResourceAssignmentDefinitionType.FILTER_STRING)
				.attribute(ResourceAssignmentDefinitionType.RESOURCE_TYPE)
				.attribute(ResourceAssignmentDefinitionType.OVERRIDE_STRING)
				.attribute(ResourceAssignmentDefinitionType.OVERRIDE_SCOPE);
	}
	
	/**
	 * Requests the group name and follows the assignment's group relationship, applying the
	 * group-entries query to what it reaches.
	 */
	public static void toResourceGroupsQuery(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		query.attribute(ResourceAssignmentDefinitionType.RESOURCE_GROUP)
				.to(ResourceAssignmentDefinitionType.RESOURCE_ASSIGNMENT, ResourceGroupDefinitionNode::toGroupEntriesQuery);
	}
	
	/**
	 * A scope name may match either a region or a region group, so the union follows both
	 * references, matching the two lookups in convertScopeToNode.
	 */
	public static void toTargetScopeQuery(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		query.attribute(ResourceAssignmentDefinitionType.TARGET_SCOPE);
		
		query.toUnion(TARGET_SCOPE_UNION,
				uQ -> uQ.to(ResourceAssignmentDefinitionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE,region -> region.attribute(CICSRegionDefinitionType.NAME))
				.to(ResourceAssignmentDefinitionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP))
				);
	}
	
	/**
	 * Same union shape as toTargetScopeQuery, built from the related-scope references.
	 */
	public static void toRelatedScopeQuery(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		query.attribute(ResourceAssignmentDefinitionType.RELATED_SCOPE);
		
		query.toUnion(RELATED_SCOPE_UNION,
				uQ -> uQ.to(ResourceAssignmentDefinitionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE,region -> region.attribute(CICSRegionDefinitionType.NAME))
				.to(ResourceAssignmentDefinitionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP))
				);
	}
	
	/**
	 * Follows the records that point back to this assignment through CONTAINING_ASSIGNMENTS. For
	 * each record it fetches five attributes, the containing description, the containing group's
	 * entries and both scope unions.
	 */
	public static void toResourceAssignmentsinDescriptionsQuery(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		query.from(ResourceAssignmentDefinitionType.FROM_ASSIGNMENTS_IN_DESCRIPTIONS, 
					ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS, 
					raird -> raird.records(rairdr -> rairdr
							.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
							.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
							.attribute(ResourceAssignmentInResourceDescriptionType.RELATED_SCOPE)
							.attribute(ResourceAssignmentInResourceDescriptionType.TARGET_SCOPE)
							.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_GROUP)
							.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_DESCRIPTIONS, ResourceDescriptionNode::addDefault)
							.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_GROUP, ResourceGroupDefinitionNode::toGroupEntriesQuery)
							.toUnion("to_relatedScope",
									uQ -> uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE,region -> region.attribute(CICSRegionDefinitionType.NAME))
									.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP))
									)
							.toUnion("to_targetScope",
									uQ -> uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE,region -> region.attribute(CICSRegionDefinitionType.NAME))
									.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP))
									)
							)
				);
	}
	
	/**
	 * Same record query as toResourceAssignmentsinDescriptionsQuery, without the traversal to the
	 * containing description.
	 */
	public static void toResourceAssignmentsinDescriptionsFromDescriptionsQuery(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		query.from(ResourceAssignmentDefinitionType.FROM_ASSIGNMENTS_IN_DESCRIPTIONS, 
					ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS, 
					raird -> raird.records(rairdr -> rairdr
							.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
							.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
							.attribute(ResourceAssignmentInResourceDescriptionType.RELATED_SCOPE)
							.attribute(ResourceAssignmentInResourceDescriptionType.TARGET_SCOPE)
							.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_GROUP)
							.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_GROUP, ResourceGroupDefinitionNode::toGroupEntriesQuery)
							.toUnion("to_relatedScope",
									uQ -> uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE,region -> region.attribute(CICSRegionDefinitionType.NAME))
									.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP))
									)
							.toUnion("to_targetScope",
									uQ -> uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE,region -> region.attribute(CICSRegionDefinitionType.NAME))
									.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP))
									)
							)
				);
	}
	
	/**
	 * Same record query, without both the containing description and the containing group
	 * traversals, so only the attributes and the two scope unions are fetched.
	 */
	public static void toResourceAssignmentsinDescriptionsFromGroupsQuery(CICSObjectQuery<IResourceAssignmentDefinition> query) {
		query.from(ResourceAssignmentDefinitionType.FROM_ASSIGNMENTS_IN_DESCRIPTIONS, 
					ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS, 
					raird -> raird.records(rairdr -> rairdr
							.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
							.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
							.attribute(ResourceAssignmentInResourceDescriptionType.RELATED_SCOPE)
							.attribute(ResourceAssignmentInResourceDescriptionType.TARGET_SCOPE)
							.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_GROUP)
							.toUnion("to_relatedScope",
									uQ -> uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE,region -> region.attribute(CICSRegionDefinitionType.NAME))
									.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP))
									)
							.toUnion("to_targetScope",
									uQ -> uQ.to(ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE,region -> region.attribute(CICSRegionDefinitionType.NAME))
									.to(ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP))
									)
							)
				);
	}

}
