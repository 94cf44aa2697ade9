/*
 * Builds map-tree nodes for resource group entries by resolving each entry to the definition it
 * names, then shows that definition's type image, table description tooltip and a label with its
 * version appended. The static factories choose the children. terminal gives a leaf node, or a
 * missing-object node when resolution throws IllegalStateException. toResourceGroups gives one
 * grouping node that lists the resource groups containing the definition. The static query helpers
 * add attributes and related-object fetches to a CICSObjectQuery, so the fields these nodes read
 * are loaded with the query: defaultQuery starts from entries and toEntryFromDefinitionQuery
 * starts from definitions.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.AbstractCICSDefinitionType;
import com.ibm.cics.core.model.CICSDefinitionReference;
import com.ibm.cics.core.model.CICSTypes;
import com.ibm.cics.core.model.CICSTypesRegistry;
import com.ibm.cics.core.model.ResourceGroupEntryDefinitionReference;
import com.ibm.cics.core.model.ResourceGroupEntryType;
import com.ibm.cics.core.model.ResourceGroupMembershipsReference;
import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionReference;
import com.ibm.cics.model.ICICSDefinitionType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.IResourceGroupDefinition;
import com.ibm.cics.model.IResourceGroupEntry;
import com.ibm.cics.model.query.CICSObjectQuery;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * A Node for an {@link IResourceGroupEntry} instance.
 * Finds the corresponding {@link ICICSDefinition}.
 */
public abstract class ResourceGroupEntryNode extends CICSObjectNode {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2018, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Resolved once at construction and read by every display method; building from an entry
	 * throws IllegalStateException instead of leaving it unset.
	 */
	private final ICICSDefinition definition;
	
	public ResourceGroupEntryNode(IResourceGroupEntry entry) {
		// Throws IllegalStateException when the entry's type is unregistered or its definition
		// cannot be resolved, so no node is created.
		definition = getCICSDefinition(entry);
	}
	
	public ResourceGroupEntryNode(ICICSDefinition def) {
		definition = def;
	}
	
	@Override
	protected List<? extends MapTreeItem> getChildrenImpl() throws GetChildrenFailedRuntimeException {
		return Collections.emptyList();
	}

	@Override
	ICICSObject getCICSObject() {
		return definition;
	}

	@Override
	Image getImage() {
		return ModelUIPlugin.getTypeImage(definition.getObjectType());
	}

	@Override
	String getToolTipText() {
		return TableDescriptions.getTableDescription(definition.getObjectType());
	}

	@Override
	String getLabel() {
		// Appends " v" and the definition version, so version 3 adds the suffix " v3".
		return super.getLabel() + " v" + definition.getVersion(); //$NON-NLS-1$
	}
	
