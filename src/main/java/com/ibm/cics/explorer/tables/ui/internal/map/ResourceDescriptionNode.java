package com.ibm.cics.explorer.tables.ui.internal.map;

import static com.ibm.cics.explorer.tables.ui.internal.map.MapHelper.hasValue;

import com.ibm.cics.core.model.CICSRegionDefinitionReference;
import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionReference;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentInResourceDescriptionType;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionType;
import com.ibm.cics.core.model.ResourceGroupDefinitionReference;
import com.ibm.cics.core.model.ResourceGroupDefinitionType;
import com.ibm.cics.core.model.ResourceInDescriptionEntryType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.IResourceAssignmentInResourceDescription;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.model.IResourceGroupDefinition;
import com.ibm.cics.model.IResourceInDescriptionEntry;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Map-tree node for one resource description definition. Each static factory picks which child
 * groupings appear, and the query methods below prefetch what those children read.
 */
public abstract class ResourceDescriptionNode extends CICSObjectNode {

	/**
	 * Key of the region-or-group union for the description's resource group scope.
	 */
	public static final String RESOURCE_SCOPE_UNION = "to_resourceScope"; //$NON-NLS-1$

	private final IResourceDescriptionDefinition resourceDescription;

	public ResourceDescriptionNode(IResourceDescriptionDefinition resourceDescription) {
		this.resourceDescription = resourceDescription;
	}

	@Override
	ICICSObject getCICSObject() {
		return resourceDescription;
	}

	/**
	 * Leaf node showing only the description.
	 */
	public static ResourceDescriptionNode terminal(IResourceDescriptionDefinition resdesc) {
		return new ResourceDescriptionNode(resdesc) {
			@Override
			protected List<? extends MapTreeItem> getChildrenImpl() {
				return Collections.emptyList();
			}
		};
	}

