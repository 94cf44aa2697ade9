/*
 * Builds map nodes for a CSD group definition, and the queries that prefetch their data. Factory
 * methods return anonymous subclasses whose children are grouping nodes: one lists the group's
 * resource definitions as leaves, and another lists the CSD lists that contain the group. The
 * static query methods pair addDefault, which requests name and system, with the resource and
 * list-membership links those children read.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CSDGroupDefinitionType;
import com.ibm.cics.core.model.CSDGroupInListDefinitionType;
import com.ibm.cics.core.model.CSDResourceDefinitionType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICSDGroupDefinition;
import com.ibm.cics.model.ICSDGroupInListDefinition;
import com.ibm.cics.model.ICSDResourceDefinition;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

abstract class CSDGroupNode extends CICSObjectNode {

	static final String COPYRIGHT = "PID @PID###@ Copyright Acme Ltd. 2018, 2024."; //$NON-NLS-1$

	private ICSDGroupDefinition group;

	/**
	 * Private, so nodes are created only through the static factories, as anonymous subclasses.
	 */
	private CSDGroupNode(ICSDGroupDefinition group) {
		this.group = group;
	}

	@Override
	ICICSObject getCICSObject() {
		return group;
	}

	/**
	 * The displayed name of the node, not the name of the object
	 * 
	 * @return The displayed name of the node, not the name of the object
	 */
	@Override
	String getDisplayedName() {
		return group.getName();
	}

	/**
	 * Follows each list-membership entry to its CSD list, drops entries whose list does not
	 * resolve, and wraps each list with CSDListNode.toCSDList.
	 */
	protected List<MapTreeItem> getCSDList() {
		return CICSActionExceptionSupplier.get(group.getCSDListMembers()).stream()
				.map(ICSDGroupInListDefinition::getCSDList)
				.map(CICSActionExceptionSupplier::resolve)
				.filter(Optional::isPresent).map(Optional::get)
				.map(CSDListNode::toCSDList).collect(Collectors.toList());
	}

	/**
	 * Inner rather than static, so the super call can use the enclosing node's getDefinitions; the
	 * definitions are gathered when this grouping node is constructed.
	 */
	class ToCSDResourceGroupNode extends GroupingNode {

		public ToCSDResourceGroupNode(ICSDGroupDefinition group) {
			super(Messages.CSDGroupNode_CSDResourceGroupNode, getDefinitions(group));
		}
	}

	protected class ToCSDListNode extends GroupingNode {

		public ToCSDListNode() {
			// Reads the enclosing node's group through getCSDList, so it must be created from
			// within a CSDGroupNode.
			super(Messages.CSD_CSDList, getCSDList());
		}
	}

	/***
	 * Shows the group's resource definitions and the CSD lists containing it
	 */
	public static CSDGroupNode toCICSDefinitionsAndCSDListDefinitions(ICSDGroupDefinition group) {
		// Resources come first and containing lists second; this pairs with toCSDListQuery, which
		// requests both.
		return new CSDGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new ToCSDResourceGroupNode(group), new ToCSDListNode());
			}

		};
	}

	/**
	 * Shows only the CSD lists that contain the group; its data comes from toGroupsAndLists.
	 */
	public static CSDGroupNode toCSDListDefinitions(ICSDGroupDefinition group) {
		return new CSDGroupNode(group) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new ToCSDListNode());
			}

		};
	}

	/**
	 * Shows only the group's resource definitions; its data comes from
	 * toCSDGroupsAndCSDResourceDefinitions.
	 */
	public static CSDGroupNode toCSDGroup(ICSDGroupDefinition group) {
		return new CSDGroupNode(group) {

			@Override
			protected List<? extends MapTreeItem> getChildrenImpl() throws GetChildrenFailedRuntimeException {
				return Arrays.asList(new ToCSDResourceGroupNode(group));
			}
		};
	}

	/**
	 * Builds one leaf per resource definition in the group, passing the group's system to each; an
	 * empty group yields an empty list.
	 */
	private List<? extends MapTreeItem> getDefinitions(ICSDGroupDefinition group) throws GetChildrenFailedRuntimeException {
		List<MapTreeItem> list = new ArrayList<MapTreeItem>();
		for (ICSDResourceDefinition definition : CICSActionExceptionSupplier.get(group.getResourcesInGroup())) {
			list.add(CSDResourceDefinitionNode.terminal(definition, group.getCICSSystem()));
		}
		return list;
	}

	/**
	 * Requests both children of toCICSDefinitionsAndCSDListDefinitions: the resource definitions
	 * and the list memberships.
	 */
	public static void toCSDListQuery(CICSObjectQuery<ICSDGroupDefinition> q) {

		addDefault(q);
		toCSDResourceDefinitionsQueryImpl(q);
		toCSDGroupInList(q);
	}

	public static void toCSDResourceDefinitionsQueryImpl(CICSObjectQuery<ICSDGroupDefinition> query) {
		// Follows the group's resources back through their containing-group link and gives each
		// record the resource node's default query.
		query.from(CSDGroupDefinitionType.RESOURCES_IN_GROUP, CSDResourceDefinitionType.CONTAINING_GROUP,
				crd -> {
					crd.records(CSDResourceDefinitionNode::defaultQuery);
				});
	}

	public static CSDGroupNode toCSDResourceGroupsAndCSDLists(ICSDGroupDefinition csdGroup) {
		return new CSDGroupNode(csdGroup) {

			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				// This node has no children; a fresh empty list is returned on each call.
				return new ArrayList<MapTreeItem>();
			}
		};
	}

	/***
	 * Queries groups (CSD, not CICS splitter) and resources
	 */
	public static void toCSDGroupsAndCSDResourceDefinitions(CICSObjectQuery<ICSDGroupDefinition> q) {
		addDefault(q);
		toCSDResourceDefinitionsQueryImpl(q);
	}

	private static void addDefault(CICSObjectQuery<ICSDGroupDefinition> q) {
		// Name is read by getDisplayedName, and the system is passed to each resource leaf by
		// getDefinitions.
		q
				.attribute(CSDGroupDefinitionType.NAME)
				.attribute(CSDGroupDefinitionType.CICS_SYSTEM)
		;
	}

	/***
	 * Queries groups (CSD, not CICS splitter) going to lists
	 */
	public static void toGroupsAndLists(CICSObjectQuery<ICSDGroupDefinition> query) {
		addDefault(query);
		toCSDGroupInList(query);
	}

	private static void toCSDGroupInList(CICSObjectQuery<ICSDGroupDefinition> query) {
		// For each list-membership record, requests the group, list and sequence attributes, then
		// follows to the CSD list with only a terminal query.
		query.from(CSDGroupDefinitionType.CSD_LIST_MEMBERS, CSDGroupInListDefinitionType.CSD_GROUP, clicg -> {
			clicg.records(clicgr -> {
				clicgr
						.attribute(CSDGroupInListDefinitionType.CSDGROUP)
						.attribute(CSDGroupInListDefinitionType.CSDLIST)
						.attribute(CSDGroupInListDefinitionType.LISTSEQ)
						.to(CSDGroupInListDefinitionType.CSD_LIST, CSDListNode::terminalQuery);
			});
		})
		;
	}
}