	/**
	 * Inner class so it can read the outer definition; the group list is fetched in the
	 * constructor, which runs each time toResourceGroups' getChildrenImpl builds a new instance.
	 */
	class ResourceGroupsNode extends GroupingNode {
		public ResourceGroupsNode() {
			super(Messages.BASNode_resourceGroupNode,getResourceGroups(definition));
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static MapTreeItem terminal(IResourceGroupEntry entry) {
		try {
			final ICICSDefinition def = getCICSDefinition(entry);
			return new ResourceGroupEntryNode(def) {
				@Override
				@SuppressWarnings("unchecked")
				public List<? extends MapTreeItem> getChildrenImpl() {
					return Collections.EMPTY_LIST;
				};
			};
		} catch (IllegalStateException e){
			// Only IllegalStateException is caught; the fallback node carries the entry's
			// definition name, an error-decorated image and the exception message.
			return new MissingObjectNode(entry.getDefinitionName(), ItemInError.getErrorImage(PlatformUI.getWorkbench().getSharedImages().getImage("IMG_DEF_VIEW")), e.getMessage());
		}
	}
	
	public static ResourceGroupEntryNode toResourceGroups(ICICSDefinition entry) {
		return new ResourceGroupEntryNode(entry) {
			@Override
			@SuppressWarnings("unchecked")
			public List<? extends MapTreeItem> getChildrenImpl() {
				// Each call builds a new grouping node, which runs the memberships lookup again.
				return Arrays.asList(new ResourceGroupsNode());
			};
		};
	}

	@SuppressWarnings("unchecked")
	private <T extends ICICSDefinition> List<ResourceGroupDefinitionNode> getResourceGroups(ICICSDefinition entry) {
		// Follows the memberships reference from the definition to every entry that includes it,
		// maps each entry to its group node and flattens the per-entry lists into one list.
		ICICSDefinitionReference<T> ref = (ICICSDefinitionReference<T>) entry.getCICSObjectReference();
		ResourceGroupMembershipsReference<T> resgrpMembershipRef = new ResourceGroupMembershipsReference<>();
		return CICSActionExceptionSupplier.get(resgrpMembershipRef.getFrom(ref)).stream().map(ResourceGroupEntryNode::getResourceGroups)
				.flatMap(subList -> subList.stream()).collect(Collectors.toList());
	}
	
	private static List<ResourceGroupDefinitionNode> getResourceGroups(IResourceGroupEntry entry) {
		// An entry whose group does not resolve yields an empty list, so it adds nothing to the
		// flattened result.
		Optional<IResourceGroupDefinition> group = CICSActionExceptionSupplier.resolve(entry.getGroup());
		return group.isPresent() ? Arrays.asList(ResourceGroupDefinitionNode.toResourceAssignmentsOrResourceDescriptions(group.get())) : Collections.emptyList();
	}

	public static void defaultQuery(CICSObjectQuery<IResourceGroupEntry> query) {
		// these attributes are not shown in map view but are required to find associated definitions
		query.attribute(ResourceGroupEntryType.RESOURCE_GROUP)
				.attribute(ResourceGroupEntryType.DEFINITION_VERSION)
				.attribute(ResourceGroupEntryType.DEFINITION_TYPE)
				.attribute(ResourceGroupEntryType.DEFINITION_NAME);

		// Runs after the entry attributes are added, so each entry also carries its union of
		// definition lookups.
		toObjectsQuery(query);
	}

	public static <T extends ICICSDefinition> void toEntryFromDefinitionQuery(CICSObjectQuery<T> query, ICICSDefinitionType<T> type){
		query.attribute(AbstractCICSDefinitionType.NAME)
				.attribute(AbstractCICSDefinitionType.VERSION)
				.attribute(AbstractCICSDefinitionType.CSDGROUP);
		newToResourceGroupsQuery(query, type);
	}

	private static <T extends ICICSDefinition> void newToResourceGroupsQuery(CICSObjectQuery<T> query, ICICSDefinitionType<T> type) {
		// Follows memberships to entries, loads the same four entry attributes as defaultQuery,
		// then loads each entry's group with the group node's own query, matching what
		// getResourceGroups and getCICSDefinition read.
		query.from(new ResourceGroupMembershipsReference<T>(), new ResourceGroupEntryDefinitionReference<>(type),
				(rge -> rge.records(rger -> rger.attribute(ResourceGroupEntryType.RESOURCE_GROUP)
					.attribute(ResourceGroupEntryType.DEFINITION_VERSION)
					.attribute(ResourceGroupEntryType.DEFINITION_TYPE)
					.attribute(ResourceGroupEntryType.DEFINITION_NAME)
					.to(ResourceGroupEntryType.GROUP, ResourceGroupDefinitionNode::toAssigmentsAndDescriptionsQuery))));
	}

	public static <T extends ICICSDefinition> Consumer<CICSObjectQuery<T>> getConsumerForDefinitionType(ICICSDefinitionType<T> type) {
		// Binds the type now and defers the query, so a caller can apply a per-type configuration
		// to a query it builds later.
		return q -> toEntryFromDefinitionQuery(q, type);
	}

	/**
	 * Key under which the union of per-type definition lookups is attached to an entry query.
	 */
	public static final String DREP_CICS_DEFINITIONS_UNION = "to_definitionName_definitionType_definitionVersion"; //$NON-NLS-1$
	private static void toObjectsQuery(CICSObjectQuery<IResourceGroupEntry> query) {
		// query for each CICS Type - the entry returns collections from all types
		// so we use a union between different types of CICSDefinition
		query.toUnion(DREP_CICS_DEFINITIONS_UNION,
				uQ -> Arrays.stream(CICSTypes.values()).filter(ICICSDefinitionType.class::isInstance).map(type -> (ICICSDefinitionType<?>) type)
				.forEach(type -> uQ.to(new ResourceGroupEntryDefinitionReference<>(type), def -> {
					def.attribute(AbstractCICSDefinitionType.NAME)
							.attribute(AbstractCICSDefinitionType.VERSION)
							.attribute(AbstractCICSDefinitionType.CSDGROUP);
				})));
	}

	@SuppressWarnings("unchecked")
	private static <T extends ICICSDefinition> ICICSDefinition getCICSDefinition(IResourceGroupEntry entry) {
		// The entry stores its definition type as a resource table name, and the registry maps
		// that back to a type; a null result means the type is unsupported.
		final ICICSType<T> type = (ICICSType<T>) CICSTypesRegistry.findForResourceTableName(entry.getDefinitionType());
		if (type==null) {
			throw new IllegalStateException("Unsupported CICS type");
		}
		// Builds the reference from the type, the entry's container DREP, and the definition name
		// and version, then resolves it to the definition.
		final Optional<? extends ICICSDefinition> resolve = CICSActionExceptionSupplier.resolve(new CICSDefinitionReference<T>(type, entry.getCICSContainer().getDREP(), entry.getDefinitionName(), entry.getDefinitionVersion()));
		if (resolve.isPresent()){
			return resolve.get();
		} else {
			throw new IllegalStateException("Could not convert from ResourceInGroup to Definition");
		}
	}
}