	/**
	 * Children are the description's resource assignments, its resource group scope and its
	 * resource groups, in that order.
	 */
	public static CICSObjectNode toResourceAssignmentsResGroupScopeAndResGroups(IResourceDescriptionDefinition resdesc) {
		return new ResourceDescriptionNode(resdesc) {
			@Override
			protected List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(
						new GroupingNode(Messages.ResourceDescriptionNode_resourceAssignmentsNode, getResourceAssignments(resdesc)),
						new GroupingNode(Messages.ResourceDescriptionNode_resourceGroupScopeNode, getResourceGroupScope(resdesc)),
						new GroupingNode(Messages.BASNode_resourceGroupNode, getResourceGroups(resdesc)));
			}
		};
	}

	/**
	 * One node per assignment record in the description. A record whose assignment does not
	 * exist gives a missing-object node.
	 */
	static List<MapTreeItem> getResourceAssignments(IResourceDescriptionDefinition resdesc) {
		return CICSActionExceptionSupplier.get(resdesc.getAssignmentsInDescription()).stream()
				.map(ResourceDescriptionNode::toAssignmentNode)
				.collect(Collectors.toList());
	}

	private static MapTreeItem toAssignmentNode(IResourceAssignmentInResourceDescription rasindsc) {
		Optional<IResourceAssignmentDefinition> assignment = CICSActionExceptionSupplier.resolve(rasindsc.getContainingAssignments());
		if (assignment.isPresent()) {
			return ResourceAssignmentNode.toResourceGroupsTargetAndRelatedScopes(assignment.get());
		}
		return new MissingObjectNode(rasindsc.getResourceAssignment(), ResourceAssignmentDefinitionType.getInstance(),
				Messages.MissingResourceAssignmentNode_assignmentDoesNotExist);
	}

	/**
	 * The region or region group named by RESOURCE_SCOPE; empty when it is blank.
	 */
	static List<MapTreeItem> getResourceGroupScope(IResourceDescriptionDefinition resdesc) {
		String scope = resdesc.getResourceScope();
		if (!hasValue(scope)) {
			return Collections.emptyList();
		}
		ICPSMDefinitionContainer container = resdesc.getCICSContainer();
		Optional<ICICSRegionDefinition> region = CICSActionExceptionSupplier.resolve(new CICSRegionDefinitionReference(container, scope));
		if (region.isPresent()) {
			return Collections.singletonList(BasCICSRegionNode.terminal(region.get()));
		}
		Optional<ICICSRegionGroupDefinition> group = CICSActionExceptionSupplier.resolve(new CICSRegionGroupDefinitionReference(container, scope));
		if (group.isPresent()) {
			return Collections.singletonList(BasCICSRegionGroupNode.terminal(group.get()));
		}
		return Collections.singletonList(new MissingObjectNode(scope, CICSRegionDefinitionType.getInstance(),
				Messages.MissingScopeNode_scopeDoesNotExist));
	}

	/**
	 * One node per resource group named in the description, with the group's entries. A group
	 * that does not exist gives a missing-object node.
	 */
	static List<MapTreeItem> getResourceGroups(IResourceDescriptionDefinition resdesc) {
		ICPSMDefinitionContainer container = resdesc.getCICSContainer();
		return CICSActionExceptionSupplier.get(resdesc.getGroupsInDescription()).stream()
				.map(IResourceInDescriptionEntry::getResourceGroup)
				.map(name -> {
					Optional<IResourceGroupDefinition> group = CICSActionExceptionSupplier.resolve(new ResourceGroupDefinitionReference(container, name));
					return group.isPresent() ? ResourceGroupDefinitionNode.toResourceGroupEntries(group.get(), null)
							: new MissingObjectNode(name, ResourceGroupDefinitionType.getInstance(),
									Messages.MissingResourceAssignmentNode_resourceGroupDoesNotExist);
				})
				.collect(Collectors.toList());
	}

	/**
	 * The attributes every description node reads.
	 */
	public static void addDefault(CICSObjectQuery<IResourceDescriptionDefinition> query) {
		query.attribute(ResourceDescriptionDefinitionType.NAME)
				.attribute(ResourceDescriptionDefinitionType.RESOURCE_SCOPE);
	}

	/**
	 * addDefault plus the region or region group that RESOURCE_SCOPE names.
	 */
	public static void toResourceGroupScopeAndDefaultQueryImpl(CICSObjectQuery<IResourceDescriptionDefinition> query) {
		addDefault(query);
		query.toUnion(RESOURCE_SCOPE_UNION,
				uQ -> uQ.to(ResourceDescriptionDefinitionType.REGION_DEFINITION_REFERENCE, region -> region.attribute(CICSRegionDefinitionType.NAME))
						.to(ResourceDescriptionDefinitionType.REGION_GROUP_DEFINITION_REFERENCE, regionGroup -> regionGroup.attribute(CICSRegionGroupDefinitionType.GROUP)));
	}

	/**
	 * Prefetch for toResourceAssignmentsResGroupScopeAndResGroups: the scope, the assignment
	 * records with their assignments in the toResourceGroupsTargetAndRelatedScopes shape, and the
	 * group entries with their groups.
	 */
	public static void toResourceAssignmentsQuery(CICSObjectQuery<IResourceDescriptionDefinition> query) {
		toResourceGroupScopeAndDefaultQueryImpl(query);
		query.from(ResourceDescriptionDefinitionType.ASSIGNMENTS_IN_DESCRIPTION,
				ResourceAssignmentInResourceDescriptionType.CONTAINING_DESCRIPTIONS,
				rasindscs -> rasindscs.records(rasindsc -> rasindsc
						.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_ASSIGNMENT)
						.attribute(ResourceAssignmentInResourceDescriptionType.RESOURCE_DESCRIPTION)
						.to(ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS,
								ResourceAssignmentNode::toResourceGroupsTargetAndRelatedScopesQuery)))
				.from(ResourceDescriptionDefinitionType.GROUPS_IN_DESCRIPTION,
						ResourceInDescriptionEntryType.TO_RESOURCE_DESCRIPTION,
						entries -> entries.records(entry -> entry
								.attribute(ResourceInDescriptionEntryType.RESOURCE_DESCRIPTION)
								.attribute(ResourceInDescriptionEntryType.RESOURCE_GROUP)
								.to(ResourceInDescriptionEntryType.TO_RESOURCE_GROUP, ResourceGroupDefinitionNode::toGroupEntriesQuery)));
	}
}
