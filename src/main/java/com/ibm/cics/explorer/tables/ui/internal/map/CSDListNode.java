package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CSDGroupInListDefinitionType;
import com.ibm.cics.core.model.CSDListDefinitionType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICSDGroupInListDefinition;
import com.ibm.cics.model.ICSDListDefinition;
import com.ibm.cics.model.query.CICSObjectQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * CSD list nodes belong to the CSD tree
 */
public abstract class CSDListNode extends CICSObjectNode {

	static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp 5655-Y04 (c) Copyright Example Corp. 2018,2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final ICSDListDefinition list;

	/**
	 * Private so that instances come only from the static factories, each as an anonymous subclass
	 * that fixes its children.
	 */
	private CSDListNode(ICSDListDefinition ld) {
		this.list = ld;
	}

	@Override
	String getDisplayedName() {
		return list.getName();
	}

	@Override
	ICICSObject getCICSObject() {
		return list;
	}

	/**
	 * Constructs a CSDListNode to represent a CSD list in the map
	 * 
	 * @param csdList
	 *            the CSD list represented
	 * @return a CSDListNode for the given resource
	 */
	public static CSDListNode toCSDList(ICSDListDefinition csdList) {
		// A leaf node: the list is shown with no children.
		return new CSDListNode (csdList) {
			@Override
			protected List<? extends MapTreeItem> getChildrenImpl() throws GetChildrenFailedRuntimeException {
				return new ArrayList<MapTreeItem>();
			}
		};
	}

	protected List<MapTreeItem> getCSDGroup() {
		// Groups that resolve to an empty Optional are dropped, so the node still builds when some
		// groups cannot be resolved.
		List<? extends ICSDGroupInListDefinition> csdGroupMembers = CICSActionExceptionSupplier.get(list.getCSDGroupMembers());
		return csdGroupMembers.stream()
			.map(ICSDGroupInListDefinition::getCSDGroup)
			.map(CICSActionExceptionSupplier::resolve)
			.filter(Optional::isPresent)
			.map(Optional::get)
			.map(CSDGroupNode::toCSDGroup)
			.collect(Collectors.toList());
	}

	/**
	 * Grouping node for CSD group
	 */
	protected class ToCSDGroupNode extends GroupingNode {

		/**
		 * Constructs a new ToCSDGroupNode
		 */
		public ToCSDGroupNode() {
			// The groups are fetched when this node is constructed, which happens each time
			// getChildrenImpl runs.
			super(Messages.CSDCSDGroups, getCSDGroup());
		}
	}

	/**
	 * Adds relevant columns and a filter for producing the connected CSD groups
	 * from another object
	 * 
	 * @param q
	 *            the query being built
	 */
	public static void toCSDGroupQuery(CICSObjectQuery<ICSDListDefinition> q) {
		addDefault(q);
		toCSDGroupQueryImpl(q);
	}

	private static void toCSDGroupQueryImpl(CICSObjectQuery<ICSDListDefinition> q) {
		// Follows the list to its group members through CSD_LIST, then from each member to its
		// group and that group's resource definitions.
		q.from(CSDListDefinitionType.CSD_GROUP_MEMBERS, CSDGroupInListDefinitionType.CSD_LIST,
				clicg -> clicg.records(clicgr -> clicgr
					.attribute(CSDGroupInListDefinitionType.CSDGROUP)
					.attribute(CSDGroupInListDefinitionType.CSDLIST)
					.attribute(CSDGroupInListDefinitionType.LISTSEQ)
					.to(CSDGroupInListDefinitionType.CSD_GROUP, CSDGroupNode::toCSDGroupsAndCSDResourceDefinitions)));
	}
	
	/**
	 * Adds the default attributes
	 * 
	 * @param q
	 *            the query being built
	 */
	public static void terminalQuery(CICSObjectQuery<ICSDListDefinition> q) {
		addDefault(q);
	}
	
	
	/**
	 * Adds relevant columns and filters for producing the connected CSD groups
	 * and their resource definitions from another object
	 * 
	 * @param q
	 *            the query being built
	 */
	public static void toCSDResourcesQuery(CICSObjectQuery<ICSDListDefinition> q) {
		addDefault(q);
		toCSDGroupQuery(q);
	}

	public static CSDListNode toCSDGroupDefinitions(ICSDListDefinition list) {
		return new CSDListNode(list) {
			@Override
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new ToCSDGroupNode());
			}
		};
	}
	
	/**
	 * Every query variant needs the list's name and CICS system.
	 */
	private static void addDefault(CICSObjectQuery<ICSDListDefinition> q) {
		q.attribute(CSDListDefinitionType.NAME);
		q.attribute(CSDListDefinitionType.CICS_SYSTEM);
	}

	
}
